/*
 * Collects the string identifiers of named sections as public static final constants, with no
 * state or behaviour. Most values spell the field name in upper case with underscores between
 * words; the exceptions are noted where they occur.
 */
package unnamed;

public class SectionMarkers {

    public static final String postFeatureDiscBreak = "POST_FEATURE_DISC_BREAK";
    public static final String preFeatureDiscBreak = "PRE_FEATURE_DISC_BREAK";
    public static final String langSelect = "LANG_SELECT";
    public static final String no4kWarning = "NO4K_WARNING";
    public static final String japanWarning = "JAPAN_WARNING";
    public static final String warnerLogo = "WARNER_LOGO";
    public static final String frenchVisa = "FRENCH_VISA";
    public static final String interpol = "INTERPOL";
    public static final String warningEur = "WARNING_EUR";
    public static final String warningLam = "WARNING_LAM";
    public static final String warningAsia = "WARNING_ASIA";
    public static final String indiaCert = "INDIA_CERT";
    /**
     * The value joins FORCED and TRAILERS without an underscore, unlike forcedTrailer's
     * "FORCED_TRAILER", so the two do not share a common prefix.
     */
    public static final String forcedTrailersDisclaimer = "FORCEDTRAILERS_DISCLAIMER";
    public static final String threeDErrorCard = "THREE_D_ERROR_CARD";
    public static final String initDummy = "INIT_DUMMY";
    public static final String postLangSelect = "POST_LANG_SELECT";
    public static final String preDummy = "PRE_DUMMY";
    public static final String bdLogo = "BD_LOGO";
    public static final String fskCard = "FSK_CARD";
    public static final String forcedTrailer = "FORCED_TRAILER";
    public static final String intlForcedTrailer = "INTL_FORCED_TRAILER";
    public static final String fbi = "FBI";
    public static final String mainMenu = "MAIN_MENU";
    public static final String mpaa = "MPAA";
    /**
     * The value matches the literal "MAIN_FEATURE" that SubtitleAudioSelector passes to
     * App.getState; that code uses the literal rather than this constant, so the two must be
     * changed together.
     */
    public static final String mainFeature = "MAIN_FEATURE";
    public static final String mainFeatureIntro = "MAIN_FEATURE_INTRO";
    public static final String dubCard = "DUB_CARD";
    public static final String vam = "VAM";
    public static final String vamPlayAll = "VAM_PLAY_ALL";
    public static final String vamDisclaimer = "VAM_DISCLAIMER";
    public static final String vamCopyright = "VAM_COPYRIGHT";
    public static final String copyrightCard = "COPYRIGHT_CARD";
    public static final String assetLoader = "ASSET_LOADER";
    /**
     * Unlike every other value here, this one is mixed case, so any equals comparison must use
     * exactly "VAMAutoPlay".
     */
    public static final String vamAutoPlay = "VAMAutoPlay";
    public static final String topMenuCheckpoint = "TOP_MENU_CHECKPOINT";
    public static final String postResumeDummy = "POST_RESUME_DUMMY";
    public static final String resume = "RESUME";
    public static final String specialCard = "SPECIAL_CARD";
    public static final String ukTrustIndustryTrailer = "UK_TRUST_INDUSTRY_TRAILER";
    public static final String preRoll = "PRE_ROLL";
    public static final String fbiIntro = "FBI_INTRO";
    public static final String mpaaIntro = "MPAA_INTRO";
    public static final String frenchVisaIntro = "FRENCH_VISA_INTRO";

}
