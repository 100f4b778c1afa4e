/*
 * Parses a stream id into public fields: defaults first, then each recognised token overwrites
 * one; other tokens go to setToken, which runs inside this constructor before any subclass
 * constructor body.
 */
package unnamed;

import java.util.StringTokenizer;

public class Stream {
    public int number;
    public String language;
    public String streamType;
    public String streamLanguageRegion;
    public String name;
    public String commentaryType;

    // Reads the tokens that follow the language in an id "lang_TYPE_REGION_CODEC|SETTING[_COMMENTARY]".
    protected Stream(String name, String language, String defaultType) {
        this.name = name;
        this.language = language;
        this.streamType = defaultType;
        this.streamLanguageRegion = "DM";
        StringTokenizer tokens = new StringTokenizer(name, "_", false);
        if(tokens.hasMoreTokens()) {
            // The first token is the language, passed in separately, so it is skipped.
            tokens.nextToken();
        }

        while(tokens.hasMoreTokens()) {
            String token = tokens.nextToken();
            // Example: "eng_SDLG_US_SDH" sets type SDLG and region US, and SDH reaches setToken.
            if(StreamKit.getInstance().isStreamType(token)) {
                streamType = token;
            } else if(StreamKit.getInstance().isRegionCode(token)) {
                streamLanguageRegion = token;
            } else if(StreamKit.getInstance().isCommentaryType(token)) {
                commentaryType = token;
            } else {
                setToken(token);
            }
        }
    }

    /**
     * Ignores the token here, codec tokens included.
     */
    protected void setToken(String token) {
    }
}
