/*
 * Registers a new squadron through nuevo: the first try leaves at the entry's cancel button, and
 * the second gives a five-digit phone number, gets message 54 and retypes it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/**
 * torneo, nuevo: a new squadron registered with the stand-in; a wrong entry asks again and cancel
 * leaves.
 */
public class TorneoNewTest
{
	@Test
	public void aNewSquadronIsRegistered () throws Exception
	{
		Tournament.serve ();
		Phone.start ();
		Tournament.login ();
		Phone.select (Phone.menu (2, 34), 0);
		Phone.menu (3, 43);
		Phone.press (Phone.FIRE);
		// the entry's cancel button
		Phone.menu (4, 0);
		Phone.press (Phone.FIRE);
		Phone.press (Phone.RIGHT);
		Phone.press (Phone.FIRE);

		Phone.select (Phone.menu (2, 34), 0);
		Phone.menu (3, 43);
		Phone.press (Phone.FIRE);
		Tournament.enter ("12345");
		Tournament.message (54);
		Tournament.enter ("612345678");
		// Each space outlasts the multi-tap wait, so the two pairs of 2s become b and b instead of
		// cycling one letter, which gives the squadron bbdgj.
		Tournament.enter ("22 22 345");
		Tournament.enter ("6789");
		Tournament.message (57);
		Phone.menu (2, 78);

		TournamentServer.Player player = Tournament.server.players.get ("000000001");
		assertNotNull (player);
		assertEquals ("612345678", player.phone);
		assertEquals ("bbdgj", player.squadron);
		assertEquals ("mptw", player.name);
		assertEquals (1, Tournament.server.players.size ());
		byte [] state = SaveData.getRecord (1);
		assertEquals (1, state [0]);
		assertEquals ("000000001", new String (state, 1, 9));
		// Record 2 holds the stage followed by the squadron, as the server's credentials return
		// them.
		assertEquals ("1bbdgj", new String (SaveData.getRecord (2)));
	}
}
