import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;

import org.junit.Test;

/**
 * torneo with the server unreachable: conexion fallida, and nothing is saved.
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

		assertEquals (1, SaveData.getRecord (1).length);
		assertEquals (1, SaveData.getRecord (2).length);
	}
}
