/*
 * Stand-in for the ad network SDK's ad manager, which is not to be had here. It shows no ads:
 * it paints two plain bars, at the top and the bottom, each an eighth of the screen height, and
 * has no full-screen ad, so paintFullAd and paintFullScreenAd answer false at once. Key, pointer
 * and focus calls are taken and ignored.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class AdManager {

	/** What the user did with the last full-screen ad: nothing, as none is shown. */
	public static int lastAction;
	public static int adResult;

	private static AdManager instance;

	private final int width;
	private final int height;

	private AdManager(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public static AdManager create(MIDlet midlet, int width, int height, Canvas canvas, AdListener listener, boolean rfwp) {
		instance = new AdManager(width, height);
		return instance;
	}

	public static AdManager getInstance(MIDlet midlet, int width, int height, Canvas canvas, AdListener listener, boolean rfwp) {
		return instance != null ? instance : create(midlet, width, height, canvas, listener, rfwp);
	}

	public int getTopHeight() {
		return height / 8;
	}

	public int getBottomHeight() {
		return height / 8;
	}

	public void paint(Graphics graphics, int x, int y) {
		graphics.setColor(0x202020);
		graphics.fillRect(x, y, width, getTopHeight());
		graphics.fillRect(x, y + height - getBottomHeight(), width, getBottomHeight());
	}

	public void paintBanners(Graphics graphics, int x, int y) {
		paint(graphics, x, y);
	}

	public boolean paintFullAd(Graphics graphics) {
		return false;
	}

	public boolean paintFullScreenAd(Graphics graphics) {
		return paintFullAd(graphics);
	}

	public void setVisible(boolean visible) {
	}

	public void setFullAd(boolean fullAd) {
	}

	public void setFullAdMode(boolean fullAd) {
	}

	public void setMenuMode(boolean menuMode) {
	}

	public void selectAd(boolean top, boolean bottom) {
	}

	public void setFocus(boolean top, boolean bottom) {
	}

	public void keyPressed(int keyCode) {
	}

	public void handleKey(int keyCode) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void handlePointer(int x, int y) {
	}
}
