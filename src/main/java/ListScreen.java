/*
 * Shows a scrollable list of rows on a MenuCanvas subclass, each row an optional icon with a name.
 * Items are appended with addItem, and moveSelection and the key handler move selected and
 * scrollOffset. drawItems, run from paint, lays out rows from scrollOffset until the next row
 * would pass the height limit, and records in visibleCount how many fitted. moveSelection measures
 * again before it scrolls, but onKeyPressed relies on the count left by the latest paint or
 * moveSelection. Both layout passes share the same row-height and fit rules.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListScreen extends MenuCanvas
{
    /**
     * Shared placeholder item with an empty label, no submenu and no parent.
     */
    public static final MenuItem emptyItem = new MenuItem("", 0, null);
    /**
     * One font serves both measuring in moveSelection and drawing in drawItems, so the two passes
     * agree on the height of a text row.
     */
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private Vector items;
    /**
     * The key handlers keep selected at or after scrollOffset, the index of the first drawn row;
     * visibleCount is the number of rows that fitted in the last layout pass.
     */
    public int selected;
    public int visibleCount;
    public int scrollOffset;
    private int viewWidth;
    private int viewHeight;
    
    public ListScreen(String title, int y)
    {
        super.currentScreen = this;
        super.screenType    = 1;
        // The view size is read once here, so later size changes are not picked up.
        viewWidth           = getWidth();
        viewHeight          = getHeight();
        // Screens at least 176 wide but shorter than 208 are laid out as if they were 208 tall.
        if (viewWidth >= 176 && viewHeight < 208)
            viewHeight = 208;
        super.title = title;
        clearItems();
    }

    private void clearItems()
    {
        // A new Vector replaces the old one, and both selection and scroll go back to the top.
        items          = new Vector();
        selected     = 0;
        scrollOffset = 0;
    }

    /**
     * Items keep insertion order, and each add requests a repaint.
     */
    public final void addItem(String name, Image icon)
    {
        NamedImage item = new NamedImage(name, icon);
        items.addElement(item);
        repaint();
    }

    /**
     * Returns -1 for an empty list, because selected stays 0 there.
     */
    public final int getSelectedIndex()
    {
        int index = selected;
        if(items.size() == 0)
            index = -1;
        return index;
    }

    /**
     * Re-measures how many rows fit from scrollOffset, then moves the selection down dir steps,
     * scrolling whenever the highlight sits on the last visible row; it stops at the last item.
     */
    public final void moveSelection(int dir)
    {
        int w2 = 0, h2 = 0;
        int icoHeight = 0;
        int totalHeight = 0;
        visibleCount = 0;
        NamedImage item = null;
        // Counting starts at scrollOffset, so visibleCount counts rows from the first drawn row,
        // not from item 0.
        for(int i = 0; i < items.size() - scrollOffset; i++)
        {
            // The loop stops at the last item, so with scrollOffset above 0 this index stays in the
            // list.
            int imgIndex = i + scrollOffset;
            try
            {
                item = (NamedImage)items.elementAt(imgIndex);
            } catch(Exception ex) {
                // index ran past the end: measure the previous item once more and stop
                if(item.icon != null)
                {
                    w2 = item.icon.getWidth();
                    h2 = item.icon.getHeight();
                }
                icoHeight = h2 + 4;
                int h3 = font.getHeight() + 4;
                if(h3 > icoHeight)
                    icoHeight = h3;
                totalHeight += icoHeight;
                if(totalHeight > viewHeight - lineHeight * 2)
                {
                    if(scrollOffset == 0)
                        showDownArrow = true;
                    break;
                }
                visibleCount++;
                break;
            } catch(Throwable t) {
                if(item.icon != null)
                {
                    w2 = item.icon.getWidth();
                    h2 = item.icon.getHeight();
                }
                icoHeight = h2 + 4;
                int h4 = font.getHeight() + 4;
                if(h4 > icoHeight)
                    icoHeight = h4;
                totalHeight += icoHeight;
                if(totalHeight > viewHeight - lineHeight * 2)
                {
                    if(scrollOffset == 0)
                        showDownArrow = true;
                    break;
                }
                visibleCount++;
                throw t;
            }
            if(item.icon != null)
            {
                w2 = item.icon.getWidth();
                h2 = item.icon.getHeight();
            }
            // A row is as tall as the larger of icon height + 4 and font height + 4: a 16 px icon
            // with an 18 px font gives 22.
            icoHeight = h2 + 4;
            int h5 = font.getHeight() + 4;
            if(h5 > icoHeight)
                icoHeight = h5;
            totalHeight += icoHeight;
            // Rows fit while their total stays within viewHeight less two lineHeights; with 208
            // and 20 the limit is 168, so 22 px rows fit 7 times and the 8th stops the loop.
            if(totalHeight > viewHeight - lineHeight * 2)
            {
                // The down arrow is switched on here only when the list is scrolled to its top.
                if(scrollOffset == 0)
                    showDownArrow = true;
                break;
            }
            visibleCount++;
        }

        // Only a positive dir moves the selection; zero or a negative value just re-measures and
        // repaints.
        if(dir > 0)
        {
            for(int i = 0; i < dir && selected < items.size() - 1; i++)
            {
                // With scrollOffset 3 and 7 visible rows, moving from item 9 to item 10 finds 9 -
                // 3 = 6 on the last row and bumps scrollOffset to 4.
                if(selected - scrollOffset == visibleCount - 1)
                    scrollOffset++;
                selected++;
            }
        }
        repaint();
    }

    /**
     * drawItems fills the back buffer between prepareFrame and paintScreen, so anything
     * paintScreen draws lands over the rows.
     */
    public final void paint(Graphics g)
    {
        prepareFrame(g);
        drawItems(backGraphics);
        paintScreen(backGraphics);
        paintBuffer(g);
    }

    /**
     * Lays out the same rows as moveSelection and resets visibleCount, which the key handler later
     * reads; every row starts one titleHeight down.
     */
    private void drawItems(Graphics g)
    {
        g.setColor(0xffffff);
        g.fillRect(0, 0, viewWidth, viewHeight);

        int titleHeight      = lineHeight;
        int w2 = 0, h2 = 0;
        int icoHeight = 0;
        int totalHeight = 0;
        visibleCount = 0;

        NamedImage item = null;
        for(int i = 0; i < items.size() - scrollOffset; i++)
        {
            int imgIndex = i + scrollOffset;
            try
            {
                item = (NamedImage)items.elementAt(imgIndex);
            } catch(Exception ex) {
                // index ran past the end: draw the previous item once more and stop
                if(item.icon != null)
                {
                    w2 = item.icon.getWidth();
                    h2 = item.icon.getHeight();
                }
                int textX = w2 + 4;
                icoHeight = h2 + 4;
                int h3 = font.getHeight() + 4;
                if(h3 > icoHeight)
                    icoHeight = h3;
                totalHeight += icoHeight;
                // Same fit rule as moveSelection, but measured with the local title height; both
                // must agree or scrolling and drawing disagree on row count.
                if(totalHeight > viewHeight - titleHeight * 2)
                {
                    g.setColor(0x297db2);
                    g.drawLine(0, totalHeight - icoHeight + titleHeight, viewWidth, totalHeight - icoHeight + titleHeight);
                    if(scrollOffset == 0)
                    {
                        showDownArrow = true;
                        g.drawImage(GameImages.uiImages[2], viewWidth / 2, viewHeight - 1 + titleHeight, Graphics.HCENTER | Graphics.BOTTOM);
                    }
                    break;
                }
                visibleCount++;
                if(selected == imgIndex)
                {
                    g.setColor(0xc8ddea);
                    g.fillRect(0, i * icoHeight + titleHeight, viewWidth, icoHeight);
                }
                int textY = (icoHeight - font.getHeight()) / 2 + 2;
                if(item.icon != null)
                {
                    int imgY = (icoHeight - item.icon.getHeight()) / 2;
                    g.drawImage(item.icon, 2, i * icoHeight + imgY + titleHeight, Graphics.TOP | Graphics.LEFT);
                }
                g.setFont(font);
                g.setColor(14540253);
                g.drawString(item.name, textX + 1, textY + i * icoHeight + 1 + titleHeight, Graphics.TOP | Graphics.LEFT);
                g.setColor(0x297db2);
                g.drawString(item.name, textX, textY + i * icoHeight + titleHeight, Graphics.TOP | Graphics.LEFT);
                g.setColor(0x297db2);
                g.drawLine(0, i * icoHeight + titleHeight, viewWidth, i * icoHeight + titleHeight);
                break;
            } catch(Throwable t) {
                if(item.icon != null)
                {
                    w2 = item.icon.getWidth();
                    h2 = item.icon.getHeight();
                }
                int textX = w2 + 4;
                icoHeight = h2 + 4;
                int h4 = font.getHeight() + 4;
                if(h4 > icoHeight)
                    icoHeight = h4;
                totalHeight += icoHeight;
                if(totalHeight > viewHeight - titleHeight * 2)
                {
                    g.setColor(0x297db2);
                    g.drawLine(0, totalHeight - icoHeight + titleHeight, viewWidth, totalHeight - icoHeight + titleHeight);
                    if(scrollOffset == 0)
                    {
                        showDownArrow = true;
                        g.drawImage(GameImages.uiImages[2], viewWidth / 2, viewHeight - 1 + titleHeight, Graphics.HCENTER | Graphics.BOTTOM);
                    }
                    break;
                }
                visibleCount++;
                if(selected == imgIndex)
                {
                    g.setColor(0xc8ddea);
                    g.fillRect(0, i * icoHeight + titleHeight, viewWidth, icoHeight);
                }
                int textY = (icoHeight - font.getHeight()) / 2 + 2;
                if(item.icon != null)
                {
                    int imgY = (icoHeight - item.icon.getHeight()) / 2;
                    g.drawImage(item.icon, 2, i * icoHeight + imgY + titleHeight, Graphics.TOP | Graphics.LEFT);
                }
                g.setFont(font);
                g.setColor(14540253);
                g.drawString(item.name, textX + 1, textY + i * icoHeight + 1 + titleHeight, Graphics.TOP | Graphics.LEFT);
                g.setColor(0x297db2);
                g.drawString(item.name, textX, textY + i * icoHeight + titleHeight, Graphics.TOP | Graphics.LEFT);
                g.setColor(0x297db2);
                g.drawLine(0, i * icoHeight + titleHeight, viewWidth, i * icoHeight + titleHeight);
                throw t;
            }
            if(item.icon != null)
            {
                w2 = item.icon.getWidth();
                h2 = item.icon.getHeight();
            }
            int textX = w2 + 4;
            icoHeight = h2 + 4;
            int h5 = font.getHeight() + 4;
            if(h5 > icoHeight)
                icoHeight = h5;
            totalHeight += icoHeight;
            if(totalHeight > viewHeight - titleHeight * 2)
            {
                // The row that does not fit gets only its top separator, and when the list is at
                // its top the down-arrow image is centred on the bottom edge.
                g.setColor(0x297db2);
                g.drawLine(0, totalHeight - icoHeight + titleHeight, viewWidth, totalHeight - icoHeight + titleHeight);
                if(scrollOffset == 0)
                {
                    showDownArrow = true;
                    g.drawImage(GameImages.uiImages[2], viewWidth / 2, viewHeight - 1 + titleHeight, Graphics.HCENTER | Graphics.BOTTOM);
                }
                break;
            }
            visibleCount++;
            // The selected row gets a filled band across the full width, beneath its icon and
            // text.
            if(selected == imgIndex)
            {
                g.setColor(0xc8ddea);
                g.fillRect(0, i * icoHeight + titleHeight, viewWidth, icoHeight);
            }
            // Text is centred in the row and nudged 2 px down: a 22 px row with an 18 px font
            // gives a textY of 4.
            int textY = (icoHeight - font.getHeight()) / 2 + 2;
            if(item.icon != null)
            {
                int imgY = (icoHeight - item.icon.getHeight()) / 2;
                g.drawImage(item.icon, 2, i * icoHeight + imgY + titleHeight, Graphics.TOP | Graphics.LEFT);
            }
            g.setFont(font);
            // The name is drawn twice, first in a second colour 1 px right and down, then in the
            // main colour on top, which gives a shadow.
            g.setColor(14540253);
            g.drawString(item.name, textX + 1, textY + i * icoHeight + 1 + titleHeight, Graphics.TOP | Graphics.LEFT);
            g.setColor(0x297db2);
            g.drawString(item.name, textX, textY + i * icoHeight + titleHeight, Graphics.TOP | Graphics.LEFT);
            g.setColor(0x297db2);
            // Each drawn row gets a separator at its top, and the line after the loop closes off
            // the last row.
            g.drawLine(0, i * icoHeight + titleHeight, viewWidth, i * icoHeight + titleHeight);
        }

        g.setColor(0x297db2);
        g.drawLine(0, totalHeight + titleHeight, viewWidth, totalHeight + titleHeight);
    }

    /**
     * Key handler: DOWN falls through to the move-down code after the switch, UP moves up, other
     * keys are ignored.
     */
    public final synchronized void onKeyPressed(int keyCode)
    {
label0:
        {
            int action = getGameAction(keyCode);
            // getGameAction maps the key code to a game action, so each device's own up and down
            // keys reach these cases.
            switch(action)
            {
            case DOWN:
                break;

            case UP:
                // Going up from the top visible row scrolls back one, so the highlight stays on
                // screen; the down arrow comes back because an item now lies below.
                if(selected > 0)
                {
                    if(scrollOffset > 0 && selected - scrollOffset == 0)
                    {
                        scrollOffset--;
                    }
                    selected--;
                    super.showDownArrow = true;
                }
                // At item 0 the up arrow goes off, and on an empty list this is all that UP does.
                if(selected == 0)
                    super.showUpArrow = false;
                repaint();
                break label0;

            default:
                break label0;
            }
            // Down stops at the last item; scrolling follows the same last-visible-row rule as
            // moveSelection.
            if(selected < items.size() - 1)
            {
                if(selected - scrollOffset == visibleCount - 1)
                    scrollOffset++;
                selected++;
                // After moving down there is always an item above, so the up arrow turns on.
                super.showUpArrow = true;
            }
            // On an empty list neither branch runs, because size - 1 is -1.
            if(selected == items.size() - 1)
                super.showDownArrow = false;
            repaint();
        }
    }
}
