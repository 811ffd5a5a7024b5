/*
 * Stand-in for the port layer's javax.microedition.lcdui.game.Sprite: an image cut into equal
 * frames, numbered in reading order.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite
{
	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR_ROT180 = 1;

	private final Image image;
	private final int frameWidth;
	private final int frameHeight;
	private final int columns;
	private int frame;
	private int transform;
	private int x;
	private int y;

	public Sprite(Image image, int frameWidth, int frameHeight)
	{
		if (frameWidth < 1 || frameHeight < 1 || image.getWidth() % frameWidth != 0
				|| image.getHeight() % frameHeight != 0)
			throw new IllegalArgumentException("frames do not divide the image");
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		columns = image.getWidth() / frameWidth;
	}

	/**
	 * This stub stores any frame number unchecked, unlike MIDP's Sprite, which throws
	 * IndexOutOfBoundsException for one outside the frame sequence.
	 */
	public void setFrame(int frame)
	{
		this.frame = frame;
	}

	public void setTransform(int transform)
	{
		this.transform = transform;
	}

	/** Places the frame's top-left corner. */
	public void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public int getWidth()
	{
		return frameWidth;
	}

	public int getHeight()
	{
		return frameHeight;
	}

	public void paint(Graphics g)
	{
		g.drawRegion(image, (frame % columns) * frameWidth, (frame / columns) * frameHeight, frameWidth, frameHeight,
				transform, x, y, 20);
	}
}
