package com.dortavex.CircketFever2014;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Starts the MIDlet in MicroEmulator's headless host, hands calls to the host's event thread, and
 * reads what a canvas paints.
 */
public final class Host {

	/** The URLs that the MIDlet asked the device to open, in order. */
	public static final List<String> requestedUrls = new Vector<String>();

	public static CircketFever2014 start(final int width, final int height) {
		// The emulator reports each platformRequest as a message with the URL after "URL: ", and
		// the URLs are collected from there.
		Message.addListener((level, title, text, throwable) -> {
			if (text.indexOf("URL: ") >= 0) {
				requestedUrls.add(text.substring(text.indexOf("URL: ") + 5));
			}
		});
		// Headless.main blocks, so it runs on a daemon thread. The "--rms memory" option keeps
		// record stores in memory rather than on disk.
		Thread host = new Thread(() -> Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice",
				"" + width, "" + height, "--rms", "memory", CircketFever2014.class.getName() }));
		host.setDaemon(true);
		host.start();
		// Start is ready once the MIDlet has shown its menu canvas.
		waitFor(() -> CircketFever2014.midlet != null && CircketFever2014.midlet.mainCanvas != null
				&& CircketFever2014.display.getCurrent() == CircketFever2014.midlet.mainCanvas);
		return CircketFever2014.midlet;
	}

	public static void waitFor(BooleanSupplier condition) {
		// Polls every 10 ms and fails the test after 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the call on the host's event thread, after the events already queued, and waits for it. */
	public static void onUi(Runnable call) {
		CountDownLatch done = new CountDownLatch(1);
		// The call is queued on the event thread and the latch makes the test wait for it. Calling
		// onUi from the event thread itself would wait forever.
		CircketFever2014.display.callSerially(() -> {
			try {
				call.run();
			} finally {
				// The latch is counted down even when the call throws, so the test does not hang.
				// The exception is not rethrown here.
				done.countDown();
			}
		});
		try {
			done.await();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Presses a key on the menu canvas, as the host does. */
	public static void menuKey(int keyCode) {
		onUi(() -> CircketFever2014.midlet.mainCanvas.keyPressed(keyCode));
	}

	/** Paints once, on the event thread, and returns what was drawn. */
	public static Screen paint(Consumer<Graphics> painter) {
		Screen screen = new Screen();
		// Painting on the event thread keeps the paint in order with key presses sent through
		// onUi.
		onUi(() -> painter.accept(screen));
		return screen;
	}

	public static int fontHeight() {
		// The same font OverlayPanel uses, so tests can work out where its lines fall.
		return Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
	}

	/** A Graphics that keeps the strings and images drawn on it, in order, and draws nothing. */
	public static final class Screen extends Graphics {
		/**
		 * Only strings and images are recorded. Tests take the last image as the current menu
		 * item.
		 */
		public final List<String> text = new ArrayList<String>();
		public final List<Image> images = new ArrayList<Image>();

		public void drawString(String s, int x, int y, int anchor) {
			text.add(s);
		}

		public void drawImage(Image image, int x, int y, int anchor) {
			images.add(image);
		}

		public Image lastImage() {
			// Throws when no image was drawn.
			return images.get(images.size() - 1);
		}

		public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform, int x, int y,
				int anchor) {
		}

		public void setColor(int rgb) {
		}

		public void setClip(int x, int y, int width, int height) {
		}

		public void setFont(Font font) {
		}

		public void fillRect(int x, int y, int width, int height) {
		}

		public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		}

		public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		}

		public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		}
	}
}
