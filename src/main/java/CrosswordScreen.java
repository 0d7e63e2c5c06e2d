import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Crossword play screen. It shows a scrolling window of the grid, cycles letters with the phone
 * keypad, and opens a clue panel in mode 1.
 */
public final class CrosswordScreen extends MenuCanvas {
   /** Character map for getting the next letter of each numeric key */
   public final char[][] keyLetters = {
       {'A', 'B', 'C'},
       {'D', 'E', 'F'},
       {'G', 'H', 'I'},
       {'J', 'K', 'L'},
       {'M', 'N', 'O'},
       {'P', 'Q', 'R', 'S'},
       {'T', 'U', 'V'},
       {'W', 'X', 'Y', 'Z'}
   };
   /** Screen modes : 0 = menu, 1 = clue */
   public int mode;
   /** A game font */
   public final Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
                                         Font.SIZE_SMALL);
 /** Cell dimensions */
   private int cellWidth, cellHeight;
 /** Position of the grid on the screen */
   private int marginX, marginY;
 /** Number of columns and rows calculated by the cell dimensions */
   private int columns, rows;
 /** Movement States */
   private boolean upPressed, downPressed, leftPressed, rightPressed;
 /** Blinking effect of the selection marker */
   private boolean blinkOn;
 /** Blinking cycle for the selection marker */
   private int blinkCounter;
 /** Dimensions of the puzzle */
   private int boxWidth, boxHeight;
 /** The current column and row index in the cell array */
   private int selectedCol, selectedRow;
 /** Coordinates of the current slection */
   private int cursorX, cursorY;
 /** Column and row indices of the cell at the top left corner of the screen */
   private int viewStartCol, viewStartRow;
 /** Column and row indices of the cell at the bottom right corner of the screen */
   private int viewEndCol, viewEndRow;
 /** The name of the loaded puzzle */
   private String puzzleName;
 /** Cell types */
   private int[][] cellTypes;
 /**
  * Correct solution;
  * This array will never be modified after creation
  */
   private char[][] solution;
 /**
  * Player answers;
  * This array will be modified as user fills the cells
  */
   private char[][] playerGrid;
 /** Clue texts of all the cells */
   private String[][] clues;
 /** A scrollable drawing area which is used for puzzle clues */
   private ScrollPanel cluePanel;
 /** A font renderer */
   private LargeBitmapFont cellPainter;
 /** Determines if the player answers are wrong or correct */
   public boolean showErrors;

   public CrosswordScreen(Main main) {
      super();
      this.main = main;
      setup();
   }

   private void setup() {
      showTitle = false;
      currentScreen = this;
      screenType = 2;

      measureScreen();
      cellPainter = new LargeBitmapFont(screenWidth, screenHeight);
      layoutGrid();
   }

   /**
    * Screens at least 176 wide but shorter than 208 are laid out as if 208 high, so the grid can
    * extend below the real screen.
    */
   private void measureScreen() {
      screenWidth = getWidth();
      screenHeight = getHeight();
      if (screenWidth >= 176 && screenHeight < 208) {
         screenHeight = 208;
      }
   }

   /**
    * Also resets view, selection, input and error state, so a puzzle load through loadPuzzle
    * always starts from the top-left cell.
    */
   private void layoutGrid() {
      mode = 0;
      marginX = 3;
      marginY = 3;
      // Cell size is the plain cell image plus a 1 px gap. A 15x15 image gives 16x16 cells.
      cellWidth = GameImages.markImages[0][0].getWidth() + 1;
      cellHeight = GameImages.markImages[0][0].getHeight() + 1;

      // Whole cells that fit inside the 3 px margins. For example, width 176 with 16 px cells
      // gives (176 - 6) / 16 = 10 columns.
      columns = (screenWidth - 2 * marginX) / cellWidth;
      rows = (screenHeight - 2 * marginY - lineHeight - 4) / cellHeight;

      // The margins are recomputed to centre the whole cells. Continuing the example, (176 - 10 *
      // 16) / 2 = 8.
      marginX = (screenWidth - columns * cellWidth) / 2;
      marginY = (screenHeight - rows * cellHeight - lineHeight - 4) / 2;
      // The clue panel is inset one cell on each side, so the grid needs at least 3 columns and 3
      // rows for it to have a positive size.
      cluePanel = new ScrollPanel(marginX + cellWidth, marginY + cellHeight,
                                  cellWidth * (columns - 2),
                                  cellHeight * (rows - 2), screenWidth,
                                  screenHeight, 0xCFDDFA);

      blinkCounter = 0;
      viewStartCol = viewStartRow = viewEndCol = viewEndRow = 0;
      selectedCol = selectedRow = 0;
      upPressed = downPressed = leftPressed = rightPressed = false;
      blinkOn = false;
      showErrors = false;
   }

   public final void paint(Graphics g) {
      // Clean screen buffer
      prepareFrame(g);
      // Draw the puzzle grid
      drawGrid(backGraphics);
      switch (mode) {
         case 0:
            break;
         case 1:
            // Draw text window
            cluePanel.drawBox(backGraphics);
            break;
      }
      // Paint the screen buffer
      paintScreen(backGraphics);
      // Draw the offscreen buffer to the screen
      paintBuffer(g);
   }

   /** Draws the visible part of the puzzle grid with the player answers */
   private void drawGrid(Graphics g) {
      g.setColor(0xFFFFFF);
      g.fillRect(0, 0, screenWidth, screenHeight);
      g.setColor(0);
      g.setFont(font);
      for (int r = viewStartRow; r <= viewEndRow; r++) {
         for (int l = viewStartCol; l <= viewEndCol; l++) {
            g.drawImage(GameImages.markImages[cellTypes[r][l]][0],
                        marginX + cellWidth * (l - viewStartCol),
                        marginY + cellHeight * (r - viewStartRow),
                        0);
         }
      }
      // The selection marker is drawn after the cell images and before the letters, so the letter
      // stays visible on top of it. blinkOn chooses between image 1 and image 2.
      g.drawImage( (!blinkOn) ? GameImages.markImages[cellTypes[selectedRow][selectedCol]][2] :
                  GameImages.markImages[cellTypes[selectedRow][selectedCol]][1], cursorX,
                  cursorY, 0);

      for (int r = viewStartRow; r <= viewEndRow; r++) {
         for (int l = viewStartCol; l <= viewEndCol; l++) {
            // Only mismatching cells switch to image 1, and only while showErrors is set. Every
            // letter change clears showErrors through checkSolved.
            cellPainter.selectImage(showErrors && playerGrid[r][l] != solution[r][l] ? 1 : 0);
            this.cellPainter.drawText(g,
                                      (marginX + cellWidth * (l - viewStartCol) +
                                       (cellWidth / 2)),
                                      (marginY + cellHeight * (r - viewStartRow) +
                                       1),
                                      String.valueOf(playerGrid[r][l]));
         }
      }
      g.setColor(0);
      // The scroll arrows show whenever cells lie outside the visible window on that side.
      showLeftArrow = viewStartCol > 0;
      showRightArrow = viewEndCol < cellTypes[0].length - 1;
      showUpArrow = viewStartRow > 0;
      showDownArrow = viewEndRow < cellTypes.length - 1;
      // The frame starts 2 px outside the grid, and boxWidth and boxHeight already include those 2
      // px.
      g.drawRect(marginX - 2, marginY - 2, boxWidth, boxHeight);
   }

   /**
    * User has pressed down on the joystick or the numeric keys
    * @param keyCode Key event
    */
   public final synchronized void onKeyPressed(int keyCode) {
      // Get current game action from the key code
      int keyAction = getGameAction(keyCode);
      if (mode == 1) {
         switch (keyAction) {
            case UP:
               cluePanel.scrollUp = true;
               break;
            case DOWN:
               cluePanel.scrollDown = true;
         }
      }
      else if (mode == 0) {
         // Digit keys are matched by key code before game actions. A digit that a device also maps
         // to a direction therefore types a letter instead of moving.
         switch (keyCode) {
            case '0':
            case '1':
               // Keys 0 and 1 clear the selected cell.
               playerGrid[selectedRow][selectedCol] = ' ';
               break;
            case '2':
               enterLetter(0);
               break;
            case '3':
               enterLetter(1);
               break;
            case '4':
               enterLetter(2);
               break;
            case '5':
               enterLetter(3);
               break;
            case '6':
               enterLetter(4);
               break;
            case '7':
               enterLetter(5);
               break;
            case '8':
               enterLetter(6);
               break;
            case '9':
               enterLetter(7);
               break;
            default:
               switch (keyAction) {
                  case UP:
                     upPressed = true;
                     break;
                  case DOWN:
                     downPressed = true;
                     break;
                  case LEFT:
                     leftPressed = true;
                     break;
                  case RIGHT:
                     rightPressed = true;
                     break;
               }
         }
      }
   }

   /**
    * User has pressed up on the joystick or the navigation keys
    * @param keyCode Key event
    */
   public final synchronized void onKeyReleased(int keyCode) {
      int keyAction = getGameAction(keyCode);
      if (mode == 1) {
         switch (keyAction) {
            case UP:
               cluePanel.scrollUp = false;
               break;
            case DOWN:
               cluePanel.scrollDown = false;
         }
      }
      else if (mode == 0) {
         switch (keyAction) {
            case UP:
               upPressed = false;
               break;
            case DOWN:
               downPressed = false;
               break;
            case LEFT:
               leftPressed = false;
               break;
            case RIGHT:
               rightPressed = false;
               break;
         }
      }
   }

   public final void repaintScreen() {
      // Toggle the selection marker every fourth frame
      if (blinkCounter == 3) {
         blinkOn = !blinkOn;
         blinkCounter = 0;
      }
      else {
         blinkCounter = blinkCounter + 1;
      }
      if (mode == 1) {
         cluePanel.scroll();
      }
      else if (mode == 0) {
         // Only one direction is applied per frame, in the order up, down, left, right. A held key
         // moves one cell each frame.
         if (upPressed == true) {
            if (selectedRow > 0) {
               selectedRow--;
               // The cursor moves on screen until the selection leaves the window. From then on
               // the window shifts and the cursor stays put, so the selection always remains
               // between viewStart and viewEnd.
               if (selectedRow < viewStartRow) {
                  viewStartRow--;
                  viewEndRow--;
               }
               else {
                  cursorY -= cellHeight;
               }
            }
         }
         else if (downPressed == true) {
            if (selectedRow < cellTypes.length - 1) {
               selectedRow++;
               if (selectedRow > viewEndRow) {
                  viewStartRow++;
                  viewEndRow++;
               }
               else {
                  cursorY += cellHeight;
               }
            }
         }
         else if (leftPressed == true) {
            if (selectedCol > 0) {
               selectedCol--;
               if (selectedCol < viewStartCol) {
                  viewStartCol--;
                  viewEndCol--;
               }
               else {
                  cursorX -= cellWidth;
               }
            }
         }
         else if (rightPressed == true) {
            if (selectedCol < cellTypes[0].length - 1) {
               selectedCol++;
               if (selectedCol > viewEndCol) {
                  viewStartCol++;
                  viewEndCol++;
               }
               else {
                  cursorX += cellWidth;
               }
            }
         }
      }
      // Pending paints are flushed before the next one is requested.
      serviceRepaints();
      repaint();
   }

   /**
    * Saves the puzzle name and the answers, with every row ended by '|'. A 2x3 grid gives "AB |C
    * D|". A cell holding '|' would break loading.
    */
   public final void saveProgress() {
      String arr = "";
      for (int p = 0; p < playerGrid.length; p++) {
         for (int q = 0; q < playerGrid[p].length; q++) {
            arr += playerGrid[p][q];
         }
         arr += '|';
      }
      RecordStoreHelper.writeStringRecord("Bulmaca", puzzleName);
      RecordStoreHelper.writeStringRecord("Cevaplar", arr);
   }

   public final boolean loadProgress() {
      puzzleName = RecordStoreHelper.readStringRecord("Bulmaca");
      // An empty puzzle name means there is no saved game.
      if (puzzleName.equals("")) {
         return false;
      }
      // The puzzle must load first because it allocates and blanks playerGrid. Each saved row then
      // replaces the matching grid row.
      loadPuzzle(puzzleName);
      String answers = RecordStoreHelper.readStringRecord("Cevaplar");
      String[] answerList = AppMidlet.SplitText(answers,
          "|");
      for (int p = 0; p < answerList.length; p++) {
         playerGrid[p] = answerList[p].toCharArray();
      }
      return true;
   }

   public final void clearAnswers() {
      for (int p = 0; p < playerGrid.length; p++) {
         for (int q = 0; q < playerGrid[p].length; q++) {
            playerGrid[p][q] = ' ';
         }
      }
      // Clearing also closes any open clue panel.
      mode = 0;
   }

   public final void revealCell() {
      playerGrid[selectedRow][selectedCol] = solution[selectedRow][selectedCol];
      // Revealing the last wrong cell triggers the solved check.
      checkSolved();
   }

   private void enterLetter(int key) {
      // Type 0 cells are empty squares and ignore letter keys.
      if (cellTypes[selectedRow][selectedCol] == 0) {
         return;
      }
      int i,j;
      // Finds the current letter on this key. j stays -1 when the letter is not there.
      for (j = -1, i = 0; i < keyLetters[key].length; i++) {
         if (keyLetters[key][i] == playerGrid[selectedRow][selectedCol]) {
            j = i;
            break;
         }
      }
      // Advances to the next letter and wraps around. On key 7 (index 5), 'Q' becomes 'R', 'S'
      // becomes 'P', and a blank becomes 'P'.
      j = (j < keyLetters[key].length - 1) ? ++j : 0;
      playerGrid[selectedRow][selectedCol] = keyLetters[key][j];
      checkSolved();
   }

   public final void onSelect() {
      if (mode == 0) {
         showClue();
      }
      else if (mode == 1) {
         mode = 0;
         cluePanel.showList();
         this.main.questionCommand.label = "Question";
      }
   }

   private void checkSolved() {
      // Runs on every change, so error highlighting turns off until it is requested again. Empty
      // cells count as matching because both arrays hold ' ' there.
      showErrors = false;
      for (int j = 0; j < solution.length; j++) {
         for (int k = 0; k < solution[j].length; k++) {
            if (solution[j][k] != playerGrid[j][k]) {
               return;
            }
         }
      }
      // Solved state reuses the clue panel (mode 1). Select then closes it.
      cluePanel.showCongratulations();
      this.main.questionCommand.label = "Ok";
      mode = 1;
   }

   private void showClue() {
      // Only type 2 cells have a clue to show.
      if (cellTypes[selectedRow][selectedCol] == 2) {
         cluePanel.setLines(parseClue(clues[selectedRow][selectedCol]));
         mode = 1;
         this.main.questionCommand.label = "Ok";
      }
   }

   private String readPuzzleFile(String name) {
      StringBuffer text = new StringBuffer();
      byte[] oneByte = null;
      try {
         InputStream in = getClass().getResourceAsStream("/data/" + name + ".cwd");
         oneByte = new byte[1];
         // The file is read one byte at a time, and each byte is decoded by itself. Only a
         // single-byte encoding decodes correctly. On IOException, the text read so far is
         // returned.
         while (in.read(oneByte) != -1) {
            text.append(new String(oneByte));
         }
         in.close();
      }
      catch (IOException e) {
         System.out.println("Hata(Dosya Okuma): " + e);
      }
      return text.toString();
   }

   /**
    * Loads a crossword puzzle from the specified file
    * @param name Name of the file
    */
   public final void loadPuzzle(String name) {
      // File format: clues before '#', with rows split by '*' and cells by '|'. Answers come after
      // '#', with rows split by '|'.
      layoutGrid();
      puzzleName = name;
      String[] parts = AppMidlet.SplitText(readPuzzleFile(puzzleName),
          "#"); // Split into text parts
      // Read all the clues
      String[] clueList = AppMidlet.SplitText(parts[0], "*"); // Get lines first
      clues = new String[clueList.length][];
      for (int r = 0; r < clues.length; r++) {
         clues[r] = AppMidlet.SplitText(clueList[r], "|");
      }
      // Read the actual answers into 2d char array
      String[] answers = AppMidlet.SplitText(parts[1], "|");
      // Every row is sized by the first answer row, so all rows must have the same length. clues
      // must cover at least the same rows and columns.
      solution = new char[answers.length][answers[0].length()];
      cellTypes = new int[answers.length][answers[0].length()];
      for (int row = 0; row < solution.length; row++) {
         for (int col = 0; col < solution[row].length; col++) {
            solution[row][col] = answers[row].charAt(col);
            // 0 = empty cell, 1 = letter cell without clue, 2 = cell with clue
            cellTypes[row][col] = answers[row].charAt(col) == ' ' ? 0 :
                clues[row][col].equals(" \u00a4 ") ? 1 : 2;
         }
      }

      playerGrid = new char[answers.length][answers[0].length()];
      // Starts with all cells blank.
      clearAnswers();

      // Scrollable area
      if (cellTypes[0].length >= columns) {
         viewEndCol = columns;
      }
      else {
         viewEndCol = cellTypes[0].length;
         marginX = (screenWidth - viewEndCol * cellWidth) / 2;
      }
      boxWidth = viewEndCol * cellWidth + 2;
      // The window holds at most columns cells. A narrower puzzle is shown whole and recentred.
      // After the decrement, viewEndCol is the last visible index. For an 8-wide puzzle on 10
      // columns, viewEndCol ends at 7.
      viewEndCol--;

      if (cellTypes.length >= rows) {
         viewEndRow = rows;
      }
      else {
         viewEndRow = cellTypes.length;
         marginY = (screenHeight - viewEndRow * cellHeight - lineHeight - 4) / 2;
      }
      boxHeight = viewEndRow * cellHeight + 2;
      viewEndRow--;

      // The cursor starts over cell (0,0), matching the selection reset in layoutGrid.
      cursorX = marginX;
      cursorY = marginY;
   }

   // Splits a clue into direction labels and clue texts for the popup screen
   private static String[] parseClue(String clue) {
      String[] texts = AppMidlet.SplitText(clue, "\u00a4");
      String[] lines = new String[texts[0].equals(" ") || texts[1].equals(" ") ? 2 : 4];
      for (int line = 0, direction = 0; direction < lines.length / 2; direction++, line++) {
         // The vertical label is used for the second part, or for the only part when the
         // horizontal one is blank.
         lines[line] = (texts[0].equals(" ") || direction != 0) ? "Vertical :" : "Horizontal :";
         lines[++line] = texts[0].equals(" ") ? texts[1] : texts[direction];
      }
      return lines;
   }
}
