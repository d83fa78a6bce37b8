package com.dratelor.android.main.providers;

import android.net.Uri;

/**
 * A recorded item (a "package:" or "file:" Uri) with the name of the threat found in it.
 */
public class NamedUri {
	private final Uri uri;
	private final String name;

	public NamedUri(Uri uri, String threat) {
		this.uri = uri;
		this.name = threat;
	}

	public Uri getUri() {
		return uri;
	}
}
