package unnamed;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Streams ordered by number, with a link to the set this one was derived from.
 */
public abstract class StreamSet
{
	protected Set streams;
	protected StreamSet parent;
    protected StreamNumberComparator comparator = new StreamNumberComparator();
	
	public StreamSet(Stream[] streams)
	{
		// In a TreeSet keyed on number, a stream whose number is already present is dropped, and
		// iteration runs in ascending number order.
		this.streams = createEmptySet();

		if(streams != null)
		{
			for(int i =0; i < streams.length; i++)
				this.streams.add(streams[i]);
		}
	}

    protected Set createEmptySet()
    {
        return new TreeSet(comparator);
    }

	/**
	 * Keeps the given set itself, without copying it, together with that set's own ordering.
	 */
	public StreamSet(Set streamSet)
	{
		this.streams = streamSet;
	}

	protected abstract StreamSet createWithParent(Set streams, StreamSet parent);

	public StreamSet intersect(StreamSet other)
	{
		Set intersect = createEmptySet();

		intersect.addAll(streams);
		intersect.retainAll(other.streams);
		return createWithParent(intersect, this);
	}

	public StreamSet union(StreamSet other)
	{
		Set union = createEmptySet();
		union.addAll(streams);
		union.addAll(other.streams);
		return createWithParent(union, this);
	}

	public StreamSet subtract(StreamSet other)
	{
		Set substract = createEmptySet();
		substract.addAll(streams);
		substract.removeAll(other.streams);
		return createWithParent(substract, this);
	}

	public StreamSet filterByLanguage(String language)
	{
		// To avoid iterating twice, iterate once and create a set just with
		// items that match the filter criteria
		Set filterSet = createEmptySet();
		Iterator iter = streams.iterator();
		while(iter.hasNext())
		{
			Stream mainStream = (Stream)iter.next();
			if(mainStream.language.equals(language))
				filterSet.add(mainStream);
		}
		return createWithParent(filterSet, this);
	}

	public StreamSet filterByRegion(String regionCode)
	{
        // Returns a copy rather than this, so the result still gets this set as its parent.
        if("DM".equals(regionCode))
        {
            // DM matches every region: keep a copy of all the streams
            Set copySet = createEmptySet();
            copySet.addAll(streams);
            return createWithParent(copySet,this);
        }
                
		Set filterSet = createEmptySet();
		Iterator iter = streams.iterator();
		while(iter.hasNext())
		{
			Stream stream = (Stream)iter.next();
			// The second check here checking for DM is intentional.
			if(stream.streamLanguageRegion.equals(regionCode) || stream.streamLanguageRegion.equals("DM"))
				filterSet.add(stream);
		}
		return createWithParent(filterSet, this);
	}

	public StreamSet filterByStreamType(String streamType)
	{
		Set filterSet = createEmptySet();
		
		Iterator iter = streams.iterator();
		while(iter.hasNext())
		{
			Stream stream = (Stream) iter.next();
			
			if(stream.streamType.equals(streamType))
			{
				filterSet.add(stream);
			}
		}
		return createWithParent(filterSet, this);
	}
	
	public int size()
	{
		return streams.size();
	}

	// First get yourself, then if that doesn't work, delegate to parent
	// if we have one and streamId is positive.
	public Stream getStream(int streamId)
	{
		// A non-empty set returns its lowest-numbered stream whatever streamId is. streamId only
		// limits how many parent levels an empty set may climb: getStream(2) climbs at most two
		// levels.
		if(streams.size() > 0)
			return firstStream();
		else
		{
			if(streamId > 0 && parent != null)
			{
				// Delegate to parent to work out the stream number.
				return parent.getStream(streamId - 1);
			}
			else
				return null;
		}

	}

	public Stream firstStream()
	{
		Iterator iter = streams.iterator();
		if(iter.hasNext())
			return (Stream)iter.next();
		else
			return null;
	}

	/**
	 * @return StreamSet the parent streamset
	 */
	public StreamSet getParent()
	{
		return parent;
	}

}
