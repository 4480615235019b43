import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * torneo once registered: the stage played and its score sent, ranking, the next stage
 * downloaded, the help pages and volver; the state is read back at the next start.
 */
public class TorneoActionsTest
{
	@Test
	public void theActionMenusJobs () throws Exception
	{
		Tournament.serve ();
		Phone.start ();
		Tournament.login ();
		Tournament.register (0, "612345678", "2345", "6789");
		Tournament.message (57);
		MenuScreen actions = Phone.menu (2, 78);
		assertEquals (false, ((boolean []) Phone.get (actions, "enabled")) [2]);

		// jugar: stage a, up to its boss, then the new best score is sent
		Phone.select (actions, 0);
		Level level = Phone.playToEnd ();
		assertEquals (7, level.scenery.stage);
		Phone.press (Phone.FIRE);
		Phone.menu (3, 83);
		Phone.press (Phone.FIRE);
		Tournament.message (119);
		TournamentServer.Player player = Tournament.server.players.get ("000000001");
		assertEquals (level.score, (int) player.scores.get (1));

		// ranking
		Phone.select (Phone.menu (2, 78), 1);
		Tournament.message (123);

		// descarga, enabled by the best score
		actions = Phone.menu (2, 78);
		assertTrue (((boolean []) Phone.get (actions, "enabled")) [2]);
		Phone.select (actions, 2);
		Tournament.message (121);
		assertEquals (2, player.stage);
		assertEquals ("2adgj", new String (SaveData.getRecord (2)));

		// ayuda, then volver
		Phone.select (Phone.menu (2, 78), 3);
		Phone.close (StringTable.getString (92));
		Phone.close (StringTable.getString (93));
		Phone.close (StringTable.getString (94));
		Phone.close (StringTable.getString (127));
		Phone.select (Phone.menu (2, 78), 4);
		Phone.choose (5);
		Phone.await ("the MIDlet ends", () -> !Phone.running ());

		// registration, player id, stage and best score read back at the next start
		Phone.restart ();
		Phone.choose (1);
		Phone.menu (2, 78);
		byte [] state = SaveData.getRecord (1);
		assertEquals (1, state [0]);
		assertEquals ("000000001", new String (state, 1, 9));
		assertEquals (1, state [10]);
	}
}
