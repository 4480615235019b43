/*
 * Drives the application from start to exit on its own thread. loadAssets opens resources, fonts
 * and the record store behind a splash and a loading screen. run then loops through the title and
 * main menu and sends each choice to a game level, the tournament session, options, help pages or
 * the scrolling screen. Menu screens are cached in fields and created lazily; releaseScreens frees
 * them before a level or tournament, and the loop rebuilds them on its next pass. The sound flag
 * lives in record 0 of the three-record store and is written back before the midlet is asked to
 * quit.
 */
import javax.microedition.lcdui.Canvas;

public final class GameThread extends Thread
{
	private SkyCaptain midlet;
	private GameCanvas view;
	
	//pre-game:
	private MenuScreen titleScreen;
	private MenuScreen splashScreen;
	private ScrollMenu scroller;
	private MenuScreen mainMenu;
	private MenuScreen optionMenu;
	/**
	 * Entry 1 is switched off in loadAssets when the store does not hold exactly three records.
	 */
	private boolean [] mainEnabled = new boolean [] { true, true, true, true, true, true };
	private boolean [] optionEnabled = new boolean [] { true, true };
	
	public static boolean sound;
	
	/**
	 * Builds the canvas at construction so getCanvas can return it before run starts.
	 */
	public GameThread (SkyCaptain c) throws Exception
	{
		try
		{
			midlet = c;
			
			view = new GameCanvas (midlet);
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	// Initial setup required by the game to run: resources, canvas,
	// record store, fonts and stored preferences.
	// Throws an exception if anything fails
	private final void loadAssets () throws Exception
	{
		try
		{
			// Order matters: resources and the scene canvas must be set before any MenuScreen is
			// built or run, and the store must be open before its record count is read.
			ResourceReader.init (midlet);
			Scene.setCanvas (view);
			SaveData.openStore ();
			
			FrameTimer clock = new FrameTimer ();
			
			// Show the splash screen
			MenuScreen splash = new MenuScreen ("/KatoStudios.png", null, 0, 0xffffff, 0xffffff);
			clock.reset ();
			splash.run (0);
			
			// Load graphics elements
			SmallFont.loadFont ();
			BigFont.loadFont ();
			
			// Fonts load while the splash is up; the wait is measured from the reset made just
			// before the splash ran.
			clock.waitRemaining (1200);
			splash.dispose ();
			
			MenuScreen loader =
				new MenuScreen (null,
								StringTable.getString (1),
								0,
								0,
								0);
			clock.reset ();
			loader.run (0);
			
			byte [] buffer = new byte [1];
			sound = true;
			
			// Read stored preferences or set them
			if (SaveData.getRecordCount () == 0)
			{
				// New user: first time playing this game.
				// Initialize storage

				buffer [0] = 0x01;
				// First run creates the three records the game expects: record 0 holds the sound
				// flag, set on, and the other two start as single zero bytes, which
				// TournamentSession reads as an unregistered player.
				SaveData.addRecord (buffer);
				
				SaveData.addRecord (new byte [1]);
				
				SaveData.addRecord (new byte [1]);
			}
			else if (SaveData.getRecordCount () != 3)
			{
				// Unexpected record count: disable the tournament entry
				
				mainEnabled [1] = false;
				// A tournament session throws in its loadState on any count other than three, so
				// its menu entry is disabled instead; sound stays on.
				buffer [0] = 0x00;
			}
			else
			{
				// Existing user: read the stored sound preference
				
				buffer = SaveData.getRecord (0);
				// Any non-zero first byte means sound on.
				sound = buffer [0] != 0x00;
			}
			
			// Create the title screen
			titleScreen = new MenuScreen ("/Title.png",
										  null,
										  0,
										  0,
										  0xffffff);
			clock.waitRemaining (1200);
			loader.dispose ();
			
			System.gc ();
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	public final Canvas getCanvas ()
	{
		return view;
	}
	
	/**
	 * Disposes and clears every cached screen to free memory before a level or tournament; the
	 * null checks let it run repeatedly, and run rebuilds the title and main menu when they are
	 * null.
	 */
	private final void releaseScreens ()
	{
		if (titleScreen != null)
		{
			titleScreen.dispose ();
			titleScreen = null;
		}
		if (splashScreen != null)
		{
			splashScreen.dispose ();
			splashScreen = null;
		}
		if (scroller != null)
		{
			scroller.dispose ();
			scroller = null;
		}
		if (mainMenu != null)
		{
			mainMenu.dispose ();
			mainMenu = null;
		}
		if (optionMenu != null)
		{
			optionMenu.dispose ();
			optionMenu = null;
		}
		
		System.gc ();
	}
	
	public final void run ()
	{
		boolean exit = false;
		
		try
		{
			int selection = 0;
			int difficulty = 0;
			loadAssets ();
			
			do
			{
				// titleScreen is null here after releaseScreens, so it is rebuilt before being
				// shown.
				if (titleScreen == null)
				{
					// Title recreated after the screens were released
					titleScreen = new MenuScreen ("/Title.png",
												  null,
												  0,
												  0,
												  0xffffff);
				}
				
				titleScreen.run (1);
				
				if (mainMenu == null)
					mainMenu = new MenuScreen (mainEnabled,
											   5,
											   3);

				// a negative selection starts a new game at that difficulty
				selection = mainMenu.run (2);
				
				difficulty = 0;
				// A negative result carries a difficulty: -2 becomes difficulty 2 and selection 0,
				// a new game that skips the intro pages, while a plain 0 plays at difficulty 0
				// after them.
				if (selection < 0)
				{
					difficulty = -selection;
					selection = 0;
				}
				
				titleScreen.run (0);

				switch (selection)
				{
					case 0:
						if (difficulty == 0)
						{
							// Show the introduction text
							
							MenuScreen story =
								new MenuScreen (null,
												StringTable.getString (19),
												1,
												0,
												0xa5a5a5);
							story.run (1);
							
							MenuScreen controls =
								new MenuScreen (null,
												StringTable.getString (20),
												1,
												0,
												0xa5a5a5);
							controls.run (1);
							
							MenuScreen hints =
								new MenuScreen (null,
												StringTable.getString (21),
												1,
												0,
												0xa5a5a5);
							hints.run (1);
						}
						// Screens are freed before the level loads and are rebuilt on the next
						// pass of the loop.
						releaseScreens ();
						Level level = new Level ();
						
						level.play (difficulty);
						level.unload ();
						
						break;
						
					case 1:
						releaseScreens ();
						TournamentSession session = new TournamentSession ();
						
						session.runSession ();
						
						break;
						
					case 2:
						titleScreen.run (0);
						
						if (optionMenu == null)
							optionMenu = new MenuScreen (optionEnabled,
														 11,
														 2);
						
						// Only option 0 turns sound on; any other result turns it off.
						sound = 0 == optionMenu.run (2);
						break;
						
					case 3:
						MenuScreen controls =
							new MenuScreen (null,
											StringTable.getString (20),
											1,
											0,
											0xa5a5a5);
						controls.run (1);
						
						MenuScreen hints =
							new MenuScreen (null,
											StringTable.getString (21),
											1,
											0,
											0xa5a5a5);
						hints.run (1);
						
						MenuScreen items =
							new MenuScreen (null,
											StringTable.getString (22),
											1,
											0,
											0xa5a5a5);
						items.run (1);
						
						break;
						
					case 4:
						if (scroller == null)
							scroller = new ScrollMenu ();
						scroller.runScroll ();
						break;
						
					case 5:// 5 exit
						exit = true;
						break;
				}
			} while (exit == false);
			
			// Save user preferences here
			
			byte [] buffer = new byte [1];
			// The preference is written only on normal exit; the error path goes straight to quit.
			buffer [0] = sound == true ? (byte) 0x01 : (byte) 0x00;
			SaveData.setRecord (0, buffer);
			SaveData.closeStore ();
			
			// Dispose all GUI elements here
			releaseScreens ();
		}
		catch (Exception e)
		{
			try
			{
				e.printStackTrace ();
				
				// The message is lowercased; the character table in BitmapFont holds no capital
				// letters.
				MenuScreen error =
					new MenuScreen (null,
									e.toString ().toLowerCase (),
									0,
									0xff,
									0xff);
				error.run (1);
			}
			catch (Exception f)
			{
			}
		}
		
	    // Reached after normal exit and after any error, including one raised while loading.
	    midlet.quit ();
	}
}
