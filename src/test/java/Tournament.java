import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

/**
 * The tournament as the main menu runs it, against the stand-in server on a loopback port.
 */
final class Tournament
{
	static TournamentServer server;

	/** starts the stand-in and points the game at it */
	static void serve () throws Exception
	{
		server = TournamentServer.start (0);
		System.setProperty ("tournament.url", "http://127.0.0.1:" + server.http.getAddress ().getPort () + "/");
	}

	/**
	 * puts a front before the stand-in that sends its answers without a content length, as a
	 * server that streams them, and fails the request numbered fail (from 1) with an error status
	 */
	static void front (final int fail)
	{
		final int [] count = { 0 };
		server.http.removeContext ("/");
		server.http.createContext ("/", exchange -> {
			ByteArrayOutputStream request = new ByteArrayOutputStream ();
			byte [] chunk = new byte [256];
			for (int n; (n = exchange.getRequestBody ().read (chunk)) > 0; )
				request.write (chunk, 0, n);
			if (++count [0] == fail)
				exchange.sendResponseHeaders (500, -1);
			else
			{
				exchange.sendResponseHeaders (200, 0);
				exchange.getResponseBody ().write (server.answer (request.toByteArray ()));
			}
			exchange.close ();
		});
	}

	/** registers a player in the stand-in directly, as the game's packet does */
	static void seed (int code, String phone, String squadron, String name)
	{
		byte [] packet = new byte [29];
		String [] fields = { phone, squadron, name };
		for (int i = 0; i < 27; i++)
		{
			String field = fields [i / 9];
			packet [2 + i] = (byte) (i % 9 < field.length () ? field.charAt (i % 9) : ' ');
		}
		packet [0] = (byte) code;
		assertEquals (0, server.answer (packet) [0]);
	}

	/** torneo on the main menu */
	static void login () throws Exception
	{
		Phone.choose (1);
	}

	/**
	 * nuevo (row 0) or unirse (row 1) on the login menu, its confirmation and the three entries,
	 * typed on the keypad: the phone number's digits, then the names by multi-tap
	 */
	static void register (int row, String phone, String squadron, String name) throws Exception
	{
		Phone.select (Phone.menu (2, 34), row);
		Phone.menu (3, row == 0 ? 43 : 47);
		Phone.press (Phone.FIRE);
		enter (phone);
		enter (squadron);
		enter (name);
	}

	/**
	 * types the keys into the entry on screen and presses its ok; a space waits until the letter
	 * is taken, so that the same key starts the next one
	 */
	static void enter (String keys) throws Exception
	{
		MenuScreen entry = Phone.menu (4, 0);
		for (int i = 0; i < keys.length (); i++)
			if (keys.charAt (i) == ' ')
				Thread.sleep (700);
			else
				Phone.press (keys.charAt (i));
		Phone.press (Phone.FIRE);
		Phone.press (Phone.FIRE);
		Phone.await ("the entry closes", () -> !(Boolean) Phone.get (entry, "running"));
	}

	/** waits for the message of the two strings and closes it */
	static void message (int first) throws Exception
	{
		Phone.menu (3, first);
		Phone.press (Phone.FIRE);
	}
}
