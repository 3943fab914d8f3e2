/*
 * Drives the Pong MIDlet end to end through MicroEmulator's headless runner. Each test starts the
 * MIDlet afresh, sends key events through its display access and checks which Displayable is
 * current. Private fields of the screens are read and written by reflection, both to observe game
 * state and to shorten the game clock. The app runs on its own threads, so checks that wait on a
 * screen change poll with waitFor under a deadline, and press sleeps after each key.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real Pong MIDlet headless in MicroEmulator for each test, with a new in-memory
 * record store, and plays it with the default device's key codes.
 */
public class PongTest {
	private static final int UP = -1;
	private static final int DOWN = -2;
	private static final int LEFT = -3;
	private static final int RIGHT = -4;
	private static final int FIRE = -5;
	private static final int RIGHT_SOFT = -7;

	private MIDlet pong;

	@Before
	public void startPong() {
		// Loading the MIDlet through the system class loader lets the test's instanceof checks and
		// casts match the game's own classes.
		Headless.main(new String[] { "--usesystemclassloader", "Pong" });
		pong = MIDletBridge.getCurrentMIDlet();
	}

	@Test
	public void startShowsTheSplashThenTheMenu() throws Exception {
		waitFor(() -> current() instanceof SplashScreen, 1000);
		Thread.sleep(2000);
		// The splash is still current two seconds in, so its delay is longer than that; toMenu
		// then allows up to five seconds.
		assertTrue(current() instanceof SplashScreen);
		MainMenu menu = toMenu();
		// A pause and resume, as when the window is minimised and restored, keeps the menu.
		MIDletBridge.getMIDletAccess(pong).pauseApp();
		MIDletBridge.getMIDletAccess(pong).startApp();
		Thread.sleep(200);
		assertEquals(menu, current());
	}

	@Test
	public void menuWrapsRoundAndOpensHighscoreAndAbout() throws Exception {
		MainMenu menu = toMenu();
		press(LEFT);
		// Left from the starting entry lands on 4 and right from 4 wraps to 1, so the entries run
		// 1 to 4: two rights reach 3 (About), and in the other tests one right reaches 2
		// (Highscore) and one left reaches 4 (exit).
		assertEquals(4, get(menu, "index"));
		press(RIGHT);
		assertEquals(1, get(menu, "index"));
		press(RIGHT);
		press(FIRE);
		waitFor(() -> current() instanceof Highscore, 1000);
		press(FIRE);
		waitFor(() -> current() == menu, 1000);
		press(RIGHT);
		press(FIRE);
		waitFor(() -> current() instanceof About, 1000);
		press(FIRE);
		waitFor(() -> current() == menu, 1000);
	}

	@Test
	public void highscoreShowsRecordOneAndSeedsAnEmptyStore() throws Exception {
		toMenu();
		press(RIGHT);
		press(FIRE);
		waitFor(() -> current() instanceof Highscore, 1000);
		assertEquals(0, get(current(), "currentScore"));
		// Opening Highscore on an empty store seeds record 1 with "0".
		assertEquals("0", recordOne());
		RecordStore rms = RecordStore.openRecordStore("highscore", false);
		rms.setRecord(1, "70".getBytes(), 0, 2);
		rms.closeRecordStore();
		// Back to the menu, whose index is still 2, then Highscore again; the score then reads 70,
		// so the record is read each time the screen opens.
		press(FIRE);
		press(FIRE);
		waitFor(() -> current() instanceof Highscore && get(current(), "currentScore").equals(70), 1000);
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		toMenu();
		press(LEFT);
		press(FIRE);
		// Exit is seen as the emulator no longer reporting this MIDlet as current.
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != pong, 2000);
	}

	@Test
	public void playMovesTheBallAndThePlayersPaddle() throws Exception {
		toMenu();
		PongGame game = play();
		// Read right after play starts, this is the paddle's centre position.
		int center = (Integer) get(game, "padY");
		Object ballX = get(game, "ballX");
		waitFor(() -> !get(game, "ballX").equals(ballX), 1000);
		// A point scored puts the paddle back at the centre, so only a key moves it past it.
		MIDletBridge.getMIDletAccess(pong).getDisplayAccess().keyPressed(UP);
		waitFor(() -> (Integer) get(game, "padY") < center, 1000);
		MIDletBridge.getMIDletAccess(pong).getDisplayAccess().keyReleased(UP);
		MIDletBridge.getMIDletAccess(pong).getDisplayAccess().keyPressed(DOWN);
		// The longer deadline covers the paddle travelling back down past the centre from above
		// it.
		waitFor(() -> (Integer) get(game, "padY") > center, 2000);
	}

	@Test
	public void rightSoftKeyLeavesTheGameStopped() throws Exception {
		MainMenu menu = toMenu();
		PongGame game = play();
		press(RIGHT_SOFT);
		waitFor(() -> current() == menu, 1000);
		assertStopped(game);
	}

	@Test
	public void clockAtZeroShowsGameoverAndStoresTheScore() throws Exception {
		MainMenu menu = toMenu();
		PongGame game = play();
		set(game, "score", 5);
		set(game, "seconds", 1);
		set(game, "minutes", 0);
		// A point scored sets the tick counter back, so the clock's last second is brought near too.
		set(game, "counter", 49);
		waitFor(() -> current() instanceof Gameover, 5000);
		assertStopped(game);
		// The enemy may score before the clock runs out, so the expected value comes from the
		// final fields: 5 to 0 gives 50.
		int expected = ((Integer) get(game, "score") - (Integer) get(game, "enemyScore")) * 10;
		assertEquals(expected, get(current(), "score"));
		// Each test has a new store, so any positive score beats the seeded 0.
		assertEquals(true, get(current(), "getHighscore"));
		assertEquals(String.valueOf(expected), recordOne());
		press(FIRE);
		waitFor(() -> current() == menu, 1000);
	}

	@Test
	public void gameoverCountsOnlyAPositiveDifferenceAndKeepsATiedRecord() throws Exception {
		MainMenu menu = toMenu();
		Display display = Display.getDisplay(pong);
		Gameover gameover = new Gameover(menu, display, 0);
		assertEquals(0, get(gameover, "score"));
		assertEquals(false, get(gameover, "getHighscore"));
		// A difference of 3 gives 30, which becomes the stored record.
		assertEquals(30, get(new Gameover(menu, display, 3), "score"));
		gameover = new Gameover(menu, display, 3);
		// A second 30 only ties the record, so it is not a new highscore and record 1 stays "30".
		assertEquals(false, get(gameover, "getHighscore"));
		assertEquals("30", recordOne());
	}

	private PongGame play() throws Exception {
		press(FIRE);
		waitFor(() -> current() instanceof PongGame, 1000);
		return (PongGame) current();
	}

	private void assertStopped(PongGame game) throws Exception {
		// The first pause lets a frame already under way finish, and the ball must then keep still
		// for 300 ms.
		Thread.sleep(100);
		Object ballX = get(game, "ballX");
		Thread.sleep(300);
		assertEquals(ballX, get(game, "ballX"));
	}

	private static String recordOne() throws Exception {
		// Opening with false fails if the store has not been created yet.
		RecordStore rms = RecordStore.openRecordStore("highscore", false);
		String record = new String(rms.getRecord(1));
		rms.closeRecordStore();
		return record;
	}

	private MainMenu toMenu() throws Exception {
		waitFor(() -> current() instanceof MainMenu, 5000);
		return (MainMenu) current();
	}

	private Displayable current() {
		return MIDletBridge.getMIDletAccess(pong).getDisplayAccess().getCurrent();
	}

	/** Presses and releases a key, then lets the event thread handle both. */
	private void press(int key) throws Exception {
		MIDletBridge.getMIDletAccess(pong).getDisplayAccess().keyPressed(key);
		MIDletBridge.getMIDletAccess(pong).getDisplayAccess().keyReleased(key);
		Thread.sleep(100);
	}

	private static Object get(Object object, String name) throws Exception {
		// getDeclaredField looks only at fields declared on the runtime class itself, not
		// inherited ones.
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	private static void set(Object object, String name, int value) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.setInt(object, value);
	}

	private static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			// The condition is checked before the deadline, so one that already holds passes at
			// once.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
