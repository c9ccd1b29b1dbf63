/*
 * Keeps a single untitled Dialog for the latest activity; callers set its view and cancelability,
 * then show or dismiss it.
 */
package com.allania.emoji.english;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * One dialog for the current activity, showing the view it is given.
 */
public final class DialogHelper {
    private static DialogHelper instance;
    private final Activity activity;
    private final Dialog dialog;

    private DialogHelper(Activity activity) {
        this.activity = activity;
        this.dialog = new Dialog(activity);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static DialogHelper getInstance(Activity activity) {
        // A different activity gets a new helper and dialog, while the same activity gets the old
        // one, still holding its last view.
        if (instance == null || instance.activity != activity) {
            instance = new DialogHelper(activity);
        }
        return instance;
    }

    public DialogHelper setView(View view, boolean cancelable) {
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        // A finishing activity's window is going away, so the show is skipped.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
