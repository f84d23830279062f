/*
 * Starts the host at 240 by 320 with the "adLink" setting stored, then runs
 * GameCanvas.startAndWait on its own thread and shares the resulting canvas between both tests.
 * One test checks that painting the canvas puts the game's image at the screen centre; the other
 * sends keys and a tap and checks which of them request the link.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dortavex.CircketFever2014.CircketFever2014;
import com.dortavex.CircketFever2014.Host;
import com.dortavex.CircketFever2014.SettingsStore;

public class GameCanvasTest {

	private static final String LINK = "http://ads.test/offer";

	private static GameCanvas canvas;

	@BeforeClass
	public static void startTheGame() throws InterruptedException {
		CircketFever2014 midlet = Host.start(240, 320);
		SettingsStore.put("adLink", LINK);
		// A one-slot array lets the lambda hand its result back to this thread.
		Vector[] results = new Vector[1];
		Thread caller = new Thread(() -> results[0] = GameCanvas.startAndWait(midlet));
		// The thread is a daemon and the join gives up after ten seconds, so a start that never
		// returns leaves results[0] null and fails the assertion instead of hanging the run.
		caller.setDaemon(true);
		caller.start();
		caller.join(10000);
		assertNotNull(results[0]);
		canvas = GameCanvas.getInstance();
	}

	private static int paintedCentre() {
		Image screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
		canvas.paint(screen.getGraphics());
		int[] pixel = new int[1];
		screen.getRGB(pixel, 0, 1, canvas.getWidth() / 2, canvas.getHeight() / 2, 1, 1);
		// The alpha byte is masked off so that only RGB is compared.
		return pixel[0] & 0xFFFFFF;
	}

	@Test
	public void theCanvasPaintsTheGamesImage() throws ReflectiveOperationException {
		Field game = GameCanvas.class.getDeclaredField("game");
		game.setAccessible(true);
		int[] pixel = new int[1];
		((Game) game.get(canvas)).getScreenImage().getRGB(pixel, 0, 1, 0, 0, 1, 1);
		assertEquals(pixel[0] & 0xFFFFFF, paintedCentre());
	}

	@Test
	public void fireAfterRightOrATapOpensTheLinkAndFireOtherwiseDoesNot() throws InterruptedException {
		paintedCentre();
		Host.requestedUrls.clear();
		canvas.keyPressed(-3);
		canvas.keyPressed(-5);
		canvas.keyPressed(-4);
		canvas.keyPressed(-5);
		canvas.pointerPressed(canvas.getWidth() / 2, canvas.getHeight() / 2);
		// Once two requests are seen, the short sleep gives any further request time to arrive, so
		// the exact list match would also catch a third.
		Host.waitFor(() -> Host.requestedUrls.size() >= 2);
		Thread.sleep(200);
		assertEquals(Arrays.asList(LINK, LINK), Host.requestedUrls);
	}
}
