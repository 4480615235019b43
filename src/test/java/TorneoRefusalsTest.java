import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The stand-in's refusals and the messages the game shows for them; nothing is registered.
 */
public class TorneoRefusalsTest
{
	@Test
	public void eachRefusalShowsItsMessage () throws Exception
	{
		Tournament.serve ();
		Tournament.seed (0x01, "611111111", "adgj", "jefe");
		Tournament.seed (0x02, "611111112", "adgj", "uno");
		Tournament.seed (0x02, "611111113", "adgj", "dos");
		Tournament.seed (0x01, "611111114", "gjtw", "mptw");
		Phone.start ();
		Tournament.login ();
		// no such squadron
		Tournament.register (1, "622222222", "6789", "2345");
		Tournament.message (102);
		// the squadron is full
		Tournament.register (1, "622222222", "2345", "6789");
		Tournament.message (104);
		// the player name is taken in the squadron
		Tournament.register (1, "622222222", "4589", "6789");
		Tournament.message (95);
		// the phone number is registered
		Tournament.register (0, "611111111", "6789", "2345");
		Tournament.message (97);
		// the squadron exists
		Tournament.register (0, "622222222", "2345", "6789");
		Tournament.message (99);
		Phone.menu (2, 34);

		assertEquals (4, Tournament.server.players.size ());
		assertEquals (1, SaveData.getRecord (1).length);
	}
}
