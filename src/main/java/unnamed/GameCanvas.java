/*
 * Shows one image produced by a Game on a singleton canvas and lets the user open the game's link
 * or leave. startAndWait creates and starts the Game, then parks the caller on a shared lock until
 * notifyWaiting clears the waiting flag, and the Game's result decides what it returns. paint
 * stretches the Game's current screen image and records its drawn bounds, which pointerPressed
 * uses as the link's hit area. Keys choose between opening the link and exiting, and both clear
 * the display.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Canvas that displays the image supplied by {@link Game} and opens the game's
 * link when it is selected.
 */
public final class GameCanvas extends Canvas implements Runnable, CommandListener {
	/**
	 * Created when the class loads; getInstance only builds a new one if this is null.
	 */
	private static GameCanvas		instance		= new GameCanvas();
	private static int				screenWidth;
	private static int				screenHeight;
	protected static MIDlet			midlet;
	private Game					game;
	private static Object			lock 			= new Object();

	private int						pointerX;
	private int						pointerY;

	private Image					screenImage;

	protected Vector				results;
	private int						imageWidth;
	private int						imageHeight;
	private int						offsetX;
	private int						offsetY;

	private static boolean			waiting			= false;
	
    static boolean					stopped			= false;
	static boolean playing = false;
	private int						keyAction;

	private GameCanvas() {
		screenWidth = getWidth();
		screenHeight = getHeight();
	}

	/**
	 * Starts the game and blocks until {@link #notifyWaiting()} is called.
	 * 
	 * @return the collected results, or null if the game ended with another result
	 */
	public static Vector startAndWait(MIDlet m) {
		try{
			midlet = m;
			GameCanvas s = GameCanvas.getInstance();
			GameCanvas.getInstance().results = null;
			// Each call starts with a new empty Vector, so results from an earlier run are not
			// handed back again.
			s.results = new Vector(2);
			stopped=false;
			waiting = true;
			GameCanvas.getInstance().game = new Game(midlet, screenWidth, screenHeight);
			GameCanvas.getInstance().game.start(false);
			// The caller blocks here until notifyWaiting clears waiting under the same lock;
			// waiting is set before the game starts, so a notify that comes first is not lost.
			synchronized (lock) {
				try {
					// time is fixed at -1, so the timed wait is never taken and the caller waits
					// with no timeout.
					long time = -1;
					if (time > 0)
						lock.wait(time);
					else
						while (waiting)
							lock.wait();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// Only results 0 and 3 return the results Vector; any other result, or any exception
			// above, gives null.
			if (GameCanvas.getInstance().game.getResult() == 0 || GameCanvas.getInstance().game.getResult() == 3)
				return GameCanvas.getInstance().results;
			else
				return null;

		} catch (Exception e) {

		}
		return null;
	}

	static GameCanvas getInstance() {
		if (instance != null) {
			return instance;
		}
		return instance = new GameCanvas();
	}

	public final void commandAction(Command command, Displayable d) {
		if (command.getCommandType() == Command.EXIT) {
			exit();
		} else if (command.getCommandType() == Command.OK) {
			openLink();
		}
	}

	private void openLink() {
		playing = false;
		String url = game.getLink();
		try {
			// In MIDP, platformRequest returns true when the MIDlet must exit before the request
			// can be served, so it is destroyed; the display is cleared in either case.
			if (midlet.platformRequest(url))
				midlet.notifyDestroyed();
			clearDisplay();
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}

	private static void exit() {
		playing = false;
		Display.getDisplay(midlet).setCurrent(null);
	}

	protected static void notifyWaiting() {
		synchronized (lock) {
			try {
				// Clearing waiting inside the lock lets the woken caller's while loop end; a
				// wake-up while waiting is still true just waits again.
				lock.notify();
				waiting = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called when the pointer is dragged.
	 */
	public final void pointerDragged(int x, int y) {

		pointerX = x;
		pointerY = y;
		repaint();
	}

	/**
	 * Called when a Canvas has been damaged and needs to be repainted.
	 */
	public final void paint(Graphics g) {
		int[] clip ={ g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() };
		g.setColor(0xF5F5F5);
		g.setClip(0, 0, getWidth(), getHeight());
		g.fillRect(0, 0, getWidth(), getHeight());

		if (null != getInstance().game) {
			getInstance().screenImage = getInstance().game.getScreenImage();

			if (null != getInstance().screenImage) {
				imageWidth = getInstance().screenImage.getWidth();
				imageHeight = getInstance().screenImage.getHeight();
				Image im;
				// Images taller than 100 pixels are stretched to the full screen; smaller ones are
				// drawn at their own size.
				if (imageHeight > 100) {
					Image scaledScreen;
					Image im1 = getInstance().screenImage;
					int sourceWidth = im1.getWidth();
					int sourceHeight = im1.getHeight();
					int width = screenWidth;
					int height = sourceHeight;
					scaledScreen = Image.createImage(width, height);
					Graphics gc = scaledScreen.getGraphics();
					// Width pass in 16.16 fixed point: stepX is source pixels per screen column,
					// starting half a step in, and each one-pixel clip shows source column xx>>16
					// at x. For example, with a source of 120 and a screen of 240, stepX is 32768
					// and columns 0 and 1 both show source column 0.
					int stepX = (sourceWidth << 16) / width;
					int xx = stepX / 2;
					for (int x = 0; x < width; ++x) {
						gc.setClip(x, 0, 1, height);
						gc.drawImage(im1, x - (xx >> 16), 0, Graphics.LEFT | Graphics.TOP);
						xx += stepX;
					}
					Image scaledScreen1;
					Image im2 = scaledScreen;
					sourceWidth = im2.getWidth();
					sourceHeight = im2.getHeight();
					width = screenWidth;
					height = screenHeight;
					scaledScreen1 = Image.createImage(width, height);
					gc = scaledScreen1.getGraphics();
					int stepY = (sourceHeight << 16) / height;
					int yy = stepY / 2;
					for (int y = 0; y < height; ++y) {
						gc.setClip(0, y, width, 1);
						gc.drawImage(im2, 0, y - (yy >> 16), Graphics.LEFT | Graphics.TOP);
						yy += stepY;
					}
					im = scaledScreen1;
					imageWidth = im.getWidth();
					imageHeight = im.getHeight();
				} else {
					im = getInstance().screenImage;
				}
				offsetX = (screenWidth - imageWidth) / 2;
				offsetY = (screenHeight - imageHeight) / 2;

				g.drawImage(im, getWidth() >> 1, getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				clearDisplay();
			}
		}
		g.setClip(clip[0], clip[1], clip[2], clip[3]);
	}

	/**
	 * Called when the pointer is pressed.
	 */
	protected final void pointerPressed(int x, int y) {
		pointerX = x;
		pointerY = y;
		// Edges count as inside, and the bounds are those left by the latest paint that drew an
		// image.
		if (pointerX >= offsetX && pointerX <= offsetX + imageWidth && pointerY >= offsetY && pointerY <= offsetY + imageHeight) {
			openLink();
		}
		repaint();
	}

	/**
	 * Called when the pointer is released.
	 */
	protected final void pointerReleased(int x, int y) {
		pointerX = x;
		pointerY = y;
		repaint();
	}

	/**
	 * Called when a key is released.
	 */
	protected final void keyReleased(int keyCode) {
	}

	/**
	 * Called when a key is pressed.
	 */
	protected final void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		switch (action) {
		case LEFT:
			// keyAction keeps the last direction chosen, 1 for RIGHT and 2 for LEFT; FIRE opens
			// the link only after RIGHT and exits otherwise, even when no direction was pressed.
			keyAction = 2;
			break;
		case RIGHT:
			keyAction = 1;
			break;
		case FIRE:
			if (keyAction == 1) {
				openLink();
			}else
				exit();
			break;

		}
		repaint();
	}

	private static void clearDisplay() {
		Display.getDisplay(midlet).setCurrent(null);
	}

	public final void run() {
		// When stopped is false, the thread repaints every 50 ms forever; otherwise, if a Game and
		// screen image exist, it applies each of the Game's frames while playing is true, paints
		// it at once and sleeps for that frame's delay.
		if (!stopped) {
			while (true) {
                try {
                	repaint();
                    synchronized (this) {
                        wait(50);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
		} else if (game != null && getInstance().game.getScreenImage() != null) {
			while (playing) {
				for (int i = 0, size = game.frames.count(); i < size; i++) {
					game.apply(game.frames.frameAt(i));
					int delay = game.frames.delayAt(i);
					repaint();
					serviceRepaints();

					try {
						Thread.sleep(delay);
					} catch (Exception e) {
					}
				}
			}
		}
	}
}
