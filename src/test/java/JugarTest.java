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
		Phone.await ("the level plays", () -> Phone.screen () instanceof Level);
		Level level = (Level) Phone.screen ();
		int start = level.scenery.scrollY;
		Phone.await ("the view climbs", () -> level.scenery.scrollY < start);

		// a shortcut to the top of the map, where the boss waits, and a boss that one shot ends
		level.scenery.setView (0, 40);
		Phone.await ("the boss is fought", () -> level.scenery.phase == 2);
		level.enemies [level.scenery.targetIndex].speed = 1;
		Phone.await ("the end screen is shown", () -> Phone.ready (Phone.screen (), 0, 0)
					 && ((String) Phone.get (Phone.screen (), "title")).startsWith (StringTable.getString (74)));
		assertTrue (level.scenery.bossDefeated);
		assertTrue (level.score > 0);
	}
}
