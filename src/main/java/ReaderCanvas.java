/*
 * Shows a scrollable page of text and image items on a back buffer, wrapping text word by word and
 * drawing a scroll bar at the right edge. Text is appended through the add methods, each of which
 * requests a repaint. Every paint lays all items out again from the top, so after a paint cursorY
 * holds the content height. repaintScreen and drawScrollBar read that height. The key handlers
 * only set the scroll flags, and each repaintScreen call moves scrollOffset by 20 pixels while a
 * flag stays set.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ReaderCanvas extends MenuCanvas {

	/**
	 * Holds ItemData entries whose value is a String when type is 0 or an Image when type is 1;
	 * drawContent ignores any other type.
	 */
	private Vector items;
	private boolean scrollUp;
	private boolean scrollDown;
	private int cursorX;
	private int cursorY;	
	/**
	 * Zero at the top and negative once scrolled down; it is added to every y coordinate that is
	 * drawn.
	 */
	public int scrollOffset;
	/**
	 * Holds 0 until the first text item is drawn, so a line break made before that point advances
	 * nothing.
	 */
	private int textLineHeight;
	
	public ReaderCanvas(String title, Main main) {
		currentScreen = this;
		screenType = 0;
		screenWidth = this.getWidth();
		screenHeight = this.getHeight();
		this.title = title;
		this.resetState();
	}

	private void resetState() {
		items = new Vector();
		scrollUp = false;
		scrollDown = false;
		cursorX = 4;
		cursorY = 4;
		scrollOffset = 0;
	}

	/**
	 * color is an RGB value passed to Graphics.setColor and style is a Font style; size 1 makes
	 * the item start on a fresh line if the current line already holds text.
	 */
	public final void addStyledText(String value, int color, int style, int size, boolean title) {
		ItemData item = new ItemData(0, value);
		item.color = color;
		item.style = style;
		item.size = size;
		item.title = title;
		items.addElement(item);
		repaint();
	}

	public final void addText(String value) {
		ItemData item = new ItemData(0, value);
		item.color = 0;
		item.style = Font.STYLE_BOLD;
		item.size = 1;
		item.title = false;
		items.addElement(item);
		repaint();
	}

	/**
	 * All four edges count as inside, so a point exactly at top + height still matches.
	 */
	private static boolean inBounds(int mx, int my, int left, int top, int width, int height) {
		if (mx <= left + width && mx >= left && my <= top + height && my >= top) {
			return true;
		}
		return false;
	}

	/**
	 * Places a word at cursorX minus its own width. When adding a word pushes cursorX past
	 * screenWidth, the line count grows and cursorX is reset to wordWidth + 4, so the word lands
	 * at x = 4. For example, with screenWidth 100 and word widths of 40, cursorX goes 44, 84, then
	 * 124, which wraps and draws the third word at x = 4 one line lower.
	 */
	private void drawWrappedText(Graphics g, String value) {
		String[] words = splitText(value, " ");
		int lineCount = 0;
		textLineHeight = menuFont.getHeight() + 2;
		int startX = cursorX;
		// measuring pass; cursorX is restored afterwards
		for (int index = 0; index < words.length; index++) {
			int width = menuFont.stringWidth(words[index] + " ");
			cursorX += width;
			if (cursorX > screenWidth) {
				cursorX = width + 4;
			}
		}
		cursorX = startX;
		for (int wordIndex = 0; wordIndex < words.length; wordIndex++) {
			int wordWidth = menuFont.stringWidth(words[wordIndex] + " ");
			cursorX += wordWidth;
			if (cursorX > screenWidth) {
				lineCount++;
				cursorX = wordWidth + 4;
			}
			if (inBounds(4, cursorY + scrollOffset, 0, 0, screenWidth, screenHeight) || inBounds(4, cursorY + scrollOffset + (lineCount + 1) * textLineHeight, 0, 0, screenWidth, screenHeight)) {
				g.drawString(words[wordIndex] + " ", cursorX - wordWidth, cursorY + lineCount * textLineHeight + scrollOffset, 0);
			}
		}
		// cursorX is left at the end of the last line, so a following item with size other than 1
		// continues on that line.
		cursorY += lineCount * textLineHeight;
	}

	private void drawScrollBar(Graphics g) {
		int lengthA = screenHeight - 2 * lineHeight - 1;
		g.setColor(16777215);
		g.drawLine(screenWidth - 1, lineHeight + 1, screenWidth - 1, lineHeight + lengthA);
		g.setColor(15198442);
		g.drawLine(screenWidth - 2, lineHeight + 1, screenWidth - 2, lineHeight + lengthA);
		g.setColor(13487052);
		g.drawLine(screenWidth - 3, lineHeight + 1, screenWidth - 3, lineHeight + lengthA);
		g.setColor(11842227);
		g.drawLine(screenWidth - 4, lineHeight + 1, screenWidth - 4, lineHeight + lengthA);
		int trackLength = lengthA + lineHeight + 1;
		int start = scrollOffset * trackLength * -1 / (cursorY + 30 + lineHeight);
		int lengthB = lengthA * trackLength / (cursorY + 30 + lineHeight);
		g.setColor(2698026);
		g.drawLine(screenWidth - 1, lineHeight + start + 1, screenWidth - 1, lineHeight + start + lengthB);
		g.setColor(4737609);
		g.drawLine(screenWidth - 2, lineHeight + start + 1, screenWidth - 2, lineHeight + start + lengthB);
		g.setColor(6381921);
		g.drawLine(screenWidth - 3, lineHeight + start + 1, screenWidth - 3, lineHeight + start + lengthB);
		g.setColor(8158332);
		g.drawLine(screenWidth - 4, lineHeight + start + 1, screenWidth - 4, lineHeight + start + lengthB);
	}

	public final void paint(Graphics g) {
		prepareFrame(g);
		// Content goes into the inherited back buffer before paintScreen, so anything paintScreen
		// draws there lands on top.
		drawContent(backGraphics);
		paintScreen(backGraphics);
		paintBuffer(g);
	}

	private void drawContent(Graphics g) {
		g.setColor(16777215);
		g.fillRect(0, 0, screenWidth, screenHeight);
		cursorX = 4;
		// Text begins below a band one font height plus 8 pixels tall, under the 4-pixel margin.
		cursorY = 4 + (menuFont.getHeight() + 8);
		for(int x = 0; x < items.size(); x++) {
			ItemData item = (ItemData)items.elementAt(x);
			if(item.type == 0) {
				String text = (String)item.value;
				if (text != null) {
					if(item.size == 1 && cursorX > 4) {
						cursorX = 4;
						cursorY += textLineHeight;
					}
					g.setColor(item.color);
					// menuFont is replaced per item, so textLineHeight in drawWrappedText follows the
					// most recent item's style.
					menuFont = Font.getFont(Font.FACE_MONOSPACE, item.style, fontSize);
					g.setFont(menuFont);
					drawWrappedText(g, text);
				}
			} else if(item.type == 1) {
				Image image = (Image)item.value;
				if(image != null) {
					int check = 0;
					if(cursorX > 4) {
						// If a text line is partly filled, the image is pushed below that line.
						check = textLineHeight;
					}
					if (inBounds(4, cursorY + scrollOffset + check, 0, 0, screenWidth, screenHeight) || inBounds(4, cursorY + scrollOffset + check + image.getHeight(), 0, 0, screenWidth, screenHeight) ) {
						if(item.centred == true) {
							g.drawImage(image, screenWidth/2, cursorY + scrollOffset + check, Graphics.TOP | Graphics.HCENTER);
						} else {
							g.drawImage(image, 4, cursorY + scrollOffset + check, 0);
						}
					}
					cursorY += image.getHeight();
					cursorX = 4;
					cursorY += textLineHeight + 4;
				}
			}
		}
		// The scroll bar is drawn last because it needs the final cursorY as the content height.
		drawScrollBar(g);
	}

	/**
	 * Key press starts continuous scrolling. The matching release in onKeyReleased stops it.
	 */
	public final synchronized void onKeyPressed(int button) {
		switch (getGameAction(button)) {
			case UP:
				scrollUp = true;
				break;
			case DOWN:
				scrollDown = true;
				break;
			case LEFT:
				break;
			case RIGHT:
				break;
		}
	}

	public final synchronized void onKeyReleased(int button) {
		switch (getGameAction(button)) {
			case UP:
				scrollUp = false;
				break;
			case DOWN:
				scrollDown = false;
				break;
			case LEFT:
				break;
			case RIGHT:
				break;
		}
	}

	public final void repaintScreen() {
		// Offsets start at 0 and change by 20, so scrolling up returns exactly to 0.
		int extraY = 30 + lineHeight;
		if(scrollUp == true) {
			if(scrollOffset < 0) {
				this.scrollOffset += 20;
				if(cursorY > screenHeight - extraY) {
					showDownArrow = true;
				}
			}
			if(scrollOffset == 0) {
				showUpArrow =  false;
			}
			serviceRepaints();
			repaint();
		} else if(scrollDown == true) {
			// The lower limit is screenHeight - extraY - cursorY, which the offset can overshoot
			// by up to 19. For example, screenHeight 200, lineHeight 20 and cursorY 400 give a
			// limit of -250, and the offset stops at -260.
			if(scrollOffset > (-1 * cursorY + screenHeight - extraY)) {
				this.scrollOffset -= 20;
				showUpArrow = true;
				if(cursorY > screenHeight - extraY) {
					showDownArrow = true;
				}
			}
			if(scrollOffset <= (-1 * cursorY + screenHeight - extraY)) {
				showDownArrow =  false;
			}
			serviceRepaints();
			repaint();
		}
	}

	// Splits on a single-character separator; a trailing piece after the last separator is kept,
	// a trailing separator yields no empty piece.
	private static String[] splitText(String value, String separator) {
		String[] result = null;
		try {
			int length = value.length();
			int count = 0;
			// A value of n characters holds at most n pieces.
			String[] parts = new String[length];
			// Consecutive separators yield empty strings, which are kept.
			while (0 < length) {
				if (value.indexOf(separator) == -1) {
					parts[count] = value;
					break;
				}
				String part = value.substring(0, value.indexOf(separator));
				value = value.substring(value.indexOf(separator) + 1, value.length());
				length = value.length();
				parts[count] = part;
				count++;
			}
			int filled = 0;
			for (int index = 0; index < parts.length; index++) {
				if (parts[index] != null) {
					filled++;
				}
			}
			result = new String[filled];
			for (int index = 0; index < parts.length; index++) {
				if (parts[index] != null) {
					// Pieces fill parts from index 0 without gaps, so copying at the same index
					// fills result exactly.
					result[index] = parts[index];
				}
			}
			return result;
		} catch (Exception e) {
			// Null input is reported here and yields null.
			System.out.println("Hata: SplitText > " + e.toString());
		}
		return result;
	}
}
