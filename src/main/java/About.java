/*
 * Shows a static credits screen on a black background and, when FIRE is pressed, hands the display
 * back to the menu it was given.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class About extends Canvas {
	private MainMenu menu;
	private Display display;

	public About(MainMenu menu, Display display) {
		this.menu = menu;
		this.display = display;
		setFullScreenMode(true);
	}

	protected void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xEAFF00);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_LARGE));
		g.drawString("Pong v 1.0", getWidth() / 2, getHeight() / 2,
				g.HCENTER | g.BOTTOM);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM));
		g.drawString("Copyright © 2012 Sample Studio", getWidth() / 2,
				getHeight() / 2 + 10, g.HCENTER | g.TOP);
		g.setColor(0xffffff);
		g.drawString("Press FIRE to back to menu", getWidth() / 2,
				getHeight() - 5, g.HCENTER | g.BOTTOM);
	}

	protected void keyPressed(int keyCode) {
		// Raw key codes are mapped to game actions so FIRE works whichever physical key the device
		// assigns to it; every other key is ignored.
		int key = getGameAction(keyCode);
		switch (key) {
		case FIRE:
			display.setCurrent(menu);
			break;
		}
	}
	
}
