/*
 * Shows one menu screen whose kind is fixed by the constructor used: a splash or loading page
 * (modes 0 and 1), a scrolling list of string-table items (2), a message box with optional buttons
 * (3), or a nine-character text entry (4). run starts the mode. In modes 2 to 4 it calls refresh
 * until paint ends the opening animation or first draw, then spins on volatile flags that only
 * keyPressed clears, so key events must come from another thread. paint and keyPressed share
 * selected, scrollTop, cursorPos and the dirty and drawn flags. Call run after construction and
 * dispose once done.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends Scene {

    private Image headerImage; /* Ảnh đầu trang của MenuScreen */
    private int mode; /* Kiểu menu: 0-TYPE_GAMESPLASH, 1-TYPE_LOADING, 2-TYPE_MAINMENU, 3-TYPE_WAITING, 4-TYPE_PASSWORD */
    private Image backImage; /* Ảnh nền của MenuScreen */
    private String title; /* Tiêu đề của MenuScreen */
    private int borderColor, backColor; /* Màu nền, viền của MenuScreen */
    private int align; /* Căn lề của MenuScreen: 0-ALIGN_MIDDLE, 1-ALIGN_TOP */
    
    // -------------------- MAINMENU --------------------
    private int itemCount; /* Số lượng item của menu */
    /**
     * Item i shows StringTable.getString(firstItem + i), in both mode 2 and mode 3.
     */
    private int firstItem; /* Vị trí item đầu tiên trong menu */
    /**
     * This is the caller's array itself, not a copy. Disabled entries are painted red and skipped
     * by UP and DOWN, but entry 0 starts selected whatever its flag.
     */
    private boolean[] enabled; /* Mảng giá trị cho biết trạng thái kích hoạt của các ô */

    private int menuX, menuY; /* Tọa độ của menu */
    private int menuWidth, menuHeight; /* Kích thước của menu */
    /**
     * When this is smaller than itemCount, the list scrolls through scrollTop.
     */
    private int visibleRows; /* Số hàng tiếp tục hiển thị (khả đến được) */
    private int itemWidth; /* Chiều rộng của ô tùy chọn */
    private int rowHeight; /* Chiều cao hàng trong menu */

    private Image arrowImage; /* Ảnh mũi tên điều hướng trong menu */
    private int arrowX, arrowY; /* Tọa độ mũi tên điều hướng */
    private int arrowWidth, arrowHeight; /* Kích thước mũi tên điều hướng */

    /**
     * Mode 3 footer: 1 draws one button with string 15, 2 draws two selectable buttons with
     * strings 16 and 17, and any other value draws none.
     */
    private int style;
    /**
     * Top of the button row. paint sets it in modes 3 and 4 before drawButton reads it.
     */
    private int textY;
    /**
     * Centre x of the two buttons on the text entry screen.
     */
    private int leftButtonX, rightButtonX;
    /**
     * 1 limits entry to digits; any other value uses letter multi-tap.
     */
    private int inputMode;
    /**
     * Nine-cell entry buffer in which spaces mark empty cells.
     */
    private char[] inputChars;
    // -------------------- END --------------------


    // -------------------- PASSWORD --------------------
    private int textX, fieldY;
    /**
     * Cell being edited, kept within 0..8.
     */
    private int cursorPos;
    /**
     * True while a multi-tap letter can still change with more presses on the same cell; run
     * commits it and moves the cursor on after 500 ms without a key.
     */
    private volatile boolean keyPending;
    /**
     * Key code of the last letter press, used to tell a repeat of the same key from a new key.
     */
    private int lastKey;
    // -------------------- END --------------------


    // -------------------- MAINMENU --------------------
    private int scrollTop;

    /**
     * Mode 2: highlighted item index. Mode 3: button 0 or 1. Mode 4: -1 while the text field has
     * focus, otherwise button 0 or 1.
     */
    private int selected;
    /**
     * Item painted highlighted on the last pass. paint unhighlights it when selected moves, and
     * keyPressed ignores keys until the two match again.
     */
    private int prevSelected;
    // -------------------- END --------------------

    private volatile boolean running;

    /**
     * Times the opening animations and the multi-tap timeout; modes 0 and 1 never create it.
     */
    private FrameTimer timer; 

    /**
     * True during the opening animation; only paint clears it.
     */
    private volatile boolean opening;
    /**
     * Set once paint has drawn the static parts, which lets paint skip them later and ends run's
     * first-draw loop.
     */
    private volatile boolean drawn;
    /**
     * Mode 2 row still to reveal, counting down from the bottom visible row to 0.
     */
    private int animStep;
    /**
     * Switches on each animation step between the white flash and the real row.
     */
    private boolean stepDrawn;
    /**
     * Makes paint redraw every visible row rather than just the old and new selection; needed
     * after scrolling or a full repaint.
     */
    private boolean dirty;

    /**
     * run holds this true while it waits for FIRE or key 65280.
     */
    private volatile boolean waiting;
    /**
     * Changed only by keyReleased and kept within -6..0; run does not reset it, so it carries over
     * between runs.
     */
    private int result;
    /**
     * Allows keyReleased to change result. The pound key toggles it, and run clears it when it
     * returns a negative result.
     */
    private boolean adjusting;


    /**
     *  Paint MenuScreen: TYPE_GAMESPLASH
     *  backImage, align, backColor, title
     */
    public MenuScreen(String backImage, String title, int align, int backColor, int borderColor)
            throws Exception {
        // align 0 centres backImage vertically and any other value puts it at the top; with no
        // backImage the header image is drawn instead.
        mode = 0; /* Khởi tạo kiểu menu là mặc định, TYPE_GAMESPLASH */

        // Image load failures leave the constructor as the same exception.
        try {
            if (backImage != null) {
                this.backImage = Image.createImage(backImage);
            }
            if (headerImage == null) {
                headerImage = Image.createImage("/HeaderImage.png");
            }
        } catch (Exception exception) {
            throw exception;
        }

        this.title = title;

        this.borderColor = borderColor;
        this.backColor = backColor;
        this.align = align;
    }


    /**
     *  Paint MenuScreen: TYPE_LOADING
     *  backColor, title
     * @param title
     * @param backColor
     * @param borderColor
     * @throws Exception
     */
    public MenuScreen(String title, int backColor, int borderColor)
            throws Exception {

        // Mode 1 draws the title in the big font at twice the header height, under the header
        // image.
        mode = 1;

        try {
            if (headerImage == null) {
                headerImage = Image.createImage("/HeaderImage.png");
            }
        } catch (Exception exception) {
            throw exception;
        }

        this.title = title;

        this.borderColor = borderColor;
        this.backColor = backColor;
    }

    /* ----------------- PAINT MAINMENU ----------------- */
    public MenuScreen(boolean items[], int offset, int rows) throws Exception
    {
        // items holds the enabled flags, offset the first string index, and rows an upper limit on
        // visible rows.
        mode = 2;
        try {
            arrowImage = Image.createImage("/MenuArrows.png");
        } catch (Exception e){
            throw e;
        }
        timer = new FrameTimer();

        // The number of items comes from the flags array, so it needs one flag per string from
        // offset onward.
        itemCount = items.length;
        this.firstItem = offset;
        enabled = items;

        int longestItemLen = 0;
        for (int i = 0; i < itemCount; i++) {
            if (StringTable.getString(this.firstItem + i).length() > longestItemLen) {
                longestItemLen = StringTable.getString(this.firstItem + i).length();
            }
        }

        // 9 px per character, plus one character of margin on each side: a longest text of 8
        // characters gives (8 + 2) * 9 = 90 px.
        itemWidth = (longestItemLen + 2) * 9;
        rowHeight = 15;

        // Smallest of the item count, the rows that fit on the canvas with one row left free, and
        // rows. For example, a 160 px canvas fits 160 / 15 - 1 = 9 rows.
        this.visibleRows = Math.min(Math.min(itemCount, GameCanvas.canvasHeight / rowHeight - 1), rows);

        menuX = (GameCanvas.canvasWidth - itemWidth) / 2;
        // Rows stack upward from the bottom at 16 px each, including a 1 px gap, leaving half a
        // row at the bottom for the arrows. A 160 px canvas with 9 rows gives 160 - 9 * 16 - 7 =
        // 9.
        menuY = GameCanvas.canvasHeight - visibleRows * (rowHeight + 1) - rowHeight / 2;

        arrowWidth = arrowImage.getWidth();
        arrowHeight = arrowImage.getHeight();
        // The arrows are centred under the menu in the half-row strip at the bottom edge.
        arrowX = menuX + itemWidth / 2 - arrowWidth / 2;
        arrowY = GameCanvas.canvasHeight - rowHeight / 2;
    }

    /**
     *  Paint MenuScreen: TYPE_WAITING, TYPE_NPCMENUFINISH
     *  title, firstItem, itemCount, style
     * @param title
     * @param offset
     * @param items
     * @param style
     */
    public MenuScreen(int title, int offset, int items, int style)
    {
        // title is a string index; 0 or below means no title.
        mode = 3;

        this.title = title > 0 ? StringTable.getString(title) : null;

        this.firstItem = offset;
        this.itemCount = items;
        this.style = style;

        timer = new FrameTimer();

        int longestItemLen = 0;
        for (int i = 0; i < itemCount; i++) {
            if (StringTable.getString(this.firstItem + i).length() > longestItemLen) {
                longestItemLen = StringTable.getString(this.firstItem + i).length();
            }
        }
        // 6 px per small-font character, with one character of margin on each side.
        menuWidth = (longestItemLen + 2) * 6;
        // 7 px per item plus two spare, 15 for a title, 14 for a button row and 4 more. For 3
        // items with a title and buttons: 5 * 7 + 15 + 14 + 4 = 68.
        menuHeight = (items + 2) * 7 + (this.title != null ? 15 : 0) + (this.style != 0 ? 14 : 0) + 4;
        // The box is centred on the canvas.
        menuX = (GameCanvas.canvasWidth - menuWidth) / 2;
        menuY = (GameCanvas.canvasHeight - menuHeight) / 2;
    }


    /**
     *  Tạo MansuScreen cho password
     * @param title
     * @param inputMode
     */
    public MenuScreen(String title, int inputMode) {
        mode = 4;

        this.title = title;
        this.inputMode = inputMode;

        inputChars = new char[9];
        for (int i = 0; i < 9; i++) {
            inputChars[i] = ' ';
        }

        timer = new FrameTimer();

        int titleLen = title.length();
        int leftButtonLen = StringTable.getString(15).length();
        int rightButtonLen = StringTable.getString(18).length();
        // The box must hold both button labels with 4 characters between them, or the title if
        // that is longer.
        int minLen = leftButtonLen + rightButtonLen + 4;
        // With a 12-character title and labels of 2 and 4 characters, minLen is 10 and the width
        // is (12 + 2) * 6 = 84.
        menuWidth = ((titleLen > minLen ? titleLen : minLen) + 2) * 6;
        menuHeight = 43;
        menuX = (GameCanvas.canvasWidth - menuWidth) / 2;
        menuY = (GameCanvas.canvasHeight - menuHeight) / 2;
        // The buttons sit at the two ends of a centred strip (minLen - 2) * 6 px wide, each
        // centred on its own label. Labels of 2 and 4 on a 176 px canvas give a 48 px strip, a
        // left x of 64 + 6 = 70 and a right x of 112 - 12 = 100.
        int buttonSegment = (minLen - 2) * 6;
        leftButtonX = (GameCanvas.canvasWidth - buttonSegment) / 2 + leftButtonLen * 6 / 2;
        rightButtonX = (GameCanvas.canvasWidth + buttonSegment) / 2 - rightButtonLen * 6 / 2;
    }

    /**
     * exit runs first, then the references are dropped. timer and inputChars become null, so run
     * must not be called again afterwards.
     */
    public final void dispose() {
        exit();

        backImage = null;
        title = null;
        enabled = null;
        arrowImage = null;
        inputChars = null;
        timer = null;
    }

    /**
     * Spaces are trimmed from both ends, so an untouched field gives an empty string; other modes
     * give null.
     */
    public final String getInputText() {
        if (mode == 4) {
            return new String(inputChars).trim();
        }
        return null;
    }

    /**
     * Blocks the caller until the screen finishes. waitFinish 1 spins until fire or key 65280
     * clears waiting (modes 0, 1 and 3). waitFinish 2 spins until running clears (modes 2 to 4) and
     * returns the choice. Any other value returns -1 after the first draw.
     */
    public final int run(int waitFinish) {
        int i;
        switch (mode) {
            case 0:
            case 1:
                // Clearing drawn makes paint draw the page again.
                drawn = false;
                enter();
                process();
                if (waitFinish == 1) {

                    // Wait for an user key press
                    waiting = true;
                    // This busy loop ends only when keyPressed clears waiting, so key events must
                    // arrive on another thread.
                    do {
                        System.currentTimeMillis();
                    } while (waiting);
                }
                break;

            /* ----------------- RUN MAINMENU ----------------- */
            case 2:
                // Puts the list back in its opening state on each run; result and adjusting keep
                // their earlier values.
                opening = true;
                dirty = false;
                stepDrawn = false;
                // The reveal animation starts at the bottom visible row.
                animStep = visibleRows - 1;
                scrollTop = 0;
                selected = 0;
                prevSelected = 0;
                running = true;

                enter();

                // Each paint pass moves the animation one step; paint clears opening after row 0
                // is drawn.
                do {
                    refresh();
                } while (opening);

                if (waitFinish == 2) {
                    do {
                        System.currentTimeMillis();
                    } while (running);

                    // A non-negative result gives the chosen index. A negative one, set with pound
                    // and left or right, is returned instead and turns adjusting off.
                    if (result >= 0) {
                        return selected;
                    }
                    adjusting = false;
                    return result;
                }
                break;
            /* ----------------- END MAINMENU ----------------- */
            case 3:
                opening = true;
                drawn = false;
                selected = 0;
                running = true;
                // Restarts the 200 ms box-grow animation.
                timer.reset();

                enter();

                // This loop ends only after the animation is over and paint has drawn the box.
                do {
                    refresh();
                } while (!drawn);

                // With 2, the caller gets the button chosen with LEFT or RIGHT and confirmed with
                // FIRE or key 65280.
                if (waitFinish == 2) {
                    do {
                        System.currentTimeMillis();
                    } while (running);

                    return selected;
                }

                // With 1, the call waits for FIRE or key 65280 and returns -1.
                if (waitFinish == 1) {
                    waiting = true;
                    do {
                        System.currentTimeMillis();
                    } while (waiting);
                }
                break;

            case 4:
                opening = true;
                drawn = false;
                // The text field has focus first.
                selected = -1;
                running = true;
                cursorPos = 0;
                keyPending = false;
                lastKey = -1;

                // The field is blanked on every run.
                for (i = 0; i < 9; i++) {
                    inputChars[i] = ' ';
                }

                timer.reset();
                enter();
                process();
                do {
                    refresh();
                } while (!drawn);

                if (waitFinish == 2) {
                    do {

                        // A letter left alone for over 500 ms is committed, so the next press
                        // starts a new cell; the cursor stops at 8.
                        if (keyPending && timer.elapsed() > 500L) {
                            if (cursorPos < 8) {
                                cursorPos++;
                            }
                            keyPending = false;
                            refresh();
                        }
                    } while (running);

                    return selected;
                }
                break;
        }
        // Reached for modes 0 and 1, and whenever waitFinish does not ask for a result.
        return -1;
    }


    /**
     *  Paint
     */
    protected final void paint(Graphics g, boolean fullRepaint)
    {
        // On a full repaint the canvas is cleared and each mode redraws its static parts.
        if (fullRepaint) {
            g.setColor(0);
            g.fillRect(0, 0, GameCanvas.canvasWidth, GameCanvas.canvasHeight);
        }

        switch(mode)
        {
            /* TYPE_GAMESPLASH */
            case 0 :
                // The static page is drawn once; later passes do nothing unless a full repaint is
                // requested.
                if (drawn && !fullRepaint) return;

                /* Xóa màn hình */
                g.setColor(backColor);
                g.fillRect(0, 0, GameCanvas.canvasWidth, GameCanvas.canvasHeight);

                /* Vẽ ảnh nền */
                if (backImage != null) {
                    // The image is always centred horizontally; its vertical place depends on
                    // align.
                    g.drawImage(backImage, GameCanvas.canvasWidth / 2 - backImage.getWidth() / 2,
                                          (align == 0) ? GameCanvas.canvasHeight / 2 - backImage.getHeight() / 2 : 0,
                                          Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(headerImage, GameCanvas.canvasWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);
                }

                /* Vẽ tiêu đề */
                if (title != null) {
                    // The title is centred on the canvas in the small font, over the background.
                    SmallFont.drawText(g, GameCanvas.canvasWidth / 2, GameCanvas.canvasHeight / 2,
                                          4, 4, title);
                }

                /* Vẽ viền */
                g.setColor(borderColor);
                g.drawRect(0, 0, GameCanvas.canvasWidth - 1, GameCanvas.canvasHeight - 1);

                drawn = true;
            break;

            /* TYPE_LOADING */
            case 1 :
                if (drawn && !fullRepaint) return;

                /* Xóa màn hình */
                g.setColor(backColor);
                g.fillRect(0, 0, GameCanvas.canvasWidth, GameCanvas.canvasHeight);

                /* Vẽ ảnh nền */
                g.drawImage(headerImage, GameCanvas.canvasWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);

                /* Vẽ tiêu đề */
                BigFont.drawText(g, GameCanvas.canvasWidth / 2, headerImage.getHeight() * 2,
                                    4, 2, title);

                /* Vẽ viền */
                g.setColor(borderColor);
                g.drawRect(0, 0, GameCanvas.canvasWidth - 1, GameCanvas.canvasHeight - 1);

                drawn = true;
            break;

            /* TYPE_MAINMENU */
            case 2 :
            {
                // A full repaint has cleared the rows, so the normal branch must redraw all of
                // them.
                if (fullRepaint) {
                    dirty = true;
                }

                if (this.opening) {
                    // Draw animation
                    if (!stepDrawn) {

                        // First half of a step: flash the row white and restart the timer for the
                        // 20 ms gap.
                        timer.reset();

                        g.setColor(0xffffff);
                        g.fillRect(menuX, menuY + animStep * (rowHeight + 1),
                                itemWidth, rowHeight);

                        stepDrawn = true;
                    } else if (timer.elapsed() > 20) {

                        // Second half, over 20 ms later: draw the real row. Row 0 is drawn
                        // highlighted because selection starts at 0. With 3 rows the order is 2,
                        // 1, 0, and then opening clears.
                        drawItem(g, animStep, animStep == 0);

                        animStep--;
                        if (animStep < 0) {
                            opening = false;
                        }
                        stepDrawn = false;
                    }
                } else if (!fullRepaint && !dirty) {
                    // Cheap update that unhighlights the previous row and highlights the new one.
                    drawItem(g, prevSelected, false);
                    drawItem(g, selected, true);
                } else {
                    //  full refresh
                    for (int i = scrollTop; i < scrollTop + visibleRows; i++) {
                        // Only rows scrollTop to scrollTop + visibleRows - 1 are drawn.
                        drawItem(g, i, selected == i);
                    }
                    prevSelected = selected;
                    dirty = false;
                }

                // Arrows show only when the list scrolls. The image is drawn whole, then one half
                // is covered in black at either end of the list.
                if (visibleRows < itemCount && (scrollTop > 0 || scrollTop + visibleRows < itemCount)) {
                    g.setColor(0);
                    g.drawImage(arrowImage, arrowX, arrowY, Graphics.TOP | Graphics.LEFT);
                    // At the top of the list the left half is blanked.
                    if (scrollTop == 0) {
                        g.fillRect(arrowX, arrowY, arrowWidth / 2, arrowHeight);
                    }
                    // At the bottom of the list the right half is blanked.
                    if (scrollTop + visibleRows == itemCount) {
                        g.fillRect(arrowX + arrowWidth / 2, arrowY, arrowWidth / 2, arrowHeight);
                    }
                }

                // Records what was painted, so keyPressed accepts the next key.
                prevSelected = selected;
            }
            break;
            /* END TYPE_MAINMENU */

            /* TYPE_WAITING, TYPE_NPCMENUFINISH */
            case 3 :
                int i;
                if (this.opening) 
                {
                    /* Animation  */
                    int step = (int)timer.elapsed();
                    // The box grows from the centre over 200 ms. The pass that clears opening
                    // draws nothing, so the box first appears on the pass after it.
                    if (step < 200) {
                        drawProgress(g, step);
                    } else {
                        opening = false;
                    }
                }
                else if (!drawn || fullRepaint)
                {
                    /* Vẽ màn hình menu */
                    g.setColor(0x5a5a5a);
                    g.fillRect(menuX, menuY, menuWidth, menuHeight);

                    g.setColor(0xa5a5a5);
                    g.drawRect(menuX + 2, menuY + 2, menuWidth - 5, menuHeight - 5);

                    /* Vẽ tiêu đề */
                    int titleHeight = title != null ? 15 : 0;
                    if (title != null)
                    {
                        BigFont.drawText(g, menuX + (menuWidth / 2), menuY + 6 + 5, 4, 4, title); // title
                    }
                    /* Vẽ các tùy chọn */
                    for (i = 0 ; i < itemCount; i++)
                    {
                        SmallFont.drawText(g, menuX + (menuWidth / 2), menuY + titleHeight + (i + 1) * 9,
                                              4, 4, StringTable.getString(firstItem + i));
                    }
                    // The buttons go 12 px under the last item line; drawButton reads textY.
                    textY = menuY + titleHeight + itemCount * 9 + 3 + 6;

                    // Vẽ nút
                    if (style == 1) {
                        // Style 1 shows one centred button that is always highlighted.
                        drawButton(g, GameCanvas.canvasWidth / 2, 15, true);
                    }

                    drawn = true;
                }

                // Style 2 buttons are redrawn on every pass, so the highlight follows selected.
                if (drawn && style == 2) {
                    drawButton(g, menuX + menuWidth * 1 / 4, 16, selected == 0);
                    drawButton(g, menuX + menuWidth * 3 / 4, 17, selected == 1);
                }
            break;
            /* END TYPE_WAITING, TYPE_NPCMENUFINISH */

            /* TYPE_PASSWORD */
            case 4 :
                if (opening)
                {
                    int t = (int)timer.elapsed();
                    if (t < 200)
                    {
                        drawProgress( g, t);
                    } else {
                        opening = false;
                    }
                }
                else if (!drawn || fullRepaint)
                {
                    g.setColor(0x5a5a5a);
                    g.fillRect(menuX, menuY, menuWidth, menuHeight);

                    g.setColor(0xa5a5a5);
                    g.drawRect(menuX + 2, menuY + 2, menuWidth - 5, menuHeight - 5);

                    int dy = menuY + 5 + 3;

                    SmallFont.drawText(g, menuX + (menuWidth / 2), dy, 4, 4, title);
                    textX = menuX + 10;
                    // The field sits 7 px below the title line, and the buttons 14 px below the
                    // field.
                    fieldY = dy + 5 + 2;
                    textY = fieldY + 9 + 5;
                    drawn = true;
                }
                if (drawn)
                {
                    // The field is black while it has focus and grey otherwise; the blue cursor
                    // block shows only with focus.
                    g.setColor(selected == -1 ? 0x000000 : 0xa5a5a5);
                    g.fillRect(textX, fieldY, menuWidth - 10 * 2, 9);

                    if (selected == -1)
                    {
                        g.setColor(0xff);
                        // Cells are 6 px wide, so cursor 3 starts 18 px into the field.
                        g.fillRect(textX + cursorPos * 6, fieldY, 5, 9);
                    }
                    // All nine cells are drawn, spaces included.
                    SmallFont.drawText(g, textX, fieldY + 1, 0, 2, new String(inputChars));

                    drawButton(g, leftButtonX, 15, selected == 0);
                    drawButton(g, rightButtonX, 18, selected == 1);
                }
            break;
            /* END TYPE_PASSWORD */

        }
    }
    /* ----------------- PAINT MAINMENU ----------------- */
    private final void drawItem(Graphics g, int i, boolean highlight) {
        // Rows are placed relative to scrollTop: item 5 with scrollTop 2 lands 3 * 16 = 48 px
        // below menuY.
        int dy = (i - scrollTop) * (rowHeight + 1);

        // Disabled items are red whether or not they are highlighted.
        g.setColor(enabled[i] ? (highlight ? 0xa5a5a5 : 0x5a5a5a) : 0xff0000);
        g.fillRect(menuX, menuY + dy, itemWidth, rowHeight);

        BigFont.drawText(g, menuX + itemWidth / 2, menuY + dy + rowHeight / 2,
                4, 4, StringTable.getString(firstItem + i));
    }
    /* ----------------- END MAINMENU ----------------- */

    private final void drawProgress(Graphics g, int step)
    {
        // The box is scaled by step / 200: at 100 ms a 90 by 68 box is drawn 45 by 34, centred.
        int w = step * menuWidth / 200;
        int h = step * menuHeight / 200;

        g.setColor(0xffffff);
        g.fillRect(
                (GameCanvas.canvasWidth - w) / 2,
                (GameCanvas.canvasHeight - h) / 2,
                w, h);
    }

    private final void drawButton(Graphics g, int buttonX, int item, boolean isSelected)
    {
        // Label width plus one character: a 4-character label gives 30 px, centred on buttonX.
        int w = (StringTable.getString(item).length() + 1) * 6;

        g.setColor(isSelected ? 0x000000 : 0x5a5a5a);
        g.fillRect(buttonX - w / 2, textY - 2, w - 1, 11);

        SmallFont.drawText(g, buttonX, textY + 3, 4, 4, StringTable.getString(item));
    }

    /**
     *  Xử lý sự kiện phím ấn
     */
    protected final void keyPressed(int key)
    {
        // In every mode, FIRE or key 65280 ends a waitFinish 1 wait.
        if (key == Canvas.FIRE || key == 65280)
        {
            waiting = false;
        }

        switch (mode)
        {
            /* ---------------- MAINMENU ---------------- */
            case 2 :
            {

                // Keys are dropped until paint has shown the last selection change; break jumps to
                // the end of the method.
                if (selected != prevSelected) {
                    break;
                }

                // There is no navigation during the reveal animation.
                if (this.opening) {
                    return;
                }

                switch (key) {
                    case Canvas.UP:
                        // Moves to the nearest enabled item above; if there is none, nothing
                        // changes.
                        for (int i = selected - 1; i >= 0; i--) {
                            if (enabled[i]) {
                                selected = i;
                                // Scrolls up just far enough to show the new item and marks every
                                // row for redraw.
                                if (selected < scrollTop) {
                                    scrollTop = selected;
                                    dirty = true;
                                }
                                refresh();
                                break;
                            }
                        }
                        return;

                    case Canvas.DOWN:
                        for (int i = selected + 1; i < itemCount; i++) {
                            if (enabled[i]) {
                                selected = i;
                                if (selected - scrollTop >= visibleRows) {
                                    // Scrolls so the new item becomes the last visible row: with 5
                                    // rows, selecting item 7 gives scrollTop 3.
                                    scrollTop = selected - visibleRows + 1;
                                    dirty = true;
                                }
                                refresh();
                            break;
                            }
                        }
                    return;

                    // Confirming ends run's wait. Only item 0, selected at start, can be confirmed
                    // while disabled.
                    case Canvas.FIRE:
                    case 65280:
                        running = false;
                    break;

                }
                break;
            }
            /* ---------------- END MAINMENU ---------------- */

            case 3 : switch (key) {
                case Canvas.LEFT:
                case Canvas.RIGHT:
                    // Left and right both toggle between the two buttons.
                    if (selected == 0) {
                        selected = 1;
                    } else {
                        selected = 0;
                    }
                    refresh();
                    break;

                case Canvas.FIRE:
                case 65280:
                    running = false;
                    break;
            }
            break;

            case 4:
                if (selected == -1)
                {
                    // The field reads GameCanvas.lastGameKey and lastKeyCode, not key. DOWN from key
                    // 8, FIRE from key 5 and LEFT from key 4 count as typing, not navigation.
                    int t = GameCanvas.lastGameKey;
                    int k = 0;
                    if ((t == Canvas.DOWN && GameCanvas.lastKeyCode != Canvas.KEY_NUM8)
                            || (t == Canvas.FIRE && GameCanvas.lastKeyCode != Canvas.KEY_NUM5)
                            || t == 65280)
                    {
                        // Focus moves to the buttons and any open multi-tap letter is dropped.
                        selected = 0;
                        keyPending = false;
                        refresh();
                        return;
                    }
                    if ((t == Canvas.LEFT && GameCanvas.lastKeyCode != Canvas.KEY_NUM4)
                            || GameCanvas.lastKeyCode == Canvas.KEY_STAR)
                    {
                        // Deletes backwards: blanks the cell under the cursor and the one before
                        // it, then steps back. At cell 0 nothing happens.
                        if (cursorPos > 0) {
                            inputChars[cursorPos] = ' ';
                            cursorPos--;
                            inputChars[cursorPos] = ' ';
                            keyPending = false;
                            refresh();
                        }
                        return;
                    }
                    if (inputMode == 1)
                    {
                        // Digit mode: keys 0 to 9 are stored as the characters '0' to '9'. 32
                        // marks any other key as ignored.
                        k = 32;
                        switch (GameCanvas.lastKeyCode)
                        {
                            case Canvas.KEY_NUM0:
                                k = '0';
                                break;
                            case Canvas.KEY_NUM1:
                                k = '1';
                                break;
                            case Canvas.KEY_NUM2:
                                k = '2';
                                break;
                            case Canvas.KEY_NUM3:
                                k = '3';
                                break;
                            case Canvas.KEY_NUM4:
                                k = '4';
                                break;
                            case Canvas.KEY_NUM5:
                                k = '5';
                                break;
                            case Canvas.KEY_NUM6:
                                k = '6';
                                break;
                            case Canvas.KEY_NUM7:
                                k = '7';
                                break;
                            case Canvas.KEY_NUM8:
                                k = '8';
                                break;
                            case Canvas.KEY_NUM9:
                                k = '9';
                                break;
                        }
                        if (k != 32)
                        {
                            // Digits are written at once, with no multi-tap. At cell 8 the cursor
                            // stays put and the next digit overwrites it.
                            inputChars[cursorPos] = (char)k;
                            if (cursorPos < 8) {
                                cursorPos++;
                            }
                            refresh();
                        }
                        return;
                    }
                    // The next letter depends on the character now under the cursor. For example,
                    // key 2 turns '2' into 'a', 'a' into 'b', 'b' into 'c', 'c' into '2', and
                    // anything else into 'a'.
                    char ch = (char)(k = inputChars[cursorPos]);
                    switch (GameCanvas.lastKeyCode)
                    {
                        case Canvas.KEY_NUM1:
                            ch = '1';
                            break;
                        case Canvas.KEY_NUM2:
                            switch (k)
                            {
                                case '2':
                                    ch = 'a';
                                    break;
                                case 'a':
                                    ch = 'b';
                                    break;
                                case 'b':
                                    ch = 'c';
                                    break;
                                case 'c':
                                    ch = '2';
                                    break;
                                default:
                                    ch = 'a';
                                    break;
                            }
                        break;

                        case Canvas.KEY_NUM3:
                            switch (k)
                            {
                                case '3':
                                    ch = 'd';
                                    break;
                                case 'd':
                                    ch = 'e';
                                    break;
                                case 'e':
                                    ch = 'f';
                                    break;
                                case 'f':
                                    ch = '3';
                                    break;
                                default:
                                    ch = 'd';
                                    break;
                            }
                        break;

                        case Canvas.KEY_NUM4:
                            switch (k)
                            {
                                case '4':
                                    ch = 'g';
                                    break;
                                case 'g':
                                    ch = 'h';
                                    break;
                                case 'h':
                                    ch = 'i';
                                    break;
                                case 'i':
                                    ch = '4';
                                    break;
                                default:
                                    ch = 'g';
                                    break;
                            }
                        break;

                        case Canvas.KEY_NUM5:
                            switch (k)
                            {
                                case '5':
                                    ch = 'j';
                                    break;
                                case 'j':
                                    ch = 'k';
                                    break;
                                case 'k':
                                    ch = 'l';
                                    break;
                                case 'l':
                                    ch = '5';
                                    break;
                                default:
                                    ch = 'j';
                                    break;
                            }
                        break;

                        case Canvas.KEY_NUM6:
                            switch (k)
                            {
                                case '6':
                                    ch = 'm';
                                    break;

                                case 'm':
                                    ch = 'n';
                                    break;

                                case 'n':
                                    ch = 'o';
                                    break;

                                case 'o':
                                    ch = '6';
                                    break;

                                default:
                                    ch = 'm';
                                    break;
                            }
                        break;

                        case Canvas.KEY_NUM7:
                            switch (k)
                            {
                                case '7':
                                    ch = 'p';
                                    break;
                                case 'p':
                                    ch = 'q';
                                    break;
                                case 'q':
                                    ch = 'r';
                                    break;
                                case 'r':
                                    ch = 's';
                                    break;
                                case 's':
                                    ch = '7';
                                    break;
                                default:
                                    ch = 'p';
                                    break;
                            }
                        break;

                        case Canvas.KEY_NUM8:
                            switch (k)
                            {
                                case '8':
                                    ch = 't';
                                    break;
                                case 't':
                                    ch = 'u';
                                    break;
                                case 'u':
                                    ch = 'v';
                                    break;
                                case 'v':
                                    ch = '8';
                                    break;
                                default:
                                    ch = 't';
                                    break;
                            }
                        break;

                        case Canvas.KEY_NUM9:
                            switch (k)
                            {
                                case '9':
                                    ch = 'w';
                                    break;
                                case 'w':
                                    ch = 'x';
                                    break;
                                case 'x':
                                    ch = 'y';
                                    break;
                                case 'y':
                                    ch = 'z';
                                    break;
                                case 'z':
                                    ch = '9';
                                    break;
                                default:
                                    ch = 'w';
                                    break;
                            }
                        break;
                    }
                    // An unmapped key, or key 1 on '1', leaves the character unchanged and does
                    // nothing.
                    if (ch == k) break;
                    // Restarts the 500 ms window that run checks.
                    timer.reset();
                    // The first press edits the current cell, and repeats of the same key cycle it
                    // in place. A different key pressed while a letter is open moves on first: 2
                    // then 3 gives 'a' in one cell and 'd' in the next.
                    if (!keyPending) {
                        keyPending = true;
                    } else if (GameCanvas.lastKeyCode != lastKey && cursorPos < 8) {
                        cursorPos++;
                    }
                    inputChars[cursorPos] = ch;
                    lastKey = GameCanvas.lastKeyCode;
                    refresh();
                    return;
                }
                // Keys while a button has focus.
                switch (key)
                {
                    case Canvas.UP:
                        // While a button has focus, up gives focus back to the text field.
                        selected = -1;
                        refresh();
                    break;

                    case Canvas.LEFT:
                    case Canvas.RIGHT:
                        if (selected == 0) {
                            selected = 1;
                        } else {
                            selected = 0;
                        }
                        refresh();
                    break;

                    case Canvas.FIRE:
                    case 65280:
                        // Either button ends run, which then returns 0 or 1.
                        running = false;
                    break;
                }
                break;
        }
    }

    /**
     *  Xử lý sự kiện phím nhả
     */
    protected final void keyReleased(int key)
    {
        /* ---------------- MAINMENU ---------------- */
        if (mode == 2)
        {
            // The pound key toggles adjusting. While it is on, left and right move result within
            // -6..0.
            switch (key) {
                case Canvas.LEFT:
                    // keyPressed has no LEFT or RIGHT handling in mode 2, so these keys act only
                    // here, on release.
                    if (result < 0 && adjusting) {
                        result++;
                    }
                    break;
                case Canvas.RIGHT:
                    if (result > -6 && adjusting) {
                        result--;
                    }
                    break;
                case Canvas.KEY_POUND:
                    if (adjusting) {
                        adjusting = false;
                    } else {
                        adjusting = true;
                    }
                    break;
            }
        }
        /* ---------------- END MAINMENU ---------------- */
    }
}
