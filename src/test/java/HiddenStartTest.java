import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * jugar from a later level: '#' on the main menu, then right and left choose the level.
 */
public class HiddenStartTest
{
	@Test
	public void theMainMenuStartsTheChosenLevel () throws Exception
	{
		Phone.start ();
		Phone.menu (0, 0);
		Phone.press (Phone.FIRE);
		Phone.menu (2, 5);
		Phone.press ('#');
		Phone.press (Phone.RIGHT);
		Phone.press (Phone.RIGHT);
		Phone.press (Phone.RIGHT);
		Phone.press (Phone.LEFT);
		Phone.press (Phone.FIRE);
		Phone.close (StringTable.getString (28));
		Phone.await ("the level plays", () -> Phone.screen () instanceof Level);
		assertEquals (2, ((Level) Phone.screen ()).scenery.stage);
	}
}
