/*
 * Drives a subtitle selection menu: on load it builds a list of subtitle streams from the IDs of
 * the buttons in the subtitle list, works out which button matches the player's current subtitle,
 * and marks and focuses that button. Pressing OK on a button plays it and makes it the activated
 * one, while subtitle changes made outside the menu are mirrored back onto the buttons.
 * activatedButtonID is the state these paths share, and getCurrentActivatedButton resolves it
 * through the presentation on each call.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

public class SubtitleMenu extends BaseControl
{
    protected BonusContainer subtitleList;
    /**
     * ID of the button for the subtitle in use, or "none" when subtitles are off; it is kept as an
     * ID and looked up again whenever needed.
     */
    protected String activatedButtonID;
    /**
     * Filled by initStreamProperties together with streamPropertiesMap, which maps each of these
     * same stream objects back to its button ID.
     */
    protected ArrayList streamProperties;
    protected HashMap streamPropertiesMap;
    protected Hashtable mControlGroupsMap = new Hashtable();
    protected Hashtable mControlInfoMap = new Hashtable();

    public SubtitleMenu()
    {
    }

    public void subtitleMenu_onInit(Object o, Object o1)
    {
        onInit(o, o1);
    }

    public void subtitleMenu_onLoad(Object o, Object o1)
    {
        onLoad(o, o1);

    }

    protected void onLoad(Object o, Object o1)
    {
        // The dispatcher stays locked for the whole setup and is unlocked before openFromParent
        // runs.
        Dispatcher.getInstance().lock();
        // initControls must run first, because initStreamProperties and every later step read
        // subtitleList.
        initControls();
        initMenuParameters();

        initStreamProperties();

        subtitleList.setWrapAround(false);

        // Focus is moved by code below, so sounds are muted until setup ends and
        // subtitle_List_onSelectionChange stays silent.
        playButtonSounds = false;
        App.getInstance().refreshStreamInfo();
        App.getInstance().refreshSubtitleInfo();
        String subType = (String)App.getInstance().getProperty("subType");
        boolean subsOnOff = App.getInstance().getSubtitleFlag();
        
        // false when a commentary subtitle is active: its button is only focused, not activated
        boolean tmpBoo = true;
        if( subsOnOff )
        {
            if( subType.equals("SCOM") )
            {
                String commSubDataStr = App.getInstance().getSubLanguage();
                String audioReg = (String)App.getInstance().getProperty("SREG");
                activatedButtonID = getCommSubMatchLangBtnID( commSubDataStr, audioReg);
                tmpBoo = false;
            }
            else
            {
                // If no stream is active, activatedButtonID keeps whatever value it held before.
                SubtitleStream actStream = (SubtitleStream) App.getInstance().findActiveStream(streamProperties);
                if(actStream != null)
                    activatedButtonID = (String)streamPropertiesMap.get(actStream);
            }

        }
        else
        {
            activatedButtonID = "none";
        }
        Control activatedButton = getCurrentActivatedButton();
        if( activatedButton != null)
        {
            if(tmpBoo)
                activatedButton.setActive(true);
            // For a button nested in an inner container, focus goes two levels deep: the button
            // becomes that container's current child, and the container becomes the list's current
            // child.
            if( (activatedButton.getContainer() instanceof BonusContainer) && !((Control)activatedButton.getContainer()).getId().equals( subtitleList.getId() ) )
            {
                BonusContainer newAnchor = ((BonusContainer)activatedButton.getContainer());
                newAnchor.setCurrent(activatedButton);
                subtitleList.setCurrent(newAnchor);
            }
            else
                subtitleList.setCurrent(activatedButton);

            // A commentary subtitle's button is shown as selected but is not set active; any other
            // button is set active and marked selected-hidden.
            if(!tmpBoo) //COMM SUB
                PlaybackManager.markVisibleSelected(activatedButton);
            else
                PlaybackManager.markSelectedHidden(activatedButton);

            Dispatcher.getInstance().redraw();

        }
        playButtonSounds = true;
        Dispatcher.getInstance().unlock();
        openFromParent(o,o1);
    }

    /**
     * Flattens the list one level deep. Each direct child, and each child of a nested
     * BonusContainer, becomes a stream whose language is the ID's text before the first
     * underscore, lowercased. For example, ID "ENG_2" gives language "eng". An ID with no
     * character other than underscores makes nextToken throw NoSuchElementException.
     */
    protected void initStreamProperties()
    {
        streamProperties = new ArrayList();
        Iterator iter = subtitleList.getChildren().iterator();
        streamPropertiesMap = new HashMap();
        while( iter.hasNext() )
        {
            Control tempControl = (Control)iter.next();
            if( tempControl instanceof BonusContainer )
            {
                Iterator iterInner = ((BonusContainer)tempControl).getChildren().iterator();
                while( iterInner.hasNext() )
                {
                    Control tempControlInner = (Control)iterInner.next();
                    String colorMode = tempControlInner.getId();
                    StringTokenizer st = new StringTokenizer(colorMode, "_",false);
                    SubtitleStream actStream = new SubtitleStream( colorMode, st.nextToken().toLowerCase());
                    streamProperties.add(actStream);
                    streamPropertiesMap.put(actStream, tempControlInner.getId() );
                }
            }
            else
            {
                String colorMode = tempControl.getId();
                StringTokenizer st = new StringTokenizer(colorMode, "_",false);
                SubtitleStream actStream = new SubtitleStream( colorMode, st.nextToken().toLowerCase());
                streamProperties.add(actStream);
                streamPropertiesMap.put(actStream, tempControl.getId() );
            }
        }
    }

    protected void initControls()
    {
        // The arrows may be missing from the presentation, so initMenuParameters checks them for
        // null.
        subtitleList = (BonusContainer)presentation.getControl("subtitle_List");
        rightArrow = (Button) presentation.getControl("right_Arrow_Sub");
        leftArrow = (Button) presentation.getControl("left_Arrow_Sub");
        if( subtitleList instanceof ListContainer )
        {
            ((ListContainer) subtitleList).resetList();
        }
    }

    protected void initMenuParameters()
    {
        if( rightArrow != null )
            rightArrow.setVisible(false);
        if( leftArrow != null )
            leftArrow.setVisible(false);
    }

    public void subtitleMenu_onUnload(Object o, Object o1)
    {
        onUnload(o,o1);
    }

    public Control navigateToControl(Control currCtrl, int keyCode)
    {
        // Up and down both recompute canCloseOnDown from lastButtonInY before the base navigation
        // runs.
        if(keyCode == KeyEvent.VK_DOWN)
        {
            canCloseOnDown = lastButtonInY();
        }
        if(keyCode == KeyEvent.VK_UP)
        {
            canCloseOnDown = lastButtonInY();
        }
        return super.navigateToControl(currCtrl,keyCode);
    }

    public void subtitleMenu_onKeyPressed(Object o, Object o1)
    {
        // Key presses are ignored while the presentation is inactive.
        if(!presentation.isActive())
            return;
        switch (((KeyEvent) o1).getKeyCode())
        {
        case KeyEvent.VK_LEFT:
        case KeyEvent.VK_RIGHT:
            // Left and right never reach onKeyPressed. When defaultOn is set and the main
            // container is not a ListContainer, the key listener is removed for a pause of
            // thumbnailWidth and then added back.
            if (PlaybackManager.defaultOn
                && !(getMainContainer() instanceof ListContainer))
            {
                PlaybackManager.removeKeyListener();
                TimeUtil.pause(PlaybackManager.thumbnailWidth);
                PlaybackManager.addKeyListener();
            }
            break;

        default:
            onKeyPressed(o, o1);
            break;
        }


    }

    protected Control getCurrentActivatedButton()
    {
        return presentation.getControl(activatedButtonID);
    }

    public void subtitle_List_onOK(Object o, Object o1) {
        // The selected child may be a nested container, in which case its current child is the
        // button that was pressed.
        Control pressedButton = subtitleList.getChildAt(subtitleList.getSelectedIndex());
        if(pressedButton instanceof BonusContainer)
            pressedButton = ((BonusContainer)pressedButton).getCurrent();
        Control prevActivated = getCurrentActivatedButton();
        if (prevActivated != null) {
            PlaybackManager.markHidden((Button) prevActivated);
        }
        pressedButton.setActive(true);

        if (!PlaybackManager.isMenuStateActive()) {
            PlaybackManager.pendingShowOSI = true;
            PlaybackManager.pendingShowCommOSI = false;
        }

        // activatedButtonID still names the previous button at this point, so the second argument
        // is the old button. The ID is updated only after this call.
        PlaybackManager.playItemPair(pressedButton, getCurrentActivatedButton(),
            true);
        activatedButtonID = pressedButton.getId();

    }

    public void subtitle_List_onKeyPressed(Object o, Object o1) { }

    public void subtitleMenu_onSubtitleChange(Object o, Object o1)
    {
        onSubtitleChangeFromRemote();
        presentation.refresh();
    }

    public void subtitleMenu_onSubtitleFlagChange(Object o, Object o1)
    {
        onSubtitleChangeFromRemote();
    }

    protected void onSubtitleChangeFromRemote()
    {
        // Nothing changes if no stream in the list is reported as active.
        SubtitleStream actStream = (SubtitleStream) App.getInstance().findActiveStream(streamProperties);
        if(actStream == null)
            return;
        String actButId = (String)streamPropertiesMap.get(actStream);
        // For commentary subtitles, only the current button's look is refreshed: visible-selected
        // if focus is on it, hidden otherwise. activatedButtonID is left unchanged.
        if(((String)App.getInstance().getProperty("subType")).equals("SCOM"))
        {
            if( activatedButtonID != null)
            {
                Control activeButton = getCurrentActivatedButton();
                if( activeButton != null)
                {
                    Control pressedButton = subtitleList.getCurrent();
                    if ((pressedButton instanceof BonusContainer))
                        pressedButton = ((BonusContainer) pressedButton).getCurrent();
                    if(pressedButton.getId().equals(activeButton.getId()) ){
                        PlaybackManager.markVisibleSelected((Button)activeButton );
                    }
                    else
                    {
                        PlaybackManager.markHidden((Button)activeButton);
                    }
                Dispatcher.getInstance().redraw();
                }
            }
            return;
        }

        // The buttons already show the active stream, so there is nothing to update.
        if( activatedButtonID != null && activatedButtonID.equals( actButId ) )
            return;
        Control activeButton = getCurrentActivatedButton();
        if( activeButton != null)
        {
            Control pressedButton = subtitleList.getCurrent();
            if ((pressedButton instanceof BonusContainer))
                pressedButton = ((BonusContainer) pressedButton).getCurrent();
            // The old button stays visibly selected only while focus is still on it.
            if(pressedButton.getId().equals(activeButton.getId()) )
            {
                PlaybackManager.markVisibleSelected((Button)activeButton );
            }
            else
            {
                PlaybackManager.markHidden((Button)activeButton);
            }

        }
        // Switches to the active stream's button and sets it active.
        activatedButtonID = actButId;

        Control activatedButton = getCurrentActivatedButton();
        activatedButton.setActive(true);

        Dispatcher.getInstance().redraw();

    }

    protected BonusContainer getMainContainer()
    {
        return subtitleList;
    }

    public void subtitle_List_onSelectionChange(Object o, Object o1) {
        if (playButtonSounds)
            PlaybackManager.playSound(PlaybackManager.selectCommand);

    }



    // Prefers a stream in the given language whose region matches audioReg (region "DM" never matches),
    // otherwise the first stream in that language.
    private String getCommSubMatchLangBtnID(String commSubDataStr, String audioReg) {
        // For example, with streams eng/DM, eng/US and eng/GB, language "eng" and audioReg "GB":
        // DM skips the region test, US does not match, and GB is returned. With audioReg "FR", the
        // first stream, eng/DM, is returned. No language match gives "none".
        ArrayList matchingStreams = new ArrayList();
        SubtitleStream aStreamSecondCandidate = null;
        for( int ii = 0; ii < streamProperties.size(); ii++)
        {
            SubtitleStream aStream = (SubtitleStream) streamProperties.get( ii);
            if(commSubDataStr.equals(aStream.language))
            {
                matchingStreams.add(aStream);
                if(!aStream.streamLanguageRegion.equals("DM"))
                {
                    if(audioReg.equals(aStream.streamLanguageRegion))
                    {
                        aStreamSecondCandidate = aStream;
                        break;
                    }
                }
            }
        }
        if( aStreamSecondCandidate != null )
            return (String)streamPropertiesMap.get( aStreamSecondCandidate );
        else
        if( matchingStreams.size() >= 1 )
        {
            return (String)streamPropertiesMap.get( matchingStreams.get( 0 ));
        }
        return "none";
    }

    protected void GenerateControlsInfo()
    {
    }

}
