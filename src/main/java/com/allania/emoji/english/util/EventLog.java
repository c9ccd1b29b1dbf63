/*
 * Every event is written at info level under the caller's tag.
 */
package com.allania.emoji.english.util;

import android.util.Log;

/**
 * Writes events to Android's log.
 */
public final class EventLog {

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
