/*
 * Test on a long id that answers whether it passes.
 */
package com.dratelor.android.ui.utils;

public interface IdPredicate {
    public boolean test(long id);
}
