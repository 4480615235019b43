/*
 * Holds the small font sheet and draws text with it through BitmapFont, passing the sheet's grid:
 * 81 glyphs, 41 per row, cells 5 wide and 7 high.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SmallFont extends BitmapFont
{
	private static boolean loaded;
	private static Image fontImage;
	
	public static final void loadFont () throws Exception
	{
		try
		{
			fontImage = Image.createImage ("/FontSmall.png");
			loaded = true;
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	
	public static final void drawText (Graphics g,
									   int x, int y,
									   int alignX, int alignY,
									   String str)
	{
		// Calls made before loadFont succeeds draw nothing.
		if (loaded == true)
			BitmapFont.drawString (fontImage,
								   81, 41,
								   5, 7,
								   g,
								   x, y,
								   alignX, alignY,
								   str);
	}
}
