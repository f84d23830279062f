/*
 * Runs ActivationTask against a local HTTP server to check how the status reply sets the
 * activator's ads flag and on which runs the app is reported. The server answers /status with
 * statusReply and records the method, path and body of every other request.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dortavex.CircketFever2014.Host;
import com.dortavex.CircketFever2014.SettingsStore;
import com.sun.net.httpserver.HttpServer;

public class ActivationTaskTest {

	private static HttpServer server;
	private static String base;
	/** What the status URL answers; null answers 404. */
	private static volatile String statusReply;
	private static final List<String> requests = new Vector<String>();

	@BeforeClass
	public static void startTheServer() throws Exception {
		Host.start(240, 320);
		// Port 0 lets the system pick a free port, and base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			InputStream in = exchange.getRequestBody();
			Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String reply = path.equals("/status") ? statusReply : "";
			if (!path.equals("/status")) {
				requests.add(exchange.getRequestMethod() + " " + path + (body.hasNext() ? " " + body.next() : ""));
			}
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : reply.length());
			OutputStream out = exchange.getResponseBody();
			out.write(reply == null ? new byte[0] : reply.getBytes("UTF-8"));
			out.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopTheServer() {
		server.stop(0);
	}

	@Before
	public void clear() {
		requests.clear();
	}

	private static AdsActivator activatorOnRun(int run, String statusUrl) {
		// Saves run minus one, so that the constructor, which adds one, counts this as run number
		// run; for example, 12 is saved as 11.
		SettingsStore.put("adsRunCount", String.valueOf(run - 1));
		return new AdsActivator(statusUrl, base + "/report", 42, "net 7");
	}

	private static boolean adsAfterReply(AdsActivator activator, String reply) {
		statusReply = reply;
		// The task runs on this thread, so the flag is set when it returns.
		new ActivationTask(activator, base + "/activate").run();
		return AdsActivator.isActivated(activator);
	}

	@Test
	public void onTurnsAdsOnAndTheTwelfthRunReportsTheApp() throws Exception {
		assertTrue(adsAfterReply(activatorOnRun(12, base + "/status"), "on"));
		// Two requests reach the server: the task's GET of the activate URL and the report POST of
		// run 12.
		assertEquals(2, requests.size());
		assertEquals("GET /activate", requests.get(0));
		Map<String, String> form = new HashMap<String, String>();
		// Decodes the form that AdsActivator.encode built; the space in "net 7" was sent as %20.
		for (String pair : requests.get(1).substring("POST /report ".length()).split("&")) {
			form.put(pair.split("=")[0], URLDecoder.decode(pair.split("=")[1], "UTF-8"));
		}
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("SMAppID", "42");
		expected.put("PlatformID", "3");
		expected.put("AdsNetworkID", "net 7");
		assertEquals(expected, form);
	}

	@Test
	public void anyOtherReplyOrNoneTurnsAdsOffAndOtherRunsDoNotReport() {
		AdsActivator activator = activatorOnRun(13, base + "/status");
		// Case is ignored, so ON and On turn ads on, while ONLINE turns them off because the reply
		// must be the word itself.
		assertTrue(adsAfterReply(activator, "ON"));
		assertFalse(adsAfterReply(activator, "ONLINE"));
		assertTrue(adsAfterReply(activator, "On"));
		assertFalse(adsAfterReply(activator, null));
		AdsActivator unreachable = activatorOnRun(24, "http://127.0.0.1:1/status");
		// Set to true first, so the false that follows shows that an unreachable status URL turns
		// ads off rather than leaving them unset.
		AdsActivator.setAdsEnabled(unreachable, true);
		assertFalse(adsAfterReply(unreachable, "ON"));
		// On runs 13 and 24 only status requests reached the server: neither the activate GET nor
		// a report.
		assertEquals(0, requests.size());
	}
}
