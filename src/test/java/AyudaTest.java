import org.junit.Test;

/**
 * ayuda: three help pages, each closed by a key, then the menu again.
 */
public class AyudaTest
{
	@Test
	public void ayudaShowsThreePagesThenTheMenu () throws Exception
	{
		Phone.start ();
		Phone.choose (3);
		Phone.close (StringTable.getString (20));
		Phone.close (StringTable.getString (21));
		Phone.close (StringTable.getString (22));
		Phone.choose (0);
		Phone.close (StringTable.getString (19));
	}
}
