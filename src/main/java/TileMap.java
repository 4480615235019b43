import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Tile map read from a resource stream: tile indices, a coarser solid grid and tiles cut from one
 * sheet image. Both grids are indexed [column][row].
 */
public final class TileMap
{

    private int tileWidth;
    private int tileHeight;
    private int tileCount;
    private Image[] tiles; /* Ảnh màn chơi */

    private int mapCols;
    private int mapRows;
    private byte[][] tileIndex; /* Biểu diễn dạng mảng, mỗi vị trí là một ô tile */

    private int solidCellWidth;
    private int solidCellHeight;
    private int solidCols;
    private int solidRows;
    private byte[][] solid; /* Mảng tính toán vật cản */

    private int scrollX;
    private int scrollY;
    private int viewWidth;
    private int viewHeight;
 
    /**
     *  Đọc dữ liệu để biểu diễn một mảng tile maps
     */
    public TileMap(ResourceReader reader, String resPath, int vw, int vh) throws Exception
    {
        /* tải và đọc dữ liệu thông số tile maps */

        mapCols = reader.readByte();
        mapRows = reader.readByte();
        tileWidth = reader.readByte();
        tileHeight = reader.readByte();
        tileCount = reader.readByte();

        // Stored as [x][y] but filled row by row, so the stream holds the map in row-major order.
        tileIndex = new byte[mapCols][mapRows]; // kích thước tile maps
        for (int y = 0; y < mapRows; y++)
        {
            for (int x = 0; x < mapCols; x++)
            {
                tileIndex[x][y] = (byte)reader.readByte();
            }
        }

        solidCols = reader.readByte();
        solidRows = reader.readByte();
        // Solid cell size is the map's pixel size divided by the solid grid size. For example, 16
        // px tiles, 20 map columns and 10 solid columns give 32 px cells. A solid grid of zero
        // columns or rows throws ArithmeticException here.
        solidCellWidth = tileWidth * mapCols / solidCols;
        solidCellHeight = tileHeight * mapRows / solidRows;
        solid = new byte[solidCols][solidRows];

        for (int y = 0; y < solidRows; y++)
        {
            for (int x = 0; x < solidCols; x++)
            {
                solid[x][y] = (byte)reader.readByte();
            }
        }

        {
            // Create image template
            Image sheet = Image.createImage(resPath);

            // Create tiles
            int tileCols = sheet.getWidth() / tileWidth;
            int tileRows = sheet.getHeight() / tileHeight;

            tiles = new Image[tileCount];
            // Tiles are numbered left to right, then top to bottom on the sheet. Cutting stops at
            // tileCount, so extra sheet cells are ignored, and entries the sheet cannot fill stay
            // null.
            for (int y = 0; y < tileRows; y++)
            {
                for (int x = 0; x < tileCols; x++)
                {
                    int i;
                    if ((i = y * tileCols + x) >= tileCount)
                    {
                        break;
                    }
                    tiles[i] = Image.createImage(tileWidth, tileHeight);
                    // The whole sheet is drawn shifted so that the wanted cell lands at 0,0 of the
                    // new tile image.
                    tiles[i].getGraphics().drawImage(sheet, -x * tileWidth, -y * tileHeight, Graphics.TOP | Graphics.LEFT);
                }
            }
        }

        scrollX = 0;
        scrollY = 0;
        viewWidth = vw;
        viewHeight = vh;
    }

    public final void setScroll(int x, int y)
    {
        scrollX = x;
        scrollY = y;
        clampScroll();
    }

    public final int getScrollX()
    {
        return scrollX;
    }

    public final int getScrollY()
    {
        return scrollY;
    }

    /**
     * Keeps scroll between 0 and one pixel less than map size minus view size. For example, a 320
     * px wide map with a 128 px view allows scrollX from 0 to 191.
     */
    private final void clampScroll()
    {
        if (scrollX < 0)
        {
            scrollX = 0;
        }
        else
        {
            int dx = mapCols * tileWidth - viewWidth;
            if (scrollX >= dx)
            {
                scrollX = dx - 1;
            }
        }

        if (scrollY < 0)
        {
            scrollY = 0;
        }
        else
        {
            int dy = mapRows * tileHeight - viewHeight;
            if (scrollY >= dy)
            {
                scrollY = dy - 1;
            }
        }
    }

    /**
     *  Kiểm tra vị trí trong maps có vật thể cản không
     *  x: tọa độ char theo chiều ngang
     *  y: tọa độ char theo chiều dọc
     */
    public final int getSolidAt(int x, int y)
    {
        // chỉ số ô solid chứa tọa độ (x, y)
        int col = x / solidCellWidth;
        int row = y / solidCellHeight;

        // ngoài phạm vi mảng solid thì coi như có vật cản
        if (x < 0 || y < 0 || col >= solid.length || row >= solid[0].length)
        {
            return 1;
        }
        return solid[col][row];
    }

    /**
     *  Vẽ ảnh
     */
    public final void draw(Graphics g)
    {
        //- Tính toán vị trí trong Tile Map (tọa độ/ kích thước tile)
        int col0 = scrollX / tileWidth; // cột đầu tiên được vẽ
        int row0 = scrollY / tileHeight; // hàng đầu tiên được vẽ
        int col1 = (scrollX + viewWidth) / tileWidth; // cột cuối cùng được vẽ
        int row1 = (scrollY + viewHeight) / tileHeight; // hàng cuối cùng được vẽ
        // Negative offset of the first tile inside the view. For example, scrollX 37 with 16 px
        // tiles starts column 2 at x -5.
        int _x = -scrollX % tileWidth;
        int _y = -scrollY % tileHeight;

        // Both bounds are inclusive, so a partly visible extra row and column are drawn. When the
        // map is at least as large as the view, clampScroll keeps col1 and row1 inside the map.
        for (int j = row0, _cy = _y; j <= row1; j++, _cy += tileHeight)
        {
            for (int i = col0, _cx = _x; i <= col1; i++, _cx += tileWidth)
            {
                g.drawImage(tiles[tileIndex[i][j]], _cx, _cy, g.TOP | g.LEFT);
            }
        }
    }
}
