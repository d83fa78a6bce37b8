package com.dratelor.android.util2;

/**
 * Interface used when filtering collections.
 */
public interface Filter {
	/**
	 * Returns true to keep the element in the result of CollectionUtil.filter.
	 */
	boolean accept(Object object);
}
