package sk.minotra.stickfreak;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Starts the game on the phone that Robolectric plays (see README): -Dsize=WxH, -Dlocale=xx and
 * -Dsteps="step; step; ...".
 */
@RunWith(GameTestRunner.class)
public class Start
{
	@Test
	public void run()
	{
		String[] size = System.getProperty("size", "320x480").split("x");
		String steps = System.getProperty("steps", "wait 7000; shot menu");

		Game game = Game.start(Integer.parseInt(size[0]), Integer.parseInt(size[1]), System.getProperty("locale"));

		for (String step : steps.split(";"))
		{
			System.out.println("step: " + step.trim());
			game.play(step);
		}
		System.out.println("finished: " + game.finished());
	}
}
