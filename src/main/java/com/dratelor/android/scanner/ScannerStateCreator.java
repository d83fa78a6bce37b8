/*
 * Rebuilds ScannerState objects from a Parcel for Android's Parcelable machinery; the untyped
 * createFromParcel and newArray only pass through to the typed fromParcel and newStateArray.
 */
package com.dratelor.android.scanner;

import android.os.Parcel;
import android.os.Parcelable;

final class ScannerStateCreator implements Parcelable.Creator {

	public ScannerState fromParcel(Parcel in) {
		return new ScannerState(in);
	}

	public ScannerState[] newStateArray(int size) {
		return new ScannerState[size];
	}

	@Override
	public Object createFromParcel(Parcel in) {
		return fromParcel(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newStateArray(size);
	}
	
}
