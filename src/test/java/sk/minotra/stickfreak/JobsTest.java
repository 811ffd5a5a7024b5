/*
 * Each test starts the app through Game at a given screen size and locale, and drives it with
 * taps, the back key and the host's clock. It then checks ScreenMain's private fields by
 * reflection, along with drawn pixels, played sounds and the saved preferences. Pages are compared
 * as screen * 10 + subScreen. Tests that count points or diamonds call seed before toRound, so
 * that each run gets the same layout.
 */
package sk.minotra.stickfreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import sk.minotra.stickfreak.graphics.GFont;
import sk.minotra.stickfreak.text.PreparedText;
import sk.minotra.stickfreak.util.Rectangle;

/**
 * One test a job of the game, played as the phone plays it.
 */
@RunWith(GameTestRunner.class)
public class JobsTest
{
	/**
	 * The file that Profile writes, read here to check what was saved, or written before a start
	 * to set up a profile.
	 */
	private static SharedPreferences saved()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences("profile", Context.MODE_PRIVATE);
	}

	/**
	 * The top line of the text that ScreenMain prepared, such as a tutorial page or a question.
	 */
	private static String firstLine(Game game)
	{
		return game.<PreparedText>get("prepText").getText(0);
	}

	@Test
	public void startShowsLogoThenSplashThenMenuWithMusic()
	{
		Game game = Game.start(320, 480, null);
		game.until(() -> game.page() == 2);
		assertEquals(0xFF66B5C4, game.draw().getPixel(2, 2));
		assertEquals(0xFFFFFFFF, game.draw().getPixel(160, 240));
		// Still page 2 after a further 2.5 s: the tap moves the app on, not this wait.
		game.waitMs(2500);
		assertEquals(2, game.page());
		game.tap(10, 10);
		game.waitMs(300);
		assertEquals(5, game.page());
		game.back();
		game.waitMs(300);
		assertEquals(10, game.page());
		// Game gives every sound a length of one second, so music still playing a minute later is
		// looping.
		game.waitMs(60000);
		assertEquals(Sounds.MUSIC_MENU, game.music());
		assertEquals(0xFFCFEFF5, game.draw().getPixel(2, 2));
		assertEquals(135, Resources.resImgs[Resources.IMG_ROCK_1].getHeight());
	}

	@Test
	public void textsFollowTheLocale()
	{
		// Slovak expects the English word. The locale is the message of each assertion, so a
		// failure names it.
		String[][] cases = { { "en", "ABOUT" }, { "de", "ÜBER" }, { "fr", "À PROPOS" }, { "it", "INFO" },
				{ "es", "ACERCA DE" }, { "pt", "SOBRE" }, { "sk", "ABOUT" } };
		for (String[] c : cases)
		{
			Game game = Game.start(320, 480, c[0]);
			game.until(() -> game.page() == 2);
			assertEquals(c[0], c[1], game.get("sAbout"));
		}
	}

	@Test
	public void stickOnTheRockScoresAndScrollsOnAndAShortOneDropsTheHero()
	{
		Game game = Game.start(320, 480, null);
		game.toMenu();
		game.seed(1);
		game.toRound();
		assertEquals(Sounds.MUSIC_GAME, game.music());
		game.cross();
		assertEquals(1, game.num("iScore"));
		// After a crossing the scene shifts back: the hero stands at its start and the new rock at
		// its set position.
		assertEquals(game.num("iHeroStartX"), game.<Rectangle>get("rectHero").x);
		assertEquals(game.num("iNewRockPositionX"), game.rect("rectRock", 1).x);
		game.miss();
		assertEquals(1, game.num("iScore"));
		assertTrue(game.sfxPlayed(Sounds.SFX_FALL));
		assertEquals(-1, game.music());
	}

	@Test
	public void perfectLandingGivesAnExtraPointAndShowsPlusOne()
	{
		Game game = Game.start(320, 480, null);
		game.toMenu();
		game.seed(1);
		game.toRound();
		for (int round = 0; ; round++)
		{
			assertTrue("no rock's bonus mark is in reach of the stick", round < 20);
			int step = game.num("iBridgeStep");
			int start = game.num("iBridgeStartX");
			// The stick grows from start in steps of step, so its first tip at or past the mark
			// rounds the gap up to whole steps. With start 100, mark 130 and step 8, (30 + 7) / 8
			// = 4 steps give a tip at 132. The rock is used only if that tip lies on the mark.
			int first = start + (game.num("iBonusX") - start + step - 1) / step * step;
			if (game.inBonus(first))
				break;
			game.cross();
		}
		int score = game.num("iScore");
		// With bonus true, stickTo lets go at the first tip at or past iBonusX, which is the tip
		// checked above.
		assertTrue(game.inBonus(game.stickTo(game.num("iBonusX"), true)));
		game.until(() -> game.num("iGameState") == 3);
		// The extra point is already counted at state 3; the crossing's own point comes only by
		// state 0.
		assertEquals(score + 1, game.num("iScore"));
		assertTrue(game.num("iScoreAnimationCounter") > 0);
		assertTrue(game.sfxPlayed(Sounds.SFX_PERFECT));
		game.until(() -> game.num("iGameState") == 0);
		assertEquals(score + 2, game.num("iScore"));
	}

	@Test
	public void hangingUnderTheStickPicksUpTheDiamondAndRunsIntoTheRock()
	{
		Game game = Game.start(320, 480, null);
		game.toMenu();
		game.seed(3);
		game.toRound();
		assertNotEquals(-1, game.<Rectangle>get("rectDiamond").x);
		game.stickTo(game.topLeft(1), false);
		// Waits until the hero's centre is past rock 0's top, so that it is walking on the stick;
		// the tap then hangs it under.
		game.until(() -> game.num("iGameState") == 3 && game.<Rectangle>get("rectHero").getCenterX() >= game.topRight(0));
		game.tap(10, 10);
		assertFalse(game.<Boolean>get("bHeroOnTop"));
		game.until(() -> game.<Boolean>get("bDiamondTemp"));
		assertTrue(game.sfxPlayed(Sounds.SFX_DIAMOND));
		// A picked-up diamond is held apart and counted only when the crossing ends.
		assertEquals(0, game.num("iDiamonds"));
		game.tap(10, 10);
		game.until(() -> game.num("iGameState") == 0);
		assertEquals(1, game.num("iDiamonds"));

		game.stickTo(game.topLeft(1), false);
		game.until(() -> game.num("iGameState") == 3 && game.<Rectangle>get("rectHero").getCenterX() >= game.topRight(0));
		game.tap(10, 10);
		// This time the hero stays under the stick and runs into rock 1, reaching state 5.
		game.until(() -> game.num("iGameState") == 5);
		assertTrue(game.<Rectangle>get("rectHero").getRight() >= game.topLeft(1));
		assertTrue(game.sfxPlayed(Sounds.SFX_CRASH_ROCK));
		game.until(() -> game.page() == 21);
		assertEquals(1, saved().getInt("diamonds", 0));
	}

	@Test
	public void firstRoundShowsTwoTutorialPagesBeforePlay()
	{
		Game game = Game.start(320, 480, null);
		game.toMenu();
		// On a fresh profile the first round opens with two tutorial pages, each closed by a tap.
		game.tap(game.rect("rectMenuItems", 0));
		assertTrue(firstLine(game).startsWith("HOLD YOUR FINGER"));
		game.tap(10, 10);
		assertTrue(firstLine(game).startsWith("TAP WHILE RUNNING"));
		game.tap(10, 10);
		assertFalse(game.<Boolean>get("bTutorial"));
		assertEquals(0, game.num("iGameState"));
		game.touch(MotionEvent.ACTION_DOWN, 10, 10);
		assertEquals(1, game.num("iGameState"));
	}

	@Test
	public void pauseByButtonOrBackKeyAndItsPage()
	{
		Game game = Game.start(320, 480, null);
		game.toMenu();
		game.toRound();
		// Back in a round opens the pause page with the menu music; back again resumes play with
		// the game music.
		game.back();
		assertEquals(22, game.page());
		assertEquals(Sounds.MUSIC_MENU, game.music());
		game.back();
		assertEquals(20, game.page());
		assertEquals(Sounds.MUSIC_GAME, game.music());
		game.tapRightButton();
		assertEquals(22, game.page());
		game.tap(game.rect("rectPauseItems", 0));
		assertFalse(Profile.bMusic);
		assertEquals(-1, game.music());
		game.tap(game.rect("rectPauseItems", 1));
		assertEquals(23, game.page());
		game.back();
		assertEquals(22, game.page());
		// On page 24 the right button leads back to the pause page and the left one to the menu.
		game.tap(game.rect("rectPauseItems", 2));
		assertEquals(24, game.page());
		game.tapRightButton();
		assertEquals(22, game.page());
		game.tap(game.rect("rectPauseItems", 2));
		game.tapLeftButton();
		assertEquals(10, game.page());
	}

	@Test
	public void resultPageCountsScoreAndBestSavesThemAndOffersRestartAndMenu()
	{
		Game game = Game.start(320, 480, null);
		game.toMenu();
		game.seed(1);
		game.toRound();
		game.cross();
		game.miss();
		// The best score is saved by the time the result page shows, before its counting ends.
		assertEquals(1, saved().getInt("bestScore", 0));
		// Back does not leave the result page while it counts.
		game.back();
		assertEquals(21, game.page());
		game.until(() -> game.num("iGameOverStep") == 3);
		// The best score the screen shows stays at the old 0 until step 5; it then shows 1, with
		// the score.
		assertEquals(0, game.num("iBestScore"));
		game.until(() -> game.num("iGameOverStep") == 5);
		assertEquals(1, game.num("iScoreShowed"));
		assertEquals(1, game.num("iBestScore"));

		game.tap(game.rect("rectGameOverItems", 0));
		assertEquals(20, game.page());
		assertEquals(0, game.num("iScore"));
		assertFalse(game.<Boolean>get("bTutorial"));
		game.miss();
		game.until(() -> game.num("iGameOverStep") == 5);
		// Once the counting ends, back leads to the menu and its music.
		game.back();
		assertEquals(10, game.page());
		assertEquals(Sounds.MUSIC_MENU, game.music());

		game.toRound();
		game.miss();
		game.until(() -> game.num("iGameOverStep") == 5);
		game.tap(game.rect("rectGameOverItems", 1));
		assertEquals(10, game.page());
	}

	@Test
	public void heroesAreSelectedAndUnlockedWithDiamonds()
	{
		// Thirty diamonds put in the saved profile before the start are loaded into the game.
		saved().edit().putInt("diamonds", 30).commit();
		Game game = Game.start(320, 480, null);
		game.toMenu();
		game.tap(game.rect("rectMenuItems", 1));
		assertEquals(14, game.page());
		game.tap(game.rect("rectCharacter", 1));
		assertEquals("UNLOCK THIS HERO?", firstLine(game));
		game.tapLeftButton();
		assertFalse(game.<Boolean>get("bUnlockHeroQuestion"));
		// Confirming costs 25 of the 30 diamonds and selects hero 1. The hero's flag, the choice
		// and the diamonds are saved at once.
		assertEquals(5, game.num("iDiamonds"));
		assertEquals(1, game.num("iSelectedHero"));
		assertTrue(saved().getBoolean("hero1", false));
		assertEquals(1, saved().getInt("selectedHero", 0));
		assertEquals(5, saved().getInt("diamonds", 0));

		game.tap(game.rect("rectCharacter", 2));
		assertEquals("NOT ENOUGH DIAMONDS!", firstLine(game));
		// With 5 diamonds hero 2 cannot be bought; a tap at the centre closes the message without
		// any change.
		game.tap(MainCanvas.WIDTH >> 1, MainCanvas.HEIGHT >> 1);
		assertFalse(game.<Boolean>get("bUnlockHeroQuestion"));
		assertFalse(Profile.bHero[2]);
		assertEquals(5, game.num("iDiamonds"));

		game.tap(game.rect("rectCharacter", 0));
		assertEquals(0, saved().getInt("selectedHero", 1));
		game.back();
		assertEquals(10, game.page());
	}

	@Test
	public void instructionsScrollByArrowsAndDragging()
	{
		Game game = Game.start(320, 480, null);
		game.toMenu();
		game.tap(game.rect("rectMenuItems", 2));
		assertEquals(11, game.page());
		int line = game.<GFont>get("fontMain").getHeight();
		// The instructions run more than two lines past the view, so both arrows have room to
		// scroll; each arrow moves the text by one line of the font.
		assertTrue(game.num("iInstructionsMaxShiftY") > 2 * line);
		game.tap(game.rect("rectArrows", 1));
		assertEquals(line, game.num("iInstructionsShiftY"));
		game.tap(game.rect("rectArrows", 0));
		assertEquals(0, game.num("iInstructionsShiftY"));
		game.touch(MotionEvent.ACTION_DOWN, 160, 240);
		game.touch(MotionEvent.ACTION_MOVE, 160, 200);
		game.frame();
		game.touch(MotionEvent.ACTION_UP, 160, 200);
		// A 40-pixel drag upwards moves the text by 40 pixels.
		assertEquals(40, game.num("iInstructionsShiftY"));
		game.back();
		assertEquals(10, game.page());
	}

	@Test
	public void aboutShowsNameAndVersion()
	{
		Game game = Game.start(320, 480, null);
		game.toMenu();
		game.tap(game.rect("rectMenuItems", 4));
		assertEquals(12, game.page());
		String[] lines = game.get("sTextPom");
		assertEquals("STICK FREAK", lines[0]);
		assertEquals("VERSION 1.0.0", lines[1]);
		game.tapRightButton();
		assertEquals(10, game.page());
	}

	@Test
	public void soundButtonSwitchesMusicAndEffectsAndSavesIt()
	{
		Game game = Game.start(320, 480, null);
		game.toMenu();
		game.tap(game.rect("rectMenuItems", 3));
		assertFalse(saved().getBoolean("music", true));
		assertEquals(-1, game.music());
		game.clearSfx();
		game.tap(game.rect("rectMenuItems", 2));
		// With the sound off, menu items play no effect; the clearSfx above makes only new plays
		// count.
		assertFalse(game.sfxPlayed(Sounds.SFX_OK));
		game.back();
		game.tap(game.rect("rectMenuItems", 3));
		assertTrue(saved().getBoolean("music", false));
		assertEquals(Sounds.MUSIC_MENU, game.music());
		assertTrue(game.sfxPlayed(Sounds.SFX_OK));
	}

	@Test
	public void quitAsksThenEndsTheApp()
	{
		Game game = Game.start(320, 480, null);
		game.toMenu();
		// Back on the menu asks before quitting: the right button cancels, the left one ends the
		// activity.
		game.back();
		assertEquals(13, game.page());
		game.tapRightButton();
		assertEquals(10, game.page());
		game.tapRightButton();
		assertEquals(13, game.page());
		assertFalse(game.finished());
		game.tapLeftButton();
		assertTrue(game.finished());
	}

	@Test
	public void progressSurvivesARestart()
	{
		saved().edit().putInt("diamonds", 30).commit();
		Game game = Game.start(320, 480, null);
		game.toMenu();
		game.tap(game.rect("rectMenuItems", 1));
		game.tap(game.rect("rectCharacter", 1));
		game.tapLeftButton();
		game.back();
		game.tap(game.rect("rectMenuItems", 3));
		game.seed(1);
		game.toRound();
		game.cross();
		game.miss();
		// Ends the activity as the system would, so that the restart reads the profile back from
		// the file.
		game.controller.pause().stop().destroy();

		Game again = Game.restart();
		again.toMenu();
		assertEquals(1, again.num("iBestScore"));
		// Five diamonds are left after unlocking hero 1, so the seeded round picked none up.
		assertEquals(5, again.num("iDiamonds"));
		assertEquals(1, again.num("iSelectedHero"));
		assertTrue(Profile.bHero[1]);
		assertFalse(Profile.bMusic);
		assertEquals(-1, again.music());
	}

	@Test
	public void everyScreenSizeLoadsItsGraphicsAndFitsItsPages()
	{
		// Each row holds the width, the height and the expected height of the rock image. 800 x
		// 480, on its side, gets the same rock as 320 x 480.
		int[][] sizes = { { 240, 320, 109 }, { 320, 480, 135 }, { 360, 640, 178 }, { 480, 800, 226 }, { 600, 1024, 251 },
				{ 720, 1280, 298 }, { 768, 1366, 313 }, { 1080, 1920, 379 }, { 800, 480, 135 } };
		for (int[] s : sizes)
		{
			Game game = Game.start(s[0], s[1], null);
			game.toMenu();
			String size = s[0] + "x" + s[1];
			assertEquals(size, s[2], Resources.resImgs[Resources.IMG_ROCK_1].getHeight());
			assertEquals(size, s[0], Resources.resImgs[Resources.IMG_BG_MENU].getWidth());
			for (int i : new int[] { 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 15, 16, 19, 24, 25, 30, 31, 36 })
				assertNotNull(size + " image " + i, Resources.resImgs[i]);
			for (int i = 1; i < Resources.TOTAL_SPRS; i++)
				assertTrue(size + " sprite " + i, i == 3 || Resources.resSprs[i] != null);
			for (String rects : new String[] { "rectMenuItems", "rectPauseItems", "rectGameOverItems", "rectCharacter", "rectArrows" })
				for (Rectangle r : game.<Rectangle[]>get(rects))
					assertTrue(size + " " + rects, r.x >= 0 && r.y >= 0 && r.getRight() <= s[0] && r.getBottom() <= s[1]);
			game.draw();
			game.tap(game.rect("rectMenuItems", 2));
			game.draw();
			game.back();
			game.toRound();
			assertTrue(size, game.topRight(1) < s[0]);
			game.draw();
		}
	}

	@Test
	public void leavingTheAppStopsTheMusicAndPausesTheRound()
	{
		Game game = Game.start(320, 480, null);
		game.until(() -> game.page() == 2);
		// Ten seconds hidden on page 2 change nothing. The loop stops while the app is hidden, and
		// showNotify restarts the frame clock, so the first update after resuming sees no long
		// gap.
		game.controller.pause();
		game.waitMs(10000);
		game.controller.resume();
		game.waitMs(200);
		assertEquals(2, game.page());
		game.toMenu();
		game.controller.pause();
		assertEquals(-1, game.music());
		game.controller.resume();
		assertEquals(Sounds.MUSIC_MENU, game.music());
		game.toRound();
		// Leaving during a round pauses it and stops the music; on return the app stays on the
		// pause page, with the menu music.
		game.controller.pause();
		assertEquals(-1, game.music());
		assertEquals(22, game.page());
		game.controller.resume();
		assertEquals(22, game.page());
		assertEquals(Sounds.MUSIC_MENU, game.music());
	}
}
