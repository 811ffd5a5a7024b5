package sk.minotra.stickfreak;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import inlogic.android.app.InlogicMidletActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import sk.minotra.stickfreak.screen.ScreenMain;

/**
 * Plays the phone for the game under Robolectric: starts the launcher activity, moves the host's
 * clock, and sends touches and the back key to the screen.
 */
public class Game
{
	public final ActivityController<InlogicMidletActivity> controller;
	public final InlogicMidletActivity activity;
	public final View view;
	private long downTime;

	private Game(ActivityController<InlogicMidletActivity> controller)
	{
		this.controller = controller;
		activity = controller.get();
		view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Starts the app on a screen of width x height pixels, with a locale such as "de" or none. */
	public static Game start(int width, int height, String locale)
	{
		RuntimeEnvironment.setQualifiers((locale == null ? "" : locale + "-") + "w" + width + "dp-h" + height + "dp");
		return restart();
	}

	/** Starts the app again on the same screen, as after the process ended. */
	public static Game restart()
	{
		Resources.freeAllResources();
		return new Game(Robolectric.buildActivity(InlogicMidletActivity.class).setup());
	}

	public void play(String steps)
	{
		for (String step : steps.split(";"))
		{
			String[] a = step.trim().split("\\s+");
			switch (a[0])
			{
			case "wait": waitMs(Integer.parseInt(a[1])); break;
			case "down": touch(MotionEvent.ACTION_DOWN, a); break;
			case "move": touch(MotionEvent.ACTION_MOVE, a); break;
			case "up": touch(MotionEvent.ACTION_UP, a); break;
			case "tap": tap(Integer.parseInt(a[1]), Integer.parseInt(a[2])); break;
			case "back": back(); break;
			case "hide": controller.pause(); break;
			case "show": controller.resume(); break;
			case "shot": shot(a[1]); break;
			default: throw new IllegalArgumentException("unknown step: " + step);
			}
		}
	}

	public void waitMs(long ms)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** One frame of the game's loop. */
	public void frame()
	{
		waitMs(MainCanvas.FRAME_TIME);
	}

	private void touch(int action, String[] a)
	{
		touch(action, Integer.parseInt(a[1]), Integer.parseInt(a[2]));
	}

	public void touch(int action, int x, int y)
	{
		if (action == MotionEvent.ACTION_DOWN)
			downTime = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	public void tap(int x, int y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void back()
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** What the screen shows now. */
	public Bitmap draw()
	{
		Bitmap bitmap = Bitmap.createBitmap(MainCanvas.WIDTH, MainCanvas.HEIGHT, Bitmap.Config.ARGB_8888);
		view.draw(new android.graphics.Canvas(bitmap));
		return bitmap;
	}

	public File shot(String name)
	{
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			draw().compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return file;
	}

	public ScreenMain screen()
	{
		return ReflectionHelpers.getField(ReflectionHelpers.getField(X.singleton, "mainCanvas"), "screen");
	}

	/** A field of the game's screen, such as "iScore". */
	public <T> T get(String field)
	{
		return ReflectionHelpers.getField(screen(), field);
	}

	public boolean finished()
	{
		return activity.isFinishing();
	}
}
