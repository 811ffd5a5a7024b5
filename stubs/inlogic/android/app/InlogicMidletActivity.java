/*
 * Stand-in for the port layer's activity (the maker's inlogic.android.app, which cannot be had):
 * plays the phone's application manager for one MIDlet and shows its Canvas full screen.
 */
package inlogic.android.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class InlogicMidletActivity extends Activity
{
	/** MIDP's key code of the right soft key, which the back key stands for. */
	private static final int KEY_RIGHT_SOFT = -7;

	public static InlogicMidletActivity DEFAULT_ACTIVITY;

	private final Properties descriptor = new Properties();
	private MIDlet midlet;
	private Canvas current;
	private CanvasView view;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DEFAULT_ACTIVITY = this;
		view = new CanvasView(this);
		setContentView(view);

		// The suite's descriptor is the one .jad file among the assets; "MIDlet-1" is
		// "name, icon, class".
		try {
			for (String name : getAssets().list(""))
				if (name.endsWith(".jad"))
					descriptor.load(new InputStreamReader(getAssets().open(name), StandardCharsets.UTF_8));
			String[] midlet1 = descriptor.getProperty("MIDlet-1").split(",");
			midlet = (MIDlet) Class.forName(midlet1[2].trim()).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException("cannot start the MIDlet", e);
		}
		midlet.startApp();
	}

	public String getAppProperty(String key)
	{
		return descriptor.getProperty(key);
	}

	public int getScreenWidth()
	{
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight()
	{
		return getResources().getDisplayMetrics().heightPixels;
	}

	public void setCurrent(Canvas canvas)
	{
		current = canvas;
		view.invalidate();
	}

	public void repaint()
	{
		view.invalidate();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (current != null)
			current.showNotify();
	}

	@Override
	protected void onPause()
	{
		if (current != null)
			current.hideNotify();
		midlet.pauseApp();
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode != KeyEvent.KEYCODE_BACK || current == null)
			return super.onKeyDown(keyCode, event);
		if (event.getRepeatCount() == 0)
			current.keyPressed(KEY_RIGHT_SOFT);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode != KeyEvent.KEYCODE_BACK || current == null)
			return super.onKeyUp(keyCode, event);
		current.keyReleased(KEY_RIGHT_SOFT);
		return true;
	}

	private class CanvasView extends View
	{
		CanvasView(Context context)
		{
			super(context);
		}

		@Override
		protected void onDraw(android.graphics.Canvas canvas)
		{
			if (current == null)
				return;
			int saved = canvas.save();
			current.paint(new Graphics(canvas));
			canvas.restoreToCount(saved);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			if (current == null)
				return false;
			int x = (int) event.getX();
			int y = (int) event.getY();
			switch (event.getActionMasked())
			{
			case MotionEvent.ACTION_DOWN:
				current.pointerPressed(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				current.pointerDragged(x, y);
				break;
			case MotionEvent.ACTION_UP:
				current.pointerReleased(x, y);
				break;
			}
			return true;
		}
	}
}
