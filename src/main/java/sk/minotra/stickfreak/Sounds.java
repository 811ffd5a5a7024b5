/*
 * Each constant is a position in GAME_SOUND_FILES, so the two lists must keep the same order:
 * SFX_DIAMOND, 5, picks "sounds/diamond.wav". SoundManager plays positions 0 and 1 as music
 * through a MediaPlayer and loads every other entry into its SoundPool, keyed by the path string.
 * A new sound therefore needs a constant and a path at the same index.
 */
package sk.minotra.stickfreak;

/**
 * Sound ids, each an index into GAME_SOUND_FILES, the sound files among the app's assets.
 */
public class Sounds
{
	public final static int MUSIC_MENU = 0;
	public final static int MUSIC_GAME = 1;
	public final static int SFX_STEPS = 2;
	public final static int SFX_FALL = 3;
	public final static int SFX_CRASH_ROCK = 4;
	public final static int SFX_DIAMOND = 5;
	public final static int SFX_ROCK_SHIFT = 6;
	public final static int SFX_STICK_STRETCH = 7;
	public final static int SFX_STICK_FALL = 8;
	public final static int SFX_PERFECT = 9;
	public final static int SFX_COUNT_DIAMOND = 10;
	public final static int SFX_COUNT_SCORE = 11;
	public final static int SFX_HERO_CRASH = 12;
	public final static int SFX_RESULT_1 = 13;
	public final static int SFX_RESULT_2 = 14;
	public final static int SFX_RESULT_3 = 15;
	public final static int SFX_UNLOCK_HERO = 16;
	public final static int SFX_CANCEL = 17;
	public final static int SFX_CLICK = 18;
	public final static int SFX_OK = 19;
	public final static int SFX_HERO_UP = 20;
	public final static int SFX_HERO_DOWN = 21;

	/**
	 * Each file is copied to the cache under its base name, so two entries ending in the same name
	 * would share one copy.
	 */
	public final static String[] GAME_SOUND_FILES = {
			"sounds/music_menu.wav",
			"sounds/music_game.wav",
			"sounds/steps.wav",
			"sounds/fall.wav",
			"sounds/crash_rock.wav",
			"sounds/diamond.wav",
			"sounds/rock_shift.wav",
			"sounds/stick_stretch.wav",
			"sounds/stick_fall.wav",
			"sounds/perfect.wav",
			"sounds/count_diamond.wav",
			"sounds/count_score.wav",
			"sounds/hero_crash.wav",
			"sounds/result_1.wav",
			"sounds/result_2.wav",
			"sounds/result_3.wav",
			"sounds/unlock_hero.wav",
			"sounds/cancel.wav",
			"sounds/click.wav",
			"sounds/ok.wav",
			"sounds/hero_up.wav",
			"sounds/hero_down.wav"
			};
}
