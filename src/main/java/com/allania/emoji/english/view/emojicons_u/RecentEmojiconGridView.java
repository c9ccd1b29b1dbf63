/*
 * Grid of recently used emoji. It reuses the parent's inflated layout but replaces its adapter
 * with one built on the EmojiconRecents instance. Taps here go only to the owner's click listener.
 * As a pick listener, it pushes each picked emoji into the recents and refreshes the grid.
 */
package com.allania.emoji.english.view.emojicons_u;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.allania.emoji.english.keyboard.R;
import com.allania.emoji.english.view.emojicons_u.symbols.Emoji;

public class RecentEmojiconGridView extends EmojiconGridView implements OnEmojiconPickedListener {
    EmojiconAdapter adapter;

    public RecentEmojiconGridView(Context context, Emoji[] emojis, OnEmojiconPickedListener listener, EmojiPopupView owner){
        super(context, emojis, listener, owner);
        EmojiconRecents recents = EmojiconRecents.getInstance(rootView.getContext());
        // The adapter is built on the recents instance itself, so onEmojiconPicked only has to
        // push and then notify.
        adapter = new EmojiconAdapter(rootView.getContext(), recents);
        adapter.setOnEmojiconClickListener(new OnEmojiconClickListener() {
            @Override
            public void onEmojiconClicked(Emoji emojicon) {
                EmojiconGridView.OnEmojiconClickListener listener = RecentEmojiconGridView.this.owner.emojiconClickListener;
                if (listener!=null) listener.onEmojiconClicked(emojicon);
            }
        });
        // Replaces the adapter the parent constructor already set on this same grid.
        GridView gridView = (GridView) rootView.findViewById(R.id.Emoji_GridView);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onEmojiconPicked(Context context, Emoji emojicon) {
        // Pushes into the shared recents for the given context, then redraws this grid from them.
        EmojiconRecents.getInstance(context).push(emojicon);
        ArrayAdapter currentAdapter = adapter;
        if (currentAdapter!=null){
            currentAdapter.notifyDataSetChanged();
        }
    }
}
