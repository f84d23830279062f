/*
 * Starting the MIDlet in the headless host must show its menu canvas, make that canvas
 * GameUtils.instance, and have one paint draw five images.
 */
package com.dortavex.CircketFever2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MidletTest {

	@Test
	public void startShowsTheMenuCanvas() {
		CircketFever2014 midlet = Host.start(240, 320);
		assertSame(midlet.mainCanvas, CircketFever2014.display.getCurrent());
		assertSame(midlet.mainCanvas, GameUtils.instance);
		assertEquals(5, Host.paint(g -> midlet.mainCanvas.paint(g)).images.size());
	}
}
