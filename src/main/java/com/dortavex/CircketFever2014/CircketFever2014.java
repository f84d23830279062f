package com.dortavex.CircketFever2014;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;

/**
 * The MIDlet: shows the menu canvas at start and switches between it and the match canvas.
 */
public class CircketFever2014 extends MIDlet {

	public static CircketFever2014 midlet;
	public static Display display;
	public static boolean isRFWP;

	public GameUtils mainCanvas;
	/**
	 * Which canvas owns the full-screen ad: 1 the menu, 2 the match. Each canvas sets it when it
	 * paints.
	 */
	public int fulladSkipAction;

	private GameScreen gameScreen;

	protected void startApp() {
		// startApp runs again after every pause. The display, the static midlet and the menu
		// canvas are set up only on the first call.
		if (mainCanvas == null) {
			midlet = this;
			display = Display.getDisplay(this);
			mainCanvas = new GameUtils(this);
		}
		display.setCurrent(mainCanvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	/**
	 * An unset platform property counts as false. When this is true the menu has four items
	 * instead of five.
	 */
	public static boolean isNokiaAsha501() {
		String platform = System.getProperty("microedition.platform");
		return platform != null && platform.indexOf("Nokia501") >= 0;
	}

	public void iOpenUrl(String url) {
		try {
			// A failed request is only printed, and the caller is not told.
			platformRequest(url);
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void callGameCanvas() {
		// The match canvas is made on first use and then kept, so later calls show the same
		// object.
		if (gameScreen == null) {
			gameScreen = new GameScreen(this);
		}
		display.setCurrent(gameScreen);
	}

	public void callMainCanvas() {
		display.setCurrent(mainCanvas);
	}

	public void midpStop() {
		destroyApp(true);
		notifyDestroyed();
	}
}
