/*
 * A mutable pixel area: contains and intersects treat the right and bottom edges as outside, so
 * Rectangle(0, 0, 10, 10) holds (9, 9) but not (10, 0), and two rectangles that only touch do not
 * intersect.
 */
package sk.minotra.stickfreak.util;

/**
 * An area of whole pixels: x and y included, the right and bottom edges not.
 */
public class Rectangle
{
	public int x;
	public int y;
	public int width;
	public int height;

	public Rectangle(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getRight()
	{
		return x + width;
	}

	public int getBottom()
	{
		return y + height;
	}

	public int getCenterX()
	{
		// Rounds down: x 2 and width 5 give 4.
		return x + (width >> 1);
	}

	public int getCenterY()
	{
		return y + (height >> 1);
	}

	public boolean contains(int px, int py)
	{
		return px >= x && px < getRight() && py >= y && py < getBottom();
	}

	public boolean intersects(Rectangle r)
	{
		return r.x < getRight() && x < r.getRight() && r.y < getBottom() && y < r.getBottom();
	}

	public void copyFrom(Rectangle r)
	{
		x = r.x;
		y = r.y;
		width = r.width;
		height = r.height;
	}
}
