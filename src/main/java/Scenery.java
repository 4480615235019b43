/**
 * The world of one level, handed to every sprite: the level's TileMap, the view on it, the player,
 * the level's enemies and the pools of shots and explosions that the sprites start.
 */
public final class Scenery
{
	public int viewWidth, viewHeight;
	// The view origin, under the three names its readers use; setView keeps them equal.
	public int scrollX, scrollY, cameraX, cameraY, viewX, viewY;
	public int scrollSpeed;		// negative while the view climbs the map, 0 once it stops
	public int stage;			// the level number
	public int phase;			// 2 while a boss is fought
	public Enemy [] targets;	// the level's enemies
	public int targetIndex = -1;	// the boss's index, -1 while there is none
	public PlayerPlane player;
	public boolean bossDefeated;

	public TileMap map;
	public Bullet [] shots;
	public Explosion [] effects;

	public Scenery (TileMap map, int viewWidth, int viewHeight, int stage) throws Exception
	{
		this.map = map;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.stage = stage;
		shots = new Bullet [40];
		for (int i = 0; i < shots.length; i++)
		{
			shots [i] = new Bullet (this);
			shots [i].deactivate ();
		}
		effects = new Explosion [24];
		for (int i = 0; i < effects.length; i++)
			effects [i] = new Explosion (this);
	}

	/**
	 * moves the view, kept inside the map
	 */
	public final void setView (int x, int y)
	{
		map.setScroll (x, y);
		scrollX = cameraX = viewX = map.getScrollX ();
		scrollY = cameraY = viewY = map.getScrollY ();
	}

	/**
	 * an enemy's aimed shot at the player's screen position
	 */
	public final void fireBullet (int x, int y)
	{
		Bullet shot = freeShot ();
		if (shot != null)
		{
			shot.setTarget (player.posX - scrollX, player.posY - scrollY);
			shot.spawn (x, y, 3);
		}
	}

	/**
	 * a shot of the given kind, from an enemy or the player
	 */
	public final Bullet fireProjectile (int x, int y, int kind)
	{
		Bullet shot = freeShot ();
		if (shot != null)
			shot.spawn (x, y, kind);
		return shot;
	}

	/**
	 * starts a free explosion with animation 0 to 3
	 */
	public final void spawnEffect (int x, int y, int anim)
	{
		for (int i = 0; i < effects.length; i++)
		{
			if (effects [i].state == 10)
			{
				effects [i].start (x, y, anim);
				break;
			}
		}
	}

	private final Bullet freeShot ()
	{
		for (int i = 0; i < shots.length; i++)
		{
			if (shots [i].state == 10)
				return shots [i];
		}
		return null;
	}
}
