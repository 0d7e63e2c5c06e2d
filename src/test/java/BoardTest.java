/*
 * Opens crossword 1 from the main menu before each test, drives it with keys, and reads results
 * from private fields by reflection, from the saved "Cevaplar" record, and from painted pixels.
 * chooseFromMenu takes the board Menu's entry numbers below, and savedRows splits what Save wrote
 * into rows. job12 writes the two records directly, then loads them through CONTINUE. The last
 * test draws a font and a popup on its own image, without the board.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Jobs 9 to 13 on crossword 1, each from a freshly opened board with the cursor on its top left cell. */
public class BoardTest extends MidletHarness {
	/**
	 * Menu entries counted from 1; chooseFromMenu presses DOWN index - 1 times.
	 */
	static final int MAIN_MENU = 1, PUZZLE_LIST = 2, CHECK_ANSWERS = 3, LETTER_CLUE = 4, CLEAR_BOARD = 5, SAVE = 6;
	/**
	 * Nine spaces, a saved row with no letters.
	 */
	static final String EMPTY_ROW = "         ";

	CrosswordScreen board;

	@BeforeClass
	public static void start() throws Exception {
		startMidlet();
	}

	@Before
	public void openBoard() throws Exception {
		openMainMenu();
		// the menu reopens on the last test's choice
		press(UP, 4);
		board = openCrosswordOne();
	}

	@Test
	public void job9CursorMovesTheGridScrollsAndKeysCycleLetters() throws Exception {
		// Three presses of key 2 give C, as the first saved row shows.
		press('2', 3);
		step(board, RIGHT);
		// After 4 then 0, the second cell is saved as empty.
		press('4');
		press('0');
		step(board, DOWN);
		// a black cell takes no letter
		press('2');
		// Twelve ticks in each direction take the cursor to cursor value 908, that is row 9,
		// column 8, scrolling the view by three rows and three columns.
		hold(board, RIGHT, 12);
		hold(board, DOWN, 12);
		assertEquals(908, cursor(board));
		assertEquals(3, field(board, "viewStartCol"));
		assertEquals(3, field(board, "viewStartRow"));
		// One press of key 6 gives M, saved at the end of row 9.
		press('6');
		chooseFromMenu(SAVE);
		String[] rows = savedRows();
		assertEquals("C        ", rows[0]);
		assertEquals(EMPTY_ROW, rows[1]);
		assertEquals("        M", rows[9]);
	}

	@Test
	public void job10QuestionShowsTheClueAndOkClosesIt() throws Exception {
		// RIGHT_SOFT is the Question command: it opens the clue in mode 1 and relabels itself Ok.
		press(RIGHT_SOFT);
		assertEquals(1, board.mode);
		assertEquals("Ok", midlet.m_Main.questionCommand.label);
		assertEquals("Horizontal :|A vessel that sails the sea|Vertical :|The star at the centre of our solar system", clue());
		press(RIGHT_SOFT);
		assertEquals(0, board.mode);
		assertEquals("Question", midlet.m_Main.questionCommand.label);
		// the last column's clue is longer than the popup
		hold(board, RIGHT, 12);
		press(RIGHT_SOFT);
		Object popup = field(board, "cluePanel");
		assertTrue(((ScrollPanel) popup).lines.length > (Integer) field(popup, "linesPerPage"));
		// While the clue is open, the arrows scroll the popup instead of moving the cursor.
		hold(board, DOWN, 3);
		int scrolled = (Integer) field(popup, "scrollOffset");
		assertTrue("the clue scrolls down", scrolled > 0);
		hold(board, UP, 1);
		assertTrue("the clue scrolls up", (Integer) field(popup, "scrollOffset") < scrolled);
		press(RIGHT_SOFT);
		assertEquals(0, board.mode);
	}

	@Test
	public void clueCellsOfOneDirectionAndLetterCellsWithoutClue() throws Exception {
		// The cell at row 0, column 1 starts no clue, so Question leaves mode 0.
		step(board, RIGHT);
		press(RIGHT_SOFT);
		assertEquals("a letter cell where no clue starts", 0, board.mode);
		// Row 0, column 3 starts only a vertical clue.
		step(board, RIGHT);
		step(board, RIGHT);
		press(RIGHT_SOFT);
		assertEquals("Vertical :|The skin of an orange or a banana", clue());
		press(RIGHT_SOFT);
		// Two down and three left reach row 2, column 0, where only a horizontal clue starts.
		step(board, DOWN);
		step(board, DOWN);
		for (int i = 0; i < 3; i++) {
			step(board, LEFT);
		}
		press(RIGHT_SOFT);
		assertEquals("Horizontal :|A short written message", clue());
	}

	@Test
	public void job11MenuChecksGivesALetterClearsAndLeaves() throws Exception {
		// One press of key 2 gives A, a wrong letter here.
		press('2');
		assertEquals(0x000000, letterColour());
		chooseFromMenu(CHECK_ANSWERS);
		assertEquals("a wrong letter is drawn in the red font", 0xEE1E1E, letterColour());
		// Give A Letter puts the right letter in the cursor's cell, the first letter of the row
		// "SHIP BOOK".
		chooseFromMenu(LETTER_CLUE);
		chooseFromMenu(SAVE);
		assertEquals("SHIP BOOK".charAt(0), savedRows()[0].charAt(0));
		chooseFromMenu(CLEAR_BOARD);
		chooseFromMenu(SAVE);
		assertEquals(EMPTY_ROW, savedRows()[0]);
		// FIRE on the list opens crossword 1 again.
		chooseFromMenu(PUZZLE_LIST);
		screen("CROSSWORDS");
		press(FIRE);
		board();
		chooseFromMenu(MAIN_MENU);
		screen("CROSSWORD PUZZLE");
	}

	@Test
	public void job12TheLastRightLetterShowsCongratulations() throws Exception {
		// a save of crossword 1 with every letter but the first, S, which key 7 gives at its fourth press
		String[] answers = new String(read("/data/1.cwd"), "ISO-8859-1").split("#")[1].split("\\|");
		answers[0] = " " + answers[0].substring(1);
		StringBuffer save = new StringBuffer();
		for (String row : answers) {
			save.append(row).append('|');
		}
		// These two records are what CONTINUE loads: the puzzle number and the rows of letters,
		// each ending in "|".
		RecordStoreHelper.writeStringRecord("Bulmaca", "1");
		RecordStoreHelper.writeStringRecord("Cevaplar", save.toString());
		chooseFromMenu(MAIN_MENU);
		screen("CROSSWORD PUZZLE");
		// DOWN from START selects CONTINUE.
		press(DOWN);
		press(FIRE);
		board();
		// Three presses do not yet give S, so the board stays in mode 0.
		press('7', 3);
		assertEquals(0, board.mode);
		press('7');
		assertEquals(1, board.mode);
		// The clue popup in state 1 with the Ok label is what the last right letter brings up.
		assertEquals(1, ((ScrollPanel) field(board, "cluePanel")).state);
		assertEquals("Ok", midlet.m_Main.questionCommand.label);
	}

	@Test
	public void job13SaveThenContinueRestoresTheLetters() throws Exception {
		press('2', 3);
		chooseFromMenu(SAVE);
		// The board is cleared after the save, so a C after CONTINUE can only come from the
		// record.
		chooseFromMenu(CLEAR_BOARD);
		chooseFromMenu(MAIN_MENU);
		screen("CROSSWORD PUZZLE");
		press(DOWN);
		press(FIRE);
		board();
		chooseFromMenu(SAVE);
		assertEquals("C        ", savedRows()[0]);
	}

	@Test
	public void pauseAndResumeKeepTheBoardAndItsLetters() throws Exception {
		press('2');
		// Pause and resume go through MicroEmulator's MIDlet access; the three ticks let the
		// Engine run again.
		MIDletBridge.getMIDletAccess(midlet).pauseApp();
		MIDletBridge.getMIDletAccess(midlet).startApp();
		Thread.sleep(3 * TICK);
		assertSame(board, midlet.m_Main.board);
		assertSame(board, current());
		chooseFromMenu(SAVE);
		assertEquals("A        ", savedRows()[0]);
	}

	@Test
	public void lettersAreCentredAndAMessageBoxDraws() throws Exception {
		Image screen = Image.createImage(100, 20);
		LargeBitmapFont font = new LargeBitmapFont(100, 20);
		font.selectImage(0);
		// A and B, 7 px each with a 1 px gap, centred on x 50: 43 to 57
		font.drawText(screen.getGraphics(), 50, 0, "AB");
		assertEquals(0x000000, StartTest.pixel(screen, 43, 5));
		assertEquals(0xFFFFFF, StartTest.pixel(screen, 50, 5));
		assertEquals(0x000000, StartTest.pixel(screen, 57, 5));
		// State 2 makes drawBox draw; the test passes as long as drawing throws nothing.
		ScrollPanel popup = new ScrollPanel(0, 0, 100, 20, 100, 20, 0xFFFFFF);
		popup.state = 2;
		popup.drawBox(screen.getGraphics());
	}

	/** The clue popup's lines, its labels and texts parted by | */
	String clue() throws Exception {
		assertEquals(1, board.mode);
		StringBuffer clue = new StringBuffer();
		for (String line : ((ScrollPanel) field(board, "cluePanel")).lines) {
			// A line ending in " :" is a label and is wrapped in "|"; "Horizontal :" and "A vessel
			// that sails the sea" become "|Horizontal :|A vessel that sails the sea".
			clue.append(line.endsWith(" :") ? "|" + line + "|" : line);
		}
		// Dropping the first character removes the "|" in front of the first label.
		return clue.substring(1).trim();
	}

	/** The colour of the letter in the cursor's cell, the top left one, as the board paints it. */
	int letterColour() throws Exception {
		// 176 by 220 is the screen size used throughout these tests.
		Image screen = Image.createImage(176, 220);
		onEventThread(() -> board.paint(screen.getGraphics()));
		// Half a cell across and 8 px down from the board's margin lands inside the letter of the
		// top left cell.
		int x = (Integer) field(board, "marginX") + (Integer) field(board, "cellWidth") / 2;
		int y = (Integer) field(board, "marginY") + 8;
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The mask drops the alpha byte, leaving 0xRRGGBB.
		return rgb[0] & 0xFFFFFF;
	}

	static byte[] read(String resource) throws Exception {
		InputStream in = BoardTest.class.getResourceAsStream(resource);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Copies the resource one byte at a time until read returns -1.
		for (int b = in.read(); b != -1; b = in.read()) {
			out.write(b);
		}
		return out.toByteArray();
	}
}
