import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * jugar: a level started from the main menu plays up to its boss and reaches its end screen.
 */
public class JugarTest
{
	@Test
	public void aLevelPlaysToItsEndScreen () throws Exception
	{
		Phone.start ();
		Phone.choose (0);
		Phone.close (StringTable.getString (19));
		Phone.close (StringTable.getString (20));
		Phone.close (StringTable.getString (21));
		Phone.close (StringTable.getString (26));
		Level level = Phone.playToEnd ();
		assertEquals (0, level.scenery.stage);
		assertTrue (level.scenery.bossDefeated);
		assertTrue (level.score > 0);
	}
}
