/*
 * Central static store for the game's images, frame-sliced sprites, bitmap fonts and text bundles,
 * each kept in a static array indexed by the constants declared below. Callers first run
 * initGraphicsDirs and initLangDirs, which pick the resource folders. The load methods then build
 * file paths from those folders, fill a slot only while it is null, and leave it null when loading
 * fails. The free methods just null slots so the objects can be garbage-collected, and each list
 * variant applies the same per-index call to every entry of an int array. All state is static and
 * shared by every caller.
 */
package sk.minotra.stickfreak;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.stickfreak.graphics.GFont;
import sk.minotra.stickfreak.text.ResourceBundle;

public class Resources
{
	/**
	 * Image ids are slot indices into resImgs. Values 13, 14, 17 and 18 are not assigned, so
	 * loadImage has no file for those slots and they stay null.
	 */
	public final static int IMG_ROTATE = 0;
	public final static int IMG_SPLASH = 1;
	public final static int IMG_LOGO_INLOGIC = 2;
	public final static int IMG_LOGO_INLOGIC_2 = 3;
	public final static int IMG_BG_MENU = 4;
	public final static int IMG_BG_GAME = 5;
	public final static int IMG_BG_GAME_SHADOW = 6;
	public final static int IMG_BONUS = 7;
	public final static int IMG_DIALOG_SCORE = 8;
	public final static int IMG_DIAMOND = 9;
	public final static int IMG_DIAMOND_SMALL = 10;
	public final static int IMG_LOCK = 11;
	public final static int IMG_BTN_PLAY = 12;
	public final static int IMG_SELECTOR_CHARACTER = 15;
	public final static int IMG_SHADOW = 16;
	public final static int IMG_HERO_1_SMALL = 19;
	public final static int IMG_HERO_2_SMALL = 20;
	public final static int IMG_HERO_3_SMALL = 21;
	public final static int IMG_HERO_4_SMALL = 22;
	public final static int IMG_HERO_5_SMALL = 23;
	public final static int IMG_HERO_6_SMALL = 24;
	public final static int IMG_ROCK_1 = 25;
	public final static int IMG_ROCK_2 = 26;
	public final static int IMG_ROCK_3 = 27;
	public final static int IMG_ROCK_4 = 28;
	public final static int IMG_ROCK_5 = 29;
	public final static int IMG_ROCK_6 = 30;
	public final static int IMG_ROCK_BACK_1 = 31;
	public final static int IMG_ROCK_BACK_2 = 32;
	public final static int IMG_ROCK_BACK_3 = 33;
	public final static int IMG_ROCK_BACK_4 = 34;
	public final static int IMG_ROCK_BACK_5 = 35;
	public final static int IMG_ROCK_BACK_6 = 36;
	
	/**
	 * Must stay one above the largest image id, 36, because it sizes resImgs. Any id at or past it
	 * throws ArrayIndexOutOfBoundsException in every load and free method.
	 */
	public final static int TOTAL_IMGS = 37;

	/**
	 * Sprite ids index resSprs. Ids 0 and 3 have no case in loadSprite, so loading them leaves
	 * their slots null.
	 */
	public final static int SPR_DIALOG_1 = 1;
	public final static int SPR_DIALOG_2 = 2;
	public final static int SPR_BUTTONS = 4;
	public final static int SPR_SELECTION_INDICATOR = 5;
	public final static int SPR_ARROWS = 6;
	public final static int SPR_HERO_1 = 7;
	public final static int SPR_HERO_2 = 8;
	public final static int SPR_HERO_3 = 9;
	public final static int SPR_HERO_4 = 10;
	public final static int SPR_HERO_5 = 11;
	public final static int SPR_HERO_6 = 12;
	
	/**
	 * One above the largest sprite id, 12, and sizes resSprs.
	 */
	public final static int TOTAL_SPRS = 13;
	
	public final static int GFONT_MAIN = 0;
	public final static int GFONT_NUMBERS = 1;
	
	public final static int TOTAL_GFONTS = 2;
	
	/**
	 * TEXT_MAIN is the only slot in resTexts, which TOTAL_TEXTS sizes to one entry.
	 */
	public final static int TEXT_MAIN = 0;
	public final static int TOTAL_TEXTS = 1;
	
	/**
	 * These values are not resTexts slots. They form a separate numbering declared out of order,
	 * so check every existing value before picking a new one to avoid a clash.
	 */
	public final static int TEXT_MAIN_YES = 3;
	public final static int TEXT_MAIN_NO = 4;
	public final static int TEXT_MAIN_MENU = 5;
	public final static int TEXT_MAIN_BACK = 6;
	public final static int TEXT_MAIN_PLAY = 7;

	public final static int TEXT_MAIN_EXIT_APP_QUESTION = 18;
	public final static int TEXT_MAIN_QUIT_TO_MENU_QUESTION = 14;
	public final static int TEXT_MAIN_ENABLE_MUSIC_QUESTION = 2;
	public final static int TEXT_MAIN_TUTORIAL_TEXT_KEYBOARD_2 = 37;
	public final static int TEXT_MAIN_TUTORIAL_TEXT_KEYBOARD_1 = 36;
	public final static int TEXT_MAIN_TUTORIAL_TEXT_TOUCH_2 = 35;
	public final static int TEXT_MAIN_TUTORIAL_TEXT_TOUCH_1 = 34;
	public final static int TEXT_MAIN_INSTRUCTIONS_TEXT = 24;
	public final static int TEXT_MAIN_CONTROLS_TEXT_KEYBOARD = 26;
	public final static int TEXT_MAIN_CONTROLS_TEXT_TOUCH = 25;
	public final static int TEXT_MAIN_UNLOCK_HERO = 30;
	public final static int TEXT_MAIN_CHARACTERS = 27;
	public final static int TEXT_MAIN_ON = 15;
	public final static int TEXT_MAIN_OFF = 16;
	public final static int TEXT_MAIN_ABOUT = 10;
	public final static int TEXT_MAIN_MORE_GAMES = 11;
	public final static int TEXT_MAIN_SOUND = 9;
	public final static int TEXT_MAIN_VERSION = 17;
	public final static int TEXT_MAIN_NOT_ENOUGH_DIAMONDS = 33;
	public final static int TEXT_MAIN_INSTRUCTIONS = 8;
	public final static int TEXT_MAIN_QUIT = 12;
	public final static int TEXT_MAIN_QUIT_TO_MENU = 13;
	public final static int TEXT_MAIN_GAME_OVER = 21;
	public final static int TEXT_MAIN_CONTINUE = 19;
	public final static int TEXT_MAIN_BEST = 23;
	public final static int TEXT_MAIN_SCORE = 22;
	public final static int TEXT_MAIN_PAUSE = 20;

	/**
	 * Reset to false by initLangDirs; nothing in this class sets it to true.
	 */
	public static boolean sysFont;
	/**
	 * Folder for assets chosen by screen-size bucket. It stays "/" until initGraphicsDirs runs, so
	 * earlier loads look in the resource root.
	 */
	private static String graphicsBaseDir = "/";
	/**
	 * Folder named after the exact screen size, used only for the menu background and splash
	 * images.
	 */
	private static String graphicsDisplayDir = "/";

	public static Image[] resImgs = new Image[TOTAL_IMGS];
	public static Sprite[] resSprs = new Sprite[TOTAL_SPRS];
	public static GFont[] resGFonts = new GFont[TOTAL_GFONTS];

	/**
	 * Prefix for text files, built by initLangDirs; it stays "/" until then.
	 */
	private static String langDir = "/";
	public static String langCode = "";

	public static ResourceBundle[] resTexts = new ResourceBundle[TOTAL_TEXTS];

	/**
	 * Buckets mainly by height, testing from the smallest bound up so the first bound met wins;
	 * only the 360x640 bucket also checks width. Example: 720x1232 fails 400, 480, the 360/640
	 * pair, 960 and 1024, then meets 1280, giving "/720x1280/". 360x640 takes "/360x640/", but
	 * 480x640 falls through to "/480x800/". Anything taller than 1440 gets "/1080x1920/".
	 */
	public static void initGraphicsDirs(int screenWidth, int screenHeight)
	{
		// set default directory to create sprite
		if (screenHeight <= 400)
			graphicsBaseDir = "/240x320/";

		else if (screenHeight <= 480)
			graphicsBaseDir = "/320x480/";
		else if (screenWidth <= 360 && screenHeight <= 640)
			graphicsBaseDir = "/360x640/";

		// w480-800
		else if (screenHeight <= 960)
			graphicsBaseDir = "/480x800/";

		// w600-1024
		else if (screenHeight <= 1024)
			graphicsBaseDir = "/600x1024/";

		// w720-1280
		else if (screenHeight <= 1280)
			graphicsBaseDir = "/720x1280/";
		else if (screenHeight <= 1440)
			graphicsBaseDir = "/768x1366/";
		else
			graphicsBaseDir = "/1080x1920/";

		// set default directory to draw image
		graphicsDisplayDir = "/" + InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenWidth() + "x" + InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenHeight() + "/";

		// The display folder first comes from the activity's reported size. The exact parameter
		// sizes listed here are then mapped to folders with another name; for example, 768x1280
		// and 800x1232 both use "/800x1280/". Any other size keeps the activity-derived folder,
		// and if no such folder exists, createImage returns null for those images.
		if ((screenWidth == 720 && screenHeight == 1232))
			graphicsDisplayDir = "/720x1280/";
		else if ((screenWidth == 800 && screenHeight == 1205) || (screenWidth == 800 && screenHeight == 1232) || (screenWidth == 768 && screenHeight == 1280))
			graphicsDisplayDir = "/800x1280/";
		else if ((screenWidth == 900 && screenHeight == 1356))
			graphicsDisplayDir = "/900x1356/";
		else if ((screenWidth == 1080 && screenHeight == 1848))
			graphicsDisplayDir = "/1080x1920/";
		else if ((screenWidth == 1280 && screenHeight == 1836))
			graphicsDisplayDir = "/1280x1920/";
	}

	/**
	 * Loads one image from a resource path, printing the path first for tracing.
	 */
	public static Image createImage(String imgFileName)
	{
		Image img = null;

		// Catching Throwable turns a missing file, a bad PNG or even an OutOfMemoryError into a
		// null result rather than a crash, so callers must check for null.
		try {
			System.out.println(imgFileName);
			img = Image.createImage(imgFileName);
		} catch (Throwable ex) {
		}

		// Prints "null" after a failed load so the trace shows which path missed.
		if (img == null)
			System.out.println("null");

		return img;
	}

	/**
	 * Frame size is the image size divided by the slice counts, using integer division. For
	 * example, a 520x40 image with 13 by 1 slices gives 40x40 frames.
	 */
	public static Sprite createSprite(Image srcImg, int slicesX, int slicesY)
	{
		Sprite spr = null;
		try {
			int sliceWidth, sliceHeight;

			sliceWidth = srcImg.getWidth() / slicesX;
			sliceHeight = srcImg.getHeight() / slicesY;

			// MIDP's Sprite constructor rejects frame sizes that do not divide the image exactly.
			// A 530-pixel-wide strip with 13 slices (frame 40, remainder 10) therefore throws.
			// That case, a null srcImg and a zero slice count all end in the catch and return a
			// null sprite.
			spr = new Sprite(srcImg, sliceWidth, sliceHeight);
		} catch (Exception e) {
		}
		return spr;
	}

	/**
	 * Unknown ids leave imgFileName null, so nothing is loaded.
	 */
	public static void loadImage(int idx)
	{
		String imgFileName = null;

		switch (idx)
		{
		// The menu background and splash read from the exact-size display folder; every other
		// image reads from the size-bucket folder.
		case IMG_BG_MENU:
			imgFileName = graphicsDisplayDir + "bg-menu.png";
			break;

		case IMG_BG_GAME:
			imgFileName = graphicsBaseDir + "background.png";
			break;

		case IMG_BG_GAME_SHADOW:
			imgFileName = graphicsBaseDir + "shadow.png";
			break;

		case IMG_ROTATE:
			imgFileName = graphicsBaseDir + "rot.png";
			break;

		case IMG_SPLASH:
			imgFileName = graphicsDisplayDir + "splash.png";
			break;

		case IMG_LOGO_INLOGIC:
			imgFileName = graphicsBaseDir + "logo.png";
			break;

		case IMG_LOGO_INLOGIC_2:
			imgFileName = graphicsBaseDir + "logo-2.png";
			break;

		case IMG_BONUS:
			imgFileName = graphicsBaseDir + "bonus.png";
			break;

		case IMG_DIAMOND:
			imgFileName = graphicsBaseDir + "diamond.png";
			break;

		case IMG_DIAMOND_SMALL:
			imgFileName = graphicsBaseDir + "diamond-2.png";
			break;

		case IMG_LOCK:
			imgFileName = graphicsBaseDir + "kladka.png";
			break;

		case IMG_DIALOG_SCORE:
			imgFileName = graphicsBaseDir + "diag-okno-score.png";
			break;

		case IMG_BTN_PLAY:
			imgFileName = graphicsBaseDir + "play-button.png";
			break;

		case IMG_SELECTOR_CHARACTER:
			imgFileName = graphicsBaseDir + "selector-ch.png";
			break;

		case IMG_SHADOW:
			imgFileName = graphicsBaseDir + "bg-shadow.png";
			break;

		case IMG_HERO_1_SMALL:
			imgFileName = graphicsBaseDir + "hero_1_small.png";
			break;

		case IMG_HERO_2_SMALL:
			imgFileName = graphicsBaseDir + "hero_2_small.png";
			break;

		case IMG_HERO_3_SMALL:
			imgFileName = graphicsBaseDir + "hero_3_small.png";
			break;

		case IMG_HERO_4_SMALL:
			imgFileName = graphicsBaseDir + "hero_4_small.png";
			break;

		case IMG_HERO_5_SMALL:
			imgFileName = graphicsBaseDir + "hero_5_small.png";
			break;

		case IMG_HERO_6_SMALL:
			imgFileName = graphicsBaseDir + "hero_6_small.png";
			break;

		case IMG_ROCK_1:
			imgFileName = graphicsBaseDir + "rock-front1.png";
			break;

		case IMG_ROCK_2:
			imgFileName = graphicsBaseDir + "rock-front2.png";
			break;

		case IMG_ROCK_3:
			imgFileName = graphicsBaseDir + "rock-front3.png";
			break;

		case IMG_ROCK_4:
			imgFileName = graphicsBaseDir + "rock-front4.png";
			break;

		case IMG_ROCK_5:
			imgFileName = graphicsBaseDir + "rock-front5.png";
			break;

		case IMG_ROCK_6:
			imgFileName = graphicsBaseDir + "rock-front6.png";
			break;

		case IMG_ROCK_BACK_1:
			imgFileName = graphicsBaseDir + "rock-bg1.png";
			break;

		case IMG_ROCK_BACK_2:
			imgFileName = graphicsBaseDir + "rock-bg2.png";
			break;

		case IMG_ROCK_BACK_3:
			imgFileName = graphicsBaseDir + "rock-bg3.png";
			break;

		case IMG_ROCK_BACK_4:
			imgFileName = graphicsBaseDir + "rock-bg4.png";
			break;

		case IMG_ROCK_BACK_5:
			imgFileName = graphicsBaseDir + "rock-bg5.png";
			break;

		case IMG_ROCK_BACK_6:
			imgFileName = graphicsBaseDir + "rock-bg6.png";
			break;

		}

		// An already loaded slot is kept, so repeated loads cost nothing; to reload, free the slot
		// first. A failed load stores null, so the next call tries again.
		if (imgFileName != null && resImgs[idx] == null)
		{
			resImgs[idx] = createImage(imgFileName);
		}
	}

	/**
	 * Dropping the reference lets the image be collected once no other holder keeps it. The next
	 * loadImage for this id reads the file again.
	 */
	public static void freeImage(int idx)
	{
		resImgs[idx] = null;
	}

	/**
	 * Calls loadImage for each id in order. Duplicate ids do no harm because filled slots are
	 * skipped.
	 */
	public static void loadImages(int[] list)
	{
		for (int i = 0; i < list.length; i++)
			loadImage(list[i]);
	}

	/**
	 * Nulls each listed slot directly. An id outside 0..TOTAL_IMGS-1 throws partway through,
	 * leaving the earlier entries already freed.
	 */
	public static void freeImages(int[] list)
	{
		for (int i = 0; i < list.length; i++)
			resImgs[list[i]] = null;
	}

	/**
	 * Every case replaces the default of one slice each way. The dialog sheets are 3x3 grids (9
	 * frames), the buttons sheet is a 13-frame row, and the arrows and heroes are 2-frame columns.
	 */
	public static void loadSprite(int idx)
	{
		String imgFileName = null;

		int slicesX = 1;
		int slicesY = 1;

		switch (idx)
		{
		case SPR_DIALOG_1:
			imgFileName = graphicsBaseDir + "dialog-okno" + ".png";
			slicesX = 3;
			slicesY = 3;
			break;

		case SPR_DIALOG_2:
			imgFileName = graphicsBaseDir + "dialog-okno-2" + ".png";
			slicesX = 3;
			slicesY = 3;
			break;

		case SPR_BUTTONS:
			imgFileName = graphicsBaseDir + "buttons" + ".png";
			slicesX = 13;
			slicesY = 1;
			break;

		case SPR_SELECTION_INDICATOR:
			imgFileName = graphicsBaseDir + "button-fajka" + ".png";
			slicesX = 2;
			slicesY = 1;
			break;

		case SPR_ARROWS:
			imgFileName = graphicsBaseDir + "sipky" + ".png";
			slicesX = 1;
			slicesY = 2;
			break;

		case SPR_HERO_1:
			imgFileName = graphicsBaseDir + "hero_1" + ".png";
			slicesX = 1;
			slicesY = 2;
			break;

		case SPR_HERO_2:
			imgFileName = graphicsBaseDir + "hero_2" + ".png";
			slicesX = 1;
			slicesY = 2;
			break;

		case SPR_HERO_3:
			imgFileName = graphicsBaseDir + "hero_3" + ".png";
			slicesX = 1;
			slicesY = 2;
			break;

		case SPR_HERO_4:
			imgFileName = graphicsBaseDir + "hero_4" + ".png";
			slicesX = 1;
			slicesY = 2;
			break;

		case SPR_HERO_5:
			imgFileName = graphicsBaseDir + "hero_5" + ".png";
			slicesX = 1;
			slicesY = 2;
			break;

		case SPR_HERO_6:
			imgFileName = graphicsBaseDir + "hero_6" + ".png";
			slicesX = 1;
			slicesY = 2;
			break;
		}

		// The source image goes straight into the sprite and is never stored in resImgs, so
		// freeing the sprite drops it too. A missing image becomes a null sprite through
		// createSprite, and the slot is retried on the next load.
		if (imgFileName != null && resSprs[idx] == null)
			resSprs[idx] = createSprite(createImage(imgFileName), slicesX, slicesY);
	}

	/**
	 * The next loadSprite for this id re-reads and re-slices the file.
	 */
	public static void freeSprite(int idx)
	{
		resSprs[idx] = null;
	}

	public static void loadSprites(int[] list)
	{
		for (int i = 0; i < list.length; i++)
			loadSprite(list[i]);
	}

	/**
	 * Nulls each listed slot; an out-of-range id throws after the earlier entries are cleared.
	 */
	public static void freeSprites(int[] list)
	{
		for (int i = 0; i < list.length; i++)
			resSprs[list[i]] = null;
	}

	/**
	 * Builds the main bitmap font. The atlas image height picks both the per-glyph width table and
	 * the gap between glyphs, so each supported height needs its own case.
	 */
	private static GFont createGFontMain(Image srcImg)
	{
		// Listed order matters, because the width tables below are written to match it entry by
		// entry. The set has capitals, accented capitals, symbols and digits, but no lowercase
		// letters.
		char[] fontChars = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '\u00C1', '\u00C0',
				'\u00C2', '\u00C4', '\u00C7', '\u010C', '\u010E', '\u00C9', '\u00C8', '\u00CB', '\u00CF', '\u00CD', '\u00CC', '\u013D', '\u0147', '\u00D6', '\u00D3', '\u00D2', '\u00DC',
				'\u00DA', '\u00D9', '\u0158', '\u0160', '\u015A', '\u0164', '\u00DD', '\u017D', '$', '#', '*', '@', '\\', '(', '[', '{', '}', ']', ')', '|', '\u2014', '\u00f7', '%', '<', '>',
				'+', '-', '=', ';', ',', '.', ':', '"', '\'', '!', '?', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '\u0110', '\u2044', '\u00c3', '\u00ca', '\u00d1', '\u00d4',
				'\u00d5', '\u00a1', '\u00bf' };

		short[] fontCharsWidth = null;
		short spaceBetweenChars = 0;

		// Recognised heights are 15, 21, 33, 44, 56, 67 and 101 pixels. The gap grows with size,
		// from 1 pixel at 15 and 21 up to 8 at 101.
		switch (srcImg.getHeight())
		{
		case 15: // minimal height
			spaceBetweenChars = 1;
			fontCharsWidth = new short[] { 6, 7, 6, 7, 6, 6, 7, 7, 7, 7, 5, 6, 7, 7, 7, 7, 7, 7, 8, 7, 7, 7, 7, 6, 7, 6, 7, 8, 8, 7, 6, 6, 7, 6, 6, 6, 7, 8, 7, 6, 7, 8, 7, 7, 7, 8, 7, 7, 8, 7, 7,
					7, 6, 7, 9, 7, 12, 7, 5, 5, 5, 5, 5, 5, 3, 11, 7, 8, 6, 7, 7, 7, 7, 4, 3, 4, 4, 6, 4, 4, 7, 7, 3, 7, 8, 8, 7, 7, 7, 8, 7, 9, 6, 5, 5, 5, 6, 6, 3, 6, 5 };
			break;
		case 21:
			spaceBetweenChars = 1;
			fontCharsWidth = new short[] { 8, 9, 7, 10, 8, 8, 10, 10, 9, 10, 8, 8, 9, 9, 10, 9, 10, 9, 10, 9, 10, 10, 9, 9, 10, 8, 9, 9, 10, 9, 8, 7, 10, 8, 7, 7, 10, 10, 9, 7, 9, 10, 10, 9, 9,
					9, 10, 9, 10, 10, 9, 9, 8, 9, 11, 9, 15, 8, 5, 5, 6, 6, 6, 5, 3, 16, 9, 10, 8, 8, 9, 10, 11, 4, 5, 5, 5, 7, 5, 5, 11, 10, 5, 10, 10, 9, 11, 10, 10, 10, 10, 12, 8, 8, 7, 7, 8,
					8, 4, 8, 7 };
			break;
		case 33:
			spaceBetweenChars = 2;
			fontCharsWidth = new short[] { 12, 11, 11, 14, 11, 11, 14, 14, 14, 14, 11, 11, 13, 12, 14, 13, 13, 14, 14, 14, 13, 13, 13, 12, 14, 12, 12, 14, 14, 13, 11, 11, 13, 11, 11, 11, 14, 13,
					14, 10, 13, 13, 14, 13, 14, 13, 14, 13, 13, 14, 13, 13, 12, 12, 17, 13, 23, 12, 7, 8, 7, 8, 7, 8, 3, 24, 13, 13, 13, 13, 14, 13, 14, 5, 6, 5, 5, 9, 5, 6, 13, 14, 5, 14, 13, 14,
					14, 13, 14, 13, 14, 17, 11, 12, 10, 12, 12, 13, 5, 13, 10 };
			break;
		case 44:
			spaceBetweenChars = 5;
			fontCharsWidth = new short[] { 17, 15, 14, 18, 14, 14, 18, 18, 17, 18, 14, 14, 18, 16, 18, 17, 18, 18, 18, 18, 17, 18, 18, 16, 17, 15, 17, 17, 17, 18, 13, 14, 17, 14, 13, 14, 17, 18,
					17, 13, 15, 17, 18, 17, 17, 17, 17, 17, 17, 18, 17, 17, 15, 16, 22, 17, 29, 14, 10, 9, 11, 9, 10, 9, 4, 30, 16, 16, 17, 16, 17, 17, 18, 8, 7, 7, 6, 12, 6, 6, 18, 17, 6, 18, 17,
					18, 18, 18, 17, 17, 18, 22, 15, 17, 13, 14, 17, 16, 6, 17, 14 };
			break;
		case 56:
			spaceBetweenChars = 6;
			fontCharsWidth = new short[] { 21, 18, 17, 22, 17, 17, 23, 22, 22, 22, 17, 17, 22, 19, 22, 22, 22, 22, 22, 22, 21, 22, 22, 19, 22, 19, 21, 22, 23, 23, 18, 17, 21, 17, 17, 17, 21, 21,
					21, 17, 20, 23, 22, 22, 21, 22, 22, 22, 22, 22, 22, 21, 19, 22, 28, 21, 39, 19, 12, 11, 12, 12, 12, 12, 5, 40, 22, 21, 21, 21, 19, 19, 19, 7, 7, 6, 6, 12, 6, 6, 19, 19, 7, 18,
					18, 18, 18, 18, 18, 18, 18, 22, 15, 18, 14, 16, 18, 18, 6, 19, 17 };
			break;
		case 67:
			spaceBetweenChars = 7;
			fontCharsWidth = new short[] { 24, 20, 19, 25, 19, 19, 25, 25, 25, 24, 19, 19, 25, 22, 25, 24, 24, 24, 25, 25, 25, 24, 24, 23, 25, 21, 25, 25, 25, 25, 19, 19, 25, 19, 19, 19, 25, 25,
					25, 19, 22, 24, 26, 25, 24, 25, 25, 25, 25, 25, 25, 25, 21, 23, 30, 23, 42, 21, 12, 14, 13, 13, 13, 12, 5, 44, 23, 24, 24, 22, 24, 24, 25, 9, 9, 8, 8, 16, 7, 8, 25, 24, 8, 24,
					24, 24, 24, 24, 24, 24, 25, 29, 20, 23, 18, 20, 23, 23, 8, 24, 19 };
			break;

		case 101:
			spaceBetweenChars = 8;
			fontCharsWidth = new short[] { 37, 31, 28, 37, 28, 28, 38, 37, 37, 37, 29, 28, 38, 34, 38, 36, 37, 36, 37, 37, 38, 37, 38, 33, 37, 32, 38, 38, 38, 38, 29, 28, 37, 29, 29, 29, 38, 37,
					37, 29, 33, 38, 37, 38, 37, 37, 37, 37, 37, 38, 37, 37, 33, 34, 44, 35, 62, 29, 19, 18, 19, 19, 18, 18, 6, 65, 34, 34, 34, 33, 39, 39, 39, 14, 15, 11, 12, 24, 12, 12, 39, 39,
					12, 39, 39, 39, 39, 39, 39, 39, 39, 47, 33, 37, 29, 33, 37, 38, 11, 40, 28 };
			break;
		}

		// The final argument is the width of 'A', the first glyph, taken from the chosen table.
		return new GFont(srcImg, fontChars, fontCharsWidth, spaceBetweenChars, fontCharsWidth[0]);
	}

	/**
	 * Builds a digit font with a trailing space glyph. As with the main font, the atlas height
	 * selects both the widths and the spacing.
	 */
	private static GFont createGFontNumbers(Image srcImg)
	{
		char[] fontChars = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ' ' };
		short[] fontCharsWidth = null;
		short spaceBetweenChars = 0;

		// At height 12 the '1' is 3 pixels wide against 6 to 8 for the other digits, and the space
		// is 4. Spacing runs from 2 at height 12 up to 7 at height 67.
		switch (srcImg.getHeight())
		{
		case 12: // minimal height
			spaceBetweenChars = 2;
			fontCharsWidth = new short[] { 6, 3, 7, 7, 7, 8, 7, 7, 8, 7, 4 };
			break;

		case 17:
			spaceBetweenChars = 3;
			fontCharsWidth = new short[] { 9, 4, 10, 10, 10, 10, 10, 9, 10, 10, 6 };
			break;

		case 24:
			spaceBetweenChars = 4;
			fontCharsWidth = new short[] { 13, 5, 14, 14, 13, 13, 13, 13, 13, 14, 8 };
			break;

		case 31:
			spaceBetweenChars = 5;
			fontCharsWidth = new short[] { 16, 6, 17, 17, 17, 17, 17, 17, 17, 18, 10 };
			break;

		case 45:
			spaceBetweenChars = 6;
			fontCharsWidth = new short[] { 23, 8, 25, 25, 25, 25, 25, 24, 24, 24, 12 };
			break;

		case 67:
			spaceBetweenChars = 7;
			fontCharsWidth = new short[] { 34, 10, 37, 36, 35, 36, 36, 36, 36, 35, 14 };
			break;
		}

		// Passes the width of '0' as the last argument.
		return new GFont(srcImg, fontChars, fontCharsWidth, spaceBetweenChars, fontCharsWidth[0]);
	}

	/**
	 * Fonts load only into empty slots. Both files come from the size-bucket folder, so
	 * initGraphicsDirs must run first for the atlas height to match one of the width tables.
	 */
	public static void loadGFont(int idx)
	{
		if (resGFonts[idx] == null)
		{
			Image imgFont;
			String imgFileName;

			switch (idx)
			{
			case GFONT_MAIN:
				imgFileName = graphicsBaseDir + "fnt.png";

				imgFont = createImage(imgFileName);
				// A failed image load leaves the slot null, so a later call retries.
				if (imgFont != null)
					resGFonts[idx] = createGFontMain(imgFont);

				break;

			case GFONT_NUMBERS:
				imgFileName = graphicsBaseDir + "fnt_numbers.png";

				imgFont = createImage(imgFileName);
				if (imgFont != null)
					resGFonts[idx] = createGFontNumbers(imgFont);

				break;
			}
		}
	}

	public static void freeGFont(int idx)
	{
		resGFonts[idx] = null;
	}

	public static void loadGFonts(int[] list)
	{
		for (int i = 0; i < list.length; i++)
			loadGFont(list[i]);
	}

	public static void freeGFonts(int[] list)
	{
		for (int i = 0; i < list.length; i++)
			resGFonts[list[i]] = null;
	}

	/**
	 * Stores the code and builds the text folder; for example, "en" gives "/lang/en/". It must run
	 * before loadText, which otherwise reads from "/".
	 */
	public static void initLangDirs(String langCode)
	{
		Resources.langCode = langCode;

		langDir = "/lang/" + langCode + "/";
		
		// Every call clears sysFont, whatever its previous value.
		sysFont = false;
	}

	/**
	 * Unlike the other loaders, this always builds a fresh bundle and replaces whatever the slot
	 * held. For TEXT_MAIN the path is langDir plus "m.csr".
	 */
	public static void loadText(int idx)
	{
		String csrFileName = null;

		switch (idx)
		{
		case TEXT_MAIN:
			csrFileName = langDir + "m.csr";
			break;
		}

		resTexts[idx] = new ResourceBundle(X.singleton, csrFileName);
	}

	public static void freeText(int idx)
	{
		resTexts[idx] = null;
	}

	/**
	 * Clears the image, sprite and font slots. It leaves resTexts and the chosen folders
	 * unchanged, so text stays loaded and later loads use the same folders.
	 */
	public static void freeAllResources()
	{
		for (int i = 0; i < resImgs.length; i++)
			resImgs[i] = null;

		for (int i = 0; i < resSprs.length; i++)
			resSprs[i] = null;

		for (int i = 0; i < resGFonts.length; i++)
			resGFonts[i] = null;
	}
}
