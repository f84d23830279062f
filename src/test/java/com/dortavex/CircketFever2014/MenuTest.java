/*
 * Drives the menu canvas with key presses and taps on the host's event thread, then checks what
 * its paints draw: the item carousel, the help, game help and about pages, the privacy link and
 * the ways back. All tests share one MIDlet, so before each one -7 returns to the menu and the
 * recorded URLs are cleared.
 */
package com.dortavex.CircketFever2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.GameUtil;

public class MenuTest {

	private static CircketFever2014 midlet;
	private static GameUtils menu;
	private static int width;
	private static int height;

	@BeforeClass
	public static void startMidlet() {
		midlet = Host.start(240, 320);
		menu = midlet.mainCanvas;
		width = menu.getWidth();
		height = menu.getHeight();
	}

	@Before
	public void backToMenu() {
		key(menu, -7);
		Host.waitFor(() -> CircketFever2014.display.getCurrent() == menu);
		Host.requestedUrls.clear();
	}

	private static void key(GameUtils canvas, int keyCode) {
		Host.onUi(() -> canvas.keyPressed(keyCode));
	}

	private static void tap(int x, int y) {
		Host.onUi(() -> menu.pointerPressed(x, y));
	}

	private static Host.Screen screen(GameUtils canvas) {
		return Host.paint(g -> canvas.paint(g));
	}

	/**
	 * Each item's image is the last one painted; -4 steps through items distinct images and wraps
	 * to the first, and -3 steps back from the first to the last, where the carousel is left.
	 */
	private static List<Image> cycle(GameUtils canvas, int items) {
		List<Image> shown = new ArrayList<Image>();
		for (int i = 0; i < items; i++) {
			shown.add(screen(canvas).lastImage());
			key(canvas, -4);
		}
		assertSame(shown.get(0), screen(canvas).lastImage());
		assertEquals(items, new HashSet<Image>(shown).size());
		key(canvas, -3);
		assertSame(shown.get(items - 1), screen(canvas).lastImage());
		return shown;
	}

	@Test
	public void leftAndRightKeysAndTapsCycleTheItems() {
		List<Image> items = cycle(menu, 5);
		// Items sit an eighth of the height plus their own height above the bottom. After cycle
		// the last item (index 4) shows, so a tap near the left edge shows index 3, and two taps
		// near the right edge go 3 to 4, then wrap to 0.
		int itemY = height - height / 8 - items.get(0).getHeight();
		tap(5, itemY);
		assertSame(items.get(3), screen(menu).lastImage());
		tap(width - 5, itemY);
		tap(width - 5, itemY);
		assertSame(items.get(0), screen(menu).lastImage());
	}

	@Test
	public void ashaMenuHasFourItems() {
		// With this platform, isNokiaAsha501 is true for the new canvas, and its carousel has four
		// items instead of five.
		System.setProperty("microedition.platform", "Nokia501/14.0.4");
		try {
			cycle(new GameUtils(midlet), 4);
		} finally {
			// Restores the platform and the shared instance so that later tests see the real menu.
			System.clearProperty("microedition.platform");
			GameUtils.instance = menu;
		}
	}

	@Test
	public void helpShowsTheCreditWrappedAndScrollsALine() {
		key(menu, -4);
		key(menu, -5);
		List<String> lines = screen(menu).text;
		assertTrue(lines.size() > 1);
		// Joining the painted lines with single spaces must give the credit back, so the wrap
		// splits only at spaces.
		assertEquals(GameAssets.developerCredit, String.join(" ", lines));
		// -2 scrolls one line, dropping the first line drawn, and -1 scrolls back.
		key(menu, -2);
		assertEquals(lines.subList(1, lines.size()), screen(menu).text);
		key(menu, -1);
		assertEquals(lines, screen(menu).text);
	}

	@Test
	public void aHashAfterASpaceBreaksTheLineAndKeepsTheWordsBeforeItApart() {
		// The space before # is dropped and # is not shown, while "one two" stays together on one
		// line.
		assertEquals(Arrays.asList("one two", "three"),
				Arrays.asList(GameUtil.wrapText("one two #three", Font.getDefaultFont(), width)));
	}

	@Test
	public void gameHelpDrawsTheLegendWithTheFourHints() {
		key(menu, -4);
		key(menu, -4);
		key(menu, -5);
		List<String> text = screen(menu).text;
		assertTrue(text.contains("BALL"));
		// The four hints are the second to fifth strings drawn.
		assertEquals(Arrays.asList(GameAssets.shotHints), text.subList(1, 5));
	}

	@Test
	public void aboutShowsTheAppAndOpensThePrivacyPolicy() {
		key(menu, -3);
		key(menu, -3);
		key(menu, -5);
		assertEquals(Arrays.asList(AppInfo.gameName, AppInfo.version, "Developed By", AppInfo.developer, "Back"),
				screen(menu).text);
		// -5 on the second button opens the privacy policy, and tapping the button below the text
		// opens it again; both requests reach Host.requestedUrls through the host's messages.
		key(menu, -2);
		key(menu, -2);
		key(menu, -5);
		Host.waitFor(() -> Host.requestedUrls.size() == 1);
		// The text starts two font heights above mid-screen, and the button lies four rows of font
		// height plus 5 below that, 8% of the height tall; for 240 by 320 and font height h this
		// is 192 + 2h.
		int buttonY = height / 2 - Host.fontHeight() * 2 + 4 * (Host.fontHeight() + 5) + height * 8 / 100 / 2;
		tap(width / 2, buttonY);
		Host.waitFor(() -> Host.requestedUrls.size() == 2);
		assertEquals(Arrays.asList(GameAssets.privacyPolicyUrl, GameAssets.privacyPolicyUrl), Host.requestedUrls);
	}

	@Test
	public void backKeyAndBackImageReturnToTheMenu() {
		Image firstItem = screen(menu).lastImage();
		// Items one to three are opened in turn; item two is left by tapping the bottom-right
		// corner and the others by -7, and each must come back to the menu with no text and the
		// first item shown.
		for (int item = 1; item <= 3; item++) {
			for (int i = 0; i < item; i++) {
				key(menu, -4);
			}
			key(menu, -5);
			assertTrue(screen(menu).text.size() > 0);
			if (item == 2) {
				tap(width - 2, height - 2);
			} else {
				key(menu, -7);
			}
			Host.Screen shown = screen(menu);
			assertEquals(0, shown.text.size());
			assertSame(firstItem, shown.lastImage());
		}
	}
}
