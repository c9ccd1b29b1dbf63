/*
 * Keyboard that turns every key parsed from the layout XML into a TouchOffsetKey and remembers the
 * key whose first code is 10 (the newline character) as the enter key. The framework calls
 * createKeyFromXml while the super constructor parses the layout, so enterKey is already set by
 * the time applyActionIcon can be called. enterKey has no field initializer, so the value stored
 * during super() is kept. If the layout has no key with code 10, applyActionIcon does nothing.
 */
package com.allania.emoji.english.view.customView_u;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.allania.emoji.english.keyboard.R;

public class ActionKeyboard extends Keyboard {
    private Key enterKey;

    public ActionKeyboard(Context context, int xmlLayoutResId){
        super(context,xmlLayoutResId);
    }

    /**
     * Masking with IME_MASK_ACTION and IME_FLAG_NO_ENTER_ACTION together means an action that
     * carries the no-enter flag matches no case and gets the newline icon. For example,
     * IME_ACTION_SEARCH with that flag set keeps the flag bit after masking and falls to default.
     */
    public void applyActionIcon(Resources resources, int action){
        if (enterKey==null) return;
        int iconRes;
        switch (action&(EditorInfo.IME_MASK_ACTION|EditorInfo.IME_FLAG_NO_ENTER_ACTION)){
            case EditorInfo.IME_ACTION_GO:
                enterKey.iconPreview = null;
                enterKey.icon = null;
                enterKey.label = resources.getText(R.string.label_go_key);
                break;
            // Only the search and default cases show an icon; these two leave iconPreview as it
            // was.
            case EditorInfo.IME_ACTION_SEARCH:
                iconRes = R.mipmap.search;
                enterKey.icon = resources.getDrawable(iconRes);
                enterKey.label = null;
                break;
            case EditorInfo.IME_ACTION_SEND:
                enterKey.iconPreview = null;
                enterKey.icon = null;
                enterKey.label = resources.getText(R.string.label_send_key);
                break;
            case EditorInfo.IME_ACTION_NEXT:
                enterKey.iconPreview = null;
                enterKey.icon = null;
                enterKey.label = resources.getText(R.string.label_next_key);
                break;
            default:
                iconRes = R.drawable.next_line_ic;
                enterKey.icon = resources.getDrawable(iconRes);
                enterKey.label = null;
                break;

        }
    }

    @Override
    public Key createKeyFromXml(Resources resources, Row row, int x, int y, XmlResourceParser xmlResourceParser) {
        Key key = new TouchOffsetKey(resources, row, x, y, xmlResourceParser);
        if (key.codes[0] == 10) {
            enterKey = key;
        }
        return key;
    }

    static class TouchOffsetKey extends Keyboard.Key {
        public TouchOffsetKey(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
            super(res, parent, x, y, parser);
        }

        /**
         * Tests the cancel key with y moved up 10 pixels, so its hit area sits 10 pixels lower
         * than its drawn bounds. A touch at y=105 is checked as 95; every other key is tested at
         * the raw y.
         */
        @Override
        public boolean isInside(int x, int y) {
            return super.isInside(x, codes[0] == Keyboard.KEYCODE_CANCEL ? y - 10 : y);
        }
    }
}
