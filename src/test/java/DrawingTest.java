import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The drawing every screen rests on, in the running emulator: the bitmap text and the sprites
 * clipped to the view.
 */
public class DrawingTest
{
	private static Graphics g;

	@BeforeClass
	public static void startPhone () throws Exception
	{
		Phone.start ();
		Phone.menu (0, 0);
		g = Image.createImage (GameCanvas.canvasWidth, GameCanvas.canvasHeight).getGraphics ();
	}

	@Test
	public void aLineSeparatorAtTheEndEndsTheText () throws Exception
	{
		SmallFont.drawText (g, 2, 2, 0, 2, "~");
		BigFont.drawText (g, 60, 60, 4, 4, "jugar~");
	}

	@Test
	public void aSpriteOutsideTheViewIsNotDrawn () throws Exception
	{
		Level level = new Level ();
		level.load (0);
		ItemSprite item = level.items [0];
		g.setClip (0, 0, GameCanvas.canvasWidth, GameCanvas.canvasHeight);
		item.spawn (level.scenery.viewX + 40, level.scenery.viewY - 100, 1);
		item.draw (g);
		assertEquals (GameCanvas.canvasHeight, g.getClipHeight ());
		item.spawn (level.scenery.viewX + 40, level.scenery.viewY + 40, 1);
		item.draw (g);
		assertEquals (item.height, g.getClipHeight ());
	}
}
