/*
 * Full-screen canvas that forwards painting and key events to the current Scene, first turning raw
 * key codes into the game's own codes. Paint and key events are ignored until setScreen supplies a
 * scene. repaintPending tells the scene whether a full redraw is due; it is set at construction
 * and whenever the canvas is shown again, and cleared after the next paint.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends FullCanvas implements Runnable
{

    /**
     * Static, so other classes can read the raw code of the last key and the code it was mapped
     * to.
     */
    public static int lastKeyCode;

    public static int lastGameKey;

    private MIDlet midlet;

    public static int canvasWidth;

    public static int canvasHeight;

    private boolean repaintPending;

    private Scene screen;

    public GameCanvas(MIDlet midlet) throws Exception
    {
        this.midlet = midlet;
        Display.getDisplay(this.midlet);
        canvasWidth = getWidth();
        canvasHeight = getHeight();
        // The first paint after construction is flagged as a full redraw.
        repaintPending = true;
    }

    public final void setScreen(Scene scene)
    {
        screen = scene;
    }

    public final void showNotify()
    {
        // Called when the canvas becomes visible again, so the next paint redraws everything.
        repaintPending = true;
    }

    public final void run()
    {
        // Each call only waits, passing 15 to a new FrameTimer's sleep.
        new FrameTimer().sleep(15L);
    }

    public final void refresh()
    {
        repaint();
        // Blocks until the queued paint has run, so the frame is on screen before refresh returns.
        serviceRepaints();
    }

    public final void paint(Graphics g)
    {
        if (screen == null)
        {
            return;
        }
        // The flag is read before it is cleared, so only this one paint sees a pending full
        // redraw.
        screen.paint(g, repaintPending);
        repaintPending = false;
    }

    public final void keyPressed(int keyCode)
    {
        if (screen == null)
        {
            return;
        }
        screen.keyPressed(mapKey(keyCode));
    }

    public final void keyReleased(int keyCode)
    {
        if (screen == null)
        {
            return;
        }
        screen.keyReleased(mapKey(keyCode));
    }

    // Maps keypad digits and game actions to the game's own key codes
    private final int mapKey(int keyCode)
    {
        lastKeyCode = keyCode;
        // Digits 2, 4, 6, 8 and 5 map to the UP, LEFT, RIGHT, DOWN and FIRE game actions, and the
        // other digits get codes from 65281 up.
        switch (keyCode)
        {
            case KEY_NUM1:
                keyCode = 65281;
                break;
            case KEY_NUM2:
                keyCode = UP;
                break;
            case KEY_NUM3:
                keyCode = 65282;
                break;
            case KEY_NUM4:
                keyCode = LEFT;
                break;
            case KEY_NUM5:
                keyCode = FIRE;
                break;
            case KEY_NUM6:
                keyCode = RIGHT;
                break;
            case KEY_NUM7:
                keyCode = 65283;
                break;
            case KEY_NUM8:
                keyCode = DOWN;
                break;
            case KEY_NUM9:
                keyCode = 65284;
                break;
            case KEY_NUM0:
                keyCode = 65286;
                break;
            // Star and pound keep their raw key codes.
            case KEY_STAR:
            case KEY_POUND:
                break;
            default:
                // Other keys are mapped through their game action. GAME_A to GAME_D count as FIRE,
                // and keys with no recognised action become 65280.
                switch (getGameAction(keyCode))
                {
                    case FIRE:
                    case GAME_A:
                    case GAME_B:
                    case GAME_C:
                    case GAME_D:
                        keyCode = FIRE;
                        break;
                    case DOWN:
                        keyCode = DOWN;
                        break;
                    case UP:
                        keyCode = UP;
                        break;
                    case RIGHT:
                        keyCode = RIGHT;
                        break;
                    case LEFT:
                        keyCode = LEFT;
                        break;
                    default:
                        keyCode = 65280;
                        break;
                }
                break;
        }
        // Records the mapped code on every call, including unrecognised keys.
        lastGameKey = keyCode;
        return keyCode;
    }
}
