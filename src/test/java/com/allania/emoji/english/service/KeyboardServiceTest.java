/*
 * Robolectric tests that drive the keyboard's input method service through a KeyboardHost and
 * check the editor text, the suggestion row, the loaded key layout and the stored preferences.
 * setUp turns prediction and auto-complete on in the shared PreferenceHelper before each test.
 * Several tests then change a preference partway through and check that the running service
 * follows it. The helpers work together: english switches a fresh host to the English layout, key
 * and hasKey find keys on whatever layout is showing, field reads private fields by reflection,
 * and RecyclerViewRow taps an entry of the suggestion row and then lets queued work run.
 */
package com.allania.emoji.english.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.allania.emoji.english.KeyboardHost;
import com.allania.emoji.english.Datas.AppConstantsKt;
import com.allania.emoji.english.keyboard.R;
import com.allania.emoji.english.view.customView_u.CandidateView;
import com.allania.emoji.english.view.emojicons_u.symbols.EmojiSettings;
import com.allania.keyboard.arabickeypad.view.activity.SettingDashboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.update.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {
    private Context context;
    /**
     * Holds the settings the service reads; tests write to it before building a host or while
     * typing.
     */
    private PreferenceHelper preferences;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        preferences = PreferenceHelper.getInstance(context);
        // Each test starts with suggestions and auto-complete on, and tests that need either off
        // turn it off partway through.
        preferences.putBoolean("prefPrediction", true);
        preferences.putBoolean("prefAutoComplate", true);
    }

    /**
     * The host opens on the Arabic layout, as the language test shows, so key code -15 is sent to
     * load English before any English typing.
     */
    private static KeyboardHost english() {
        KeyboardHost host = KeyboardHost.onTextField();
        host.service.onKey(-15, null);
        return host;
    }

    private static boolean hasKey(KeyboardHost host, int code) {
        return key(host, code) != null;
    }

    /**
     * Scans the keyboard now showing and matches only each key's first code, so a code found later
     * in a key's codes array is missed; gives null when nothing matches.
     */
    private static Keyboard.Key key(KeyboardHost host, int code) {
        for (Keyboard.Key key : host.service.keyboardView.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        return null;
    }

    /**
     * getDeclaredField looks only at the target's own class, so a private field inherited from a
     * superclass throws NoSuchFieldException here.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    @Test
    public void typingGrowsAWordWithSuggestionsInItsCase() {
        KeyboardHost host = english();
        host.type("hel");
        assertEquals("hel", host.text());
        // List equality compares position, so "help" must rank ahead of "hello" in the row.
        assertEquals(Arrays.asList("help", "hello"), host.suggestions());

        // Each case uses a fresh host so no earlier word carries over; suggestions copy the typed
        // word's case, giving all capitals for "HEL" and a leading capital for "Hel".
        KeyboardHost capitals = english();
        capitals.type("HEL");
        assertEquals(Arrays.asList("HELP", "HELLO"), capitals.suggestions());
        KeyboardHost capital = english();
        capital.type("Hel");
        assertEquals(Arrays.asList("Help", "Hello"), capital.suggestions());
    }

    @Test
    public void aTappedSuggestionIsCommittedWithASpace() throws Exception {
        KeyboardHost host = english();
        host.type("hel");
        host.suggestions();
        // Entry 1 is the second word, "hello", and the commit adds a trailing space.
        RecyclerViewRow.click(host, 1);
        assertEquals("hello ", host.text());

        KeyboardHost strip = english();
        strip.type("hel");
        CandidateView candidates = (CandidateView) field(strip.service, "wordsBar");
        // A down and an up at (5, 5) on the candidate strip, 10 ms apart, land on its first word,
        // so the result is "help " rather than the row's second entry.
        long now = SystemClock.uptimeMillis();
        candidates.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        candidates.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("help ", strip.text());
    }

    @Test
    public void separatorsCommitTheFirstSuggestionAndSpecialOnesAreTyped() {
        KeyboardHost host = english();
        // With auto-complete on, a space replaces "hel" by the first suggestion and keeps the
        // space.
        host.type("hel ");
        assertEquals("help ", host.text());
        preferences.putBoolean("prefAutoComplate", false);
        // Auto-complete is now off, so "@" goes in after "hel" as a plain character and the word
        // is left as typed.
        host.type("hel@");
        assertEquals("help hel@", host.text());

        KeyboardHost typed = english();
        typed.type("hel ");
        assertEquals("without auto-complete the typed word stays", "hel ", typed.text());
    }

    @Test
    public void deleteShrinksTheWordThenDeletesFromTheEditor() {
        KeyboardHost host = english();
        host.type("hel");
        // Each delete first trims the word being typed, "hel" to "he", and two more empty it.
        host.type(-5);
        assertEquals("he", host.text());
        host.type(-5, -5);
        assertEquals("", host.text());
        // A delete on an empty field leaves it empty.
        host.type(-5);
        assertEquals("", host.text());
        // The field is empty again, so the keyboard is shifted and the committed suggestion comes
        // out as "Help ".
        host.type("hel ");
        assertEquals("Help ", host.text());
        // After a commit, delete acts on the editor's text, here the trailing space.
        host.type(-5);
        assertEquals("Help", host.text());
        // swipeLeft deletes one character as well, here the last "p".
        host.service.swipeLeft();
        assertEquals("Hel", host.text());
    }

    @Test
    public void enterTypesANewlineOrRunsTheEditorsActionNamedOnItsKey() {
        // Key code 10 is enter: a multi-line field gets a newline, while a field with an IME
        // action gets that action run instead.
        KeyboardHost multiLine = new KeyboardHost(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        multiLine.type("hi");
        multiLine.type(10);
        assertEquals("hi\n", multiLine.text());

        KeyboardHost search = new KeyboardHost(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEARCH);
        AtomicInteger action = new AtomicInteger();
        // Records the action id the service sends; returning true marks it handled.
        search.editor.setOnEditorActionListener((v, actionId, event) -> {
            action.set(actionId);
            return true;
        });
        search.type(10);
        assertEquals(EditorInfo.IME_ACTION_SEARCH, action.get());

        // The enter key's label follows the field's action, "Go" for IME_ACTION_GO, while the
        // multi-line field's enter key carries an icon.
        KeyboardHost go = new KeyboardHost(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_GO);
        assertEquals("Go", key(go, 10).label.toString());
        assertNotNull(key(multiLine, 10).icon);
    }

    @Test
    public void theLanguageButtonAndKeysSwitchLayoutsAndStoreTheChoice() {
        KeyboardHost host = KeyboardHost.onTextField();
        // The button moves from Arabic to English, then shows the Arabic label for the way back
        // and stores 1 under INPUT_LANGUAGE.
        assertTrue(hasKey(host, 'ض'));
        host.service.languageButton.performClick();
        assertTrue(hasKey(host, 'q'));
        assertEquals(context.getString(R.string.label_arabic), host.service.languageButton.getText().toString());
        assertEquals(1, preferences.getInt("INPUT_LANGUAGE"));
        // Key -14 chooses Arabic and stores 0; key -15 chooses English and stores 1.
        host.type(-14);
        assertTrue(hasKey(host, 'ض'));
        assertEquals(0, preferences.getInt("INPUT_LANGUAGE"));
        host.type(-15);
        assertTrue(hasKey(host, 'q'));
        assertEquals(1, preferences.getInt("INPUT_LANGUAGE"));
    }

    @Test
    public void pageKeysOpenTheirPages() {
        KeyboardHost host = KeyboardHost.onTextField();
        // On the Arabic layout, -1 opens a page holding -101, and -101 and -100 lead to pages
        // holding each other.
        host.type(-1);
        assertTrue(hasKey(host, -101));
        host.type(-101);
        assertTrue(hasKey(host, -100));
        host.type(-100);
        assertTrue(hasKey(host, -101));
        host.type("ب");
        assertTrue("the Arabic shift is one-shot", hasKey(host, -100));
        // -2 opens Arabic-Indic digits, -800 the Extended Arabic-Indic digits, -2 again returns to
        // letters, and -300 opens emoji.
        host.type(-2);
        assertTrue(hasKey(host, '١'));
        host.type(-800);
        assertTrue(hasKey(host, '۱'));
        host.type(-2);
        assertTrue(hasKey(host, 'ض'));
        host.type(-300);
        assertTrue(hasKey(host, 0x1F600));
        // The emoji key's code is a supplementary code point, so it is committed as a surrogate
        // pair after the earlier "ب".
        host.type(0x1F600);
        assertEquals("ب\uD83D\uDE00", host.text());

        // On English, -1 shows capitals, -11 opens a page holding -12, -12 goes back to lower
        // case, and -200 opens digits.
        host.type(-15, -1);
        assertTrue(hasKey(host, 'Q'));
        host.type(-11);
        assertTrue(hasKey(host, -12));
        host.type(-12);
        assertTrue(hasKey(host, 'q'));
        host.type(-200);
        assertTrue(hasKey(host, '1'));
    }

    @Test
    public void numberFieldsGetTheKeypadAndEmailFieldsTheDomainKeys() {
        // A number field opens on the keypad, with no letter keys.
        KeyboardHost number = new KeyboardHost(InputType.TYPE_CLASS_NUMBER);
        assertTrue(hasKey(number, '1'));
        assertFalse(hasKey(number, 'q'));

        KeyboardHost email = new KeyboardHost(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Email fields get domain keys: -46 commits ".com", and -53 then appends ".net".
        assertTrue(hasKey(email, -46));
        email.type(-46);
        assertEquals(".com", email.text());
        email.type(-53);
        assertEquals("the cursor follows the domain", ".com.net", email.text());
    }

    @Test
    public void englishStartsShiftedInAnEmptyFieldAndShiftFollowsTheEditor() {
        KeyboardHost host = english();
        // Starting the input view again on the empty field turns shift on, and one typed letter
        // turns it off.
        host.service.onStartInputView(host.editorInfo, false);
        assertTrue(host.service.keyboardView.isShifted());
        host.type("a");
        assertFalse(host.service.keyboardView.isShifted());
    }

    @Test
    public void topBarButtonsAndKeysOpenTheSettingsDashboard() {
        KeyboardHost host = KeyboardHost.onTextField();
        // The settings and theme buttons and key codes -16 and -17 each start the dashboard; each
        // check takes the next started activity, so the four checks must match four starts in
        // order.
        host.service.inputRoot.findViewById(R.id.btn_settings).performClick();
        assertDashboardStarted();
        host.service.inputRoot.findViewById(R.id.btn_theme).performClick();
        assertDashboardStarted();
        host.type(-16);
        assertDashboardStarted();
        host.type(-17);
        assertDashboardStarted();
    }

    /**
     * Takes the next intent from the shadow application's queue, so it throws NullPointerException
     * if nothing was started; FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service
     * context.
     */
    private void assertDashboardStarted() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingDashboardActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void theChosenThemePicksTheKeyboardsLayout() {
        // The theme index goes in before the host is built, so it is in place when the keyboard is
        // created; index 3 must set keyboardStyle to 3 and give a solid background color.
        preferences.putInt(com.allania.emoji.english.Datas.AppConstantsKt.selectedThemeKey(), 3);
        KeyboardHost host = KeyboardHost.onTextField();
        assertEquals(3, EmojiSettings.keyboardStyle);
        assertEquals(0xFFC8E6C9, ((ColorDrawable) host.service.mainLayout.getBackground()).getColor());
    }

    @Test
    public void changedSettingsTakeEffectOnTheRunningKeyboard() {
        KeyboardHost host = english();
        // These settings change after the host exists, so the checks show the running service
        // reads them: a press turns on key previews, "-" commits the first suggestion, and the
        // device vibrates.
        preferences.putBoolean("prefVibrate", true);
        preferences.putBoolean("prefKeyPreview", true);
        preferences.putBoolean("prefAutoComplate", true);
        host.service.onPress('a');
        assertTrue(host.service.keyboardView.isPreviewEnabled());
        host.type("hel-");
        assertEquals("help-", host.text());
        assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // With prediction off, "hel" stays as typed and the row is empty.
        preferences.putBoolean("prefPrediction", false);
        host.type("hel");
        assertEquals("help-hel", host.text());
        assertTrue(host.suggestions().isEmpty());
    }

    @Test
    public void hardwareKeysTakeTheSoftKeysPath() {
        KeyboardHost host = english();
        // onKeyDown returns true for each letter, so the service consumes hardware keys and builds
        // the same word and suggestions as soft keys do.
        for (int code : new int[]{KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_L}) {
            assertTrue(host.service.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code)));
        }
        assertEquals(Arrays.asList("help", "hello"), host.suggestions());
        assertTrue(host.service.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
        assertEquals("he", host.text());
        // Alt+Space must leave text ending in "android"; only the ending is checked.
        KeyEvent altSpace = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE, 0, KeyEvent.META_ALT_ON);
        assertTrue(host.service.onKeyDown(KeyEvent.KEYCODE_SPACE, altSpace));
        assertTrue(host.text(), host.text().endsWith("android"));
    }

    @Test
    public void editorCompletionsArePickedInFullscreenAutoCompleteFields() throws Exception {
        AtomicReference<CompletionInfo> committed = new AtomicReference<>();
        KeyboardHost host = new KeyboardHost(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE, 0,
                activity -> new EditText(activity) {
                    @Override
                    public void onCommitCompletion(CompletionInfo text) {
                        committed.set(text);
                    }
                });
        // mIsFullscreen is declared on InputMethodService itself, so it is looked up there, set on
        // the service, and then onStartInput runs again with the flag on.
        Field fullscreen = InputMethodService.class.getDeclaredField("mIsFullscreen");
        fullscreen.setAccessible(true);
        fullscreen.set(host.service, true);
        host.service.onStartInput(host.editorInfo, true);
        // Completions get ids 7 and 8 at positions 0 and 1; swipeRight commits the first, and idle
        // runs posted work before the check.
        CompletionInfo hello = new CompletionInfo(7, 0, "hello");
        host.service.onDisplayCompletions(new CompletionInfo[]{hello, new CompletionInfo(8, 1, "help")});
        host.service.swipeRight();
        KeyboardHost.idle();
        assertEquals(hello, committed.get());

        host.type("he");
        host.suggestions();
        // Entry 1 is the editor's "help" completion, and the text stays "he" because the
        // completion goes to onCommitCompletion, which this EditText overrides without inserting
        // anything.
        RecyclerViewRow.click(host, 1);
        assertEquals("a row tap commits the editor's completion alone", "help", committed.get().getText().toString());
        assertEquals("he", host.text());
    }

    @Test
    public void closeCommitsTheWordAndHidesTheKeyboard() {
        KeyboardHost host = english();
        host.type("hel");
        // -3 commits "hel" as the first suggestion with no space, and swipeDown likewise keeps the
        // pending "x".
        host.type(-3);
        assertEquals("help", host.text());
        host.type("x");
        host.service.swipeDown();
        assertEquals("helpx", host.text());
    }

    @Test
    public void theAdSlotHidesWhenTheAdServiceFillsNothing() {
        KeyboardHost host = KeyboardHost.onTextField();
        // INVISIBLE rather than GONE is expected, so the slot still keeps its layout space.
        assertEquals(View.INVISIBLE, host.service.inputRoot.findViewById(R.id.fl_adplaceholder).getVisibility());
    }

    /**
     * Taps a word of the suggestion row.
     */
    private static final class RecyclerViewRow {
        /**
         * getChildAt counts only attached children, so the row must already hold at least index +
         * 1 entries or this throws NullPointerException; idle then runs the work the click posted.
         */
        static void click(KeyboardHost host, int index) {
            androidx.recyclerview.widget.RecyclerView row = host.service.inputRoot.findViewById(R.id.prediction);
            row.getChildAt(index).findViewById(R.id.words).performClick();
            KeyboardHost.idle();
        }
    }
}
