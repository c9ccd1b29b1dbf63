package com.allania.emoji.english;

import com.allania.emoji.english.keyboard.R;

/**
 * EmojiconTextView's attributes: size at index 0, max count at 1, alignment at 2.
 */
public final class EmojiconAttrs {
    public static final int[] Emojicon = R.styleable.Emojicon;
}
