/*
 * Typed "HE" gives "HELLO"; typed "H" or "He" gives "Hello". Typed "he" or "123" leaves the word
 * unchanged, because digits alone equal both their upper and lower case.
 */
package com.allania.emoji.english.util;

/**
 * Shapes a suggested word like the typed text: all capitals, a first capital, or as it is.
 */
public final class WordFormatter {

    public static String format(String typed, String word) {
        if (typed.length() > 1 && typed.equals(typed.toUpperCase()) && !typed.equals(typed.toLowerCase())) {
            return word.toUpperCase();
        }
        if (typed.length() > 0 && Character.isUpperCase(typed.charAt(0)) && word.length() > 0) {
            return Character.toUpperCase(word.charAt(0)) + word.substring(1);
        }
        return word;
    }
}
