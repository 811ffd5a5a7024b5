package sk.minotra.stickfreak.util;

/**
 * Key codes as the screens receive them.
 */
public class Keys
{
	/**
	 * ScreenMain.keyReleased hands the right soft key's release (-7) on as 17, so that one press
	 * acts once.
	 */
	private final static int KEY_FK_RIGHT = 17;

	public static boolean isFKRightCode(int keyCode)
	{
		return keyCode == KEY_FK_RIGHT;
	}
}
