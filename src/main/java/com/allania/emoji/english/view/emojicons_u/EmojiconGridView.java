/*
 * Builds an inflated grid layout showing an Emoji array; the object is not a View itself, and
 * callers use rootView. On a tap, the adapter listener first calls the owner's
 * emojiconClickListener, then pickListener with the grid's context, skipping whichever is null.
 */
package com.allania.emoji.english.view.emojicons_u;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.allania.emoji.english.keyboard.R;
import com.allania.emoji.english.view.emojicons_u.symbols.Emoji;
import com.allania.emoji.english.view.emojicons_u.symbols.EmojiconData;

import java.util.Arrays;

public class EmojiconGridView {
    public interface OnEmojiconClickListener {
        void onEmojiconClicked(Emoji emojicon);
    }
    public View rootView;
    OnEmojiconPickedListener pickListener;
    Emoji[] emojis;
    EmojiPopupView owner;

    public EmojiconGridView(Context context, Emoji[] emojis, OnEmojiconPickedListener listener, EmojiPopupView owner) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.owner = owner;
        rootView = inflater.inflate(R.layout.emojicon_grid, null);
        setPickListener(listener);
        GridView gridView = (GridView) rootView.findViewById(R.id.Emoji_GridView);
        // A null array falls back to EmojiconData.DATA. Otherwise the elements are placed in a new
        // array, so later writes to the caller's array do not change the grid.
        if (emojis == null) {
            this.emojis =  EmojiconData.DATA;
        } else {
            this.emojis = Arrays.asList(emojis).toArray(new Emoji[emojis.length]);
        }

        EmojiconAdapter emojiconAdapter = new EmojiconAdapter(rootView.getContext(), this.emojis);
        emojiconAdapter.setOnEmojiconClickListener(new OnEmojiconClickListener() {
            @Override
            public void onEmojiconClicked(Emoji emojicon) {
                // The owner's listener is read at tap time, so a listener set on the owner after
                // construction is still used.
                EmojiconGridView.OnEmojiconClickListener self = EmojiconGridView.this.owner.emojiconClickListener;
                if (self!=null) {
                    self.onEmojiconClicked(emojicon);
                }
                OnEmojiconPickedListener listener = EmojiconGridView.this.pickListener;
                if (listener!=null) {
                    listener.onEmojiconPicked(EmojiconGridView.this.rootView.getContext(),emojicon);
                }
            }
        });
        gridView.setAdapter(emojiconAdapter);
    }

    private void setPickListener(OnEmojiconPickedListener listener){
        pickListener = listener;
    }
}
