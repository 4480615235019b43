/*
 * Draws text in a large bitmap font. loadFont reads the glyph sheet once, and drawText does
 * nothing until a load has succeeded; after that it passes the sheet and four fixed numbers to the
 * inherited drawString.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BigFont extends BitmapFont {

    private static boolean loaded;
    private static Image fontImage;

    public static final void loadFont()
        throws Exception
    {
        try {
            fontImage = Image.createImage("/FontBig.png");
            loaded = true;
        } catch (Exception _ex) {
            throw _ex;
        }
    }

    public static final void drawText(Graphics g, int x, int y, int align, int valign, String s)
    {
        if(loaded)
        {
            drawString(fontImage, 27, 27, 8, 13, g, x, y, align, valign, s);
        }
    }

}
