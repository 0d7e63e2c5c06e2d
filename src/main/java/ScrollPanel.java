/*
 * Draws a framed box that shows, by state, a scrollable list of wrapped text lines, a three-line
 * congratulation or a single message. setLines wraps the given lines to the screen width and
 * resets the view; scroll moves the visible window one line per call following the scrollUp and
 * scrollDown flags; drawBox paints the current state. The window runs from scrollOffset up to but
 * not including lastVisibleLine and is one page tall, as sized by computeLayout at construction.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollPanel {

  private int screenWidth;
  private int marginTop;
  private int marginLeft;
  private int originX;
  private int originY;
  private int boxWidth;
  private int boxHeight;
  private int lineHeight;
  /**
   * First line shown; with lastVisibleLine it bounds a window of linesPerPage lines.
   */
  private int scrollOffset;
  private int lastVisibleLine;
  private int linesPerPage;
  private int textX;
  private int textY;
  private String message = "";
  public final Font font;
  public boolean scrollUp;
  public boolean scrollDown;
  public int backgroundColor;
  /**
   * 0 list, 1 congratulations, 2 message; other values draw only the background and frame.
   */
  public int state;
  public String[] lines;

  public ScrollPanel(int x, int y, int width, int height, int screenWidth, int screenHeight, int backgroundColor) {
    this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    this.originX = x;
    this.originY = y;
    this.screenWidth = screenWidth;
    this.boxWidth = width;
    this.boxHeight = height;
    this.backgroundColor = backgroundColor;
    this.computeLayout();
  }

  private void computeLayout() {
    this.lineHeight = this.font.getHeight();
    this.marginTop = 6;
    this.marginLeft = 4;
    // Counts the lines that fit inside 6 px margins, then splits the leftover space evenly: height
    // 100 with 13 px lines gives (100-12)/13 = 6 lines and a top margin of (100-78)/2 = 11.
    this.linesPerPage = (this.boxHeight - 2 * this.marginTop) / this.lineHeight;
    this.marginTop = (this.boxHeight - this.linesPerPage * this.lineHeight) / 2;
    this.resetScroll();
    this.textX = this.originX + this.marginLeft;
    this.textY = this.originY + this.marginTop;
    this.scrollUp = false;
    this.scrollDown = false;
  }

  private void resetScroll() {
    this.scrollOffset = 0;
    this.lastVisibleLine = this.linesPerPage;
  }

  public final void showCongratulations() {
    this.state = 1;
  }

  public final void showList() {
    this.state = 0;
  }

  private void drawMessage(Graphics g) {
    g.setColor(0xEE1E1E);
    g.drawString(this.message, this.originX + this.boxWidth / 2, this.originY + (this.boxHeight - this.lineHeight) / 2, Graphics.TOP | Graphics.HCENTER);
    g.setColor(0x000000);
  }

  private void drawCongratulations(Graphics g) {
    g.setColor(0xEE1E1E);
    g.drawString("Congratulations", this.originX + this.boxWidth / 2, this.originY + (this.boxHeight - this.lineHeight) / 2 - 25, Graphics.TOP | Graphics.HCENTER);
    g.drawString("You Completed", this.originX + this.boxWidth / 2, this.originY + (this.boxHeight - this.lineHeight) / 2, Graphics.TOP | Graphics.HCENTER);
    g.drawString("The Puzzle", this.originX + this.boxWidth / 2, this.originY + (this.boxHeight - this.lineHeight) / 2 + 25, Graphics.TOP | Graphics.HCENTER);
    g.setColor(0x000000);
  }

  public final void drawBox(Graphics g) {
    g.setColor(this.backgroundColor);
    g.fillRect(this.originX, this.originY, this.boxWidth, this.boxHeight);
    g.setColor(0x000000);
    g.setFont(this.font);
    // Content is drawn before the frame, so the frame stays on top of it.
    switch (this.state) {
      case 0: {
        this.drawList(g);
        break;
      }
      case 1: {
        this.drawCongratulations(g);
        break;
      }
      case 2: {
        this.drawMessage(g);
        break;
      }
    }
    g.drawRect(this.originX, this.originY, this.boxWidth, this.boxHeight);
    g.setColor(0x525BB6);
    g.drawRect(this.originX + 1, this.originY + 1, this.boxWidth - 2, this.boxHeight - 2);
  }

  private void drawList(Graphics g) {
    // State 0 needs setLines to have run first, since lines is null until then.
    for (int i = this.scrollOffset; i < this.lines.length && i < this.lastVisibleLine; ++i) {
      // The two section headers are matched by exact text and shown in red.
      if(this.lines[i].equals("Vertical :") || this.lines[i].equals("Horizontal :")) g.setColor(0xEE1E1E);
      else g.setColor(0x000000);
      g.drawString(this.lines[i], this.textX, this.textY + (i - this.scrollOffset) * this.lineHeight, Graphics.TOP | Graphics.LEFT);
    }
    // The arrows show that more text lies above or below the window.
    if (this.scrollOffset > 0) g.drawImage(GameImages.uiImages[1], (this.screenWidth - 7) / 2, this.originY + 2, 0);
    if (this.lastVisibleLine < this.lines.length) g.drawImage(GameImages.uiImages[2], (this.screenWidth - 7) / 2, this.originY + this.boxHeight - 6, 0);
  }

  public final void scroll() {
    if (this.scrollUp) {
      // Each call moves one line; with 10 lines and 6 per page, scrolling down stops after 4 calls
      // at the window 4..10.
      if (this.scrollOffset <= 0) return;
      --this.scrollOffset;
      --this.lastVisibleLine;
    } else {
      // Up wins while both are held; both keep a full page
      // window while moving.
      if (!this.scrollDown) return;
      if (this.lastVisibleLine >= this.lines.length) return;
      ++this.scrollOffset;
      if (this.lastVisibleLine < this.lines.length) ++this.lastVisibleLine;
    }
  }

  public final void setLines(String[] lines) {
    // Passing 2*textX leaves textX of space on both sides, so at screen width 176 and x 10 the
    // wrap width is 176-28 = 148.
    this.lines = this.wrapText(lines, this.font, 2 * this.textX);
    this.resetScroll();
  }

  // Splits each line into words, breaks words wider than the available width
  // and joins the pieces into lines that fit.
  private String[] wrapText(String[] lines, Font font, int w) {
    // Fixed 1000-slot buffers: input yielding more than 1000 output lines, or more than 1000 word
    // pieces in one input line, runs past the array; the result is trimmed to counter.
    String[] wrappedLines = new String[1000];
    String[] wrappedWords = new String[1000];
    int maxWidth = this.screenWidth - w;
    int counter = 0;
    for (int i = 0; i < lines.length; ++i) {
      String[] words = AppMidlet.SplitText(lines[i], " ");
      int wordCounter = -1;
      for (int j = 0; j < words.length; ++j) {
        ++wordCounter;
        String word = words[j];
        // Every word but a line's last keeps its trailing space, so measured widths include the
        // gap.
        if (j < words.length - 1) word = word + " ";
        int wordWidth = font.stringWidth(word);
        if (wordWidth > maxWidth) {
          boolean breakWord = true;
          while (breakWord) {
            breakWord = false;
            // Finds the first prefix wider than maxWidth and keeps one character less; the rest is
            // checked again until it fits.
            for (int k = 0; k <= word.length(); ++k) {
              int len = font.stringWidth(word.substring(0, k));
              if (len > maxWidth) {
                wrappedWords[wordCounter] = word.substring(0, k - 1);
                word = word.substring(k -1, word.length());
                ++wordCounter;
                breakWord = true;
                break;
              }
            }
          }
        }
        wrappedWords[wordCounter] = word;
      }
      int j = 0;
      // Words are appended until the line overflows; the overflowing word is not consumed, so a
      // new line starts with it while the last fitting text stays in wrappedLines[counter]. If
      // "the cat " fits but "the cat sat" does not, "the cat " is kept and sat opens the next
      // line.
      lineLoop:
      while (true) {
        String line = "";
        while (j <= wordCounter) {
          line += wrappedWords[j];
          int len = font.stringWidth(line);
          if (len > maxWidth) {
            ++counter;
            continue lineLoop;
          }
          wrappedLines[counter] = line;
          ++j;
        }
        break;
      }
      // Each input line closes the current output line, so input line breaks are kept.
      ++counter;
    }
    String[] pureLines = new String[counter];
    for (int i = 0; i < counter; ++i) pureLines[i] = wrappedLines[i];
    return pureLines;
  }
}
