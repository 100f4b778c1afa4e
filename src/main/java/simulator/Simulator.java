/*
 * Runs a disc application on a PC inside an AWT window. main marks the platform as a PC, seeds
 * Registers with DefaultSettings and picks a persistent storage folder before anything else
 * starts. start builds the scene panel, hands it to Xlet, prepares the scaled Graphics that Xlet
 * and StatusLogger draw through, registers the disc's states and menus, and opens a clickable
 * remote window beside it. The disc code works in 1920x1080 in Xlet.offscreenImage, and the panel
 * shows that image shrunk by scale, which resize changes. Keys C and R on the scene save a frame
 * and show or hide the remote.
 */
package simulator;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.AlphaComposite;
import java.awt.Panel;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;

import bdplayer.Registers;
import unnamed.App;
import unnamed.AsiaWarningState;
import unnamed.AudioLanguageMenu;
import unnamed.AudioLayout;
import unnamed.AudioMenuScreen;
import unnamed.AutoPlayDisclaimer;
import unnamed.BackgroundLanguageSelect;
import unnamed.ChapterTimeline;
import unnamed.Check3DState;
import unnamed.CommLayout;
import unnamed.CommentaryDirectorMenu;
import unnamed.CommentaryMenu2;
import unnamed.CommentarySubtitlesMenu2;
import unnamed.CommentarySubtitlesSubMenu;
import unnamed.ConfirmationScreen;
import unnamed.CopyrightPlaylistState;
import unnamed.DefaultTimelineControl;
import unnamed.DiscFlags;
import unnamed.EmptyLayout;
import unnamed.EuropeWarningState;
import unnamed.FeatureIntroState;
import unnamed.FeaturedController;
import unnamed.ForcedTrailerSubtitles;
import unnamed.FoxAnimLayout;
import unnamed.FrenchVisaWarning;
import unnamed.GermanFskWarning;
import unnamed.IndiaCertWarning;
import unnamed.InterpolWarning;
import unnamed.JapanWarning;
import unnamed.LamWarningState;
import unnamed.LanguageLayout;
import unnamed.LanguageMenuScreen;
import unnamed.LanguageSelect;
import unnamed.LoaderScreen;
import unnamed.LogoState;
import unnamed.MainMenuLayout;
import unnamed.MainMenuScreen;
import unnamed.MenuManager;
import unnamed.MpaaWarning;
import unnamed.OsiLayout;
import unnamed.PlayAllState;
import unnamed.PlaybackManager;
import unnamed.PlaybackMenuController;
import unnamed.PlaybackState;
import unnamed.PlaybackState2;
import unnamed.PopupController;
import unnamed.PopupLayout;
import unnamed.PopupMenuScreen;
import unnamed.ResumeDialogScreen;
import unnamed.ResumeLayout;
import unnamed.ResumeMenuLite;
import unnamed.ResumeState;
import unnamed.SceneSearchLayout;
import unnamed.SceneSelectScreen;
import unnamed.ScreenIds;
import unnamed.SectionMarkers;
import unnamed.SplashAnimator;
import unnamed.StreamInitializer;
import unnamed.SubtitleLayout;
import unnamed.SubtitleMenu2;
import unnamed.SubtitleMenuSimple;
import unnamed.SubtitleOffState;
import unnamed.TimelineLayout;
import unnamed.TimelineMenu;
import unnamed.TopMenuState;
import unnamed.Uhd4kWarningState;
import unnamed.VamDisclaimerState;
import unnamed.VamPieceState;
import unnamed.VamSequenceState;
import unnamed.WaitState;
import unnamed.Xlet;

public class Simulator {
   /**
    * The one running instance, set by main; getMainWindow reads its frame through it, so it can
    * only be called once main has built it.
    */
   public static Simulator app;
   Frame mainWindow;
   Panel scene;
   Frame remoteWindow;
   Canvas remote;
   ShortcutsFrame shortcutsFrame;
   PlayPauseButton playPauseButton;
   ControlButton[] buttons;
   /**
    * Window pixels per scene pixel: the scene is laid out as 1920x1080, so 0.5 shows it at
    * 960x540; resize replaces the value.
    */
   double scale = 0.5D;

   public static void main(String[] args) {
      DiscFlags.isOnPC = true;
      Registers.seed(DefaultSettings.getDefaults());
      // Only a value not already given on the command line is replaced; the relative folder then
      // lies under the working directory.
      if (System.getProperty("dvb.persistent.root") == null) {
         System.setProperty("dvb.persistent.root", "storage");
      }

      app = new Simulator();
      app.start();
   }

   public static Frame getMainWindow() {
      return app.mainWindow;
   }

   void start() {
      this.mainWindow = new Frame("Blu-ray Simulator");
      this.scene = new Panel() {
         // Painting straight away, without the default clearing of the background, keeps the frame
         // from flashing black between redraws.
         public void update(Graphics g) {
            this.paint(g);
         }

         public void paint(Graphics g) {
            // Nothing is drawn until Xlet has made its offscreen image; then this Graphics is
            // scaled so the full 1920x1080 image fits the smaller panel.
            if (Xlet.offscreenImage != null) {
               ((Graphics2D)g).scale(Simulator.this.scale, Simulator.this.scale);
               g.drawImage(Xlet.offscreenImage, 0, 0, null);
            }
         }
      };
      this.scene.setBackground(Color.black);
      // At the default scale of 0.5 this asks for 960x540.
      this.scene.setPreferredSize(new Dimension((int)(1920 * this.scale), (int)(1080 * this.scale)));
      this.scene.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent e) {
            Simulator.this.onKey(e);
         }
      });
      this.mainWindow.add(this.scene);
      this.mainWindow.addWindowListener(new HelpWindowListener(this));
      this.mainWindow.setResizable(false);
      this.mainWindow.pack();
      this.mainWindow.setVisible(true);
      this.shortcutsFrame = new ShortcutsFrame(this);
      Xlet.setContainer(this.scene);
      Xlet.init();
      // Runs only after the frame is packed and shown, because getGraphics gives null for a panel
      // that is not yet displayable.
      this.applyScale();
      // The states and menus are registered after Xlet and its drawing Graphics are set up, and
      // App starts the first state inside this call.
      startDisc();
      // The remote is placed from the main window's position and size, so it is built only after
      // that window is packed and shown.
      this.buildRemote();
      StatusLogger.getInstance().start();
      PlaybackManager.addKeyListener();
      Xlet.focusScene();
   }

   // The disc application: its states in first-play order, then those reached by name; its menus; then the
   // playback menu that follows every state, and the first state.
   public static void startDisc() {
      PlaybackManager.loadMenuLanguage();
      PlaybackState2[] states = new PlaybackState2[]{new StreamInitializer(SectionMarkers.initDummy), new WaitState(SectionMarkers.assetLoader),
         new Uhd4kWarningState(SectionMarkers.no4kWarning), new Check3DState(SectionMarkers.threeDErrorCard), new BackgroundLanguageSelect(SectionMarkers.langSelect),
         new StreamInitializer(SectionMarkers.postLangSelect), new LogoState(SectionMarkers.warnerLogo), new JapanWarning(SectionMarkers.japanWarning), new InterpolWarning(SectionMarkers.interpol),
         new EuropeWarningState(SectionMarkers.warningEur), new LamWarningState(SectionMarkers.warningLam), new AsiaWarningState(SectionMarkers.warningAsia),
         new IndiaCertWarning(SectionMarkers.indiaCert), new MpaaWarning(SectionMarkers.mpaa), new FrenchVisaWarning(SectionMarkers.frenchVisa),
         new GermanFskWarning(SectionMarkers.fskCard), new VamDisclaimerState(SectionMarkers.vamDisclaimer), new AutoPlayDisclaimer(SectionMarkers.forcedTrailersDisclaimer),
         new ForcedTrailerSubtitles(SectionMarkers.forcedTrailer), new ForcedTrailerSubtitles(SectionMarkers.intlForcedTrailer),
         new WaitState(SectionMarkers.preDummy), new ResumeState(SectionMarkers.resume), new TopMenuState(SectionMarkers.mainMenu),
         new FeatureIntroState(SectionMarkers.mainFeatureIntro), new PlaybackState(SectionMarkers.mainFeature), new VamPieceState(SectionMarkers.vam),
         new PlayAllState(SectionMarkers.vamPlayAll), new VamSequenceState(SectionMarkers.vamAutoPlay), new CopyrightPlaylistState(SectionMarkers.vamCopyright),
         new SubtitleOffState(SectionMarkers.postResumeDummy)};

      // The array order is the order App.proceed walks: from the current state it tries each later
      // valid state up to the one named MAIN_MENU, so moving an entry changes what first play
      // shows.
      for(int index = 0; index < states.length; ++index) {
         App.getInstance().addState(states[index]);
      }

      MenuManager menus = MenuManager.getInstance();
      menus.registerMenu(new ConfirmationScreen(), new OsiLayout(), new PlaybackMenuController());
      menus.registerMenu(new LoaderScreen(), new FoxAnimLayout(), new SplashAnimator());
      menus.registerMenu(new LanguageMenuScreen(), new LanguageLayout(), new LanguageSelect());
      menus.registerMenu(new MainMenuScreen(), new MainMenuLayout(), new FeaturedController());
      menus.registerMenu(new ResumeDialogScreen(), new ResumeLayout(), new ResumeMenuLite());
      menus.registerMenu(new TimelineMenu(), new TimelineLayout(), new DefaultTimelineControl());
      menus.registerMenu(new SceneSelectScreen(), new SceneSearchLayout(), new ChapterTimeline());
      menus.registerMenu(new AudioLanguageMenu(), new AudioLayout(), new AudioMenuScreen());
      menus.registerMenu(new SubtitleMenu2(), new SubtitleLayout(), new SubtitleMenuSimple());
      menus.registerMenu(new CommentaryMenu2(), new CommLayout(), new CommentaryDirectorMenu());
      menus.registerMenu(new CommentarySubtitlesMenu2(), new EmptyLayout(), new CommentarySubtitlesSubMenu());
      menus.registerMenu(new PopupMenuScreen(), new PopupLayout(), new PopupController());
      // Opened before App starts, so this menu is already registered and open when the first state
      // is entered.
      menus.openMenu(ScreenIds.CONFIRMATION, null, null);
      // With no current state, proceed enters the first valid state in the array, or MAIN_MENU if
      // none before it is valid.
      App.getInstance().start();
   }

   void onKey(KeyEvent e) {
      // C writes the current frame to a BMP file; a failed write is only printed, and the
      // simulator keeps running.
      if (e.getKeyCode() == KeyEvent.VK_C) {
         e.consume();
         try {
            this.capture();
         } catch (IOException ex) {
            ex.printStackTrace();
         }
      } else if (e.getKeyCode() == KeyEvent.VK_R) {
         // R flips the remote's visibility; closing the remote window only hides it as well, so R
         // can bring it back.
         e.consume();
         this.remoteWindow.setVisible(!this.remoteWindow.isVisible());
      }
   }

   File capture() throws IOException {
      // Full 1920x1080 whatever the window scale, and RGB without alpha: transparent parts of the
      // frame blend onto the image's starting black.
      BufferedImage image = new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_RGB);
      Graphics g = image.getGraphics();
      g.drawImage(Xlet.offscreenImage, 0, 0, null);
      g.dispose();
      // Named by the current time in milliseconds and written relative to the working directory.
      File file = new File(new StringBuffer("capture_").append(System.currentTimeMillis()).append(".bmp").toString());
      ImageIO.write(image, "bmp", file);
      return file;
   }

   /**
    * Rebuilds the Graphics kept in Xlet.screenGraphics and StatusLogger.graphics; it must run
    * again whenever scale changes, because the scale is fixed into the Graphics transform and
    * scaling an old one again would multiply the two factors.
    */
   private void applyScale() {
      if (Xlet.screenGraphics != null) {
         // The previous Graphics is released before it is replaced.
         Xlet.screenGraphics.dispose();
      }

      Xlet.screenGraphics = (Graphics2D)this.scene.getGraphics();
      // Src makes drawn pixels replace what is on the panel, alpha included, instead of blending
      // with it.
      Xlet.screenGraphics.setComposite(AlphaComposite.Src);
      Xlet.screenGraphics.scale(this.scale, this.scale);
      if (StatusLogger.graphics != null) {
         StatusLogger.graphics.dispose();
      }

      // Copied after the composite and scale are set, so StatusLogger draws with the same
      // transform and rule; the copy is remade with each rescale.
      StatusLogger.graphics = Xlet.screenGraphics.create();
   }

   private void buildRemote() {
      // Buttons are collected in on-screen order; press checks them in this order and acts on the
      // first that contains the click.
      Vector list = new Vector();
      // This button is also kept in its own field besides the list.
      this.playPauseButton = new PlayPauseButton(this, 10, 310, 90, 30);
      // Buttons built with only a width and height get their position through place.
      list.addElement(this.place(new QuitButton(this, "Quit", 90, 30), 10, 10));
      list.addElement(this.place(new WindowToggleButton(this, "Shortcuts", 90, 30), 105, 10));
      list.addElement(this.place(new DisabledButton(this, "Angle", 90, 30), 200, 10));
      list.addElement(new ControlButton(this, "Top Menu", KeyEvent.VK_T, 10, 50, 135, 30));
      list.addElement(new ControlButton(this, "Popup", KeyEvent.VK_O, 155, 50, 135, 30));
      list.addElement(new ControlButton(this, "Up", KeyEvent.VK_UP, 105, 90, 90, 30));
      list.addElement(new ControlButton(this, "Left", KeyEvent.VK_LEFT, 10, 130, 90, 30));
      list.addElement(new ControlButton(this, "OK", KeyEvent.VK_ENTER, 105, 130, 90, 30));
      list.addElement(new ControlButton(this, "Right", KeyEvent.VK_RIGHT, 200, 130, 90, 30));
      list.addElement(new ControlButton(this, "Down", KeyEvent.VK_DOWN, 105, 170, 90, 30));
      // The four colour buttons have no label; their colour stands in for it.
      list.addElement(new ControlButton(this, Color.red, KeyEvent.VK_L, 10, 220, 65, 25));
      list.addElement(new ControlButton(this, Color.green, KeyEvent.VK_I, 80, 220, 65, 25));
      list.addElement(new ControlButton(this, Color.yellow, KeyEvent.VK_K, 150, 220, 65, 25));
      list.addElement(new ControlButton(this, Color.blue, KeyEvent.VK_J, 220, 220, 65, 25));
      list.addElement(new ControlButton(this, "|<<", KeyEvent.VK_B, 10, 270, 65, 30));
      list.addElement(new PauseButton(this, "<<", KeyEvent.VK_PAGE_DOWN, 80, 270, 65, 30));
      list.addElement(new PauseButton(this, ">>", KeyEvent.VK_PAGE_UP, 150, 270, 65, 30));
      list.addElement(new ControlButton(this, ">>|", KeyEvent.VK_N, 220, 270, 65, 30));
      list.addElement(this.playPauseButton);
      list.addElement(new ControlButton(this, "Step-", KeyEvent.VK_D, 105, 310, 90, 30));
      list.addElement(new ControlButton(this, "Step+", KeyEvent.VK_F, 200, 310, 90, 30));
      list.addElement(new ControlButton(this, "Audio", KeyEvent.VK_A, 10, 360, 90, 30));
      list.addElement(new ControlButton(this, "Subtitle", KeyEvent.VK_S, 105, 360, 90, 30));
      list.addElement(new ControlButton(this, "Sub On/Off", KeyEvent.VK_X, 200, 360, 90, 30));
      list.addElement(new ControlButton(this, "End", KeyEvent.VK_COMMA, 10, 400, 90, 30));

      for(int digit = 0; digit < 10; ++digit) {
         // Five digit buttons to a row, 56 pixels apart, rows 40 apart: digit 7 lands at x = 10 +
         // 2*56 = 122, y = 450 + 1*40 = 490.
         list.addElement(new ControlButton(this, String.valueOf(digit), KeyEvent.VK_0 + digit, 10 + digit % 5 * 56, 450 + digit / 5 * 40, 50, 30));
      }

      list.addElement(this.place(new PlainButton(this, "Size", 65, 30), 10, 550));
      list.addElement(this.place(new ResizeButton(this, "1920x1080", 65, 30, new Dimension(1920, 1080)), 80, 550));
      list.addElement(this.place(new ResizeButton(this, "1280x720", 65, 30, new Dimension(1280, 720)), 150, 550));
      list.addElement(this.place(new ResizeButton(this, "960x540", 65, 30, new Dimension(960, 540)), 220, 550));
      // The array is fixed here and both paint and press read it, so a button not in the list is
      // neither drawn nor clickable.
      this.buttons = new ControlButton[list.size()];
      list.copyInto(this.buttons);
      this.remote = new Canvas() {
         public void paint(Graphics g) {
            for(int index = 0; index < Simulator.this.buttons.length; ++index) {
               Simulator.this.buttons[index].paint(g);
            }
         }
      };
      // 600 high fits the lowest row, the size buttons at y 550 that are 30 high.
      this.remote.setPreferredSize(new Dimension(300, 600));
      this.remote.addMouseListener(new MouseAdapter() {
         public void mousePressed(MouseEvent e) {
            Simulator.this.press(e.getX(), e.getY());
         }
      });
      this.remoteWindow = new Frame("Remote");
      this.remoteWindow.add(this.remote);
      this.remoteWindow.setResizable(false);
      this.remoteWindow.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            Simulator.this.remoteWindow.setVisible(false);
         }
      });
      this.remoteWindow.pack();
      // Placed against the right edge of the main window, level with its top.
      this.remoteWindow.setLocation(this.mainWindow.getX() + this.mainWindow.getWidth(), this.mainWindow.getY());
      this.remoteWindow.setVisible(true);
   }

   /**
    * Sets the position and returns the same button, so it can be built and placed inside one
    * addElement call.
    */
   private ControlButton place(ControlButton button, int x, int y) {
      button.x = x;
      button.y = y;
      return button;
   }

   /**
    * Only the first button containing the point is pressed, then the remote is redrawn; a click
    * that hits no button does nothing.
    */
   void press(int x, int y) {
      for(int index = 0; index < this.buttons.length; ++index) {
         if (this.buttons[index].contains(x, y)) {
            this.buttons[index].onPress();
            this.remote.repaint();
            return;
         }
      }
   }

   public void exit() {
      // The disc application is torn down first, before its windows go away and the VM exits.
      Xlet.destroy();
      // The shortcuts frame is disposed only while it is valid.
      if (this.shortcutsFrame.isValid()) {
         this.shortcutsFrame.disposeFrame();
      }

      this.remoteWindow.dispose();
      this.mainWindow.dispose();
      System.exit(0);
   }

   /**
    * The scale comes from the width alone, and the height only sizes the panel: 1280x720 gives
    * 1280/1920 = 0.667. The frame is packed to the new size before applyScale takes a fresh
    * Graphics from the panel, then the scene is repainted at that scale.
    */
   public void resize(int width, int height) {
      this.scale = (double)width / 1920.0D;
      this.scene.setPreferredSize(new Dimension(width, height));
      this.mainWindow.pack();
      this.applyScale();
      this.scene.repaint();
   }
}
