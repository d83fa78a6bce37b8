package com.dratelor.android.scanner.engine.stub;

import com.dratelor.android.scanner.engine.ScanEngine;

import java.io.BufferedInputStream;

/**
 * A scanning engine that never reports an infection.
 */
public final class NullScanEngine implements ScanEngine {
    public NullScanEngine() {
        // Do nothing.
    }

    @Override
    public String scan(BufferedInputStream stream, long size) {
        return null;
    }
}
