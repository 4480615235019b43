import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * clase base de los sprites que se mueven por el scenery
 * 
 */
public abstract class Sprite 
{
	
	//estado
	public int state;		//estado actual del sprite
	
	protected int animation; //la animacion actual
	protected int frame;		//el frame de la animation actual
	
	public int posX, posY;	//las coordenadas x, y del elemento
	
	public int speed; //velocidad
	public Scenery scenery; //scenario information

	
	/**
	 * 
	 * dibuja un frame de la imagen recortado al area visible
	 *
	 */
	protected final void drawSprite (Graphics gBuffer, Image animImage, int dstX, int dstY, 
			int srcX, int srcY, int frameW, int frameH)
	{
		int canvasW;
		int canvasH;
		int left;
		int top;
		
		// Without a scenery nothing is drawn; only a message is printed.
		if (scenery == null)
		{
			System.out.println ("SPRITE ha perdido SCENERY");
			return;
		}
		
		canvasW = scenery.viewWidth;
		
		canvasH = scenery.viewHeight;
		
		// This converts world coordinates to view coordinates.
		left = dstX - scenery.scrollX;
		top = dstY - scenery.scrollY;
		
    	if (left + frameW > 0 && left < canvasW && top + frameH > 0 && top < canvasH)
    	{
    		// The clip shrinks to the part of the frame inside the view; for example, left = -4
    		// with frameW = 20 gives x = 0 and w = 16.
    		int x = left; //screen X
    		int y = top; //screen Y
    		int w = frameW; //drawable width
    		int h = frameH; //drawable height
    		
    		//cuando el frame se sale del canvas:
    		if (x < 0)
    		{
    			w += x;
    			x = 0;
    		}
    		if (x + w > canvasW)
    		{
    			w -= (x+w) - canvasW;
    		}
    		if (y < 0)
    		{
    			h += y;
    			y = 0;
    		}
    		if (y + h > canvasH)
    		{
    			h -= (y+h) - canvasH;
    		}
    		
			// The whole sheet is drawn at (left - srcX, top - srcY), so the chosen cell lands at
			// (left, top) and the clip hides the rest. The clip stays set after return.
			gBuffer.setClip (x, y, w, h);
			gBuffer.drawImage (animImage, left - srcX, top - srcY, gBuffer.LEFT | gBuffer.TOP);
		}
	} //end drawSprite
	
	
} //end clase
