import javax.microedition.lcdui.Image;

/**
 * Frames cut from one sheet image: the source position and size of each frame. The no-argument
 * constructor leaves the fields to a loader in a subclass; the named one reads name + ".spt".
 */
public class SpriteSheet
{
	public Image image;
	public int [] srcX, srcY, width, height;

	public SpriteSheet ()
	{
	}

	public SpriteSheet (String name) throws Exception
	{
		try
		{
			ResourceReader reader = new ResourceReader (name + ".spt");
			// The image follows the two header bytes and the two blocks whose lengths they give.
			byte [] buffer = new byte [2000];
			int bCount = reader.readBuffer (buffer);
			int startIndex = 2 + (buffer [0] & 0xFF) + (buffer [1] & 0xFF);
			image = Image.createImage (buffer, startIndex, bCount - startIndex);
			reader.close ();
			reader = new ResourceReader (name + ".spt");
			// The frame block starts after the animation block, at 2 + byte 0.
			reader.skipBytes (reader.readByte () + 1);
			int frameCount = reader.readByte ();
			srcX = new int [frameCount];
			srcY = new int [frameCount];
			width = new int [frameCount];
			height = new int [frameCount];
			for (int i = 0; i < frameCount; i++)
			{
				srcX [i] = reader.readByte ();
				srcY [i] = reader.readByte ();
				width [i] = reader.readByte ();
				height [i] = reader.readByte ();
			}
			reader.close ();
		}
		catch (Exception e)
		{
			throw new Exception (e.toString () + "~Error at GLib:~" + name + ".spt");
		}
	}
}
