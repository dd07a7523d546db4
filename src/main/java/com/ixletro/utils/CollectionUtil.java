/*
 * Treats a null collection or map as empty, so callers can test the size without a null check.
 */
package com.ixletro.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe sizes and checks of collections and maps.
 */
public class CollectionUtil {

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return size(collection) == 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    /** The first max elements (all when fewer) in a new list. */
    public static <T> List<T> resizeCollecion(List<T> list, int max) {
        // Always returns a new list, so changing it leaves the input unchanged, though the
        // elements are shared; with 5 elements and max 3 it holds the first 3, and a negative max
        // makes subList throw.
        List<T> result = new ArrayList<>();
        if (list != null) {
            result.addAll(list.subList(0, Math.min(max, list.size())));
        }
        return result;
    }
}
