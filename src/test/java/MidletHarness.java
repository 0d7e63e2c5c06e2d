import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator's headless mode inside this JVM (one MIDlet per test class, as
 * surefire forks a JVM for each) and presses its keys as a player would.
 */
public abstract class MidletHarness {
	/**
	 * Negative codes for the arrows, FIRE and the soft keys. Digit keys are passed as their chars,
	 * such as '2'.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
	/** The Engine thread's tick, in milliseconds */
	static final int TICK = 150;

	/**
	 * One MIDlet for all tests of a class, so each test starts where the last one left the
	 * screens.
	 */
	static AppMidlet midlet;

	/** Starts AppMidlet; jadLines, when given, become its MIDlet attributes. */
	static void startMidlet(String... jadLines) throws Exception {
		if (jadLines.length == 0) {
			// The system class loader lets the cast to AppMidlet below work; a class from another
			// loader would not cast.
			Headless.main(new String[] { "--usesystemclassloader", "AppMidlet" });
		} else {
			File jad = File.createTempFile("crossword", ".jad");
			jad.deleteOnExit();
			FileWriter out = new FileWriter(jad);
			for (String line : jadLines) {
				out.write(line + "\n");
			}
			out.close();
			// Each line of the temporary jad becomes a MIDlet attribute.
			Headless.main(new String[] { "--usesystemclassloader", "--propertiesjad", jad.getPath(), "AppMidlet" });
		}
		waitFor("the MIDlet to start", () -> MIDletBridge.getCurrentMIDlet() instanceof AppMidlet);
		midlet = (AppMidlet) MIDletBridge.getCurrentMIDlet();
		waitFor("the splash", () -> midlet.m_Display.getCurrent() == midlet.m_Engine);
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Each wait fails after 10 seconds, polling every 10 ms.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	static Displayable current() {
		return midlet.m_Display.getCurrent();
	}

	/** Waits until a MenuCanvas screen with this title is shown, and returns it. */
	static MenuCanvas screen(String title) throws Exception {
		waitFor("the screen " + title, () -> current() instanceof MenuCanvas && title.equals(((MenuCanvas) current()).title));
		return (MenuCanvas) current();
	}

	static CrosswordScreen board() throws Exception {
		waitFor("the board", () -> current() == midlet.m_Main.board);
		return midlet.m_Main.board;
	}

	/** Presses and releases a key on the current screen, in turn with its paints as a device does. */
	static void press(int key) throws Exception {
		// Only a MenuCanvas can be pressed; on a Form the cast throws.
		MenuCanvas canvas = (MenuCanvas) current();
		// callSerially runs after the paints already queued, so each key acts on the screen as
		// last drawn.
		onEventThread(() -> {
			canvas.keyPressed(key);
			canvas.keyReleased(key);
		});
	}

	static void onEventThread(Runnable keys) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		midlet.m_Display.callSerially(() -> {
			keys.run();
			done.countDown();
		});
		assertTrue("the key was handled", done.await(10, TimeUnit.SECONDS));
	}

	static void press(int key, int times) throws Exception {
		for (int i = 0; i < times; i++) {
			press(key);
		}
	}

	/** The first key on the splash unless the activation form shows, then Test Trial: the main menu. */
	static ListScreen openMainMenu() throws Exception {
		// When the form already shows, as after register, the splash key is skipped.
		if (!(current() instanceof Form)) {
			onEventThread(() -> midlet.m_Engine.keyPressed('5'));
			waitFor("the activation form", () -> current() instanceof Form);
		}
		midlet.m_Main.activationForm.commandAction(midlet.m_Main.activationForm.trialCommand, null);
		return (ListScreen) screen("CROSSWORD PUZZLE");
	}

	/** From the main menu: START, then crossword 1. */
	static CrosswordScreen openCrosswordOne() throws Exception {
		press(FIRE);
		screen("CROSSWORDS");
		press(FIRE);
		return board();
	}

	/** Holds an arrow on the board until the cursor has moved one cell. */
	static void step(CrosswordScreen board, int arrow) throws Exception {
		int before = cursor(board);
		onEventThread(() -> board.keyPressed(arrow));
		// Held arrows move the board once a tick, so the release waits for the first move.
		waitFor("the cursor to move", () -> cursor(board) != before);
		onEventThread(() -> board.keyReleased(arrow));
	}

	/** Holds an arrow for this many Engine ticks, as the board, a clue and HELP move once a tick. */
	static void hold(MenuCanvas canvas, int arrow, int ticks) throws Exception {
		onEventThread(() -> canvas.keyPressed(arrow));
		Thread.sleep(TICK * ticks);
		onEventThread(() -> canvas.keyReleased(arrow));
		// One more tick lets the last move show before the next step.
		Thread.sleep(TICK);
	}

	static int cursor(CrosswordScreen board) throws Exception {
		// 100 * row + column, e.g. row 9, column 8 gives 908; this holds while columns stay below
		// 100.
		return 100 * (Integer) field(board, "selectedRow") + (Integer) field(board, "selectedCol");
	}

	/** Opens the board's Menu and chooses its entry at this index (1 Main Menu .. 6 Save). */
	static void chooseFromMenu(int index) throws Exception {
		press(LEFT_SOFT);
		// Counts from the first entry, so the board menu must open on Main Menu.
		press(DOWN, index - 1);
		press(FIRE);
	}

	/** What Save writes of the player's letters, row by row. */
	static String[] savedRows() {
		// Split drops trailing empty strings, so a save ending in | gives no empty last row.
		return RecordStoreHelper.readStringRecord("Cevaplar").split("\\|");
	}

	/** The texts a ReaderCanvas shows. */
	static String text(MenuCanvas reader) throws Exception {
		StringBuffer text = new StringBuffer();
		Vector items = (Vector) field(reader, "items");
		for (int i = 0; i < items.size(); i++) {
			// Each value is followed by \n, so a one-item screen gives "text\n".
			text.append(((ItemData) items.elementAt(i)).value).append('\n');
		}
		return text.toString();
	}

	static Object field(Object owner, String name) throws Exception {
		// Only fields declared by the object's own class are found, not inherited ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
