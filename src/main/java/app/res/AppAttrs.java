package app.res;

import com.allania.emoji.english.keyboard.R;

/**
 * Theme attribute ids.
 */
public final class AppAttrs {
    public static final int colorPrimary = R.attr.colorPrimary;
}
