/*
 * Checks the game's rules on games started at 320x480 under GameTestRunner: stick-tip and bonus
 * collision, score and diamond counting, hero unlocking, stick growth limit, when a flip is
 * allowed, text wrapping, font metrics and drawing, bundle lookup, rectangle edges and graphics
 * folders per screen size. Most tests read and write private members of the current screen by name
 * through Robolectric's ReflectionHelpers, via the ask and set helpers, so renaming those members
 * breaks the tests at run time, not at compile time. Tests that only read static Resources call
 * menu() first to get a started game.
 */
package sk.minotra.stickfreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import sk.minotra.stickfreak.graphics.GFont;
import sk.minotra.stickfreak.text.PreparedText;
import sk.minotra.stickfreak.text.ResourceBundle;
import sk.minotra.stickfreak.util.Rectangle;

/**
 * The rules that the game's jobs rest on.
 */
@RunWith(GameTestRunner.class)
public class RulesTest
{
	/**
	 * Passes null as the third argument, which Start fills from -Dlocale, and moves the game on to
	 * its menu.
	 */
	private static Game menu()
	{
		Game game = Game.start(320, 480, null);
		game.toMenu();
		return game;
	}

	/**
	 * Seeds the game with 1 before the round starts, so each test using it begins from the same
	 * seeded state.
	 */
	private static Game round()
	{
		Game game = menu();
		game.seed(1);
		game.toRound();
		return game;
	}

	/**
	 * The generic result is unboxed to boolean, so a method that returns something else fails here
	 * with a ClassCastException.
	 */
	private static boolean ask(Game game, String method)
	{
		return ReflectionHelpers.callInstanceMethod(game.screen(), method);
	}

	/**
	 * Writes the field directly, so no logic the screen runs when the value changes is triggered.
	 */
	private static void set(Game game, String field, Object value)
	{
		ReflectionHelpers.setField(game.screen(), field, value);
	}

	@Test
	public void stickTipHitsTheRockTopAndTheCentredBonusMarkWithBothEdgesIncluded()
	{
		Game game = round();
		int left = game.topLeft(1);
		int right = game.topRight(1);
		int bonusWidth = game.<Image>get("imgBonus").getWidth();
		int bonus = game.num("iBonusX");
		// The mark is centred on rock 1's top: for a top of 100..160 and a mark 10 wide, 100 + 30
		// - 5 = 125.
		assertEquals(left + ((right - left) >> 1) - (bonusWidth >> 1), bonus);

		// Probes one pixel outside and exactly on each edge of the rock top and of the mark.
		int[] tips = { left - 1, left, right, right + 1, bonus - 1, bonus, bonus + bonusWidth, bonus + bonusWidth + 1 };
		boolean[] hits = new boolean[tips.length];
		boolean[] bonuses = new boolean[tips.length];
		for (int i = 0; i < tips.length; i++)
		{
			set(game, "iBridgeEndX", tips[i]);
			hits[i] = ask(game, "checkRockHit");
			bonuses[i] = ask(game, "checkBonusHit");
		}
		// Both edges of the top count, so a tip at left or right hits and one pixel beyond misses.
		assertEquals("[false, true, true, false, true, true, true, true]", Arrays.toString(hits));
		// The mark accepts bonus through bonus + bonusWidth, which is width + 1 positions; the
		// tips at the rock edges miss it.
		assertEquals("[false, false, false, false, false, true, true, false]", Arrays.toString(bonuses));
	}

	@Test
	public void everyPointCountsACarriedDiamondUpTo9999AndTheBonusPointIsSilent()
	{
		Game game = round();
		ClassParameter<Boolean> counted = ClassParameter.from(boolean.class, true);
		// First counted point with no diamond carried: score 0 to 1, diamonds stay 0, and the
		// score sound still plays.
		ReflectionHelpers.callInstanceMethod(game.screen(), "addScore", counted);
		assertEquals(1, game.num("iScore"));
		assertEquals(0, game.num("iDiamonds"));
		assertTrue(game.sfxPlayed(Sounds.SFX_COUNT_SCORE));

		set(game, "bDiamondTemp", true);
		set(game, "iDiamonds", 9998);
		ReflectionHelpers.callInstanceMethod(game.screen(), "addScore", counted);
		assertEquals(9999, game.num("iDiamonds"));
		// Clears recorded sounds so the check below sees only what the uncounted call plays.
		game.clearSfx();
		ReflectionHelpers.callInstanceMethod(game.screen(), "addScore", ClassParameter.from(boolean.class, false));
		assertEquals(3, game.num("iScore"));
		assertEquals(9999, game.num("iDiamonds"));
		assertFalse(game.sfxPlayed(Sounds.SFX_COUNT_SCORE) || game.sfxPlayed(Sounds.SFX_COUNT_DIAMOND));
	}

	@Test
	public void unlockingNeedsTheFullPriceAndChargesOnlyOnce()
	{
		// Hero 1 costs 25 here: 24 leaves it locked and the balance untouched, 25 unlocks it and
		// leaves 0, and a repeat with 100 charges nothing because it is already unlocked.
		Game game = menu();
		set(game, "iDiamonds", 24);
		game.screen().unlockHero(1);
		assertFalse(Profile.bHero[1]);
		assertEquals(24, game.num("iDiamonds"));
		set(game, "iDiamonds", 25);
		game.screen().unlockHero(1);
		assertTrue(Profile.bHero[1]);
		assertEquals(0, game.num("iDiamonds"));
		set(game, "iDiamonds", 100);
		game.screen().unlockHero(1);
		assertEquals(100, game.num("iDiamonds"));
	}

	@Test
	public void theStickStopsGrowingAtItsLongest()
	{
		Game game = round();
		game.touch(MotionEvent.ACTION_DOWN, 10, 10);
		// The stick may pass the maximum by less than one step, so growth stops at the first step
		// that reaches or passes it.
		game.waitMs(200 * MainCanvas.FRAME_TIME);
		int length = game.num("iBridgeLength");
		assertTrue(length >= game.num("iMaxBridgeLength"));
		assertTrue(length < game.num("iMaxBridgeLength") + game.num("iBridgeStep"));
	}

	@Test
	public void flipWaitsForTheEndOfTheRockAndNeverDropsOntoTheNextRockTop()
	{
		Game game = round();
		Rectangle hero = game.get("rectHero");
		// The hero at its start, then its centre over rock 0's right edge, then over rock 1's left
		// edge, then the same spot with bHeroOnTop cleared; only the second and fourth allow a
		// tap.
		boolean[] allowed = new boolean[4];
		allowed[0] = ask(game, "checkTap");
		hero.x = game.topRight(0) - (hero.width >> 1);
		allowed[1] = ask(game, "checkTap");
		hero.x = game.topLeft(1) - (hero.width >> 1);
		allowed[2] = ask(game, "checkTap");
		set(game, "bHeroOnTop", false);
		allowed[3] = ask(game, "checkTap");
		assertEquals("[false, true, false, true]", Arrays.toString(allowed));
	}

	@Test
	public void textBreaksAtNewLinesAndBetweenWordsWithinTheWidth()
	{
		menu();
		GFont font = Resources.resGFonts[Resources.GFONT_MAIN];
		PreparedText text = new PreparedText(font);
		// The limit is the width of nine 'A's, as space is as wide as 'A'; three newlines after
		// the third word give two empty lines, and the twelve-letter word stays whole on its own
		// line.
		text.prepareText("AAAA AAAA AAAA\n\n\nAAAAAAAAAAAA AA", font.stringWidth("AAAA AAAA".toCharArray()));
		// The line count is total height over line height, so the text height is expected to be a
		// whole number of lines.
		String[] lines = new String[text.getTextHeight() / font.getHeight()];
		for (int i = 0; i < lines.length; i++)
			lines[i] = text.getText(i);
		assertEquals("[AAAA AAAA, AAAA, , , AAAAAAAAAAAA, AA]", Arrays.toString(lines));
	}

	@Test
	public void fontAdvancesByGlyphWidthsAndSpacingAndDrawsEachGlyphFromItsPlace()
	{
		menu();
		GFont main = Resources.resGFonts[Resources.GFONT_MAIN];
		GFont numbers = Resources.resGFonts[Resources.GFONT_NUMBERS];
		// 21 px main font: 'A' 8 wide, the missing space as wide as 'A', 1 px between
		assertEquals(26, main.stringWidth("A A".toCharArray()));
		// 17 px numbers: '1' 4 wide after '0' 9 wide, 3 px between
		assertEquals(16, numbers.stringWidth("10".toCharArray()));

		// Reads the strip bitmap behind the numbers font by reflection; '1' sits in it at x 9..12,
		// after the 9-px '0'.
		Bitmap strip = ReflectionHelpers.getField(ReflectionHelpers.getField(numbers, "imgStrip"), "bitmap");
		Bitmap right = Bitmap.createBitmap(40, 17, Bitmap.Config.ARGB_8888);
		Bitmap centre = Bitmap.createBitmap(40, 17, Bitmap.Config.ARGB_8888);
		// At x 20, anchor 24 puts the 4-px glyph at 16..19 and anchor 80 at 18..21, as the pixel
		// checks below compare.
		numbers.drawString(new Graphics(new android.graphics.Canvas(right)), "1".toCharArray(), 20, 0, 24);
		numbers.drawString(new Graphics(new android.graphics.Canvas(centre)), "1".toCharArray(), 20, 0, 80);
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 17; y++)
			{
				assertEquals(strip.getPixel(9 + x, y), right.getPixel(16 + x, y));
				assertEquals(strip.getPixel(9 + x, y), centre.getPixel(18 + x, y));
			}
	}

	@Test
	public void bundleFindsItsEntriesByNumber()
	{
		menu();
		// A known text id gives the German string; an unknown number, and a bundle for a locale
		// folder that has no file, give null instead of throwing.
		ResourceBundle de = new ResourceBundle(X.singleton, "/lang/de/m.csr");
		assertEquals("ZURÜCK", de.getHashedString(Resources.TEXT_MAIN_BACK));
		assertNull(de.getHashedString(1));
		assertNull(new ResourceBundle(X.singleton, "/lang/xx/m.csr").getHashedString(Resources.TEXT_MAIN_BACK));
	}

	@Test
	public void rectangleHoldsItsLeftAndTopEdgesButNotItsRightAndBottom()
	{
		// The 30x40 box covers x 10..39 and y 20..59; boxes that only touch its right edge or its
		// top-left corner do not intersect it.
		Rectangle r = new Rectangle(10, 20, 30, 40);
		assertTrue(r.contains(10, 20) && r.contains(39, 59));
		assertFalse(r.contains(40, 30) || r.contains(20, 60) || r.contains(9, 30));
		assertTrue(r.intersects(new Rectangle(39, 59, 5, 5)));
		assertFalse(r.intersects(new Rectangle(40, 20, 5, 5)) || r.intersects(new Rectangle(0, 0, 10, 20)));
	}

	@Test
	public void screenSizesPickTheirGraphicsFolders()
	{
		menu();
		// Pairs are width and height; non-exact sizes map to nearby folders, e.g. 480x640 gets
		// /480x800/ and 800x1205 gets /720x1280/ as base but /800x1280/ for display.
		int[][] sizes = { { 400, 240 }, { 320, 480 }, { 360, 640 }, { 480, 640 }, { 540, 960 }, { 600, 1024 }, { 720, 1232 },
				{ 768, 1280 }, { 800, 1205 }, { 900, 1356 }, { 1080, 1848 }, { 1280, 1836 } };
		String expected = "/240x320/ /320x480/, /320x480/ /320x480/, /360x640/ /320x480/, /480x800/ /320x480/, "
				+ "/480x800/ /320x480/, /600x1024/ /320x480/, /720x1280/ /720x1280/, /720x1280/ /800x1280/, "
				+ "/720x1280/ /800x1280/, /768x1366/ /900x1356/, /1080x1920/ /1080x1920/, /1080x1920/ /1280x1920/";
		String[] dirs = new String[sizes.length];
		for (int i = 0; i < sizes.length; i++)
		{
			// The folders are static fields, so each size overwrites the last result before it is
			// read back.
			Resources.initGraphicsDirs(sizes[i][0], sizes[i][1]);
			dirs[i] = ReflectionHelpers.getStaticField(Resources.class, "graphicsBaseDir") + " "
					+ ReflectionHelpers.getStaticField(Resources.class, "graphicsDisplayDir");
		}
		assertEquals(expected, String.join(", ", dirs));
	}
}
