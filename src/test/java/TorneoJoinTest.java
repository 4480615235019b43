/*
 * Seeds the founder of squadron adgj, then joins it through unirse with keys 2345 (adgj) and 6789
 * (mptw); the server then lists two members and record 1 marks the game registered.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * torneo, unirse: a player joins a squadron that the stand-in knows.
 */
public class TorneoJoinTest
{
	@Test
	public void aPlayerJoinsASquadron () throws Exception
	{
		Tournament.serve ();
		Tournament.seed (0x01, "611111111", "adgj", "jefe");
		Phone.start ();
		Tournament.login ();
		Tournament.register (1, "622222222", "2345", "6789");
		Tournament.message (57);
		Phone.menu (2, 78);

		assertEquals (2, Tournament.server.squadrons.get ("adgj").size ());
		assertEquals ("mptw", Tournament.server.players.get ("000000002").name);
		assertEquals (1, SaveData.getRecord (1) [0]);
	}
}
