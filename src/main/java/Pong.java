import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Entry point; builds the main menu once and shows a 3000 ms splash in front of it on first start.
 */
public class Pong extends MIDlet {
	private static MainMenu mainMenu;
	private boolean isSplash;
	Display display;
	Image brandImage;

	public Pong() {
		display = Display.getDisplay(this);
		mainMenu = new MainMenu(this, display);
		isSplash = true;
	}

	public void startApp() {
		display = Display.getDisplay(this);
		if(isSplash){
			isSplash = false;
			try{
				brandImage = Image.createImage("/res/brand.png");
				// If the brand image fails to load, the menu is shown directly instead of the
				// splash.
				new SplashScreen(display, mainMenu, brandImage, 3000);
			} catch(IOException e){
				display.setCurrent(mainMenu);
				e.printStackTrace();
			}
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public void exitMIDlet() {
		destroyApp(false);
		notifyDestroyed();
	}
	
}
