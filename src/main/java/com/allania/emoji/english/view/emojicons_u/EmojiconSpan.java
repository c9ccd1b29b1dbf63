/*
 * Image span that loads its drawable resource on the first getDrawable call and caches it with
 * square bounds of size by size pixels. If loading throws, the exception is ignored and null is
 * returned; because drawable stays null, the next call tries again.
 */
package com.allania.emoji.english.view.emojicons_u;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

class EmojiconSpan extends DynamicDrawableSpan {
    private final Context context;
    private final int resourceId;
    private final int size;
    private Drawable drawable;

    public EmojiconSpan(Context context, int resourceId, int size) {
        this.context = context;
        this.resourceId = resourceId;
        this.size = size;
    }

    @Override
    public Drawable getDrawable() {
        if (drawable == null) {
            try {
                drawable = context.getResources().getDrawable(resourceId);
                drawable.setBounds(0, 0, size, size);
            } catch (Exception e) {
                // swallow
            }
        }
        return drawable;
    }
}
