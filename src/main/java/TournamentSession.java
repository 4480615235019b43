/*
 * Runs one visit to the online tournament menu. loadState reads the player from record 1, and the
 * loop then offers register and login when unregistered, or play, ranking, stage advance and help
 * when registered; saveState writes the player back on exit. Each server request is a byte packet
 * of opcode, checksum and payload sent by postRequest, which blocks behind a waiting screen and
 * returns the response or null. Record 1 holds 15 bytes: registered flag, 9-byte player id, stage
 * and a big-endian best score. Record 2 keeps the credential bytes the server returns.
 */
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class TournamentSession
{
	private boolean registered;
	private byte [] playerId;
	private byte stage;
	private int bestScore;
	
	private MenuScreen ticker;
	
	private MenuScreen loader;
	private MenuScreen actionMenu;
	/**
	 * Entry 2, advancing the stage, is recomputed on every pass of the loop in runSession.
	 */
	private boolean [] actionEnabled = new boolean [] { true, true, false, true, true };
	private MenuScreen loginMenu;
	private boolean [] loginEnabled = new boolean [] { true, true, true, true };
	
	private String playerName;
	private String password;
	private String email;
	
	private FrameTimer clock;
	
	public TournamentSession () throws Exception
	{
	}

	public final void runSession () throws Exception
	{
		try
		{
			// clock must exist before any request, since postRequest sleeps on it.
			clock = new FrameTimer();
			clock.reset();
			clock.waitRemaining(250);
			loadState ();
			boolean exit = false;
			
			// This menu will be the first to be shown
			ticker = new MenuScreen (StringTable.getString (33),
									 0,
									 0xa5a5a5);
			
			do
			{
				ticker.run (0);
				if (registered == true)
				{
					// Advancing is offered only with a stored score and below stage 2;
					// advanceStage resets bestScore to 0, which hides the entry again.
					if (bestScore > 0 && stage < 2)
						actionEnabled [2] = true;
					else
						actionEnabled [2] = false;
				
					if (actionMenu == null)
						actionMenu = new MenuScreen (actionEnabled,
													 78,
													 5);
					
					int action = actionMenu.run (2);
					ticker.run (0);
					
					switch (action)
					{
						case 0:
						{
							// Menus are freed before the level loads; actionMenu is rebuilt on the
							// next pass.
							releaseResources ();
							Level level = new Level ();
							// Tournament levels use difficulty 7 plus the stage, so stage 1 plays
							// at 8.
							int score = level.play (7 + stage);
							level.unload ();
							
							System.gc ();
							
							// Only a score above the stored best is offered for upload, and only
							// choice 0 of the confirmation sends it.
							if (score > bestScore)
							{
								MenuScreen confirm = new MenuScreen (-1,
																	 83,
																	 4,
																	 2);
								if (confirm.run (2) == 0)
									submitScore (score);
							}
							break;
						}
						
						case 3:
							showHelp ();
							break;
						
						case 2:
							// Passes the next stage; advanceStage stores it only if the server
							// accepts.
							advanceStage (stage + 1);
							break;
						
						case 1:
							showRanking ();
							break;
						
						case 4:
							exit = true;
							break;
					}
				}
				else
				{
					if (loginMenu == null)
						loginMenu = new MenuScreen (loginEnabled,
													34,
													4);
					
					int action = loginMenu.run (2);
					ticker.run (0);
					
					switch (action)
					{
						case 0:
						{
							MenuScreen confirm = new MenuScreen (-1,
																 43,
																 4,
																 2);
							if (confirm.run (2) == 0)
								register (true);
							break;
						}
						
						case 1:
						{
							MenuScreen confirm = new MenuScreen (-1,
																 47,
																 4,
																 2);
							if (confirm.run (2) == 0)
								register (false);
							break;
						}
						
						case 2:
							showHelp ();
							break;
						
						case 3:
							exit = true;
							break;
					}
				}
			} while (exit == false);
			
			// Reached only through exit; an exception skips the save and propagates to the caller.
			saveState ();
			
			releaseResources ();
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	
	private final void loadState () throws Exception
	{
		try
		{
			byte [] buffer = null;
			boolean valid = false;
			
			// Get and validate the record store into 'buffer'
			if (SaveData.getRecordCount () == 3)
			{
				// A store without exactly three records, or a null record 1, leaves valid false
				// and throws.
				buffer = SaveData.getRecord (1);
				
				if (buffer != null)
				{
					// A record of any other length, such as the single zero byte written on first
					// run, starts an unregistered player with a zeroed id.
					if (buffer.length != 15)
					{
						registered = false;
						playerId = new byte [9];
						stage = 0;
						bestScore = 0;
					}
					else
					{
						registered = buffer [0] == 0x01;
						playerId = copyBytes (buffer, 1, 9);
						stage = buffer [10];
						bestScore = readInt (buffer, 11);
					}
					
					valid = true;
				}
			}
			
			if (valid == false)
				throw new Exception ();
			
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	private final void saveState () throws Exception
	{
		try
		{
			// Layout must match loadState; every assignment of playerId in this class makes it 9
			// bytes, so the copy fills bytes 1 to 9.
			byte [] buffer = new byte [15];
			
			buffer [0] = (registered == true) ? (byte) 0x01 : (byte) 0x00;
			copyBytesInto (buffer, 1, playerId, 0, 9);
			buffer [10] = stage;
			writeInt (buffer, 11, bestScore);
			SaveData.setRecord (1, buffer);
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	
	private final void saveCredentials (byte [] buffer) throws Exception
	{
		try
		{
			SaveData.setRecord (2, buffer);
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	
	/**
	 * Frees the cached menus before a level or on exit; runSession rebuilds actionMenu and
	 * loginMenu when they are null.
	 */
	private final void releaseResources ()
	{
		if (loader != null)
		{
			loader.dispose ();
			loader = null;
		}
		if (actionMenu != null)
		{
			actionMenu.dispose ();
			actionMenu = null;
		}
		if(loginMenu != null)
		{
			loginMenu.dispose ();
			loginMenu = null;
		}
		
		System.gc ();
	}
	
	//false if user cancelled
	private final boolean promptCredentials ()
	{
		// Asks for name, password and email in turn; each field repeats with a message until it
		// passes, and a non-zero entry result cancels the whole prompt. A name needs at least 9
		// characters and a leading '6'; password and email need at least 4. Accepted values stay
		// in fields for register.
		MenuScreen userEntry;
		MenuScreen passEntry;
		MenuScreen emailEntry;
		
		boolean nameValid = false;
		boolean passwordValid = false;
		boolean emailValid = false;
		
		userEntry = new MenuScreen (StringTable.getString (51), 1);
		do
		{
			ticker.run (0);
			
			if (userEntry.run (2) != 0)
				return false;
			
			playerName = userEntry.getInputText ();
			
			if (playerName.length () < 9 || playerName.charAt (0) != '6')
			{
				ticker.run (0);
				showMessage (-1, 54);
			}
			else
				nameValid = true;
		} while (nameValid == false);
		
		passEntry = new MenuScreen (StringTable.getString (52), 0);
		do
		{
			ticker.run (0);
			
			if (passEntry.run (2) != 0)
				return false;
			
			password = passEntry.getInputText ();
			
			if (password.length () < 4)
			{
				ticker.run (0);
				showMessage (-1, 54);
			}
			else
				passwordValid = true;
		} while (passwordValid == false);
		
		emailEntry = new MenuScreen (StringTable.getString (53), 0);
		do
		{
			ticker.run (0);
			
			if (emailEntry.run (2) != 0)
				return false;
			
			email = emailEntry.getInputText ();
			
			if (email.length () < 4)
			{
				ticker.run (0);
				showMessage (-1, 54);
			}
			else
				emailValid = true;
		} while (emailValid == false);
		
		return true;
	}
	
	/**
	 * Sends one packet by HTTP POST and returns the response bytes, or null on a non-OK status, a
	 * bad length, a short read or any exception. Confirmation packets, opcode 0x03, skip the
	 * waiting screen since they follow another request directly.
	 */
	private final byte [] postRequest (byte [] requestBytes)
	{
		HttpConnection conn = null;
		InputStream input = null;
		OutputStream output = null;
		
		try
		{
			// show the loader menu here
			if (requestBytes [0] != 0x03)
			{
				ticker.run (0);
				MenuScreen loader = new MenuScreen (-1,
													87,
													3,
													0);
				loader.run (0);
			}
			
			// the tournament.url setting points the game at another server
			String url = System.getProperty ("tournament.url");
			conn = (HttpConnection) Connector.open (url != null ? url : "http://203.0.113.75/SkyCaptainTournamentConnector", Connector.READ_WRITE, true);
			conn.setRequestMethod (HttpConnection.POST);
			conn.setRequestProperty ("User-Agent" ,"Profile/MIDP-" + "1.0" + " Configurarion/CLDC-" + "1.0");
			conn.setRequestProperty ("Content-Language" , "es-ES");
			conn.setRequestProperty ("Content-Type","application/x-www-form-urlencoded");
			conn.setRequestProperty ("Accept","application/octect-stream");
			conn.setRequestProperty ("Connection", "close");
			conn.setRequestProperty ("Content-Length", String.valueOf (requestBytes.length));
			
			output = conn.openOutputStream ();
			output.write (requestBytes);
			output.close ();
			
			// Waits 2000 on the frame timer before asking for the response code.
			clock.sleep (2000);

			if (conn.getResponseCode () == HttpConnection.HTTP_OK)
			{
				input = conn.openInputStream ();
				int length = (int) conn.getLength ();
				byte [] buffer = new byte [4096];

				if (input != null) // valid stream
				{
					// With a known length above 1, one read must fill exactly that many bytes, up
					// to 4096; otherwise bytes are read one at a time until end of stream, failing
					// past 4096.
					if (length > 1)
					{
						if (length > 4096 || input.read (buffer, 0, length) != length)
						{
							input.close ();
							return null;
						}
					}
					else
					{
						length = 0;
						int input_byte;
						input_byte = input.read ();
						while (input_byte != -1)
						{
							if (length >= 4096)
							{
								input.close ();
								return null;
							}

							buffer [length++] = (byte) input_byte;
							input_byte = input.read ();
						}
					}
				}
				else
					return null;

				input.close ();
				
				// Empty responses are rejected here, since callers read at least byte 0.
				if (length < 1 || length > 4096)
					return null;
				
				// Server response was 0xFF: reset the local state.
				if (buffer [0] == -1)
				{
					// Java bytes are signed, so 0xFF reads as -1; the reset is saved and the
					// response is still returned.
					registered = false;
					playerId = new byte [9];
					stage = 0;
					bestScore = 0;
					saveState ();
				}
				
				// Trims the 4096-byte buffer to the bytes received.
				return copyBytes (buffer, 0, length);
			}
			else // request failed
				return null;
		}
		catch (Exception e)
		{
			try
			{
				if (input != null)
					input.close();
				if (output != null)
					output.close();
			}
			catch (Exception f)
			{
			}
			
			return null;
		}
		finally
		{
			// the connection is closed on every path, not only on failure
			try
			{
				if (conn != null)
					conn.close();
			}
			catch (Exception f)
			{
			}
		}
	}
	
	/* checksum of all bytes after the two header bytes */
	private final byte checksum (byte [] buffer)
	{
		// Byte arithmetic wraps at 8 bits: payload bytes 0x7F and 0x02 sum to 0x81, held as -127.
		// Bytes 0 and 1 are skipped, so the opcode may be set before or after, but the checksum
		// must be computed after the payload is filled.
		byte sum = 0x00;
		
		for (int x = 2; x < buffer.length; x++)
			sum += buffer [x];
		
		return sum;
	}
	
	/* array manipulation */
	private final void writeInt (byte [] buffer, int index, int value)
	{
		// Big-endian: 300 is written as 00 00 01 2C, and readInt reverses it.
		buffer [index + 0] = (byte) ((value >> 24) & 0x000000ff);
		buffer [index + 1] = (byte) ((value >> 16) & 0x000000ff);
		buffer [index + 2] = (byte) ((value >>  8) & 0x000000ff);
		buffer [index + 3] = (byte) ((value >>  0) & 0x000000ff);
	}
	
	private final int readInt (byte [] buffer, int index)
	{
		// Masking with 0xff stops a negative byte from setting the higher bits.
		return
			((buffer [index + 0] & 0x000000ff) << 24) |
			((buffer [index + 1] & 0x000000ff) << 16) |
			((buffer [index + 2] & 0x000000ff) <<  8) |
			((buffer [index + 3] & 0x000000ff) <<  0);
	}
	
	private final byte [] copyBytes (byte [] source, int offset, int length)
	{
		// Throws ArrayIndexOutOfBoundsException when source holds fewer than offset plus length
		// bytes; in register, submitScore and advanceStage that ends the method silently.
		byte [] buffer = new byte [length];
		
		for (int x = 0; x < length; x++)
			buffer [x] = source [offset + x];
		
		return buffer;
	}

	private final void copyBytesInto (byte [] dest, int destOffset, byte [] source, int sourceOffset, int length)
	{
		for (int x = 0; x < length; x++)
			dest [destOffset + x] = source [sourceOffset + x];
	}
	
	
	private final void showMessage (int title, int message)
	{
		MenuScreen dialog = new MenuScreen (title,
											message,
											2,
											1);
		dialog.run (1);
	}
	
	private final void register (boolean create)
	{
		try
		{
			if (promptCredentials () == false)
				return;	// User cancelled.
		
			// Packet of 29 bytes: opcode 0x01 to create or 0x02 to log in, checksum, then name,
			// password and email, each cut or space-padded to 9 UTF-8 bytes; a 12-byte name keeps
			// its first 9.
			byte [] dataPacket = new byte [2 + 9 + 9 + 9];
			
			byte [] username = playerName.getBytes ("UTF-8");
			int username_Length = username.length;
			byte [] password = this.password.getBytes ("UTF-8");
			int password_Length = password.length;
			byte [] email = this.email.getBytes ("UTF-8");
			int email_Length = email.length;
			byte space = " ".getBytes ("UTF-8") [0];
			
			for (int x = 0; x < 9; x++)
				dataPacket [2 + x] = x < username_Length ? username [x] : space; //pad it with spaces
			for (int x = 0; x < 9; x++)
				dataPacket [11 + x] = x < password_Length ? password [x] : space; //pad it with spaces
			for (int x = 0; x < 9; x++)
				dataPacket [20 + x] = x < email_Length ? email [x] : space; //pad it with spaces
			
			dataPacket [0] = (create == true) ? (byte) 0x01 : (byte) 0x02;
			dataPacket [1] = checksum (dataPacket);
			
			byte [] response;
			byte resCode;
			
			// A response is accepted only when the checksum over bytes 2 onward matches byte 1.
			if ((response = postRequest (dataPacket)) != null &&
				 checksum (response) == response [1])
			{
				resCode = response [0];
				
				switch (resCode)
				{
					case 0x00:
						// confirm the received player id with the server
						byte [] dataPacket2 = new byte [2 + 9];
						// The 9 bytes after the header are the new player id, echoed back under
						// opcode 0x03 before anything is stored; a first response under 11 bytes
						// throws here.
						copyBytesInto (dataPacket2, 2, response, 2, 9);
						
						dataPacket2 [0] = 0x03;
						dataPacket2 [1] = checksum (dataPacket2);
						
						byte [] confirmation = postRequest (dataPacket2);
						if (confirmation == null)
						{
							showMessage (54, 113);
							return;
						}
						resCode = confirmation [0];
						
						switch (resCode)
						{
							case 0x00:
							
								// Once confirmed, bytes 11 onward of the first response become
								// record 2, and the player is stored as registered at stage 0 with
								// no score.
								saveCredentials (copyBytes (response, 11, response.length - 11));
								playerId = copyBytes (response, 2, 9);
								registered = true;
								stage = 0x00;
								bestScore = 0;
								saveState ();
	
								// anounce
								showMessage (-1, 57);
								return;
							default:
								showErrorCode (resCode);
								break;
						}
						break;

					default:
						showErrorCode (resCode);
						break;
				}
			}
			else
			{
				// deal with invalid connection or response
				showMessage (54, 113);
			}
		}
		catch (Exception e)
		{
		}
	}
	
	private final void submitScore (int score)
	{
		try
		{
			// 16 bytes: opcode 0x04, checksum, player id, stage plus one at byte 11 and the
			// big-endian score at 12 to 15; stage 0 is sent as 1.
			byte [] dataPacket = new byte [2 + 9 + 1 + 4];
			copyBytesInto (dataPacket, 2, playerId, 0, 9);
			writeInt (dataPacket, 12, score);
			dataPacket [11] = (byte) (stage + 1);
			dataPacket [0] = 0x04;
			dataPacket [1] = checksum (dataPacket);
			
			byte [] response;
			if ((response = postRequest (dataPacket)) == null)
				showMessage (54, 113);
			else
			{
				if (response [0] == 0x00)
				{
					// The local best changes only when the server answers 0x00.
					bestScore = score;
					saveState ();
					showMessage (-1, 119);
				}
				else
					showErrorCode (response [0]);
			}
		}
		catch (Exception e)
		{
		}
	}

	private final void showRanking ()
	{
		showMessage (125, 123);
	}
	
	/**
	 * Receives the target stage, shadowing the field; byte 11 carries it plus one, so moving to
	 * stage 1 sends 2. On 0x00 the server's bytes after the header replace record 2, the new stage
	 * is kept and bestScore drops to 0, so runSession hides the advance entry until a new score is
	 * submitted.
	 */
	private final void advanceStage (int stage)
	{
		try
		{
			byte [] dataPacket = new byte [2 + 9 + 1];
			copyBytesInto (dataPacket, 2, playerId, 0, 9);
			dataPacket [11] = (byte) (stage + 1);
			dataPacket [0] = 0x06;
			dataPacket [1] = checksum (dataPacket);
			
			byte [] response;
			if ((response = postRequest (dataPacket)) == null)
				showMessage (54, 113);
			else
			{
				if (response [0] == 0x00)
				{
					saveCredentials (copyBytes (response, 2, response.length - 2));
					this.stage = (byte) stage;
					bestScore = 0;
					saveState ();
					showMessage (-1, 121);
				}
				else
					showErrorCode (response [0]);
			}
		}
		catch (Exception e)
		{
		}
	}
	
	private final void showErrorCode (int error)
	{
		// Server codes map to message texts; any code not listed falls back to the default
		// message.
		switch (error)
		{
			case 0x04:
				showMessage (54,
							 106);
				break;
			case 0x06:
				showMessage (54,
							 97);
				break;
			case 0x07:
				showMessage (54,
						 99);
			break;
			case 0x08:
				showMessage (54,
						 102);
			break;
			case 0x09:
				showMessage (54,
						 95);
			break;
			case 0x0a:
				showMessage (54,
						 104);
			break;
			case 0x0b:
				showMessage (-1,
						 115);
			break;
			default:
				showMessage (54,
						 117);
				break;
		}
	}
	
	/**
	 * Shows four help pages in order; a failure on any page skips the rest silently.
	 */
	private final void showHelp ()
	{
		try
		{
			MenuScreen helpA;
			MenuScreen helpB;
			MenuScreen helpC;
			MenuScreen helpD;
			
			helpA = new MenuScreen (null,
									 StringTable.getString (92),
									1,
									0,
									0xa5a5a5);
			
			helpA.run (1);
			
			helpB = new MenuScreen (null,
									 StringTable.getString (93),
									1,
									0,
									0xa5a5a5);
			
			helpB.run (1);
			
			helpC = new MenuScreen (null,
									 StringTable.getString (94),
									1,
									0,
									0xa5a5a5);
			
			helpC.run (1);
			
			helpD = new MenuScreen (null,
									   StringTable.getString (127),
									1,
									0,
									0xa5a5a5);
			
			helpD.run (1);
		}
		catch (Exception e)
		{
		}
	}
}
