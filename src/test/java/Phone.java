import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Config;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in the headless emulator, presses keys through the canvas that it shows
 * and reads the scene on that canvas.
 */
final class Phone
{
	// the emulator's key codes: joystick, fire and the left soft key; keypad keys are characters
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT = -6;

	interface Check
	{
		boolean holds () throws Exception;
	}

	/** starts the MIDlet with an empty record store */
	static void start () throws Exception
	{
		File suite = new File (Config.getConfigPath (), "suite-null");
		File [] files = suite.listFiles ();
		for (int i = 0; files != null && i < files.length; i++)
			files [i].delete ();
		restart ();
	}

	/** starts the MIDlet again, keeping the record store */
	static void restart () throws Exception
	{
		Headless.main (new String [] { "--rms", "file", "--appclassloader", "system", "SkyCaptain" });
		await ("the MIDlet starts", () -> running ());
	}

	static boolean running ()
	{
		return MIDletBridge.getCurrentMIDlet () instanceof SkyCaptain;
	}

	static void await (String what, Check check) throws Exception
	{
		long end = System.currentTimeMillis () + 60000;
		while (!check.holds ())
		{
			if (System.currentTimeMillis () > end)
				throw new AssertionError ("timed out waiting until " + what + "; screen " + describe (screen ()));
			Thread.sleep (10);
		}
	}

	static String describe (Object s) throws Exception
	{
		if (!(s instanceof MenuScreen))
			return String.valueOf (s);
		return "menu " + get (s, "mode") + "/" + get (s, "firstItem") + " selected " + get (s, "selected") + " title " + get (s, "title");
	}

	/** the scene on the game canvas */
	static Object screen () throws Exception
	{
		if (!running ())
			return null;
		Object canvas = Display.getDisplay (MIDletBridge.getCurrentMIDlet ()).getCurrent ();
		return canvas instanceof GameCanvas ? get (canvas, "screen") : canvas;
	}

	/**
	 * waits for a MenuScreen of the mode (and, for modes 2 and 3, of the first string) to take keys
	 */
	static MenuScreen menu (final int mode, final int first) throws Exception
	{
		await ("menu " + mode + "/" + first + " takes keys", () -> ready (screen (), mode, first));
		return (MenuScreen) screen ();
	}

	static boolean ready (Object s, int mode, int first) throws Exception
	{
		if (!(s instanceof MenuScreen) || (Integer) get (s, "mode") != mode)
			return false;
		boolean waiting = (Boolean) get (s, "waiting");
		boolean running = (Boolean) get (s, "running") && (Boolean) get (s, "drawn");
		switch (mode)
		{
			case 2:
				return (Integer) get (s, "firstItem") == first && (Boolean) get (s, "running") && !(Boolean) get (s, "opening");
			case 3:
				return (Integer) get (s, "firstItem") == first && ((Integer) get (s, "style") == 1 ? waiting : running);
			case 4:
				return running;
			default:
				return waiting;
		}
	}

	/** waits for the mode 0 screen that shows the string, and closes it */
	static void close (String text) throws Exception
	{
		await ("'" + text + "' is shown", () -> ready (screen (), 0, 0) && text.equals (get (screen (), "title")));
		press (FIRE);
	}

	/** the title, then the main menu's row */
	static void choose (int row) throws Exception
	{
		menu (0, 0);
		press (FIRE);
		select (menu (2, 5), row);
	}

	/** moves a menu down to the row, past disabled ones, and presses fire */
	static void select (MenuScreen menu, int row) throws Exception
	{
		for (int i = 0; i < 6 && (Integer) get (menu, "selected") < row; i++)
		{
			int from = (Integer) get (menu, "selected");
			press (DOWN);
			await ("the selection moves", () -> (Integer) get (menu, "selected") > from && get (menu, "prevSelected").equals (get (menu, "selected")));
		}
		assertEquals (row, get (menu, "selected"));
		press (FIRE);
	}

	/**
	 * waits for the level on screen, takes a shortcut to the top of its map, where the boss waits,
	 * makes the boss one that a shot ends and waits for the level's end screen
	 */
	static Level playToEnd () throws Exception
	{
		await ("the level plays", () -> screen () instanceof Level);
		Level level = (Level) screen ();
		int start = level.scenery.scrollY;
		await ("the view climbs", () -> level.scenery.scrollY < start);
		level.scenery.setView (0, 40);
		await ("the boss is fought", () -> level.scenery.phase == 2);
		level.enemies [level.scenery.targetIndex].speed = 1;
		await ("the end screen is shown", () -> ready (screen (), 0, 0)
			   && ((String) get (screen (), "title")).startsWith (StringTable.getString (74)));
		return level;
	}

	static Object get (Object o, String name) throws Exception
	{
		Field f = o.getClass ().getDeclaredField (name);
		f.setAccessible (true);
		return f.get (o);
	}

	static void press (int key) throws Exception
	{
		MIDletBridge.getMIDletAccess ().getDisplayAccess ().keyPressed (key);
		MIDletBridge.getMIDletAccess ().getDisplayAccess ().keyReleased (key);
		Thread.sleep (60);
	}
}
