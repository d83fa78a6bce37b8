package com.dratelor.android.scanner.engine.hash;

import java.util.Arrays;

/**
 * Simple wrapper for byte[] that overrides <code>hashCode()</code> and
 * <code>equals()</code> so that it can be used as an index key into a HashMap.
 */
public final class ByteKey {
    private final byte[] bytes;
    
    public ByteKey(byte[] bytes) {
        if (bytes == null)
            throw new NullPointerException();
        
        this.bytes = bytes;
    }
    
    @Override
    public boolean equals(Object o) {
        if (o instanceof ByteKey)
            return Arrays.equals(bytes, ((ByteKey)o).bytes);
        return false;
    }
    
    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
