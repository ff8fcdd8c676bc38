/*
 * Treats null, zero-length strings, and empty collections, maps and arrays as empty, checked in
 * that order.
 */
package com.ralnolio.familyhealth.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 判空：null、空字符串、空集合、空Map、空数组都算空
 */
public class ValidateUtil {

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        // Any other object counts as not empty, so Integer 0 is present; a string of spaces is not
        // empty either, since its length is above 0. Array.getLength also handles primitive
        // arrays.
        return obj.getClass().isArray() && Array.getLength(obj) == 0;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
