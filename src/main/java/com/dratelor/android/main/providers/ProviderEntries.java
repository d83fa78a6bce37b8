/*
 * Static helpers that store and read malware entries, each a path and a threat name, through the
 * content resolver. Inserts and list queries use malwareUri, while deletes and single-row reads
 * use malwareItemsUri. Rows are matched on the path's string form, and each row read is turned
 * back into a NamedUri by parsing the stored path. Every query closes its cursor before returning.
 */
package com.dratelor.android.main.providers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class ProviderEntries {

	/**
	 * Returns how many rows were removed; the match is on the Uri's exact string form.
	 */
	public static int deleteEntry(Context context, Uri originPath) {
		ContentResolver resolver = context.getContentResolver();
		String selection = "path = ?";
		String[] selectionArgs = new String[] { originPath.toString() };

		return resolver.delete(MalwareContract.malwareItemsUri, selection,
				selectionArgs);
	}

	public static Uri insertEntry(Context context, Uri filepath, String threat) {
		ContentValues values = new ContentValues();
		values.put("path", filepath.toString());
		values.put("threat", threat);

		return context.getContentResolver().insert(MalwareContract.malwareUri,
				values);
	}

	// return the single entry if exist or null if not
	public static NamedUri getEntryById(Context context, long Id) {
		String[] projection = new String[] { "path", "threat" };

		// Appends the id as a path segment, e.g. id 42 gives malwareItemsUri followed by "/42".
		Uri singleEntryUri = Uri.withAppendedPath(
				MalwareContract.malwareItemsUri, String.valueOf(Id));

		Cursor cursor = context.getContentResolver().query(singleEntryUri,
				projection, null, null, null);

		int pathIndex = cursor.getColumnIndexOrThrow("path");
		int threatIndex = cursor
				.getColumnIndexOrThrow("threat");

		cursor.moveToFirst();
		NamedUri entry = null;

		// Only the first row is read, even if several come back.
		if (!cursor.isAfterLast()) { // normally there should only be one
			String path = cursor.getString(pathIndex);
			String threat = cursor.getString(threatIndex);

			entry = new NamedUri(Uri.parse(path), threat);
		}

		cursor.close();

		return entry;
	}

	/**
	 * Return all the ids from the malware table
	 */
	public static List getAllIds(Context context) {
		String[] projection = new String[] { "_id" };
		List result = new ArrayList();

		final Cursor cursor = context.getContentResolver().query(MalwareContract.malwareUri, projection, null, null, null);

		int columnIndex = cursor.getColumnIndexOrThrow("_id");

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// Each id is boxed to a Long, so callers must cast the elements to Long.
			result.add(cursor.getLong(columnIndex));
			cursor.moveToNext();
		}

		cursor.close();

		return result;
	}

	/**
	 * Passes selection and selectionArgs unchanged, so each '?' in selection takes the next value
	 * from selectionArgs; no sort order is given.
	 */
	public static List queryEntries(Context context, String selection, String[] selectionArgs) {
		String[] projection = new String[] { "path", "threat" };

		Cursor cursor = context.getContentResolver().query(MalwareContract.malwareUri, projection,selection, selectionArgs, null);

		List result = new ArrayList();

		int pathIndex = cursor.getColumnIndexOrThrow("path");
		int threatIndex = cursor.getColumnIndexOrThrow("threat");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String path = cursor.getString(pathIndex);
			String threat = cursor.getString(threatIndex);

			result.add(new NamedUri(Uri.parse(path), threat));
			cursor.moveToNext();
		}

		cursor.close();

		return result;
	}


	/**
	 * Counts by fetching every row with only the path column and reading the cursor's row count.
	 */
	public static int countEntries(Context context) {
		String projection[]= new String[] { "path" };
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(MalwareContract.malwareUri, projection, null, null, null);
		int count = cursor.getCount();

		cursor.close();

		return count;
	}

	/**
	 * Returns the first entry whose path equals the Uri's string form, or null when none match;
	 * two rows with the same path still yield one entry.
	 */
	public static NamedUri getEntryByPath(Context context, Uri originUri) {
		String selection = "path = ?";
		String[] selectionArgs = new String[]{originUri.toString()};

		List entries = queryEntries(context, selection, selectionArgs);

		if (entries.size() != 0) {
			return (NamedUri)entries.get(0);
		}

		return null;
	}
}
