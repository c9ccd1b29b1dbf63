/*
 * ArrayAdapter that shows each Emoji as text in a TextView inflated from R.layout.emojicon_item.
 * It reuses recycled rows through a ViewHolder stored in the view tag and forwards taps to the
 * listener given to setOnEmojiconClickListener.
 */
package com.allania.emoji.english.view.emojicons_u;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.allania.emoji.english.keyboard.R;
import com.allania.emoji.english.view.emojicons_u.symbols.Emoji;

import java.util.List;

class EmojiconAdapter extends ArrayAdapter<Emoji> {
    /**
     * Must be set before the first tap, since onClick calls it without a null check.
     */
    EmojiconGridView.OnEmojiconClickListener clickListener;

    public EmojiconAdapter(Context context, List<Emoji> data) {
        super(context, R.layout.emojicon_item, data);
    }

    public EmojiconAdapter(Context context, Emoji[] data) {
        super(context, R.layout.emojicon_item, data);
    }

    public void setOnEmojiconClickListener(EmojiconGridView.OnEmojiconClickListener l) {
        clickListener = l;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        // Inflates and tags a new row only when there is no recycled view; otherwise it reuses the
        // stored holder.
        if (v == null) {
            v = View.inflate(getContext(), R.layout.emojicon_item, null);
            holder = new ViewHolder();
            holder.icon = (TextView) v.findViewById(R.id.emojicon_icon);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        Emoji emojicon = getItem(position);
        holder.icon.setText(emojicon.getEmoji());

        // A fresh listener is bound on every call, so a recycled row reports the item at its
        // current position rather than the item it first showed.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onEmojiconClicked(getItem(position));
            }
        });

        return v;
    }

    class ViewHolder {
        TextView icon;
    }
}
