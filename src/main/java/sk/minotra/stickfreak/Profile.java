/*
 * Keeps the player's progress in static fields that the whole game reads and writes, and mirrors
 * them to the private preferences file "profile". The constructor puts the fields in a first-start
 * state and creates bHero, which load and save both walk, so it has to run before either of them.
 * load passes each current value as the default, so a key never saved keeps the reset value; save
 * writes every field back through one editor.
 */
package sk.minotra.stickfreak;

import android.content.Context;
import android.content.SharedPreferences;

import inlogic.android.app.InlogicMidletActivity;

/**
 * The player's saved state, kept in the app's SharedPreferences.
 */
public class Profile
{
	public static int iDiamonds;
	public static int iBestScore;
	public static int iSelectedHero;
	public static boolean bMusic;
	public static boolean bFirstTime;
	public static boolean[] bHero;

	private final static String PREFS_NAME = "profile";

	/**
	 * Sets the state of a first start.
	 */
	public Profile()
	{
		iDiamonds = 0;
		iBestScore = 0;
		iSelectedHero = 0;
		bMusic = true;
		bFirstTime = true;
		// Six heroes, each saved under its own key, from "hero0" to "hero5".
		bHero = new boolean[6];
	}

	private static SharedPreferences preferences()
	{
		return InlogicMidletActivity.DEFAULT_ACTIVITY.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Reads what was saved over the current values.
	 */
	public static void load()
	{
		SharedPreferences prefs = preferences();

		iDiamonds = prefs.getInt("diamonds", iDiamonds);
		iBestScore = prefs.getInt("bestScore", iBestScore);
		iSelectedHero = prefs.getInt("selectedHero", iSelectedHero);
		bMusic = prefs.getBoolean("music", bMusic);
		bFirstTime = prefs.getBoolean("firstTime", bFirstTime);

		for (int i = 0; i < bHero.length; i++)
			bHero[i] = prefs.getBoolean("hero" + i, bHero[i]);
	}

	public static void save()
	{
		SharedPreferences.Editor editor = preferences().edit();

		editor.putInt("diamonds", iDiamonds);
		editor.putInt("bestScore", iBestScore);
		editor.putInt("selectedHero", iSelectedHero);
		editor.putBoolean("music", bMusic);
		editor.putBoolean("firstTime", bFirstTime);

		for (int i = 0; i < bHero.length; i++)
			editor.putBoolean("hero" + i, bHero[i]);

		editor.apply();
	}
}
