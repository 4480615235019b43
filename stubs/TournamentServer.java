import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the tournament server, which is a game's server and can't be had here: a small
 * server on the JDK's own HTTP server that answers the packets TournamentSession posts, keeping
 * squadrons, players and scores in memory. Start it with the port to listen on, on loopback.
 * Every answer is [code, checksum, payload].
 */
public final class TournamentServer implements HttpHandler
{
	static final int OK = 0x00, PHONE_TAKEN = 0x06, SQUADRON_EXISTS = 0x07, NO_SQUADRON = 0x08,
		NAME_TAKEN = 0x09, SQUADRON_FULL = 0x0a, UNKNOWN_PLAYER = 0xff;

	static final class Player
	{
		String phone, squadron, name, id;
		int stage = 1;
		boolean confirmed;
		Map<Integer, Integer> scores = new HashMap<Integer, Integer> ();
	}

	final Map<String, Player> players = new HashMap<String, Player> ();
	final Map<String, List<Player>> squadrons = new HashMap<String, List<Player>> ();

	HttpServer http;

	public static void main (String [] args) throws Exception
	{
		TournamentServer server = start (Integer.parseInt (args [0]));
		System.out.println ("tournament stand-in on http://127.0.0.1:" + server.http.getAddress ().getPort () + "/");
	}

	/** starts a server on the loopback port; 0 takes a free one */
	public static TournamentServer start (int port) throws Exception
	{
		TournamentServer server = new TournamentServer ();
		server.http = HttpServer.create (new InetSocketAddress ("127.0.0.1", port), 0);
		server.http.createContext ("/", server);
		server.http.start ();
		return server;
	}

	public void handle (HttpExchange exchange) throws java.io.IOException
	{
		InputStream in = exchange.getRequestBody ();
		ByteArrayOutputStream body = new ByteArrayOutputStream ();
		byte [] chunk = new byte [256];
		for (int n; (n = in.read (chunk)) > 0; )
			body.write (chunk, 0, n);
		byte [] answer = answer (body.toByteArray ());
		exchange.sendResponseHeaders (200, answer.length);
		OutputStream out = exchange.getResponseBody ();
		out.write (answer);
		out.close ();
	}

	synchronized byte [] answer (byte [] request)
	{
		int code = request [0];
		if (code == 0x01 || code == 0x02)
			return register (code == 0x01, text (request, 2), text (request, 11), text (request, 20));
		Player player = players.get (text (request, 2));
		if (player == null)
			return packet (UNKNOWN_PLAYER);
		switch (code)
		{
			case 0x03:
				player.confirmed = true;
				return packet (OK);
			case 0x04:
				player.scores.put (request [11] & 0xff, ((request [12] & 0xff) << 24) | ((request [13] & 0xff) << 16) | ((request [14] & 0xff) << 8) | (request [15] & 0xff));
				return packet (OK);
			case 0x06:
				player.stage = request [11];
				return packet (OK, credentials (player));
			default:
				return packet (UNKNOWN_PLAYER);
		}
	}

	private byte [] register (boolean create, String phone, String squadron, String name)
	{
		for (Player p : players.values ())
		{
			if (p.phone.equals (phone))
				return packet (PHONE_TAKEN);
		}
		List<Player> members = squadrons.get (squadron);
		if (create && members != null)
			return packet (SQUADRON_EXISTS);
		if (!create && members == null)
			return packet (NO_SQUADRON);
		if (create)
			squadrons.put (squadron, members = new ArrayList<Player> ());
		for (Player p : members)
		{
			if (p.name.equals (name))
				return packet (NAME_TAKEN);
		}
		// the founder and up to two friends
		if (members.size () == 3)
			return packet (SQUADRON_FULL);
		Player player = new Player ();
		player.phone = phone;
		player.squadron = squadron;
		player.name = name;
		player.id = String.format ("%09d", players.size () + 1);
		players.put (player.id, player);
		members.add (player);
		byte [] id = player.id.getBytes ();
		byte [] credentials = credentials (player);
		byte [] payload = new byte [id.length + credentials.length];
		System.arraycopy (id, 0, payload, 0, id.length);
		System.arraycopy (credentials, 0, payload, id.length, credentials.length);
		return packet (OK, payload);
	}

	/** what the game keeps in its record 2: the player's stage and squadron */
	private static byte [] credentials (Player player)
	{
		return (player.stage + player.squadron).getBytes ();
	}

	private static String text (byte [] request, int from)
	{
		return new String (request, from, 9).trim ();
	}

	private static byte [] packet (int code)
	{
		return packet (code, new byte [0]);
	}

	private static byte [] packet (int code, byte [] payload)
	{
		byte [] packet = new byte [2 + payload.length];
		packet [0] = (byte) code;
		System.arraycopy (payload, 0, packet, 2, payload.length);
		// the sum of the bytes from index 2, as TournamentSession.checksum computes it
		for (int i = 2; i < packet.length; i++)
			packet [1] += packet [i];
		return packet;
	}
}
