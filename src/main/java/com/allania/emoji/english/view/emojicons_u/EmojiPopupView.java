/*
 * Builds the emoji panel lazily and shows it as a popup. setup inflates the layout once, puts four
 * grid pages into one frame and wires each tab to showPage. Each grid receives this popup, and all
 * but the recent one also receive the recent grid. Call setup and setSize before prepare, which
 * shows the window and reports its height. Any dismissal reports the hide through the listener set
 * in the constructor.
 */
package com.allania.emoji.english.view.emojicons_u;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.allania.emoji.english.keyboard.R;
import com.allania.emoji.english.view.emojicons_u.symbols.EmojiconData;
import com.allania.emoji.english.view.emojicons_u.symbols.PlaceEmojiList;
import com.allania.emoji.english.view.emojicons_u.symbols.SymbolEmojiList;

/**
 * Emoji panel shown at the bottom of the anchor's window: the recent, faces, places and symbols
 * grids, tabs to switch them, a key back to the keyboard and a delete key.
 */
public class EmojiPopupView extends PopupWindow {
    public EmojiconGridView.OnEmojiconClickListener emojiconClickListener;
    private final View anchorView;
    private final Context context;
    private DeleteListener deleteListener;
    private PopupStateListener popupStateListener;
    /**
     * Null until setup runs. setup uses it as its ran-once flag, and showPage needs it filled.
     */
    private View[] pages;

    public EmojiPopupView(View anchorView, Context context) {
        super(context);
        this.anchorView = anchorView;
        this.context = context;
        // Covers every close, whether by the keyboard key or by the system, so each close reports
        // onPopupHidden.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupStateListener != null) {
                    popupStateListener.onPopupHidden();
                }
            }
        });
    }

    /**
     * Builds the content on the first call. The recent grid is the pick listener of the others.
     */
    public void setup() {
        if (pages != null) {
            return;
        }
        View content = LayoutInflater.from(context).inflate(R.layout.emoji_popup, null);
        // Built first because every other grid is given it.
        RecentEmojiconGridView recents = new RecentEmojiconGridView(context, null, null, this);
        // The order must match the tabs array below: 0 recent, 1 faces, 2 places, 3 symbols.
        pages = new View[]{
                recents.rootView,
                new EmojiconGridView(context, EmojiconData.DATA, recents, this).rootView,
                new EmojiconGridView(context, PlaceEmojiList.emojis, recents, this).rootView,
                new EmojiconGridView(context, SymbolEmojiList.emojis, recents, this).rootView
        };
        FrameLayout pageHolder = content.findViewById(R.id.emoji_pages);
        int[] tabs = {R.id.emoji_tab_recent, R.id.emoji_tab_faces, R.id.emoji_tab_places, R.id.emoji_tab_symbols};
        for (int i = 0; i < pages.length; i++) {
            pageHolder.addView(pages[i]);
            // A final copy, since the click listener can't capture the changing loop index.
            final int page = i;
            content.findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(page);
                }
            });
        }
        // The recent page opens first when it holds any emoji.
        showPage(recents.adapter.getCount() > 0 ? 0 : 1);
        content.findViewById(R.id.emoji_keyboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Deletes do nothing until a DeleteListener is set; the tapped view is passed on.
        content.findViewById(R.id.emoji_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDeleteClick(v);
                }
            }
        });
        // A PopupWindow ignores a new content view while it is showing, so setup must run before
        // prepare.
        setContentView(content);
    }

    /**
     * Exactly one page is shown and the rest leave layout; an index outside 0 to 3 hides all four.
     */
    private void showPage(int index) {
        for (int i = 0; i < pages.length; i++) {
            pages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A change made while showing waits for the next show, so set the size before prepare.
     */
    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    /**
     * Shows the popup at the bottom of the anchor's window.
     */
    public void prepare() {
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        if (popupStateListener != null) {
            // Reports the height given to setSize, not a measured one.
            popupStateListener.onPopupShown(getHeight());
        }
    }

    public void setPickListener(EmojiconGridView.OnEmojiconClickListener listener) {
        this.emojiconClickListener = listener;
    }

    public void setDeleteListener(DeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setPopupStateListener(PopupStateListener listener) {
        this.popupStateListener = listener;
    }

    public interface DeleteListener {
        void onDeleteClick(View v);
    }

    public interface PopupStateListener {
        /**
         * Receives the popup's height as set with setSize.
         */
        void onPopupShown(int keyboardHeight);

        void onPopupHidden();
    }
}
