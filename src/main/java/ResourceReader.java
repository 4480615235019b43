import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

/**
 * class for reading resource files bundled with the midlet
 */
public final class ResourceReader {
	
	private static Class ownerClass;
	private InputStream stream;
	
	public static final void init (MIDlet instance)
	{
		// The path constructor throws until this has been called.
		ownerClass = instance.getClass();
	} //end
	
	public ResourceReader (InputStream is)
	{
		stream = is;
	} //end
	
	/**
	 * read file of specified rel path from class resources
	 * @param path
	 */
	public ResourceReader (String path) throws Exception
	{
		if (ownerClass == null)
		{
			throw new Exception ("FileReader: not initialized!");
		}
		// A missing resource gives null, which is turned into an exception.
		stream = ownerClass.getResourceAsStream (path);
		if (stream == null)
		{
			throw new Exception ("FileReader: can't get resource!");
		}
	}

	
	/**
	 * 
	 * @throws Exception
	 * @return a single byte as int
	 *
	 */
	public final int readByte () throws Exception
	{
		// This returns 0..255; end of stream and I/O errors raise the same exception.
		if (stream != null)
		try {
			final int data = stream.read();
			if (data != -1)
			{
				return data;
			}
		} catch (Exception e) {};
		throw new Exception ("readByte: error reading!");
	} //end readByte

	
	/**
	 * 
	 * 
	 * @throws Exception
	 * @return a two-bytes short as integer (intel coding)
	 *
	 */
	public final int readShort () throws Exception
	{
		try
		{
			// This reads little-endian, with the first byte low: 0x34 then 0x12 gives 0x1234. Java
			// evaluates the left operand first, so the byte order holds.
			return readByte() | readByte() << 8;
		}
		finally
		{
		}
	}
	
	/**
	 * 
	 * @param dst
	 * @return the count of bytes
	 * @throws Exception
	 *
	 */
	public final int readBuffer (byte [] dst) throws Exception
	{
		if (stream != null)
		{
			try
			{
				// One read call may fill fewer bytes than dst holds, and it returns -1 at end of
				// stream.
				return stream.read (dst);
			}
			finally
			{
			}
		}
		throw new Exception ("readBuffer: null inputStream");
	} //end readBuffer
	
	
	/**
	 * 
	 * @param skipped
	 * @throws Exception
	 *
	 */
	public final void skipBytes (int skipped) throws Exception
	{
		if (stream != null)
		{
			try
			{
				stream.skip (skipped);
				return;
			}
			finally
			{
			}
		}
		throw new Exception ("skipBytes: null inputStream");
	} //end skipBytes

	/**
	 * 
	 * close file
	 *
	 */
	public final void close ()
	{
		if (stream != null)
		{ 
			try { stream.close(); }
			catch (Exception e) {};
			// Setting the stream to null makes later reads throw and lets close be called again
			// without effect.
			stream = null;
		}
	} //end close

	
}
