import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SkyCaptain extends MIDlet {
	
	/**
	 * los objetos principales de la aplicacion
	 */
	private Display display;			//objeto display
	private GameThread game;			//el juego principal

	
	/**
	 * sentencias a ejecutar al comenzar la aplicacion
	 */
	public final void startApp() {
		try 
		{

			// startApp runs again after every resume, so the display and game thread are created
			// only on the first call; later calls just show the game canvas again.
			if (game == null)
			{
				display = Display.getDisplay(this);
				game = new GameThread (this);
				game.start();
			}
			display.setCurrent(game.getCanvas());

		} 
		catch (Exception e) 
		{
			// Any startup failure ends the MIDlet instead of leaving it half started.
			quit();
		}

	}

	
	/**
	 * metodo para pausar el juego
	 */
	public final void pauseApp() 
	{
		
	}

	
	/**
	 * metodo para salir del juego.
	 */
	public final void destroyApp(boolean ignore) 
	{
		display.setCurrent(null);
	}

	
	/**
	 *  cierra la aplicacion
	 */
	public final void quit() 
	{
		destroyApp(true);
		notifyDestroyed();
	}


} //end class SkyCaptain
