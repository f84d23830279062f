package com.dortavex.CircketFever2014;

/**
 * The five-entry score table, highest score first, kept in the SettingsStore under "score",
 * "player" and "team" with the rank appended. Started as a thread, it loads the table into the
 * menu canvas; ranks with no saved entry keep the canvas's placeholders.
 */
public final class NameEntryScreen extends Thread {

	private static final int ENTRIES = 5;

	private GameUtils canvas;

	public NameEntryScreen(GameUtils canvas) {
		this.canvas = canvas;
	}

	public void run() {
		load();
	}

	/**
	 * @return how many ranks hold a saved entry; they are the first ones
	 */
	private int load() {
		int saved = 0;
		// Ranks are read in order and stop at the first empty score. An empty rank therefore hides
		// every rank after it.
		while (saved < ENTRIES && SettingsStore.get("score" + saved).length() > 0) {
			canvas.scores[saved] = Long.parseLong(SettingsStore.get("score" + saved));
			canvas.playerNames[saved] = SettingsStore.get("player" + saved);
			canvas.teamNames[saved] = SettingsStore.get("team" + saved);
			saved++;
		}
		return saved;
	}

	/**
	 * Puts the entry at its rank, below entries with the same or a higher score, and moves the
	 * lower ranks down one; the fifth entry drops out. A score below all five is not kept.
	 */
	public void saveScore(long score, String playerName, String teamName) {
		// This also reloads the table into the canvas. The shift below reads the canvas arrays,
		// not the store.
		int saved = load();
		int rank = 0;
		// Equal scores keep their order and the new entry goes after them. For example, with 300
		// and 120 saved, a new 120 lands at rank 2.
		while (rank < saved && canvas.scores[rank] >= score) {
			rank++;
		}
		// This is reached only when all five saved entries score at least as much.
		if (rank == ENTRIES) {
			return;
		}
		// The loop starts at most at the fifth rank. With five saved, the old fifth is overwritten
		// and lost.
		for (int i = Math.min(saved, ENTRIES - 1); i > rank; i--) {
			store(i, canvas.scores[i - 1], canvas.playerNames[i - 1], canvas.teamNames[i - 1]);
		}
		store(rank, score, playerName, teamName);
	}

	private void store(int rank, long score, String playerName, String teamName) {
		SettingsStore.put("score" + rank, String.valueOf(score));
		SettingsStore.put("player" + rank, playerName);
		SettingsStore.put("team" + rank, teamName);
	}
}
