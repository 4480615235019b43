/**
 * One [row][animation][step] table of frame numbers with its x and y offsets. Its readers know it
 * under three names and the loaders fill the offsets under two, so the named constructor, which
 * parses name + ".spt", sets every name; the anonymous loaders fill the names their readers use.
 */
public class AnimationTable
{
	public int [][][] frames, frameIndices, sequences;
	public int [][][] offsetX, offsetY, offX, offY;

	public AnimationTable ()
	{
	}

	public AnimationTable (String name) throws Exception
	{
		try
		{
			ResourceReader reader = new ResourceReader (name + ".spt");
			// The animation block starts right after the two length bytes.
			reader.skipBytes (2);
			int rows = reader.readByte ();
			int animations = reader.readByte ();
			frames = frameIndices = sequences = new int [rows][animations][];
			offsetX = offX = new int [rows][animations][];
			offsetY = offY = new int [rows][animations][];
			for (int r = 0; r < rows; r++)
			{
				for (int a = 0; a < animations; a++)
				{
					int count = reader.readByte ();
					frames [r][a] = new int [count];
					offsetX [r][a] = new int [count];
					offsetY [r][a] = new int [count];
					for (int c = 0; c < count; c++)
					{
						frames [r][a][c] = reader.readByte ();
						// Offsets are stored unsigned; 128..255 map to -128..-1.
						int ofs = reader.readByte ();
						offsetX [r][a][c] = ofs < 128 ? ofs : ofs - 256;
						ofs = reader.readByte ();
						offsetY [r][a][c] = ofs < 128 ? ofs : ofs - 256;
					}
				}
			}
			reader.close ();
		}
		catch (Exception e)
		{
			throw new Exception ("Error loading animation library: " + name);
		}
	}
}
