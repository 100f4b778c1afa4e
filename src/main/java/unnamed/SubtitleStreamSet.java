/*
 * Subtitle-stream set whose filters each return a new set linked back to this one as its parent,
 * so filters can be chained and getStream can fall back upward; the source set is left unchanged.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

public class SubtitleStreamSet extends StreamSet
{
	public SubtitleStreamSet(Stream[] streams)
	{
		super(streams);
	}

	public SubtitleStreamSet(Set streams)
	{
		super(streams);
	}

	protected StreamSet createWithParent(Set streams, StreamSet parent)
	{
		StreamSet subtitleSet = new SubtitleStreamSet(streams);
		subtitleSet.parent = parent;
		return subtitleSet;
	}


	public SubtitleStreamSet filterBySubtitleSetting(String subtitleStreamSetting)
	{
		Set filterSet = createEmptySet();
		Iterator iter = streams.iterator();
		while(iter.hasNext())
		{
			// Members must be SubtitleStream instances; any other type throws here.
			SubtitleStream subStream = (SubtitleStream)iter.next();
			if(subStream.subtitleStreamSetting.equals(subtitleStreamSetting))
				filterSet.add(subStream);
		}

		return (SubtitleStreamSet)createWithParent(filterSet, this);
	}

	public SubtitleStreamSet filterByForcedOnly(boolean forced)
	{
		Set filterSet = createEmptySet();
		Iterator iter = streams.iterator();
		while(iter.hasNext())
		{
			SubtitleStream subStream = (SubtitleStream)iter.next();
			// Keeps streams whose forced-only flag equals the argument, so false keeps the streams
			// not marked forced-only.
			if(subStream.isForcedOnly == forced)
				filterSet.add(subStream);
		}

		return (SubtitleStreamSet)createWithParent(filterSet, this);
	}
}
