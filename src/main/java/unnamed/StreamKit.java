/*
 * Classifies single tokens of a stream id by exact, case-sensitive lookup in fixed tables, plus a
 * check for a three-letter language code; one lazily created instance is handed to all callers.
 */
package unnamed;

// The tokens a stream id is made of: "lang_TYPE_REGION_CODEC|SETTING[_COMMENTARY]".
public class StreamKit {
    private static StreamKit instance;
    private static final String[] STREAM_TYPES = {"ADLG", "ACOM", "ATRI", "ADES", "SDLG", "SCOM", "STRI"};
    private static final String[] SUBTITLE_SETTINGS = {"NOR", "SDH", "TXT", "DUB", "FOR"};
    private static final String[] REGION_CODES = {"DM", "US", "UK", "BP", "PP", "LS", "CS", "CF", "PF", "SM", "TM", "TC", "CAN"};
    private static final String[] AUDIO_CODECS = {"AC3", "DTS", "MLP", "DDL", "WAV"};
    private static final String[] COMMENTARY_TYPES = {"DIR", "PRO", "ACT", "WRI"};

    public static StreamKit getInstance() {
        // The tables are static, so every instance answers the same; this just gives callers one
        // object to ask.
        if(instance == null) {
            instance = new StreamKit();
        }

        return instance;
    }

    private static boolean contains(String[] tokens, String token) {
        for(int i = 0; i < tokens.length; i++) {
            // Calling equals on each table entry means a null token just returns false, and "ac3"
            // does not match "AC3".
            if(tokens[i].equals(token)) {
                return true;
            }
        }

        return false;
    }

    public boolean isStreamType(String token) {
        return contains(STREAM_TYPES, token);
    }

    public boolean isSubtitleSetting(String token) {
        return contains(SUBTITLE_SETTINGS, token);
    }

    public boolean isRegionCode(String token) {
        return contains(REGION_CODES, token);
    }

    public boolean isAudioCodec(String token) {
        return contains(AUDIO_CODECS, token);
    }

    public boolean isCommentaryType(String token) {
        return contains(COMMENTARY_TYPES, token);
    }

    // ISO 639-2 codes: three lower-case letters.
    public boolean isLanguage(String token) {
        // Examples: "eng" passes, "ENG" and "en" fail; only ASCII a to z count, so accented
        // letters fail too.
        if(token == null || token.length() != 3) {
            return false;
        }

        for(int i = 0; i < 3; i++) {
            if(token.charAt(i) < 'a' || token.charAt(i) > 'z') {
                return false;
            }
        }

        return true;
    }
}
