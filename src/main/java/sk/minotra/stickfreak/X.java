package sk.minotra.stickfreak;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the descriptor names: puts the one MainCanvas on the screen.
 */
public class X extends MIDlet
{
	public static X singleton;

	private MainCanvas mainCanvas;

	public void startApp()
	{
		singleton = this;

		if (mainCanvas == null)
			mainCanvas = new MainCanvas();

		Display.getDisplay(this).setCurrent(mainCanvas);
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
		Resources.freeAllResources();
	}

	public static void quitApp()
	{
		singleton.destroyApp(true);
		singleton.notifyDestroyed();
	}
}
