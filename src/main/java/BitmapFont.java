/*
 * Renders text from a glyph sheet image by clipping to one cell per character and drawing the
 * whole sheet shifted so that cell lands at the pen position. drawString keeps the sheet, grid
 * sizes, text and the caller's clip origin in static fields. It splits the text on '~' into lines,
 * aligns each line and hands it to drawRun, which looks up each glyph and clips to it. Because
 * this state is static, two drawString calls running at once would share it. The caller's clip is
 * restored only at the end of drawString.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BitmapFont
{
	/**
	 * Glyph order in the sheet: a character's index here is its cell number, counted left to right
	 * and top to bottom with fontChars_Width cells per row.
	 */
	private static final char Characters [] = new char []
	{ 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
	  'n', 'ñ', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
	  '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
	  'á', 'é', 'í', 'ó', 'ú', 'à', 'è', 'ì', 'ò', 'ù', 'â', 'ê', 'î', 'ô', 'û',

	  '.', ',', ';', ':', '_', '-', '(', ')', '{', '}', '[', ']', '<', '>',
	  '+', '-', '/', '*', '=', '!', '¡', '¿', '?', '$', '%', '&', '#', '@', '\"'
	};

	private static Image image;
	private static int UnikFontChars;
	private static int fontChars_Width;
	private static int fontChar_Width;
	private static int fontChar_Height;
	private static int char_Count;
	private static char [] text;
	private static int x, y, width, height;

	protected static final void drawString (Image img,
											int UnikFontChars_,	// 81
											int fontChars_Width_,	// 41
											int fontChar_Width_,	// 5
											int fontChar_Height_,	// 7
											Graphics g,
											int x_base, int y_base,
											int alignX, int alignY,
											String str)
	{
		if (str == null || str.length () == 0)
			return;

		text = str.toCharArray ();
		char_Count = text.length;

		image = img;
		// Capping at the table length keeps the lookup loop in drawRun inside Characters whatever
		// count the caller passes.
		UnikFontChars = UnikFontChars_ < Characters.length ? UnikFontChars_ : Characters.length;
		fontChars_Width = fontChars_Width_;
		fontChar_Width = fontChar_Width_;
		fontChar_Height = fontChar_Height_;

		// The clip origin becomes the top and left drawing bound, while the right and bottom
		// bounds come from the canvas size, not the clip size.
		x = g.getClipX ();
		y = g.getClipY ();
		int clipWidth = g.getClipWidth ();
		int clipHeight = g.getClipHeight ();
		width = GameCanvas.canvasWidth;
		height = GameCanvas.canvasHeight;

		int y_ = y_base;

		if (alignY == 4 || alignY == 3) // Calculate number of lines and print from the top
		{
			int lines = 0;

			// Each '~' ends a line, and a last character that is not '~' closes one more; "ab~cd"
			// gives 2 lines, so center alignment with height 7 starts at y_base - 7.
			for (int offset = 0; offset < char_Count; offset++)
			{
				if (text [offset] == '~')
					lines++;
				else
				{
					if (offset == char_Count - 1)	// end of string: could be whether ~ or other
						lines++;
				}
			}

			if (alignY == 4) // center alignment (4)
				y_ = y_base - lines * fontChar_Height / 2;
			else if (alignY == 3) // bottom alignment (3)
				y_ = y_base - lines * fontChar_Height;
		}

		int offset = 0;
		boolean ending = false;

		while (y_ <= height && offset < char_Count)	// End of loop: Char outside drawing region or end of string
		{
			// get until end of line:
			int current_Chars = 0; //count length until ~ or end of string

			// Counts characters up to the next '~'; reaching the end of the string sets ending so
			// the outer loop stops after this line.
			while (text [offset + current_Chars] != '~')
			{
				current_Chars++;

				if (offset + current_Chars >= char_Count)
				{
					ending = true;
					break;
				}
			}

			if (current_Chars > 0)
			{
				// alignment, shift x_base left and start printing:
				int x_ = x_base;

				// alignX 4 centers and 1 right-aligns, using an advance of glyph width plus one
				// pixel: 4 characters of width 5 shift a centered line left by 12.
				if (alignX == 4)
					x_ = x_base - current_Chars * (fontChar_Width + 1) / 2;
				else if (alignX == 1)
					x_ = x_base - current_Chars * (fontChar_Width + 1);

				drawRun (g, x_, y_, offset, current_Chars);

				y_ = y_ + fontChar_Height + 2;
			}
			else	// no chars inbetween '~'s
				y_ += fontChar_Height / 2;

			// Steps past the '~' as well; after an empty line from a leading '~' or two in a row,
			// y_ has moved only half a glyph height.
			offset += current_Chars + 1;

			if (ending)
				break;
		}

		// Each glyph draw narrows the clip, so the saved clip is put back for the caller.
		g.setClip (x, y, clipWidth, clipHeight);
	}

	private static final void drawRun (Graphics g, int x_, int y_, int offset, int span)
	{
		// Lines wholly below the canvas or wholly above the clip top are skipped without drawing.
		if (y_ < height && y_ + fontChar_Height > y)
		{
			// draw each char of the run; unknown chars take no space
			for (int pos = offset; pos < offset + span; pos++)
			{
				if (x_ >= width)
					return;

				// Characters left of the clip still advance the pen, so later characters keep
				// their place.
				if (x_ + fontChar_Width <= x)
				{
					x_ += fontChar_Width + 1;
					continue;
				}

				char ch;
				if ((ch = text [pos]) == ' ')
				{
					x_ += fontChar_Width + 1;
					continue;
				}

				int glyph = 0;

				do
				{
					if (ch == Characters [glyph])
					{
						// Cell from index: with 41 cells per row and 5 by 7 cells, index 41 is
						// column 0 of row 1, source (0, 7).
						int src_x = (glyph % fontChars_Width) * fontChar_Width;
						int src_y = (glyph / fontChars_Width) * fontChar_Height;

						int clip_x = x_;
						int clip_y = y_;

						int clip_w = fontChar_Width;
						int clip_h = fontChar_Height;

						// Clipping:

						if (clip_x < x)
						{
							clip_w -= x - clip_x;
							clip_x = x;
						}

						if (clip_x + clip_w > width)
							clip_w -= clip_x + clip_w - width;

						if (clip_y < y)
						{
							clip_h -= y - clip_y;
							clip_y = y;
						}

						if (clip_y + clip_h > height)
							clip_h -= clip_y + clip_h - height;

						g.setClip (clip_x, clip_y, clip_w, clip_h);
						// Drawing the sheet shifted by the cell's source position puts that cell
						// at (x_, y_), and the clip set above hides the rest of the sheet.
						g.drawImage (image, x_ - src_x, y_ - src_y, Graphics.LEFT | Graphics.TOP);

						x_ += fontChar_Width + 1;
						break;
					}

					glyph++;
				} while (glyph < UnikFontChars);
			}
		}
	}
}
