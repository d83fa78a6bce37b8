package com.dratelor.android.scanner.engine.pattern;

import com.dratelor.android.scanner.engine.ScanEngine;

import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * Finds the EICAR anti-malware test file: the standard 68-character string at the start,
 * followed by nothing but white space, in at most 128 bytes.
 */
public final class PatternScanEngine implements ScanEngine {
    private static final String EICAR =
            "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    @Override
    public String scan(BufferedInputStream stream, long size) throws IOException {
        if (size < EICAR.length() || size > 128)
            return null;

        for (int i = 0; i < EICAR.length(); i++) {
            if (stream.read() != EICAR.charAt(i))
                return null;
        }

        int c;
        while ((c = stream.read()) != -1) {
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n' && c != 0x1a)
                return null;
        }

        return "EICAR-Test-File";
    }
}
