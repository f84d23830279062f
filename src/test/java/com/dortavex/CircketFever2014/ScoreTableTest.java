/*
 * Checks the score table and the settings store on the emulator's in-memory record store: entries
 * are kept in rank order with the lowest dropping out, and each key keeps exactly one record.
 */
package com.dortavex.CircketFever2014;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScoreTableTest {

	private static CircketFever2014 midlet;

	@BeforeClass
	public static void startMidlet() {
		midlet = Host.start(240, 320);
	}

	/** The table as a menu canvas made after a restart loads it; the team names are loaded last. */
	private static GameUtils loadedTable(String... teams) {
		GameUtils canvas = new GameUtils(midlet);
		// Points GameUtils.instance back at the MIDlet's menu canvas after the new canvas is made.
		GameUtils.instance = midlet.mainCanvas;
		canvas.runLoadingTask();
		// Loading finishes on another thread, so this polls; ranks with no saved entry keep the
		// "***" placeholders.
		Host.waitFor(() -> Arrays.equals(teams, canvas.teamNames));
		return canvas;
	}

	@Test
	public void savedScoresLoadInRankOrderAndTheFifthDropsOut() throws Exception {
		NameEntryScreen table = new NameEntryScreen(midlet.mainCanvas);
		table.saveScore(120, "Ana", "Reds");
		table.saveScore(300, "Bo", "Blues");
		// Cy ties Ana at 120 and goes below her, because saveScore passes every entry whose score
		// is the same or higher.
		table.saveScore(120, "Cy", "Greens");
		GameUtils canvas = loadedTable("Blues", "Reds", "Greens", "***", "***");
		assertArrayEquals(new String[] { "Bo", "Ana", "Cy", "***", "***" }, canvas.playerNames);
		assertArrayEquals(new long[] { 300, 120, 120, 0, 0 }, canvas.scores);
		table.saveScore(90, "Di", "Reds");
		table.saveScore(200, "Ed", "Blues");
		// With five entries saved, Fa at 100 takes rank four from Di at 90, who drops out; Gu at
		// 50 ranks below all five and is not kept.
		table.saveScore(100, "Fa", "Greens");
		table.saveScore(50, "Gu", "Reds");
		assertArrayEquals(new String[] { "Bo", "Ed", "Ana", "Cy", "Fa" },
				loadedTable("Blues", "Blues", "Reds", "Greens", "Greens").playerNames);
	}

	@Test
	public void settingsAreKeptOneRecordPerKey() throws Exception {
		assertEquals("", SettingsStore.get("unknown"));
		SettingsStore.put("sound", "Off");
		SettingsStore.put("sound", "On");
		SettingsStore.put("name", "Ana");
		assertEquals("On", SettingsStore.get("sound"));
		assertEquals("Ana", SettingsStore.get("name"));
		RecordStore store = RecordStore.openRecordStore("settings", false);
		try {
			// Two keys give two records: the second put of "sound" replaced its record instead of
			// adding one.
			assertEquals(2, store.getNumRecords());
		} finally {
			store.closeRecordStore();
		}
	}
}
