// Stand-in for the speech recognition view library in this build: bobbing dots, callbacks passed on.
package com.github.zagum.speechrecognitionview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.View;

public class RecognitionProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private int[] colors = {0xFF3C82F5, 0xFFEA4335, 0xFFFBBC05, 0xFF34A853};
    private int[] barMaxHeightsDp = {60, 46, 70, 54};
    private int circleRadiusDp = 5;
    private int spacingDp = 11;
    private int idleAmplitudeDp = 3;
    private int rotationRadiusDp = 25;
    private boolean playing;
    private long startTime;
    private RecognitionListener listener;

    public RecognitionProgressView(Context context) {
        this(context, null);
    }

    public RecognitionProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecognitionProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
    }

    public void setSpeechRecognizer(SpeechRecognizer recognizer) {
        // Passes each event to whatever listener is set at call time; the library's view also
        // animates on these events, for example on sound level, and this one does not.
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override public void onReadyForSpeech(Bundle b) { RecognitionListener l = listener; if (l != null) l.onReadyForSpeech(b); }
            @Override public void onBeginningOfSpeech() { RecognitionListener l = listener; if (l != null) l.onBeginningOfSpeech(); }
            @Override public void onRmsChanged(float v) { RecognitionListener l = listener; if (l != null) l.onRmsChanged(v); }
            @Override public void onBufferReceived(byte[] b) { RecognitionListener l = listener; if (l != null) l.onBufferReceived(b); }
            @Override public void onEndOfSpeech() { RecognitionListener l = listener; if (l != null) l.onEndOfSpeech(); }
            @Override public void onError(int e) { RecognitionListener l = listener; if (l != null) l.onError(e); }
            @Override public void onResults(Bundle b) { RecognitionListener l = listener; if (l != null) l.onResults(b); }
            @Override public void onPartialResults(Bundle b) { RecognitionListener l = listener; if (l != null) l.onPartialResults(b); }
            @Override public void onSegmentResults(Bundle b) { RecognitionListener l = listener; if (l != null) l.onSegmentResults(b); }
            @Override public void onEndOfSegmentedSession() { RecognitionListener l = listener; if (l != null) l.onEndOfSegmentedSession(); }
            @Override public void onLanguageDetection(Bundle b) { RecognitionListener l = listener; if (l != null) l.onLanguageDetection(b); }
            @Override public void onEvent(int t, Bundle b) { RecognitionListener l = listener; if (l != null) l.onEvent(t, b); }
        });
    }

    public void setRecognitionListener(RecognitionListener l) { listener = l; }
    public void setColors(int[] c) { colors = c; invalidate(); }
    public void setBarMaxHeightsInDp(int[] h) { barMaxHeightsDp = h; invalidate(); }
    public void setCircleRadiusInDp(int r) { circleRadiusDp = r; invalidate(); }
    public void setSpacingInDp(int s) { spacingDp = s; invalidate(); }
    public void setIdleStateAmplitudeInDp(int a) { idleAmplitudeDp = a; invalidate(); }
    // Kept for the API; this stand-in has no rotating state.
    public void setRotationRadiusInDp(int r) { rotationRadiusDp = r; }

    public void play() {
        if (!playing) {
            playing = true;
            startTime = SystemClock.uptimeMillis();
            postInvalidateOnAnimation();
        }
    }

    public void stop() {
        playing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colors == null || colors.length == 0) return;
        int n = colors.length;
        float radius = circleRadiusDp * density;
        float spacing = spacingDp * density;
        float amplitude = idleAmplitudeDp * density;
        float total = n * 2 * radius + (n - 1) * spacing;
        float x = (getWidth() - total) / 2f;
        float cy = getHeight() / 2f;
        long t = SystemClock.uptimeMillis() - startTime;
        for (int i = 0; i < n; i++) {
            float dy = playing ? amplitude * (float) Math.sin(t / 150.0 + i) : 0f;
            rect.set(x, cy - radius + dy, x + 2 * radius, cy + radius + dy);
            paint.setColor(colors[i]);
            canvas.drawRoundRect(rect, radius, radius, paint);
            x += 2 * radius + spacing;
        }
        if (playing) postInvalidateOnAnimation();
    }
}
