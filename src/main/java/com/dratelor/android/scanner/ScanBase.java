/*
 * Declares an empty public class with no fields or methods.
 */
package com.dratelor.android.scanner;

public class ScanBase {
}
