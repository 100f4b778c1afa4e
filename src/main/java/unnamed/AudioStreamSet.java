/*
 * Audio-stream set whose derived sets keep a link to the set they came from; filterByAudioCodec
 * keeps streams whose codec string equals the argument exactly.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

public class AudioStreamSet extends StreamSet
{
	public AudioStreamSet(Stream[] streams)
	{
		super(streams);
	}

	public AudioStreamSet(Set streams)
	{
		super(streams);
	}

	protected StreamSet createWithParent(Set streams, StreamSet parent)
	{
		StreamSet audioSet = new AudioStreamSet(streams);
		audioSet.parent = parent;
		return audioSet;
	}

	public AudioStreamSet filterByAudioCodec(String code)
	{
		Set filtered = createEmptySet();
		Iterator iter = streams.iterator();
		while(iter.hasNext())
		{
			// Every member must be an AudioStream, or this cast throws.
			AudioStream stream = (AudioStream)iter.next();
			if(stream.audioCodecType.equals(code))
				filtered.add(stream);
		}

		return (AudioStreamSet)createWithParent(filtered, this);
	}
}
