import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends FullCanvas implements Runnable
{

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
        // A true flag tells the screen to redraw everything on the next paint. Paint clears it and
        // showNotify sets it again.
        repaintPending = true;
    }

    public final void setScreen(Scene scene)
    {
        screen = scene;
    }

    public final void showNotify()
    {
        repaintPending = true;
    }

    public final void run()
    {
        // This only waits 15 ms and drives no loop itself.
        new FrameTimer().sleep(15L);
    }

    public final void refresh()
    {
        repaint();
        // Blocks until the pending paint has run, so the frame is on screen when refresh returns.
        serviceRepaints();
    }

    public final void paint(Graphics g)
    {
        if (screen == null)
        {
            return;
        }
        screen.paint(g, repaintPending);
        repaintPending = false;
    }

    public final void keyPressed(int keyPressed)
    {
        if (screen == null)
        {
            return;
        }
        screen.keyPressed(mapKey(keyPressed));
    }

    public final void keyReleased(int keyPressed)
    {
        if (screen == null)
        {
            return;
        }
        screen.keyReleased(mapKey(keyPressed));
    }

    // Maps keypad digits and game actions to the game's own key codes
    private final int mapKey(int keyCode)
    {
        // The raw code is kept here, and the mapped result goes to lastGameKey.
        lastKeyCode = keyCode;
        // Keypad digits arrive as their character codes 48 to 57. Digits 2, 4, 6, 8 and 5 map to
        // the same values as the UP, LEFT, RIGHT, DOWN and FIRE game actions, and the other digits
        // get codes from 65281 up.
        switch (keyCode)
        {
            case 49:
                keyCode = 65281;
                break;
            case 50:
                keyCode = 1;
                break;
            case 51:
                keyCode = 65282;
                break;
            case 52:
                keyCode = 2;
                break;
            case 53:
                keyCode = 8;
                break;
            case 54:
                keyCode = 5;
                break;
            case 55:
                keyCode = 65283;
                break;
            case 56:
                keyCode = 6;
                break;
            case 57:
                keyCode = 65284;
                break;
            case 48:
                keyCode = 65286;
                break;
            case 42:
            // Star and hash pass through unchanged.
            case 35:
                break;
            default:
                switch (getGameAction(keyCode))
                {
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                        // FIRE and GAME_A to GAME_D all count as fire.
                        keyCode = 8;
                        break;
                    case 6:
                        keyCode = 6;
                        break;
                    case 1:
                        keyCode = 1;
                        break;
                    case 5:
                        keyCode = 5;
                        break;
                    case 2:
                        keyCode = 2;
                        break;
                    default:
                        // Any other key becomes 65280.
                        keyCode = 65280;
                        break;
                }
                break;
        }
        lastGameKey = keyCode;
        return keyCode;
    }
}
