/*
 * Shows a brand image centred on a black full-screen canvas, then makes the menu current after a
 * set delay. The constructor makes the canvas current and starts a thread on itself, which sleeps
 * and then switches to the menu.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas showing the brand image; once the given milliseconds have passed it makes
 * the menu current.
 */
public class SplashScreen extends Canvas implements Runnable {
	private Display display;
	private MainMenu menu;
	private Image brandImage;
	private int duration;

	public SplashScreen(Display display, MainMenu menu, Image brandImage, int duration) {
		setFullScreenMode(true);
		this.display = display;
		this.menu = menu;
		this.brandImage = brandImage;
		this.duration = duration;
		display.setCurrent(this);
		// The thread starts only after the splash is current, so even a zero duration cannot leave
		// the splash showing over the menu.
		new Thread(this).start();
	}

	protected void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(brandImage, getWidth() / 2, getHeight() / 2, g.HCENTER | g.VCENTER);
	}

	public void run() {
		try {
			Thread.sleep(duration);
		} catch (InterruptedException e) {
		}
		// An interrupt cuts the wait short but still shows the menu.
		display.setCurrent(menu);
	}
}
