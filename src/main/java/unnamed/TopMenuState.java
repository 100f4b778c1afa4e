/*
 * Chooses and starts the main menu playlist. getPlaylistName walks a fixed order of name variants
 * built from TMPL_MAIN_MENU. onEntry sets the static TopMenu_ExitMark from that playlist, then
 * decides the start mark and whether the splash must play. onPresented marks the menu intro as
 * played so later lookups skip intro variants. The static marks are shared with ResumeState, which
 * starts at TopMenu_ExitMark in binge mode.
 */
package unnamed;

public class TopMenuState extends AudioSubtitleSelector
{
    /* =====suffixes and prfixes as follows for main menu======== */
    public static final String TMPL_MAIN_MENU = "TMPL Main Menu";
    public static final String STATIC = "_static";
    public static final String MOTION = "_motion";
    public static final String INTRO = "_Intro";
    /* =========These are prefixes and suffixes for main menu ===========*/

    boolean isSplashPlayRequired;
    boolean playingWithMotionIntro; // indicates whether the menu playlist is the motion intro

    public TopMenuState(String stateName)
    {
        super(stateName);
        requiredTitle = 0;
        // Binge mode with sub videos and a splash starts out needing the splash; onEntry
        // recomputes this flag on every path.
        isSplashPlayRequired = false;
        if (AppConfig.IS_BINGE_MODE && AppConfig.TOPMENU_HAS_SUB_VIDEOS && AppConfig.HAS_SPLASH)
        {
            isSplashPlayRequired = true;
        }
    }

    public boolean isValid()
    {
        return (true);
    }

    // TopMenu_ExitMark :: last intro-outro mark of MainMenu playlist
    public static int TopMenu_IntroMark = 0, TopMenu_LoopMark = 1, TopMenu_ExitMark = 2;

    protected void setExitMark()
    {

        String menuPlaylist = getPlaylistName();

        Playlist top = PlaylistManager.getInstance().getPlaylistByName(
            menuPlaylist);

        // On PC the exit mark is fixed at 1; otherwise it is the last mark of the chosen playlist,
        // e.g. 4 marks give 3. The playlist must be found when not on PC.
        if (DiscFlags.isOnPC)
        {
            TopMenu_ExitMark = 1;

        }
        else
        {
            TopMenu_ExitMark = top.getMarkInfo().length - 1;
        }
    }

    private void setPlayingWithMotionIntro()
    {
        playingWithMotionIntro = false;
        String name = getPlaylistName();
        // Only the MOTION + INTRO variant ends this way, so a static or plain intro leaves the
        // flag false.
        if (name.endsWith("_motion_Intro"))
        {
            playingWithMotionIntro = true;
        }
    }

    protected Playlist getPlaylist()
    {
        String menuPlaylist = getPlaylistName();
        return(PlaylistManager.getInstance().getPlaylistByName(menuPlaylist));
    }

    public String getPlaylistName()
    {
        Playlist play = null;
        String menuPlaylist = TMPL_MAIN_MENU;
        //locale
        play = PlaylistManager.getInstance().getPlaylistByName(
            menuPlaylist + AppConfig.currentLoadedMenuLanguage);
        // A localized menu, e.g. "TMPL Main Menu_fra", wins outright, before any intro variant is
        // considered.
        if (play != null)
        {
            return(play.getName());
        }

        //gmm intro playlist
        if (PlaybackManager.useIconicMenus() && !SettingsStore.isMenuIntroPlayed())
        {
            // While the intro has not been played, the static or motion intro is tried according
            // to useIconicMenus.
            play = PlaylistManager.getInstance().getPlaylistByName(
                menuPlaylist + STATIC + INTRO);
        }
        else if (!SettingsStore.isMenuIntroPlayed())
        {
            play = PlaylistManager.getInstance().getPlaylistByName(
                menuPlaylist + MOTION + INTRO);

        }

        //gmm static or motion playlist
        if (play == null)
        {
            // Without an intro match, the static or motion loop is tried; e.g. iconic menus after
            // the intro give "TMPL Main Menu_static".
            if (PlaybackManager.useIconicMenus())
            {
                play = PlaylistManager.getInstance().getPlaylistByName(
                    menuPlaylist + STATIC);
            }
            else
            {
                play = PlaylistManager.getInstance().getPlaylistByName(
                    menuPlaylist + MOTION);
            }
        }
        //any intro
        if (play == null && !SettingsStore.isMenuIntroPlayed())
        {
            // A plain "_Intro" variant is a fallback only while the intro is still unplayed.
            play = PlaylistManager.getInstance().getPlaylistByName(
                menuPlaylist + INTRO);
        }
        //default
        if (play == null)
        {
            // The bare TMPL_MAIN_MENU playlist must exist as the last resort, because getName is
            // called on the result without a null check.
            play = PlaylistManager.getInstance().getPlaylistByName(
                menuPlaylist);
        }

        return(play.getName());
    }

    protected void onPresented()
    {
        // Once shown, later getPlaylistName calls skip every intro variant until the flag is
        // cleared, as ResumeState may do.
        SettingsStore.setMenuIntroPlayed(true);

    }

    protected boolean onEntry()
    {

        if (AppConfig.CAN_PLAY_3D)
        {
            MediaPlayer.getInstance().setNoneVideoPlane();
        }
        // setExitMark runs first because the start-mark choices below read TopMenu_ExitMark.
        setExitMark();
        setPlayingWithMotionIntro();
        if (AppConfig.IS_BINGE_MODE && AppConfig.TOPMENU_HAS_SUB_VIDEOS && AppConfig.HAS_SPLASH)
        {

            // A pending VAM title navigates back to the piece FeatureIntroState recorded; the
            // menu-path checks below still run afterwards.
            if (PlaybackManager.pendingTitleId != null && (PlaybackManager.pendingTitleId.equals("VAM")
                || PlaybackManager.pendingTitleId.equals("VAM_PLAY_ALL") || PlaybackManager.pendingTitleId.equals("VAMAutoPlay")))
            {
                String vamPieceName = (String)App.getInstance().getAttribute("vamPieceName");
                PlaybackManager.navigateToItem(vamPieceName);
            }

            if (PlaybackManager.pendingTitleId != null && PlaybackManager.menuPath != null && PlaybackManager.menuPath.size() != 0)
            {
                PlaybackState2 mainFeature = App.getInstance().getState(
                    "MAIN_FEATURE");

                // A finished main feature replays the intro with the splash.
                if (PlaybackManager.pendingTitleId.equals("MAIN_FEATURE") && mainFeature.isCompleted())
                {
                    startMark = TopMenu_IntroMark;
                    isSplashPlayRequired = true;
                }
                else if (PlaybackManager.menuPath.size() > 1)
                {
                    // not first menu
                    startMark = TopMenu_ExitMark;
                    isSplashPlayRequired = false;
                }
                else
                {
                    // With one menu level, the selected featured-carousel item decides: positions
                    // 0 to 2, e.g. index 2, start at the intro with the splash, while index 3 or
                    // later starts at the exit mark without it. A missing selection, container or
                    // control falls back to the intro.
                    String carouselName = (String)PlaybackManager.menuSelectionMap.get(MenuIds.FEATURED_MENU);

                    if (null != carouselName)
                    {
                        ControlPanel controlPanel = MenuManager
                            .getInstance().getMenu(MenuIds.FEATURED_MENU);
                        FeaturedController controller = (FeaturedController)controlPanel
                            .getController();
                        Control control = controlPanel.getControl(carouselName);
                        BonusContainer availableBonusContainer = controller
                            .getFeaturedBonusContainer();
                        if (availableBonusContainer != null && control != null)
                        {
                            if (PlaybackManager.indexOfItem(availableBonusContainer, control) < 3)
                            {
                                startMark = TopMenu_IntroMark;
                                isSplashPlayRequired = true;
                            }
                            else
                            {
                                startMark = TopMenu_ExitMark;
                                isSplashPlayRequired = false;
                            }

                        }
                        else
                        {
                            startMark = TopMenu_IntroMark;
                            isSplashPlayRequired = true;
                        }

                    }
                    else
                    {
                        startMark = TopMenu_IntroMark;
                        isSplashPlayRequired = true;
                    }
                }

            }
            else
            {
                startMark = TopMenu_IntroMark;
                isSplashPlayRequired = true;
            }
        }
        else
        {
            isSplashPlayRequired = false;
            startMark = 0;
            // Outside binge mode the menu starts at 0 without the splash; with a splash, an
            // already played intro starts at loop mark 1 unless ALWAYS_PLAY_SPLASH is set.
            if (AppConfig.HAS_SPLASH)
            {
                // don't play intro on resume
                if (SettingsStore.isMenuIntroPlayed() && !AppConfig.ALWAYS_PLAY_SPLASH)
                {
                    startMark = 1; // loop
                }
                else
                {
                    isSplashPlayRequired = true;
                }
                // When the top menu opening is skipped while the featured menu is visible, the
                // ALWAYS_PLAY_SPLASH choice is overridden back to mark 0 with no splash.
                if (PlaybackManager.skipTopMenuOpen
                    && (AppConfig.ALWAYS_PLAY_SPLASH
                    && MenuManager.getInstance().getMenu(MenuIds.FEATURED_MENU)
                    .isVisible()))
                {
                    isSplashPlayRequired = false;
                    startMark = 0;
                }

            }

        }
        Logger.debug("Main Menu start at Mark > " + startMark);
        return(true);
    }

    public boolean isPlayingWithMotionIntro()
    {
        return(playingWithMotionIntro);
    }

    public boolean isSplashPlayRequired()
    {
        return(isSplashPlayRequired);
    }

    public void setSplashRequired(boolean required)
    {
        // Callers may override the flag, but the next onEntry recomputes it.
        isSplashPlayRequired = required;
    }
}
