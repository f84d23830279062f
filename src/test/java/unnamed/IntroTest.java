/*
 * Opens play from the menu and checks the intro: it paints the game description wrapped over
 * several lines, followed by a prompt line, and a key press replaces it with the score bar, whose
 * first text starts with "I:".
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.dortavex.CircketFever2014.CircketFever2014;
import com.dortavex.CircketFever2014.GameAssets;
import com.dortavex.CircketFever2014.Host;

public class IntroTest {

	@Test
	public void introShowsTheDescriptionUntilAKeyStartsPlay() {
		CircketFever2014 midlet = Host.start(240, 320);
		Host.menuKey(-5);
		Host.waitFor(() -> CircketFever2014.display.getCurrent() instanceof GameScreen);
		GameScreen game = GameScreen.instance;
		List<String> text = Host.paint(g -> game.paint(g)).text;
		assertEquals("Press any key / touch", text.remove(text.size() - 1));
		assertTrue(text.size() > 1);
		// Joining the lines with single spaces must rebuild the description, so the wrapping
		// splits the text only at spaces.
		assertEquals(GameAssets.gameDescription.trim(), String.join(" ", text).trim());
		Host.onUi(() -> game.keyPressed(-1));
		assertTrue(Host.paint(g -> game.paint(g)).text.get(0).startsWith("I:"));
	}
}
