/*
 * Rebuilds UpdaterState objects from parcels for Android's Parcelable mechanism. The raw Creator
 * methods just call the typed fromParcel and newStateArray helpers.
 */
package com.dratelor.android.updater;

import android.os.Parcel;
import android.os.Parcelable;

final class UpdaterStateCreator implements Parcelable.Creator {

    public UpdaterState fromParcel(Parcel in) {
        return new UpdaterState(in);
    }

    public UpdaterState[] newStateArray(int size) {
        return new UpdaterState[size];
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
