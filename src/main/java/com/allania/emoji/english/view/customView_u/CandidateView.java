/*
 * Horizontal strip that lays out suggestion strings as a row of cells, highlights the touched cell
 * and passes the chosen index to the input service. drawSuggestions does layout and painting in
 * one pass: it fills wordStarts, wordWidths, contentWidth and touchedSuggestionIndex. It runs from
 * onDraw, and with a null canvas to recompute layout only. Each touch goes first to a
 * GestureDetector that scrolls the strip. Events it does not consume set touchX and commit the
 * touched index on release, or when the finger is dragged above the top edge. setService must be
 * called before any pick, because picks go through inputService.
 */
package com.allania.emoji.english.view.customView_u;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.allania.emoji.english.keyboard.R;
import com.allania.emoji.english.service.KeyboardInputMethodService;
import com.allania.emoji.english.util.EventLog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class CandidateView extends View {
    /**
     * clear assigns this list so that drawSuggestions sees size 0 instead of null.
     */
    private static final List<String> EMPTY_SUGGESTIONS = new ArrayList<String>();

    private KeyboardInputMethodService inputService;
    private List<String> suggestions;
    private List<String> secondarySuggestions;
    private boolean recommendedFirst;
    /**
     * -1 means nothing is selected; pickSecondarySuggestion returns early unless
     * selectedSuggestion indexes suggestions.
     */
    private int selectedSuggestion = -1, selectedWordIndex = -1;
    private int recommendedColor;
    /**
     * Caps the number of cells drawn per pass and sizes wordWidths and wordStarts, so a longer
     * list is cut off rather than overrunning the arrays.
     */
    private static final int MAX_SUGGESTIONS = 32;
    private static final int SCROLL_PIXELS = 20;

    private int[] wordWidths = new int[MAX_SUGGESTIONS];
    private int[] wordStarts = new int[MAX_SUGGESTIONS];
    private int touchX = -1;
    private Drawable selectionBand;
    private int verticalSpacingPixels;
    private Rect padding;
    private int touchedSuggestionIndex;

    private int normalColor;
    private int otherColor;

    private Paint paint;
    private GestureDetector gestureDetector;
    public int targetScrollX;
    public boolean scrolling;
    public int contentWidth;

    public CandidateView(Context context){
        super(context);
        selectionBand = context.getResources().getDrawable(R.drawable.selection_band_overlay);
        selectionBand.setState(new int[]{
                android.R.attr.state_enabled,
                android.R.attr.state_focused,
                android.R.attr.state_window_focused,
                android.R.attr.state_pressed
        });
        Resources r = context.getResources();
        setBackgroundColor(r.getColor(R.color.candidate_background));
        normalColor = r.getColor(R.color.candidate_normal);
        recommendedColor = r.getColor(R.color.candidate_recommended);
        final int recommendedSecondColor = r.getColor(R.color.candidate_secondary_recommended);
        otherColor = r.getColor(R.color.candidate_other);
        verticalSpacingPixels = r.getDimensionPixelSize(R.dimen.candidate_vertical_padding);
        paint = new Paint();
        paint.setColor(normalColor);
        paint.setAntiAlias(true);
        paint.setTextSize(r.getDimensionPixelSize(R.dimen.candidate_font_height));
        paint.setStrokeWidth(0);
        gestureDetector = new GestureDetector(null, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrolling = true;
                final int currentX = getScrollX();
                // Clamps the new scroll position to the range 0 to contentWidth minus view width.
                // With contentWidth 900, width 400, current 480 and distanceX 50, the result is
                // min(500, 530) = 500. When the content is narrower than the view, the upper bound
                // is negative and max gives 0.
                final float listMaxScrollX = Math.max(
                        0,
                        Math.min((float) contentWidth - getWidth(), currentX + distanceX)
                );
                targetScrollX = (int)listMaxScrollX;
                scrollTo(
                        targetScrollX,
                        getScrollY()
                );
                invalidate();
                return true;
            }
        });



        setHorizontalFadingEdgeEnabled(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    private void commitSuggestion(int index){
        inputService.pickCandidate(index);
    }

    /**
     * Rebuilds the selected suggestion with one word swapped for secondarySuggestions[index],
     * makes the result the composing word and returns the strip to the single list.
     */
    private void pickSecondarySuggestion(int index) {
        if (suggestions == null || suggestions.size() == 0 || selectedSuggestion < 0 || selectedSuggestion >= suggestions.size()) return;
        String replacement = secondarySuggestions.get(index);
        StringBuilder wordBuilder = new StringBuilder(suggestions.get(selectedSuggestion));
        boolean lastCharIsBlank = false;
        // wordIndex counts runs of non-whitespace. lastCharIsBlank is true while inside a word
        // that has already been counted and is cleared by whitespace. For "the cat sat" with
        // selectedWordIndex 1 and replacement "dog", the match is at character 4 and the result is
        // "the dog sat". The span replaced is replacement.length() characters long, and the result
        // is written into slot 0.
        for (int characterIndex = 0, wordIndex = -1; characterIndex < wordBuilder.length(); characterIndex++) {
            if (Character.isWhitespace(wordBuilder.charAt(characterIndex))) {
                lastCharIsBlank = false;
                continue;
            }
            if (lastCharIsBlank) continue;
            wordIndex++;
            if(wordIndex==selectedWordIndex) {
                wordBuilder.replace(characterIndex, characterIndex + replacement.length(), replacement);
                suggestions.set(0, wordBuilder.toString());
                break;
            }
            lastCharIsBlank = true;
        }
        final String newWord = wordBuilder.toString();
        inputService.setComposingWord(newWord);
        secondarySuggestions = null;
        scrollTo(restScrollX, 0);
        targetScrollX = restScrollX;
        touchX = -1;
        drawSuggestions(null);
        invalidate();
        requestLayout();
        EventLog.log(CandidateView.class.getName(), MessageFormat.format("secondary suggestion word index {0} picked", index));
    }

    private void resetTouch(){
        touchX = -1;
        invalidate();
    }

    private int restScrollX;
    /**
     * Cell width is text width plus 70 pixels on each side, and the text starts 20 pixels into the
     * cell. Text 60 pixels wide gives a 200-pixel cell, so the next cell starts at x+200.
     */
    private void drawSuggestions(Canvas canvas){
        int x = 0, suggestionWordWidth;
        contentWidth = 0;
        if (suggestions == null && secondarySuggestions == null) return;
        if (padding==null){
            padding = new Rect(0,0,0,0);
            if (getBackground()!=null){
                getBackground().getPadding(padding);
            }
        }
        List<String> words = new ArrayList<>();
        List<String> currentSuggestions = suggestions;
        int count = Math.min(MAX_SUGGESTIONS, currentSuggestions.size());
        final int height = getHeight();
        final Rect bgPadding = padding;
        final Paint paint = this.paint;
        final int touchX = this.touchX;
        final int scrollX = getScrollX();
        final boolean scrolling = this.scrolling;
        final boolean typedWordValid = recommendedFirst;
        // Baseline that centres the text vertically. Because ascent is negative it is added. With
        // height 100, text size 40 and ascent -37: 30 + 37 = 67.
        final int y = (int)((height - paint.getTextSize())/2.0f - paint.ascent());
        for (int i = 0; i < count; i++) {
            String suggestion = currentSuggestions.get(i);
            suggestionWordWidth = (int)paint.measureText(suggestion) + 70 * 2;
            wordStarts[i] = x;
            wordWidths[i] = suggestionWordWidth;
            paint.setColor(normalColor);
            // touchX is in view coordinates; adding scrollX puts it in the same content
            // coordinates as x.
            int touchX2 = touchX + scrollX;
            // the touched word shows the selection band, every other word is drawn as text
            if (touchX != -1 && (touchX2 >= x) && (touchX2 < x + suggestionWordWidth) && !scrolling){
                if (canvas!=null){
                    canvas.translate(x,0);
                    selectionBand.setBounds(0, bgPadding.top, suggestionWordWidth, height);
                    selectionBand.draw(canvas);
                    canvas.translate(-x, 0);
                }
                touchedSuggestionIndex = i;
            }else {
                if (canvas!=null) {
                    // Index 0 is bold in the recommended colour when recommendedFirst is true,
                    // otherwise index 1 is. Other indices above 0 use otherColor, and a
                    // non-recommended index 0 keeps normalColor.
                    if ((i==1 && !typedWordValid) || (i==0 && typedWordValid)){
                        paint.setFakeBoldText(true);
                        paint.setColor(recommendedColor);
                    }else if (i!=0){
                        paint.setColor(otherColor);
                    }
                    canvas.drawText(suggestion, x + 20, y, paint);
                    // Divider in otherColor, half a pixel past the cell's right edge.
                    paint.setColor(otherColor);
                    final float dividerX = x + suggestionWordWidth + 0.5f;
                    canvas.drawLine(dividerX, bgPadding.top, dividerX, height + 1, paint);
                    paint.setFakeBoldText(false);
                }
            }
            x += suggestionWordWidth;
        }
        contentWidth = x;
        // adjustScroll always ends with a scrollTo(targetScrollX), so after it the view sits at
        // the target.
        if (targetScrollX != getScrollX()){
            adjustScroll();
        }
    }

    private void adjustScroll() {
        int currentX = getScrollX();
        if (targetScrollX > currentX) {
            int nextX = currentX + SCROLL_PIXELS;
            if (nextX >= targetScrollX) {
                requestLayout();
            }
            scrollTo(nextX, getScrollY());
            invalidate();
        }
        currentX -= SCROLL_PIXELS;
        if (currentX <= targetScrollX) {
            requestLayout();
        }
        scrollTo(currentX, getScrollY());
        invalidate();
        currentX = targetScrollX;
        scrollTo(currentX, getScrollY());
        invalidate();
    }

    /**
     * Tells the framework the full drawn width, which the horizontal fading edges rely on.
     */
    @Override
    public int computeHorizontalScrollRange() {
        return contentWidth;
    }

    /**
     * Resets the list and every selection index to their empty or -1 states so the next draw shows
     * nothing highlighted.
     */
    public void clear(){
        suggestions = EMPTY_SUGGESTIONS;
        secondarySuggestions = null;
        touchX = -1;
        touchedSuggestionIndex = -1;
        selectedSuggestion = -1;
        selectedWordIndex = -1;
        invalidate();
    }

    public List<String> getSuggestions() {
        return suggestions;
    }

    @Override
    public void onDraw(Canvas canvas){
        if (canvas!=null){
            super.onDraw(canvas);
        }
        drawSuggestions(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Desired height is text size plus vertical spacing plus the band's top and bottom
        // padding; for example 40 + 10 + 4 + 4 = 58. A width of 50 is only a request and is
        // resolved against the parent's spec.
        Rect bandPadding = new Rect();
        selectionBand.getPadding(bandPadding);
        final int desiredHeight = (int) paint.getTextSize() + verticalSpacingPixels
                + bandPadding.top
                + bandPadding.bottom;
        setMeasuredDimension(
                View.resolveSize(50,widthMeasureSpec),
                View.resolveSize(desiredHeight, heightMeasureSpec)
        );
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // this gesture detector is for handling the scrolling of the suggestions list only
        if (gestureDetector.onTouchEvent(event)) return true;
        final int action = event.getAction();
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        touchX = x;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                scrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging above the top edge commits the touched cell. Resetting the index to -1
                // makes a drag commit at most once.
                if (y <= 0 && touchedSuggestionIndex >= 0) {
                    if (secondarySuggestions != null) {
                        pickSecondarySuggestion(touchedSuggestionIndex);
                    } else {
                        commitSuggestion(touchedSuggestionIndex);
                    }
                    touchedSuggestionIndex = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release after scrolling commits nothing, but it still clears the touch
                // highlight.
                if (!scrolling && touchedSuggestionIndex >= 0) {
                    if (secondarySuggestions != null) {
                        pickSecondarySuggestion(touchedSuggestionIndex);
                    } else {
                        commitSuggestion(touchedSuggestionIndex);
                    }
                }

                touchedSuggestionIndex = -1;
                resetTouch();
                requestLayout();
                return true;
            // Other actions return here without invalidating the view.
            default:
                return true;
        }
        invalidate();
        return true;
    }

    public void setService(KeyboardInputMethodService service){
        inputService = service;
    }
}
