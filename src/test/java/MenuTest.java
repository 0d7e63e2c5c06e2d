/*
 * Starts the game once for the class, and before each test reaches the main menu through Test
 * Trial and moves the selection back to START. The tests check the menu's entries, its memory of
 * the last choice, HELP and ABOUT scrolling, the list of 49 crosswords with its trial warning, and
 * CONTINUE with nothing saved. The last test builds a ListScreen directly and checks its bounds
 * and drawing without pressing any keys.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 6, 7 and 8, and CONTINUE with nothing saved: each from Test Trial's main menu. */
public class MenuTest extends MidletHarness {
	ListScreen mainMenu;

	@BeforeClass
	public static void start() throws Exception {
		startMidlet();
	}

	@Before
	public void testTrial() throws Exception {
		mainMenu = openMainMenu();
		// the menu reopens on the last test's choice
		press(UP, 4);
	}

	@Test
	public void job6MainMenuMovesChoosesAndReopensOnTheLastChoice() throws Exception {
		// names appends a space after each name, hence the trailing one.
		assertEquals("START CONTINUE HELP ABOUT EXIT ", names(mainMenu));
		// Three DOWNs reach ABOUT at index 3, and one UP goes back to HELP at 2.
		press(DOWN, 3);
		press(UP);
		assertEquals(2, mainMenu.getSelectedIndex());
		press(FIRE);
		screen("HELP");
		press(RIGHT_SOFT);
		ListScreen reopened = (ListScreen) screen("CROSSWORD PUZZLE");
		assertEquals(2, reopened.getSelectedIndex());
		// On the main menu RIGHT_SOFT chooses the selected entry, as FIRE does.
		press(DOWN);
		press(RIGHT_SOFT);
		screen("ABOUT");
	}

	@Test
	public void job7HelpAndAboutScrollAndGoBack() throws Exception {
		press(DOWN, 2);
		press(FIRE);
		MenuCanvas help = screen("HELP");
		assertTrue(text(help).startsWith("Navigate around the crossword board"));
		hold(help, DOWN, 4);
		// HELP's scrollOffset goes negative as the text moves up the screen.
		int scrolled = ((ReaderCanvas) help).scrollOffset;
		assertTrue("HELP scrolls down", scrolled < 0);
		hold(help, UP, 2);
		assertTrue("HELP scrolls up", ((ReaderCanvas) help).scrollOffset > scrolled);
		press(RIGHT_SOFT);
		screen("CROSSWORD PUZZLE");
		press(DOWN);
		press(FIRE);
		MenuCanvas about = screen("ABOUT");
		assertTrue(text(about).startsWith("Crossword Puzzle, Version: 1.0"));
		press(RIGHT_SOFT);
		screen("CROSSWORD PUZZLE");
	}

	@Test
	public void job8CrosswordListScrollsAndTheTrialWarnsBeyondCrosswordOne() throws Exception {
		press(FIRE);
		ListScreen list = (ListScreen) screen("CROSSWORDS");
		assertEquals(49, ((Vector) field(list, "items")).size());
		// Sixty DOWNs stop at index 48, the last of 49 items.
		press(DOWN, 60);
		assertEquals(48, list.getSelectedIndex());
		assertTrue("the list scrolls", list.scrollOffset > 0);
		// 47 UPs from 48 reach index 1, crossword 2, which the trial refuses.
		press(UP, 47);
		press(FIRE);
		MenuCanvas warning = screen("Warning");
		assertEquals("Trial version does not include it !\n", text(warning));
		press(RIGHT_SOFT);
		waitFor("the list again", () -> current() == list);
		press(LEFT_SOFT);
		screen("CROSSWORD PUZZLE");
	}

	@Test
	public void continueWithNothingSavedKeepsTheMainMenu() throws Exception {
		press(DOWN);
		press(FIRE);
		// Three ticks give the game time to change screens; the same main menu instance is still
		// shown.
		Thread.sleep(3 * TICK);
		assertSame(mainMenu, current());
	}

	@Test
	public void aListStopsAtItsLastItemCountsOnlyItsItemsAndDrawsTurned() throws Exception {
		ListScreen list = new ListScreen("LIST", 3);
		list.addItem("ONE", null);
		list.addItem("TWO", null);
		list.addItem("THREE", null);
		list.addItem(new MenuItem("Back", 0, null));
		// Moving past the end stops at index 2, the last of the three named items; the Back item
		// is not counted.
		list.moveSelection(5);
		assertEquals(2, list.getSelectedIndex());
		list.scrollOffset = 1;
		list.moveSelection(0);
		// With scrollOffset 1, two items are visible, and a paint leaves that count unchanged.
		assertEquals(2, list.visibleCount);
		list.paint(Image.createImage(176, 220).getGraphics());
		assertEquals(2, list.visibleCount);
		// turned, the frame is 220 wide and 176 tall
		list.portrait = false;
		list.paint(Image.createImage(176, 220).getGraphics());
		// Turned, the back buffer is 220 wide.
		assertEquals(220, list.backBuffer.getWidth());
	}

	static String names(ListScreen list) throws Exception {
		StringBuffer names = new StringBuffer();
		Vector items = (Vector) field(list, "items");
		for (int i = 0; i < items.size(); i++) {
			names.append(((NamedImage) items.elementAt(i)).name).append(' ');
		}
		return names.toString();
	}
}
