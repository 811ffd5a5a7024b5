/*
 * Stand-in for the port layer's javax.microedition.lcdui.Graphics, drawing on an Android Canvas.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import javax.microedition.lcdui.game.Sprite;

public class Graphics
{
	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint();
	private final int baseSave;

	public Graphics(android.graphics.Canvas canvas)
	{
		this.canvas = canvas;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF000000);
		baseSave = canvas.save();
	}

	public void setColor(int rgb)
	{
		paint.setColor(0xFF000000 | rgb);
	}

	/** Replaces the clip, as MIDP does, rather than narrowing it. */
	public void setClip(int x, int y, int width, int height)
	{
		canvas.restoreToCount(baseSave);
		canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
	}

	public void fillRect(int x, int y, int width, int height)
	{
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	/** The outline covers width + 1 by height + 1 pixels, as in MIDP. */
	public void drawRect(int x, int y, int width, int height)
	{
		fillRect(x, y, width + 1, 1);
		fillRect(x, y + height, width + 1, 1);
		fillRect(x, y, 1, height + 1);
		fillRect(x + width, y, 1, height + 1);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3)
	{
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.close();
		canvas.drawPath(path, paint);
	}

	public void drawImage(Image img, int x, int y, int anchor)
	{
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_NONE, x, y, anchor);
	}

	/**
	 * Draws a part of the image; of the transforms, the game uses none and TRANS_MIRROR_ROT180 (the
	 * region flipped upside down).
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform, int xDest, int yDest,
			int anchor)
	{
		// anchor bits as lcdui defines them: HCENTER 1, VCENTER 2, RIGHT 8, BOTTOM 32
		if ((anchor & 1) != 0)
			xDest -= width / 2;
		else if ((anchor & 8) != 0)
			xDest -= width;
		if ((anchor & 2) != 0)
			yDest -= height / 2;
		else if ((anchor & 32) != 0)
			yDest -= height;

		int saved = canvas.save();
		if (transform == Sprite.TRANS_MIRROR_ROT180)
			canvas.scale(1, -1, xDest, yDest + height / 2f);
		canvas.drawBitmap(src.bitmap, new Rect(xSrc, ySrc, xSrc + width, ySrc + height),
				new Rect(xDest, yDest, xDest + width, yDest + height), null);
		canvas.restoreToCount(saved);
	}
}
