/*
 * Subtitle stream: the first setting token in the id wins, NOR if none.
 */
package unnamed;

public class SubtitleStream extends Stream {
    public String subtitleStreamSetting;
    public boolean isForcedOnly;
    public boolean has_forced_pgevent;
    public boolean all_forced_pgevent;

    public SubtitleStream(String name, String language) {
        super(name, language, "SDLG");
        if(subtitleStreamSetting == null) {
            subtitleStreamSetting = "NOR";
        }
    }

    protected void setToken(String token) {
        if(StreamKit.getInstance().isSubtitleSetting(token)) {
            // This field has no initializer, so a value set during the super constructor is kept;
            // a first token of FOR becomes the setting and leaves isForcedOnly false.
            if(subtitleStreamSetting == null) {
                subtitleStreamSetting = token;
            } else if("FOR".equals(token)) {
                isForcedOnly = true;
            }
        }
    }
}
