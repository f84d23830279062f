/*
 * Pressing -3 then -5 on the menu must end the MIDlet, leaving MicroEmulator's launcher as the
 * current MIDlet.
 */
package com.dortavex.CircketFever2014;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

public class ExitTest {

	@Test
	public void exitItemEndsTheMidlet() {
		GameUtils menu = Host.start(240, 320).mainCanvas;
		Host.onUi(() -> menu.keyPressed(-3));
		Host.onUi(() -> menu.keyPressed(-5));
		Host.waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
	}
}
