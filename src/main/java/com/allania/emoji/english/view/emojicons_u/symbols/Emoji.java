/*
 * Three factories reduce a code point, a char or text to the committed string. A code point above
 * 0xFFFF becomes a two-char surrogate pair.
 */
package com.allania.emoji.english.view.emojicons_u.symbols;

/**
 * One emoji, as the text it commits.
 */
public class Emoji {
    private final String emoji;

    private Emoji(String emoji) {
        this.emoji = emoji;
    }

    public static Emoji of(int codePoint) {
        return new Emoji(new String(Character.toChars(codePoint)));
    }

    public static Emoji of(char c) {
        return new Emoji(String.valueOf(c));
    }

    public static Emoji of(String text) {
        return new Emoji(text);
    }

    public String getEmoji() {
        return emoji;
    }
}
