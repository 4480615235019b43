/**
 * One [row][animation][step] table of frame numbers with its x and y offsets. The named
 * constructor parses name + ".spt"; the no-argument one leaves the fields to a loader in a
 * subclass.
 */
public class AnimationTable
{
	public int [][][] frameIndices;
	public int [][][] offsetX, offsetY;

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
			frameIndices = new int [rows][animations][];
			offsetX = new int [rows][animations][];
			offsetY = new int [rows][animations][];
			for (int r = 0; r < rows; r++)
			{
				for (int a = 0; a < animations; a++)
				{
					int count = reader.readByte ();
					frameIndices [r][a] = new int [count];
					offsetX [r][a] = new int [count];
					offsetY [r][a] = new int [count];
					for (int c = 0; c < count; c++)
					{
						frameIndices [r][a][c] = reader.readByte ();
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
