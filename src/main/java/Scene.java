import javax.microedition.lcdui.Graphics;

/**
 * Base for screens painted by one shared canvas. setCanvas must run before enter, exit, refresh or
 * process, or they throw NullPointerException.
 */
public abstract class Scene
{
	
	//the main canvas
	protected static GameCanvas canvas;

	
/****************************************
	 * Methods to be overridden by subclasses
	 ****************************************/

	/**
	 * 
	 * paints the scene
	 *
	 */
	abstract void paint (Graphics g, boolean fullRepaint);

	/**
	 * 
	 * handles a key press
	 *
	 */
	abstract void keyPressed	(int keyCode);

	/**
	 * 
	 * handles a key release
	 *
	 */
	abstract void keyReleased	(int keyCode);



	/****************************************
	 * Methods valid for all subclasses
	 ****************************************/

	public static final void setCanvas (GameCanvas newCanvas){ canvas = newCanvas; }
	
	/**
	 * 	Makes this scene the canvas's current one
	 * 
	 */
	protected final void enter()		{ canvas.setScreen (this); }

	/**
	 * 	Clears the canvas's current scene
	 * 
	 */
	protected final void exit()	{ canvas.setScreen (null); }

	/**
	 * requests repaint asynchronously
	 * 
	 */
	protected final void refresh()
	{
		// repaint only queues a paint and returns without waiting for it.
		canvas.repaint();
	}

	/**
	 * delegates to the canvas refresh
	 */
	protected final void process ()
	{
		canvas.refresh();
	}
	
	
}
