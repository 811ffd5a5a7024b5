package sk.minotra.stickfreak;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.SoundPool;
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
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import sk.minotra.stickfreak.fx.SoundManager;
import sk.minotra.stickfreak.screen.ScreenMain;
import sk.minotra.stickfreak.util.RandomNum;
import sk.minotra.stickfreak.util.Rectangle;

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

	/**
	 * Starts the app again on the same screen, as after the process ended; the host plays every
	 * sound it is given.
	 */
	public static Game restart()
	{
		Resources.freeAllResources();
		ShadowMediaPlayer.setMediaInfoProvider(source -> oneSecondSound());
		return new Game(Robolectric.buildActivity(InlogicMidletActivity.class).setup());
	}

	/**
	 * A sound of one second. At the end of a looping sound the host starts it again without
	 * dropping the events it has already posted, so they double on every loop; this end drops
	 * them first.
	 */
	private static ShadowMediaPlayer.MediaInfo oneSecondSound()
	{
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
		info.events.clear();
		info.scheduleEventAtOffset(1000, (player, shadow) -> {
			shadow.doStop();
			if (player.isLooping())
			{
				shadow.setCurrentPosition(0);
				shadow.doStart();
			}
			else
				shadow.invokeCompletionListener();
		});
		return info;
	}

	public void play(String steps)
	{
		for (String step : steps.split(";"))
		{
			String[] a = step.trim().split("\\s+");
			switch (a[0])
			{
			case "wait": // the phone shows frames while the time passes
				waitMs(Integer.parseInt(a[1]));
				draw();
				break;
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

	/** Makes the game's random numbers repeatable from here on. */
	public void seed(long seed)
	{
		ReflectionHelpers.setStaticField(RandomNum.class, "random", new Random(seed));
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

	/** The page shown: screen * 10 + subScreen, e.g. 10 the main menu, 21 the result page. */
	public int page()
	{
		return num("screen") * 10 + num("subScreen");
	}

	public int num(String field)
	{
		return this.<Integer>get(field);
	}

	public Rectangle rect(String field, int index)
	{
		return this.<Rectangle[]>get(field)[index];
	}

	public void tap(Rectangle r)
	{
		tap(r.getCenterX(), r.getCenterY());
	}

	public void tapLeftButton()
	{
		tap(1, MainCanvas.HEIGHT - 2);
	}

	public void tapRightButton()
	{
		tap(MainCanvas.WIDTH - 2, MainCanvas.HEIGHT - 2);
	}

	/** Runs the game's loop until the condition holds. */
	public void until(BooleanSupplier condition)
	{
		for (int i = 0; !condition.getAsBoolean(); i++)
		{
			if (i > 1000)
				throw new AssertionError("the game never got there");
			frame();
		}
	}

	/** Through the intro, each wait shortened by a tap, to the main menu. */
	public void toMenu()
	{
		until(() -> page() == 2);
		tap(10, 10);
		until(() -> page() == 5);
		tap(10, 10);
		until(() -> page() == 10);
	}

	/** From the main menu into a round, past the tutorial when it shows. */
	public void toRound()
	{
		tap(rect("rectMenuItems", 0));
		for (int i = 0; i < 2 && this.<Boolean>get("bTutorial"); i++)
			tap(10, 10);
	}

	/**
	 * Holds the touch until the stick's tip would lie at x or beyond and outside the bonus mark
	 * unless bonus; lets go and returns where the tip lands.
	 */
	public int stickTo(int x, boolean bonus)
	{
		touch(MotionEvent.ACTION_DOWN, MainCanvas.WIDTH >> 1, MainCanvas.HEIGHT >> 1);
		until(() -> tip() >= x && (bonus || !inBonus(tip())));
		touch(MotionEvent.ACTION_UP, MainCanvas.WIDTH >> 1, MainCanvas.HEIGHT >> 1);
		return tip();
	}

	public int tip()
	{
		return num("iBridgeStartX") + num("iBridgeLength");
	}

	public boolean inBonus(int x)
	{
		return x >= num("iBonusX") && x <= num("iBonusX") + this.<javax.microedition.lcdui.Image>get("imgBonus").getWidth();
	}

	/** The left and right ends of rock i's top, between its insets. */
	public int topLeft(int i)
	{
		return rect("rectRock", i).x + this.<int[]>get("iRockShiftLeft")[this.<int[]>get("iRockType")[i]];
	}

	public int topRight(int i)
	{
		return rect("rectRock", i).getRight() - this.<int[]>get("iRockShiftRight")[this.<int[]>get("iRockType")[i]];
	}

	/** Lays the stick on the next rock and waits until the hero stands there, ready again. */
	public void cross()
	{
		int right = topRight(1);
		if (stickTo(topLeft(1), false) > right)
			throw new AssertionError("the rock is narrower than a step of the stick");
		until(() -> num("iGameState") == 3);
		until(() -> num("iGameState") == 0);
	}

	/** Lays a stick of no length, which misses, and waits for the result page. */
	public void miss()
	{
		stickTo(0, true);
		until(() -> page() == 21);
	}

	private static String soundPath(int id)
	{
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), new File(Sounds.GAME_SOUND_FILES[id]).getName()).getPath();
	}

	public boolean sfxPlayed(int id)
	{
		return shadowOf(ReflectionHelpers.<SoundPool>getStaticField(SoundManager.class, "soundPool")).wasPathPlayed(soundPath(id));
	}

	public void clearSfx()
	{
		shadowOf(ReflectionHelpers.<SoundPool>getStaticField(SoundManager.class, "soundPool")).clearPlayed();
	}

	/** The music playing: Sounds.MUSIC_MENU, MUSIC_GAME, or -1 for none. */
	public int music()
	{
		MediaPlayer player = ReflectionHelpers.getField(MainCanvas.soundManager, "music");
		if (player == null || shadowOf(player).getState() != ShadowMediaPlayer.State.STARTED)
			return -1;
		return shadowOf(player).getDataSource().equals(DataSource.toDataSource(soundPath(Sounds.MUSIC_MENU)))
				? Sounds.MUSIC_MENU : Sounds.MUSIC_GAME;
	}
}
