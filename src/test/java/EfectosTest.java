import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * efectos: the sound setting is saved on exit and read back at the next start.
 */
public class EfectosTest
{
	@Test
	public void efectosIsSavedOnExitAndReadAtTheNextStart () throws Exception
	{
		Phone.start ();
		Phone.choose (2);
		Phone.select (Phone.menu (2, 11), 1);
		Phone.await ("sound is off", () -> !GameThread.sound);
		Phone.choose (5);
		Phone.await ("the MIDlet ends", () -> !Phone.running ());

		GameThread.sound = true;
		Phone.restart ();
		Phone.menu (0, 0);
		assertFalse (GameThread.sound);
	}
}
