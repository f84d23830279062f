package com.dortavex.CircketFever2014;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Named text values kept in a record store, one record per key, each record the key and the
 * value written as UTF strings. The store is opened and closed on every call.
 */
public final class SettingsStore {

	private static final String STORE_NAME = "settings";

	/**
	 * @return the value saved under key, or "" when there is none
	 */
	public static synchronized String get(String key) {
		RecordStore store = null;
		try {
			// The store is created when missing, so a first get on a new device returns "" rather
			// than failing.
			store = RecordStore.openRecordStore(STORE_NAME, true);
			int id = find(store, key);
			// Record ids start at 1, so the 0 returned by find means the key has no record.
			if (id > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
				// This skips the key, which is written first in each record.
				in.readUTF();
				return in.readUTF();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(store);
		}
		return "";
	}

	public static synchronized void put(String key, String value) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(STORE_NAME, true);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(key);
			out.writeUTF(value);
			byte[] record = bytes.toByteArray();
			// Each key has one record: an existing record is replaced in place, not added again.
			int id = find(store, key);
			if (id > 0) {
				store.setRecord(id, record, 0, record.length);
			} else {
				store.addRecord(record, 0, record.length);
			}
		} catch (Exception e) {
			// A failed write is only printed, and the value is not saved.
			e.printStackTrace();
		} finally {
			close(store);
		}
	}

	private static int find(RecordStore store, String key) throws Exception {
		// Every record is read to compare keys, so each call costs one pass over all keys.
		RecordEnumeration records = store.enumerateRecords(null, null, false);
		try {
			while (records.hasNextElement()) {
				int id = records.nextRecordId();
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
				if (in.readUTF().equals(key)) {
					return id;
				}
			}
		} finally {
			// The enumeration is freed even when a read throws.
			records.destroy();
		}
		return 0;
	}

	private static void close(RecordStore store) {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
