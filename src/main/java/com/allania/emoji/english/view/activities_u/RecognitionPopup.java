/*
 * Popup panel for voice input whose layout is chosen by an index, with buttons that forward taps
 * to optional listener interfaces. Once observeKeyboardHeight is called, a global layout listener
 * measures how much of the screen is hidden, treats it as the soft keyboard, resizes the popup to
 * that height and shows it at the bottom if a show was requested early through showPending.
 * Message color and start-button state follow the static EmojiSettings.keyboardStyle value and a
 * light or dark background flag. The static restartRequested flag is shared by all instances, and
 * the back button repeats while held through RepeatTouchListener.
 */
package com.allania.emoji.english.view.activities_u;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.zagum.speechrecognitionview.RecognitionProgressView;
import com.allania.emoji.english.keyboard.R;
import com.allania.emoji.english.view.emojicons_u.symbols.EmojiSettings;

public class RecognitionPopup extends PopupWindow {
    /**
     * Last hidden height in pixels found by the layout listener; it stays 0 until the keyboard has
     * been detected once.
     */
    public int keyboardHeight = 0;
    public RecognitionProgressView recognitionView;
    /**
     * Tracks the keyboard state between layout passes so onKeyboardShown fires only on the
     * hidden-to-shown change.
     */
    public Boolean keyboardVisible = false;
    Context context;
    TextView languageView;
    ImageView startButton;
    TextView messageView;
    View anchorView;
    KeyboardListener keyboardListener;
    StartClickListener startListener;
    BackClickListener backListener;
    DotClickListener dotListener;
    CommaClickListener commaListener;
    SpaceClickListener spaceListener;
    /**
     * Set by a caller that wants the popup shown before the keyboard is measured; the layout
     * listener shows it and clears the flag.
     */
    public Boolean showPending = false;

    int layoutIndex;

    /**
     * Static, so every instance and any other class reads the same value; the two eng buttons set
     * it to true and nothing here resets it.
     */
    public static boolean restartRequested = true;
    public RecognitionPopup(View anchorView, Context context, int layoutIndex, String language) {
        super(context);
        this.context = context;
        this.anchorView = anchorView;
        this.layoutIndex = layoutIndex;
        // The content view is inflated first because it fills recognitionView, startButton and the
        // text views that later methods use.
        setContentView(inflateContentView());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        int size = (int) context.getResources().getDimension(R.dimen.keyboard_height);
        // Width comes from the keyboard_height dimension and height -1 is MATCH_PARENT;
        // observeKeyboardHeight later replaces both.
        setSize(size, -1);
    }

    private View inflateContentView() {
        View contentView;
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Values 1 to 13 pick the numbered layouts; 0, negatives and anything above 13 fall back
        // to the plain one. Every layout must contain all the ids looked up below, or findViewById
        // returns null and the listener setup throws.
        switch (layoutIndex) {
            case 1:
                contentView = inflater.inflate(R.layout.custome_voice1, null, false);
                break;
            case 2:
                contentView = inflater.inflate(R.layout.custome_voice2, null, false);
                break;
            case 3:
                contentView = inflater.inflate(R.layout.custome_voice3, null, false);
                break;
            case 4:
                contentView = inflater.inflate(R.layout.custome_voice4, null, false);
                break;
            case 5:
                contentView = inflater.inflate(R.layout.custome_voice5, null, false);
                break;
            case 6:
                contentView = inflater.inflate(R.layout.custome_voice6, null, false);
                break;
            case 7:
                contentView = inflater.inflate(R.layout.custome_voice7, null, false);
                break;
            case 8:
                contentView = inflater.inflate(R.layout.custome_voice8, null, false);
                break;
            case 9:
                contentView = inflater.inflate(R.layout.custome_voice9, null, false);
                break;
            case 10:
                contentView = inflater.inflate(R.layout.custome_voice10, null, false);
                break;
            case 11:
                contentView = inflater.inflate(R.layout.custome_voice11, null, false);
                break;
            case 12:
                contentView = inflater.inflate(R.layout.custome_voice12, null, false);
                break;
            case 13:
                contentView = inflater.inflate(R.layout.custome_voice13, null, false);
                break;
            default:
                contentView = inflater.inflate(R.layout.custome_voice, null, false);
                break;
        }

        recognitionView = (RecognitionProgressView)
                contentView.findViewById(R.id.recognition_view);
        startButton = (ImageView)
                contentView.findViewById(R.id.start);
        languageView = (TextView)
                contentView.findViewById(R.id.textview_language);
        messageView = (TextView)
                contentView.findViewById(R.id.message);
        // Back fires once on press, again after 1000 ms and then every 50 ms while held, so a
        // two-second hold gives about 22 calls.
        contentView.findViewById(R.id.back).setOnTouchListener(new RepeatTouchListener(1000, 50, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button checks its listener for null, so taps before the matching setter is
                // called are ignored.
                if (backListener != null)
                    backListener.onBackClick(view);

            }
        }));
        contentView.findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (startListener != null)
                    startListener.onStartClick(view);

            }
        });
        contentView.findViewById(R.id.dot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dotListener != null)
                    dotListener.onDotClick(view);

            }
        });
        contentView.findViewById(R.id.comma).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commaListener != null)
                    commaListener.onCommaClick(view);
            }
        });
        contentView.findViewById(R.id.space).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (spaceListener != null)
                    spaceListener.onSpaceClick(view);
            }
        });
        contentView.findViewById(R.id.engg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared flag before dismissing, then calls stop() and then play() on the
                // recognition view.
                restartRequested = true;
                RecognitionPopup.this.dismiss();
                recognitionView.stop();
                recognitionView.play();
            }
        });
        contentView.findViewById(R.id.eng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartRequested = true;
                RecognitionPopup.this.dismiss();
                recognitionView.stop();
                recognitionView.play();
            }
        });

        return contentView;
    }

    /**
     * From API 17 the height comes from the default display metrics; older versions use the height
     * of the anchor's root view.
     */
    public int getScreenHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            return metrics.heightPixels;
        } else {
            return anchorView.getRootView().getHeight();
        }
    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public void setCommaListener(CommaClickListener commaListener) {
        this.commaListener = commaListener;
    }

    public void setDotListener(DotClickListener dotListener) {
        this.dotListener = dotListener;
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    public void setSpaceListener(SpaceClickListener spaceListener) {
        this.spaceListener = spaceListener;
    }

    public void setStartListener(StartClickListener listener) {
        this.startListener = listener;
    }

    public void setPopupCallback(PopupCallback callback) {

    }

    public void setBackListener(BackClickListener listener) {
        this.backListener = listener;
    }

    public void setLanguageText(String text) {
        languageView.setText(text);
    }

    /**
     * Every branch hides the recognition view and shows the start button; on a light background
     * styles 0, 3, 4, 6, 9, 12 and 13 get black message text and other styles white, while a dark
     * background always uses bg_color6.
     */
    public void applyTextColor(boolean lightBackground) {
        if (lightBackground) {
            if (EmojiSettings.keyboardStyle == 0 || EmojiSettings.keyboardStyle == 6 || EmojiSettings.keyboardStyle == 9 || EmojiSettings.keyboardStyle == 3 || EmojiSettings.keyboardStyle == 4 || EmojiSettings.keyboardStyle == 12 || EmojiSettings.keyboardStyle == 13) {
                recognitionView.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
                messageView.setTextColor(context.getResources().getColor(R.color.Black));
            } else {
                recognitionView.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
                messageView.setTextColor(context.getResources().getColor(R.color.White));
            }
        } else {
            recognitionView.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            messageView.setTextColor(context.getResources().getColor(R.color.bg_color6));
        }
    }

    public void setMessage(final boolean lightBackground, String message) {
        // Only a dark background changes the color, using a style list that has 11 where
        // applyTextColor has 13; on a light background the message keeps its current color.
        if (!lightBackground) {
            if (EmojiSettings.keyboardStyle == 0 || EmojiSettings.keyboardStyle == 6 || EmojiSettings.keyboardStyle == 9 || EmojiSettings.keyboardStyle == 3 || EmojiSettings.keyboardStyle == 4 || EmojiSettings.keyboardStyle == 11 || EmojiSettings.keyboardStyle == 12) {
                messageView.setTextColor(context.getResources().getColor(R.color.Black));
            } else {
                messageView.setTextColor(context.getResources().getColor(R.color.White));
            }
        }
        messageView.setText(message);
    }

    /**
     * Reverses the visibility set in applyTextColor, showing the animation in place of the start
     * button.
     */
    public void showProgress() {
        recognitionView.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.GONE);
    }

    public void observeKeyboardHeight() {
        // Each call adds another listener and none is removed, so calling it twice runs the check
        // twice per layout pass.
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        anchorView.getWindowVisibleDisplayFrame(r);
                        int screenHeight = getScreenHeight();
                        // Worked case: screen 2000px and visible frame from 63 to 1200 give 2000 -
                        // 1137 = 863, and removing a 63px status bar leaves 800, which counts as a
                        // keyboard; with the frame reaching 2000 the result is 0.
                        int heightDifference = screenHeight - (r.bottom - r.top);
                        int resourceId = context.getResources()
                                .getIdentifier("status_bar_height", "dimen", "android");
                        // The status bar height is looked up by name from the platform resources
                        // and is skipped if the id is not found.
                        if (resourceId > 0) {
                            heightDifference -= context.getResources().getDimensionPixelSize(resourceId);
                        }

                        // A hidden area taller than 100px is taken as the soft keyboard
                        if (heightDifference > 100) {
                            keyboardHeight = heightDifference;
                            // The popup is resized to full width and the measured keyboard height
                            // on every pass that finds the keyboard.
                            setSize(FrameLayout.LayoutParams.MATCH_PARENT, keyboardHeight);

                            if (!keyboardVisible) {
                                if (keyboardListener != null) {
                                    keyboardListener.onKeyboardShown(keyboardHeight);
                                }
                            }

                            keyboardVisible = true;

                            // A deferred show runs here, after the height is known, so the popup
                            // opens at keyboard size.
                            if (showPending) {
                                showAtBottom();
                                showPending = false;
                            }
                        } else {
                            keyboardVisible = false;

                            // Unlike onKeyboardShown, this fires on every layout pass while the
                            // keyboard is hidden, not only on the change.
                            if (keyboardListener != null) {
                                keyboardListener.onKeyboardHidden();
                            }
                        }
                    }
                });
    }

    public void showAtBottom() {
        // Placed with bottom gravity and no offset in the window that anchorView belongs to.
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same dismiss, stop(), play() sequence as the eng buttons, but restartRequested is left unchanged.
     */
    public void dismissAndReset() {
        this.dismiss();
        recognitionView.stop();
        recognitionView.play();
    }

    public interface PopupCallback {

    }

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }

    public interface StartClickListener {

        void onStartClick(View view);
    }

    public interface DotClickListener {

        void onDotClick(View view);
    }

    public interface SpaceClickListener {

        void onSpaceClick(View view);
    }

    public interface CommaClickListener {

        void onCommaClick(View view);
    }

    public interface BackClickListener {
        void onBackClick(View view);
    }

    /**
     * Touch listener that calls a click listener on press and then keeps calling it while the
     * press lasts, using a Handler with the pressed view as the message token.
     */
    public static class RepeatTouchListener implements View.OnTouchListener {

        public final int interval;
        public final View.OnClickListener clickListener;
        public View pressedView;
        /**
         * The no-argument Handler binds to the Looper of the thread that creates the listener, so
         * it must be built on such a thread, normally the main one.
         */
        public Handler handler = new Handler();
        private int initialDelay;
        /**
         * Each run schedules the next repeat before calling the listener, using pressedView as
         * token so release can cancel it; a null pressedView stops the chain.
         */
        private Runnable repeatRunnable = new Runnable() {

            @Override
            public void run() {
                if (pressedView != null) {
                    handler.removeCallbacksAndMessages(pressedView);
                    handler.postAtTime(this, pressedView, SystemClock.uptimeMillis() + interval);
                    clickListener.onClick(pressedView);
                }
            }
        };

        /**
         * @param initialDelay The interval between the down and first repeat, in milliseconds
         * @param repeatInterval The interval between successive updates, in milliseconds
         * @param clickListener The "click" to repeat
         */
        public RepeatTouchListener(int initialDelay, int repeatInterval, View.OnClickListener clickListener) {
            if (clickListener == null)
                throw new IllegalArgumentException("null runnable");
            // Zero delays are allowed and make repeats run on the next handler pass.
            if (initialDelay < 0 || repeatInterval < 0)
                throw new IllegalArgumentException("negative interval");

            this.initialDelay = initialDelay;
            this.interval = repeatInterval;
            this.clickListener = clickListener;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // getAction is compared without masking, so pointer-down and move events fall through
            // to return false.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressedView = view;
                    // Any pending repeat is dropped before scheduling a new one, so a second press
                    // does not start a parallel chain.
                    handler.removeCallbacks(repeatRunnable);
                    handler.postAtTime(repeatRunnable, pressedView, SystemClock.uptimeMillis() + initialDelay);
                    // Returning true after the first click keeps the gesture with this view so the
                    // release event arrives.
                    clickListener.onClick(view);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    // A release with no recorded press passes a null token, which makes the
                    // Handler remove all of its callbacks and messages; the handler belongs to
                    // this listener only.
                    handler.removeCallbacksAndMessages(pressedView);
                    pressedView = null;
                    return true;
            }

            return false;
        }
    }
}
