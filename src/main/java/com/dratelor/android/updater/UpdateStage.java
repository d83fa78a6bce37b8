/*
 * Stages an update run moves through, carried in UpdaterState broadcasts.
 */
package com.dratelor.android.updater;

public enum UpdateStage {

    STARTING,
    UPDATING,
    FINISHING,
    EXCEPTION,
    FINISHED
}
