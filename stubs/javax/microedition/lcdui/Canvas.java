/*
 * Stand-in for the port layer's javax.microedition.lcdui.Canvas, always full screen. The hooks are
 * public so that the activity, in another package, can hand the phone's events on.
 */
package javax.microedition.lcdui;

import inlogic.android.app.InlogicMidletActivity;

public abstract class Canvas
{
	public int getWidth()
	{
		return InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenWidth();
	}

	public int getHeight()
	{
		return InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenHeight();
	}

	public void repaint()
	{
		InlogicMidletActivity.DEFAULT_ACTIVITY.repaint();
	}

	public abstract void paint(Graphics g);

	public void keyPressed(int keyCode)
	{
	}

	public void keyReleased(int keyCode)
	{
	}

	public void pointerPressed(int x, int y)
	{
	}

	public void pointerDragged(int x, int y)
	{
	}

	public void pointerReleased(int x, int y)
	{
	}

	public void showNotify()
	{
	}

	public void hideNotify()
	{
	}
}
