/*
 * Brings the keyboard service to where an input method shown on a focused editor would be, then
 * drives it by key codes. Order in the constructor matters: the editor gets its type before it
 * fills editorInfo, input starts before the window shows, and the window gets a token before
 * showWindow. Each step ends by draining the main looper, so posted work has run before a test
 * asserts.
 */
package com.allania.emoji.english;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allania.emoji.english.keyboard.R;
import com.allania.emoji.english.service.KeyboardInputMethodService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Drives the keyboard service as Android does: created, started on an editor (an EditText in an
 * activity) through the framework's doStartInput, its input view created and started.
 */
public final class KeyboardHost {
    public final EditText editor;
    public final KeyboardInputMethodService service;
    /**
     * Filled by the editor's onCreateInputConnection, then passed to the service, so both see the
     * same type and options.
     */
    public final EditorInfo editorInfo = new EditorInfo();

    public KeyboardHost(int inputType) {
        this(inputType, 0);
    }

    public KeyboardHost(int inputType, int imeOptions) {
        this(inputType, imeOptions, EditText::new);
    }

    public KeyboardHost(int inputType, int imeOptions, Function<Activity, EditText> editorFactory) {
        // setup runs the activity through create, start, resume and visible, so it has a window to
        // focus the editor in.
        ActivityController<Activity> window = Robolectric.buildActivity(Activity.class).setup();
        editor = editorFactory.apply(window.get());
        editor.setInputType(inputType);
        editor.setImeOptions(imeOptions);
        window.get().setContentView(editor);
        editor.requestFocus();
        window.windowFocusChanged(true);
        service = Robolectric.buildService(KeyboardInputMethodService.class).create().get();
        // This fills editorInfo from the input type and ime options set above, so those must come
        // first.
        InputConnection connection = editor.onCreateInputConnection(editorInfo);
        try {
            Method doStartInput = android.inputmethodservice.InputMethodService.class
                    .getDeclaredMethod("doStartInput", InputConnection.class, EditorInfo.class, boolean.class);
            doStartInput.setAccessible(true);
            // restarting is false, so the service sees a fresh start rather than a restart.
            doStartInput.invoke(service, connection, editorInfo, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        try {
            // mWindow is the service's input window. The system would give it a token on attach;
            // here a new Binder does.
            Field imeWindow = android.inputmethodservice.InputMethodService.class.getDeclaredField("mWindow");
            imeWindow.setAccessible(true);
            Object softInputWindow = imeWindow.get(service);
            Method setToken = softInputWindow.getClass().getDeclaredMethod("setToken", IBinder.class);
            setToken.setAccessible(true);
            setToken.invoke(softInputWindow, new Binder());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Comes after doStartInput, so the input view is started for input already begun.
        service.showWindow(true);
        idle();
    }

    public static KeyboardHost onTextField() {
        return new KeyboardHost(InputType.TYPE_CLASS_TEXT);
    }

    public void type(int... codes) {
        for (int code : codes) {
            // Each code is also the only entry of its codes array: one key, no alternates.
            service.onKey(code, new int[]{code});
        }
        idle();
    }

    public void type(String letters) {
        for (char c : letters.toCharArray()) {
            // A char is its own key code, so 'a' goes in as 97.
            service.onKey(c, new int[]{c});
        }
        idle();
    }

    public String text() {
        idle();
        return editor.getText().toString();
    }

    /**
     * Lays the input view out at the screen's width, as its window would.
     */
    public void layout() {
        View root = service.inputRoot;
        // Exact screen width and unspecified height, so the view takes the height its content asks
        // for.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    /**
     * The words the suggestion row shows.
     */
    public List<String> suggestions() {
        idle();
        // A RecyclerView adds child views only during layout, so without this the row reads empty.
        layout();
        RecyclerView row = service.inputRoot.findViewById(R.id.prediction);
        List<String> words = new ArrayList<>();
        // A hidden row yields an empty list.
        for (int i = 0; row.getVisibility() == View.VISIBLE && i < row.getChildCount(); i++) {
            words.add(((TextView) row.getChildAt(i).findViewById(R.id.words)).getText().toString());
        }
        return words;
    }

    public static void idle() {
        // Runs every task due now on the main looper; delayed tasks wait until the clock moves.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
