/*
 * Collection checks where null counts as empty, with size 0.
 */
package com.rentalor.util;

import java.util.Collection;
import java.util.List;

public class CollectionUtil {

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isNotEmpty(Collection<?> collection) {
		return !isEmpty(collection);
	}

	/** Cuts the list down to its first max elements, in place. */
	public static <T> List<T> resizeCollecion(List<T> list, int max) {
		// Removes from the end one element at a time: 5 elements with max 3 lose the last two; a
		// negative max empties the list; null passes through.
		while (list != null && list.size() > max) {
			list.remove(list.size() - 1);
		}
		return list;
	}

	public static int size(Collection<?> collection) {
		return collection == null ? 0 : collection.size();
	}
}
