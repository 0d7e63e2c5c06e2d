/*
 * Draws and measures text in a small pixel font kept as one image strip, with the glyphs side by
 * side in table order. Each glyph is shown by clipping to its cell and drawing the whole strip
 * shifted left. Afterwards the clip goes back to the size given at construction.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{

	private static char[] glyphChars =
	{
	    'A', 'B', 'C', '\307', 'D', 'E', 'F', 'G', '\u011E', 'H', 'I', '\u0130', 'J', 'K', 'L', 
	    'M', 'N', 'O', '\326', 'P', 'R', 'S', '\u015E', 'T', 'U', '\334', 'V', 'Y', 'Z', '0', 
	    '1', '2', '3', '4', '5', '6', '7', '8', '9', '-', 
	    '\'', ' '
	};
	private static int[] glyphWidths =
	{
	    4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 
	    1, 1, 3, 4, 3, 4, 4, 4, 4, 4, 
	    4, 4, 4, 3, 4, 4, 4, 3, 4, 4, 
	    1, 4, 4, 4, 4, 4, 4, 4, 4, 2, 
	    1, 2
	};
	public Image image;
	private int clipWidth;
	private int clipHeight;

	public BitmapFont(int width, int height)
	{
	    clipWidth = width;
	    clipHeight = height;
	}

	private void loadImage()
	{
	    image = GameImages.uiImages[7];
	}

	/**
	 * Sums each known glyph's width plus a 1 px gap, the last gap included, and counts '1' as 4;
	 * characters not in the table add nothing, so "A1" gives 5 + 5 = 10.
	 */
	public static int measureWidth(String s)
	{
	    int width = 0;
	    for(int i = 0; i < s.length(); i++)
	    {
	        for(int j = 0; j < glyphChars.length; j++)
	        {
	            if(s.charAt(i) != glyphChars[j])
	                continue;
	            int w = glyphWidths[j];
	            if(glyphChars[j] == '1')
	            {
	                w = 4;
	            }
	            width += w + 1;

	            break;
	        }

	    }
	    return width;
	}

	public final void drawText(Graphics g, int x, int y, int color, String s)
	{
	    loadImage();
	    int x2 = 0;
	    for(int i = 0; i < s.length(); i++)
	    {
	        // offset of the glyph inside the font strip
	        int x1 = 0;
	        for(int j = 0; j < glyphChars.length; j++)
	        {
	            if(s.charAt(i) != glyphChars[j])
	            {
	                // Earlier widths add up to the glyph's left edge in the strip: for 'C', at
	                // index 2, x1 is 4 + 4 = 8.
	                x1 += glyphWidths[j];
	                continue;
	            }
	            int w = glyphWidths[j];
	            int offset = 0;
	            if(glyphChars[j] == '1')
	            {
	                w = 4;
	                // '1' keeps its 1 px cell but advances 4 px and is drawn 2 px into that slot.
	                offset = 2;
	            }
	            g.setClip(x + x2 + offset, y, glyphWidths[j], 7);
	            g.drawImage(image, x + x2 - x1 + offset, y, 0);
	            x2 += w + 1;

	            break;
	        }

	    }

	    g.setClip(0, 0, clipWidth, clipHeight);
	}
}
