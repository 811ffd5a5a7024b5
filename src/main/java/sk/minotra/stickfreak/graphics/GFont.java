package sk.minotra.stickfreak.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A bitmap font: one strip holding the glyphs side by side, in the order of the chars array, each
 * as wide as its entry in the widths array.
 */
public class GFont
{
	/** Anchor bits of drawString: 8 puts the right edge at x, 64 centres the text on x. */
	private final static int ANCHOR_RIGHT = 8;
	private final static int ANCHOR_CENTER = 64;

	private Image imgStrip;
	private char[] chars;
	private short[] widths;
	private int[] offsets;
	private short spaceBetweenChars;
	private short missingCharWidth;

	/**
	 * missingCharWidth is the advance of a character that the font lacks, such as the space.
	 */
	public GFont(Image imgStrip, char[] chars, short[] widths, short spaceBetweenChars, short missingCharWidth)
	{
		this.imgStrip = imgStrip;
		this.chars = chars;
		this.widths = widths;
		this.spaceBetweenChars = spaceBetweenChars;
		this.missingCharWidth = missingCharWidth;

		offsets = new int[chars.length];
		for (int i = 1; i < chars.length; i++)
			offsets[i] = offsets[i - 1] + widths[i - 1];
	}

	public int getHeight()
	{
		return imgStrip.getHeight();
	}

	private int indexOf(char c)
	{
		for (int i = 0; i < chars.length; i++)
			if (chars[i] == c)
				return i;
		return -1;
	}

	private int charWidth(int idx)
	{
		return idx < 0 ? missingCharWidth : widths[idx];
	}

	/**
	 * The characters' widths with the spacing between them.
	 */
	public int stringWidth(char[] s)
	{
		int width = 0;

		for (int i = 0; i < s.length; i++)
		{
			if (i > 0)
				width += spaceBetweenChars;
			width += charWidth(indexOf(s[i]));
		}

		return width;
	}

	/**
	 * Draws from the top at y; x is the left edge, the right edge (anchor 24) or the centre
	 * (anchor 80).
	 */
	public void drawString(Graphics g, char[] s, int x, int y, int anchor)
	{
		if ((anchor & ANCHOR_RIGHT) != 0)
			x -= stringWidth(s);
		else if ((anchor & ANCHOR_CENTER) != 0)
			x -= stringWidth(s) >> 1;

		for (int i = 0; i < s.length; i++)
		{
			int idx = indexOf(s[i]);

			if (idx >= 0)
				g.drawRegion(imgStrip, offsets[idx], 0, widths[idx], getHeight(), Sprite.TRANS_NONE, x, y, 20);

			x += charWidth(idx) + spaceBetweenChars;
		}
	}
}
