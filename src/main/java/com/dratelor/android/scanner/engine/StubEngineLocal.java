/*
 * Supplies each thread its own NullScanEngine, created on that thread's first get() call.
 */
package com.dratelor.android.scanner.engine;

import com.dratelor.android.scanner.engine.stub.NullScanEngine;

final class StubEngineLocal extends ThreadLocal {
    protected synchronized ScanEngine create() {
        return new NullScanEngine();
    }
    
    @Override
    protected Object initialValue() {
        return create();
    }
}
