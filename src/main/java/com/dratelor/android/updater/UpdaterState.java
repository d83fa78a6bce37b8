/*
 * Holds the updater's current stage, starting at STARTING, and parcels it as its ordinal so
 * broadcasts can carry it.
 */
package com.dratelor.android.updater;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdaterState implements Parcelable {

    private UpdateStage state;

    public UpdaterState() {
        state = UpdateStage.STARTING;
    }
    
    UpdaterState(Parcel in) {
        // Reads back the ordinal written by writeToParcel, so both sides must share the same
        // UpdateStage order.
        state = UpdateStage.values()[in.readInt()];
    }

    public synchronized UpdateStage getState() {
        return state;
    }

    synchronized void setState(UpdateStage state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public synchronized void writeToParcel(Parcel out, int flags) {
        out.writeInt(state.ordinal());
    }

    public static final Parcelable.Creator CREATOR = new UpdaterStateCreator();
    
}
