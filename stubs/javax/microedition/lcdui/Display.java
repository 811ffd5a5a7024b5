/*
 * Stand-in for the port layer's javax.microedition.lcdui.Display: the activity's screen.
 */
package javax.microedition.lcdui;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.midlet.MIDlet;

public class Display
{
	private static final Display display = new Display();

	public static Display getDisplay(MIDlet midlet)
	{
		return display;
	}

	public void setCurrent(Canvas canvas)
	{
		InlogicMidletActivity.DEFAULT_ACTIVITY.setCurrent(canvas);
	}
}
