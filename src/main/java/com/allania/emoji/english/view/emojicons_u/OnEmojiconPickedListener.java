/*
 * Callback that receives the context and the Emoji tapped in an EmojiconGridView, after the
 * owner's click listener has run.
 */
package com.allania.emoji.english.view.emojicons_u;

import android.content.Context;

import com.allania.emoji.english.view.emojicons_u.symbols.Emoji;

public interface OnEmojiconPickedListener {
    void onEmojiconPicked(Context context, Emoji emojicon);
}
