package app.res;

import com.allania.emoji.english.keyboard.R;

/**
 * View ids of the update dialog.
 */
public final class ViewIds {
    public static final int title = R.id.title;
    public static final int msg = R.id.msg;
    public static final int btn_positive = R.id.btn_positive;
}
