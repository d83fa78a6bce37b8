/*
 * Engine contract: FileScanner treats a non-null scan result as a detection.
 */
package com.dratelor.android.scanner.engine;

import java.io.BufferedInputStream;
import java.io.IOException;

public interface ScanEngine {
    public String scan(BufferedInputStream stream, long size) throws IOException;
}
