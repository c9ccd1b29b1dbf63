/*
 * Plain mutable holder with no checks: any int is accepted. Nothing here limits a list to one
 * selected theme; that is left to the code that sets the flag.
 */
package com.allania.emoji.english.Model;

/**
 * One keyboard theme: its id (the style index), its picture and whether it is the chosen one.
 */
public class ThemeModels {
    private int themeId;
    private int imageResource;
    private boolean selected;

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
