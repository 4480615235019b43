/*
 * Loads a shared sprite sheet and animation table from the items resource once, then places,
 * animates and draws collectible items in world coordinates. spawn records the item's type and
 * centre and calls startAnimation, which puts the item in state 9. nextFrame loops the current
 * animation. draw renders only while in state 9, reading frame geometry from the static tables
 * that every instance shares. startFinish moves the item to state 10, which stops it being drawn.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemSprite extends Sprite {
	
	/** banco de animaciones del item (desde 1) */
	public int animSet;
	/**
	 * Static, so only the first constructor reads the resource file; later instances reuse sheet
	 * and frames.
	 */
	private static boolean loaded = false;
	private static SpriteSheet sheet;
	private static AnimationTable frames;
	int width, height;
	private int baseX;
	
	public Random random = new Random();


	
	/**
	 * 
	 * Constructor de la clase
	 *
	 */
	public ItemSprite (Scenery scenery) throws Exception 
	{
		this.scenery = scenery;

		try 
		{
			if (!loaded)
			{
		//biblioteca de graficos:
		sheet = new SpriteSheet()
		{
			{
				ResourceReader reader = null;
				try {
					reader = new ResourceReader("items" + ".spt");
					byte [] buffer = new byte [2000];
					int bCount = reader.readBuffer (buffer);
					// The first two bytes give the sizes of the header sections, and the image
					// data starts after them; e.g. bytes 10 and 20 give startIndex 32. Only bytes
					// returned by this one read are decoded.
					int startIndex = 2 + (buffer[0] & 0xFF) + (buffer[1] & 0xFF);
					image = Image.createImage (buffer, startIndex, bCount - startIndex);
					reader.close();
					// Reopened because the first reader has already consumed the stream. Skipping
					// byte0+1 after reading byte0 lands at offset 2+byte0, where the frame
					// rectangles begin.
					reader = new ResourceReader("items" + ".spt");
					reader.skipBytes (reader.readByte()+1);
					int frameCount = reader.readByte();
					srcX = new int[frameCount];
					srcY = new int[frameCount];
					width = new int[frameCount];
					height = new int[frameCount];
					for (int i=0; i<frameCount; i++)
					{
						srcX[i] = reader.readByte();
						srcY[i] = reader.readByte();
						width[i] = reader.readByte();
						height[i] = reader.readByte();
					}
					reader.close();
				} catch (Exception e) {if (reader != null) reader.close(); throw new Exception(e.toString() + "                               ~Error at GLib:~" + "items" + ".spt");}
			}
		};

		//biblioteca de animaciones:
		frames = new AnimationTable ()
		{
			/** [sheet][set][frame] */
			{
				ResourceReader reader = null;
				try
				{
					reader = new ResourceReader("items" + ".spt");
					// Skipping the two size bytes puts the sheet and set counts at offsets 2 and
					// 3.
					reader.skipBytes (2);
					int sheetsCount = reader.readByte();
					int setsCount = reader.readByte();
					frameIndices = new int[sheetsCount][setsCount][];
					offsetX = new int[sheetsCount][setsCount][];
					offsetY = new int[sheetsCount][setsCount][];

					for (int s=0; s<sheetsCount; s++)
					{
						for (int i=0; i<setsCount; i++)
						{
							int count = reader.readByte();
							frameIndices[s][i] = new int[count];
							offsetX[s][i] = new int[count];
							offsetY[s][i] = new int[count];

							for (int c=0; c<count; c++)
							{
								frameIndices[s][i][c] = reader.readByte();
								int ofsX = reader.readByte();
								int ofsY = reader.readByte();
								// Offsets are stored as unsigned bytes, so 128 and above are
								// mapped to negatives; e.g. 250 becomes -6.
								offsetX[s][i][c] = ofsX < 128 ? ofsX : ofsX-256;
								offsetY[s][i][c] = ofsY < 128 ? ofsY : ofsY-256;

							} //end for frames
						}
					} //end for banks

					reader.close();
				}
				catch (Exception e)
				{
					if (reader != null)
						reader.close();
					throw new Exception ("Error loading animation library: " + "items");
				}
			}
		};
		// Set only after both tables load, so if an exception escapes, the next constructor tries
		// again.
		loaded = true;
			}
		}
		finally
		{
		}
	}
		
	
	/**
	 * 
	 * define punto de aparicion del item
	 *
	 */
	public final void spawn (int atX, int atY, int type)
	{
		// type is 1-based: nextFrame and draw index animSet-1.
		animSet = type;
		baseX = atX;
		posY = atY;
		startAnimation();
		
		int offsetMod = random.nextInt()%10;
		int speedMod = 2 + random.nextInt()%3;
		int newSpeed = 2 + Math.abs(scenery.scrollSpeed) + speedMod;
	
	} //end spawn
	
	
	/**
	 * frames
	 */
	public final void nextFrame()
	{
		boolean isLastFrame;
		
		// Wraps rather than stopping; with 4 frames the index runs 0,1,2,3,0.
		int frameCount = (frames.frameIndices[animSet-1][animation].length);
		isLastFrame = (frame + 1) == frameCount ? true : false;
		if (isLastFrame == false)
		{
			frame++;
			return;
		}
		frame = 0;
		return;
	} //end nextFrame
	

	/**
	 * 
	 * dibuja el item
	 *
	 */
	public final void draw (Graphics gBuffer)
	{
		// Only state 9, set by startAnimation, is drawn; state 10 from startFinish hides the item.
		if (state == 9)
		{
			int idx = frames.frameIndices[animSet-1][animation][frame];
			width = sheet.width[idx];
			height = sheet.height[idx];
			
			// baseX and posY are the centre of the item; e.g. width 16 at baseX 100 gives dstX 92.
			int dstX = baseX - width/2;
			int dstY = posY - height/2;

			drawSprite (gBuffer, sheet.image, dstX, dstY, sheet.srcX[idx], sheet.srcY[idx], width, height);
		}
	} //end draw
		

	/**
	 * 
	 * pasa al estado final
	 *
	 */
	public final void startFinish()
	{
		state = 10;
		animation = 0;
		frame = 0;
	} //end startFinish

	
	/**
	 * inicia la animacion
	 */
	public final void startAnimation()
	{
		state = 9;
		animation = 0;
		frame = 0;

	} //end startAnimation

	
	/**
	 * 
	 * @return la coordenada x en la pantalla 
	 *
	 */
	public final int getScreenX() 
	{
		// Converts world to screen by subtracting the scenery's scroll offset.
		return baseX - scenery.scrollX;  //baseX
	} //end getScreenX


	/**
	 * 
	 * @return la coordenada y en la pantalla 
	 *
	 */
	public final int getScreenY() 
	{
		return posY - scenery.scrollY;
	} //end getScreenY


} //end clase
