/*
 * Stand-in for the port layer's javax.microedition.midlet.MIDlet, run by InlogicMidletActivity.
 */
package javax.microedition.midlet;

import inlogic.android.app.InlogicMidletActivity;

public abstract class MIDlet
{
	public static MIDlet DEFAULT_MIDLET;

	protected MIDlet()
	{
		DEFAULT_MIDLET = this;
	}

	public abstract void startApp();

	public abstract void pauseApp();

	public abstract void destroyApp(boolean unconditional);

	/**
	 * A descriptor entry; "locale" is answered by the device: Android's locale of the app, e.g.
	 * "de_DE".
	 */
	public String getAppProperty(String key)
	{
		if (key.equals("locale"))
			return InlogicMidletActivity.DEFAULT_ACTIVITY.getResources().getConfiguration().getLocales().get(0).toString();
		return InlogicMidletActivity.DEFAULT_ACTIVITY.getAppProperty(key);
	}

	public void notifyDestroyed()
	{
		InlogicMidletActivity.DEFAULT_ACTIVITY.finish();
	}
}
