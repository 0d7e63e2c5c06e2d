/*
 * Routes every menu screen. It builds the main menu, the crossword list, help, about, the warning
 * and error pages and one reused CrosswordScreen, and handleItem matches each chosen MenuItem by
 * object identity, so the three "Back" items lead to different places. screenState tells
 * handleItem whether a Select came from the main menu (0) or the crossword list (1); 2 marks the
 * board and 3 an alert.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

public class Main {
	public final String[] menuItems = { "START", "CONTINUE", "HELP", "ABOUT", "EXIT" };
	public ActivationForm activationForm;
	private Displayable savedDisplay;
	private MenuItem retryCommand = new MenuItem("Retry", 0, null);
	private MenuItem exitCommand = new MenuItem("Exit", 0, null);
	private MenuItem selectCommand = new MenuItem("Select", 0, null);
	private MenuItem backCommand = new MenuItem("Back", 0, null);
	private MenuItem errorBackCommand = new MenuItem("Back", 0, null);
	private MenuItem warningBackCommand = new MenuItem("Back", 0, null);
	private MenuItem mainMenuCommand = new MenuItem("Main Menu", 0, null);
	private MenuItem saveCommand = new MenuItem("Save", 0, null);
	private MenuItem clearCommand = new MenuItem("Clear Board", 0, null);
	private MenuItem puzzleListCommand = new MenuItem("Puzzle List", 0, null);
	public MenuItem letterClueCommand = new MenuItem("Letter Clue", 0, null);
	public MenuItem checkAnswersCommand = new MenuItem("Check Answers", 0, null);
	public MenuItem questionCommand = new MenuItem("Question", 0, null);
	private int screenState;
	public AppMidlet midlet;
	public ListScreen puzzleListScreen;
	public ReaderCanvas messageScreen;
	public ReaderCanvas alertScreen;
	public CrosswordScreen board;
	/**
	 * Last main-menu index, restored each time showPuzzleMenu rebuilds the list.
	 */
	private int selectedMenuItem = 0;
	/**
	 * Last crossword index; showPuzzleMenu resets it to 0 and showCrosswordList restores it.
	 */
	private int selectedCrossword;

	public Main(AppMidlet midlet) {
		this.midlet = midlet;
		activationForm = new ActivationForm(midlet);
		buildBoard();
	}

	private void buildBoard() {
		screenState = 0;
		// The board is built once here and reused; showBoard only redisplays it, and its puzzle
		// changes through loadPuzzle or loadProgress.
		board = new CrosswordScreen(this);
		board.addItem(questionCommand);
		board.addItem(mainMenuCommand);
		board.addItem(puzzleListCommand);
		board.addItem(checkAnswersCommand);
		board.addItem(letterClueCommand);
		board.addItem(clearCommand);
		board.addItem(saveCommand);
	}

	public final void showPuzzleMenu() {
		screenState = 0;
		selectedCrossword = 0;
		puzzleListScreen = new ListScreen("CROSSWORD PUZZLE", Choice.IMPLICIT);
		for (int i = 0; i < this.menuItems.length; i++) {
			puzzleListScreen.addItem(this.menuItems[i], GameImages.uiImages[6]);
		}
		// Going back from HELP, for example, puts the cursor on HELP again.
		puzzleListScreen.moveSelection(selectedMenuItem);
		puzzleListScreen.addItem(selectCommand);
		puzzleListScreen.main = this;
		midlet.m_Display.setCurrent(puzzleListScreen);
	}

	private void showCrosswordList() {
		screenState = 1;
		puzzleListScreen = new ListScreen("CROSSWORDS", Choice.IMPLICIT);
		// 49 entries labelled "1. Crossword" to "49. Crossword"; handleItem loads list index i-1
		// as puzzle i.
		for (int i = 1; i < 50; i++) {
			puzzleListScreen.addItem(i + ". Crossword", GameImages.uiImages[5]);
		}
		puzzleListScreen.moveSelection(selectedCrossword);
		puzzleListScreen.addItem(selectCommand);
		puzzleListScreen.addItem(backCommand);
		puzzleListScreen.main = this;
		midlet.m_Display.setCurrent(puzzleListScreen);
	}

	public final void showBoard() {
		screenState = 2;
		questionCommand.label = "Question";
		board.main = this;
		midlet.m_Display.setCurrent(board);
		board.repaint();
	}

	private void showHelp() {
		messageScreen = new ReaderCanvas("HELP", this);
		messageScreen.addText("Navigate around the crossword board using the left, up and down keys. The board will scroll automotically.");
		messageScreen.addText(" ");
		messageScreen
				.addText("When you move the cursor over a square with question sign that is the start of a clue, then press the question buton. The text will pop up.");
		messageScreen.addText(" ");
		messageScreen
				.addText("Fill out the crossword by pressing the letter keys and cycling through letters. Selecting check board will tell you about your wrong words.");
		messageScreen.addText(" ");
		messageScreen.addText("The current crossword will be saved if you select save option. Then you can continue.");
		messageScreen.addItem(mainMenuCommand);
		messageScreen.main = this;
		midlet.m_Display.setCurrent(messageScreen);
	}

	private void showAbout() {
		messageScreen = new ReaderCanvas("ABOUT", this);
		messageScreen.addText("Crossword Puzzle, Version: 1.0 Copyright(c) 2007 Studio.example");
		messageScreen.addText(" ");
		messageScreen.addText("All rights reserved. Use is subject to licence terms.");
		messageScreen.addItem(mainMenuCommand);
		messageScreen.main = this;
		midlet.m_Display.setCurrent(messageScreen);
	}

	public final void showWarning(String message) {
		screenState = 3;
		// Unlike showError, this page offers Retry and Exit; ActivationForm uses it for connection
		// failures.
		alertScreen = new ReaderCanvas("Warning", this);
		alertScreen.fontSize = Font.SIZE_MEDIUM;
		alertScreen.addStyledText(message, 0xFF0000, Font.STYLE_BOLD, 1, false);
		alertScreen.addItem(retryCommand);
		alertScreen.addItem(exitCommand);
		alertScreen.main = this;
		midlet.m_Display.setCurrent(alertScreen);
	}

	public final void showError(String message) {
		screenState = 3;
		alertScreen = new ReaderCanvas("Error", this);
		alertScreen.fontSize = Font.SIZE_MEDIUM;
		alertScreen.addStyledText(message, 0xFF0000, Font.STYLE_BOLD, 1, false);
		alertScreen.addItem(errorBackCommand);
		alertScreen.main = this;
		midlet.m_Display.setCurrent(alertScreen);
	}

	// Shows a warning whose Back command returns to the current screen
	public final void showWarningWithBack(String message) {
		// Overwritten by each call; warningBackCommand returns to whatever screen was current
		// here.
		savedDisplay = midlet.m_Display.getCurrent();
		alertScreen = new ReaderCanvas("Warning", this);
		alertScreen.fontSize = Font.SIZE_MEDIUM;
		alertScreen.addStyledText(message, 0xFF0000, Font.STYLE_BOLD, 1, false);
		alertScreen.addItem(warningBackCommand);
		alertScreen.main = this;
		midlet.m_Display.setCurrent(alertScreen);
	}

	public final void handleItem(MenuItem item) {
		// ListScreen.emptyItem is handled like Select, using the list's current selection.
		if (item == ListScreen.emptyItem || item == selectCommand) {
			int selected = puzzleListScreen.getSelectedIndex();
			if (screenState == 0) {
				selectedMenuItem = selected;
				switch (selected) {
				case 0:
					showCrosswordList();
					break;
				case 1:
					// CONTINUE opens the board only when loadProgress returns true; otherwise the
					// menu stays.
					if (board.loadProgress()) {
						showBoard();
					}
					break;
				case 2:
					showHelp();
					break;
				case 3:
					showAbout();
					break;
				case 4:
					midlet.Exit();
					break;
				}
			} else if (screenState == 1) {
				// only the first crossword is available in the trial version
				if (selected == 0 || (selected > 0 && activationForm.isRegistered())) {
					selectedCrossword = selected;
					// Index 4, for example, loads puzzle "5"; a trial user who picks any index
					// above 0 gets the warning from isRegistered instead.
					board.loadPuzzle("" + (selectedCrossword + 1));
					showBoard();
				}
			}
		} else if (item == backCommand || item == mainMenuCommand) {
			showPuzzleMenu();
		} else if (item == puzzleListCommand) {
			showCrosswordList();
		} else if (item == saveCommand) {
			board.saveProgress();
		} else if (item == clearCommand) {
			board.clearAnswers();
		} else if (item == questionCommand) {
			board.onSelect();
		} else if (item == letterClueCommand) {
			board.revealCell();
		} else if (item == checkAnswersCommand) {
			// Only sets the flag; the Engine thread repaints the board every tick while it is
			// shown.
			board.showErrors = true;
		} else if (item == errorBackCommand) {
			// Back on the wrong-code error opens a new activation form with an empty code field.
			activationForm.showForm();
		} else if (item == warningBackCommand) {
			midlet.m_Display.setCurrent(savedDisplay);
		} else if (item == exitCommand) {
			midlet.Exit();
		} else if (item == retryCommand) {
			// Retry shows the Connecting animation again and resends the last query ActivationForm
			// stored.
			midlet.m_Engine.state = 2;
			midlet.m_Display.setCurrent(midlet.m_Engine);
			activationForm.sendRequest(activationForm.requestParams);
		}
	}
}
