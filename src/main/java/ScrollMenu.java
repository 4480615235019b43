/*
 * Scene that scrolls three text blocks under player control until fire is pressed. runScroll paces
 * passes with a timer, moves offset by whole 125 steps times scrollSpeed and clamps it between the
 * two limits. keyPressed sets the speed from -3 to 3 or sets finish, and paint draws every block
 * relative to offset.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ScrollMenu extends Scene
{
	private int minOffset;
	private int maxOffset;
	private int offset;
	private int scrollSpeed;
	private FrameTimer timer;
	/**
	 * volatile so the loop in runScroll sees a change made in keyPressed.
	 */
	private volatile boolean finish;

	public ScrollMenu ()
	{
		maxOffset = GameCanvas.canvasHeight / 2;
		// With a canvas height of 208, offset runs from 104 down to -517.
		minOffset = -(GameCanvas.canvasHeight / 2 + 70 + 343);
		timer = new FrameTimer ();
	}

	public final void dispose ()
	{
		timer = null;
	}

	public final void runScroll ()
	{
		offset = maxOffset;
		scrollSpeed = -1;
		finish = false;

		enter ();

		do
		{
			timer.reset ();
			process ();
			timer.waitRemaining (125);
			
			// At speed 0 the offset still drops by one each pass; otherwise 250 elapsed at speed
			// -2 moves it by -4.
			if (scrollSpeed == 0)
				offset += (int) (timer.elapsed () / 125) * scrollSpeed - 1;
			else
				offset += (int) (timer.elapsed () / 125) * scrollSpeed;
			
			if (offset > maxOffset)
				offset = maxOffset;
			if (offset < minOffset)
				offset = minOffset;
        } while (finish == false);
    }
	
	final void paint (Graphics g, boolean fullRepaint)
	{
		g.setColor (0x000000);
		g.fillRect (0, 0, GameCanvas.canvasWidth, GameCanvas.canvasHeight);
		
		BigFont.drawText (g,
						  GameCanvas.canvasWidth / 2, offset,
						  4, 2,
						  StringTable.getString (2));
		SmallFont.drawText (g,
							GameCanvas.canvasWidth / 2,
							offset + GameCanvas.canvasHeight * 3 / 4,
							4, 2,
							StringTable.getString (3));
		// Anchored so that when offset reaches minOffset, this block sits centered at mid-screen.
		SmallFont.drawText (g,
							GameCanvas.canvasWidth / 2,
							offset - minOffset + GameCanvas.canvasHeight / 2,
							4, 4,
							StringTable.getString (4));
	}
	
	final void keyPressed (int gameAction)
	{
		switch (gameAction)
		{
			case Canvas.UP:
				if (scrollSpeed > -3)
					scrollSpeed--;
				break;
			case Canvas.DOWN:
				if (scrollSpeed < 3)
					scrollSpeed++;
				break;
			case Canvas.FIRE:
			case 65280:
				finish = true;
				break;
		}
	}
	final void keyReleased (int gameAction)
	{
	}
}
