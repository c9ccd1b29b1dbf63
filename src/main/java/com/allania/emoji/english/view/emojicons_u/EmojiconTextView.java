/*
 * TextView that passes every setText through EmojiconHandler.addEmojis, using the size, alignment
 * and maximum count read from attributes. TextView's constructor can call the overridden setText
 * before these fields hold their values, so readAttributes sets the text again once they are
 * filled in.
 */
package com.allania.emoji.english.view.emojicons_u;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.allania.emoji.english.keyboard.R;

public class EmojiconTextView extends AppCompatTextView {
    private int emojiconAlignment = DynamicDrawableSpan.ALIGN_BOTTOM;
    private int emojiconSize;
    private int emojiconMaxCount = -1;

    public EmojiconTextView(Context context) {
        super(context);
        readAttributes(null);
    }

    public EmojiconTextView(Context context, AttributeSet attr) {
        super(context, attr);
        readAttributes(attr);
    }

    public EmojiconTextView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        readAttributes(attr);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            // Without attributes, the emoji size defaults to the current text size in pixels.
            emojiconSize = (int) getTextSize();
        } else {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
            emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
            emojiconAlignment = a.getInteger(R.styleable.Emojicon_emojiconAlignment, DynamicDrawableSpan.ALIGN_BOTTOM);
            emojiconMaxCount = a.getInteger(R.styleable.Emojicon_emojiconMaxCount, -1);
            // The TypedArray is recycled once all three values have been read.
            a.recycle();
        }

        setText(getText());
    }

    /**
     * Affects only later setText calls; text already shown keeps its old emoji size.
     */
    public void setEmojiconSize(int pixels){
        emojiconSize = pixels;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        EmojiconHandler.addEmojis(getContext(), builder, emojiconSize, emojiconAlignment, emojiconMaxCount);
        super.setText(builder, type);
    }
}
