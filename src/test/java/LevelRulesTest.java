/*
 * Checks a level's rules through the real Level and sprites, loaded from the level files without
 * play, in an emulator started once for all tests. Helpers build a level, put chosen enemies into
 * view and run frames as update then paint on an off-screen image; the last tests check the
 * loaders and every level file.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules a level rests on, through the real Level and sprites in the running emulator: each
 * frame is an update and a paint, as the frame loop runs them.
 */
public class LevelRulesTest
{
	private static Graphics g;

	@BeforeClass
	public static void startPhone () throws Exception
	{
		Phone.start ();
		Phone.menu (0, 0);
		// Every paint in these tests draws on this off-screen image.
		g = Image.createImage (GameCanvas.canvasWidth, GameCanvas.canvasHeight).getGraphics ();
	}

	private static Level level (int n) throws Exception
	{
		Level level = new Level ();
		// load sets repairs but not lives, which play would set.
		level.lives = 3;
		level.load (n);
		// respawn leaves 30 frames of blinking, during which hitPlayer ignores hits.
		level.player.blinkCycle = 0;
		frames (level, 1);
		return level;
	}

	private static void frames (Level level, int count)
	{
		for (int i = 0; i < count; i++)
		{
			level.update ();
			level.paint (g, false);
		}
	}

	/** puts the level's enemy i into play at the view position */
	private static Enemy enemy (Level level, int i, int x, int y, int kind)
	{
		Enemy e = level.enemies [i];
		level.configured [i] = true;
		e.configure (level.scenery.viewX + x, level.scenery.viewY + y, kind);
		// Drawn once before its first update, as paint would do.
		e.draw (g);
		return e;
	}

	@Test
	public void aHitSubtractsTheShotsDamageAndDestroysAtZero () throws Exception
	{
		Level level = level (0);
		Enemy e = enemy (level, 0, 60, 60, 6);
		Bullet missile = level.scenery.fireProjectile (e.posX, e.posY, 5);
		missile.render (g);
		level.update ();
		// An enemy's speed is its strength: kind 6 starts at 45, a missile takes 20 and is
		// relaunched to state 11.
		assertEquals (45 - 20, e.speed);
		assertEquals (11, missile.state);

		e.speed = 20;
		level.scenery.fireProjectile (e.posX, e.posY, 5).render (g);
		level.update ();
		assertEquals (11, e.state);
		// At 0 the score gains initialDuration, 45 here; six frames finish the explosion.
		assertEquals (45, level.score);
		frames (level, 6);
		assertEquals (10, e.state);
	}

	@Test
	public void eachItemHasItsEffect () throws Exception
	{
		Level level = level (0);
		PlayerPlane p = level.player;
		int [] before = { level.gunLevel, level.missiles, level.score, level.lives, level.repairs, level.bombs };
		for (int type = 1; type <= 6; type++)
		{
			level.items [0].spawn (p.posX, p.posY, type);
			frames (level, 1);
			assertEquals (10, level.items [0].state);
		}
		int [] after = { level.gunLevel, level.missiles, level.score, level.lives, level.repairs, level.bombs };
		// These are collect's gains for items 1 to 6.
		int [] gain = { 1, 3, 50, 1, 1, 3 };
		for (int i = 0; i < gain.length; i++)
			assertEquals ("item " + (i + 1), before [i] + gain [i], after [i]);
	}

	@Test
	public void aPlayerHitCostsARepairThenALife () throws Exception
	{
		Level level = level (0);
		PlayerPlane p = level.player;
		level.scenery.fireProjectile (p.posX, p.posY, 1).render (g);
		level.update ();
		assertEquals (2, level.repairs);
		assertTrue (p.blinkCycle > 0);

		level.repairs = 0;
		p.blinkCycle = 0;
		level.update ();
		level.scenery.fireProjectile (p.posX, p.posY, 1).render (g);
		level.update ();
		// The stall sets dying to 20; the twentieth later frame brings it to 0, costs the life and
		// restores three repairs.
		assertEquals (11, p.state);
		assertEquals (3, level.lives);
		frames (level, 20);
		assertEquals (2, level.lives);
		assertEquals (3, level.repairs);
	}

	@Test
	public void theLastLifeLostIsGameOver () throws Exception
	{
		final Level level = new Level ();
		final int [] score = { -1 };
		Thread game = new Thread (() -> {
			try
			{
				// score stays -1 if play throws.
				score [0] = level.play (7);
			}
			catch (Exception e)
			{
				e.printStackTrace ();
			}
		});
		game.start ();
		Phone.await ("the stage plays", () -> Phone.screen () == level);
		level.lives = 1;
		level.repairs = 0;
		// The next update takes dying and lives to 0, so run returns 1, and play shows string 60
		// and returns 0.
		level.dying = 1;
		Phone.close (StringTable.getString (60));
		game.join (10000);
		assertEquals (0, score [0]);
	}

	@Test
	public void theFlashClearsTheView () throws Exception
	{
		Level level = level (0);
		Enemy [] in = { enemy (level, 0, 30, 40, 1), enemy (level, 1, 120, 80, 6), enemy (level, 2, 80, 150, 2) };
		Enemy out = enemy (level, 3, 80, -100, 2);
		level.bombs = 1;
		// 65286 sets bombPressed; the bomb's shell hits nothing, but its flash hits every enemy in
		// view.
		level.keyPressed (65286);
		frames (level, 30);
		for (int i = 0; i < in.length; i++)
			assertTrue ("enemy " + i, in [i].state == 10 || in [i].state == 11);
		assertEquals (30, out.speed);
		assertEquals (0, level.bombs);
	}

	@Test
	public void theBossEndsTheLevelAndKind11ByLeaving () throws Exception
	{
		Level level = level (0);
		// At the map's top the view stops, and one frame configures every enemy, the boss setting
		// phase 2.
		level.scenery.setView (0, 0);
		frames (level, 1);
		assertEquals (2, level.scenery.phase);
		Enemy boss = level.enemies [level.scenery.targetIndex];
		boss.startExplosion ();
		frames (level, 40);
		assertTrue (level.scenery.bossDefeated);
		assertEquals (10, boss.state);

		level = level (2);
		// Level 2's boss is kind 11, which ends the level by climbing more than 32 past the view's
		// top.
		level.scenery.setView (0, 40);
		frames (level, 40);
		assertEquals (11, level.enemies [level.scenery.targetIndex].kind);
		assertTrue (level.escaped);
		assertFalse (level.scenery.bossDefeated);
	}

	@Test
	public void aSpriteOutsideTheViewIsNotDrawn () throws Exception
	{
		Level level = level (0);
		ItemSprite item = level.items [0];
		g.setClip (0, 0, GameCanvas.canvasWidth, GameCanvas.canvasHeight);
		item.spawn (level.scenery.viewX + 40, level.scenery.viewY - 100, 1);
		item.draw (g);
		// An item 100 above the view is not drawn and leaves the clip; drawn inside the view, it
		// sets the clip to the item's height.
		assertEquals (GameCanvas.canvasHeight, g.getClipHeight ());
		item.spawn (level.scenery.viewX + 40, level.scenery.viewY + 40, 1);
		item.draw (g);
		assertEquals (item.height, g.getClipHeight ());
	}

	@Test
	public void aLineSeparatorAtTheEndEndsTheText () throws Exception
	{
		// Passes if a trailing '~' draws without an exception.
		SmallFont.drawText (g, 2, 2, 0, 2, "~");
		BigFont.drawText (g, 60, 60, 4, 4, "jugar~");
	}

	@Test
	public void theLoadersReadTheSpriteFiles () throws Exception
	{
		SpriteSheet sheet = new SpriteSheet ("explosion");
		assertEquals (4, sheet.width.length);
		assertEquals (20, sheet.width [2]);
		assertEquals (20, sheet.image.getWidth ());
		AnimationTable table = new AnimationTable ("bullet");
		assertEquals (8, table.frameIndices.length);
		assertEquals (2, table.frameIndices [6].length);

		// A null Scenery suffices for loading the kinds in the mask.
		new Enemy (null).loadSprites (0x1fff);
		for (int kind = 1; kind <= 13; kind++)
		{
			assertNotNull (Enemy.spriteSheets [kind].image);
			assertTrue (Enemy.animationSets [kind].frameIndices [0][0].length > 0);
		}
	}

	@Test
	public void everyLevelHasABossAndEveryKindPlays () throws Exception
	{
		boolean [] seen = new boolean [14];
		for (int n = 0; n <= 9; n++)
		{
			Level level = new Level ();
			level.load (n);
			int bosses = 0;
			for (int i = 0; i < level.enemies.length; i++)
			{
				int kind = level.enemyKind [i];
				seen [kind] = true;
				// update treats kinds 7 to 12 as the boss; each level needs exactly one, and every
				// kind 1 to 13 must appear somewhere.
				if (kind >= 7 && kind <= 12)
					bosses++;
			}
			assertEquals ("level " + n, 1, bosses);
		}
		for (int kind = 1; kind <= 13; kind++)
			assertTrue ("kind " + kind, seen [kind]);
	}
}
