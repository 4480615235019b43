import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;

import org.junit.Test;

/**
 * torneo with the server unreachable, then with a server that fails the confirmation of the new
 * player id: conexion fallida each time, and nothing is saved.
 */
public class TorneoUnreachableTest
{
	@Test
	public void aFailedConnectionSavesNothing () throws Exception
	{
		ServerSocket closed = new ServerSocket (0);
		int port = closed.getLocalPort ();
		closed.close ();
		System.setProperty ("tournament.url", "http://127.0.0.1:" + port + "/");
		Phone.start ();
		Tournament.login ();
		Tournament.register (0, "612345678", "2345", "6789");
		Tournament.message (113);
		Phone.menu (2, 34);
		Tournament.serve ();
		Tournament.front (2);
		Tournament.register (0, "612345678", "2345", "6789");
		Tournament.message (113);
		Phone.menu (2, 34);

		assertEquals (1, SaveData.getRecord (1).length);
		assertEquals (1, SaveData.getRecord (2).length);
	}
}
