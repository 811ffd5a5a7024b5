/*
 * Stand-in for the port layer's javax.microedition.lcdui.Image: an Android Bitmap decoded from the
 * app's assets.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import inlogic.android.app.InlogicMidletActivity;

import java.io.IOException;
import java.io.InputStream;

public class Image
{
	private static Bitmap.Config config = Bitmap.Config.ARGB_8888;

	final Bitmap bitmap;

	private Image(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	/** Sets the pixel format of the images decoded after this call. */
	public static void setImageConfig(Bitmap.Config imageConfig)
	{
		config = imageConfig;
	}

	/** Loads a PNG from the assets; the name is taken without its leading '/'. */
	public static Image createImage(String name) throws IOException
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		options.inScaled = false;
		Bitmap bitmap;
		try (InputStream in = InlogicMidletActivity.DEFAULT_ACTIVITY.getAssets().open(name.substring(1))) {
			bitmap = BitmapFactory.decodeStream(in, null, options);
		}
		if (bitmap == null)
			throw new IOException("cannot decode " + name);
		return new Image(bitmap);
	}

	public int getWidth()
	{
		return bitmap.getWidth();
	}

	public int getHeight()
	{
		return bitmap.getHeight();
	}
}
