package sk.minotra.stickfreak;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import sk.minotra.stickfreak.fx.SoundManager;
import sk.minotra.stickfreak.screen.IScreen;
import sk.minotra.stickfreak.screen.ScreenMain;

/**
 * The game's only canvas: runs the screen's update at a fixed frame period on the main looper while
 * shown, and hands paint and input on to it.
 */
public class MainCanvas extends Canvas implements Runnable
{
	final static int FRAME_TIME = 40;

	public static int WIDTH;
	public static int HEIGHT;
	public static SoundManager soundManager;
	public static int lastPointerPressedY;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final IScreen screen;
	private boolean bInterrupted = false;
	private long lLastTime;

	public MainCanvas()
	{
		WIDTH = getWidth();
		HEIGHT = getHeight();

		Resources.initGraphicsDirs(WIDTH, HEIGHT);

		soundManager = new SoundManager();

		screen = new ScreenMain(this);
		screen.beforeShow();
	}

	public boolean isInterrupted()
	{
		return bInterrupted;
	}

	/**
	 * One frame: the time since the last frame goes to update, and the next frame is posted.
	 */
	public void run()
	{
		long lNow = SystemClock.uptimeMillis();
		screen.update(lNow - lLastTime);
		lLastTime = lNow;
		handler.postDelayed(this, FRAME_TIME);
	}

	public void paint(Graphics g)
	{
		screen.paint(g);
	}

	public void keyPressed(int keyCode)
	{
		screen.keyPressed(keyCode);
	}

	public void keyReleased(int keyCode)
	{
		screen.keyReleased(keyCode);
	}

	public void pointerPressed(int x, int y)
	{
		lastPointerPressedY = y;
		screen.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y)
	{
		screen.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y)
	{
		screen.pointerReleased(x, y);
	}

	/**
	 * The loop stops while the canvas is hidden.
	 */
	public void hideNotify()
	{
		bInterrupted = true;
		handler.removeCallbacks(this);
		screen.beforeInteruption();
	}

	public void showNotify()
	{
		bInterrupted = false;
		screen.afterInteruption();
		lLastTime = SystemClock.uptimeMillis();
		handler.removeCallbacks(this);
		handler.post(this);
	}
}
