/*
 * Finds the image and mark views once in the constructor and sets both on every bind, so a
 * recycled row shows only the theme it was last given. A tap passes that theme to the callback.
 */
package com.allania.emoji.english.holders;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.allania.emoji.english.Model.ThemeModels;
import com.allania.emoji.english.keyboard.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Shows a theme's picture and whether it is selected; a tap hands the theme to onThemeClick.
 */
public final class ThemeViewHolder extends RecyclerView.ViewHolder {
    private final ImageView image;
    private final View selectedMark;
    private final Function1<? super ThemeModels, Unit> onThemeClick;

    public ThemeViewHolder(View view, Function1<? super ThemeModels, Unit> onThemeClick) {
        super(view);
        this.image = view.findViewById(R.id.themeImage);
        this.selectedMark = view.findViewById(R.id.themeSelected);
        this.onThemeClick = onThemeClick;
    }

    public void bind(final ThemeModels theme, int position) {
        image.setImageResource(theme.getImageResource());
        // INVISIBLE keeps the mark's space, so the row is the same size whether selected or not.
        selectedMark.setVisibility(theme.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // A new listener on each bind replaces the previous theme's, so a tap reports the theme
        // shown now.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onThemeClick.invoke(theme);
            }
        });
    }
}
