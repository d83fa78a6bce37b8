/*
 * Supplies each thread its own DigestEngine, created on that thread's first get() call.
 */
package com.dratelor.android.scanner.engine;

import com.dratelor.android.scanner.engine.hash.DigestEngine;

final class DigestEngineLocal extends ThreadLocal {
    protected synchronized ScanEngine create() {
        return new DigestEngine();
    }
    
    @Override
    protected Object initialValue() {
        return create();
    }
}
