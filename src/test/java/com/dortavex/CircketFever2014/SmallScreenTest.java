/*
 * On a 176 by 208 screen, the page opened after two -4 presses must show the controls help wrapped
 * into lines, without the BALL legend that a 240 by 320 screen draws.
 */
package com.dortavex.CircketFever2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class SmallScreenTest {

	@Test
	public void gameHelpShowsTheWrappedControlsText() {
		GameUtils menu = Host.start(176, 208).mainCanvas;
		Host.onUi(() -> menu.keyPressed(-4));
		Host.onUi(() -> menu.keyPressed(-4));
		Host.onUi(() -> menu.keyPressed(-5));
		List<String> text = Host.paint(g -> menu.paint(g)).text;
		assertTrue(text.size() > 1);
		assertFalse(text.contains("BALL"));
		assertEquals(GameAssets.controlsHelp.trim(), String.join(" ", text));
	}
}
