/*
 * Drives one shared GameScreen through the Host harness, reading its private fields by reflection
 * and painting frames one by one while its timer is stopped. The class setup leaves the intro
 * once, and before each test newChase returns to the menu, starts a fresh chase, pauses it if its
 * timer runs, and waits until no ball, bowler or banner is active. The helpers build on each
 * other: bowl settles, then arms and bowls a ball; strike bowls repeatedly and swings until a ball
 * is hit. The tests cover scoring, wickets, overs, clearing a level, game over, pausing, touch
 * controls and the hit sound.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Vector;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dortavex.CircketFever2014.CircketFever2014;
import com.dortavex.CircketFever2014.GameAssets;
import com.dortavex.CircketFever2014.GameUtils;
import com.dortavex.CircketFever2014.Host;
import com.dortavex.CircketFever2014.SettingsStore;

public class MatchTest {

	/**
	 * Values of the private currentState field; they must equal the state values GameScreen uses.
	 */
	private static final int PLAYING = 1;
	private static final int GAME_OVER = 2;
	private static final int STAGE_CLEAR = 4;
	private static final int RESULT = 7;

	private static CircketFever2014 midlet;
	/** Runs and wickets just before the swing that struck the last ball. */
	private static int runsBeforeHit;
	private static int wicketsBeforeHit;
	private static GameScreen game;
	private static int width;
	private static int height;

	@BeforeClass
	public static void openTheMatch() {
		midlet = Host.start(240, 320);
		Host.menuKey(-5);
		Host.waitFor(() -> CircketFever2014.display.getCurrent() instanceof GameScreen);
		game = GameScreen.instance;
		width = game.getWidth();
		height = game.getHeight();
		// As in the intro test, any key leaves the intro and starts play.
		key(-1);
	}

	/** Back to the menu and into a new chase, paused so that the test paints each frame itself. */
	@Before
	public void newChase() {
		key(-7);
		frame();
		Host.waitFor(() -> CircketFever2014.display.getCurrent() == midlet.mainCanvas);
		Host.menuKey(-5);
		Host.waitFor(() -> CircketFever2014.display.getCurrent() == game);
		assertEquals(PLAYING, get("currentState"));
		// A running timer would move the game on its own; key -6 stops it
		// (pauseStopsTheTimerAndResumes shows the same key toggling the timer), so that only
		// frame() and onTick advance play.
		if (get("timer") != null) {
			key(-6);
		}
		settle();
	}

	/**
	 * Reflective failures become AssertionError, so the helpers fail the test without throws
	 * clauses.
	 */
	private static Object get(String name) {
		try {
			Field field = GameScreen.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(game);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void key(int keyCode) {
		Host.onUi(() -> game.keyPressed(keyCode));
	}

	private static void tap(int x, int y) {
		Host.onUi(() -> game.pointerPressed(x, y));
	}

	private static Host.Screen frame() {
		return Host.paint(g -> game.paint(g));
	}

	private static Ball ball() {
		return (Ball) get("ball");
	}

	private static Bowler bowler() {
		return (Bowler) get("bowler");
	}

	/** Paints until no ball is in play, the bowler is back and no result banner is up. */
	private static void settle() {
		// The bound of 200 frames fails the test if play never comes to rest.
		for (int i = 0; ball() != null || bowler().active || game.showResultOverlay; i++) {
			assertTrue(i < 200);
			frame();
		}
	}

	private static Ball bowl() {
		settle();
		// If bowling is not yet armed, the first -5 arms it and the second bowls; the ball must
		// then appear within 40 frames.
		if (!(Boolean) get("ballAvailable")) {
			key(-5);
		}
		key(-5);
		for (int i = 0; ball() == null; i++) {
			assertTrue(i < 40);
			frame();
		}
		return ball();
	}

	/** Bowls, and swings to the side the ball comes down once it no longer moves sideways. */
	private static Ball strike() {
		for (int attempt = 0; attempt < 20; attempt++) {
			Ball ball = bowl();
			// Paints until the ball's posY is 40% of the height or less. With height 320 the ball
			// is swung at only if posY is then between 102 and 128, since (320 << 5) / 100 is 102.
			while (ball() != null && ball().posY > height * 40 / 100) {
				frame();
			}
			ball = ball();
			if (ball != null && ball.posY >= (height << 5) / 100) {
				// Recorded before the swing so that the scoring test can check what this one
				// strike added.
				runsBeforeHit = game.teamRuns;
				wicketsBeforeHit = game.batsmansOut;
				// With width 240, posX below 110 gives key -3, above 132 gives -4, and otherwise
				// -2.
				key(ball.posX < width * 46 / 100 ? -3 : ball.posX > width * 55 / 100 ? -4 : -2);
				frame();
				// A ball that is still present and alive after the swing frame counts as struck;
				// otherwise another ball is bowled, up to 20 in all.
				if (ball() != null && ball().isAlive) {
					return ball();
				}
			}
		}
		throw new AssertionError("no ball was struck");
	}

	/**
	 * Returns the first painted text that starts with the prefix, or null if none does.
	 */
	private static String scoreBar(Host.Screen screen, String prefix) {
		for (String s : screen.text) {
			if (s.startsWith(prefix)) {
				return s;
			}
		}
		return null;
	}

	@Test
	public void theFirstFireArmsBowlingAndTheNextBowlsABall() {
		Host.Screen screen = frame();
		assertEquals("I:" + game.teamRuns + "/" + game.batsmansOut, scoreBar(screen, "I:"));
		// Every chase starts at over 45.0.
		assertEquals("O:45.0", scoreBar(screen, "O:"));
		assertEquals("P:" + get("targetScore") + "/" + get("opponentWickets"), scoreBar(screen, "P:"));
		key(-5);
		for (int i = 0; i < 20; i++) {
			frame();
		}
		assertFalse(bowler().active);
		assertNull(ball());
		key(-5);
		assertTrue(bowler().active);
		// The ball appears only once the bowler's animation reaches frame 6, and it is not yet
		// alive, meaning not struck.
		while (bowler().frame < 6) {
			assertNull(ball());
			frame();
		}
		assertNotNull(ball());
		assertFalse(ball().isAlive);
	}

	@Test
	public void aSwingOnTheBallsSideStrikesItForRunsOrAWicket() {
		// Both tables are indexed by ball.kind: kind 3 is the wicket and adds no runs, and kind 0,
		// for example, adds 2 runs.
		int[] runsFor = { 2, 4, 6, 0 };
		String[] banners = { "1 Run !", "Four !", "Six !", "Out !" };
		boolean[] seen = new boolean[4];
		for (int strikes = 0; !(seen[0] && seen[1] && seen[2] && seen[3]); strikes++) {
			assertTrue(strikes < 80);
			// A new chase starts before the current one could end or clear the level during a
			// check: after more than 8 wickets, at over 49, or within 10 runs of the target.
			if (game.batsmansOut > 8 || (Integer) get("currentOver") >= 49
					|| (Integer) get("targetScore") - game.teamRuns < 10) {
				newChase();
			}
			Ball struck = strike();
			seen[struck.kind] = true;
			assertEquals(struck.kind, game.lastBallOutcome);
			assertEquals(runsBeforeHit + runsFor[struck.kind], game.teamRuns);
			assertEquals(wicketsBeforeHit + (struck.kind == 3 ? 1 : 0), game.batsmansOut);
			for (int i = 0; !frame().text.contains(banners[struck.kind]); i++) {
				assertTrue(i < 20);
			}
		}
	}

	@Test
	public void theLowerCirclesSwingLeftStraightAndRightAndTheBallCircleBowls() {
		int size = width * 17 / 100;
		// With 240 by 320, size is 40 and rowY is 320 - 38 - 30 - 20 - 5 = 227, so the taps land
		// at x 20, 120 and 220.
		int rowY = height - height * 12 / 100 - 30 - size / 2 - 5;
		Batsman batsman = (Batsman) get("batsman");
		frame();
		int[] xs = { size / 2, width / 2, width - size / 2 };
		int[] firstFrames = { 3, 15, 9 };
		for (int i = 0; i < 3; i++) {
			tap(xs[i], rowY);
			assertTrue(batsman.active);
			// Each tap must start the swing animation within six frames of its own start frame.
			assertTrue(batsman.frame >= firstFrames[i] && batsman.frame < firstFrames[i] + 6);
		}
		// The ball circle is at (220, 65) on a 240 by 320 screen; the first tap arms bowling and
		// the second bowls.
		tap(width - size / 2, height / 8 + 5 + size / 2);
		tap(width - size / 2, height / 8 + 5 + size / 2);
		assertTrue(bowler().active);
	}

	@Test
	public void aBallThatPassesTheStumpsWithNoSwingBowlsTheBatsman() {
		for (int attempt = 0; attempt < 100; attempt++) {
			if ((Integer) get("currentOver") >= 49) {
				newChase();
			}
			int wickets = game.batsmansOut;
			bowl();
			// No swing is made, so the ball either leaves play or takes a wicket.
			while (ball() != null && game.batsmansOut == wickets) {
				frame();
			}
			if (game.batsmansOut == wickets + 1) {
				assertNull(ball());
				assertTrue((Boolean) get("bowledVisible"));
				// The bowled marker stays up for nine more ticks and goes on the tenth.
				for (int tick = 1; tick < 10; tick++) {
					game.onTick();
				}
				assertTrue((Boolean) get("bowledVisible"));
				game.onTick();
				assertFalse((Boolean) get("bowledVisible"));
				return;
			}
		}
		fail("no ball hit the stumps");
	}

	@Test
	public void sixBallsMakeAnOver() {
		String over = scoreBar(frame(), "O:");
		while (over.startsWith("O:45.")) {
			bowl();
			settle();
			String next = scoreBar(frame(), "O:");
			// charAt(5) is the ball digit, so "O:45.3" may stay the same or become "O:45.4", and
			// only "O:45.5" may roll over to "O:46.0", which ends the loop.
			assertTrue(next.equals(over) || next.equals("O:45." + (over.charAt(5) - '0' + 1))
					|| over.equals("O:45.5") && next.equals("O:46.0"));
			over = next;
		}
	}

	@Test
	public void reachingTheTargetShowsTheLevelUpBoardThenTheResult() throws Exception {
		boolean paused = (Boolean) get("isPaused");
		for (int keyCode : new int[] { -1, -6 }) {
			// Setting runs to the target clears the stage within 41 frames, after which runs drop
			// below the target again.
			game.teamRuns = (Integer) get("targetScore");
			for (int i = 0; i < 40; i++) {
				frame();
			}
			frame();
			assertEquals(STAGE_CLEAR, get("currentState"));
			assertTrue(game.teamRuns < (Integer) get("targetScore"));
			for (int tick = 0; tick < 10; tick++) {
				game.onTick();
			}
			assertEquals(RESULT, get("currentState"));
			assertEquals(GameAssets.levelMessages[0], String.join(" ", frame().text));
			// Keys -1 and -6 each leave the result board for play and keep the pause state it had
			// before.
			key(keyCode);
			assertEquals(PLAYING, get("currentState"));
			assertEquals(paused, get("isPaused"));
		}
	}

	@Test
	public void moreThanTenWicketsEndsTheChaseAndStoresTheHighScore() {
		// The stored high score is emptied first, so the later check shows the value this
		// game-over wrote.
		SettingsStore.put("highScore", "");
		int runs = game.teamRuns;
		game.batsmansOut = 11;
		frame();
		frame();
		assertEquals(GAME_OVER, get("currentState"));
		assertEquals("" + runs, SettingsStore.get("highScore"));
		key(-6);
		assertEquals(PLAYING, get("currentState"));
		// Key -6 from game over starts a new chase with fewer than five wickets.
		assertTrue(game.batsmansOut < 5);
	}

	@Test
	public void pauseStopsTheTimerAndResumes() {
		assertTrue(scoreBar(frame(), "Game Paused") != null);
		key(-6);
		assertNotNull(get("timer"));
		assertNull(scoreBar(frame(), "Game Paused"));
		// A tap in the bottom-left corner pauses play again.
		tap(5, height - 5);
		assertNull(get("timer"));
		assertTrue((Boolean) get("isPaused"));
	}

	@Test
	public void backFromPlayResetsTheChaseAndItemZeroPlaysAgain() {
		game.teamRuns = 0;
		key(-7);
		frame();
		Host.waitFor(() -> CircketFever2014.display.getCurrent() == midlet.mainCanvas);
		// Leaving play resets the chase; the test only requires the new run count to be at least
		// 50.
		assertTrue(game.teamRuns >= 50);
		Host.menuKey(-5);
		Host.waitFor(() -> CircketFever2014.display.getCurrent() == game);
		assertEquals(PLAYING, get("currentState"));
	}

	@Test
	public void aStruckBallPlaysTheHitSoundOnlyWithSoundOn() {
		// The proxy records each Player method called and returns 0 for long results and null
		// otherwise.
		List<String> calls = new Vector<String>();
		SoundEffect.player = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(),
				new Class[] { Player.class }, (proxy, method, args) -> {
					calls.add(method.getName());
					return method.getReturnType() == long.class ? Long.valueOf(0) : null;
				});
		try {
			GameUtils.soundEnabled = true;
			strike();
			assertTrue(calls.contains("start"));
			calls.clear();
			GameUtils.soundEnabled = false;
			// Settling between the two strikes keeps the first ball from still being in play when
			// sound is switched off.
			settle();
			strike();
			assertFalse(calls.contains("start"));
		} finally {
			// Sound and the player are reset even when an assertion fails, so other tests run with
			// sound off and without the proxy.
			GameUtils.soundEnabled = false;
			SoundEffect.player = null;
		}
	}
}
