/*
 * Bits of a database entry's flags byte; one entry may combine several of them.
 */
package com.dratelor.android.scanner.engine.hash;

class Marker {
    public static final int USE_MD5 = 1;
    public static final int USE_SHA1 = 2;
    public static final int VIRUS_SIGNATURE = 4;
}
