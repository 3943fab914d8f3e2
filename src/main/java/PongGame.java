import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 * Game canvas driven by its own thread; each loop tick moves, checks collisions and draws one
 * frame.
 */
public class PongGame extends GameCanvas implements Runnable {
	private Display display;
	private MainMenu mainMenu;
	private int sleepTime = 20;
	private volatile boolean isPlaying = true;

	private Image ballImg; // Ball Image
	private Sprite ballSprite; // sprite used for ball detection
	private int ballX = getWidth() / 2;
	/**
	 * Both start values are overwritten by restart before the first frame.
	 */
	private int ballY = getWidth() / 2;
	private int minutes = 5;
	private int seconds = 0;
	private int counter;
	/**
	 * counter counts loop ticks toward one clock second; counter2 counts clock seconds at the
	 * current speed.
	 */
	private int counter2; // Counting number in minute and second

	// Ball velocity
	private int ballXVel = 2;
	private int ballYVel = 1;

	// 0: moving up-left
	// 1: moving up-right
	// 2: moving down-right
	// 3: moving down-left
	// Ball direction - randomly generated
	private int ballDirection = 1;

	// Storing paddle and obstacle images
	private Image padImgHero;
	private Image padImgAI;
	private Image obstacle1;
	private Image obstacle2;

	// Hero Paddle information
	private Sprite padSprite;
	private int padX = 10;
	private int padY = getHeight() / 2;
	private static final int padYVel = 2;

	// Enemy paddle information
	private Sprite AISprite;
	private int AIX = getWidth() - 10;
	private int AIY = getHeight() / 2;
	private static final int AIYVel = 2;
	/**
	 * Column the ball must pass before the AI paddle follows it; chosen again each frame.
	 */
	private int actX;

	/**
	 * Current score
	 * */
	private int score = 0;
	private int enemyScore = 0;

	/**
	 * Random generator
	 * */
	private Random random;

	/**
	 * Constructor 
	 * */
	public PongGame(MainMenu mainMenu, Display display) {
		super(false);
		this.mainMenu = mainMenu;
		this.display = display;
		setFullScreenMode(true);
		counter2 = 0;
		counter = 0;
		random = new Random();
	}

	/**
	 * when the thread begins 
	 * continuously updating the view with
	 * a time delay between updates
	 * */
	public void run() {
		// The loop ends when the game is over or the right soft key leaves it for the menu.
		while (isPlaying) {
			updateScreen(this.getGraphics());
			try {
				Thread.sleep(sleepTime);
			} catch (Exception e) {
			}
			counter++;
			// One clock second is 50 ticks at 20 ms, 100 at 10 ms and 200 at 5 ms, about one real
			// second each at sleep length alone; after 30 clock seconds the sleep is halved and
			// the ball moves faster.
			switch (sleepTime) {
			case 20:
				if (counter == 50) {
					waktu();
					if (counter2 == 30) {
						sleepTime = 10;
						counter = 0;
						counter2 = 0;
					}
				}
				break;

			case 10:
				if (counter == 100) {
					waktu();
					if (counter2 == 30) {
						sleepTime = 5;
						counter = 0;
						counter2 = 0;
					}
				}
				break;

			case 5:
				// 5 ms is the fastest step, so counter2 is no longer checked here.
				if (counter == 200)
					waktu();
				break;
			}
		}
	}

	/**
	 * Load images and start the game thread
	 * */
	public void start() {
		try {
			ballImg = Image.createImage("/res/ball.png");
			padImgHero = Image.createImage("/res/padHero.png");
			padImgAI = Image.createImage("/res/padEnemy.png");
			obstacle1 = obstacle2 = Image.createImage("/res/obstacle.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		/**
		 * create ball sprite
		 * add a collision rectangel  
		 * and set center of sprite to pixel 2,2
		 * */
		ballSprite = new Sprite(ballImg, 3, 3);
		ballSprite.defineCollisionRectangle(0, 0, 3, 3);
		ballSprite.defineReferencePixel(2, 2);

		/**
		 * for hero paddle sprite
		 * hero paddle vertically centered on left side
		 * */
		padSprite = new Sprite(padImgHero, 5, 20);
		// The reference pixel sits at half the 20-pixel height, so padY is the paddle's vertical
		// centre.
		padSprite.defineReferencePixel(1, 10);
		padSprite.setRefPixelPosition(padX, padY);

		/**
		 * AI paddle vertically centered on right side
		 * */
		AISprite = new Sprite(padImgAI, 5, 20);
		AISprite.defineReferencePixel(3, 10);
		AISprite.setRefPixelPosition(AIX, AIY);

		//start the game
		restart();

		Thread runner = new Thread(this);
		runner.start();
	}

	/**
	 * Restart game, set ball at at center
	 * adjust paddle position
	 * */
	private void restart() {
		// Each point scored resets the speed back to 20 ms, so the speed-up starts over.
		sleepTime = 20;
		counter2 = 0;
		counter = 0;
		ballX = getWidth() / 2;
		ballY = getHeight() / 2;
		// The restart direction is random and replaces any direction set just before the call.
		ballDirection = random.nextInt(4);
		padY = getHeight() / 2;
		AIY = getHeight() / 2;
	}

	/**
	 *	create background: black with obstacles
	 * */
	private void createBackground(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(obstacle1, getWidth() / 2, getHeight() / 4, g.HCENTER | g.VCENTER);
		g.drawImage(obstacle2, getWidth() / 2, getHeight() * 3 / 4, g.HCENTER | g.VCENTER);
	}
	
	
	/**
	 * update screen: Creating the objects
	 * */
	private void updateScreen(Graphics g) {
		// Ball and paddles are moved and tested before their sprites are placed, so collisions are
		// checked against last frame's sprite positions.
		createBackground(g);
		createScoreBoard(g);
		moveBall();
		movePad();
		moveAI();
		hitHero();
		hitEnemy();
		hitObstacle();
		ballSprite.setRefPixelPosition(ballX, ballY);
		padSprite.setRefPixelPosition(padX, padY);
		AISprite.setRefPixelPosition(AIX, AIY);
		ballSprite.paint(g);
		padSprite.paint(g);
		AISprite.paint(g);
		flushGraphics();
	}

	/**
	 * move ball according to velocity 
	 * reset direction, if it hit a wall
	 * add score, if it passes the left or right side
	 * */
	private void moveBall() {
		// move ball based on ball direction
		switch (ballDirection) {
		//Direction: moving up-left
		case 0:
			ballX -= ballXVel;
			ballY -= ballYVel;
			break;
		//Direction: moving up-right
		case 1:
			ballX += ballXVel;
			ballY -= ballYVel;
			break;
		//Direction: moving down-right
		case 2:
			ballX += ballXVel;
			ballY += ballYVel;
			break;
		//Direction: moving down-left
		case 3:
			ballX -= ballXVel;
			ballY += ballYVel;
			break;
		}

		// Change ball direction if it hit a side of screen
		//Direction: moving up-left
		if (ballDirection == 0 && ballX < 0) {
			ballDirection = 1;
			enemyScore++;
			restart();
			return;
		} else if (ballDirection == 0 && ballY < 0){
			ballDirection = 3;
		} else if (ballDirection == 1 && ballY < 0){
			ballDirection = 2;
		} else if (ballDirection == 1 && ballX > getWidth()) {
			ballDirection = 0;
			score++;
			restart();
			return;
		} else if (ballDirection == 2 && ballY > getHeight()){
			ballDirection = 1;
		} else if (ballDirection == 2 && ballX > getWidth()) {
			ballDirection = 3;
			score++;
			restart();
			return;
		} else if (ballDirection == 3 && ballY > getHeight()){
			ballDirection = 0;
		} else if (ballDirection == 3 && ballX < 0) {
			ballDirection = 2;
			enemyScore++;
			restart();
			return;
		}
	}

	/**
	 * change ball's direction if it collide the hero's paddle
	 * */
	private void hitHero() {
		// Hero left paddle
		if (ballDirection == 0 && ballSprite.collidesWith(padSprite, false)) {
			ballDirection = 1;
			// The 5-pixel push moves the ball clear of the paddle so it is not caught again on the
			// next frame.
			ballX += 5;
			return;
		}
		if (ballDirection == 3 && ballSprite.collidesWith(padSprite, false)) {
			ballDirection = 2;
			ballX += 5;
			return;
		}
	}

	/**
	 * change ball's direction if it collide the AI's paddle
	 * */
	private void hitEnemy() {
		// Enemy paddle
		if (ballDirection == 1 && ballSprite.collidesWith(AISprite, false)) {
			ballDirection = 0;
			ballX -= 5;
			return;
		}
		if (ballDirection == 2 && ballSprite.collidesWith(AISprite, false)) {
			ballDirection = 3;
			ballX -= 5;
			return;
		}
	}

	/**
	 * change ball's direction if it hit the obstacle
	 * */
	private void hitObstacle() {
		// Both obstacles use the same image, placed with its centre at a quarter and three
		// quarters of the height; a hit reverses only the horizontal direction.
		if (ballDirection == 0
				&& ballSprite.collidesWith(obstacle1,
						getWidth() / 2 - obstacle1.getWidth() / 2,
						getHeight() / 4 - obstacle1.getHeight() / 2, false)) {
			ballX += 5;
			ballDirection = 1;
			return;
		}
		if (ballDirection == 3
				&& ballSprite.collidesWith(obstacle1,
						getWidth() / 2 - obstacle1.getWidth() / 2,
						getHeight() / 4 - obstacle1.getHeight() / 2, false)) {
			ballX += 5;
			ballDirection = 2;
			return;
		}
		if (ballDirection == 1
				&& ballSprite.collidesWith(obstacle1,
						getWidth() / 2 - obstacle1.getWidth() / 2,
						getHeight() / 4 - obstacle1.getHeight() / 2, false)) {
			ballX -= 5;
			ballDirection = 0;
			return;
		}
		if (ballDirection == 2
				&& ballSprite.collidesWith(obstacle1,
						getWidth() / 2 - obstacle1.getWidth() / 2,
						getHeight() / 4 - obstacle1.getHeight() / 2, false)) {
			ballX -= 5;
			ballDirection = 3;
			return;
		}
		if (ballDirection == 0
				&& ballSprite.collidesWith(obstacle2,
						getWidth() / 2 - obstacle2.getWidth() / 2,
						getHeight() * 3 / 4 - obstacle2.getHeight() / 2, false)) {
			ballX += 5;
			ballDirection = 1;
			return;
		}
		if (ballDirection == 3
				&& ballSprite.collidesWith(obstacle2,
						getWidth() / 2 - obstacle2.getWidth() / 2,
						getHeight() * 3 / 4 - obstacle2.getHeight() / 2, false)) {
			ballX += 5;
			ballDirection = 2;
			return;
		}
		if (ballDirection == 1
				&& ballSprite.collidesWith(obstacle2,
						getWidth() / 2 - obstacle2.getWidth() / 2,
						getHeight() * 3 / 4 - obstacle2.getHeight() / 2, false)) {
			ballX -= 5;
			ballDirection = 0;
			return;
		}
		if (ballDirection == 2
				&& ballSprite.collidesWith(obstacle2,
						getWidth() / 2 - obstacle2.getWidth() / 2,
						getHeight() * 3 / 4 - obstacle2.getHeight() / 2, false)) {
			ballX -= 5;
			ballDirection = 3;
			return;
		}
	}

	private void movePad() {
		int keyState = getKeyStates();
		// Up takes priority over down, and travel stops once the paddle centre is half a paddle
		// height from an edge.
		if ((keyState & UP_PRESSED) != 0 && padY > padSprite.getHeight() / 2)
			padY -= padYVel;
		else if ((keyState & DOWN_PRESSED) != 0
				&& padY < getHeight() - padSprite.getHeight() / 2)
			padY += padYVel;
	}

	private void moveAI() {
		// Threshold is a third of the width plus a random offset below one eighth of it; on a
		// 240-pixel screen that is 80 to 109.
		actX = (getWidth() / 3 + (Math.abs(random.nextInt()
				% (getWidth() / 8))));

		// Move AI paddle if ball passes
		// Move up
		if (ballY < AIY && ballX > actX && AIY > AISprite.getHeight() / 2) {
			AIY -= AIYVel;
		}
		// Move down
		if (ballY > AIY && ballX > actX
				&& AIY < getHeight() - AISprite.getHeight() / 2) {
			AIY += AIYVel;
		}
	}

	private void createScoreBoard(Graphics g) {
		g.setColor(0xffffff);
		g.drawString(score + " - " + enemyScore, 5, 20, Graphics.TOP | Graphics.LEFT);
		if (seconds > 9) {
			// The minutes field is always given a leading zero, which fits the single-digit range
			// starting from 5.
			g.drawString("0" + String.valueOf(minutes) + ":" + String.valueOf(seconds), getWidth()- 5, 20, Graphics.TOP | Graphics.RIGHT);
		} else {
			g.drawString("0" + String.valueOf(minutes) + ":0"+ String.valueOf(seconds), getWidth() - 5, 20, Graphics.TOP | Graphics.RIGHT);
		}

	}

	protected void keyPressed(int keyCode) {
		// right soft key goes back to the menu
		if (keyCode == -7) {
			isPlaying = false;
			System.gc();
			display.setCurrent(mainMenu);
		}
	}

	/*** Gameover*/
	private void gameover() {
		isPlaying = false;
		// Passes the score difference; the game-over screen turns zero or a negative value into 0.
		Gameover gameover = new Gameover(mainMenu, display, score - enemyScore);
		display.setCurrent(gameover);
		System.gc();
	}

	/**
	 * Counts the clock down one second and ends the game at 0:00.
	 */
	private void waktu() {
		counter = 0;
		counter2++;
		if (seconds > 0)
			seconds--;
		else {
			seconds = 59;
			minutes--;
		}

		if (minutes == 0 && seconds == 0) {
			gameover();
		}
	}
}
