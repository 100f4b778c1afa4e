package unnamed;

/**
 * This class lists all the NotificationCentre keys used in this application.
 *
 * This class doesn't give us any real protection against the Notification mechanism being used
 * with the wrong types in values, but it at least limits the number of locations where the types
 * need to be found.
 *
 * These constants appear in all kinds of classes, so I have put them into this class, with an
 * appropriate prefix, so that they aren't hogging too much of the namespace of any class.
 */
public class NotificationKeys
{
	// Centre
	public static final String STATE_START_EVENT = "NOTIF_STATE_START";
	/**
	 * These are compile-time String constants, so other classes get the values copied in when
	 * compiled. After changing a value, recompile every user.
	 */
	public static final String STATE_END_EVENT = "NOTIF_STATE_END";
	public static final String APP_STARTED_EVENT = "NOTIF_APP_STARTED";
	public static final String APP_ENDED_EVENT = "NOTIF_APP_ENDED";

	// Defines used in notification of creating a state, as the values
	// for keys of properties.
	public static final String STATE_KEY = "state";
	public static final String PLAYLIST_KEY = "pl";

   /**
    * Property keys are case-sensitive strings. "Aregion", "Sregion" and "region" are three
    * different keys.
    */
   public static final String MENU_LANG_KEY = "menulang";
   public static final String AUDIO_LANG_KEY = "audiolang";
   public static final String SUBS_LANG_KEY = "subslang";
   public static final String SUBS_FLAG_KEY = "subsflag";
   public static final String AUDIO_REGION_KEY = "Aregion";
   public static final String SUBS_REGION_KEY = "Sregion";
   public static final String REGION_KEY = "region";
   public static final String PARENTAL_KEY = "parental";
   public static final String COUNTRY_CODE_KEY = "country_code";
   public static final String EXPECTED_CARDS_KEY = "expected_cards";
   public static final String FEATURE_KEY = "feature";
   public static final String PATH_KEY = "path";

   /**
    * "NOTIF_END_APP" is distinct from APP_ENDED_EVENT's "NOTIF_APP_ENDED". A listener for one does
    * not receive the other.
    */
   public static final String END_APP_EVENT = "NOTIF_END_APP";
	/**
	 * Unlike the centre events above, these values carry no NOTIF_ prefix.
	 */
	public static final String PLAY_PLAYLIST_EVENT = "PLAY_PL";
    public static final String SRF_AUDIO_EVENT = "SRF_AUDIO";
    public static final String SRF_SUBTITLES_EVENT = "SRF_SUBTITLES";
    public static final String SRF_SUBS_FLAG_EVENT = "SRF_SUBS_FLG";
    public static final String CHANGE_AUDIO_EVENT = "CHNG_AUDIO";
    public static final String CHANGE_SUBTITLES_EVENT = "CHNG_SUBTITLES";
    public static final String CHANGE_SUBS_FLAG_EVENT = "CHNG_SUBS_FLG";
    public static final String COMMENTARY_ON_EVENT = "COMM_ON";
    public static final String COMMENTARY_OFF_EVENT = "COMM_OFF";
    public static final String REQUEST_STREAMS_EVENT = "REQ_STREAMS";

	public static final String STEP_PLAY_VAM_EVENT = "STEP_PLAY_VAM";
}
