/*
 * Plays one explosion sequence at a point. start activates it in state 9 with a chosen sequence,
 * update advances one frame per call and resets to inactive state 10 after the last frame, and
 * render draws the current frame centred on the point. The sprite sheet, animation table and
 * random source are static and shared by all explosions.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Explosion extends Sprite
{
    private static boolean initialized = false;

    public int frameIndex;

    private static SpriteSheet frames;

    private static AnimationTable sequences;

    private static Random random;

    public Explosion(Scenery scenery) throws Exception
    {
        frameIndex = 0;
        // Sprite data is shared by all explosions and loaded only once
        if (!initialized)
        {
            frames = new SpriteSheet("explosion");
            sequences = new AnimationTable("explosion");
            random = new Random();
            initialized = true;
        }
        // Starts inactive, so nothing moves or draws until start is called.
        state = 10;
        this.scenery = scenery;
    }

    public final void start(int x, int y, int animation)
    {
        posX = x;
        posY = y;
        state = 9;
        this.animation = animation;
        frameIndex = 0;
    }

    public final void reset()
    {
        state = 10;
        animation = 0;
        frameIndex = 0;
    }

    public final void update()
    {
        if (state == 10)
        {
            return;
        }
        // Every explosion sequence sits in row 0 of the table, and animation picks which one to
        // play.
        int totalFrames = sequences.frameIndices[0][animation].length;
        boolean lastFrame = frameIndex + 1 == totalFrames;
        // Animation 3 drifts upwards with a horizontal jitter
        if (animation == 3)
        {
            posY -= 3;
            // The remainder keeps the sign of nextInt, so the jitter is between -3 and 3 pixels.
            posX += random.nextInt() % 4;
        }
        if (lastFrame == false)
        {
            frameIndex++;
            return;
        }
        // The last frame is drawn for one render, and the next update returns the explosion to the
        // inactive state.
        reset();
    }

    public final void render(Graphics g)
    {
        if (state == 10)
        {
            return;
        }
        int idx = sequences.frameIndices[0][animation][frameIndex];
        int spriteW = frames.width[idx];
        int spriteH = frames.height[idx];
        drawSprite(g, frames.image, posX - spriteW / 2, posY - spriteH / 2, frames.srcX[idx], frames.srcY[idx], spriteW, spriteH);
    }
}
