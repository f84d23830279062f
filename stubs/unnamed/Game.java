/*
 * Stand-in for the ad that GameCanvas shows, which the ad network serves and is not to be had
 * here. It fetches and decodes nothing: its one frame is a plain image of the screen's size, its
 * link is the "adLink" setting, and its result is 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import com.dortavex.CircketFever2014.SettingsStore;

final class Game {

	final Frames frames = new Frames();

	private final int width;
	private final int height;
	private Image screenImage;
	private String link;
	private int result = -1;

	Game(MIDlet midlet, int width, int height) {
		this.width = width;
		this.height = height;
	}

	void start(boolean notifyFlag) {
		new Worker(this, notifyFlag).start();
	}

	static void process(Game owner, boolean notifyFlag) {
		Image image = Image.createImage(owner.width, owner.height);
		Graphics graphics = image.getGraphics();
		graphics.setColor(0x1040A0);
		graphics.fillRect(0, 0, owner.width, owner.height);
		owner.screenImage = image;
		owner.link = SettingsStore.get("adLink");
		owner.result = 0;
		GameCanvas.notifyWaiting();
	}

	int getResult() {
		return result;
	}

	String getLink() {
		return link;
	}

	Image getScreenImage() {
		return screenImage;
	}

	void apply(Image frame) {
		screenImage = frame;
	}

	final class Frames {

		int count() {
			return 1;
		}

		Image frameAt(int index) {
			return screenImage;
		}

		int delayAt(int index) {
			return 100;
		}
	}
}
