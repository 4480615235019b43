/*
 * Hides Title.png from the built classes so that the start fails, then waits for a mode 0 screen
 * with border color 0xff, closes it with fire and waits for the MIDlet to end.
 */
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * A start that fails shows the error screen and ends the MIDlet.
 */
public class FailedStartTest
{
	@Test
	public void aFailedStartShowsTheErrorAndEnds () throws Exception
	{
		File title = new File ("target/classes/Title.png");
		File hidden = new File ("target/classes/Title.hidden");
		assertTrue (title.renameTo (hidden));
		try
		{
			Phone.start ();
			Phone.await ("the error is shown", () -> Phone.ready (Phone.screen (), 0, 0) && (Integer) Phone.get (Phone.screen (), "borderColor") == 0xff);
			Phone.press (Phone.FIRE);
			Phone.await ("the MIDlet ends", () -> !Phone.running ());
		}
		finally
		{
			hidden.renameTo (title);
		}
	}
}
