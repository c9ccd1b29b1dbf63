/*
 * Singleton list of recent emoji mirrored in one preference string. The constructor splits the
 * saved string on the separator into Emoji. push reorders the list and then rewrites the whole
 * string, so after each push the stored order matches the list.
 */
package com.allania.emoji.english.view.emojicons_u;

import android.content.Context;
import android.content.SharedPreferences;

import com.allania.emoji.english.view.emojicons_u.symbols.Emoji;

import java.util.ArrayList;

/**
 * The recently picked emoji, newest first, kept in SharedPreferences across restarts.
 */
public class EmojiconRecents extends ArrayList<Emoji> {
    private static final String PREFERENCES = "emojicon";
    private static final String KEY = "recent_emojis";
    private static final String SEPARATOR = "~";
    private static EmojiconRecents instance;
    private final SharedPreferences preferences;

    private EmojiconRecents(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // A missing value splits into one empty piece, which is skipped, so the list starts empty.
        for (String text : preferences.getString(KEY, "").split(SEPARATOR)) {
            if (!text.isEmpty()) {
                add(Emoji.of(text));
            }
        }
    }

    public static synchronized EmojiconRecents getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiconRecents(context);
        }
        return instance;
    }

    /**
     * Puts the emoji first, removing an earlier copy, and saves the list.
     */
    public void push(Emoji emoji) {
        // Walks backwards so removals don't shift entries still to be checked; every copy with the
        // same text is removed.
        for (int i = size() - 1; i >= 0; i--) {
            if (get(i).getEmoji().equals(emoji.getEmoji())) {
                remove(i);
            }
        }
        add(0, emoji);
        StringBuilder saved = new StringBuilder();
        for (Emoji recent : this) {
            if (saved.length() > 0) {
                saved.append(SEPARATOR);
            }
            saved.append(recent.getEmoji());
        }
        // Example: [B, A] and a push of A give [A, B], saved as A~B.
        preferences.edit().putString(KEY, saved.toString()).apply();
    }
}
