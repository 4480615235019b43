/*
 * Simulates and draws one projectile or beam whose behaviour is chosen by its kind number, 0 to
 * 10. spawn sets the kind, speed and position, works out an aimed step for kind 3, and puts the
 * bullet in state 9. update then moves it by kind and state, advances its animation frame, and can
 * switch it to state 11 through launch or to state 10 through deactivate. render draws sprite
 * kinds from the shared sheet and draws kinds 8 to 10 as filled rectangles sized by the four
 * bounds getters. State 10 means inactive, and both update and render return early for it.
 */
import javax.microedition.lcdui.Graphics;

public final class Bullet extends Sprite
{
    /**
     * Selects the speed, movement rule, animation row and drawing style; a kind 6 bullet rewrites
     * this to 10 when its launched animation ends.
     */
    public int kind;
    /**
     * Size of the frame drawn last, set by render. It stays 0 until a sprite kind has been
     * rendered once, and the sprite-kind bounds getters rely on it.
     */
    int width;
    int height;
    /**
     * Scratch value shared by all four bounds getters and overwritten on each call.
     */
    int result;
    /**
     * Counts update calls for kinds 5, 6, 8 and 9, but render calls for kind 10; spawn resets it
     * to 0.
     */
    public int timer;
    /**
     * Position copied at the end of every update, including the inactive early return; the
     * sprite-kind bounds getters use this rather than posX.
     */
    int lastX;
    int lastY;
    /**
     * True when the current frame is the last of its sequence, judged before the frame advances;
     * it stops frame++ and triggers the end-of-sequence handling.
     */
    boolean animationDone;
    /**
     * Read only by spawn for kind 3. If either coordinate is 0, no aim is computed and the
     * previous deltas stay in place.
     */
    private int targetX = 0;
    private int targetY = 0;
    private int stepsX = 0;
    private int stepsY = 0;
    /**
     * Per-update movement of a kind 3 bullet in state 9, fixed at spawn time.
     */
    int deltaX = 0;
    int deltaY = 0;

    /**
     * Static, so the sheet and animation table are loaded by the first bullet constructed and
     * reused by every later one.
     */
    private static boolean initialized = false;

    private static SpriteSheet frames;

    private static AnimationTable sequences;

    public Bullet(Scenery scenery) throws Exception
    {
        this.scenery = scenery;
        // Sprite data is shared by all bullets and loaded only once
        if (!initialized)
        {
            frames = new SpriteSheet("bullet");
            sequences = new AnimationTable("bullet");
            initialized = true;
        }
    }

    /**
     * Left edge relative to the camera. For sprite kinds it is the last updated centre minus the
     * camera and half the drawn width; for example, lastX 100, cameraX 40 and width 16 give 52.
     * Kind 8 returns posX as is, kind 9 the player's x relative to the camera, and kind 10 the
     * view's left edge. Any other kind gives 0.
     */
    public final int getX()
    {
        result = 0;
        switch (kind)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
                result = lastX - scenery.cameraX - width / 2;
                break;
            case 6:
                result = lastX - scenery.cameraX - width / 2;
                break;
            case 8:
                result = posX;
                break;
            case 9:
                result = scenery.player.posX - scenery.cameraX;
                break;
            case 10:
                result = 0;
                break;
        }
        return result;
    }

    public final int getY()
    {
        result = 0;
        switch (kind)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
                result = lastY - scenery.cameraY - height / 2;
                break;
            case 6:
                result = lastY - scenery.cameraY - height / 2;
                break;
            case 8:
                result = posY;
                break;
            case 9:
                result = 0;
                break;
            case 10:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * Kinds 8 and 9 are fixed 3-pixel-wide beams, and kind 10 spans the whole view width.
     */
    public final int getWidth()
    {
        result = 0;
        switch (kind)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
                result = width;
                break;
            case 6:
                result = width;
                break;
            case 8:
                result = 3;
                break;
            case 9:
                result = 3;
                break;
            case 10:
                result = scenery.viewWidth;
                break;
        }
        return result;
    }

    /**
     * Kind 9 reaches down to 10 pixels above the player relative to the camera; for example,
     * player posY 200 and cameraY 50 give 140. Kind 10 covers the whole view height.
     */
    public final int getHeight()
    {
        result = 0;
        switch (kind)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
                result = height;
                break;
            case 6:
                result = height;
                break;
            case 8:
                result = scenery.cameraY;
                break;
            case 9:
                result = scenery.player.posY - scenery.cameraY - 10;
                break;
            case 10:
                result = scenery.viewHeight;
                break;
        }
        return result;
    }

    /**
     * State 11 with animation row 1. Most kinds move more slowly here, and once the sequence ends
     * the bullet is deactivated.
     */
    public final void launch()
    {
        state = 11;
        animation = 1;
        frame = 0;
    }

    /**
     * State 9 with animation row 0 is the moving phase that every spawn starts in.
     */
    public final void prepare()
    {
        state = 9;
        animation = 0;
        frame = 0;
    }

    /**
     * State 10 stops movement, animation and drawing until the bullet is spawned again.
     */
    public final void deactivate()
    {
        state = 10;
        animation = 0;
        frame = 0;
    }

    /**
     * Must be called before spawn to aim a kind 3 shot. spawn never clears the target, so it
     * carries over to later kind 3 spawns.
     */
    public final void setTarget(int x, int y)
    {
        targetX = x;
        targetY = y;
    }

    /**
     * Reuses this object for a new shot. Every field that update reads is reset here, so a
     * deactivated bullet can be respawned as any kind.
     */
    public final void spawn(int x, int y, int type)
    {
        kind = type;
        frame = 0;
        animation = 0;
        timer = 0;
        switch (kind)
        {
            case 0:
                speed = 10;
                break;
            case 1:
                speed = 5;
                break;
            case 2:
                speed = 10;
                break;
            case 3:
                speed = 5;
                break;
            case 4:
                speed = 10;
                break;
            case 5:
                speed = 20;
                break;
            case 6:
                speed = 10;
                break;
            case 7:
                speed = 5;
                break;
            case 8:
                speed = 10;
                break;
            case 9:
                speed = 3;
                break;
            case 10:
                speed = 10;
                break;
        }
        posX = x;
        posY = y;
        // Aimed shot: per-frame step towards the target, capped at 5
        if (kind == 3 && targetX != 0 && targetY != 0)
        {
            // Splits the distance into thirds, using at least one step so the divisions below
            // never divide by zero.
            stepsX = Math.abs(targetX - posX) / 3;
            stepsY = Math.abs(targetY - posY) / 3;
            if (stepsX == 0)
            {
                stepsX = 1;
            }
            if (stepsY == 0)
            {
                stepsY = 1;
            }
            // For example, posX 30, targetX 60 and cameraX 0 give stepsX 10 and deltaX 3, while
            // posY 100, targetY 10 and cameraY 0 give stepsY 30 and deltaY -3.
            deltaX = (targetX - posX + scenery.cameraX) / stepsX;
            deltaY = (targetY - posY + scenery.cameraY) / stepsY;
            // A zero vertical step becomes 1, so the shot moves down at least one pixel per update
            // until it leaves the view and is deactivated.
            if (deltaY == 0)
            {
                deltaY = 1;
            }
            if (deltaY > 5)
            {
                deltaY = 5;
            }
            if (deltaX > 5)
            {
                deltaX = 5;
            }
        }
        prepare();
        timer = 0;
    }

    public final void update()
    {
        // Leaving the visible area vertically removes the bullet
        if (posY > scenery.cameraY + scenery.viewHeight || posY < scenery.cameraY)
        {
            deactivate();
        }
        // Stays 0 for kinds that set no animation length, such as 8 and 9.
        int totalFrames = 0;
        // Inactive bullets, including those just removed for leaving the view, only record their
        // position.
        if (state == 10)
        {
            lastX = posX;
            lastY = posY;
            return;
        }
        switch (kind)
        {
            case 0:
                // The table is indexed by kind and then by animation, so every kind has its own
                // state 9 and state 11 sequences.
                totalFrames = sequences.frameIndices[kind][animation].length;
                animationDone = frame + 1 == totalFrames;
                switch (state)
                {
                    case 9:
                        posY -= 8;
                        break;
                    case 11:
                        posY--;
                        break;
                }
                break;
            case 1:
                totalFrames = sequences.frameIndices[kind][animation].length;
                animationDone = frame + 1 == totalFrames;
                switch (state)
                {
                    case 9:
                        posY += 4;
                        break;
                    case 11:
                        posY++;
                        break;
                }
                break;
            case 2:
                // Once a kind 2 shot climbs above y 10 while in state 9, it switches to its
                // launched animation and slows to 2 pixels per update.
                if (posY < 10 && state == 9)
                {
                    launch();
                }
                totalFrames = sequences.frameIndices[kind][animation].length;
                animationDone = frame + 1 == totalFrames;
                switch (state)
                {
                    case 9:
                        posY -= 10;
                        break;
                    case 11:
                        posY -= 2;
                        break;
                }
                break;
            case 3:
                totalFrames = sequences.frameIndices[kind][animation].length;
                animationDone = frame + 1 == totalFrames;
                switch (state)
                {
                    case 9:
                        posX += deltaX;
                        posY += deltaY;
                        break;
                    case 11:
                        posY -= 2;
                        break;
                }
                break;
            case 4:
                totalFrames = sequences.frameIndices[kind][animation].length;
                animationDone = frame + 1 == totalFrames;
                switch (state)
                {
                    case 9:
                        posY += 6;
                        break;
                    case 11:
                        posY += 2;
                        break;
                }
                break;
            case 5:
                // After 11 updates (timer above 10), this kind launches and spawns effect 0 at its
                // position, then restarts the count.
                timer++;
                if (timer > 10)
                {
                    launch();
                    timer = 0;
                    scenery.spawnEffect(posX, posY, 0);
                }
                totalFrames = sequences.frameIndices[kind][animation].length;
                animationDone = frame + 1 == totalFrames;
                switch (state)
                {
                    case 9:
                        posY -= 8;
                        break;
                    case 11:
                        posY -= 2;
                        break;
                }
                break;
            case 6:
                timer++;
                if (timer > 7)
                {
                    launch();
                    timer = 0;
                    scenery.spawnEffect(posX, posY, 0);
                }
                totalFrames = sequences.frameIndices[kind][animation].length;
                animationDone = frame + 1 == totalFrames;
                switch (state)
                {
                    case 9:
                        // Drifts with the scenery's scroll speed, one pixel per update slower
                        // while in state 9.
                        posY += scenery.scrollSpeed - 1;
                        break;
                    case 11:
                        posY += scenery.scrollSpeed;
                        break;
                }
                break;
            case 7:
                totalFrames = sequences.frameIndices[kind][animation].length;
                animationDone = frame + 1 == totalFrames;
                switch (state)
                {
                    case 9:
                        posY -= 10;
                        break;
                    case 11:
                        posY -= 2;
                        break;
                }
                break;
            case 8:
            case 9:
                // Beams last four updates: on the fourth, timer exceeds 3 and the beam is switched
                // off.
                timer++;
                if (timer > 3)
                {
                    animationDone = true;
                    timer = 0;
                    deactivate();
                    state = 10;
                }
                break;
        }
        if (!animationDone)
        {
            frame++;
        }
        else
        {
            switch (kind)
            {
                case 0:
                case 1:
                    // Kinds 0 and 1 hold on their last frame while in state 9 and disappear once
                    // their launched sequence has played through.
                    frame = totalFrames - 1;
                    if (state == 11)
                    {
                        deactivate();
                    }
                    break;
                case 5:
                    frame = 0;
                    if (state == 11)
                    {
                        deactivate();
                    }
                    break;
                case 6:
                    // Turns into a screen flash once its animation ends
                    if (state == 11)
                    {
                        // Becomes a kind 10 full-view flash in state 9, driven from then on by
                        // render's timer.
                        kind = 10;
                        prepare();
                    }
                    break;
                case 10:
                    break;
                // Kinds 2, 3, 4, 7, 8 and 9 loop back to frame 0, and in state 11 they are removed
                // at the end of the sequence.
                default:
                    frame = 0;
                    if (state == 11)
                    {
                        deactivate();
                    }
                    break;
            }
        }
        lastX = posX;
        lastY = posY;
    }

    /**
     * Draws nothing for inactive bullets. Sprite kinds are drawn centred on posX and posY, and
     * beams and flashes use the bounds getters.
     */
    public final void render(Graphics g)
    {
        if (state == 10)
        {
            return;
        }
        switch (kind)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                int idx = sequences.frameIndices[kind][animation][frame];
                int srcX = frames.srcX[idx];
                int srcY = frames.srcY[idx];
                // Stores the frame size so that getX, getY, getWidth and getHeight match what was
                // just drawn.
                width = frames.width[idx];
                height = frames.height[idx];
                int drawX = posX - width / 2;
                int drawY = posY - height / 2;
                drawSprite(g, frames.image, drawX, drawY, srcX, srcY, width, height);
                break;
            case 8:
                // The outer red bar widens leftwards and grows as timer rises, and a lighter inner
                // bar is drawn over it from 3 pixels further in.
                g.setClip(0, 0, scenery.viewWidth, scenery.viewHeight);
                g.setColor(200, 0, 0);
                g.fillRect(getX() - timer, getY(), getWidth() + timer, getHeight());
                g.setColor(255, 200, 200);
                g.fillRect(getX() + 3 - timer, getY(), getWidth() - 8 + timer * 2, getHeight());
                break;
            case 9:
                g.setClip(0, 0, scenery.viewWidth, scenery.viewHeight);
                g.setColor(0, 0, 200);
                g.fillRect(getX() - timer, getY(), getWidth() + timer, getHeight());
                g.setColor(200, 200, 255);
                g.fillRect(getX() + 3 - timer, getY() * 2, getWidth() - 8 + timer * 2, getHeight());
                break;
            case 10:
                // Flashes the whole view on alternate frames
                timer++;
                // timer counts render calls, so the view flashes on the 2nd, 4th and 6th renders
                // and the bullet is removed on the 7th.
                if (timer == 2 || timer == 4 || timer == 6)
                {
                    g.setClip(0, 0, scenery.viewWidth, scenery.viewHeight);
                    g.setColor(255, 200, 200);
                    g.fillRect(getX(), getY(), getWidth(), getHeight());
                }
                if (timer == 7)
                {
                    deactivate();
                }
                break;
        }
    }
}
