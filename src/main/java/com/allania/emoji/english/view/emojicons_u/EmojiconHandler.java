/*
 * Walks the text one code point at a time, so a two-char emoji is looked up once and spanned as a
 * pair.
 */
package com.allania.emoji.english.view.emojicons_u;

import android.content.Context;
import android.text.Spannable;

/**
 * Puts an EmojiconSpan over each emoji that has a drawable named emoji_<hex code point>. Emoji
 * without one keep the font's glyph.
 */
public final class EmojiconHandler {

    public static void addEmojis(Context context, Spannable text, int size, int alignment, int maxCount) {
        int count = 0;
        // A negative maxCount means no limit, and 0 adds nothing; only added spans count.
        for (int i = 0; i < text.length() && (maxCount < 0 || count < maxCount); ) {
            int codePoint = Character.codePointAt(text, i);
            int length = Character.charCount(codePoint);
            // Every code point is tried, letters too: 0x1F600 looks for emoji_1f600, in lower-case
            // hex without padding. A result of 0 means no such drawable exists.
            int resourceId = context.getResources().getIdentifier(
                    "emoji_" + Integer.toHexString(codePoint), "drawable", context.getPackageName());
            if (resourceId != 0) {
                text.setSpan(new EmojiconSpan(context, resourceId, size), i, i + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                count++;
            }
            i += length;
        }
    }
}
