import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

/**
 * A level on the shared canvas: the view climbs the level's map while the player fights its
 * enemies up to the boss. play runs the campaign or one tournament stage and returns the score.
 */
public final class Level extends Scene
{
	// the main gun's shot kinds, in the order the p item raises them
	private static final int [] GUN_KINDS = { 0, 2, 7, 9 };

	Scenery scenery;
	PlayerPlane player;
	Enemy [] enemies;
	int [] enemyX, enemyY, enemyKind, enemyItem;
	boolean [] configured;
	ItemSprite [] items;
	private FrameTimer timer = new FrameTimer ();

	int score, lives, repairs, missiles, bombs, gunLevel;
	int dying;
	private int frameCount, ending;
	boolean escaped;
	private volatile boolean firePressed, bombPressed, pausePressed;

	/**
	 * n = 0 plays the campaign from its first level, 1 to 6 from level n, 7 to 9 the tournament
	 * stage n - 7 alone. Returns the score.
	 */
	public final int play (int n) throws Exception
	{
		score = 0;
		lives = 3;
		missiles = 3;
		bombs = 1;
		gunLevel = 0;

		for (int level = n; ; level++)
		{
			if (level <= 6)
				show (new MenuScreen (null, StringTable.getString (26 + level), 1, 0, 0xa5a5a5), 1);

			MenuScreen loader = new MenuScreen (null, StringTable.getString (59), 0, 0, 0);
			loader.run (0);
			timer.reset ();
			load (level);
			loader.dispose ();
			show (new MenuScreen (StringTable.getString (level <= 6 ? 61 + level : 103 + level), 0, 0xa5a5a5), 0);
			timer.waitRemaining (1500);

			int result = run ();
			if (result == 1)
				show (new MenuScreen (null, StringTable.getString (60), 0, 0, 0xff0000), 1);
			if (result != 0)
				return score;

			int bonus = 100 * lives;
			score += bonus;
			show (new MenuScreen (null,
								  StringTable.getString (74) + "~~"
								  + StringTable.getString (75) + score + "~"
								  + StringTable.getString (76) + (level + 1) + "~"
								  + StringTable.getString (77) + bonus,
								  0, 0, 0xa5a5a5), 1);
			if (level >= 6)
			{
				if (level == 6)
					show (new MenuScreen (null, StringTable.getString (68), 0, 0, 0xa5a5a5), 1);
				return score;
			}
		}
	}

	/**
	 * lets go of what play loaded
	 */
	public final void unload ()
	{
		exit ();
		scenery = null;
		player = null;
		enemies = null;
		items = null;
	}

	private final void show (MenuScreen screen, int waitFinish)
	{
		screen.run (waitFinish);
		if (waitFinish != 0)
			screen.dispose ();
	}

	/**
	 * reads the level file: its map, then the kinds to load and the enemies with what they drop
	 */
	final void load (int level) throws Exception
	{
		int w = GameCanvas.canvasWidth;
		int h = GameCanvas.canvasHeight;
		ResourceReader reader = new ResourceReader ("/level" + level + ".dat");
		scenery = new Scenery (new TileMap (reader, "/tiles.png", w, h), w, h, level);

		int kinds = reader.readShort ();
		int count = reader.readByte ();
		enemies = new Enemy [count];
		enemyX = new int [count];
		enemyY = new int [count];
		enemyKind = new int [count];
		enemyItem = new int [count];
		configured = new boolean [count];
		for (int i = 0; i < count; i++)
		{
			enemyX [i] = reader.readShort ();
			enemyY [i] = reader.readShort ();
			enemyKind [i] = reader.readByte ();
			enemyItem [i] = reader.readByte ();
			enemies [i] = new Enemy (scenery);
		}
		reader.close ();
		new Enemy (scenery).loadSprites (kinds);
		scenery.targets = enemies;

		items = new ItemSprite [8];
		for (int i = 0; i < items.length; i++)
			items [i] = new ItemSprite (scenery);

		player = new PlayerPlane (scenery);
		scenery.player = player;
		// the view starts at the bottom of the map
		scenery.setView (0, 0x7fff);
		repairs = 3;
		respawn ();
		escaped = false;
		dying = 0;
		ending = 0;
	}

	private final void respawn ()
	{
		player.posX = scenery.scrollX + scenery.viewWidth / 2;
		player.posY = scenery.scrollY + scenery.viewHeight - 30;
		player.resetToIdle ();
		player.blinkCycle = 30;
	}

	/**
	 * the frame loop; returns 0 when the level is cleared, 1 on game over, 2 when abandoned
	 */
	final int run () throws Exception
	{
		firePressed = bombPressed = pausePressed = false;
		enter ();
		while (true)
		{
			timer.reset ();
			if (pausePressed)
			{
				MenuScreen menu = new MenuScreen (new boolean [] { true, true }, 13, 2);
				int choice = menu.run (2);
				menu.dispose ();
				if (choice == 1)
					return 2;
				pausePressed = false;
				enter ();
			}
			update ();
			process ();
			if (lives == 0)
				return 1;
			if ((scenery.bossDefeated || escaped) && ++ending > 20)
				return 0;
			timer.waitRemaining (66);
		}
	}

	/**
	 * one frame of the level
	 */
	final void update ()
	{
		frameCount++;
		int h = scenery.viewHeight;

		// the view climbs until it reaches the top of the map
		scenery.scrollSpeed = scenery.scrollY == 0 ? 0 : -2;
		scenery.setView (player.posX - scenery.viewWidth / 2, scenery.scrollY + scenery.scrollSpeed);

		player.update ();
		if (dying > 0)
		{
			if (--dying == 0)
			{
				lives--;
				repairs = 3;
				respawn ();
			}
		}
		else
		{
			// the map's solid cells, then the player's own weapons
			if (scenery.map.getSolidAt (player.posX, player.posY) != 0)
				hitPlayer ();
			if (frameCount % 4 == 0)
				scenery.fireProjectile (player.posX, player.posY - 12, GUN_KINDS [gunLevel]);
			if (firePressed && missiles > 0 && scenery.fireProjectile (player.posX, player.posY - 12, 5) != null)
				missiles--;
			if (bombPressed && bombs > 0 && scenery.fireProjectile (player.posX, player.posY - 12, 6) != null)
				bombs--;
		}
		firePressed = bombPressed = false;

		for (int i = 0; i < enemies.length; i++)
		{
			Enemy e = enemies [i];
			if (!configured [i])
				continue;
			e.update ();
			if (e.state == 10)
				continue;
			if (e.posY > scenery.viewY + h + 32)
				e.die ();
			else if (e.kind == 11 && e.posY < scenery.viewY - 32)
				escaped = true;
			else if (e.isAggressive && e.state != 11 && overlaps (e.getScreenX (), e.getScreenY (), e.getFrameWidth (), e.getFrameHeight ()))
				hitPlayer ();
		}

		// enemies come into play as the view reaches them; each is drawn before its first update
		for (int i = 0; i < enemies.length; i++)
		{
			if (!configured [i] && enemyY [i] >= scenery.viewY - 16)
			{
				configured [i] = true;
				enemies [i].configure (enemyX [i], enemyY [i], enemyKind [i]);
				if (enemyKind [i] >= 7 && enemyKind [i] <= 12)
				{
					scenery.targetIndex = i;
					scenery.phase = 2;
				}
			}
		}

		for (int i = 0; i < scenery.shots.length; i++)
		{
			Bullet shot = scenery.shots [i];
			if (shot.state == 10)
				continue;
			shot.update ();
			if (shot.state != 9)
				continue;
			int k = shot.kind;
			if (k == 1 || k == 3 || k == 4 || k == 8)
			{
				// an enemy's shot
				if (overlaps (shot.getX (), shot.getY (), shot.getWidth (), shot.getHeight ()))
				{
					hitPlayer ();
					shot.launch ();
				}
				continue;
			}
			// the bomb's shell hits nothing; its flash does
			for (int j = 0; k != 6 && j < enemies.length; j++)
			{
				Enemy e = enemies [j];
				if (configured [j] && e.state != 10 && e.state != 11
					&& intersect (shot.getX (), shot.getY (), shot.getWidth (), shot.getHeight (),
								  e.getScreenX (), e.getScreenY (), e.getFrameWidth (), e.getFrameHeight ()))
				{
					damage (j, shot.speed);
					// the flash hits every enemy in view; any other shot hits one
					if (k != 10)
					{
						shot.launch ();
						break;
					}
				}
			}
		}

		for (int i = 0; i < items.length; i++)
		{
			ItemSprite item = items [i];
			if (item.state != 9)
				continue;
			item.nextFrame ();
			if (dying == 0 && overlaps (item.getScreenX () - item.width / 2, item.getScreenY () - item.height / 2, item.width, item.height))
			{
				collect (item.animSet);
				item.startFinish ();
			}
			else if (item.getScreenY () > h + 16)
				item.startFinish ();
		}

		for (int i = 0; i < scenery.effects.length; i++)
			scenery.effects [i].update ();
	}

	/**
	 * a shot's damage: at 0 or below the enemy explodes, scores and drops its item
	 */
	private final void damage (int index, int amount)
	{
		Enemy e = enemies [index];
		e.speed -= amount;
		if (e.speed > 0)
		{
			e.resetAnimation ();
			return;
		}
		e.startExplosion ();
		score += e.initialDuration;
		scenery.spawnEffect (e.posX, e.posY, 0);
		bang ();
		for (int i = 0; enemyItem [index] != 0 && i < items.length; i++)
		{
			if (items [i].state != 9)
			{
				items [i].spawn (e.posX, e.posY, enemyItem [index]);
				break;
			}
		}
	}

	/**
	 * items 1 to 6: main gun, missiles, coin, life, repair, total bombs
	 */
	private final void collect (int type)
	{
		switch (type)
		{
			case 1:
				if (gunLevel < GUN_KINDS.length - 1)
					gunLevel++;
				break;
			case 2:
				missiles += 3;
				break;
			case 3:
				score += 50;
				break;
			case 4:
				lives++;
				break;
			case 5:
				repairs++;
				break;
			case 6:
				bombs += 3;
				break;
		}
	}

	/**
	 * a hit costs a repair; with none left the plane stalls and a life is lost
	 */
	private final void hitPlayer ()
	{
		if (player.invulnerable || player.blinkCycle != 0 || dying > 0)
			return;
		scenery.spawnEffect (player.posX, player.posY, 1);
		if (repairs > 0)
		{
			repairs--;
			player.hit ();
			return;
		}
		player.stall ();
		dying = 20;
		bang ();
	}

	private final void bang ()
	{
		if (GameThread.sound)
		{
			try
			{
				Manager.playTone (48, 80, 80);
			}
			catch (Throwable t)
			{
			}
		}
	}

	/**
	 * true when the box, in view coordinates, touches the player's
	 */
	private final boolean overlaps (int x, int y, int w, int h)
	{
		return intersect (x, y, w, h, player.getLeft (false), player.getTop (false), player.getWidth (false), player.getHeight (false));
	}

	private static final boolean intersect (int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	final void paint (Graphics g, boolean fullRepaint)
	{
		int w = scenery.viewWidth;
		int h = scenery.viewHeight;
		g.setClip (0, 0, w, h);
		scenery.map.draw (g);
		for (int i = 0; i < enemies.length; i++)
		{
			if (configured [i])
				enemies [i].draw (g);
		}
		for (int i = 0; i < items.length; i++)
			items [i].draw (g);
		for (int i = 0; i < scenery.shots.length; i++)
			scenery.shots [i].render (g);
		player.draw (g);
		for (int i = 0; i < scenery.effects.length; i++)
			scenery.effects [i].render (g);
		g.setClip (0, 0, w, h);
		SmallFont.drawText (g, 2, 2, 0, 2,
							score + " v" + lives + " r" + repairs + " m" + missiles + " b" + bombs);
	}

	final void keyPressed (int key)
	{
		switch (key)
		{
			case Canvas.FIRE:
				firePressed = true;
				return;
			case 65286:
				bombPressed = true;
				return;
			case 65280:
				pausePressed = true;
				return;
		}
		if (dying > 0)
			return;
		// two direction keys held together bank or dive to that side
		switch (key)
		{
			case Canvas.UP:
				if (player.leftEngaged)
					player.bankLeft ();
				else if (player.rightEngaged)
					player.bankRight ();
				else
					player.climb ();
				break;
			case Canvas.DOWN:
				if (player.leftEngaged)
					player.diveLeft ();
				else if (player.rightEngaged)
					player.diveRight ();
				else
					player.dive ();
				break;
			case Canvas.LEFT:
				if (player.upEngaged)
					player.bankLeft ();
				else if (player.downEngaged)
					player.diveLeft ();
				else
					player.rollLeft ();
				break;
			case Canvas.RIGHT:
				if (player.upEngaged)
					player.bankRight ();
				else if (player.downEngaged)
					player.diveRight ();
				else
					player.rollRight ();
				break;
		}
	}

	final void keyReleased (int key)
	{
		switch (key)
		{
			case Canvas.UP:
				player.releaseKey (PlayerPlane.DIR_UP);
				break;
			case Canvas.DOWN:
				player.releaseKey (PlayerPlane.DIR_DOWN);
				break;
			case Canvas.LEFT:
				player.releaseKey (PlayerPlane.DIR_LEFT);
				break;
			case Canvas.RIGHT:
				player.releaseKey (PlayerPlane.DIR_RIGHT);
				break;
		}
	}
}
