/*
 * Runs the whole game as one screen object: a two-level state machine (screen plus subScreen)
 * covers the intro, the menus and the stick-bridge game, and update, paint and the input handlers
 * each dispatch on that pair. Apart from beforeShow, nextScreen is the only method that assigns
 * the pair, and it also resets per-screen state, saves the profile on game over and rebuilds the
 * wrapped text through setTexts, so screens should be switched through it. Loading runs as
 * initGraphics, initIntro, then init, one per tick, each bracketed by bLoading so update skips
 * frames meanwhile. Inside GAME_MAIN, iGameState steps through stick growing, landing, running,
 * scrolling, falling and game over, with rectRock holding the passed, target and incoming rocks
 * that the update methods move every tick.
 */
package sk.minotra.stickfreak.screen;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.stickfreak.MainCanvas;
import sk.minotra.stickfreak.Profile;
import sk.minotra.stickfreak.Resources;
import sk.minotra.stickfreak.Sounds;
import sk.minotra.stickfreak.X;
import sk.minotra.stickfreak.fx.SoundManager;
import sk.minotra.stickfreak.graphics.GFont;
import sk.minotra.stickfreak.text.PreparedText;
import sk.minotra.stickfreak.util.Keys;
import sk.minotra.stickfreak.util.RandomNum;
import sk.minotra.stickfreak.util.Rectangle;

public class ScreenMain implements IScreen {

	/**
	 * Top-level screen id, one of the SCREEN_* values; subScreen is read against a different
	 * constant set (INTRO_*, MENU_*, GAME_*) depending on it, so the same number means different
	 * sub-screens.
	 */
	private int screen;
	private int subScreen;

	/**
	 * Countdown for the logo and splash sub-screens; nextScreen loads DELAY_TIME and update
	 * subtracts each tick's lTick, while a key or touch cuts it to 100 to skip ahead.
	 */
	private static final int DELAY_TIME = 3000;
	private int delay;

	Image imgLogoInlogic;
	Image imgLogoInlogic2;
	Image imgSplash;
	Image imgBgMenu;
	Image imgBgGame;
	Image imgBgShadow;
	Image imgBonus;
	Image imgDialogScore;
	Image imgDiamond;
	Image imgDiamondSmall;
	Image imgLock;
	Image imgBtnPlay;
	Image imgSelectorCharacter;
	Image imgShadow;

	Image[] imgHeroSmall;
	Image[] imgRock;
	Image[] imgRockBack;
	Sprite sprButtons;
	Sprite sprButtonsIntro;
	Sprite sprDialog1;
	Sprite sprDialog2;
	Sprite sprSelectionIndicator;
	Sprite sprArrows;
	Sprite[] sprHero;

	GFont fontMain;
	GFont fontNumbers;

	String sGameOver;
	String sScore;
	String sBest;
	String sPause;
	String sInstructions;
	String sAbout;
	String sCharacters;

	/**
	 * Scratch strings: the about screen uses entries 0 and 1 for name and version, and setTexts
	 * reuses entry 0 to build the instructions text before wrapping.
	 */
	String[] sTextPom;

	/**
	 * Wrapped text shared by the tutorial, quit, unlock and instructions views; whichever of
	 * setTitleCenter, setUnlockQuestion or setTexts ran last owns it, and iTextLines holds its
	 * line count, so painters rely on that call order.
	 */
	PreparedText prepText;

	Rectangle rectTitleCenter;
	Rectangle rectTitleCenterLong;
	Rectangle rectTitle;
	Rectangle rectTitleLong;
	Rectangle[] rectMenuItems;
	Rectangle[] rectPauseItems;
	Rectangle[] rectGameOverItems;
	Rectangle rectHero;
	Rectangle rectDiamond;
	Rectangle[] rectRock;
	Rectangle[] rectArrows;
	Rectangle[] rectCharacter;

	/**
	 * Set by gameOver and cleared by paintFlash after drawing one full-screen white frame.
	 */
	boolean bFlash = false;
	/**
	 * True while a loading method runs; update then skips its tick and its repaint, keyReleased is
	 * ignored and paintInstructions omits the text.
	 */
	boolean bLoading = false;
	/**
	 * Set when the hanging hero touches the diamond; addScore turns it into one diamond on a
	 * successful crossing, and it is cleared on falling or when a new rock rotates in.
	 */
	boolean bDiamondTemp = false;
	private int iScore;
	/**
	 * Score value shown in the game-over table; it stays 0 until updateGameOver reaches step 4 and
	 * counts it up to iScore.
	 */
	private int iScoreShowed;
	private int iBestScore;
	private int iDiamonds;
	/**
	 * Whether the hero runs on top of the stick or hangs below it; tap flips it and also moves
	 * rectHero.y between standing and hanging height.
	 */
	boolean bHeroOnTop = true;

	/**
	 * Horizontal wobble of the play button and overlays: iShiftX swings between plus and minus two
	 * iShiftStep, direction held in iShiftDirection.
	 */
	private int iShiftDirection;
	private int iShiftX;
	private int iShiftStep;

	/**
	 * Y of the rock tops the hero stands on, derived from the rock image height in initRocks.
	 */
	private int iGroundY;

	/**
	 * Pixels per tick: iHeroSpeed for running, iRockSpeed (twice hero speed) for scrolling the
	 * passed scene.
	 */
	private int iHeroSpeed;
	private int iHeroStartX;
	private int iRunningEndX;
	private int iHeroEndX;
	private int iRockSpeed;
	/**
	 * Speed of the incoming rock in thousandths of a pixel per tick, set by setRockSpeed2 so it
	 * arrives when the scene stops.
	 */
	private int iRockSpeed2;
	/**
	 * Carried fraction of iRockSpeed2 below 1000; each tick adds the fractional part and one extra
	 * pixel is moved when it reaches 1000.
	 */
	private int iRockSpeed2Pom;

	/**
	 * The current stick runs from start to end point; end is recomputed from angle and length, so
	 * start, angle and length are the real state.
	 */
	private int iBridgeStartX;
	private int iBridgeStartY;
	private int iBridgeEndX;
	private int iBridgeEndY;
	private int iBridgeThickness;
	private int iBridgeThicknessX;
	private int iBridgeThicknessY;
	private int iBridgeStep;
	private int iBridgeLength;
	/**
	 * Stick angle in radians as used by Math.cos and Math.sin with screen y growing downward:
	 * -1.57 is upright, 0 flat and 1.57 hanging straight down.
	 */
	private double iBridgeAngle;
	private int iBridgeAcc;
	/**
	 * Previous stick, kept flat at iBridge2Y after the scene scrolls; an end x below 0 hides it.
	 */
	private int iBridge2StartX;
	private int iBridge2EndX;
	private int iBridge2Y;

	/**
	 * Growth cap for the stick, set in initHeroAndBridge from ground height or, in landscape, the
	 * width right of the hero.
	 */
	private int iMaxBridgeLength;
	boolean bGameOver = false;
	/**
	 * Game-over reveal progress 0 to 5 and the time accumulated toward the next step.
	 */
	private int iGameOverStep = 0;
	private int iGameOverCounter = 0;
	/**
	 * Index of the touched item, reused by the main menu, pause menu and game-over buttons; on the
	 * characters screen it holds the hero index offered for unlocking.
	 */
	private int iSelectedMenuItem = 0;

	private int iAboutCenterY;
	private int iAboutWidth;
	private int iAboutHeight;

	private int iInstructionsWidth;
	private int iInstructionsHeight;
	private int iInstructionsCenterY;

	private int iGameOverTableHeight;
	private int iGameOverTableY;

	private int iCharactersWidth;
	private int iCharactersHeight;
	private int iCharactersCenterY;
	private int iCharacterSmallMaxWidth;

	private int iCharactersCellWidth;
	private int iCharactersCellHeight;

	/**
	 * While true the characters screen shows the unlock dialog over the grid and taps go to that
	 * dialog.
	 */
	boolean bUnlockHeroQuestion = false;

	/**
	 * Largest scroll offset of the instructions: wrapped text height minus the visible window;
	 * when the text fits it is at or below 0, which keeps both arrows hidden.
	 */
	private int iInstructionsMaxShiftY = 0;

	/**
	 * Index into sprHero, imgHeroSmall and HERO_PRICE of the hero in use; restored from and saved
	 * to Profile.
	 */
	private int iSelectedHero;

	/**
	 * Values for screen; the sub-screen constants below are only meaningful under their own screen
	 * value.
	 */
	final byte SCREEN_INTRO = 0;
	final byte SCREEN_MENU = 1;
	final byte SCREEN_GAME = 2;

	final byte INTRO_INIT_GRAPHICS = 0;
	final byte INTRO_INIT = 1;
	final byte INTRO_LOGO_INLOGIC = 2;
	final byte INTRO_SPLASH = 5;

	final byte MENU_MAIN = 0;
	final byte MENU_INSTRUCTIONS = 1;
	final byte MENU_ABOUT = 2;
	final byte MENU_QUIT = 3;
	final byte MENU_CHARACTERS = 4;

	final byte GAME_MAIN = 0;
	final byte GAME_OVER = 1;
	final byte GAME_PAUSE = 2;
	final byte GAME_PAUSE_INSTRUCTIONS = 3;
	final byte GAME_PAUSE_QUIT_TO_MENU = 4;

	final byte ID_MENU_PLAY = 0;
	final byte ID_MENU_CHARACTERS = 1;
	final byte ID_MENU_INSTRUCTIONS = 2;
	final byte ID_MENU_SOUND = 3;
	final byte ID_MENU_ABOUT = 4;
	final byte ID_MENU_ITEMS_TOTAL = 5;

	final byte ID_PAUSE_SOUND = 0;
	final byte ID_PAUSE_INSTRUCTIONS = 1;
	final byte ID_PAUSE_QUIT_TO_MENU = 2;
	final byte ID_PAUSE_ITEMS_TOTAL = 3;

	final byte ID_GAME_OVER_RESTART = 0;
	final byte ID_GAME_OVER_QUIT_TO_MENU = 1;
	final byte ID_GAME_OVER_ITEMS_TOTAL = 2;

	final int BG_INTRO_COLOR = 0x66B5C4;
	final int BG_COLOR = 0xB3E2D9;
	final int TABLE_BORDER_COLOR = 0x4BA1C0;

	final int MAX_HEROES = 6;
	/**
	 * Diamond cost of each hero by index; a price of 0 counts as owned in paintCharacters and the
	 * selection touch code.
	 */
	final int HERO_PRICE[] = {
			0,
			25,
			75,
			150,
			250,
			375
			};

	final byte ID_BUTTON_SOUND_OFF = 0;
	final byte ID_BUTTON_SOUND_ON = 1;
	final byte ID_BUTTON_QUIT_TO_MENU = 2;
	final byte ID_BUTTON_STATISTICS = 3;
	final byte ID_BUTTON_RESTART = 4;
	final byte ID_BUTTON_INSTRUCTIONS = 5;
	final byte ID_BUTTON_CHARACTERS = 6;
	final byte ID_BUTTON_PAUSE = 7;
	final byte ID_BUTTON_ABOUT = 8;
	final byte ID_BUTTON_CANCEL = 9;
	final byte ID_BUTTON_CONFIRM = 10;
	final byte ID_BUTTON_BACK = 11;
	final byte ID_BUTTON_QUIT = 12;

	final int HERO_FRAME_COUNTER_MAX = 5;
	final int BRIDGE_LANDING_SPEED = 1;
	final int BRIDGE_FALLING_SPEED = 20;
	final int BRIDGE_LANDING_ACC = 2;

	/**
	 * Values of iGameState; the game moves 1 to 2 on touch, 2 to 3 on release, 3 to 4 when the
	 * stick lands, 4 to 5 or 6 at the run's end and 5 back to 1 after scrolling.
	 */
	final byte GAME_STATE_1_BEFORE_BRIDGE_CONSTRUCTING = 0;
	final byte GAME_STATE_2_BRIDGE_CONSTRUCTING = 1;
	final byte GAME_STATE_3_BRIDGE_LANDING = 2;
	final byte GAME_STATE_4_HERO_RUNNING = 3;
	final byte GAME_STATE_5_VIEW_SCROLLING = 4;
	final byte GAME_STATE_6_HERO_FALLING = 5;
	final byte GAME_STATE_7_GAME_OVER = 6;

	private int iGameState = 0;
	/**
	 * Lets updateShift act only on every second call, halving the wobble speed.
	 */
	private int updateCounter = 0;

	/**
	 * Screen y bounds of the clipped instructions text window, computed in init.
	 */
	private int iTextYUp = 0;
	private int iTextYDown = 0;
	/**
	 * Scroll velocity of the instructions in pixels per tick, fed by dragging and decayed by
	 * updateInstructions.
	 */
	private int iTextShiftY = 0;
	/**
	 * Current scroll offset of the instructions, kept between 0 and iInstructionsMaxShiftY.
	 */
	private int iInstructionsShiftY = 0;

	/**
	 * Ticks left to show the "+1" under the score after a centre landing.
	 */
	private int iScoreAnimationCounter = 0;

	/**
	 * Number of wrapped lines in prepText, derived from its height divided by the font height.
	 */
	private int iTextLines = 1;

	/**
	 * Parallax layer: 10 background rocks moving at half scroll speed and 3 background tiles at a
	 * quarter, both recycled to the right when off screen.
	 */
	private int[] iBackgroundRockType;
	private int iBackgroundRockX[];
	private int iBackgroundX[];
	final int ROCK_TYPE_1 = 0;
	final int ROCK_TYPE_2 = 1;
	final int ROCK_TYPE_3 = 2;
	final int ROCK_TYPE_4 = 3;
	final int ROCK_TYPE_5 = 4;
	final int ROCK_TYPE_6 = 5;
	final int ROCK_TYPES_TOTAL = 6;

	/**
	 * Image type of each rectRock entry: 0 is the rock left behind, 1 the target rock, 2 the
	 * incoming rock.
	 */
	private int[] iRockType;
	/**
	 * Type for the next rock to enter at index 2, and the x where the rock now at index 2 stops
	 * sliding in.
	 */
	private int iNewRockType;
	private int iNewRockPositionX;

	/**
	 * Top-left of the bonus marker, centred on the target rock's standable surface by setBonusX.
	 */
	private int iBonusX;
	private int iBonusY;

	/**
	 * X of the previous diamond, left drawn while it scrolls off; -1 means none.
	 */
	private int iDiamondX2;
	private int iDiamondY;

	/**
	 * Per rock type, pixels at the left and right of the image that do not count as standable
	 * surface in the hit, tap and bonus checks.
	 */
	private int[] iRockShiftLeft;
	private int[] iRockShiftRight;

	/**
	 * Tutorial page: 0 shows the first text, 1 the second; the next touch closes it.
	 */
	private int iTutorialSite = 0;
	boolean bTutorial = true;

	/**
	 * Tick counter that flips iHeroFrame between 0 and 1 every HERO_FRAME_COUNTER_MAX ticks.
	 */
	private int iHeroFrameCounter = 0;
	private int iHeroFrame = 0;

	/**
	 * Set when the stick tip misses the target rock, so the run ends in a fall; bBonus marks a
	 * centre hit and bBridgeContructing a held touch.
	 */
	boolean bFalling = false;
	boolean bBonus = false;
	boolean bBridgeContructing = false;
	boolean bDragInstructions = false;

	/**
	 * Only allocates arrays and keeps the canvas; images, sprites and rectangles are filled later
	 * by initGraphics, init and initRocks, so nothing may be painted before loading has run.
	 */
	public ScreenMain(MainCanvas mainCanvas) {

		iRockShiftLeft = new int[ROCK_TYPES_TOTAL];
		iRockShiftRight = new int[ROCK_TYPES_TOTAL];
		iRockType = new int[3];
		imgHeroSmall = new Image[MAX_HEROES];
		imgRock = new Image[ROCK_TYPES_TOTAL];
		imgRockBack = new Image[ROCK_TYPES_TOTAL];
		sprHero = new Sprite[MAX_HEROES];
		rectRock = new Rectangle[3];
		rectArrows = new Rectangle[2];
		rectCharacter = new Rectangle[MAX_HEROES];
		sTextPom = new String[3];

		this.mainCanvas = mainCanvas;

	}

	/**
	 * Called every tick with elapsed time lTick in the same unit as DELAY_TIME; when the canvas is
	 * interrupted or a load is running, nothing advances and no repaint is requested.
	 */
	public void update(long lTick) {

		if (!mainCanvas.isInterrupted() && !bLoading) {

			switch (screen) {

			case SCREEN_INTRO:

				switch (subScreen) {

				// Loading takes one sub-screen per tick: initGraphics switches to INTRO_INIT,
				// initIntro to the logo, the delay then moves to the splash, and init finally
				// opens the main menu.
				case INTRO_INIT_GRAPHICS:
					initGraphics();
					break;

				case INTRO_INIT:
					initIntro();
					break;

				case INTRO_LOGO_INLOGIC:
					// delay may go below zero; the switch happens on the following tick.
					if (delay > 0)
						delay -= lTick;
					else
						nextScreen(SCREEN_INTRO, INTRO_SPLASH);
					break;

				case INTRO_SPLASH:
					if (delay > 0)
						delay -= lTick;
					else
						init();
					break;
				}
				break;

			case SCREEN_MENU:

				switch (subScreen) {

				// main menu
				case MENU_MAIN:
					updateShift();
					break;

				case MENU_INSTRUCTIONS:
					updateInstructions();
					break;

				}

				break;

			case SCREEN_GAME:

				switch (subScreen) {

				case GAME_MAIN:
					// While the tutorial is shown the game is frozen and touches only page through
					// it.
					if (!bTutorial) {
						// Order matters: the hero moves first, then the stick reacts to the new
						// state, then scrolling and the "+1" timer.
						updateHero();
						updateBridge();
						updateScrolling();
						updateScoreAnimation();
					}
					break;

				case GAME_OVER:
					updateGameOver(lTick);
					updateShift();
					break;

				case GAME_PAUSE:
					updateShift();
					break;

				case GAME_PAUSE_INSTRUCTIONS:
					updateInstructions();
					break;

				}

				break;

			}
			mainCanvas.repaint();

		}
	}

	/**
	 * Wobbles iShiftX every second call. Example with iShiftStep 6: 6, 12 (turns), 6, 0, -6, -12
	 * (turns), -6 and so on. With iShiftStep 0 the offset stays 0.
	 */
	public void updateShift() {

		updateCounter++;

		if (updateCounter > 1) {

			updateCounter = 0;

			if (iShiftDirection > 0) {

				iShiftX += iShiftStep;

				if (iShiftX >= iShiftStep << 1)
					iShiftDirection = -1;

			} else {

				iShiftX -= iShiftStep;

				if (iShiftX <= -(iShiftStep << 1))
					iShiftDirection = 1;

			}

		}

	}

	/**
	 * Only runs in the scrolling state: first the whole scene moves left until the hero is back at
	 * iHeroStartX, while rock 2 slides in at its own speed; then rock 2 finishes, and once both
	 * rest the rocks rotate and a new round begins.
	 */
	public void updateScrolling() {

		if (iGameState == GAME_STATE_5_VIEW_SCROLLING) {

			if (rectHero.x > iHeroStartX) {

				// Fixed-point step for rock 2. Example iRockSpeed2 2350: 2 px per tick with 350
				// carried; on the third tick the carry reaches 1050, so that tick moves 3 px and
				// 50 remains.
				int iRockSpeed2Temp = iRockSpeed2 / 1000;
				iRockSpeed2Pom += iRockSpeed2 - (iRockSpeed2Temp * 1000);
				if (iRockSpeed2Pom >= 1000) {
					iRockSpeed2Temp++;
					iRockSpeed2Pom -= 1000;
				}

				rectHero.x -= iRockSpeed;
				iBridgeStartX -= iRockSpeed;
				iBridgeEndX -= iRockSpeed;
				iBridge2StartX -= iRockSpeed;
				iBridge2EndX -= iRockSpeed;

				rectRock[0].x -= iRockSpeed;
				rectRock[1].x -= iRockSpeed;

				if (iDiamondX2 != -1)
					iDiamondX2 -= iRockSpeed;

				// Rock 2 stops exactly at iNewRockPositionX; an overshoot is undone and the
				// diamond riding on it is moved back by the same amount so it keeps its place
				// beside the rock.
				if (rectRock[2].x > iNewRockPositionX) {

					rectRock[2].x -= iRockSpeed2Temp;

					if (rectDiamond.x != -1)
						rectDiamond.x -= iRockSpeed2Temp;

					if (rectRock[2].x < iNewRockPositionX) {

						int pom = iNewRockPositionX - rectRock[2].x;
						rectRock[2].x = iNewRockPositionX;

						if (rectDiamond.x != -1)
							rectDiamond.x += pom;

					}

					// Keeps the bonus marker centred on rock 2 while it slides; rock 2 becomes the
					// target after rotation.
					setBonusX(2);

				}

				// Background rocks move at half and tiles at a quarter of iRockSpeed, giving the
				// parallax depth.
				for (int i = 0; i < iBackgroundRockType.length; i++) {
					iBackgroundRockX[i] -= iRockSpeed >> 1;
				}

				for (int i = 0; i < iBackgroundX.length; i++) {
					iBackgroundX[i] -= iRockSpeed >> 2;
				}

				// The hero overshot its start position; everything moved with it is pushed back by
				// the overshoot (background layers by the same fractions) so the hero lands
				// exactly on iHeroStartX, which the rotation test below requires.
				if (rectHero.x < iHeroStartX) {

					int pomShiftX = iHeroStartX - rectHero.x;

					rectHero.x = iHeroStartX;

					iBridgeStartX += pomShiftX;
					iBridgeEndX += pomShiftX;
					iBridge2StartX += pomShiftX;
					iBridge2EndX += pomShiftX;
					rectRock[0].x += pomShiftX;
					rectRock[1].x += pomShiftX;

					if (iDiamondX2 != -1)
						iDiamondX2 += pomShiftX;

					for (int i = 0; i < iBackgroundRockType.length; i++) {
						iBackgroundRockX[i] += pomShiftX >> 1;
					}

					for (int i = 0; i < iBackgroundX.length; i++) {
						iBackgroundX[i] += pomShiftX >> 2;
					}

				}

				// A background rock fully past the left edge is regenerated after the rightmost
				// one.
				for (int i = 0; i < iBackgroundRockType.length; i++) {
					if (iBackgroundRockX[i]
							+ imgRockBack[iBackgroundRockType[i]].getWidth() < 0) {
						generateBackgroundRock(i, false);
					}
				}

				// Tiles wrap cyclically: a tile leaving on the left goes after its predecessor,
				// tile 0 after the last tile.
				for (int i = 0; i < iBackgroundX.length; i++) {
					if (iBackgroundX[i] + imgBgGame.getWidth() < 0) {
						if (i == 0)
							iBackgroundX[i] = iBackgroundX[iBackgroundX.length - 1]
									+ imgBgGame.getWidth();
						else
							iBackgroundX[i] = iBackgroundX[i - 1]
									+ imgBgGame.getWidth();
					}
				}

			} else {

				// Hero is already home; only rock 2 still slides, using the same fixed-point step.
				if (rectRock[2].x > iNewRockPositionX) {

					int iRockSpeed2Temp = iRockSpeed2 / 1000;
					iRockSpeed2Pom += iRockSpeed2 - (iRockSpeed2Temp * 1000);
					if (iRockSpeed2Pom >= 1000) {
						iRockSpeed2Temp++;
						iRockSpeed2Pom -= 1000;
					}

					rectRock[2].x -= iRockSpeed2Temp;

					if (rectDiamond.x != -1)
						rectDiamond.x -= iRockSpeed2Temp;

					if (rectRock[2].x < iNewRockPositionX) {

						int pom = iNewRockPositionX - rectRock[2].x;
						rectRock[2].x = iNewRockPositionX;

						if (rectDiamond.x != -1)
							rectDiamond.x += pom;

					}

					setBonusX(2);

				} else if (rectHero.x == iHeroStartX
						&& rectRock[2].x == iNewRockPositionX) {

					// Both pieces are at rest, so roles rotate: values are copied into the
					// existing rectangles, and index 2 gets a new rock of iNewRockType placed just
					// past the right edge.
					rectRock[0].copyFrom(rectRock[1]);
					rectRock[1].copyFrom(rectRock[2]);

					// The y of rectRock[2] is left as copied; only x, width and height change.
					int width = imgRock[iNewRockType].getWidth();
					int height = imgRock[iNewRockType].getHeight();

					int x = MainCanvas.WIDTH;

					rectRock[2].x = x;
					rectRock[2].width = width;
					rectRock[2].height = height;

					iRockType[0] = iRockType[1];
					iRockType[1] = iRockType[2];
					iRockType[2] = iNewRockType;

					// The current stick becomes the flat previous stick; the new stick, hero end
					// point and thickness must be computed after the rotation because they read
					// rectRock[1] and rectHero.
					iBridge2StartX = iBridgeStartX;
					iBridge2EndX = iBridgeEndX;
					initBridgeStartEnd();
					setBridgeThicknessXY();
					setHeroEndX();
					bDiamondTemp = false;
					iGameState = GAME_STATE_1_BEFORE_BRIDGE_CONSTRUCTING;

				}

			}

		}

	}

	/**
	 * Animates the hero in the running and falling states; running moves it toward iRunningEndX
	 * and decides between falling and scoring when it arrives or collides.
	 */
	public void updateHero() {

		if (iGameState == GAME_STATE_4_HERO_RUNNING
				|| iGameState == GAME_STATE_6_HERO_FALLING) {

			// Two-frame walk cycle: with HERO_FRAME_COUNTER_MAX 5 the frame changes every 5 ticks.
			iHeroFrameCounter++;

			if (iHeroFrameCounter >= HERO_FRAME_COUNTER_MAX) {

				iHeroFrameCounter = 0;

				if (iHeroFrame == 0)
					iHeroFrame = 1;
				else
					iHeroFrame = 0;

			}

			if (iGameState == GAME_STATE_4_HERO_RUNNING) {

				// soundCounter is shared with stick growing; tap and landing reset it so each
				// phase starts its own step rhythm.
				if (rectHero.x < iRunningEndX) {

					soundCounter++;
					if (soundCounter >= 5) {
						soundCounter = 0;
						
						SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_STEPS]);
					}

					rectHero.x += iHeroSpeed;

					// A hanging hero falls once its right edge reaches the target rock's standable
					// left edge, i.e. it runs into the rock's side; the crash sound plays only if
					// it is still left of the standable right edge.
					if (!bHeroOnTop) {

						if (rectHero.getRight() >= rectRock[1].x
								+ iRockShiftLeft[iRockType[1]]) {
							bDiamondTemp = false;
							iBridgeAcc = 0;
							iGameState = GAME_STATE_6_HERO_FALLING;
							MainCanvas.soundManager.Stop();
							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_FALL]);
							

							if (rectHero.x <= rectRock[1].getRight()
									- iRockShiftRight[iRockType[1]])
							{
	
								SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CRASH_ROCK]);
							}
							
							return;

						} else if (rectHero.intersects(rectDiamond)) {
							
							// The diamond is taken by the hanging hero only; rectDiamond.x -1
							// hides it and bDiamondTemp pays out in addScore.
							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_DIAMOND]);
							rectDiamond.x = -1;
							bDiamondTemp = true;
						}

					} else {

						// A hero on top only falls here when it runs off the right edge; otherwise
						// it stops at iRunningEndX.
						if (rectHero.x >= MainCanvas.WIDTH) {
							bDiamondTemp = false;
							iBridgeAcc = 0;
							iGameState = GAME_STATE_6_HERO_FALLING;
							MainCanvas.soundManager.Stop();
						
							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_FALL]);
							return;
						}
					}

					// Clamping lets the arrival test above end exactly at iRunningEndX on the next
					// tick.
					if (rectHero.x > iRunningEndX)
						rectHero.x = iRunningEndX;

				} else {

					// Arrived: a missed stick (bFalling) turns into a fall; otherwise the crossing
					// scores, rock 2 gets the speed that matches the scroll time, a new diamond is
					// rolled, and scrolling starts.
					if (bFalling == true) {
						iBridgeAcc = 0;
						iGameState = GAME_STATE_6_HERO_FALLING;
						MainCanvas.soundManager.Stop();
						SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_FALL]);
						
					} else {
						addScore(true);

						setRockSpeed2();
						generateDiamond(false);

						iGameState = GAME_STATE_5_VIEW_SCROLLING;
						SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_ROCK_SHIFT]);

					}

				}

			} else if (iGameState == GAME_STATE_6_HERO_FALLING) {

				// Falls at four times the running speed until updateBridge sees it far enough
				// below the screen.
				rectHero.y += iHeroSpeed << 2;

			}

		}

	}

	/**
	 * Tick counter for repeating sounds, shared by stick stretching (every 4 ticks) and steps
	 * (every 5 ticks).
	 */
	int soundCounter;
	MainCanvas mainCanvas;

	/**
	 * Drives the stick through growing, landing and collapsing; thickness offsets are refreshed
	 * after every angle change so paintBridge matches the angle.
	 */
	public void updateBridge() {

		if (iGameState == GAME_STATE_2_BRIDGE_CONSTRUCTING) {

			// Grows by iBridgeStep while the touch is held; the last step can pass
			// iMaxBridgeLength by less than one step. Example max 500, step 11: 495 grows to 506
			// and stops.
			if ((bBridgeContructing == true) && (iBridgeLength < iMaxBridgeLength)) {

				iBridgeLength += iBridgeStep;
				iBridgeEndY -= iBridgeStep;

				soundCounter++;
				if (soundCounter >= 4) {
					soundCounter = 0;
					
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_STICK_STRETCH]);
				}
			}

		} else if (iGameState == GAME_STATE_3_BRIDGE_LANDING) {

			// Rotating toward flat; an overshoot past 0 is clamped, and the outcome is evaluated
			// on the following tick when the angle is no longer negative.
			if (iBridgeAngle < 0) {

				bridgeLanding();

				if (iBridgeAngle > 0)
					setBridgeAngle(0);

			} else {
				
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_STICK_FALL]);
 
				if (iBridgeAngle != 0)
					setBridgeAngle(0);

				// The next rock is generated at landing so its stop position and the matching rock
				// speed are ready before scrolling starts.
				generateNewRock();

				// A stick tip inside the target's standable span lets the hero run to iHeroEndX; a
				// miss lets it run to the tip, where updateHero starts the fall.
				bFalling = !checkRockHit();

				if (bFalling == false)
					iRunningEndX = iHeroEndX;
				else
					iRunningEndX = iBridgeEndX;

				// A centre hit adds one extra point at once without the counting sound and starts
				// the "+1" display; the regular point comes when the hero arrives.
				bBonus = checkBonusHit();
				if (bBonus == true) {
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_PERFECT]);
					
					addScore(false);
					initScoreAnimation();
				}

				iGameState = GAME_STATE_4_HERO_RUNNING;
				soundCounter = 0;
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_STEPS]);
			}

			setBridgeThicknessXY();

		} else if (iGameState == GAME_STATE_6_HERO_FALLING) {

			// After a fall the stick keeps turning until it hangs straight down; once the hero is
			// four heights below the screen the game ends.
			if (iBridgeAngle < 1.57) {

				bridgeLanding();

				if (iBridgeAngle > 1.57)
					setBridgeAngle(1.57);

			} else {
				if (iBridgeAngle != 1.57)
					setBridgeAngle(1.57);

				if (rectHero.y > MainCanvas.HEIGHT + (rectHero.height << 2)) {
					iGameState = GAME_STATE_7_GAME_OVER;
					gameOver();
				}

			}

			setBridgeThicknessXY();

		}

	}

	/**
	 * Advances the angle with acceleration: landing adds (1 + acc)/100 rad per tick, acc growing
	 * by 2, so after n ticks the angle has moved n*n/100; from upright it passes flat after 13
	 * ticks (1.69). Falling adds (20 + acc)/100 and passes 1.57 after 7 ticks (1.82).
	 */
	public void bridgeLanding() {

		if (iGameState == GAME_STATE_3_BRIDGE_LANDING)
			iBridgeAngle += (double) (BRIDGE_LANDING_SPEED + iBridgeAcc) / 100;
		else if (iGameState == GAME_STATE_6_HERO_FALLING)
			iBridgeAngle += (double) (BRIDGE_FALLING_SPEED + iBridgeAcc) / 100;

		iBridgeAcc += BRIDGE_LANDING_ACC;

		// End point from length and angle; with screen y downward, negative angles point the tip
		// upward.
		iBridgeEndX = (int) (iBridgeStartX + (Math.cos(iBridgeAngle) * iBridgeLength));
		iBridgeEndY = (int) (iBridgeStartY + (Math.sin(iBridgeAngle) * iBridgeLength));

	}

	/**
	 * Also resets the acceleration, so the next rotation phase starts slowly again.
	 */
	public void setBridgeAngle(double angle) {

		iBridgeAcc = 0;
		iBridgeAngle = angle;
		iBridgeEndX = (int) (iBridgeStartX + (Math.cos(iBridgeAngle) * iBridgeLength));
		iBridgeEndY = (int) (iBridgeStartY + (Math.sin(iBridgeAngle) * iBridgeLength));

	}

	/**
	 * Offsets of the stick's second edge, giving it width whatever the angle.
	 */
	public void setBridgeThicknessXY() {

		double d;

		if (iBridgeAngle < 0)
			d = -iBridgeAngle;
		else
			d = iBridgeAngle;

		// X offset is the full thickness when upright, 0 when flat and negative past flat. Example
		// thickness 8, angle -0.785: X = 4 and Y = 4.
		iBridgeThicknessX = (int) ((iBridgeAngle / -1.57) * iBridgeThickness);
		// Y offset is the full thickness when flat and falls to 0 as the stick turns upright or
		// hangs down.
		iBridgeThicknessY = (int) (((1.57 - d) / 1.57) * iBridgeThickness);

	}

	/**
	 * Prepares an upright stick of length 0 at the hero's bottom-right corner, inset by the
	 * thickness so it stands on the rock edge.
	 */
	public void initBridgeStartEnd() {

		iBridgeAngle = -1.57;
		iBridgeLength = 0;

		iBridgeStartX = rectHero.getRight() - iBridgeThickness;
		iBridgeStartY = rectHero.getBottom() - iBridgeThickness;

		iBridgeEndX = iBridgeStartX;
		iBridgeEndY = iBridgeStartY;

		// Clears the per-round flags so results from the previous stick cannot carry over.
		bBridgeContructing = false;
		bFalling = false;
		bBonus = false;

	}

	/**
	 * Adds one point; a diamond carried from this run also adds one diamond, capped at 9999. The
	 * bonus call passes false, so its point comes without the counting sounds. iScore has no cap.
	 */
	private void addScore(boolean bCounterSound) {

		iScore++;

		if (bDiamondTemp == true) {

			if (bCounterSound == true)
				
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_COUNT_DIAMOND]);

			iDiamonds++;

			if (iDiamonds > 9999)
				iDiamonds = 9999;

		}

		if (bCounterSound == true)
			
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_COUNT_SCORE]);

	}

	/**
	 * 10 ticks of "+1"; the timer only runs while the game is unpaused and past the tutorial.
	 */
	public void initScoreAnimation() {

		iScoreAnimationCounter = 10;

	}

	public void updateScoreAnimation() {

		if (iScoreAnimationCounter > 0)
			iScoreAnimationCounter--;

	}

	/**
	 * Guarded by bGameOver so it acts once per game; nextScreen to GAME_OVER also saves the best
	 * score and diamonds.
	 */
	public void gameOver() {

		if (bGameOver == false) {
			
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_HERO_CRASH]);
			

			bGameOver = true;
			bFlash = true;
			iHeroFrame = 0;
			iScoreShowed = 0;
			iGameOverStep = 0;
			iGameOverCounter = 0;
			iSelectedMenuItem = 0;
			nextScreen(SCREEN_GAME, GAME_OVER);
			
			MainCanvas.soundManager.Stop();

		}

	}

	/**
	 * Reveals the game-over table: every 300 time units iGameOverStep rises; step 2 shows the
	 * score, 3 the best, 5 the buttons. Step 4 holds until the score has counted up and the best
	 * has been refreshed.
	 */
	public void updateGameOver(long lTick) {

		if ((bGameOver == true) && (iGameOverStep < 5)) {

			if (iGameOverStep == 4) {

				// Counts up by an eighth of the score per tick, at least 1. Example iScore 20:
				// steps of 2 reach 20 in 10 ticks; iScore 5 takes 5 ticks.
				if (iScoreShowed != iScore) {

					int step = (iScore >> 3);
					if (step < 1)
						step = 1;

					iScoreShowed += step;
					if (iScoreShowed >= iScore) {
						iScoreShowed = iScore;
						iGameOverCounter = 0;
					}

					return;
				} else if (iBestScore != Profile.iBestScore) {
					iGameOverCounter += lTick;
					if (iGameOverCounter >= 500) {
						iGameOverCounter = 0;
						iBestScore = Profile.iBestScore;
					}
					return;
				}

			}

			iGameOverCounter += lTick;

			if (iGameOverCounter >= 300) {
				iGameOverCounter = 0;

				iGameOverStep++;

				if (iGameOverStep == 2)
					
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_RESULT_1]);
					
				else if (iGameOverStep == 3)
					
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_RESULT_2]);
					
				else if (iGameOverStep == 5)
					
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_RESULT_3]);
					
			}

		}

	}

	/**
	 * Order matters: initRocks sets iGroundY, iHeroStartX and the rock rectangles that
	 * initHeroAndBridge reads.
	 */
	private void initGame() {

		initRocks();
		initBackgroundRocks();
		initHeroAndBridge();

	}

	/**
	 * Places the hero on the ground at iHeroStartX and derives stick, diamond and speed values;
	 * thickness and speeds use sprHero[0] so all heroes share the same physics.
	 */
	private void initHeroAndBridge() {

		rectHero = new Rectangle(iHeroStartX, iGroundY
				- sprHero[iSelectedHero].getHeight(),
				sprHero[iSelectedHero].getWidth(),
				sprHero[iSelectedHero].getHeight());

		// Stick thickness is a sixth of the first hero's width, at least 2 px.
		iBridgeThickness = sprHero[0].getWidth() / 6;
		if (iBridgeThickness < 2)
			iBridgeThickness = 2;

		// Growth per tick is chosen by screen height so taller screens keep a similar feel.
		if (MainCanvas.HEIGHT >= 1920)
			iBridgeStep = 32;
		else if (MainCanvas.HEIGHT >= 1440)
			iBridgeStep = 27;
		else if (MainCanvas.HEIGHT >= 1366)
			iBridgeStep = 25;
		else if (MainCanvas.HEIGHT >= 1280)
			iBridgeStep = 23;
		else if (MainCanvas.HEIGHT >= 1205)
			iBridgeStep = 21;
		else if (MainCanvas.HEIGHT >= 1024)
			iBridgeStep = 18;
		else if (MainCanvas.HEIGHT >= 960)
			iBridgeStep = 17;
		else if (MainCanvas.HEIGHT >= 854)
			iBridgeStep = 16;
		else if (MainCanvas.HEIGHT >= 800)
			iBridgeStep = 15;
		else if (MainCanvas.HEIGHT >= 720)
			iBridgeStep = 14;
		else if (MainCanvas.HEIGHT >= 640)
			iBridgeStep = 13;
		else if (MainCanvas.HEIGHT >= 560)
			iBridgeStep = 12;
		else if (MainCanvas.HEIGHT >= 480)
			iBridgeStep = 11;
		else if (MainCanvas.HEIGHT >= 360)
			iBridgeStep = 10;
		else if (MainCanvas.HEIGHT >= 320)
			iBridgeStep = 9;
		else if (MainCanvas.HEIGHT >= 260)
			iBridgeStep = 8;
		else if (MainCanvas.HEIGHT >= 220)
			iBridgeStep = 7;
		else if (MainCanvas.HEIGHT >= 208)
			iBridgeStep = 6;
		else
			iBridgeStep = 5;

		initBridgeStartEnd();
		setBridgeThicknessXY();

		// -1 hides the previous stick until the first scroll creates one.
		iBridge2StartX = -1;
		iBridge2EndX = -1;
		iBridge2Y = rectHero.getBottom() - iBridgeThickness;

		// In portrait the cap is the ground height; in landscape the width to the right of the
		// hero's start.
		iMaxBridgeLength = iGroundY;

		if (MainCanvas.WIDTH > MainCanvas.HEIGHT)
			iMaxBridgeLength = MainCanvas.WIDTH - iHeroStartX;

		// Bonus marker sits at rock-top level; the diamond hangs half its height lower, where only
		// a hanging hero meets it.
		iBonusY = rectHero.getBottom();
		iDiamondY = iBonusY + (imgDiamond.getHeight() >> 1);

		rectDiamond = new Rectangle(-1,

		iDiamondY,

		imgDiamond.getWidth(),

		imgDiamond.getHeight());

		iDiamondX2 = -1;

		// rectDiamond.x is still -1 here, so the copy into iDiamondX2 leaves no previous diamond.
		generateDiamond(true);

		// Base speed is about three eighths of the hero width. Example width 64: 32 - 8 = 24, step
		// 4; on height 1920 and width 1200 it becomes 24 + 12 + 2 = 38.
		iHeroSpeed = (sprHero[0].getWidth() >> 1) - (sprHero[0].getWidth() >> 3);
		int pomHeroSpeedStep = sprHero[0].getWidth() >> 4;
		if (pomHeroSpeedStep < 1)
			pomHeroSpeedStep = 1;

		if (MainCanvas.HEIGHT >= 1920) {

			iHeroSpeed += (pomHeroSpeedStep << 1) + pomHeroSpeedStep;

			if (MainCanvas.WIDTH >= 1200)
				iHeroSpeed += pomHeroSpeedStep >> 1;

		} else if (MainCanvas.HEIGHT >= 1440) {

			iHeroSpeed += pomHeroSpeedStep;

		} else if (MainCanvas.HEIGHT >= 1366) {

			iHeroSpeed += (pomHeroSpeedStep >> 1);

		} else if (MainCanvas.HEIGHT >= 1280) {

			iHeroSpeed += pomHeroSpeedStep >> 1;
			if (MainCanvas.WIDTH >= 768)
				iHeroSpeed += pomHeroSpeedStep;

		} else if (MainCanvas.HEIGHT >= 1024) {

			if (MainCanvas.WIDTH >= 768)
				iHeroSpeed += pomHeroSpeedStep;
			else if (MainCanvas.WIDTH <= 480) {
				iHeroSpeed += pomHeroSpeedStep;
			}

		}

		// The scene scrolls back at twice the running speed; rock 2 speed stays 0 until
		// setRockSpeed2 runs.
		iRockSpeed = iHeroSpeed << 1;
		iRockSpeed2 = 0;

	}

	/**
	 * Builds the three starting rocks, their standable insets and the hero start x.
	 */
	private void initRocks() {

		// The ground sits 2.5% of the rock height below the rock image top. Example height 226:
		// shift 5, ground at HEIGHT - 221.
		int iGroundShiftY = imgRock[0].getHeight() * 5 / 200;
		iGroundY = MainCanvas.HEIGHT - imgRock[0].getHeight() + iGroundShiftY;

		int pomShiftX = 0;

		// The hero starts half its own width from the left edge.
		iHeroStartX = sprHero[0].getWidth() >> 1;

		boolean bExists = true;

		int[] REFER_LEFT;
		int[] REFER_RIGHT;

		// rock edge insets for known rock image heights
		switch (imgRock[0].getHeight()) {

		case 109:
			REFER_LEFT = new int[] { 13, 2, 7, 3, 4, 2 };
			REFER_RIGHT = new int[] { 3, 4, 5, 3, 3, 1 };
			break;

		case 135:
			REFER_LEFT = new int[] { 15, 3, 10, 5, 7, 3 };
			REFER_RIGHT = new int[] { 3, 5, 6, 5, 5, 1 };
			break;

		case 178:
			REFER_LEFT = new int[] { 19, 6, 14, 7, 7, 2 };
			REFER_RIGHT = new int[] { 4, 6, 11, 5, 5, 2 };
			break;

		case 226:
			REFER_LEFT = new int[] { 26, 4, 19, 9, 10, 4 };
			REFER_RIGHT = new int[] { 7, 9, 12, 8, 7, 2 };
			break;

		case 251:
			REFER_LEFT = new int[] { 29, 9, 22, 10, 11, 6 };
			REFER_RIGHT = new int[] { 7, 15, 15, 11, 9, 3 };
			break;

		case 298:
			REFER_LEFT = new int[] { 33, 11, 22, 10, 11, 4 };
			REFER_RIGHT = new int[] { 7, 12, 15, 8, 9, 3 };
			break;

		case 313:
			REFER_LEFT = new int[] { 37, 11, 23, 11, 13, 7 };
			REFER_RIGHT = new int[] { 10, 16, 16, 10, 9, 4 };
			break;

		case 379:
			REFER_LEFT = new int[] { 43, 10, 28, 11, 14, 6 };
			REFER_RIGHT = new int[] { 8, 15, 20, 14, 12, 5 };
			break;

		// Unknown rock height: the largest table is taken and scaled by width below.
		default:
			bExists = false;
			REFER_LEFT = new int[] { 43, 10, 28, 11, 14, 6 };
			REFER_RIGHT = new int[] { 8, 15, 20, 14, 12, 5 };
			break;

		}

		if (bExists == true) {

			for (int i = 0; i < imgRock.length; i++) {
				iRockShiftLeft[i] = REFER_LEFT[i];
				iRockShiftRight[i] = REFER_RIGHT[i];
			}

		} else {

			// scale the reference insets to the actual rock widths
			int[] REFER_WIDTH = { 224, 171, 125, 90, 67, 40 };

			// Scales each inset by actual width over the reference width. Example type 0 at width
			// 112: left 112*43/224 = 21, right 112*8/224 = 4.
			for (int i = 0; i < imgRock.length; i++) {
				iRockShiftLeft[i] = (imgRock[i].getWidth() * REFER_LEFT[i])
						/ REFER_WIDTH[i];
				iRockShiftRight[i] = (imgRock[i].getWidth() * REFER_RIGHT[i])
						/ REFER_WIDTH[i];
			}

		}

		// Types for all three slots, each different from its left neighbour.
		for (int i = 0; i < iRockType.length; i++) {
			generateRockType(i);
		}

		int width;
		int height;

		width = imgRock[iRockType[0]].getWidth();
		height = imgRock[iRockType[0]].getHeight();
		int y = MainCanvas.HEIGHT - height;
		// Rock 0 is placed so its standable right edge lines up with the hero's right edge, where
		// the first stick starts.
		int x = (0 - width) + iHeroStartX + sprHero[iSelectedHero].getWidth()
				+ iRockShiftRight[iRockType[0]];

		rectRock[0] = new Rectangle(x, y, width, height);

		// The gap before rock 1 is at least the width of ROCK_TYPE_6.
		pomShiftX = rectRock[0].x + width + imgRock[ROCK_TYPE_6].getWidth();

		width = imgRock[iRockType[1]].getWidth();
		height = imgRock[iRockType[1]].getHeight();

		// Rock 1 starts after the minimum gap at a random offset; the bound keeps its right side
		// at least one ROCK_TYPE_6 width inside the limit, which is the screen width in portrait,
		// three quarters of it when square, and WIDTH - HEIGHT/2 in landscape.
		if (MainCanvas.WIDTH < MainCanvas.HEIGHT) {

			x = pomShiftX
					+ RandomNum.getRandomUInt(MainCanvas.WIDTH
							- imgRock[iRockType[1]].getWidth() - pomShiftX
							- imgRock[ROCK_TYPE_6].getWidth());

		} else if (MainCanvas.WIDTH == MainCanvas.HEIGHT) {

			int maxWidth = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2);

			x = pomShiftX + RandomNum.getRandomUInt(maxWidth

			- imgRock[iRockType[1]].getWidth() - pomShiftX

			- imgRock[ROCK_TYPE_6].getWidth());

		} else {

			// Example 800 by 480: 400 + 160 = 560 = 800 - 240.
			int maxWidth = (MainCanvas.WIDTH >> 1)
					+ ((MainCanvas.WIDTH - MainCanvas.HEIGHT) >> 1);

			x = pomShiftX + RandomNum.getRandomUInt(maxWidth

			- imgRock[iRockType[1]].getWidth() - pomShiftX

			- imgRock[ROCK_TYPE_6].getWidth());

		}

		rectRock[1] = new Rectangle(x, y, width, height);

		width = imgRock[iRockType[2]].getWidth();
		height = imgRock[iRockType[2]].getHeight();
		// Rock 2 waits just beyond the right edge until the first scroll.
		x = MainCanvas.WIDTH;

		rectRock[2] = new Rectangle(x, y, width, height);

		// The first bonus sits on the target rock.
		setBonusX(1);

		setHeroEndX();

	}

	/**
	 * The first rock is drawn with bound 2 and the others with bound 3, so the starting rocks only
	 * use the first types; each retries until it differs from the previous slot.
	 */
	private void generateRockType(int id) {

		if (id == 0) {
			iRockType[id] = RandomNum.getRandomUInt(2);
		} else {
			iRockType[id] = RandomNum.getRandomUInt(ROCK_TYPES_TOTAL >> 1);
		}

		if (id > 0) {
			while (iRockType[id] == iRockType[id - 1])
				iRockType[id] = RandomNum
						.getRandomUInt(ROCK_TYPES_TOTAL >> 1);
		}

	}

	/**
	 * Moves the current diamond to iDiamondX2 so it keeps drawing while it scrolls off, then with
	 * one of two random outcomes places a new diamond in the gap before the target, needing at
	 * least two and a half diamond widths of space.
	 */
	private void generateDiamond(boolean bStart) {

		iDiamondX2 = rectDiamond.x;
		rectDiamond.x = -1;

		int rand = RandomNum.getRandomUInt(2);
		int x0, x1, pomX;

		if (rand == 0) {

			int spaceX = (imgDiamond.getWidth() << 1)
					+ (imgDiamond.getWidth() >> 1);

			if (bStart == true) {

				// At game start the gap is between rock 0's right edge and rock 1.
				x0 = rectRock[0].getRight();
				x1 = rectRock[1].x;

				if ((x1 - x0) > spaceX) {

					pomX = RandomNum.getRandomUInt((x1 - x0) - spaceX);
					rectDiamond.x = x1 - imgDiamond.getWidth()
							- (imgDiamond.getWidth() >> 1) - pomX;

				}

			} else {

				// Later the gap is measured at its final layout: from where rock 1's edge stops
				// after scrolling to rock 2's stop x.
				x0 = iHeroStartX + sprHero[iSelectedHero].getWidth()
						+ iRockShiftRight[iRockType[1]];
				x1 = iNewRockPositionX;

				if (x1 - x0 > spaceX) {

					pomX = RandomNum.getRandomUInt((x1 - x0) - spaceX);
					// The diamond is placed relative to rock 2's current off-screen x, so it
					// slides in with the rock and keeps at least half a diamond width of space
					// before it. Example width 20: space 50, gap 130, so the offset bound is 80.
					rectDiamond.x = rectRock[2].x - imgDiamond.getWidth()
							- (imgDiamond.getWidth() >> 1) - pomX;

				}

			}

		}

	}

	/**
	 * Centres the bonus on the standable part. Example x 100, width 200, insets 20 and 10: span
	 * 120 to 290, centre 205, minus half the bonus width.
	 */
	private void setBonusX(int id) {

		int left = rectRock[id].x + iRockShiftLeft[iRockType[id]];
		int right = rectRock[id].getRight() - iRockShiftRight[iRockType[id]];
		iBonusX = ((right - left) >> 1) + left - (imgBonus.getWidth() >> 1);

	}

	/**
	 * The hero stops with its right edge on the target rock's standable right edge.
	 */
	private void setHeroEndX() {

		iHeroEndX = rectRock[1].x + imgRock[iRockType[1]].getWidth()
				- sprHero[iSelectedHero].getWidth()
				- iRockShiftRight[iRockType[1]];

	}

	/**
	 * The stick tip must lie within the standable span, both ends included.
	 */
	private boolean checkRockHit() {

		return (iBridgeEndX >= rectRock[1].x + iRockShiftLeft[iRockType[1]])
				&& (iBridgeEndX <= rectRock[1].getRight()
						- iRockShiftRight[iRockType[1]]);

	}

	/**
	 * The tip must lie within the bonus image's width, both ends included.
	 */
	private boolean checkBonusHit() {

		return (iBridgeEndX >= iBonusX)
				&& (iBridgeEndX <= iBonusX + imgBonus.getWidth());

	}

	/**
	 * Computes where the rock already waiting at index 2 will stop, then picks the type of the
	 * rock that will enter after it.
	 */
	private void generateNewRock() {

		// This reduces to heroStartX + hero width + rock 1's right inset + ROCK_TYPE_6 width. That
		// is where rock 1's right edge will be after scrolling, plus the minimum gap.
		int pomShiftX = (0 - imgRock[iRockType[1]].getWidth())
				+ iHeroStartX + sprHero[iSelectedHero].getWidth()
				+ iRockShiftRight[iRockType[1]] + imgRock[iRockType[1]].getWidth()
				+ imgRock[ROCK_TYPE_6].getWidth();

		// The same bounds as rock 1 in initRocks, using the waiting rock's width so it fits inside
		// the limit.
		if (MainCanvas.WIDTH < MainCanvas.HEIGHT) {

			iNewRockPositionX = (pomShiftX + RandomNum
					.getRandomUInt(MainCanvas.WIDTH
							- imgRock[iRockType[2]].getWidth() - pomShiftX
							- imgRock[ROCK_TYPE_6].getWidth()));

		} else if (MainCanvas.WIDTH == MainCanvas.HEIGHT) {

			int maxWidth = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2);

			iNewRockPositionX = (pomShiftX + RandomNum.getRandomUInt(maxWidth

					- imgRock[iRockType[2]].getWidth() - pomShiftX

					- imgRock[ROCK_TYPE_6].getWidth()));

		} else {

			int maxWidth = (MainCanvas.WIDTH >> 1)
					+ ((MainCanvas.WIDTH - MainCanvas.HEIGHT) >> 1);

			iNewRockPositionX = (pomShiftX + RandomNum.getRandomUInt(maxWidth

					- imgRock[iRockType[2]].getWidth() - pomShiftX

					- imgRock[ROCK_TYPE_6].getWidth()));

		}

		// weighted choice of the next rock type
		final int LIMITS[] = new int[] { 21, 6, 11, 15, 18, 20 };

		// Lower types get wider bands of the draw: of 21 values, 6 give ROCK_TYPE_1, 5 ROCK_TYPE_2,
		// 4 ROCK_TYPE_3, 3 ROCK_TYPE_4, 2 ROCK_TYPE_5 and 1 ROCK_TYPE_6.
		int pomRand = RandomNum.getRandomUInt(LIMITS[0]);
		// Maps the draw onto cumulative bands, so each type needs the draw to fall below its own
		// limit.
		if (pomRand < LIMITS[1])
			iNewRockType = ROCK_TYPE_1;
		else if (pomRand < LIMITS[2])
			iNewRockType = ROCK_TYPE_2;
		else if (pomRand < LIMITS[3])
			iNewRockType = ROCK_TYPE_3;
		else if (pomRand < LIMITS[4])
			iNewRockType = ROCK_TYPE_4;
		else if (pomRand < LIMITS[5])
			iNewRockType = ROCK_TYPE_5;
		else
			iNewRockType = ROCK_TYPE_6;

		// Retries with an unweighted draw until the new type differs from the waiting rock, so
		// neighbouring rocks never share a type.
		while (iNewRockType == iRockType[iRockType.length - 1]) {
			iNewRockType = RandomNum.getRandomUInt(ROCK_TYPES_TOTAL);
		}

	}

	/**
	 * Gives rock 2 the speed that makes it cover its distance while the scene scrolls the hero
	 * home, so both stop together.
	 */
	private void setRockSpeed2() {

		int s0 = (rectHero.x - iHeroStartX);
		int s1 = (MainCanvas.WIDTH - iNewRockPositionX);

		int v0 = iRockSpeed;

		// Scroll time in thousandths of a tick. Example s0 300, v0 48: t0 = 6250.
		int t0 = s0 * 1000 / v0;
		// Result in thousandths of a pixel per tick, the unit iRockSpeed2 uses. Example s1 400:
		// 1e6 * 400 / 6250 = 64000, i.e. 64 px per tick.
		int v1 = 1000000 * s1 / t0;
		// At least 1 keeps rock 2 moving toward its stop.
		if (v1 < 1)
			v1 = 1;

		iRockSpeed2 = v1;
		iRockSpeed2Pom = 0;

	}

	/**
	 * Lays the background tiles edge to edge from x 0 and builds the chain of background rocks.
	 */
	private void initBackgroundRocks() {

		iBackgroundRockType = new int[10];
		iBackgroundRockX = new int[10];
		iBackgroundX = new int[3];

		for (int i = 0; i < iBackgroundRockType.length; i++) {
			generateBackgroundRock(i, true);
		}

		for (int i = 0; i < iBackgroundX.length; i++) {
			iBackgroundX[i] = imgBgGame.getWidth() * i;
		}

	}

	/**
	 * Picks a type differing from the left neighbour (for a recycled rock 0, from the last rock)
	 * and places the rock after its neighbour with a random gap.
	 */
	private void generateBackgroundRock(int id, boolean bStart) {

		iBackgroundRockType[id] = (RandomNum.getRandomUInt(ROCK_TYPES_TOTAL));

		if (id > 0) {

			while (iBackgroundRockType[id] == iBackgroundRockType[id - 1]) {
				iBackgroundRockType[id] = (RandomNum
						.getRandomUInt(ROCK_TYPES_TOTAL));
			}

		} else if ((id == 0) && (bStart == false)) {

			// Rock 0 recycled during play follows the last rock, so it must differ from that one.
			while (iBackgroundRockType[id] == iBackgroundRockType[iBackgroundRockType.length - 1]) {
				iBackgroundRockType[id] = (RandomNum
						.getRandomUInt(ROCK_TYPES_TOTAL));
			}

		}

		// The first rock at game start begins half off the left edge.
		if ((id == 0) && (bStart == true)) {
			iBackgroundRockX[id] = -(imgRockBack[iBackgroundRockType[id]]
					.getWidth() >> 1);
		} else {

			int shiftX;

			// Gap is an eighth of the shorter screen side plus a random part bounded by a
			// sixteenth. Example shorter side 480: 60 plus an offset bounded by 30.
			if (MainCanvas.WIDTH > MainCanvas.HEIGHT) {

				shiftX = ((MainCanvas.HEIGHT >> 3) + RandomNum
						.getRandomUInt(MainCanvas.HEIGHT >> 4));

			} else {

				shiftX = ((MainCanvas.WIDTH >> 3) + RandomNum
						.getRandomUInt(MainCanvas.WIDTH >> 4));

			}

			if (id == 0)
				iBackgroundRockX[id] = iBackgroundRockX[iBackgroundRockX.length - 1]
						+ imgRockBack[iBackgroundRockType[iBackgroundRockX.length - 1]]
								.getWidth() + shiftX;
			else
				iBackgroundRockX[id] = iBackgroundRockX[id - 1]
						+ imgRockBack[iBackgroundRockType[id - 1]].getWidth()
						+ shiftX;

		}

	}

	/**
	 * Draws back to front; in the game the scene is always painted and the sub-screen overlay goes
	 * on top, then the soft buttons and, last, the one-frame flash over everything.
	 */
	public void paint(Graphics g) {

		switch (screen) {

		case SCREEN_INTRO:
			paintBgIntro(g);
			switch (subScreen) {

			case INTRO_LOGO_INLOGIC:
				paintLogoInlogic(g);
				break;

			case INTRO_SPLASH:
				paintSplash(g);
				break;

			}
			break;

		case SCREEN_MENU:
			paintBg(g);
			switch (subScreen) {

			case MENU_MAIN:
				paintMainMenu(g);
				break;

			case MENU_INSTRUCTIONS:
				paintShadow(g);
				paintInstructions(g);
				break;

			case MENU_ABOUT:
				paintShadow(g);
				paintAbout(g);
				break;

			case MENU_QUIT:
				paintShadow(g);
				paintQuit(g);
				break;

			case MENU_CHARACTERS:
				paintShadow(g);
				paintCharacters(g);

				if (bUnlockHeroQuestion == true) {
					paintShadow2(g);
					paintUnlockHeroQuestion(g);
				}

				break;

			}
			break;

		case SCREEN_GAME:

			paintBg(g);
			paintBackgroundRocks(g);

			paintRocks(g);
			paintScore(g);

			paintHero(g);
			paintBridge(g);

			switch (subScreen) {

			case GAME_MAIN:
				if (bTutorial == true) {
					paintShadow(g);
					paintTutorial(g);
				}
				break;

			case GAME_OVER:
				paintShadow(g);
				paintGameOver(g);
				break;

			case GAME_PAUSE:
				paintShadow(g);
				paintPauseMenu(g);
				break;

			case GAME_PAUSE_INSTRUCTIONS:
				paintShadow(g);
				paintInstructions(g);
				break;

			case GAME_PAUSE_QUIT_TO_MENU:
				paintShadow(g);
				paintQuitToMenu(g);
				break;

			}
			break;

		}

		paintControls(g);

		paintFlash(g);

	}

	/**
	 * Painting clears the flag, so the flash lasts exactly one frame.
	 */
	public void paintFlash(Graphics g) {

		if (bFlash == true) {

			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
			bFlash = false;

		}

	}

	/**
	 * Chooses which soft buttons are visible; paintRightButton picks its own frame from the screen
	 * state.
	 */
	public void paintControls(Graphics g) {

		switch (screen) {

		case SCREEN_GAME:

			switch (subScreen) {

			case GAME_MAIN:
				if (bTutorial)
					paintLeftButton(g);

				paintRightButton(g);
				break;

			case GAME_OVER:
				break;

			case GAME_PAUSE:
				paintRightButton(g);
				break;

			case GAME_PAUSE_INSTRUCTIONS:
				paintRightButton(g);
				break;

			case GAME_PAUSE_QUIT_TO_MENU:
				paintLeftButton(g);
				paintRightButton(g);
				break;

			}
			break;

		case SCREEN_MENU:

			switch (subScreen) {

			case MENU_MAIN:
				paintRightButton(g);
				break;

			case MENU_INSTRUCTIONS:
				paintRightButton(g);
				break;

			case MENU_ABOUT:
				paintRightButton(g);
				break;

			case MENU_QUIT:
				paintLeftButton(g);
				paintRightButton(g);
				break;

			case MENU_CHARACTERS:

				// In the unlock dialog the confirm button only appears when the hero is
				// affordable; otherwise only one button is shown and any touch closes the dialog.
				if (bUnlockHeroQuestion == true) {

					if (iDiamonds >= HERO_PRICE[iSelectedMenuItem]) {

						paintLeftButton(g);
						paintRightButton(g);

					} else {

						paintLeftButton(g);

					}

				} else {

					paintRightButton(g);

				}

				break;

			}
			break;

		}

	}

	/**
	 * The left soft button is always the confirm frame at the bottom-left, with a margin that
	 * grows with resolution.
	 */
	public void paintLeftButton(Graphics g) {

		int shift = 1;

		if ((MainCanvas.WIDTH >= 1080) && (MainCanvas.HEIGHT >= 1920))
			shift = 4;
		else if ((MainCanvas.WIDTH >= 720) && (MainCanvas.HEIGHT >= 1280))
			shift = 3;
		else if ((MainCanvas.WIDTH >= 480) && (MainCanvas.HEIGHT >= 800))
			shift = 2;
		else
			shift = 1;

		sprButtons.setFrame(ID_BUTTON_CONFIRM);
		sprButtons.setPosition(shift, MainCanvas.HEIGHT
				- sprButtons.getHeight() - shift);
		sprButtons.paint(g);

	}

	public void paintRightButton(Graphics g) {

		int shift = 1;

		if ((MainCanvas.WIDTH >= 1080) && (MainCanvas.HEIGHT >= 1920))
			shift = 4;
		else if ((MainCanvas.WIDTH >= 720) && (MainCanvas.HEIGHT >= 1280))
			shift = 3;
		else if ((MainCanvas.WIDTH >= 480) && (MainCanvas.HEIGHT >= 800))
			shift = 2;
		else
			shift = 1;

		// Frame depends on context: pause in play, cancel for confirmation dialogs, quit on the
		// main menu, back elsewhere. paintControls only calls this in the unlock dialog when the
		// hero is affordable.
		switch (screen) {

		case SCREEN_GAME:

			if (subScreen == GAME_MAIN)
				sprButtons.setFrame(ID_BUTTON_PAUSE);
			else if (subScreen == GAME_PAUSE_QUIT_TO_MENU)
				sprButtons.setFrame(ID_BUTTON_CANCEL);
			else
				sprButtons.setFrame(ID_BUTTON_BACK);

			break;

		case SCREEN_MENU:

			if (subScreen == MENU_MAIN)
				sprButtons.setFrame(ID_BUTTON_QUIT);
			else if (subScreen == MENU_QUIT)
				sprButtons.setFrame(ID_BUTTON_CANCEL);
			else if (subScreen == MENU_CHARACTERS) {

				if (bUnlockHeroQuestion == false) {
					sprButtons.setFrame(ID_BUTTON_BACK);
				} else {
					if (iDiamonds >= HERO_PRICE[iSelectedMenuItem])
						sprButtons.setFrame(ID_BUTTON_CANCEL);
				}
			} else
				sprButtons.setFrame(ID_BUTTON_BACK);

			break;

		}

		sprButtons.setPosition(MainCanvas.WIDTH - sprButtons.getWidth()
				- shift, MainCanvas.HEIGHT - sprButtons.getHeight() - shift);
		sprButtons.paint(g);

	}

	public void paintBgIntro(Graphics g) {

		g.setColor(BG_INTRO_COLOR);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

	}

	public void paintLogoInlogic(Graphics g) {

		// Anchor 20 is TOP|LEFT in the lcdui Graphics anchors, so the offsets centre the image on
		// screen.
		g.drawImage(imgLogoInlogic2, (MainCanvas.WIDTH >> 1)
				- (imgLogoInlogic2.getWidth() >> 1),
				(MainCanvas.HEIGHT >> 1)
						- (imgLogoInlogic2.getHeight() >> 1), 20);

	}

	public void paintSplash(Graphics g) {

		g.drawImage(imgSplash, (MainCanvas.WIDTH >> 1)
				- (imgSplash.getWidth() >> 1),
				(MainCanvas.HEIGHT >> 1) - (imgSplash.getHeight() >> 1),
				20);

	}

	/**
	 * In the game the three tiles are drawn bottom-aligned at their scrolling x; menus draw one
	 * fixed background at the origin.
	 */
	public void paintBg(Graphics g) {

		if (screen == SCREEN_GAME) {

			for (int i = 0; i < iBackgroundX.length; i++) {

				g.drawImage(imgBgGame, iBackgroundX[i], MainCanvas.HEIGHT
						- imgBgGame.getHeight(), 20);

			}

		} else {

			g.drawImage(imgBgMenu, 0, 0, 20);

		}

	}

	public void paintTutorial(Graphics g) {

		final int centerX = MainCanvas.WIDTH >> 1;
		final int centerY = MainCanvas.HEIGHT >> 1;

		final int textHeight = fontMain.getHeight() * iTextLines;
		// The table is two text lines taller than the text, leaving a line of margin above and
		// below.
		final int totalHeight = textHeight + (fontMain.getHeight() << 1);

		int pomY = centerY - (textHeight >> 1);

		// paint table
		paintTable(g, sprDialog2, centerX, centerY, iInstructionsWidth,
				totalHeight);

		// paint text
		for (int i = 0; i < iTextLines; i++) {

			// Anchor 80 is TOP|HCENTER, so each line is centred on centerX.
			fontMain.drawString(g, prepText.getText(i).toCharArray(), centerX,
					pomY, 80);
			pomY += fontMain.getHeight();

		}

	}

	public void paintMainMenu(Graphics g) {

		// The play button is drawn from its own image and wobbles by iShiftX; the other items
		// share sprButtons, so its frame is set before each paint.
		g.drawImage(imgBtnPlay, rectMenuItems[ID_MENU_PLAY].x + iShiftX,
				rectMenuItems[ID_MENU_PLAY].y, 20);

		for (int i = ID_MENU_CHARACTERS; i < rectMenuItems.length; i++) {

			switch (i) {

			case ID_MENU_CHARACTERS:
				sprButtons.setFrame(ID_BUTTON_CHARACTERS);
				break;

			case ID_MENU_INSTRUCTIONS:
				sprButtons.setFrame(ID_BUTTON_INSTRUCTIONS);

				break;

			case ID_MENU_ABOUT:
				sprButtons.setFrame(ID_BUTTON_ABOUT);
				break;

			case ID_MENU_SOUND:

				if (Profile.bMusic == true)
					sprButtons.setFrame(ID_BUTTON_SOUND_ON);
				else
					sprButtons.setFrame(ID_BUTTON_SOUND_OFF);

				break;

			}

			sprButtons
					.setPosition(rectMenuItems[i].x, rectMenuItems[i].y);
			sprButtons.paint(g);

		}

	}

	/**
	 * Pause title in a table, then a row of buttons whose sound icon follows Profile.bMusic.
	 */
	public void paintPauseMenu(Graphics g) {

		paintTable(g, sprDialog1, MainCanvas.WIDTH >> 1,
				rectTitleCenter.getCenterY(), rectTitleCenter.width,
				rectTitleCenter.height);

		int iStringWidth = fontMain.stringWidth(sPause.toCharArray());
		fontMain.drawString(g, sPause.toCharArray(),
				(MainCanvas.WIDTH >> 1) - (iStringWidth >> 1),
				rectTitleCenter.getCenterY() - (fontMain.getHeight() >> 1),
				20);

		for (int i = 0; i < rectPauseItems.length; i++) {

			switch (i) {

			case ID_PAUSE_SOUND:

				if (Profile.bMusic == true)
					sprButtons.setFrame(ID_BUTTON_SOUND_ON);
				else
					sprButtons.setFrame(ID_BUTTON_SOUND_OFF);

				break;

			case ID_PAUSE_INSTRUCTIONS:
				sprButtons.setFrame(ID_BUTTON_INSTRUCTIONS);
				break;

			case ID_PAUSE_QUIT_TO_MENU:
				sprButtons.setFrame(ID_BUTTON_QUIT_TO_MENU);
				break;

			}

			sprButtons
					.setPosition(rectPauseItems[i].x, rectPauseItems[i].y);
			sprButtons.paint(g);

		}

	}

	/**
	 * On menus a band of BG_COLOR covers the top quarter plus 16 px first; then imgShadow is tiled
	 * over the whole screen to dim it.
	 */
	public void paintShadow(Graphics g) {

		if (screen == SCREEN_MENU) {
			g.setColor(BG_COLOR);
			g.fillRect(0, 0, MainCanvas.WIDTH,
					(MainCanvas.HEIGHT >> 2) + (1 << 4));
		}

		for (int i = 0; i < MainCanvas.WIDTH; i += imgShadow.getWidth())
			for (int j = 0; j < MainCanvas.HEIGHT; j += imgShadow.getHeight())
				g.drawImage(imgShadow, i, j, 20);

	}

	/**
	 * Tiles a second shadow layer, so the unlock dialog dims the characters screen twice.
	 */
	public void paintShadow2(Graphics g) {

		for (int i = 0; i < MainCanvas.WIDTH; i += imgShadow.getWidth())
			for (int j = 0; j < MainCanvas.HEIGHT; j += imgShadow.getHeight())
				g.drawImage(imgShadow, i, j, 20);

	}

	public void paintGameOver(Graphics g) {

		// paintButton moves this title down by one button height on game over.
		paintButton(g, rectTitle, sGameOver);

		final int centerX = MainCanvas.WIDTH >> 1;
		final int centerY = iGameOverTableY + (iGameOverTableHeight >> 1);
		// The text block is five lines: score label, score, blank, best label, best.
		final int textHeight = (fontMain.getHeight() << 2)
				+ fontMain.getHeight();

		// paint table
		paintTable(g, sprDialog2, centerX, centerY, iAboutWidth, iGameOverTableHeight);

		// paint scores

		int y = centerY - (textHeight >> 1);

		if (iGameOverStep >= 2) {

			// ---- score

			String s = sScore;

			int x = centerX - (fontMain.stringWidth(s.toCharArray()) >> 1);

			fontMain.drawString(g, s.toCharArray(), x, y, 20);

			// --- score value
			s = String.valueOf(iScoreShowed);

			x = centerX - (fontMain.stringWidth(s.toCharArray()) >> 1);

			y += fontMain.getHeight();

			fontMain.drawString(g, s.toCharArray(), x, y,
					20);

		}

		if (iGameOverStep >= 3) {

			// ---- Best

			String s = sBest;

			int x = centerX - (fontMain.stringWidth(s.toCharArray()) >> 1);

			y += fontMain.getHeight() << 1;

			fontMain.drawString(g, s.toCharArray(), x, y,
					20);

			// --- Best value
			s = String.valueOf(iBestScore);

			x = centerX - (fontMain.stringWidth(s.toCharArray()) >> 1);

			y += fontMain.getHeight();

			fontMain.drawString(g, s.toCharArray(), x, y,
					20);

		}

		// Buttons only appear at step 5, the same point where touch and back start working.
		if (iGameOverStep >= 5) {

			// paint buttons

			for (int i = 0; i < rectGameOverItems.length; i++) {

				switch (i) {

				case ID_GAME_OVER_RESTART:
					sprButtons.setFrame(ID_BUTTON_RESTART);
					break;

				case ID_GAME_OVER_QUIT_TO_MENU:
					sprButtons.setFrame(ID_BUTTON_QUIT_TO_MENU);

					break;

				}

				sprButtons.setPosition(
						rectGameOverItems[i].x,
						rectGameOverItems[i].y);
				sprButtons.paint(g);

			}
		}

	}

	public void paintInstructions(Graphics g) {

		paintButton(g, rectTitle, sInstructions);

		paintTable(g, sprDialog2, MainCanvas.WIDTH >> 1, iInstructionsCenterY,
				iInstructionsWidth, iInstructionsHeight);

		// While setTexts is rewrapping, the table is drawn without text.
		if (!bLoading)
			paintInstructionsText(g);

	}

	public void paintBackgroundRocks(Graphics g) {

		// Background rocks are pushed down by three quarters of a button height, so their lower
		// part falls below the screen; a shadow strip is laid over the bottom.
		int shiftY = sprButtons.getHeight() - (sprButtons.getHeight() >> 2);

		for (int i = 0; i < iBackgroundRockType.length; i++) {
			g.drawImage(imgRockBack[iBackgroundRockType[i]], iBackgroundRockX[i],
					MainCanvas.HEIGHT
							- imgRockBack[iBackgroundRockType[i]].getHeight()
							+ shiftY, 20);
		}

		g.drawImage(imgBgShadow, 0, MainCanvas.HEIGHT
				- imgBgShadow.getHeight(), 20);

	}

	public void paintRocks(Graphics g) {

		// draw diamond, if exists
		if (rectDiamond.x != -1) {

			// while scrolling, draw it only until it passes the centre of rock 1
			if (iGameState == GAME_STATE_5_VIEW_SCROLLING) {

				if (rectDiamond.getRight() >= rectRock[1].getCenterX()) {
					g.drawImage(imgDiamond, rectDiamond.x, rectDiamond.y,
							20);
				}

			} else {
				g.drawImage(imgDiamond, rectDiamond.x, rectDiamond.y,
						20);
			}

		}

		// draw second diamond, if exists
		if ((iDiamondX2 != -1)
				&& (iDiamondX2 + imgDiamond.getWidth() >= 0)) {
			// The previous diamond is drawn only while some part of it is on screen.
			g.drawImage(imgDiamond, iDiamondX2, iDiamondY, 20);
		}

		// draw rocks

		for (int i = 0; i < iRockType.length; i++) {
			// Rocks are drawn at their rectangles; the bonus marker always follows them.
			g.drawImage(imgRock[iRockType[i]], rectRock[i].x,
					rectRock[i].y, 20);
		}

		// draw bonus

		g.drawImage(imgBonus, iBonusX, iBonusY, 20);

	}

	public void paintBridge(Graphics g) {

		// The stick is a quadrilateral of start, start plus thickness, end and end plus thickness;
		// filling all four triangles covers it whatever order the corners take at any angle.
		int x[] = { iBridgeStartX,

		iBridgeStartX + iBridgeThicknessX,

		iBridgeEndX,

		iBridgeEndX + iBridgeThicknessX

		};

		int y[] = { iBridgeStartY,

		iBridgeStartY + iBridgeThicknessY,

		iBridgeEndY,

		iBridgeEndY + iBridgeThicknessY

		};

		g.setColor(0x000000);
		g.fillTriangle(x[0], y[0], x[1], y[1], x[2], y[2]);
		g.fillTriangle(x[0], y[0], x[1], y[1], x[3], y[3]);
		g.fillTriangle(x[0], y[0], x[2], y[2], x[3], y[3]);
		g.fillTriangle(x[1], y[1], x[2], y[2], x[3], y[3]);

		// The previous stick lies flat with a fixed thickness; an end x below 0 hides it.
		if (iBridge2EndX >= 0) {

			int x1[] = { iBridge2StartX,

			iBridge2StartX,

			iBridge2EndX,

			iBridge2EndX

			};

			int y1[] = { iBridge2Y,

			iBridge2Y + iBridgeThickness,

			iBridge2Y,

			iBridge2Y + iBridgeThickness

			};

			g.fillTriangle(x1[0], y1[0], x1[1], y1[1], x1[2], y1[2]);
			g.fillTriangle(x1[0], y1[0], x1[1], y1[1], x1[3], y1[3]);
			g.fillTriangle(x1[0], y1[0], x1[2], y1[2], x1[3], y1[3]);
			g.fillTriangle(x1[1], y1[1], x1[2], y1[2], x1[3], y1[3]);

		}

	}

	/**
	 * On top while running, the hero is raised by the stick thickness so it stands on the stick.
	 * Hanging, it is drawn with TRANS_MIRROR_ROT180, a vertical flip.
	 */
	public void paintHero(Graphics g) {

		int shiftY = 0;
		if (iGameState == GAME_STATE_4_HERO_RUNNING)
			shiftY -= iBridgeThickness;

		// The sprite is shared across screens, so its frame and transform are set on every paint.
		sprHero[iSelectedHero].setFrame(iHeroFrame);

		if (bHeroOnTop == true) {

			sprHero[iSelectedHero].setTransform(Sprite.TRANS_NONE);
			sprHero[iSelectedHero]
					.setPosition(rectHero.x, rectHero.y + shiftY);

		} else {

			sprHero[iSelectedHero].setTransform(Sprite.TRANS_MIRROR_ROT180);
			sprHero[iSelectedHero].setPosition(rectHero.x, rectHero.y);

		}

		sprHero[iSelectedHero].paint(g);

	}

	/**
	 * Applies the drag velocity to the scroll offset with clamping. While the finger is down the
	 * velocity is used once per tick; after release it decays by HEIGHT/64 per tick for a fling.
	 * Example HEIGHT 640, velocity 35: the offset grows by 35, 25, 15, 5 and then stops.
	 */
	public void updateInstructions() {

		// Negative velocity scrolls back toward the start of the text; positive velocity moves
		// further into it.
		if (iTextShiftY < 0) {

			// shift text up
			if (iInstructionsShiftY > 0) {

				iInstructionsShiftY += iTextShiftY;

				if (iInstructionsShiftY <= 0) {
					iInstructionsShiftY = 0;
					iTextShiftY = 0;
				} else {
					if (bDragInstructions == true)
						iTextShiftY = 0;
					else {
						iTextShiftY += (MainCanvas.HEIGHT >> 6);
						if (iTextShiftY > 0)
							iTextShiftY = 0;
					}
				}

			} else
				iTextShiftY = 0;

		}

		if (iTextShiftY > 0) {

			// shift text down
			if (iInstructionsShiftY < iInstructionsMaxShiftY) {

				iInstructionsShiftY += iTextShiftY;

				if (iInstructionsShiftY >= iInstructionsMaxShiftY) {
					iInstructionsShiftY = iInstructionsMaxShiftY;
					iTextShiftY = 0;
				} else {
					if (bDragInstructions == true)
						iTextShiftY = 0;
					else {
						iTextShiftY -= (MainCanvas.HEIGHT >> 6);
						if (iTextShiftY < 0)
							iTextShiftY = 0;
					}
				}

			} else
				iTextShiftY = 0;

		}

	}

	/**
	 * Hit test on the instructions table, edges excluded; it starts and ends drag scrolling.
	 */
	public boolean isPressedInstructionsText(int x, int y) {

		if (x > (MainCanvas.WIDTH >> 1) - (iInstructionsWidth >> 1)
				&& x < (MainCanvas.WIDTH >> 1) + (iInstructionsWidth >> 1)
				&& y > iInstructionsCenterY - (iInstructionsHeight >> 1)
				&& y < iInstructionsCenterY + (iInstructionsHeight >> 1)) {

			return true;

		} else {

			return false;

		}
	}

	public void paintInstructionsText(Graphics g) {

		// The top arrow shows when text is scrolled past, the bottom arrow when more remains
		// below.
		if (iInstructionsShiftY > 0) {

			sprArrows.setFrame(0);
			sprArrows.setPosition(rectArrows[0].x, rectArrows[0].y);
			sprArrows.paint(g);

		}

		if (iInstructionsShiftY < iInstructionsMaxShiftY) {

			sprArrows.setFrame(1);
			sprArrows.setPosition(rectArrows[1].x, rectArrows[1].y);
			sprArrows.paint(g);

		}

		// Clipping to the text window hides lines partly outside it; the extra test skips lines
		// reaching past the table bounds.
		g.setClip(0, iTextYUp, MainCanvas.WIDTH, iTextYDown - iTextYUp);

		for (int i = 0; i < iTextLines; i++) {

			int lineY = iTextYUp + fontMain.getHeight() * i
					- iInstructionsShiftY;

			if (lineY > iInstructionsCenterY - (iInstructionsHeight >> 1)
					&& (lineY + fontMain.getHeight()) < iInstructionsCenterY
							+ (iInstructionsHeight >> 1))

				fontMain.drawString(g, prepText.getText(i).toCharArray(),
						MainCanvas.WIDTH >> 1,

						lineY,

						80);
		}

		// Clip is reset to the full screen so later painting is not cut.
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

	}

	public void paintAbout(Graphics g) {

		paintButton(g, rectTitle, sAbout);

		paintTable(g, sprDialog2, MainCanvas.WIDTH >> 1, iAboutCenterY,
				iAboutWidth, iAboutHeight);

		// Block height is the logo plus three lines minus a quarter line; the logo goes at its top
		// and the two text lines at its bottom.
		int pomHeight = imgLogoInlogic.getHeight()
				+ (fontMain.getHeight() << 1) + fontMain.getHeight()
				- (fontMain.getHeight() >> 2);

		int pomY = iAboutCenterY - (pomHeight >> 1);

		g.drawImage(imgLogoInlogic,
				(MainCanvas.WIDTH >> 1) - (imgLogoInlogic.getWidth() >> 1),

				pomY,

				20);

		pomY = iAboutCenterY + (pomHeight >> 1) - (fontMain.getHeight() << 1);

		fontMain.drawString(g, sTextPom[0].toCharArray(),

		(MainCanvas.WIDTH >> 1) - (fontMain.stringWidth(sTextPom[0].toCharArray()) >> 1),

		pomY,

		20);

		pomY += fontMain.getHeight();

		fontMain.drawString(g, sTextPom[1].toCharArray(),

		(MainCanvas.WIDTH >> 1) - (fontMain.stringWidth(sTextPom[1].toCharArray()) >> 1),

		pomY,

		20);

	}

	/**
	 * Both dialogs show the text that setTitleCenter wrapped into prepText.
	 */
	public void paintQuit(Graphics g) {

		paintButton2(g, rectTitleCenter);

	}

	public void paintQuitToMenu(Graphics g) {

		paintButton2(g, rectTitleCenterLong);

	}

	public void paintScore(Graphics g) {

		// y ends up as the dialog's vertical centre, at half the ground height minus half the
		// dialog height; the score is centred on it and "+1" goes just below the dialog.
		int y = (iGroundY >> 1) - (imgDialogScore.getHeight() >> 1);

		g.drawImage(imgDialogScore, (MainCanvas.WIDTH >> 1)
				- (imgDialogScore.getWidth() >> 1), y
				- (imgDialogScore.getHeight() >> 1), 20);

		String s = String.valueOf(iScore);
		int x = (MainCanvas.WIDTH >> 1) - (fontMain.stringWidth(s.toCharArray()) >> 1);
		fontMain.drawString(g, s.toCharArray(), x, y
				- (fontMain.getHeight() >> 1), 20);

		if (iScoreAnimationCounter > 0) {

			s = "+1";

			x = (MainCanvas.WIDTH >> 1) - (fontMain.stringWidth(s.toCharArray()) >> 1);

			y += (imgDialogScore.getHeight() >> 1) + (fontMain.getHeight() >> 1);

			fontMain.drawString(g, s.toCharArray(), x, y, 20);

		}

		// Diamond counter in the top-right corner, moved down further when the font is taller than
		// the diamond image.
		int shiftX = imgDiamond.getWidth() >> 2;
		int y1;
		if (imgDiamond.getHeight() >= fontNumbers.getHeight())
			y1 = shiftX;
		else
			y1 = shiftX << 1;
		x = MainCanvas.WIDTH - imgDiamond.getWidth() - shiftX;
		g.drawImage(imgDiamond, x, y1, 20);

		x = x - shiftX;
		y1 = y1 + (imgDiamond.getHeight() >> 1)
				- (fontNumbers.getHeight() >> 1);
		s = String.valueOf(iDiamonds);
		// Anchor 24 is TOP|RIGHT, so the count ends just left of the diamond.
		fontNumbers.drawString(g, s.toCharArray(), x, y1,
				24);

	}

	/**
	 * Draws the title with the diamond count, then a grid of cells: the left half holds the hero
	 * image, the right half a selection mark for owned heroes or a lock and price for the rest.
	 */
	public void paintCharacters(Graphics g) {

		paintButton3(g, rectTitleLong, sCharacters, iDiamonds);

		paintTable(g, sprDialog2, MainCanvas.WIDTH >> 1, iCharactersCenterY,
				iCharactersWidth, iCharactersHeight);

		int iCenterX0;
		int iCenterX1;
		int iCenterY;

		for (int i = 0; i < rectCharacter.length; i++) {

			// Left and right quarter points of the cell, used as the centres of its two halves.
			iCenterX0 = rectCharacter[i].getCenterX() - (rectCharacter[i].width >> 2);
			iCenterX1 = rectCharacter[i].getCenterX() + (rectCharacter[i].width >> 2);
			iCenterY = rectCharacter[i].getCenterY();

			g.drawImage(imgHeroSmall[i], iCenterX0 - (imgHeroSmall[i].getWidth() >> 1),

			iCenterY - (imgHeroSmall[i].getHeight() >> 1),

			20);

			if (Profile.bHero[i] == true || HERO_PRICE[i] == 0) {

				if (i == iSelectedHero)
					sprSelectionIndicator.setFrame(0);
				else
					sprSelectionIndicator.setFrame(1);

				sprSelectionIndicator
						.setPosition(
								iCenterX1
										- (sprSelectionIndicator.getWidth() >> 1),
								iCenterY
										- (sprSelectionIndicator
												.getHeight() >> 1));

				sprSelectionIndicator.paint(g);

			} else {

				g.drawImage(imgLock, (iCharacterSmallMaxWidth >> 1) + iCenterX0,

				(imgHeroSmall[i].getHeight() >> 1) + iCenterY
						- imgLock.getHeight(),

				20);

				String s = String.valueOf(HERO_PRICE[i]);

				// Price text plus a quarter-width gap plus the small diamond, centred as one group
				// in the right half.
				int iWidth = imgDiamondSmall.getWidth() + ((imgDiamondSmall.getWidth() >> 2) + fontNumbers.stringWidth(s
						.toCharArray()));

				fontNumbers.drawString(g, s.toCharArray(), iCenterX1 - (iWidth >> 1),

				iCenterY - (fontNumbers.getHeight() >> 1),

				20);

				g.drawImage(imgDiamondSmall, (iWidth >> 1) + iCenterX1
						- imgDiamondSmall.getWidth(),

				iCenterY - (imgDiamondSmall.getHeight() >> 1),

				20);

			}

		}

		// Borders are drawn last, twice one pixel apart, over the cell contents.
		for (int i = 0; i < rectCharacter.length; i++) {

			g.setColor(TABLE_BORDER_COLOR);

			g.drawRect(rectCharacter[i].x, rectCharacter[i].y,

			rectCharacter[i].width, rectCharacter[i].height);

			g.drawRect(rectCharacter[i].x + 1, rectCharacter[i].y + 1,

			rectCharacter[i].width - 2, rectCharacter[i].height - 2);

		}

	}

	/**
	 * Dialog with the wrapped question at the top and, below a blank line, a row with the hero on
	 * the left and its price on the right; a lock is added when unaffordable.
	 */
	public void paintUnlockHeroQuestion(Graphics g) {

		final Rectangle rect = rectTitleCenterLong;
		final int iCenterY = MainCanvas.HEIGHT >> 1;

		paintTable(g, sprDialog2, rect.getCenterX(), iCenterY, rect.width, rect.height);

		final int textHeight = fontMain.getHeight() * iTextLines;

		// Content height is the hero sprite, the text lines and the blank line between them,
		// centred on the screen.
		final int completeHeight = sprHero[iSelectedMenuItem].getHeight() + textHeight
				+ fontMain.getHeight();

		int pomY = iCenterY - (completeHeight >> 1);

		for (int i = 0; i < iTextLines; i++) {

			fontMain.drawString(g, prepText.getText(i).toCharArray(), rect
					.getCenterX(), pomY, 80);

			pomY += fontMain.getHeight();

		}

		pomY += fontMain.getHeight();

		final int pomWidth = imgDiamondSmall.getWidth()
				+ ((imgDiamondSmall.getWidth() >> 2) + fontMain.stringWidth(String.valueOf(HERO_PRICE[iSelectedMenuItem])
						.toCharArray()));

		// Hero and price are centred on points an eighth of the dialog width left and right of
		// centre.
		final int x0 = rect.getCenterX() - (rect.width >> 3)
				- (sprHero[iSelectedMenuItem].getWidth() >> 1);

		final int x1 = rect.getCenterX() + (rect.width >> 3) - (pomWidth >> 1);

		sprHero[iSelectedMenuItem].setFrame(0);

		sprHero[iSelectedMenuItem].setPosition(x0, pomY);

		sprHero[iSelectedMenuItem].paint(g);

		if (iDiamonds < HERO_PRICE[iSelectedMenuItem]) {

			g.drawImage(imgLock, (sprHero[iSelectedMenuItem].getWidth() >> 1)
					+ x0 + (iCharacterSmallMaxWidth >> 1), sprHero[iSelectedMenuItem]
					.getHeight()
					+ pomY - imgLock.getHeight(), 20);

		}

		fontMain.drawString(g, String.valueOf(HERO_PRICE[iSelectedMenuItem]).toCharArray(), x1,

		(sprHero[iSelectedMenuItem].getHeight() >> 1) + pomY - (fontMain.getHeight() >> 1),

		20);

		g.drawImage(imgDiamondSmall, x1 + pomWidth - imgDiamondSmall.getWidth(),

		(sprHero[iSelectedMenuItem].getHeight() >> 1) + pomY
				- (imgDiamondSmall.getHeight() >> 1),

		20);

	}

	/**
	 * Title table with centred text, moved down by one button height on game over.
	 */
	public void paintButton(Graphics g, Rectangle rect, String s) {

		int shiftY = 0;
		if ((screen == SCREEN_GAME) && (subScreen == GAME_OVER))
			shiftY = sprButtons.getHeight();

		paintTable(g, sprDialog1, rect.getCenterX(), rect.getCenterY() + shiftY, rect.width,
				rect.height);

		fontMain.drawString(

		g,

				s.toCharArray(),

				rect.getCenterX()
						- (fontMain.stringWidth(s.toCharArray()) >> 1),

				rect.getCenterY() - (fontMain.getHeight() >> 1) + shiftY, 20);

	}

	public void paintButton2(Graphics g, Rectangle rect) {

		final int iCenterY = MainCanvas.HEIGHT >> 1;

		paintTable(g, sprDialog2, rect.getCenterX(),

		iCenterY, rect.width,

				rect.height);

		final int textHeight = fontMain.getHeight() * iTextLines;

		int pomY = iCenterY - (textHeight >> 1);

		for (int i = 0; i < iTextLines; i++) {

			fontMain.drawString(g, prepText

					.getText(i)

					.toCharArray(),

					rect.getCenterX(),

					pomY, 80);

			pomY += fontMain.getHeight();

		}

	}

	/**
	 * Title table with the text at the left and the diamond count right-aligned, with a margin of
	 * a sixteenth of its width (at least 1).
	 */
	public void paintButton3(Graphics g, Rectangle rect, String s, int iDiamonds) {

		int shiftX = rect.width >> 4;
		if (shiftX < 1)
			shiftX = 1;

		paintTable(g, sprDialog1, rect.getCenterX(), rect.getCenterY(), rect.width, rect.height);

		fontMain.drawString(g, s.toCharArray(), rect.x + shiftX,

		rect.getCenterY() - (fontMain.getHeight() >> 1),

		20);

		final int width = imgDiamondSmall.getWidth()
				+ ((imgDiamondSmall.getWidth() >> 2) + fontMain.stringWidth(String.valueOf(iDiamonds)
						.toCharArray()));

		fontMain.drawString(g, String.valueOf(iDiamonds).toCharArray(),

		rect.getRight() - shiftX - width,

		rect.getCenterY() - (fontMain.getHeight() >> 1),

		20);

		g.drawImage(imgDiamondSmall,

		rect.getRight() - shiftX - imgDiamondSmall.getWidth(),

		rect.getCenterY()

		- (imgDiamondSmall.getHeight() >> 1),

		20);

	}

	/**
	 * Draws a box of any size from a nine-frame sprite: frames 0, 2, 6 and 8 are corners, 1, 3, 5
	 * and 7 edges, 4 the fill, then a double border on top.
	 */
	public void paintTable(Graphics g, Sprite spr, int centerX, int centerY, int width, int height) {

		// The height is raised to at least two tiles so both corner rows fit.
		if (height < spr.getHeight() << 1)
			height = spr.getHeight() << 1;

		int x;
		int y;

		final int left = centerX - (width >> 1);
		final int top = centerY - (height >> 1);
		// Number of tiles between the corners; the last one is snapped flush against the far
		// corner, overlapping its neighbour. Example width 100, tile 16: 5 columns at 16, 32, 48,
		// 64 and 68, right corner at 84.
		final int countX = ((width - (spr.getWidth() << 1)) / spr.getWidth()) + 1;
		final int countY = ((height - (spr.getHeight() << 1)) / spr.getHeight()) + 1;

		x = left;
		y = top;
		spr.setFrame(0);
		spr.setPosition(x, y);
		spr.paint(g);

		for (int i = 0; i < countY; i++) {

			if (i < countY - 1) {
				y += spr.getHeight();
			} else {
				y = top + height - (spr.getHeight() << 1);
			}

			spr.setFrame(3);
			spr.setPosition(x, y);
			spr.paint(g);

		}

		y = top + height - spr.getHeight();
		spr.setFrame(6);
		spr.setPosition(x, y);
		spr.paint(g);

		for (int i = 0; i < countX; i++) {

			if (i < countX - 1) {
				x += spr.getWidth();
			} else {
				x = left + width - (spr.getWidth() << 1);
			}

			y = top;
			spr.setFrame(1);
			spr.setPosition(x, y);
			spr.paint(g);

			for (int j = 0; j < countY; j++) {

				if (j < countY - 1) {
					y += spr.getHeight();
				} else {
					y = top + height - (spr.getHeight() << 1);
				}

				spr.setFrame(4);
				spr.setPosition(x, y);
				spr.paint(g);

			}

			y = top + height - spr.getHeight();
			spr.setFrame(7);
			spr.setPosition(x, y);
			spr.paint(g);

		}

		x = left + width - spr.getWidth();
		y = top;
		spr.setFrame(2);
		spr.setPosition(x, y);
		spr.paint(g);

		for (int i = 0; i < countY; i++) {

			if (i < countY - 1) {
				y += spr.getHeight();
			} else {
				y = top + height - (spr.getHeight() << 1);
			}

			spr.setFrame(5);
			spr.setPosition(x, y);
			spr.paint(g);

		}

		y = top + height - spr.getHeight();
		spr.setFrame(8);
		spr.setPosition(x, y);
		spr.paint(g);

		g.setColor(TABLE_BORDER_COLOR);

		g.drawRect(left, top, width, height);

		g.drawRect(left + 1, top + 1, width - 2, height - 2);

	}

	/**
	 * Keys only skip the intro delay or act on the right soft key in menus and in the game.
	 */
	public void keyPressed(int keyCode) {
		
		switch (screen) {

		case SCREEN_INTRO:

			switch (subScreen) {

			case INTRO_LOGO_INLOGIC:
			case INTRO_SPLASH:
				if (delay > 100)
					delay = 100;
				break;

			}

			break;

		case SCREEN_MENU:

			if (Keys.isFKRightCode(keyCode)) {
				
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CANCEL]);

				switch (subScreen) {

				case MENU_MAIN:
					nextScreen(SCREEN_MENU, MENU_QUIT);
					break;

				case MENU_INSTRUCTIONS:
				case MENU_ABOUT:
				case MENU_QUIT:
					nextScreen(SCREEN_MENU, MENU_MAIN);
					break;
					
				// Back first closes an open unlock dialog; only a second back leaves the screen.
				case MENU_CHARACTERS:
					if (bUnlockHeroQuestion == false) {
						iSelectedMenuItem = ID_MENU_CHARACTERS;
						nextScreen(SCREEN_MENU, MENU_MAIN);
					} else {
						bUnlockHeroQuestion = false;
					}					
					break;

				}
			}
			break;

		case SCREEN_GAME:

			if (Keys.isFKRightCode(keyCode)) {

				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CANCEL]);
				
				switch (subScreen) {

				case GAME_MAIN:
					pause(true);
					break;

				// Back on game over works only once the buttons have appeared.
				case GAME_OVER:
					if (iGameOverStep >= 5) {
						iSelectedMenuItem = 0;
						nextScreen(SCREEN_MENU, MENU_MAIN);
						MainCanvas.soundManager.Stop();
						MainCanvas.soundManager
								.Play(Sounds.MUSIC_MENU, -1);
					}
					break;

				case GAME_PAUSE:
					unpause();
					break;

				case GAME_PAUSE_QUIT_TO_MENU:
				case GAME_PAUSE_INSTRUCTIONS:
					nextScreen(SCREEN_GAME, GAME_PAUSE);
					break;

				}

			}

		}

	}

	/**
	 * Scrolls one text line further into the instructions, capped at the end; it is bound to the
	 * bottom arrow.
	 */
	public void shiftTextUp() {
		if (iInstructionsShiftY < iInstructionsMaxShiftY) {
			iInstructionsShiftY += fontMain.getHeight();
			if (iInstructionsShiftY > iInstructionsMaxShiftY)
				iInstructionsShiftY = iInstructionsMaxShiftY;
			
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CLICK]);
			
		}
	}

	/**
	 * Scrolls one line back toward the start; it is bound to the top arrow.
	 */
	public void shiftTextDown() {
		if (iInstructionsShiftY > 0) {
			iInstructionsShiftY -= fontMain.getHeight();
			if (iInstructionsShiftY < 0)
				iInstructionsShiftY = 0;
			
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CLICK]);
			
		}
	}

	/**
	 * Plays the OK sound before switching off and again after switching on, so the click is heard
	 * either way; the new setting is saved at once.
	 */
	public void changeSound() {

		if (Profile.bMusic == true)
			
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_OK]);
			
		Profile.bMusic = !Profile.bMusic;
		
		Profile.save();

		if (Profile.bMusic == true) {

			MainCanvas.soundManager.SetSoundOn(true);
			
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_OK]);
			
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);

		} else {

			MainCanvas.soundManager.SetSoundOn(false);

		}

	}

	/**
	 * Does nothing after game over; with bMusic true the game music is replaced by the menu tune.
	 */
	public void pause(boolean bMusic) {

		if (bGameOver == false) {

			iSelectedMenuItem = 0;
			nextScreen(SCREEN_GAME, GAME_PAUSE);

			if (bMusic == true) {
				MainCanvas.soundManager.Stop();
				MainCanvas.soundManager.Play(Sounds.MUSIC_MENU,
						-1);
			}

		}

	}

	public void unpause() {

		nextScreen(SCREEN_GAME, GAME_MAIN);
		MainCanvas.soundManager.Stop();
		MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);

	}

	/**
	 * Only acts when no load is running, and routes one release code into keyPressed.
	 */
	public void keyReleased(int keyCode) {

		if (!bLoading && keyCode == -7) {
			keyPressed(17);
		}

	}

	/**
	 * Touch handling by screen; the soft-button tests play their sound as a side effect, so each
	 * is checked once and in a fixed order.
	 */
	public void pointerPressed(int x, int y) {

		switch (screen) {

		case SCREEN_INTRO:

			switch (subScreen) {

			case INTRO_LOGO_INLOGIC:
			case INTRO_SPLASH:
				if (delay > 100)
					delay = 100;
				break;

			}

			break;

		case SCREEN_MENU:

			switch (subScreen) {

			case MENU_MAIN:

				if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_MENU, MENU_QUIT);
				} else {

					// Only the first item containing the point acts.
					for (int i = 0; i < ID_MENU_ITEMS_TOTAL; i++) {

						if (rectMenuItems[i].contains(x, y)) {

							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_OK]);
							
							iSelectedMenuItem = i;

							switch (iSelectedMenuItem) {

							case ID_MENU_PLAY:
								play();
								break;

							case ID_MENU_INSTRUCTIONS:
								nextScreen(SCREEN_MENU, MENU_INSTRUCTIONS);
								break;

							case ID_MENU_ABOUT:
								nextScreen(SCREEN_MENU, MENU_ABOUT);
								break;
								
							case ID_MENU_SOUND:
								changeSound();
								break;	
						
							case ID_MENU_CHARACTERS:
								nextScreen(SCREEN_MENU, MENU_CHARACTERS);
								break;							

							}

							break;
						}

					}

				}
				break;

			case MENU_INSTRUCTIONS:

				if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_MENU, MENU_MAIN);
				} else {

					if (rectArrows[0].contains(x, y)) {
						shiftTextDown();
					} else if (rectArrows[1].contains(x, y)) {
						shiftTextUp();
					} else {
						if (isPressedInstructionsText(x, y) == true) {
							bDragInstructions = true;
						}
					}

				}
				break;

			case MENU_ABOUT:

				if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_MENU, MENU_MAIN);
				}

				break;

			case MENU_QUIT:

				if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_MENU, MENU_MAIN);
				} else if (isLeftButtonPressed(x, y)) {
					quit();
				}
				break;

			case MENU_CHARACTERS:

				if (bUnlockHeroQuestion == false) {

					if (isRightButtonPressed(x, y)) {
						iSelectedMenuItem = ID_MENU_CHARACTERS;
						nextScreen(SCREEN_MENU, MENU_MAIN);
					} else {

						for (int i = 0; i < rectCharacter.length; i++) {

							if (rectCharacter[i].contains(x, y)) {

								// Owned or free heroes become the selected hero and are saved;
								// locked ones open the unlock dialog for that index.
								if (Profile.bHero[i] == true || HERO_PRICE[i] == 0) {
									
									if (iSelectedHero != i) {
										
										SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CLICK]);
										
										iSelectedHero = i;										
										Profile.iSelectedHero = iSelectedHero;
										Profile.save();
									}

								} else {
								
									SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CLICK]);
									
									iSelectedMenuItem = i;
									unlockHeroQuestion();
									
								}

								break;
							}

						}

					}

				} else {

					// With enough diamonds the dialog waits for cancel or confirm; without, any
					// touch closes it.
					if (iDiamonds >= HERO_PRICE[iSelectedMenuItem]) {

						if (isRightButtonPressed(x, y)) {
							bUnlockHeroQuestion = false;
						} else if (isLeftButtonPressed(x, y)) {
							unlockHero(iSelectedMenuItem);
						}

					} else {
						
						SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_OK]);
						
						bUnlockHeroQuestion = false;
					}

				}

				break;

			}

			break;

		case SCREEN_GAME:

			switch (subScreen) {

			case GAME_MAIN:

				// The tutorial takes two touches: the first loads the second text, the second
				// closes it and starts play.
				if (isRightButtonPressed(x, y)) {

					pause(true);

				} else if (bTutorial == true) {
					
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CLICK]);
					
					if (iTutorialSite == 0) {
						iTutorialSite = 1;
						setTitleCenter(Resources.resTexts[Resources.TEXT_MAIN]
								.getHashedString(Resources.TEXT_MAIN_TUTORIAL_TEXT_TOUCH_2), true);
					} else {
						bTutorial = false;
					}

				} else {
					tap();
				}

				break;

			case GAME_OVER:

				if (iGameOverStep >= 5) {

					for (int i = 0; i < ID_GAME_OVER_ITEMS_TOTAL; i++) {

						if (rectGameOverItems[i].contains(x, y)) {

							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_OK]);
							
							iSelectedMenuItem = i;

							switch (iSelectedMenuItem) {

							case ID_GAME_OVER_RESTART:
								play();
								break;

							case ID_GAME_OVER_QUIT_TO_MENU:
								iSelectedMenuItem = 0;
								nextScreen(SCREEN_MENU, MENU_MAIN);
								MainCanvas.soundManager.Stop();
								MainCanvas.soundManager
										.Play(Sounds.MUSIC_MENU, -1);
								break;

							}

							break;
						}

					}

				}

				break;

			case GAME_PAUSE:

				if (isRightButtonPressed(x, y)) {

					unpause();

				} else {

					for (int i = 0; i < ID_PAUSE_ITEMS_TOTAL; i++) {

						if (rectPauseItems[i].contains(x, y)) {

							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_OK]);
							
							iSelectedMenuItem = i;

							switch (iSelectedMenuItem) {

							case ID_PAUSE_SOUND:
								changeSound();
								break;

							case ID_PAUSE_INSTRUCTIONS:
								nextScreen(SCREEN_GAME, GAME_PAUSE_INSTRUCTIONS);
								break;

							case ID_PAUSE_QUIT_TO_MENU:
								nextScreen(SCREEN_GAME, GAME_PAUSE_QUIT_TO_MENU);
								break;

							}

							break;
						}

					}

				}

				break;

			case GAME_PAUSE_INSTRUCTIONS:

				if (isRightButtonPressed(x, y)) {

					nextScreen(SCREEN_GAME, GAME_PAUSE);

				} else {

					if (rectArrows[0].contains(x, y)) {
						shiftTextDown();
					} else if (rectArrows[1].contains(x, y)) {
						shiftTextUp();
					} else {
						if (isPressedInstructionsText(x, y) == true) {
							bDragInstructions = true;
						}
					}

				}

				break;

			case GAME_PAUSE_QUIT_TO_MENU:

				if (isRightButtonPressed(x, y)) {

					nextScreen(SCREEN_GAME, GAME_PAUSE);

				} else if (isLeftButtonPressed(x, y)) {

					iSelectedMenuItem = 0;
					nextScreen(SCREEN_MENU, MENU_MAIN);

				}

				break;

			}
			break;

		}

	}

	/**
	 * Touch in play: it starts growing the stick before construction, and flips the hero during
	 * the run when checkTap allows; other states ignore it.
	 */
	public void tap() {

		switch (iGameState) {

		// Reset end point so a stick begins at zero length even if the previous end was left
		// elsewhere.
		case GAME_STATE_1_BEFORE_BRIDGE_CONSTRUCTING:

			if (iBridgeEndX != iBridgeStartX)
				iBridgeEndX = iBridgeStartX;
			if (iBridgeEndY != iBridgeStartY)
				iBridgeEndY = iBridgeStartY;

			bBridgeContructing = true;
			iGameState = GAME_STATE_2_BRIDGE_CONSTRUCTING;
			soundCounter = 0;
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_STICK_STRETCH]);
			break;

		case GAME_STATE_4_HERO_RUNNING:
			if (checkTap()) {
				bHeroOnTop = !bHeroOnTop;
				if (bHeroOnTop == true) {
					// On top the sprite stands on the ground; hanging, its top is at the ground
					// line.
					rectHero.y = iGroundY - sprHero[iSelectedHero].getHeight();
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_HERO_UP]);
				} else {
					rectHero.y = iGroundY;
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_HERO_DOWN]);
				}
			}
			break;

		default:
			break;

		}

	}

	/**
	 * Flipping is allowed only once the hero's centre has passed rock 0's standable edge; hanging
	 * it can always flip up, but it cannot flip down while its centre is over the target's
	 * standable span.
	 */
	private boolean checkTap() {

		if (bGameOver == false
				&& rectHero.getCenterX() >= rectRock[0].getRight()
						- iRockShiftRight[iRockType[0]]
				&& (bHeroOnTop == false
						|| rectHero.getCenterX() < rectRock[1].x
								+ iRockShiftLeft[iRockType[1]] 
						|| rectHero.getCenterX() > rectRock[1].getRight()
								- iRockShiftRight[iRockType[1]])) {
			return true;
		} else {
			return false;
		}

	}

	public void quit() {
		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_OK]);
		X.quitApp();
	}

	/**
	 * Hit zone is the button plus a quarter of its size, reaching the left and bottom edges.
	 */
	public boolean isLeftButtonPressed(int x, int y) {

		if ((x <= sprButtons.getWidth() + (sprButtons.getWidth() >> 2))
				&& (y >= MainCanvas.HEIGHT - sprButtons.getHeight()
						- (sprButtons.getHeight() >> 2))) {
			
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_OK]);
			return true;
			
		} else {
			return false;
		}

	}

	/**
	 * Same zone at the bottom-right; a hit plays the cancel sound.
	 */
	public boolean isRightButtonPressed(int x, int y) {

		if ((x >= MainCanvas.WIDTH - sprButtons.getWidth()
				- (sprButtons.getWidth() >> 2))
				&& (y >= MainCanvas.HEIGHT - sprButtons.getHeight()
						- (sprButtons.getHeight() >> 2))) {
			
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CANCEL]);
			return true;
			
		} else {
			return false;
		}

	}

	/**
	 * Adds the finger travel since the last pointer y to the scroll velocity, updating that shared
	 * y; dragging off the table ends the drag.
	 */
	public void pointerDragged(int x, int y) {

		if ((screen == SCREEN_MENU
				&& subScreen == MENU_INSTRUCTIONS) || (screen == SCREEN_GAME
				&& subScreen == GAME_PAUSE_INSTRUCTIONS)) {

			if (bDragInstructions == true) {

				if (isPressedInstructionsText(x, y) == false) {
					bDragInstructions = false;
				}

				iTextShiftY += MainCanvas.lastPointerPressedY - y;
				MainCanvas.lastPointerPressedY = y;

			}

		}

	}

	/**
	 * Releasing during growth stops the stick and starts its landing with no acceleration.
	 */
	public void pointerReleased(int x, int y) {

		if ((screen == SCREEN_MENU
				&& subScreen == MENU_INSTRUCTIONS) || (screen == SCREEN_GAME
				&& subScreen == GAME_PAUSE_INSTRUCTIONS)) {

			if (bDragInstructions == true) {
				bDragInstructions = false;
			}

		} else if (screen == SCREEN_GAME && subScreen == GAME_MAIN) {

			if (iGameState == GAME_STATE_2_BRIDGE_CONSTRUCTING) {
				bBridgeContructing = false;
				iBridgeAcc = 0;
				iGameState = GAME_STATE_3_BRIDGE_LANDING;
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_FALL]);
			}

		}

	}

	public void afterHide() {

		MainCanvas.soundManager.Stop();
		
	}

	/**
	 * Reloads the profile and restarts at graphics loading, so the whole intro and init run again.
	 */
	public void beforeShow() {

		new Profile();
		Profile.load();
		screen = SCREEN_INTRO;
		subScreen = INTRO_INIT_GRAPHICS;

	}

	/**
	 * Mid-game the play is paused automatically; all sound is stopped.
	 */
	public void beforeInteruption() {

		MainCanvas.soundManager.Stop();	

		if (screen != SCREEN_INTRO) {

			if (screen == SCREEN_GAME && subScreen == GAME_MAIN
					&& bGameOver == false) {

				iSelectedMenuItem = 0;
				nextScreen(SCREEN_GAME, GAME_PAUSE);

			}

			MainCanvas.soundManager.Stop();	

		}

	}

	/**
	 * Game music resumes only in active play; the game-over screen stays silent and every other
	 * screen gets the menu music.
	 */
	public void afterInteruption() {

		MainCanvas.soundManager.Stop();	

		if (screen != SCREEN_INTRO) {

			if (screen == SCREEN_GAME && (subScreen == GAME_MAIN || subScreen == GAME_OVER)) {

				if (subScreen == GAME_MAIN)
					
					MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
					
			} else {

				MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
				
			}

		}

	}

	/**
	 * Returns the first two letters of the locale property when it starts with one of six
	 * supported codes, otherwise "en".
	 */
	private String getLangCode() {
		// default language code
		String strDefaultLanguage = MIDlet.DEFAULT_MIDLET
				.getAppProperty("locale");

		boolean bSupported = false;
		bSupported |= strDefaultLanguage.startsWith("en");
		bSupported |= strDefaultLanguage.startsWith("de");
		bSupported |= strDefaultLanguage.startsWith("fr");
		bSupported |= strDefaultLanguage.startsWith("it");
		bSupported |= strDefaultLanguage.startsWith("es");
		bSupported |= strDefaultLanguage.startsWith("pt");

		// first two letters
		return bSupported ? strDefaultLanguage.substring(0, 2) : "en";
	}

	public void initGraphics() {

		bLoading = true;

		Resources.initLangDirs(getLangCode());

		Resources.loadText(Resources.TEXT_MAIN);

		Resources
				.loadGFonts(new int[] { Resources.GFONT_MAIN, Resources.GFONT_NUMBERS });
		fontMain = Resources.resGFonts[Resources.GFONT_MAIN];
		fontNumbers = Resources.resGFonts[Resources.GFONT_NUMBERS];

		// This batch loads with ARGB_8888, and the config goes back to ARGB_4444 afterward.
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		Resources.loadImages(new int[] {
				Resources.IMG_SPLASH, Resources.IMG_LOGO_INLOGIC, Resources.IMG_BG_MENU,
				Resources.IMG_BG_GAME, Resources.IMG_LOGO_INLOGIC_2, Resources.IMG_BONUS,
				Resources.IMG_DIALOG_SCORE, Resources.IMG_DIAMOND, Resources.IMG_DIAMOND_SMALL,
				Resources.IMG_LOCK, Resources.IMG_BTN_PLAY, Resources.IMG_SELECTOR_CHARACTER,
				Resources.IMG_SHADOW, Resources.IMG_HERO_1_SMALL, Resources.IMG_HERO_2_SMALL,
				Resources.IMG_HERO_3_SMALL, Resources.IMG_HERO_4_SMALL, Resources.IMG_HERO_5_SMALL,
				Resources.IMG_HERO_6_SMALL, Resources.IMG_ROCK_1, Resources.IMG_ROCK_2,
				Resources.IMG_ROCK_3, Resources.IMG_ROCK_4, Resources.IMG_ROCK_5, Resources.IMG_ROCK_6,
				Resources.IMG_ROCK_BACK_1, Resources.IMG_ROCK_BACK_2, Resources.IMG_ROCK_BACK_3,
				Resources.IMG_ROCK_BACK_4, Resources.IMG_ROCK_BACK_5, Resources.IMG_ROCK_BACK_6,
				Resources.IMG_BG_GAME_SHADOW });
		Image.setImageConfig(Bitmap.Config.ARGB_4444);

		imgSplash = Resources.resImgs[Resources.IMG_SPLASH];
		imgLogoInlogic = Resources.resImgs[Resources.IMG_LOGO_INLOGIC];
		imgLogoInlogic2 = Resources.resImgs[Resources.IMG_LOGO_INLOGIC_2];

		imgBgMenu = Resources.resImgs[Resources.IMG_BG_MENU];
		imgBgGame = Resources.resImgs[Resources.IMG_BG_GAME];
		imgBgShadow = Resources.resImgs[Resources.IMG_BG_GAME_SHADOW];

		imgBonus = Resources.resImgs[Resources.IMG_BONUS];
		imgDialogScore = Resources.resImgs[Resources.IMG_DIALOG_SCORE];
		imgDiamond = Resources.resImgs[Resources.IMG_DIAMOND];
		imgDiamondSmall = Resources.resImgs[Resources.IMG_DIAMOND_SMALL];
		imgLock = Resources.resImgs[Resources.IMG_LOCK];
		imgBtnPlay = Resources.resImgs[Resources.IMG_BTN_PLAY];

		imgSelectorCharacter = Resources.resImgs[Resources.IMG_SELECTOR_CHARACTER];
		imgShadow = Resources.resImgs[Resources.IMG_SHADOW];

		imgHeroSmall = new Image[] {

		Resources.resImgs[Resources.IMG_HERO_1_SMALL],

		Resources.resImgs[Resources.IMG_HERO_2_SMALL],

		Resources.resImgs[Resources.IMG_HERO_3_SMALL],

		Resources.resImgs[Resources.IMG_HERO_4_SMALL],

		Resources.resImgs[Resources.IMG_HERO_5_SMALL],

		Resources.resImgs[Resources.IMG_HERO_6_SMALL]

		};

		imgRock = new Image[] {

		Resources.resImgs[Resources.IMG_ROCK_1],
				Resources.resImgs[Resources.IMG_ROCK_2],
				Resources.resImgs[Resources.IMG_ROCK_3],
				Resources.resImgs[Resources.IMG_ROCK_4],
				Resources.resImgs[Resources.IMG_ROCK_5],
				Resources.resImgs[Resources.IMG_ROCK_6] };

		imgRockBack = new Image[] {

				Resources.resImgs[Resources.IMG_ROCK_BACK_1],
				Resources.resImgs[Resources.IMG_ROCK_BACK_2],
				Resources.resImgs[Resources.IMG_ROCK_BACK_3],
				Resources.resImgs[Resources.IMG_ROCK_BACK_4],
				Resources.resImgs[Resources.IMG_ROCK_BACK_5],
				Resources.resImgs[Resources.IMG_ROCK_BACK_6] };

		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		Resources.loadSprites(new int[] {
				Resources.SPR_DIALOG_1, Resources.SPR_DIALOG_2, Resources.SPR_BUTTONS,
				Resources.SPR_SELECTION_INDICATOR, Resources.SPR_ARROWS, Resources.SPR_HERO_1,
				Resources.SPR_HERO_2, Resources.SPR_HERO_3, Resources.SPR_HERO_4, Resources.SPR_HERO_5,
				Resources.SPR_HERO_6 });
		Image.setImageConfig(Bitmap.Config.ARGB_4444);

		sprDialog1 = Resources.resSprs[Resources.SPR_DIALOG_1];
		sprDialog2 = Resources.resSprs[Resources.SPR_DIALOG_2];

		sprButtons = Resources.resSprs[Resources.SPR_BUTTONS];
		sprSelectionIndicator = Resources.resSprs[Resources.SPR_SELECTION_INDICATOR];
		sprArrows = Resources.resSprs[Resources.SPR_ARROWS];

		sprHero = new Sprite[] {

		Resources.resSprs[Resources.SPR_HERO_1],

		Resources.resSprs[Resources.SPR_HERO_2],

		Resources.resSprs[Resources.SPR_HERO_3],

		Resources.resSprs[Resources.SPR_HERO_4],

		Resources.resSprs[Resources.SPR_HERO_5],

		Resources.resSprs[Resources.SPR_HERO_6] };

		// Fields are read from the resource tables only after loading; the screen then moves to
		// INTRO_INIT for the next tick.
		iSelectedMenuItem = ID_MENU_PLAY;

		sGameOver = Resources.resTexts[Resources.TEXT_MAIN]
				.getHashedString(Resources.TEXT_MAIN_GAME_OVER);

		sScore = Resources.resTexts[Resources.TEXT_MAIN]
				.getHashedString(Resources.TEXT_MAIN_SCORE);

		sBest = Resources.resTexts[Resources.TEXT_MAIN]
				.getHashedString(Resources.TEXT_MAIN_BEST);

		sPause = Resources.resTexts[Resources.TEXT_MAIN]
				.getHashedString(Resources.TEXT_MAIN_PAUSE);

		sInstructions = Resources.resTexts[Resources.TEXT_MAIN]
				.getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS);

		sAbout = Resources.resTexts[Resources.TEXT_MAIN]
				.getHashedString(Resources.TEXT_MAIN_ABOUT);

		sCharacters = Resources.resTexts[Resources.TEXT_MAIN]
				.getHashedString(Resources.TEXT_MAIN_CHARACTERS);

		nextScreen(SCREEN_INTRO, INTRO_INIT);

		bLoading = false;

	}

	/**
	 * Builds the title rectangles used by dialogs and titles, then starts the logo delay.
	 */
	public void initIntro() {

		bLoading = true;

		int height = fontMain.getHeight() << 1;
		int y = (MainCanvas.HEIGHT >> 1) - height;

		// Dialog width is three quarters of the shorter side, the long variant seven eighths.
		// Example portrait width 480: 360 and 420.
		int width = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2);
		if (MainCanvas.WIDTH > MainCanvas.HEIGHT)
			width = MainCanvas.HEIGHT - (MainCanvas.HEIGHT >> 2);

		int width2 = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 3);
		if (MainCanvas.WIDTH > MainCanvas.HEIGHT)
			width2 = MainCanvas.HEIGHT - (MainCanvas.HEIGHT >> 3);

		rectTitleCenter = new Rectangle((MainCanvas.WIDTH >> 1) - (width >> 1),
				y, width, height);

		rectTitleCenterLong = new Rectangle((MainCanvas.WIDTH >> 1) - (width2 >> 1),
						y, width2, height);

		// Top titles sit a little below the top edge, at three eighths of the title height.
		y = (height >> 1) - (height >> 3);

		rectTitle = new Rectangle((MainCanvas.WIDTH >> 1) - (width >> 1), y,
				width, height);

		rectTitleLong = new Rectangle((MainCanvas.WIDTH >> 1) - (width2 >> 1), y,
				width2, height);

		initShift();

		nextScreen(SCREEN_INTRO, INTRO_LOGO_INLOGIC);

		bLoading = false;

	}

	/**
	 * The wobble step is 1/120 of the width in portrait or 1/160 of the height in landscape.
	 */
	public void initShift() {

		iShiftDirection = 1;
		iShiftX = 0;
		iShiftStep = MainCanvas.WIDTH / 120;
		if (MainCanvas.WIDTH > MainCanvas.HEIGHT)
			iShiftStep = MainCanvas.HEIGHT / 160;

	}

	/**
	 * Frees the splash, restores profile values and lays out every menu, dialog and grid for this
	 * screen size, then opens the main menu with music per setting.
	 */
	public void init() {

		bLoading = true;

		Resources.freeImages(new int[] { Resources.IMG_SPLASH });
		imgSplash = null;
		System.gc();

		if (Profile.bFirstTime == true) {

			Profile.bFirstTime = false;
			Profile.save();

		}

		iScore = 0;
		iScoreShowed = 0;
		iDiamonds = Profile.iDiamonds;
		iSelectedHero = Profile.iSelectedHero;
		iHeroFrame = 0;

		int iSpaceY = sprButtons.getHeight() >> 1;
		if (iSpaceY < 1)
			iSpaceY = 1;

		// Side buttons sit half a button from the edges in portrait, two buttons in from them on
		// square screens and three in landscape.
		int shiftX = sprButtons.getWidth() >> 1;
		if (MainCanvas.WIDTH > MainCanvas.HEIGHT)
			shiftX = sprButtons.getWidth() * 3;
		else if (MainCanvas.WIDTH == MainCanvas.HEIGHT)
			shiftX = sprButtons.getWidth() << 1;

		// Play button y starts above the middle and is tuned per screen height.
		int y0 = (MainCanvas.HEIGHT >> 1) - (MainCanvas.HEIGHT >> 3) - (imgBtnPlay.getHeight() >> 1) - (imgBtnPlay.getHeight() >> 2);

		if (MainCanvas.HEIGHT >= 1920) {

			y0 -= imgBtnPlay.getHeight() >> 2;

			if (MainCanvas.WIDTH >= 1200)
				y0 += imgBtnPlay.getHeight() >> 3;

		} else if (MainCanvas.HEIGHT >= 1836) {

			y0 -= imgBtnPlay.getHeight() >> 4;

		} else if (MainCanvas.HEIGHT >= 1440) {

			// nothing

		} else if (MainCanvas.HEIGHT >= 1366) {

			y0 -= imgBtnPlay.getHeight() >> 2;

		} else if (MainCanvas.HEIGHT >= 1356) {

			y0 += imgBtnPlay.getHeight() >> 3;

		} else if (MainCanvas.HEIGHT >= 1280) {

			if (MainCanvas.WIDTH >= 768)
				y0 -= imgBtnPlay.getHeight() >> 1;

		} else if (MainCanvas.HEIGHT >= 1024) {

			y0 -= imgBtnPlay.getHeight() >> 3;

			if (MainCanvas.HEIGHT >= 1205)
				y0 -= imgBtnPlay.getHeight() >> 3;

		} else if (MainCanvas.HEIGHT >= 960) {

			y0 += imgBtnPlay.getHeight() >> 4;

		} else if (MainCanvas.HEIGHT >= 800) {

			y0 -= imgBtnPlay.getHeight() >> 4;

		} else if (MainCanvas.HEIGHT >= 640) {

			if (MainCanvas.WIDTH >= 480)
				y0 += imgBtnPlay.getHeight() >> 3;
			else
				y0 += imgBtnPlay.getHeight() >> 2;

		} else if (MainCanvas.HEIGHT >= 480) {

			y0 -= imgBtnPlay.getHeight() >> 2;

		} else if (MainCanvas.HEIGHT >= 320) {

			y0 -= imgBtnPlay.getHeight() >> 2;
			if (MainCanvas.HEIGHT >= 400)
				y0 -= imgBtnPlay.getHeight() >> 2;

		} else {

			y0 += imgBtnPlay.getHeight() >> 2;

		}

		// Bottom row starts a quarter of the height plus two buttons above the bottom, tuned per
		// height; the upper row is one button and a gap above it.
		int y2 = MainCanvas.HEIGHT - (MainCanvas.HEIGHT >> 2) - (sprButtons.getHeight() << 1);
		int y1;

		if (MainCanvas.HEIGHT >= 1920) {

			y2 -= iSpaceY << 2;

		} else if (MainCanvas.HEIGHT >= 1836) {

			y2 -= (iSpaceY << 1) + iSpaceY;

		} else if (MainCanvas.HEIGHT >= 1440) {

			y2 -= (iSpaceY >> 1) + iSpaceY;

		} else if (MainCanvas.HEIGHT >= 1366) {

			y2 -= (iSpaceY << 1) + iSpaceY;

		} else if (MainCanvas.HEIGHT >= 1356) {

			// nothing

		} else if (MainCanvas.HEIGHT >= 1280) {

			y2 -= (iSpaceY >> 1) + iSpaceY;
			if (MainCanvas.WIDTH >= 768)
				y2 -= (iSpaceY >> 1) + iSpaceY;

		} else if (MainCanvas.HEIGHT >= 1024) {

			y2 -= iSpaceY << 1;

			if (MainCanvas.HEIGHT >= 1205)
				y2 += (iSpaceY >> 1);
			else if (MainCanvas.WIDTH >= 768)
				y2 += iSpaceY;

		} else if (MainCanvas.HEIGHT >= 800) {

			y2 -= iSpaceY;

			if (MainCanvas.HEIGHT >= 854)
				y2 -= (iSpaceY >> 1);

		} else if (MainCanvas.HEIGHT >= 640) {

			if (MainCanvas.WIDTH == 480)
				y2 += (iSpaceY >> 1) + iSpaceY;

		} else if (MainCanvas.HEIGHT >= 480) {

			y2 -= (iSpaceY >> 1) + iSpaceY;

		} else if (MainCanvas.HEIGHT >= 320) {
			if (MainCanvas.HEIGHT >= 400)
				y2 -= (iSpaceY << 1) + (iSpaceY >> 1);

		} else {
			y2 += iSpaceY;
		}

		y1 = y2 - sprButtons.getHeight() - iSpaceY;

		rectMenuItems = new Rectangle[ID_MENU_ITEMS_TOTAL];

		rectMenuItems[ID_MENU_PLAY] = new Rectangle(
				(MainCanvas.WIDTH >> 1) - (imgBtnPlay.getWidth() >> 1),
				y0, 
				imgBtnPlay.getWidth(),
				imgBtnPlay.getHeight());

		rectMenuItems[ID_MENU_CHARACTERS] = new Rectangle(shiftX,
				y1,
				sprButtons.getWidth(),
				sprButtons.getHeight());

		rectMenuItems[ID_MENU_INSTRUCTIONS] = new Rectangle(MainCanvas.WIDTH - sprButtons.getWidth() - shiftX,
				y1, 
				sprButtons.getWidth(),
				sprButtons.getHeight());

		rectMenuItems[ID_MENU_SOUND] = new Rectangle(shiftX, y2,
				sprButtons.getWidth(), 
				sprButtons.getHeight());

		rectMenuItems[ID_MENU_ABOUT] = new Rectangle(MainCanvas.WIDTH - sprButtons.getWidth() - shiftX,
				y2, 
				sprButtons.getWidth(),
				sprButtons.getHeight());

		// Pause row of three buttons one button apart, centred. Example button 64, width 480: x
		// 80, 208, 336.
		shiftX = sprButtons.getWidth();

		int x1 = (MainCanvas.WIDTH >> 1) - (sprButtons.getWidth() >> 1);
		int x0 = x1 - sprButtons.getWidth() - shiftX;
		final int x2 = x1 + sprButtons.getWidth() + shiftX;

		int y = rectTitleCenter.y + rectTitleCenter.height + (sprButtons.getHeight() >> 1);
		if (MainCanvas.HEIGHT < 320)
			y++;

		rectPauseItems = new Rectangle[ID_PAUSE_ITEMS_TOTAL];

		rectPauseItems[ID_PAUSE_SOUND] = new Rectangle(x0, y,
				sprButtons.getWidth(), 
				sprButtons.getHeight());

		rectPauseItems[ID_PAUSE_INSTRUCTIONS] = new Rectangle(x1, y,
				sprButtons.getWidth(), 
				sprButtons.getHeight());

		rectPauseItems[ID_PAUSE_QUIT_TO_MENU] = new Rectangle(x2, y,
				sprButtons.getWidth(),
				sprButtons.getHeight());

		// Game-over table is seven lines tall and centred; its two buttons sit half a button below
		// it.
		iGameOverTableHeight = fontMain.getHeight() * 7;

		iGameOverTableY = (MainCanvas.HEIGHT >> 1) - (iGameOverTableHeight >> 1);

		y = iGameOverTableY + iGameOverTableHeight + (sprButtons.getHeight() >> 1);

		// The buttons are symmetric around the centre with one button's gap. Example button 64,
		// width 480: 144 to 208 and 272 to 336.
		x0 = (MainCanvas.WIDTH >> 1) - sprButtons.getWidth() - (sprButtons.getWidth() >> 1);
		x1 = x0 + (sprButtons.getWidth() << 1);

		rectGameOverItems = new Rectangle[ID_GAME_OVER_ITEMS_TOTAL];

		rectGameOverItems[ID_GAME_OVER_RESTART] = new Rectangle(x0, y,
				sprButtons.getWidth(),
				sprButtons.getHeight());

		rectGameOverItems[ID_GAME_OVER_QUIT_TO_MENU] = new Rectangle(x1, y,
				sprButtons.getWidth(),
				sprButtons.getHeight());

		int width = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2);
		if (MainCanvas.WIDTH > MainCanvas.HEIGHT)
			width = MainCanvas.HEIGHT - (MainCanvas.HEIGHT >> 2);

		int width2 = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 3);
		if (MainCanvas.WIDTH > MainCanvas.HEIGHT)
			width2 = MainCanvas.HEIGHT - (MainCanvas.HEIGHT >> 3);

		// Content tables are centred between the title's bottom and the bottom button row.
		iAboutCenterY = rectTitle.getBottom()
				+ ((MainCanvas.HEIGHT - sprButtons.getHeight() - rectTitle
						.getBottom()) >> 1);

		iAboutWidth = width;

		iAboutHeight = imgLogoInlogic.getHeight()
				+ (fontMain.getHeight() * 6);

		iInstructionsCenterY = iAboutCenterY;
		iInstructionsWidth = width2;

		iInstructionsHeight = MainCanvas.HEIGHT - sprButtons.getHeight()

		- rectTitle.getBottom() - (fontMain.getHeight());

		if (MainCanvas.HEIGHT < 320) {
			iInstructionsHeight -= fontMain.getHeight() >> 1;
		} else if (MainCanvas.HEIGHT >= 640) {
			iInstructionsHeight -= fontMain.getHeight();
		}

		// The text window is inset two arrow heights from the table edges, and the arrows sit in
		// those margins.
		iTextYUp = (iInstructionsCenterY - (iInstructionsHeight >> 1))

		+ (sprArrows.getHeight() << 1);

		iTextYDown = (iInstructionsCenterY + (iInstructionsHeight >> 1))

		- (sprArrows.getHeight() << 1);

		int x = (MainCanvas.WIDTH >> 1) - (sprArrows.getWidth() >> 1);
		y0 = iTextYUp - sprArrows.getHeight() - (sprArrows.getHeight() >> 1);
		y1 = iTextYDown + (sprArrows.getHeight() >> 1);

		rectArrows[0] = new Rectangle(x, y0, sprArrows.getWidth(),
				sprArrows.getHeight());

		rectArrows[1] = new Rectangle(x, y1, sprArrows.getWidth(),
				sprArrows.getHeight());

		// Cells take the selector image size; the grid is two cells wide and three tall, centred.
		iCharactersCellWidth = imgSelectorCharacter.getWidth();
		iCharactersCellHeight = imgSelectorCharacter.getHeight();
		iCharacterSmallMaxWidth = 0;

		for (int i = 0; i < imgHeroSmall.length; i++) {

			if (iCharacterSmallMaxWidth < imgHeroSmall[i].getWidth())
				iCharacterSmallMaxWidth = imgHeroSmall[i].getWidth();

		}

		iCharactersCenterY = iAboutCenterY;
		iCharactersWidth = iCharactersCellWidth << 1;
		iCharactersHeight = iCharactersCellHeight * 3;

		x0 = (MainCanvas.WIDTH >> 1) - iCharactersCellWidth;
		x1 = MainCanvas.WIDTH >> 1;
		y0 = iCharactersCenterY - (iCharactersHeight >> 1);
		y1 = y0 + iCharactersCellHeight;
		y2 = y1 + iCharactersCellHeight;

		rectCharacter[0] = new Rectangle(x0, y0, iCharactersCellWidth,
				iCharactersCellHeight);

		rectCharacter[1] = new Rectangle(x1, y0, iCharactersCellWidth,
				iCharactersCellHeight);

		rectCharacter[2] = new Rectangle(x0, y1, iCharactersCellWidth,
				iCharactersCellHeight);

		rectCharacter[3] = new Rectangle(x1, y1, iCharactersCellWidth,
				iCharactersCellHeight);

		rectCharacter[4] = new Rectangle(x0, y2, iCharactersCellWidth,
				iCharactersCellHeight);

		rectCharacter[5] = new Rectangle(x1, y2, iCharactersCellWidth,
				iCharactersCellHeight);

		// The tutorial shows on the first game after each pass through init.
		bTutorial = true;
		iTutorialSite = 0;
		iBestScore = Profile.iBestScore;
		iDiamonds = Profile.iDiamonds;

		nextScreen(SCREEN_MENU, MENU_MAIN);

		if (Profile.bMusic == true) {
			MainCanvas.soundManager.SetSoundOn(true);
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		} else {
			MainCanvas.soundManager.SetSoundOn(false);
		}

		bLoading = false;

	}

	/**
	 * Called from nextScreen on every switch to prepare that screen's text; iTextLines is reset
	 * first.
	 */
	public void setTexts() {

		iTextLines = 1;
		boolean bInstructions = false;

		switch (screen) {

		case SCREEN_MENU:

			switch (subScreen) {

			case MENU_INSTRUCTIONS:
				bInstructions = true;
				break;

			case MENU_ABOUT:
				// Name and version come from the app properties, uppercased.
				sTextPom[0] = X.singleton.getAppProperty(
						"MIDlet-Name").toUpperCase();
				sTextPom[1] = Resources.resTexts[Resources.TEXT_MAIN]
								.getHashedString(Resources.TEXT_MAIN_VERSION)
								+ " "
								+ X.singleton
										.getAppProperty("MIDlet-Version")
										.toUpperCase();
				break;

			case MENU_QUIT:
				setTitleCenter(Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_QUIT), false);
				break;

			case MENU_CHARACTERS:

				if (bUnlockHeroQuestion == true) {
					unlockHeroQuestion();
				}

				break;

			}

			break;

		case SCREEN_GAME:

			switch (subScreen) {

			case GAME_PAUSE_INSTRUCTIONS:
				bInstructions = true;
				break;

			case GAME_MAIN:
				if (bTutorial == true) {
					setTitleCenter(Resources.resTexts[Resources.TEXT_MAIN]
							.getHashedString(Resources.TEXT_MAIN_TUTORIAL_TEXT_TOUCH_1), true);
				}
				break;

			case GAME_PAUSE_QUIT_TO_MENU:
				setTitleCenter(Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_QUIT_TO_MENU_QUESTION), true);
				break;

			}

			break;

		}

		if (bInstructions == true) {

			bLoading = true;

			// Instructions and controls are joined with three newlines, wrapped to seven eighths
			// of the table width, and the scroll state resets.
			sTextPom[0] = Resources.resTexts[Resources.TEXT_MAIN]
					.getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS_TEXT)
					+ "\n\n\n"

					+ Resources.resTexts[Resources.TEXT_MAIN]
							.getHashedString(Resources.TEXT_MAIN_CONTROLS_TEXT_TOUCH);

			int textMaxWidth = iInstructionsWidth
					- (iInstructionsWidth >> 3);

			prepText = new PreparedText(fontMain);
			prepText.prepareText(sTextPom[0], textMaxWidth);
			iTextLines = prepText.getTextHeight() / fontMain.getHeight();

			int iTextHeight = iTextYDown - iTextYUp;

			iTextShiftY = 0;
			iInstructionsShiftY = 0;
			// Can be 0 or negative when the text fits, which keeps scrolling idle.
			iInstructionsMaxShiftY = prepText.getTextHeight() - iTextHeight;
			bDragInstructions = false;

			bLoading = false;

		}

	}

	/**
	 * Rebuilds rocks, hero and stick for a fresh game, resets score and game-over progress, and
	 * switches to game music.
	 */
	public void play() {

		initGame();
		bDiamondTemp = false;
		bHeroOnTop = true;
		bGameOver = false;

		iScore = 0;
		iScoreShowed = 0;
		iScoreAnimationCounter = 0;

		iGameOverStep = 0;
		iGameOverCounter = 0;

		if (bTutorial == true)
			iTutorialSite = 0;

		iGameState = GAME_STATE_1_BEFORE_BRIDGE_CONSTRUCTING;
		nextScreen(SCREEN_GAME, GAME_MAIN);
		MainCanvas.soundManager.Stop();
		MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);

	}

	/**
	 * Sets the screen pair, applies per-screen resets, then rebuilds the texts; entering game over
	 * saves the best score and diamonds.
	 */
	public void nextScreen(int nextScreen, int nextSubScreen) {

		screen = nextScreen;
		subScreen = nextSubScreen;

		switch (screen) {

		case SCREEN_INTRO:

			switch (subScreen) {

			case INTRO_LOGO_INLOGIC:
			case INTRO_SPLASH:
				delay = DELAY_TIME;
				break;

			}

			break;

		case SCREEN_MENU:

			switch (subScreen) {

			case MENU_CHARACTERS:
				iSelectedMenuItem = 0;
				break;

			}

			break;

		case SCREEN_GAME:

			switch (subScreen) {

			case GAME_OVER:
				if (iScore > Profile.iBestScore)
					Profile.iBestScore = iScore;
				Profile.iDiamonds = iDiamonds;
				Profile.save();
				break;

			}

			break;

		}

		setTexts();

	}

	/**
	 * Wraps text to seven eighths of the chosen dialog's width and sizes its height: two lines
	 * plus one line and a pixel for each extra line. Example three lines: height four lines plus
	 * 1.
	 */
	public void setTitleCenter(String s, boolean bLong) {

		int textMaxWidth;

		if (bLong == false) {
			rectTitleCenter.height = fontMain.getHeight() << 1;
			textMaxWidth = rectTitleCenter.width - (rectTitleCenter.width >> 3);
		} else {
			rectTitleCenterLong.height = fontMain.getHeight() << 1;
			textMaxWidth = rectTitleCenterLong.width - (rectTitleCenterLong.width >> 3);
		}

		prepText = new PreparedText(fontMain);
		prepText.prepareText(s, textMaxWidth);
		iTextLines = prepText.getTextHeight() / fontMain.getHeight();

		if (iTextLines > 1) {
			if (bLong == false)
				rectTitleCenter.height += (iTextLines - 1)

				* fontMain.getHeight() + 1;
			else
				rectTitleCenterLong.height += (iTextLines - 1)

				* fontMain.getHeight() + 1;
		}

	}

	/**
	 * Dialog height is three lines plus the hero sprite, growing by one line and a pixel for each
	 * extra wrapped line.
	 */
	public void setUnlockQuestion(String s) {

		rectTitleCenterLong.height
				= fontMain.getHeight() * 3
				+ sprHero[iSelectedMenuItem].getHeight();

		int textMaxWidth = rectTitleCenterLong.width - (rectTitleCenterLong.width >> 3);

		prepText = new PreparedText(fontMain);
		prepText.prepareText(s, textMaxWidth);
		iTextLines = prepText.getTextHeight() / fontMain.getHeight();

		if (iTextLines > 1) {
			rectTitleCenterLong.height += (iTextLines - 1)

			* fontMain.getHeight() + 1;
		}

	}

	/**
	 * Chooses between the unlock and not-enough text by the price at iSelectedMenuItem, then opens
	 * the dialog.
	 */
	public void unlockHeroQuestion() {

		String s;

		if (iDiamonds >= HERO_PRICE[iSelectedMenuItem]) {

			s = Resources.resTexts[Resources.TEXT_MAIN]
					.getHashedString(Resources.TEXT_MAIN_UNLOCK_HERO);

		} else {

			s = Resources.resTexts[Resources.TEXT_MAIN]
					.getHashedString(Resources.TEXT_MAIN_NOT_ENOUGH_DIAMONDS);

		}

		setUnlockQuestion(s);

		bUnlockHeroQuestion = true;

	}

	/**
	 * Only buys an affordable, not yet owned hero: it deducts the price, selects the hero, saves
	 * it and closes the dialog.
	 */
	public void unlockHero(int iHeroId) {

		if (iDiamonds >= HERO_PRICE[iHeroId]
				&& Profile.bHero[iHeroId] == false) {
			
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_UNLOCK_HERO]);

			iDiamonds -= HERO_PRICE[iHeroId];

			iSelectedHero = iHeroId;

			Profile.iDiamonds = iDiamonds;
			Profile.bHero[iHeroId] = true;
			Profile.iSelectedHero = iSelectedHero;

			Profile.save();

			bUnlockHeroQuestion = false;

		}

	}

}
