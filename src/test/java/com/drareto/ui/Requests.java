package com.drareto.ui;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/** Collects the request queries that a tracker server prints, and resets the tracker for a new start. */
final class Requests {
	private static final StringBuffer out = new StringBuffer();

	/**
	 * Tees System.out so every byte is kept in out and still printed. Each byte is cast to a char,
	 * so only single-byte text survives intact.
	 */
	static void capture() {
		final PrintStream real = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				out.append((char) b);
				real.write(b);
			}
		}, true));
	}

	/** Waits for the count-th printed query (from 1) and returns it. */
	static String await(int count) throws InterruptedException {
		// Polls up to 100 times at 100 ms, about 10 s. If fewer queries arrived by then, elementAt
		// throws.
		for (int i = 0; i < 100 && queries().size() < count; i++) {
			Thread.sleep(100);
		}
		return (String) queries().elementAt(count - 1);
	}

	static Vector queries() {
		Vector result = new Vector();
		String[] lines = out.toString().split("\n");
		for (int i = 0; i < lines.length; i++) {
			// Only the lines the server prints as queries count; any other output is skipped.
			if (lines[i].startsWith("propId=")) {
				result.addElement(lines[i].trim());
			}
		}
		return result;
	}

	static String record(int id) throws Exception {
		RecordStore store = RecordStore.openRecordStore("1001_CSMIDlet", true);
		try {
			return new String(store.getRecord(id));
		} finally {
			store.closeRecordStore();
		}
	}

	/** Clears the tracker's per-process state, as a new start of the app finds it. */
	static void newProcess() throws Exception {
		set("sessionStart", new Long(0));
		set("isInstanceAlreadyRunning", Boolean.FALSE);
		set("analyticId", "0");
		set("periodicEnabled", Boolean.FALSE);
	}

	/**
	 * The field must be static, since it is set with a null target.
	 */
	private static void set(String name, Object value) throws Exception {
		Field field = VservAgent.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
