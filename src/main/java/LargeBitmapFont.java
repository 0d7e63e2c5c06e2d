/*
 * Draws centred text in a larger pixel font whose glyphs sit side by side in one image strip, in
 * table order, with a separate strip for each colour. selectImage must pick the strip before
 * drawText is called. The text is then drawn glyph by glyph through a 15 px high clip, and the
 * clip is reset to the size given at construction.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LargeBitmapFont
{

	private static char[] glyphChars =
	{
	    'A', 'B', 'C', '\307', 'D', 'E', 'F', 'G', '\u011E', 'H', 
	    'I', '\u0130', 'J', 'K', 'L', 'M', 'N', 'O', '\326', 'P', 
	    'Q', 'R', 'S', '\u015E', 'T', 'U', '\334', 'V', 'W', 'X', 
	    'Y', 'Z'
	};
	private static int[] glyphWidths =
	{
	    7, 7, 7, 7, 7, 6, 6, 7, 7, 7, 
	    2, 2, 7, 7, 6, 10, 8, 7, 7, 7, 
	    8, 7, 7, 7, 8, 7, 7, 7, 10, 7, 
	    8, 6
	};
	public Image image;
	private int clipWidth;
	private int clipHeight;

	public LargeBitmapFont(int width, int height)
	{
	    clipWidth = width;
	    clipHeight = height;
	}

	/**
	 * Colours 0 and 1 each pick their own strip; any other value keeps whatever strip is already
	 * set.
	 */
	public final void selectImage(int color)
	{
	    switch(color)
	    {
	    case 0:
	        image = GameImages.uiImages[8];
	        break;

	    case 1:
	        image = GameImages.uiImages[9];
	        break;

	    case 2:
	    default:
	        break;
	    }
	}

	public final void drawText(Graphics g, int x, int y, String s)
	{
	    // Centres the text on the x given: its glyphs and the 1 px gap between two of them.
	    int textWidth = -1;
	    for(int i = 0; i < s.length(); i++)
	        for(int j = 0; j < glyphChars.length; j++)
	            if(s.charAt(i) == glyphChars[j])
	                textWidth += glyphWidths[j] + 1;
	    // Starting the sum at -1 drops the gap after the last glyph: "AB" measures -1 + 8 + 8 =
	    // 15, so x moves left by 7.
	    x -= textWidth / 2;
	    int x2 = 0;
	    for(int i = 0; i < s.length(); i++)
	    {
	        // offset of the glyph inside the font strip
	        int x1 = 0;
	        for(int j = 0; j < glyphChars.length; j++)
	        {
	            if(s.charAt(i) != glyphChars[j])
	            {
	                x1 += glyphWidths[j];
	                continue;
	            }
	            int w = glyphWidths[j];
	            int offset = 0;
	            if(glyphChars[j] == '1')
	            {
	                w = 4;
	                offset = 2;
	            }
	            g.setClip(x + x2 + offset, y, glyphWidths[j], 15);
	            g.drawImage(image, x + x2 - x1 + offset, y, 0);
	            x2 += w + 1;

	            break;
	        }

	    }

	    g.setClip(0, 0, clipWidth, clipHeight);
	}
}
