import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * torneo, registered as a player that the server doesn't know: its answer, sent without a content
 * length, ends the registration and shows the error.
 */
public class TorneoUnknownPlayerTest
{
	@Test
	public void anUnknownPlayerIsNoLongerRegistered () throws Exception
	{
		Tournament.serve ();
		Tournament.front (0);
		Phone.start ();
		Phone.menu (0, 0);
		// player 000000009, registered with a best score, as the game saves it
		SaveData.setRecord (1, new byte [] { 1, '0', '0', '0', '0', '0', '0', '0', '0', '9', 0, 0, 0, 0, 5 });
		Tournament.login ();
		// descarga
		Phone.select (Phone.menu (2, 78), 2);
		Tournament.message (117);
		Phone.menu (2, 34);

		assertEquals (0, SaveData.getRecord (1) [0]);
	}
}
