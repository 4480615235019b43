import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 
 * clase controladora de la nave del jugador
 * 
 */
public final class PlayerPlane extends Sprite {
	
	//constantes
	public static int DIR_UP	 = 1;
	/**
	 * releaseKey compares against these codes; any other value clears no key but still resets the
	 * plane to state 12.
	 */
	public static int DIR_DOWN	 = 2;
	public static int DIR_LEFT	 = 3;
	public static int DIR_RIGHT  = 4;
	
	public int speedLimit = 15; //velocidad limite de la nave

	
	protected int speedLeft = 0; //velocidad horizontal
	protected int speedUp = 0;  //velocidad vertical
	public int frameIdx = 0;
	public int blinkCount;
	/**
	 * Collision getters use these copies, which are set at the end of update, while draw uses posX
	 * and posY directly.
	 */
	public int drawX, drawY; //ultima posicion calculada
	
	/**
	 * These are set in draw from the current frame, so the collision sizes are 0 until the first
	 * draw and then follow the last drawn frame.
	 */
	int width, height;
	public boolean leftEngaged, rightEngaged, upEngaged, downEngaged;
	/**
	 * These hold the time of the last single press; a second press within 300 ms starts a loop.
	 */
	public long leftEngTime, rightEngTime;
	
	public boolean invulnerable = false;
	/**
	 * While this is nonzero, update counts it down and keeps the plane invulnerable, and draw
	 * shows the plane only on even values.
	 */
	public int blinkCycle;
	
	/**
	 * This is recomputed every update. It is true only in scenery phase 2 with a target, while
	 * posY is less than the target's posY + 50; then the up key zeroes vertical speed instead of
	 * climbing.
	 */
	private boolean preventLow = false;

	/**
	 * The limits are ±10 in idle and vertical states and ±5 while rolling or banking.
	 */
	public int minStep;
	public int maxStep;
	

	//**************************
	//   graphics parameters
	//**************************
	private static boolean initialized = false;
	
	//biblioteca de graficos:
	public static SpriteSheet sheet;
	private static AnimationTable frames;

	
	/**
	 * carga los graficos la primera vez y enlaza el scenery
	 * @param scenery
	 */
	public PlayerPlane (Scenery scenery) throws Exception 
	{
		try 
		{
			// The graphics load once per class, while scenery and step limits are set for every
			// instance.
			if (!initialized)
			{
		//biblioteca de graficos:
		sheet = new SpriteSheet()
		{
			{
				try {
					ResourceReader reader = new ResourceReader("captainPlane" + ".spt");
					byte [] buffer = new byte [2000];
					int bCount = reader.readBuffer (buffer);
					// The header layout is the same as in items.spt: the image starts at 2 + byte
					// 0 + byte 1.
					int startIndex = 2 + (buffer[0] & 0xFF) + (buffer[1] & 0xFF);
					image = Image.createImage (buffer, startIndex, bCount - startIndex);
					reader.close();
					reader = new ResourceReader("captainPlane" + ".spt");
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
				} catch (Exception e) {throw new Exception(e.toString() + "                               ~Error at GLib:~" + "captainPlane" + ".spt");}
			}
		};

		//biblioteca de animaciones:
		frames = new AnimationTable ()
		{
			/** [sheet][set][frame] */
			{
				try
				{
					ResourceReader reader = new ResourceReader("captainPlane" + ".spt");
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
								// Offsets are stored unsigned; 128..255 map to -128..-1.
								offsetX[s][i][c] = ofsX < 128 ? ofsX : ofsX-256;
								offsetY[s][i][c] = ofsY < 128 ? ofsY : ofsY-256;

							} //end for frames
						}
					} //end for banks

					reader.close();
				}
				catch (Exception e)
				{
					throw new Exception ("Error loading animation library: " + "captainPlane");
				}
			}
		};
		initialized = true;
			}
			
			this.scenery = scenery;
			this.maxStep = 10;
			this.minStep = -10;
		}
		finally 
		{
		}
	}
	
	
	    //////////////////////////
	   //    control keys     //
	  //////////////////////////
	

	/**
	 * 
	 * tecla arriba pulsada
	 *
	 */
	public final void climb ()
	{
		upEngaged = true;
		// With a side key held, the roll state is kept and only the up flag is set.
		if (!leftEngaged && !rightEngaged)
		{
			state = 9;
			animation = 0;
			frameIdx = 0;
		this.maxStep = 10;
		this.minStep = -10;
		}
	} //end climb
		

	/**
	 * 
	 * tecla abajo pulsada
	 *
	 */
	public final void dive ()
	{
		downEngaged = true;
		if (!leftEngaged && !rightEngaged)
		{
			state = 2;
			animation = 0;
			frameIdx = 0;
		this.maxStep = 10;
		this.minStep = -10;
		}
	} //end dive
		

	/**
	 * 
	 * tecla izquierda pulsada (doble pulsacion: looping)
	 *
	 */
	public final void rollLeft ()
	{
		leftEngaged = true;
		// A second press within 300 ms starts the left loop (state 20). Zeroing the time means a
		// third quick press starts a normal roll, not another loop.
		if (System.currentTimeMillis() < leftEngTime + 300)
		{
			leftEngTime = 0;
			state = 20;
			animation = 4;
			frameIdx = 0;
		this.maxStep = 5;
		this.minStep = -5;
			return;
		}
		leftEngTime = System.currentTimeMillis();
		state = 3;
		animation = 1;
		frameIdx = 0;
		this.maxStep = 5;
		this.minStep = -5;
	} //end rollLeft
		

	/**
	 * 
	 * tecla derecha pulsada (doble pulsacion: looping)
	 *
	 */
	public final void rollRight ()
	{
		rightEngaged = true;
		// This mirrors rollLeft: a double press within 300 ms starts the right loop (state 21).
		if (System.currentTimeMillis() < rightEngTime + 300)
		{
			rightEngTime = 0;
			state = 21;
			animation = 3;
			frameIdx = 0;
		this.maxStep = 5;
		this.minStep = -5;
			return;
		}
		rightEngTime = System.currentTimeMillis();
		state = 4;
		animation = 2;
		frameIdx = 0;
		this.maxStep = 5;
		this.minStep = -5;
	} //end rollRight
		

	/**
	 * 
	 * izquierda y arriba pulsadas
	 *
	 */
	public final void bankLeft ()
	{
		leftEngaged = true;
		upEngaged = true;
		// Diagonal states 5 to 8 have no case in update's switch, so movement comes only from the
		// engaged flags.
		state = 5;
		animation = 1;
		frameIdx = 0;
		this.maxStep = 5;
		this.minStep = -5;
	} //end bankLeft
		

	/**
	 * 
	 * derecha y arriba pulsadas
	 *
	 */
	public final void bankRight ()
	{
		rightEngaged = true;
		upEngaged = true;
		state = 7;
		animation = 2;
		frameIdx = 0;
		this.maxStep = 5;
		this.minStep = -5;
	} //end bankRight
		

	/**
	 * 
	 * izquierda y abajo pulsadas
	 *
	 */
	public final void diveLeft ()
	{
		downEngaged = true;
		leftEngaged = true;
		state = 6;
		animation = 1;
		frameIdx = 0;
		this.maxStep = 5;
		this.minStep = -5;
	} //end diveLeft
		

	/**
	 * 
	 * derecha y abajo pulsadas
	 *
	 */
	public final void diveRight ()
	{
		downEngaged = true;
		rightEngaged = true;
		state = 8;
		animation = 2;
		frameIdx = 0;
		this.maxStep = 5;
		this.minStep = -5;
	} //end diveRight
		

	/**
	 * 
	 * suelta la tecla de la direccion indicada
	 *
	 */
	public final void releaseKey (int type)
	{
		if (type == DIR_UP)		{upEngaged = false;}
		if (type == DIR_DOWN)		{downEngaged = false;}
		if (type == DIR_LEFT)		{leftEngaged = false;}
		if (type == DIR_RIGHT)		{rightEngaged = false;}

		// Only the named key is cleared, but the state always returns to 12 with animation 0, even
		// while other keys stay held.
		state = 12;
		animation = 0;
		frameIdx = 0;
		this.maxStep = 10;
		this.minStep = -10;
		
		
	} //end releaseKey
		
	
	/**
	 * 
	 * entra en perdida
	 *
	 */
	public final void stall ()
	{
		// The current animation is kept; in state 11, update lowers speedUp by 1 each tick before
		// friction.
		state = 11;
		this.maxStep = 10;
		this.minStep = -10;
	} //end stall

	
	/**
	 * 
	 * hits the plane
	 *
	 */
	public final void hit ()
	{
		// blinkCycle counts down once per update, keeping the plane invulnerable and blinking.
		blinkCycle = 5;
		this.maxStep = 10;
		this.minStep = -10;
	} //end hit

	
	/**
	 * 
	 * plane goes back to idle mode
	 *
	 */
	public final void resetToIdle ()
	{
		state = 9;
		animation = 0;
		frameIdx = 0;
		
		this.maxStep = 10;
		this.minStep = -10;
	} //end resetToIdle
	
	

/******************************************
* update moves the plane around
******************************************/
	
	public final void update ()
	{
		boolean isLastFrame;
		int frameCount = (frames.frameIndices[0][animation].length);
		isLastFrame = (frameIdx + 1) == frameCount ? true : false;


		if (blinkCycle != 0) //parpadeo activo
		{
			invulnerable = true;
			blinkCycle--;
		}
		else
		{
			invulnerable = false;
		}
		
		
		switch (state)
		{
			case 10:
					// State 10 brakes toward zero by 2 horizontally and 3 vertically per update.
					if (speedLeft > 0)	{speedLeft -= 2;}
					else if (speedLeft < 0)	{speedLeft += 2;}
					if (speedUp > 0)	{speedUp -= 3;}
					else if (speedUp < 0)	{speedUp += 3;}
				break;
				
			case 11: //stall
					speedUp--;
				break;
				
			case 20: //left flip
					// The clamp below caps this at 6, so a loop moves 6 pixels per update.
					speedLeft -= 15;
				break;
				
			case 21: //right flip
					speedLeft += 15;
				break;
				
			default:
				break;
		}
		
		// targetIndex -1 means there is no target, and then preventLow stays false.
		if (scenery.targetIndex != -1 && scenery.phase == 2)
		{
			Enemy nearTarget = scenery.targets[scenery.targetIndex];
			if (this.posY < nearTarget.posY + 50)
			{
					preventLow = true;
			}
		}
		
		//movimientos de cursor
		if (upEngaged)
		{
			if (preventLow)
			{
				speedUp = 0;
			}
			else
			{
				speedUp -= 2;
				preventLow = false;
			}
		}
		if (downEngaged)
		{
			speedUp += 4;
		}
		
		// The flag is cleared every update, so it only affects the update that set it.
		if (preventLow)
		{
			preventLow = false;
		}

		if (leftEngaged)
		{
			speedLeft -= 2;
		}
		if (rightEngaged)
		{
			speedLeft += 2;
		}
		
		
		//movimiento continuo
		if (speedLeft > 0)	{speedLeft--;}
		else if (speedLeft < 0)	{speedLeft++;}
		if (speedUp > 0)	{speedUp--;}
		else if (speedUp < 0)	{speedUp++;}
		
		//speed limit
		if (speedLeft < -6) {speedLeft = -6;}
		else if (speedLeft > 6)	{speedLeft = 6;}
		
		if (speedUp > 6){speedUp = 6;}
		else if (speedUp < -6)	{speedUp = -6;}

		//movimiento
		posY += scenery.scrollSpeed;
		posY += speedUp;
		posX += speedLeft;

		if (blinkCount > 0) {blinkCount--;}
		
		//limite:
		if (posY > scenery.scrollY + scenery.viewHeight - 10) {posY = scenery.scrollY + scenery.viewHeight - 10;}
		if (posY < scenery.scrollY + 10) {posY = scenery.scrollY + 10;}
		if (posX > scenery.scrollX + scenery.viewWidth - 10) {posX = scenery.scrollX + scenery.viewWidth - 10;}
		if (posX < scenery.scrollX + 10) {posX = scenery.scrollX + 10;}

		// Unlike ItemSprite, the animation stops on its last frame instead of looping.
		if (isLastFrame == false)
		{
			frameIdx++;
		}
		
		drawX = posX;
		drawY = posY;

	} //end update


	  //////////////////////////
	 // drawing/info methods //
	//////////////////////////
	

	/**
	 * @return the leftmost x axis position at which collision can occur
	 */
    public final int getLeft (boolean instantPos)
    {
    	// The box is in screen coordinates, centred on the position from the last update.
    	return drawX - scenery.scrollX - this.width/2;
    } //end getLeft

    
	/**
	 * @return the topmost y axis position at which collision can occur
	 */
	public final int getTop (boolean instantPos)
	{
		// The non-instant box covers the middle of the sprite. For height 30 it starts 10 pixels
		// above the centre and is 15 tall, while the instant box spans the full -15..15.
		if (!instantPos)
		{return drawY - scenery.scrollY - this.height/3;}
		else
		{return drawY - scenery.scrollY - this.height/2;}
	} //end getTop

	
    /**
     * @return the horizontal size used for collision detection
     */
    public final int getWidth (boolean instantPos)
    {
    	return this.width;
    } //end getWidth

    
	/**
	 * @return the vertical size used for collision detection
	 */
	public final int getHeight (boolean instantPos)
	{
   		return instantPos ? this.height :  this.height/2;
    } //end getHeight
	
	
	//draw 
	public final void draw (Graphics gBuffer)
	{
		//machaca un poco el chuto para blink:
		if ((invulnerable && blinkCycle % 2 == 0) || (state != 10 && !invulnerable))
		{
			int dstX, dstY;
			int idx = frames.frameIndices[0][animation][frameIdx];

			int srcX = sheet.srcX[idx];
			int srcY = sheet.srcY[idx];
			
			// The frame size is cached here for the collision getters.
			this.width = sheet.width[idx];
			this.height = sheet.height[idx];

			dstX = this.posX - this.width/2;
			dstY = this.posY - this.height/2;

			drawSprite (gBuffer, sheet.image, dstX, dstY, srcX, srcY, this.width, this.height);
		}

	} //end draw
	

} //end class PlayerPlane
