/*
 * Treats null and a zero-length sequence alike as empty; whitespace counts as content.
 */
package com.evtevia.shopassistant.utils;

public class MyStringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
