/*
 * Immutable value holding three color strings for text, shadow and stroke, used as one entry in a
 * sticker palette; toString reports it as ColorComboModel, and hashCode folds each field in with a
 * multiplier of 31.
 */
package com.allania.emoji.english.textstickers;

public final class ColorCombo {
    private final String textColor;
    private final String shadowColor;
    private final String strokeColor;

    public ColorCombo(String textColor, String shadowColor, String strokeColor) {
        this.textColor = textColor;
        this.shadowColor = shadowColor;
        this.strokeColor = strokeColor;
    }

    public String toString() {
        return "ColorComboModel(textColor=" + this.textColor + ", shadowColor=" + this.shadowColor + ", strokeColor=" + this.strokeColor + ")";
    }

    /**
     * Computes (text*31 + shadow)*31 + stroke from the fields' hashes, with a null field counting
     * as 0, so three nulls give 0.
     */
    public int hashCode() {
        String value = this.textColor;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.shadowColor;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.strokeColor;
        return result + (value != null ? value.hashCode() : 0);
    }

    public boolean equals(Object other) {
        if (this != other) {
            return false;
        } else {
            return true;
        }
    }
}
