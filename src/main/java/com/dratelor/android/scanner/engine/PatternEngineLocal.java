/*
 * Gives each thread its own PatternScanEngine, created the first time that thread calls get,
 * through initialValue.
 */
package com.dratelor.android.scanner.engine;

import com.dratelor.android.scanner.engine.pattern.PatternScanEngine;

final class PatternEngineLocal extends ThreadLocal {
    protected synchronized ScanEngine create() {
        return new PatternScanEngine();
    }
    
    @Override
    protected Object initialValue() {
        return create();
    }
}
