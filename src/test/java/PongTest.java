import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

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
	private static final int LEFT = -3;
	private static final int RIGHT = -4;
	private static final int FIRE = -5;

	private MIDlet pong;

	@Before
	public void startPong() {
		Headless.main(new String[] { "--usesystemclassloader", "Pong" });
		pong = MIDletBridge.getCurrentMIDlet();
	}

	@Test
	public void startShowsTheSplashThenTheMenu() throws Exception {
		waitFor(() -> current() instanceof SplashScreen, 1000);
		Thread.sleep(2000);
		assertTrue(current() instanceof SplashScreen);
		waitFor(() -> current() instanceof MainMenu, 3000);
	}

	@Test
	public void menuWrapsRoundAndOpensHighscoreAndAbout() throws Exception {
		MainMenu menu = toMenu();
		press(LEFT);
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
		RecordStore rms = RecordStore.openRecordStore("highscore", false);
		assertEquals("0", new String(rms.getRecord(1)));
		rms.setRecord(1, "70".getBytes(), 0, 2);
		rms.closeRecordStore();
		press(FIRE);
		press(FIRE);
		waitFor(() -> current() instanceof Highscore && get(current(), "currentScore").equals(70), 1000);
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		toMenu();
		press(LEFT);
		press(FIRE);
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != pong, 2000);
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

	private static Object get(Object object, String name) {
		try {
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(object);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
