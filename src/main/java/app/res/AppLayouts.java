package app.res;

import com.allania.emoji.english.keyboard.R;

/**
 * Layout ids.
 */
public final class AppLayouts {
    public static final int dlg_update_app = R.layout.dlg_update_app;
}
