package com.dratelor.android.scanner.engine.hash;

/**
 * An entry in a HashMap.
 */
class DatabaseEntry {
    final HashDatabase owner;
    byte flags;
    short index;

    DatabaseEntry(HashDatabase owner) {
        this.owner = owner;
        index = -1;
    }
}
