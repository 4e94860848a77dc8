/*
 * MIDlet entry point that loads a bitmap font, keeps a static reference to itself for quit(), and
 * sends every screen change through setScreen. setScreen records the new state and hands the
 * matching Displayable to the Display. startApp shows the splash canvas. The other screens come
 * from mainMenu and screens, which start as null and must be assigned before setScreen is asked
 * for any state other than SCREEN_SPLASH.
 */
package rats;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Application extends MIDlet {

	public SoundPlayer sound = new SoundPlayer("/wav/", "audio/x-wav", 5);
	private static Application instance;
	public RecordStorage storage = new RecordStorage();

	private SplashCanvas canvas = new SplashCanvas(this);
	public MainMenu mainMenu = null;
	public MenuCanvas screens = null;

	public int state = 0;

	public ImageLoader images = null;
	public BitmapFont font = null;

	public Application() {
		// If the font image cannot be loaded, the exception is swallowed and font stays null.
		// Drawing that goes through app.font, such as TextScreen in bitmap mode, depends on this
		// load succeeding.
		try {
			Image img = Image.createImage(GameConstants.systemImagePath
					+ "font.png");
			font = new BitmapFont(img, GameConstants.CHARSET, 8, 10,
					GameConstants.CHAR_WIDTHS);
		} catch (Exception ex) {
		}

		// quit() reaches the running MIDlet through this static reference and clears it
		// afterwards.
		instance = this;
	}

	public void startApp() {
		setScreen(GameConstants.SCREEN_SPLASH);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public static void quit() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
	}

	public void setScreen(int screen) {
		// This must run before state is overwritten. Leaving SCREEN_PUBLISH for SCREEN_TEXT drops
		// the popup's publishMenu reference.
		if (state == GameConstants.SCREEN_PUBLISH && screen == GameConstants.SCREEN_TEXT) {
			screens.popup.publishMenu = null;
		}

		state = screen;

		if (screen == GameConstants.SCREEN_SPLASH) {
			Display.getDisplay(this).setCurrent(canvas);
		} else if (screen == GameConstants.SCREEN_MENU) {
			// running is set true whenever the menu canvas is shown and false when SCREEN_GAME
			// hands the display to mainMenu.
			screens.running = true;
			screens.refreshState();
			Display.getDisplay(this).setCurrent(screens);
		} else if (screen == GameConstants.SCREEN_SETTINGS) {
			// A pending load copies the stored bytes into mainMenu before settings appear.
			// getData() returns whatever RecordStorage last read or was given, or null if neither
			// has happened.
			if (mainMenu.pendingLoad) {
				mainMenu.restoreData(storage.getData());
			}
			Display.getDisplay(this).setCurrent(screens.settings);
		} else if (screen == GameConstants.SCREEN_TEXT) {
			Display.getDisplay(this).setCurrent(screens.popup);
		} else if (screen == GameConstants.SCREEN_RECORDS) {
			Display.getDisplay(this).setCurrent(screens.popup);
		} else if (screen == GameConstants.SCREEN_GAME) {
			screens.running = false;
			Display.getDisplay(this).setCurrent(mainMenu);
		} else if (screen == GameConstants.SCREEN_PUBLISH) {
			// SCREEN_PUBLISH and SCREEN_PUBLISH_FORM both need screens.popup.publishMenu to be set
			// before the switch.
			Display.getDisplay(this).setCurrent(screens.popup.publishMenu);
		} else if (screen == GameConstants.SCREEN_PUBLISH_FORM) {
			Display.getDisplay(this).setCurrent(screens.popup.publishMenu.next);
		}
	}
}
