/*
 * Each row reports its own view type and binds into a holder of that type, given its position.
 */
package com.allania.emoji.english.base;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a mixed list: its view type and how it binds to its holder.
 */
public abstract class ListItem {

    public abstract int getViewType();

    public abstract void bind(RecyclerView.ViewHolder holder, int position);
}
