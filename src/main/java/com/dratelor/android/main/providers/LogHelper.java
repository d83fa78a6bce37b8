package com.dratelor.android.main.providers;

import android.content.Context;

import com.dratelor.android.util.FormatUtils;
import com.dratelor.android.util2.TextFormat;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's event log: one line per event, "milliseconds TAB text", appended to the file "log" in
 * the app's files directory.
 */
public class LogHelper {
	private static final String FILE_NAME = "log";

	/**
	 * Logs the text of the given string resource.
	 */
	public static void logResource(Context context, int resId) {
		log(context, context.getString(resId));
	}

	/**
	 * Logs the given string resource with its |token| placeholders replaced, as TextFormat does.
	 */
	public static void logFormatted(Context context, int resId, Object... tokenValuePairs) {
		log(context, TextFormat.getString(context, resId, tokenValuePairs));
	}

	private static synchronized void log(Context context, String text) {
		try {
			final Writer writer = new OutputStreamWriter(
					context.openFileOutput(FILE_NAME, Context.MODE_APPEND), "UTF-8");
			// One line per entry, so a line break ('\n' or '\r') inside the text is stored as a space.
			writer.write(System.currentTimeMillis() + "\t" + text.replace('\n', ' ').replace('\r', ' ') + "\n");
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the logged entries, newest first, each as "date time  text".
	 */
	public static synchronized List<String> getEntries(Context context) {
		final List<String> entries = new ArrayList<String>();

		try {
			final BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.openFileInput(FILE_NAME), "UTF-8"));
			String line;

			while ((line = reader.readLine()) != null) {
				final int tab = line.indexOf('\t');
				entries.add(0, FormatUtils.formatTimestamp(context, Long.parseLong(line.substring(0, tab)))
						+ "  " + line.substring(tab + 1));
			}

			reader.close();
		} catch (FileNotFoundException e) {
			// Nothing logged yet.
		} catch (IOException e) {
			e.printStackTrace();
		}

		return entries;
	}
}
