/*
 * Draws a carousel menu that shows one entry at a time and opens the chosen screen. LEFT and RIGHT
 * step a 1-based index through four parallel entries, with the icon and label arrays both read at
 * index - 1. FIRE builds a fresh game, highscore or about canvas and passes this menu so that
 * screen can return to it, or asks the midlet to exit.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenu extends Canvas {
	private Display display;
	private Pong midlet;
	private PongGame pongCanvas;
	private Highscore highscore;
	private About about;
	private int screenWidth;
	private int screenHeight;
	private int index;
	private static Font plainNormal;
	private static Font boldLarge;
	private String[] menu;
	private static int green;

	private static int posMenuX;
	private static int posMenuY;

	private Image icon[];
	private Image arrow[];
	private Image logo;

	public MainMenu(Pong midlet, Display display) {
		setFullScreenMode(true);
		this.midlet = midlet;

		this.display = display;

		icon = new Image[4];
		arrow = new Image[2];

		try {
			icon[0] = Image.createImage("/res/icons/play.png");
			icon[1] = Image.createImage("/res/icons/highScore.png");
			icon[2] = Image.createImage("/res/icons/about.png");
			icon[3] = Image.createImage("/res/icons/exit.png");

			arrow[0] = Image.createImage("/res/icons/tab_left.png");
			arrow[1] = Image.createImage("/res/icons/tab_right.png");

			logo = Image.createImage("/res/icons/logo.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

		screenWidth = getWidth();
		screenHeight = getHeight();
		plainNormal = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM);
		boldLarge = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_LARGE);

		// index runs from 1 to menu.length to match the FIRE switch cases, and paint subtracts one
		// to reach the arrays.
		index = 1;
		menu = new String[4];
		menu[0] = "Play";
		menu[1] = "Highscore";
		menu[2] = "About";
		menu[3] = "Exit";
		green = 0x00ff18;

		// The label sits 75 pixels below the screen centre, beneath the icon drawn centred there.
		posMenuX = screenWidth / 2;
		posMenuY = screenHeight / 2 + 75;
	}

	protected void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());

		g.drawImage(logo, getWidth() / 2, 5, g.HCENTER | g.TOP);
		g.drawImage(icon[index - 1], screenWidth / 2, screenHeight / 2,
				Graphics.VCENTER | Graphics.HCENTER);
		g.setColor(green);
		g.setFont(boldLarge);
		g.drawString(menu[index - 1], posMenuX, posMenuY, g.HCENTER | g.TOP);

		// Each arrow sits 5 pixels outside the label. For example, with a 60-pixel label on a
		// 240-pixel screen, the left arrow's right edge is at 120 - 30 - 5 = 85 and the right
		// arrow's left edge is at 155.
		g.drawImage(arrow[0], screenWidth / 2
				- (boldLarge.stringWidth(menu[index - 1])) / 2 - 5, posMenuY,
				g.TOP | g.RIGHT);

		g.drawImage(arrow[1], screenWidth / 2
				+ (boldLarge.stringWidth(menu[index - 1]) / 2) + 5, posMenuY,
				g.TOP | g.LEFT);
	}

	protected void keyPressed(int keyCode) {
		int key = getGameAction(keyCode);
		switch (key) {
		case LEFT:
			// Stepping left from the first entry wraps to the last, and stepping right from the
			// last wraps back to the first, so index stays within 1..4.
			if (index > 1)
				index--;
			else {
				index = menu.length;
			}
			repaint();
			break;

		case RIGHT:
			if (index < menu.length)
				index++;
			else {
				index = 1;
			}
			repaint();
			break;

		case FIRE:
			switch (index) {
			// Play
			case 1:
				pongCanvas = new PongGame(this, display);
				pongCanvas.start();
				System.gc();
				display.setCurrent(pongCanvas);
				break;
			// Highscore
			case 2:
				highscore = new Highscore(this, display);
				System.gc();
				display.setCurrent(highscore);
				break;
			// About
			case 3:
				about = new About(this, display);
				System.gc();
				display.setCurrent(about);
				break;
			// Exit
			case 4:
				midlet.exitMIDlet();
				break;
			}
			break;
		}
	}
}
