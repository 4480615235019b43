/*
 * Opens the credits from row 4 of the main menu and waits for the ScrollMenu's offset to fall
 * below its first value, then checks the speeds that the keys set and that fire returns to the
 * title.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * creditos: the credits scroll at the speed that up and down set, until fire.
 */
public class CreditosTest
{
	@Test
	public void creditosScrollsAtTheChosenSpeedUntilFire () throws Exception
	{
		Phone.start ();
		Phone.choose (4);
		Phone.await ("the credits scroll", () -> Phone.screen () instanceof ScrollMenu);
		ScrollMenu credits = (ScrollMenu) Phone.screen ();
		int start = (Integer) Phone.get (credits, "offset");
		Phone.await ("the text climbs", () -> (Integer) Phone.get (credits, "offset") < start);
		Phone.press (Phone.UP);
		assertEquals (-2, Phone.get (credits, "scrollSpeed"));
		Phone.press (Phone.DOWN);
		// Three presses of down take the speed from -2 to 1.
		Phone.press (Phone.DOWN);
		Phone.press (Phone.DOWN);
		assertEquals (1, Phone.get (credits, "scrollSpeed"));
		Phone.press (Phone.FIRE);
		Phone.menu (0, 0);
	}
}
