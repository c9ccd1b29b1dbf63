/*
 * A plain mutable static, not stored anywhere, starting at style 0.
 */
package com.allania.emoji.english.view.emojicons_u.symbols;

/**
 * The keyboard style in use, read by the popups to colour themselves.
 */
public class EmojiSettings {
    public static int keyboardStyle = 0;
}
