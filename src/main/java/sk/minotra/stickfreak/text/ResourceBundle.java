package sk.minotra.stickfreak.text;

import inlogic.android.app.InlogicMidletActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import sk.minotra.stickfreak.X;

/**
 * A text bundle from the app's assets: UTF-8 lines in the form of java.util.Properties, each keyed
 * by its entry number.
 */
public class ResourceBundle
{
	private Properties texts = new Properties();

	/**
	 * A bundle that cannot be read stays empty.
	 */
	public ResourceBundle(X midlet, String file)
	{
		try (InputStream in = InlogicMidletActivity.DEFAULT_ACTIVITY.getAssets().open(file.substring(1))) {
			texts.load(new InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
		}
	}

	public String getHashedString(int id)
	{
		return texts.getProperty(Integer.toString(id));
	}
}
