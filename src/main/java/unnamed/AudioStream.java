/*
 * An audio stream whose codec type is AC3 unless setToken receives a token that StreamKit
 * recognises as an audio codec.
 */
package unnamed;

public class AudioStream extends Stream {
    public String audioCodecType;

    public AudioStream(String name, String language) {
        super(name, language, "ADLG");
        // The field has no initializer, so a codec set by setToken during the super constructor is
        // kept, and only null falls back to AC3.
        if(audioCodecType == null) {
            audioCodecType = "AC3";
        }
    }

    protected void setToken(String token) {
        if(StreamKit.getInstance().isAudioCodec(token)) {
            audioCodecType = token;
        }
    }
}
