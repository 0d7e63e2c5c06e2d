/*
 * Base full-screen canvas that draws a title bar, a soft-key bar, scroll hints and a two-level
 * menu, and routes keys either to that menu or to the current screen picked by screenType. In
 * menuItems, index 0 is the right-soft-key action and indices 1 up form the drop-down menu; a
 * submenu's entries are gathered from allItems by parent when it opens. keyPressed updates
 * menuOpen, popupOpen and the indices, passes chosen items to main.handleItem and repaints the
 * current screen. prepareFrame must run in a paint before paintBuffer, since it sets up the direct
 * graphics and back buffer.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class MenuCanvas extends FullCanvas {

  private DirectGraphics directGraphics;
  public String title;
  public boolean portrait;
  public boolean showTitle;
  /**
   * Top-level items only, in insertion order; index 0 is the action on the right soft key and is
   * never listed in the drop-down menu.
   */
  private Vector menuItems;
  /**
   * Every added item, children included; openSubmenu scans it for entries whose parent matches.
   */
  private Vector allItems;
  private Vector popupItems;
  /**
   * Selected menu row, kept within 1..menuItems.size()-1 while the menu is open.
   */
  private int menuIndex;
  /**
   * Selected popup row, 0-based and wrapped within popupItems.
   */
  private int popupIndex;
  public int screenWidth;
  public int screenHeight;
  private boolean menuOpen;
  private boolean popupOpen;
  public Font menuFont;
  public int lineHeight;
  public int fontSize = Font.SIZE_MEDIUM;
  /**
   * Selects the cast of currentScreen: 0 ReaderCanvas, 1 ListScreen, 2 CrosswordScreen; other
   * values get neither key routing nor repaints.
   */
  public int screenType;
  public Main main;
  public Object currentScreen;
  public Graphics backGraphics;
  public Image backBuffer;
  public boolean showUpArrow;
  public boolean showDownArrow;
  public boolean showLeftArrow;
  public boolean showRightArrow;

  public MenuCanvas() {
    // The draw methods re-read fontSize on each paint,
    // so changing it takes effect on the next frame.
    this.menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, this.fontSize);
    // The 4 pixels of padding give the same row height the title and soft-key bars use.
    this.lineHeight = this.menuFont.getHeight() + 4;
    this.showUpArrow = false;
    this.showDownArrow = true;
    this.showLeftArrow = false;
    this.showRightArrow = false;
    this.portrait = true;
    this.showTitle = true;
    this.menuOpen = false;
    this.popupOpen = false;
    this.menuItems = new Vector();
    this.popupItems = new Vector();
    this.allItems = new Vector();
  }

  public final void addItem(MenuItem item) {
    this.allItems.addElement(item);
    // Items with a parent stay only in allItems and show up when their parent's submenu opens.
    if (item.parent == null) this.menuItems.addElement(item);
  }

  private void repaintScreen() {
    if (this.screenType == 0) ((ReaderCanvas) this.currentScreen).repaint();
    else if (this.screenType == 1) ((ListScreen) this.currentScreen).repaint();
    else if (this.screenType == 2) ((CrosswordScreen) this.currentScreen).repaint();
  }

  private void navigatePopup(int keyCode) {
    int gameAction = getGameAction(keyCode);
    // Portrait: DOWN and UP step through the popup and LEFT closes it. Landscape: LEFT and RIGHT
    // step and UP closes it. Stepping wraps, so DOWN on the last of 3 entries goes to index 0.
    switch (gameAction) {
      case Canvas.DOWN: {
        if (this.portrait) {
          ++this.popupIndex;
          if (this.popupIndex > this.popupItems.size() - 1) this.popupIndex = 0;
          this.repaintScreen();
        }
        break;
      }
      case Canvas.UP: {
        if (this.portrait) --this.popupIndex;
        else this.popupOpen = false;
        if (this.popupIndex < 0) this.popupIndex = this.popupItems.size() - 1;
        this.repaintScreen();
        break;
      }
      case Canvas.RIGHT: {
        if (!this.portrait) {
          --this.popupIndex;
          if (this.popupIndex < 0) this.popupIndex = this.popupItems.size() - 1;
          this.repaintScreen();
        }
        break;
      }
      case Canvas.LEFT: {
        if (this.portrait) this.popupOpen = false;
        else {
          ++this.popupIndex;
          if (this.popupIndex > this.popupItems.size() - 1) this.popupIndex = 0;
        }
        this.repaintScreen();
        break;
      }
    }
  }

  private void openSubmenu(MenuItem parentItem) {
    this.popupOpen = true;
    this.popupIndex = 0;
    this.popupItems.removeAllElements();
    // The scan starts at index 1, so the first item ever added is never taken as a child; matches
    // keep allItems order and the popup starts on its first entry.
    for (int i = 1; i < this.allItems.size(); ++i) {
      MenuItem item = (MenuItem) this.allItems.elementAt(i);
      if(item.parent == parentItem) this.popupItems.addElement(item) ;
    }
    this.repaintScreen();
  }

  private void navigateMenu(int keyCode) {
    MenuItem item;
    int gameAction = getGameAction(keyCode);
    // Portrait: DOWN and UP move and RIGHT opens a submenu. Landscape: LEFT and RIGHT move and
    // DOWN opens one. Index 0 is skipped, so with 4 top-level items DOWN from 3 wraps to 1 and UP
    // from 1 wraps to 3.
    switch (gameAction) {
      case Canvas.DOWN: {
        if (this.portrait) {
          ++this.menuIndex;
          if (this.menuIndex > this.menuItems.size() - 1) this.menuIndex = 1;
          this.repaintScreen();
        }else{
          item = (MenuItem) this.menuItems.elementAt(this.menuIndex);
          // Items whose submenuFlag is not 1 do nothing here; they are chosen with FIRE or the
          // left soft key.
          if (item.submenuFlag == 1) this.openSubmenu(item);
        }
        break;
      }
      case Canvas.UP: {
        if (this.portrait) {
          --this.menuIndex;
          if (this.menuIndex < 1) this.menuIndex = this.menuItems.size() - 1;
          this.repaintScreen();
        }
        break;
      }
      case Canvas.LEFT: {
        if (!this.portrait) {
          ++this.menuIndex;
          if (this.menuIndex > this.menuItems.size() - 1) this.menuIndex = 1;
          this.repaintScreen();
        }
        break;
      }
      case Canvas.RIGHT: {
        if (this.portrait) {
          item = (MenuItem) this.menuItems.elementAt(this.menuIndex);
          if (item.submenuFlag == 1) this.openSubmenu(item);
        }else{
          --this.menuIndex;
          if (this.menuIndex < 1) this.menuIndex = this.menuItems.size() - 1;
          this.repaintScreen();
        }
        break;
      }
    }
  }

  public synchronized void keyPressed(int keyCode) {
    MenuItem item = null;
    // Arrow keys go to whichever layer is open, else to the current screen; the soft-key and FIRE
    // checks below then run on the same key code regardless.
    if (this.popupOpen) this.navigatePopup(keyCode);
    else if(this.menuOpen) this.navigateMenu(keyCode);
    else if(this.screenType==0) ((ReaderCanvas) this.currentScreen).onKeyPressed(keyCode);
    else if(this.screenType==1) ((ListScreen) this.currentScreen).onKeyPressed(keyCode) ;
    else if(this.screenType==2) ((CrosswordScreen) this.currentScreen).onKeyPressed(keyCode) ;
    
    // -6 acts as the key under the Select/Menu label: it chooses the popup entry, chooses or
    // expands the menu entry, opens the menu when it has two or more entries after index 0, or
    // with exactly one such entry (menuItems size 2) runs that entry at once.
    if (keyCode == -6) {
      if (this.popupOpen) {
        item = (MenuItem) this.popupItems.elementAt(this.popupIndex);
        // Choosing a popup entry closes both layers, so the next key goes back to the screen.
        this.main.handleItem(item);
        this.menuOpen = false;
        this.popupOpen = false;
        this.repaintScreen();
      } else if (this.menuOpen) {
        item = (MenuItem) this.menuItems.elementAt(this.menuIndex);
        if (item.submenuFlag == 1) this.openSubmenu(item);
        else {
          this.main.handleItem(item);
          this.menuOpen = false;
          this.repaintScreen();
        }
      } else if(this.menuItems.size() > 2) {
        this.menuOpen = true;
        // Index 0 is excluded from the menu, so selection starts on row 1.
        this.menuIndex = 1;
        this.repaintScreen();
      } else if(this.menuItems.size() > 1) this.main.handleItem((MenuItem) this.menuItems.elementAt(1));
    }else if (keyCode == -7) {
      if (this.popupOpen) {
        this.popupOpen = false;
        this.repaintScreen();
      } else if(this.menuOpen) {
        this.menuOpen = false;
        this.repaintScreen();
      } else this.main.handleItem((MenuItem) this.menuItems.elementAt(0));
    }else{
      int action = getGameAction(keyCode);
      // FIRE repeats the selection done by -6 for an open popup or menu but never opens the menu
      // itself.
      if(action == Canvas.FIRE) {
        if (this.popupOpen) {
          item = (MenuItem) this.popupItems.elementAt(this.popupIndex);
          this.main.handleItem(item);
          this.menuOpen = false;
          this.popupOpen = false;
          this.repaintScreen();
        } else if(this.menuOpen) {
          item = (MenuItem) this.menuItems.elementAt(this.menuIndex);
          if (item.submenuFlag == 1) this.openSubmenu(item);
          else {
            this.main.handleItem(item);
            this.menuOpen = false;
            this.repaintScreen();
          }
        }else if(this.screenType==1){
          // FIRE with nothing open on a list screen passes a shared placeholder item to the
          // main.
          this.main.handleItem(ListScreen.emptyItem) ;
        }
      }
    }
  }

  public synchronized void keyReleased(int keyCode) {
    if(this.screenType==0) ((ReaderCanvas) this.currentScreen).onKeyReleased(keyCode);
    else if(this.screenType==2) ((CrosswordScreen) this.currentScreen).onKeyReleased(keyCode) ;
  }

  private void drawTitleBar(Graphics g) {
    // Font and lineHeight are rebuilt from fontSize on each paint; drawMenu and drawPopup place
    // their boxes with this lineHeight, which is why paintScreen draws the soft-key bar before
    // either box.
    this.menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, fontSize);
    g.setFont(this.menuFont);
    this.lineHeight = this.menuFont.getHeight() + 4;
    // Each row gets its own shade: 0x020100 per row adds 2 to red and 1 to green, so row 10 is
    // 0xB2CFFF + 0x140A00 = 0xC6D9FF, getting lighter down the bar.
    for (int i = 0; i < this.lineHeight; ++i) {
      g.setColor(0x99BEFF);
      g.drawLine(-1, i, this.screenWidth + 1, i);
      g.setColor(0xB2CFFF + i * 0x020100);
      g.drawLine(0, i, this.screenWidth, i);
    }
    g.setColor(0x99BEFF);
    g.drawLine(0, this.lineHeight, this.screenWidth, lineHeight);
    if(this.portrait){
      g.setColor(0xffffff);
      // White one pixel right and down, then black on top, gives the title a light shadow.
      g.drawString(".: " + this.title + " :.", this.screenWidth / 2 + 1, 3, Graphics.TOP | Graphics.HCENTER);
      g.setColor(0x000000);
      g.drawString(".: " + this.title + " :.", this.screenWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);
    }else{
      g.setColor(0xffffff);
      g.drawString(".: " + this.title + " :.", 3, 3, Graphics.TOP | Graphics.LEFT);
      g.setColor(0x000000);
      g.drawString(".: " + this.title + " :.", 2, 2, Graphics.TOP|Graphics.LEFT);
    }
  }

  private void drawSoftKeys(Graphics g) {
    this.menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, fontSize);
    g.setFont(this.menuFont);
    this.lineHeight = this.menuFont.getHeight() + 4;
    // Same gradient as the title bar but run upward, so the darkest row is at the bottom edge and
    // rows lighten toward the top.
    for (int i = 0; i < this.lineHeight; ++i) {
      g.setColor(0xB2CFFF + i * 0x020100);
      g.drawLine(0, screenHeight - i, this.screenWidth, this.screenHeight - i);
    }
    g.setColor(0x99BEFF);
    g.drawLine(0, this.screenHeight - this.lineHeight, this.screenWidth, this.screenHeight - this.lineHeight);
    if(this.portrait){
      g.setColor(0x000000);
      // The left label reads Select while the menu is open, Menu with two or more menu entries,
      // the single entry's own label with one, and nothing when menuItems holds only item 0.
      if(this.menuOpen) g.drawString("Select", 2, this.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
      else if(this.menuItems.size() > 2) g.drawString("Menu", 2, this.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
      else if(this.menuItems.size() > 1) g.drawString(((MenuItem) this.menuItems.elementAt(1)).label, 2, this.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
      if(this.menuOpen) g.drawString("Back", this.screenWidth - 2, this.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
      else g.drawString(((MenuItem) this.menuItems.elementAt(0)).label, this.screenWidth - 2, this.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
    }else{
      // In the rotated frame both labels sit on the right edge: the -6 label at the bottom, the -7
      // label at the top.
      g.setColor(0x000000);
      if(this.menuOpen) g.drawString("Select", this.screenWidth - 2, this.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
      else if(this.menuItems.size() > 2) g.drawString("Menu", this.screenWidth - 2, this.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
      else if(this.menuItems.size() > 1) g.drawString(((MenuItem) this.menuItems.elementAt(1)).label, this.screenWidth - 2, this.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
      if(this.menuOpen) g.drawString("Back", this.screenWidth - 2, 2, Graphics.TOP | Graphics.RIGHT);
      else g.drawString(((MenuItem) this.menuItems.elementAt(0)).label, this.screenWidth - 2, 2, Graphics.TOP | Graphics.RIGHT);
    }
  }
  private static void drawArrow(Graphics g, int x, int y, int color) {
    g.setColor(color);
    // Column i runs from y+i to y+8-i, so five columns of 9, 7, 5, 3 and 1 pixels form a
    // right-pointing triangle.
    for (int i = 0; i < 5; ++i) g.drawLine(x + i, y + i, x + i, y + 8 - i);
  }

  private void drawPopup(Graphics g) {
    this.menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, fontSize);
    g.setFont(this.menuFont);
    int itemHeight = this.menuFont.getHeight() + 4;
    int boxHeight = itemHeight * this.popupItems.size() + 3;
    // 20 px narrower than the menu box and shifted 5 px right and 5 px up from it; at width 176
    // the box is 176*2/3-20 = 97 px.
    int boxWidth = this.screenWidth * 2 / 3 - 20;
    int boxY = this.screenHeight - this.lineHeight - boxHeight - 1 - 5;
    g.setColor(0xCCCCCC);
    // A grey outline one pixel down and right, drawn before the fill, shows as a drop shadow.
    g.drawRect(6, boxY + 1, boxWidth, boxHeight);
    g.setColor(0xffffff);
    g.fillRect(5, boxY, boxWidth, boxHeight);
    g.setColor(0x5E7891);
    g.drawRect(5, boxY, boxWidth, boxHeight);
    g.setColor(0xD9E6F3);
    g.drawRect(6, boxY + 1, boxWidth - 2, boxHeight - 2);
    int y = boxY + 2;
    for (int i = 0; i < this.popupItems.size(); ++i) {
      MenuItem item = (MenuItem) this.popupItems.elementAt(i);
      g.setColor(0x000000);
      // 2 px before and height+2 after each label add up to height+4, the itemHeight used for
      // boxHeight, so rows fill the box with 3 px to spare.
      y += 2;
      g.drawString(item.label, 11, y, Graphics.TOP | Graphics.LEFT);
      if(item.submenuFlag == 1) drawArrow(g, 5 + boxWidth - 10, y + 2, 0x000000);
      // The highlight is painted over the plain label, which is then drawn again in white along
      // with its arrow.
      if(i == this.popupIndex) {
        g.setColor(0x5691F0);
        g.fillRect(8, y - 1, boxWidth - 5, this.menuFont.getHeight() + 2);
        g.setColor(0xffffff);
        g.drawString(item.label, 11, y, Graphics.TOP | Graphics.LEFT);
        if(item.submenuFlag == 1) drawArrow(g, 5 + boxWidth - 10, y + 2, 0xffffff);
      }
      y += this.menuFont.getHeight() + 2;
    }
  }

  private void drawMenu(Graphics g) {
    this.menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, fontSize);
    g.setFont(this.menuFont);
    int itemHeight = this.menuFont.getHeight() + 4;
    // Item 0 is not listed, so the box holds size-1 rows.
    int boxHeight = itemHeight * (this.menuItems.size() - 1) + 3;
    int boxWidth = this.screenWidth * 2 / 3 ;
    // Sits just above the soft-key bar, whose height is in lineHeight.
    int boxY = this.screenHeight - this.lineHeight - boxHeight - 1;
    g.setColor(0xffffff);
    g.fillRect(0, boxY, boxWidth, boxHeight);
    g.setColor(0x5E7891);
    g.drawRect(0, boxY, boxWidth, boxHeight);
    g.setColor(0xD9E6F3);
    g.drawRect(1, boxY + 1, boxWidth - 2, boxHeight - 2);
    int y = boxY + 2;
    for (int i = 1; i < this.menuItems.size(); ++i) {
      MenuItem item = (MenuItem) this.menuItems.elementAt(i);
      g.setColor(0);
      y += 2;
      g.drawString(item.label, 6, y, Graphics.TOP | Graphics.LEFT);
      if(item.submenuFlag == 1) drawArrow(g, boxWidth - 10, y + 2, 0x000000);
      if(i == this.menuIndex) {
        g.setColor(0x5691F0);
        g.fillRect(3, y - 1, boxWidth - 5, this.menuFont.getHeight() + 2);
        g.setColor(0xffffff);
        g.drawString(item.label, 6, y, Graphics.TOP | Graphics.LEFT);
        if(item.submenuFlag == 1) drawArrow(g, boxWidth - 10, y + 2, 0xffffff);
      }
      y += this.menuFont.getHeight() + 2;
    }
  }

  /**
   * Swaps width and height in landscape so layout code works in the rotated frame; the back buffer
   * is created again whenever that frame's size changes.
   */
  public final void prepareFrame(Graphics g) {
    this.directGraphics = DirectUtils.getDirectGraphics(g);
    // Landscape lays out with the canvas size swapped, so a 240x320 canvas is laid out 320 wide
    // and 240 high.
    if(this.portrait) {
      this.screenWidth = this.getWidth();
      this.screenHeight = this.getHeight();
    }else{
      this.screenHeight = this.getWidth();
      this.screenWidth = this.getHeight();
    }
    if(this.backBuffer == null || this.backBuffer.getWidth() != this.screenWidth || this.backBuffer.getHeight() != this.screenHeight) {
      this.backBuffer = Image.createImage(this.screenWidth,this.screenHeight);
      this.backGraphics = this.backBuffer.getGraphics();
    }
    // Clears the entire canvas to black before the buffer is copied on.
    g.setColor(0);
    g.fillRect(0, 0, this.getWidth(), this.getHeight());
  }
  public final void paintBuffer(Graphics g) {
    if(this.portrait) g.drawImage(this.backBuffer, 0, 0, 0);
    else this.directGraphics.drawImage(this.backBuffer, 0, 0, 0, DirectGraphics.ROTATE_270);
  }
  public final void paintScreen(Graphics g) {
    if(this.showTitle) this.drawTitleBar(g);
    this.drawSoftKeys(g);
    // Hint arrows come from GameImages.uiImages slots 1 to 4 and sit around the bottom centre,
    // over the soft-key bar.
    if(this.showUpArrow) g.drawImage(GameImages.uiImages[1], (this.screenWidth - 7) / 2, this.screenHeight - 20, 0);
    if(this.showDownArrow) g.drawImage(GameImages.uiImages[2], (this.screenWidth - 7) / 2, this.screenHeight - 8, 0);
    if(this.showLeftArrow) g.drawImage(GameImages.uiImages[3], (this.screenWidth / 2) - 10, this.screenHeight - 15, 0);
    if (this.showRightArrow) g.drawImage(GameImages.uiImages[4], (this.screenWidth / 2) + 4, this.screenHeight - 15, 0);
    // The popup is drawn after the menu so it lies on top of it.
    if (this.menuOpen) this.drawMenu(g);
    if (this.popupOpen)this.drawPopup(g);
  }
}
