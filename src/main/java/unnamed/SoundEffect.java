package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

/**
 * The hit sound. soundMode is 1 where the device lists audio/x-wav among the content types it
 * plays; GameScreen then loads the one player.
 */
public final class SoundEffect implements PlayerListener {
	int soundMode;
	static Player player;

	public SoundEffect(MIDlet midlet) {
		// A null protocol asks for the content types of every protocol.
		String[] types = Manager.getSupportedContentTypes(null);
		for (int i = 0; i < types.length; i++) {
			if (types[i].equals("audio/x-wav")) {
				// soundMode stays 0 when wav is not listed.
				soundMode = 1;
			}
		}
	}

	/**
	 * Plays the player from its start, loops times; nothing when no player was loaded.
	 */
	static void play(int loops, Player player) {
		// The player passed in is the one played, not the static field.
		if (player == null) {
			return;
		}
		try {
			// Stop and rewind first, because start on a running player is ignored and setLoopCount
			// is not allowed while it runs.
			player.stop();
			player.setMediaTime(0);
			// -1 loops forever, and 0 throws IllegalArgumentException.
			player.setLoopCount(loops);
			player.start();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	public void playerUpdate(Player player, String event, Object eventData) {
	}
}
