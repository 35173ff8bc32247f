/*
 * Buffers timestamped event strings in a static list and returns them as one comma-joined string,
 * emptying the buffer on each flush; the static counter beside it starts at 1 and changes only
 * through its increment and reset methods.
 */
package com.valsaro.minebex.utils;

import java.util.LinkedList;
import java.util.List;

/**
 * 用户使用日志
 */
public class EventLog {

	private static List<String> entries = new LinkedList<String>();
	private static int counter = 1;

	/**
	 * @return Need flush
	 */
	public static boolean addEntry(String aEvent) {
		// Integer division drops the milliseconds, so each entry has the form
		// "event:wholeSeconds".
		String entry = aEvent + ":" + System.currentTimeMillis() / 1000;
		entries.add(entry);

		// Turns true once the list holds 31 or more entries, and stays true until flushEntries
		// clears it.
		return entries.size() > 30;
	}

	public synchronized static String flushEntries() {
		int count = entries.size();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i == 0)
				builder.append(entries.get(i));
			else
				builder.append(",").append(entries.get(i));
		}
		entries.clear();

		return builder.toString();
	}

	public static int getCounter() {
		return counter;
	}

	public static void incrementCounter() {
		counter++;
	}

	public static void resetCounter() {
		counter = 1;
	}
}
