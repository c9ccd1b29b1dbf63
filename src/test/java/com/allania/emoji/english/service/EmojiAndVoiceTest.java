/*
 * Drives the keyboard's emoji popup and voice input through KeyboardHost, and the permission
 * screen directly. Before each test the recents singleton is cleared by reflection and
 * RecognitionPopup.restartRequested is set, so each keyboard starts as a new process would. Emoji
 * taps go through the grid adapter's own cell views, and each tap is followed by idling so posted
 * work lands before the editor text is read. The voice tests add audio permission, a recognition
 * service and an active network one at a time to reach each branch of the mic's checks.
 */
package com.allania.emoji.english.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.allania.emoji.english.KeyboardHost;
import com.allania.emoji.english.keyboard.R;
import com.allania.emoji.english.view.activities_u.PermissonActivity;
import com.allania.emoji.english.view.activities_u.RecognitionPopup;
import com.allania.emoji.english.view.emojicons_u.EmojiconRecents;
import com.allania.emoji.english.view.emojicons_u.symbols.Emoji;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EmojiAndVoiceTest {
    private Application application;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        // Static state lives on from test to test in the same class loader, so the flag is set
        // here rather than assumed.
        RecognitionPopup.restartRequested = true;
        forgetRecentsInMemory();
    }

    /**
     * As a new process would: the recents are read again from storage.
     */
    private static void forgetRecentsInMemory() throws Exception {
        // getDeclaredField throws NoSuchFieldException if the field is renamed, failing every test
        // in setup; the null target in set works because the field is static.
        Field instance = EmojiconRecents.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Taps the cell at index of the popup's page, as the grid does.
     */
    private static void pick(KeyboardHost host, int page, int index) {
        // Page 0 is the recents grid read by recentGrid; pick is called with pages 1 and 2.
        ViewGroup pages = host.service.emojiPopup.getContentView().findViewById(R.id.emoji_pages);
        GridView grid = pages.getChildAt(page).findViewById(R.id.Emoji_GridView);
        // Asking the adapter for a fresh cell, with no view to reuse, builds it with whatever
        // click listener the adapter attaches, so clicking it acts like a real tap.
        View cell = grid.getAdapter().getView(index, null, grid);
        cell.findViewById(R.id.emojicon_icon).performClick();
        KeyboardHost.idle();
    }

    private static GridView recentGrid(KeyboardHost host) {
        ViewGroup pages = host.service.emojiPopup.getContentView().findViewById(R.id.emoji_pages);
        return pages.getChildAt(0).findViewById(R.id.Emoji_GridView);
    }

    @Test
    public void pickedEmojiReachTheEditorAndHeadTheRecentsAfterARestart() throws Exception {
        KeyboardHost host = KeyboardHost.onTextField();
        host.service.inputRoot.findViewById(R.id.btn_insert_emoticon).performClick();
        assertTrue(host.service.emojiPopup.isShowing());
        pick(host, 1, 0);
        pick(host, 2, 0);
        // The picks from page 1 and page 2 reach the editor in tap order, each written as a
        // surrogate pair.
        assertEquals("\uD83D\uDE00\uD83C\uDFE0", host.text());
        // The latest pick must head the recents.
        assertEquals("\uD83C\uDFE0", ((Emoji) recentGrid(host).getAdapter().getItem(0)).getEmoji());

        forgetRecentsInMemory();
        KeyboardHost restarted = KeyboardHost.onTextField();
        // This key is sent before the recents are read; with the in-memory instance cleared, they
        // must come back from storage.
        restarted.type(-999);
        GridView recents = recentGrid(restarted);
        // Both picks survive the restart and keep their order, with the older one at index 1.
        assertEquals(2, recents.getAdapter().getCount());
        assertEquals("\uD83D\uDE00", ((Emoji) recents.getAdapter().getItem(1)).getEmoji());

        restarted.type("ab");
        restarted.service.emojiPopup.getContentView().findViewById(R.id.emoji_delete).performClick();
        // One delete removes the single character before the cursor, so "ab" becomes "a".
        assertEquals("a", restarted.text());
    }

    private void offerSpeechRecognition() {
        // Any package answering the RecognitionService interface is enough for a query for
        // recognition services to find one.
        ComponentName recognizer = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        shadowOf(application.getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(application.getPackageManager()).addIntentFilterForService(recognizer,
                new IntentFilter(RecognitionService.SERVICE_INTERFACE));
    }

    private static void tapMic(KeyboardHost host) {
        host.service.inputRoot.findViewById(R.id.mic).performClick();
        KeyboardHost.idle();
    }

    @Test
    public void theMicListensAndCommitsTheRecognizedText() {
        offerSpeechRecognition();
        // Permissions granted on the application shadow are what a permission check from the
        // service sees.
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);
        KeyboardHost host = KeyboardHost.onTextField();
        tapMic(host);
        assertTrue(host.service.speechPopup.isShowing());
        // The shadow keeps the last intent passed to startListening, so the requested language can
        // be read back.
        Intent listening = shadowOf(host.service.speechRecognizer).getLastRecognizerIntent();
        assertEquals("ar-SA", listening.getStringExtra("android.speech.extra.LANGUAGE"));

        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("hello world")));
        shadowOf(host.service.speechRecognizer).triggerOnResults(results);
        // The recognized text is committed followed by one space: "hello world" becomes "hello
        // world ".
        assertEquals("hello world ", host.text());

        View popup = host.service.speechPopup.getContentView();
        popup.findViewById(R.id.dot).performClick();
        popup.findViewById(R.id.comma).performClick();
        popup.findViewById(R.id.space).performClick();
        // Dot, comma and space each insert one character, appending ".", "," and " ".
        assertEquals("hello world ., ", host.text());
        long now = SystemClock.uptimeMillis();
        View back = popup.findViewById(R.id.back);
        back.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The back key is driven by a touch down and up rather than a click; both carry the same
        // time, so the press has no duration.
        back.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // That single press removes only the trailing space.
        assertEquals("hello world .,", host.text());
    }

    @Test
    public void theMicAsksForThePermissionANetworkAndARecognizer() {
        // Without RECORD_AUDIO the mic must open PermissonActivity with the extra call set to
        // "service" instead of listening.
        KeyboardHost noPermission = KeyboardHost.onTextField();
        tapMic(noPermission);
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(PermissonActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("service", started.getStringExtra("call"));

        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);
        KeyboardHost noRecognizer = KeyboardHost.onTextField();
        tapMic(noRecognizer);
        // Permission is granted but no recognition service is registered yet, so the not_supported
        // toast is expected.
        assertEquals(application.getString(R.string.not_supported), ShadowToast.getTextOfLatestToast());

        offerSpeechRecognition();
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline; the recognizer is now present, so the network
        // check is what is tested.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        KeyboardHost offline = KeyboardHost.onTextField();
        tapMic(offline);
        assertEquals(application.getString(R.string.net_required), ShadowToast.getTextOfLatestToast());
        assertTrue(!offline.service.speechPopup.isShowing());
    }

    private static AlertDialog permissionDialog(ActivityController<PermissonActivity> screen) {
        // The latest alert dialog is global, so checking its message confirms it is the permission
        // dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.get().getString(R.string.audio_permission_dialoug_message),
                shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void thePermissionScreenAsksAndClosesOnEitherAnswer() {
        ActivityController<PermissonActivity> granted = Robolectric.buildActivity(PermissonActivity.class).setup();
        // The positive button must trigger the runtime request, which the activity shadow records
        // along with its request code.
        permissionDialog(granted).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        KeyboardHost.idle();
        ShadowActivity.PermissionsRequest request = shadowOf(granted.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // Robolectric never answers the request itself, so the callback is called with the
        // recorded request code and a chosen result.
        granted.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(granted.get().isFinishing());

        ActivityController<PermissonActivity> denied = Robolectric.buildActivity(PermissonActivity.class).setup();
        permissionDialog(denied).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        KeyboardHost.idle();
        request = shadowOf(denied.get()).getLastRequestedPermission();
        denied.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Denial must finish the screen as well.
        assertTrue(denied.get().isFinishing());

        ActivityController<PermissonActivity> cancelled = Robolectric.buildActivity(PermissonActivity.class).setup();
        permissionDialog(cancelled).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        KeyboardHost.idle();
        // The negative button must finish the screen without any permission request.
        assertTrue(cancelled.get().isFinishing());

        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With the permission already held, the screen must be finishing by the end of setup, with
        // no button pressed.
        assertTrue(Robolectric.buildActivity(PermissonActivity.class).setup().get().isFinishing());
    }
}
