package sk.minotra.stickfreak.screen;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that MainCanvas runs: updated every frame, painted, and handed the input.
 */
public interface IScreen
{
	public void update(long lTick);

	public void paint(Graphics g);

	public void keyPressed(int keyCode);

	public void keyReleased(int keyCode);

	public void pointerPressed(int x, int y);

	public void pointerDragged(int x, int y);

	public void pointerReleased(int x, int y);

	public void beforeShow();

	public void afterHide();

	public void beforeInteruption();

	public void afterInteruption();
}
