/*
 * Robolectric tests of the app's screens. Each starts an activity, presses its views and checks
 * the activities started, the dialogs and toasts shown and the preferences written. Started
 * intents are read one at a time from the application's queue, so each check consumes the intent
 * it looks at, and a null next entry proves nothing else was started. Timed behaviour is checked
 * by advancing the main looper's clock with idleFor and asserting on both sides of a deadline.
 */
package com.allania.emoji.english;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsService;
import androidx.recyclerview.widget.RecyclerView;

import com.allania.emoji.english.Datas.AppConstantsKt;
import com.allania.emoji.english.Model.ThemeModels;
import com.allania.emoji.english.keyboard.R;
import com.allania.emoji.english.theme.adapter.ThemeAdapter;
import com.allania.emoji.english.view.activities_u.ExitActivity;
import com.allania.emoji.english.view.activities_u.MainActivity;
import com.allania.emoji.english.view.activities_u.PermissonActivity;
import com.allania.emoji.english.view.activities_u.SplashActivity;
import com.allania.emoji.english.view.activities_u.ThemesActivity;
import com.allania.keyboard.arabickeypad.view.activity.SettingDashboardActivity;
import com.allania.keyboard.arabickeypad.view.activity.SettingsActivity;

import app.update.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Store page prefix; the package name is appended.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    /**
     * Developer page prefix; developerId() is appended.
     */
    private static final String DEVELOPER = "https://play.google.com/store/apps/developer?id=";

    private final Application app = RuntimeEnvironment.getApplication();

    // ---- Splash ----

    @Test
    public void splashShowsTermsUntilAcceptedThenOpensMainAfterFiveSeconds() {
        // No custom-tabs service here (Robolectric would connect one with a null name).
        shadowOf(app).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        // No acceptance is stored yet, so the terms and accept button show and the avi view stays
        // hidden.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        TextView terms = splash.findViewById(R.id.tvTermsAndConditions);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btnAccept).getVisibility());
        assertEquals(View.VISIBLE, terms.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.avi).getVisibility());

        Spanned text = (Spanned) terms.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The terms hold exactly one link. Calling its onClick acts as a tap and must start a view
        // intent for the policy page.
        assertEquals(1, links.length);
        links[0].onClick(terms);
        Intent tab = nextStarted();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://example.com/privacy-policy", tab.getDataString());

        // Six seconds is past the five-second wait, so a start now would mean the timer ran before
        // acceptance.
        idleFor(6000);
        assertNull("no timer before accept", nextStartedOrNull());

        // Accepting stores the flag, swaps the terms and button for the avi view and starts the
        // wait.
        splash.findViewById(R.id.btnAccept).performClick();
        assertTrue(prefs().getBoolean(AppConstantsKt.policyAcceptedKey()));
        assertEquals(View.GONE, splash.findViewById(R.id.btnAccept).getVisibility());
        assertEquals(View.GONE, terms.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.avi).getVisibility());
        // 4900 ms leaves the wait unfinished; 200 ms more, 5100 in all, passes five seconds, so
        // the start must fall in that gap.
        idleFor(4900);
        assertNull(nextStartedOrNull());
        idleFor(200);
        assertStarted(MainActivity.class, nextStarted());
    }

    /**
     * With acceptance stored, the splash skips the terms and goes straight to its wait. Pause
     * cancels that wait and resume starts it over.
     */
    @Test
    public void splashAcceptedBeforeSkipsTermsAndPauseCancelsResumeRestartsTheWait() {
        prefs().putBoolean(AppConstantsKt.policyAcceptedKey(), true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        SplashActivity splash = controller.get();
        assertEquals(View.GONE, splash.findViewById(R.id.btnAccept).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.tvTermsAndConditions).getVisibility());

        // After 4000 ms only 1000 remain. Ten idle seconds while paused show the pending start was
        // dropped, not held back.
        idleFor(4000);
        controller.pause();
        idleFor(10000);
        assertNull("paused: the wait is cancelled", nextStartedOrNull());

        // Had the wait resumed where it stopped, the start would come after 1000 ms. None by 4900
        // means a full five seconds again.
        controller.resume();
        idleFor(4900);
        assertNull("resume restarts the full wait", nextStartedOrNull());
        idleFor(200);
        assertStarted(MainActivity.class, nextStarted());

        // A second splash, with acceptance still stored, is created, started and resumed without
        // setup's later steps, then paused before the looper runs. It must still start nothing
        // until resumed.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        left.pause();
        idleFor(10000);
        assertNull("an ad answer while paused starts no wait", nextStartedOrNull());
        left.resume();
        // 5100 ms covers a full wait counted from this resume.
        idleFor(5100);
        assertStarted(MainActivity.class, nextStarted());
    }

    // ---- Main ----

    @Test
    public void mainRoutesItsButtonsAndStoresPredictionOnFirstRun() {
        // First start with RECORD_AUDIO not granted: the permission screen opens and
        // prefPrediction is stored as true.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertStarted(PermissonActivity.class, nextStarted());
        assertTrue(prefs().getBoolean("prefPrediction"));

        // Each button must start exactly its own screen. nextStarted removes that intent, so an
        // extra start would show up in the next check.
        main.findViewById(R.id.btnEnableKeyboard).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, nextStarted().getAction());

        main.findViewById(R.id.btnSettings).performClick();
        assertStarted(SettingsActivity.class, nextStarted());

        main.findViewById(R.id.btnThemes).performClick();
        assertStarted(ThemesActivity.class, nextStarted());

        main.findViewById(R.id.share_rel).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose text must hold the share message and the store
        // link.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains(main.getString(R.string.share_app)));
        assertTrue(shared, shared.contains(STORE + app.getPackageName()));

        main.findViewById(R.id.rateus_me).performClick();
        assertView(STORE + app.getPackageName(), nextStarted());

        main.findViewById(R.id.more_rel).performClick();
        assertView(DEVELOPER + AppConstantsKt.developerId(), nextStarted());
        // Rate and more open outside pages while the main screen stays open.
        assertFalse(main.isFinishing());

        prefs().putBoolean("prefPrediction", false);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse("a later start keeps the user's choice", prefs().getBoolean("prefPrediction"));
    }

    /**
     * With the microphone permission granted up front, the first start opens nothing, which ties
     * the permission screen above to that permission.
     */
    @Test
    public void mainWithRecordAudioGrantedOpensNoPermissionScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertNull(nextStartedOrNull());
    }

    /**
     * Back opens a dialog instead of leaving. Its cancel button closes only the dialog; its exit
     * button closes it and finishes the activity.
     */
    @Test
    public void mainBackShowsExitDialogThatCancelsOrExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // Fetched again, since the second back press may show a different dialog.
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnExit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
    }

    // ---- Themes ----

    @Test
    public void themesListSixThemesWithAnAdAndATapMovesTheSelection() {
        // Six theme rows and one ad row, seven in all; with no theme stored, row 0 starts marked.
        ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        RecyclerView list = themes.findViewById(R.id.rvThemes);
        // Laid out first, because findViewHolderForAdapterPosition gives null for rows without a
        // holder.
        layOut(list);
        ThemeAdapter adapter = themes.getThemeAdapter();
        int themeRows = 0;
        int adRows = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Any type other than REAL_ITEM counts as an ad row.
            if (adapter.getItemViewType(i) == ThemeAdapter.ViewType.REAL_ITEM.ordinal()) themeRows++;
            else adRows++;
        }
        assertEquals(6, themeRows);
        assertEquals(1, adRows);
        assertEquals(View.VISIBLE, selectedMark(list, 0));

        // Position 3 is the third theme (index 2), after the ad slot at position 2.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The stored value is the theme id, 2, not the adapter position, 3.
        assertEquals(2, prefs().getInt(AppConstantsKt.selectedThemeKey()));
        assertEquals("Theme Selected  ", ShadowToast.getTextOfLatestToast());
        // Only the tapped theme is selected in the model list; every other flag has been cleared.
        for (ThemeModels theme : themes.getThemes()) {
            assertEquals(theme.getThemeId() == 2, theme.isSelected());
        }
        // Laid out again so the rebound holders show the new marks.
        layOut(list);
        assertEquals(View.VISIBLE, selectedMark(list, 3));
        assertEquals(View.INVISIBLE, selectedMark(list, 0));

        // The action bar's home item must finish the screen.
        shadowOf(themes).clickMenuItem(android.R.id.home);
        assertTrue(themes.isFinishing());
    }

    // ---- Settings dashboard ----

    @Test
    public void dashboardOpensSettingsAndThemes() {
        // Each dashboard button must start its screen, one intent per click.
        Activity dashboard = Robolectric.buildActivity(SettingDashboardActivity.class).setup().get();
        idle();
        dashboard.findViewById(R.id.btnSettings).performClick();
        assertStarted(SettingsActivity.class, nextStarted());
        dashboard.findViewById(R.id.btnThemes).performClick();
        assertStarted(ThemesActivity.class, nextStarted());
    }

    // ---- Settings ----

    @Test
    public void settingsRowsToggleAndStoreTheirSwitches() {
        // Stored before the screen starts, so the box must be checked on creation. Clicking the
        // row, not the box, flips the value and stores it.
        prefs().putBoolean("prefVibrate", true);
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        assertTrue(isChecked(settings, R.id.vibrate_checkbox));
        settings.findViewById(R.id.vibrate_layout).performClick();
        assertFalse(isChecked(settings, R.id.vibrate_checkbox));
        assertFalse(prefs().getBoolean("prefVibrate"));

        // Prediction goes before auto-complete, which needs it.
        int[][] rows = {
                {R.id.vibrate_layout, R.id.vibrate_checkbox},
                {R.id.key_preview_layout, R.id.key_preview_checkbox},
                {R.id.prediction_layout, R.id.prediction_checkbox},
                {R.id.sound_layout, R.id.sound_checkbox},
                {R.id.autocompletion_layout, R.id.autocompletion_checkbox}};
        String[] keys = {"prefVibrate", "prefKeyPreview", "prefPrediction", "prefSound", "prefAutoComplate"};
        // Vibrate is now off and the other keys are unset, reading false, so each row starts
        // unchecked. One click must check the box and store true.
        for (int i = 0; i < rows.length; i++) {
            assertFalse(keys[i], isChecked(settings, rows[i][1]));
            settings.findViewById(rows[i][0]).performClick();
            assertTrue(keys[i], isChecked(settings, rows[i][1]));
            assertTrue(keys[i], prefs().getBoolean(keys[i]));
        }
    }

    /**
     * Auto-complete is tried alone, then after prediction, and then prediction is switched off
     * under it.
     */
    @Test
    public void settingsAutoCompleteNeedsPredictionAndFollowsItOff() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        // With prediction off, the click shows the error toast and leaves both the box and the
        // stored value off.
        settings.findViewById(R.id.autocompletion_layout).performClick();
        assertEquals(settings.getString(R.string.autocompletion_erro), ShadowToast.getTextOfLatestToast());
        assertFalse(isChecked(settings, R.id.autocompletion_checkbox));
        assertFalse(prefs().getBoolean("prefAutoComplate"));

        settings.findViewById(R.id.prediction_layout).performClick();
        settings.findViewById(R.id.autocompletion_layout).performClick();
        assertTrue(prefs().getBoolean("prefAutoComplate"));

        // A second prediction click turns it off; auto-complete must follow, on screen and in
        // storage.
        settings.findViewById(R.id.prediction_layout).performClick();
        assertFalse(isChecked(settings, R.id.prediction_checkbox));
        assertFalse(isChecked(settings, R.id.autocompletion_checkbox));
        assertFalse(prefs().getBoolean("prefPrediction"));
        assertFalse(prefs().getBoolean("prefAutoComplate"));
    }

    // ---- Exit screen ----

    @Test
    public void exitScreenButtons() {
        ExitActivity exit = exitScreen();
        assertNull("only the layout's own bar", exit.getSupportActionBar());
        // Feedback and more apps open outside screens and leave the exit screen open.
        exit.findViewById(R.id.feedback).performClick();
        assertFeedbackMail(nextStarted());
        exit.findViewById(R.id.more_apps).performClick();
        assertView(DEVELOPER + AppConstantsKt.developerId(), nextStarted());
        assertFalse(exit.isFinishing());

        exit.findViewById(R.id.back_to_app).performClick();
        assertStarted(MainActivity.class, nextStarted());
        assertTrue(exit.isFinishing());

        // A fresh screen for each id, since the previous one has finished. Both ids close it
        // without starting anything.
        for (int id : new int[] {R.id.back_btn, R.id.exit_layout}) {
            exit = exitScreen();
            exit.findViewById(id).performClick();
            assertTrue(exit.isFinishing());
            assertNull(nextStartedOrNull());
        }
    }

    /**
     * Submit splits at three stars. Three or fewer mails feedback and keeps the dialog; four or
     * more opens the store and closes it.
     */
    @Test
    public void exitRatingMailsForThreeOrLessAndOpensStoreAbove() {
        ExitActivity exit = exitScreen();
        exit.findViewById(R.id.rate_us).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RatingBar stars = dialog.findViewById(R.id.rating_bar);

        // 3 is the boundary and must still go to mail.
        stars.setRating(3f);
        dialog.findViewById(R.id.submit).performClick();
        assertFeedbackMail(nextStarted());
        assertTrue(dialog.isShowing());

        // Same dialog as before, so its close here comes from the four-star submit.
        stars.setRating(4f);
        dialog.findViewById(R.id.submit).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().startsWith(STORE));
        assertFalse(dialog.isShowing());
        assertFalse(exit.isFinishing());
    }

    // ---- helpers ----

    private ExitActivity exitScreen() {
        // Every exit test starts from a created, resumed screen with its posted work run.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        idle();
        return exit;
    }

    private PreferenceHelper prefs() {
        // The same default preference file the screens read, so tests can seed and inspect it.
        return PreferenceHelper.getInstance(app);
    }

    private static void idle() {
        // Runs tasks due now without moving the clock.
        shadowOf(getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        // Moves the main looper's clock forward, running each task as it falls due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Intent nextStartedOrNull() {
        // Removes and returns the oldest started intent not yet read, or null when none remain.
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent nextStarted() {
        Intent intent = nextStartedOrNull();
        assertNotNull("an activity should have been started", intent);
        return intent;
    }

    private static void assertStarted(Class<?> activity, Intent intent) {
        // Compared by class name, which an explicit intent carries in its component.
        assertNotNull(intent.getComponent());
        assertEquals(activity.getName(), intent.getComponent().getClassName());
    }

    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private static void assertFeedbackMail(Intent intent) {
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        // Only the scheme and recipient are checked; subject and body may be anything.
        assertEquals("mailto", intent.getData().getScheme());
        assertArrayEquals(new String[] {AppConstantsKt.feedbackEmail()},
                intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    private static boolean isChecked(Activity activity, int id) {
        // Works for any checkable view, box or switch.
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    private static void layOut(RecyclerView list) {
        idle();
        // Tall enough for every row, so each has a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        // Places every child, so each row gets a holder for the checks.
        list.layout(0, 0, 1080, 10000);
    }

    private static int selectedMark(RecyclerView list, int position) {
        // Needs a holder at that position, so callers lay out first.
        return list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.themeSelected).getVisibility();
    }
}
