import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Start: the splash, the loading screen and the title, then the main menu.
 */
public class StartTest
{
	@Test
	public void startShowsTheMainMenuThatMovesAndSelects () throws Exception
	{
		Phone.start ();
		Phone.menu (0, 0);
		Phone.press (Phone.FIRE);
		MenuScreen menu = Phone.menu (2, 5);
		assertEquals (6, Phone.get (menu, "itemCount"));
		assertEquals (3, Phone.get (menu, "visibleRows"));
		Phone.press (Phone.DOWN);
		Phone.await ("the second row is selected", () -> (Integer) Phone.get (menu, "selected") == 1);
		Phone.press (Phone.UP);
		Phone.await ("the first row is selected", () -> (Integer) Phone.get (menu, "selected") == 0);
		// down to the hidden fourth row scrolls the menu
		Phone.select (menu, 3);
		assertEquals (1, Phone.get (menu, "scrollTop"));
		Phone.close (StringTable.getString (20));
	}
}
