/*
 * Plain holder of audio, subtitle and stream-setup values, with public fields and no behaviour.
 */
package unnamed;

public class JpnInitResult {
    public String audioLanguage;
    public String subtitleLanguage;
    public String audioCodec;
    public String subSetting;
    public String subType;
    public boolean subFlag;
    public boolean isJPNStreamInitDone;
}
