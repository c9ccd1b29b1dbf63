package com.allania.emoji.english;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.allania.emoji.english.service.KeyboardInputMethodService;

import org.robolectric.Robolectric;

import java.lang.reflect.Method;

/**
 * Drives the keyboard service as Android does: created, started on an editor (an EditText in an
 * activity) through the framework's doStartInput, its input view created and started.
 */
public final class KeyboardHost {
    public final EditText editor;
    public final KeyboardInputMethodService service;
    public final EditorInfo editorInfo = new EditorInfo();

    public KeyboardHost(int inputType) {
        this(inputType, 0);
    }

    public KeyboardHost(int inputType, int imeOptions) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        editor = new EditText(activity);
        editor.setInputType(inputType);
        editor.setImeOptions(imeOptions);
        activity.setContentView(editor);
        editor.requestFocus();
        service = Robolectric.buildService(KeyboardInputMethodService.class).create().get();
        InputConnection connection = editor.onCreateInputConnection(editorInfo);
        try {
            Method doStartInput = android.inputmethodservice.InputMethodService.class
                    .getDeclaredMethod("doStartInput", InputConnection.class, EditorInfo.class, boolean.class);
            doStartInput.setAccessible(true);
            doStartInput.invoke(service, connection, editorInfo, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        service.setInputView(service.onCreateInputView());
        service.onStartInputView(editorInfo, false);
        idle();
    }

    public static KeyboardHost onTextField() {
        return new KeyboardHost(InputType.TYPE_CLASS_TEXT);
    }

    public void type(int... codes) {
        for (int code : codes) {
            service.onKey(code, new int[]{code});
        }
        idle();
    }

    public void type(String letters) {
        for (char c : letters.toCharArray()) {
            service.onKey(c, new int[]{c});
        }
        idle();
    }

    public String text() {
        idle();
        return editor.getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
