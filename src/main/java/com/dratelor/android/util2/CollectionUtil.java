package com.dratelor.android.util2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Collection utility class.
 */
public class CollectionUtil {
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static Collection filter(Collection collection, Filter filter) {
		Collection result = new ArrayList();
		for (Object element : collection) {
			if (filter.accept(element)) {
				result.add(element);
			}
		}
		return result;
	}
	
	/**
	 * Convert an array of longs to a list of Longs.
	 * @param array
	 * @return list
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static List toList(long[] array) {
		List list = new ArrayList(array.length);
		for (int i = 0; i < array.length; i++) {
			list.add(Long.valueOf(array[i]));
		}
		return list;
	}
	
	/**
	 * Convert a list of Longs to an array of longs. If the list contains non-Long
	 * objects, runtime exceptions will be thrown.
	 * 
	 * @param list
	 * @return array
	 */
	public static long[] toArray(List list) {
		// A null element throws NullPointerException on unboxing. Any other non-Long element
		// throws ClassCastException.
		long[] array = new long[list.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = (Long) list.get(i);
		}
		return array;
	}
}
