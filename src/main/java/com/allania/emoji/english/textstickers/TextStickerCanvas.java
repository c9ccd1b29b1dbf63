/*
 * Sticker layout that inflates its own child view, loads the sticker typeface and builds a fixed
 * palette of five color combos that differ only in shadow color. A caller picks a combo by setting
 * colorIndex, which wraps around the palette, and sizes any Paint through applyTextSize so the
 * stroke width follows the text height. The bitmap must be supplied with setBitmap before
 * getBitmap is read.
 */
package com.allania.emoji.english.textstickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.core.content.res.ResourcesCompat;

import com.allania.emoji.english.keyboard.R;

import java.util.ArrayList;

/**
 * Layout for text stickers that holds the sticker typeface, color combos and measuring paint.
 */
public final class TextStickerCanvas extends ConstraintLayout{
    private final Typeface typeface;
    private final ArrayList<ColorCombo> colorCombos;
    private final int maxSize;
    private final float strokeFactor;
    private final float textSize;
    private final Paint measuringPaint;
    public Bitmap bitmap;
    private int colorIndex;

    /**
     * Throwing null raises a NullPointerException, so reading before setBitmap fails instead of
     * returning null.
     */
    public final Bitmap getBitmap() {
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            return bitmap;
        }
        throw null;
    }

    public final int getColorIndex() {
        return this.colorIndex;
    }

    public final void setColorIndex(int index) {
        this.colorIndex = index;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The index wraps with modulo: colorIndex 7 over five combos gives 2, the third combo with
     * shadow #326A8C. A negative colorIndex gives a negative remainder, since Java keeps the sign,
     * and get then throws.
     */
    private ColorCombo getCurrentColorCombo() {
        return this.colorCombos.get(this.colorIndex % this.colorCombos.size());
    }

    /**
     * The line-spacing integer resource is treated as dp and passed through DimensionUtils.dpToPx.
     */
    private int getLineMarginVertical() {
        return DimensionUtils.dpToPx(getResources().getInteger(R.integer.text_sticker_line_spacing));
    }

    /**
     * Stroke width is the height divided by the resource factor; for example a factor of 25 turns
     * the 250px text size into a 10px stroke. With float division a factor of 0 yields Infinity
     * rather than an exception.
     */
    public final void applyTextSize(Paint paint, float heightPx) {
        paint.setTextSize(heightPx);
        paint.setStrokeWidth(heightPx / this.strokeFactor);
    }

    public final Paint getMeasuringPaint() {
        return this.measuringPaint;
    }

    public TextStickerCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(context, R.layout.text_sticker_canvas_view, this);

        this.typeface = ResourcesCompat.getFont(context, R.font.text_sticker_font);
        ArrayList<ColorCombo> combos = new ArrayList<>();
        ColorCombo combo = new ColorCombo("#ffffff", "#5f8c6b", "#333333");
        combos.add(combo);
        combo = new ColorCombo("#ffffff", "#8E5969", "#333333");
        combos.add(combo);
        combo = new ColorCombo("#ffffff", "#326A8C", "#333333");
        combos.add(combo);
        combo = new ColorCombo("#ffffff", "#AE655E", "#333333");
        combos.add(combo);
        combo = new ColorCombo("#ffffff", "#343F55", "#333333");
        combos.add(combo);
        this.colorCombos = combos;
        this.maxSize = 512;
        this.getResources().getInteger(R.integer.text_sticker_canvas_padding);
        // Read as a float so applyTextSize divides without integer truncation.
        this.strokeFactor = (float) this.getResources().getInteger(R.integer.text_sticker_stroke_factor);
        this.textSize = 250.0F;
        // With centered alignment, text is drawn around the x coordinate passed in.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTypeface(typeface);
        // No text size is set on the measuring paint here; applyTextSize is the way to give it one
        // along with a matching stroke width.
        this.measuringPaint = paint;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        measuringPaint.setTypeface(typeface);
        paint.setStyle(Paint.Style.STROKE);
        this.applyTextSize(paint, this.textSize);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        measuringPaint.setTypeface(typeface);
        paint.setStyle(Paint.Style.FILL);
        this.applyTextSize(paint, this.textSize);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        measuringPaint.setTypeface(typeface);
        paint.setStyle(Paint.Style.FILL);
        this.applyTextSize(paint, this.textSize);
    }
}
