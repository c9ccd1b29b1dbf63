/*
 * Exercises push handling, the update helpers and two text views against Robolectric's framework.
 * A push is delivered by starting the messaging service with the platform's messaging action and
 * then idling the main looper, so work the service posted runs before the notification shadow is
 * read. One promotion payload is built and varied by its should_open_app flag, a removed field, a
 * premium flag or an installed target package, and each test expects exactly one notification or
 * none. Values written through PreferenceHelper are read back from the default shared preferences,
 * so these tests need both to resolve to the same store.
 */
package com.allania.emoji.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.update.PreferenceHelper;
import app.update.UpdateHelper;

import com.allania.emoji.english.keyboard.R;
import com.allania.emoji.english.textstickers.TextStickerCanvas;
import com.allania.emoji.english.view.emojicons_u.EmojiconTextView;
import com.notifications.firebase.services.MessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndTextTest {
    private static final String OTHER_APP = "com.example.other";
    /**
     * The installed-app test registers the same package name that this URL carries as its id.
     */
    private static final String APP_URL = "https://play.google.com/store/apps/details?id=" + OTHER_APP;

    /**
     * Robolectric gives each test a fresh application, so preferences, installed packages and
     * posted notifications from one test are not seen by the next.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Builds a complete promotion in which only should_open_app varies: the tests expect "yes" to
     * open this app and "no" to open app_url.
     */
    private static Map<String, String> promotion(String shouldOpenApp) {
        Map<String, String> data = new HashMap<>();
        data.put("icon", "https://example.com/icon.png");
        data.put("title", "New app");
        data.put("short_desc", "Try it");
        data.put("long_desc", "A longer description");
        data.put("feature", "https://example.com/feature.png");
        data.put("app_url", APP_URL);
        data.put("should_open_app", shouldOpenApp);
        return data;
    }

    /** Delivers a push message as Android does and returns the notifications posted. */
    private List<Notification> deliver(Map<String, String> data) {
        // Each data pair becomes a string extra, the form in which Firebase hands message data to
        // a messaging service.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (Map.Entry<String, String> e : data.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        // create must run before startCommand so the service has its context; startCommand passes
        // no flags and start id 1.
        Robolectric.buildService(MessagingService.class, intent).create().startCommand(0, 1);
        // Runs everything the service posted to the main looper, so notifications posted
        // asynchronously are counted too.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow returns every notification posted in this test's application, so the size
        // checks count this delivery alone.
        return shadowOf(manager).getAllNotifications();
    }

    /**
     * The title maps to the collapsed title, short_desc to the collapsed text and long_desc to the
     * expanded big text.
     */
    private static void assertShows(Notification n) {
        assertEquals("New app", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Try it", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("A longer description", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void promotionA_postsNotificationOpeningThisApp() {
        List<Notification> posted = deliver(promotion("yes"));

        assertEquals(1, posted.size());
        assertShows(posted.get(0));
        // getSavedIntent gives the Intent the PendingIntent was built from, so its target is
        // checked without firing it.
        Intent opened = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertNotNull(opened.getComponent());
        assertEquals(context.getPackageName(), opened.getComponent().getPackageName());
        assertEquals("com.allania.emoji.english.view.activities_u.SplashActivity",
                opened.getComponent().getClassName());
    }

    @Test
    public void promotionB_postsNotificationOpeningTheAppUrl() {
        List<Notification> posted = deliver(promotion("no"));

        assertEquals(1, posted.size());
        assertShows(posted.get(0));
        Intent opened = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(APP_URL), opened.getData());
    }

    @Test
    public void incompleteMessage_postsNothing() {
        Map<String, String> data = promotion("yes");
        // Dropping only the title must be enough to suppress the notification.
        data.remove("title");
        assertTrue(deliver(data).isEmpty());
    }

    @Test
    public void premiumUser_getsNoPromotion() {
        // Written before delivery, so the flag must be read each time a message arrives.
        PreferenceHelper.getInstance(context).putBoolean("is_premium", true);
        assertTrue(deliver(promotion("yes")).isEmpty());
    }

    @Test
    public void installedApp_isNotPromoted() {
        PackageInfo info = new PackageInfo();
        info.packageName = OTHER_APP;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = OTHER_APP;
        // Registering the package makes the package manager report it as installed; the promotion
        // targets this same package.
        shadowOf(context.getPackageManager()).installPackage(info);

        assertTrue(deliver(promotion("no")).isEmpty());
    }

    @Test
    public void updateDialog_showsTextAndButtonCallsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] clicked = {false};
        // The one-element array lets the lambda set a flag, since a captured local can't be
        // reassigned; false is the cancelable argument checked below.
        UpdateHelper.INSTANCE.showUpdateDialog(activity, "Update ready", "Please update", false, v -> clicked[0] = true);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Update ready", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Please update", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
        dialog.findViewById(R.id.btn_positive).performClick();
        assertTrue(clicked[0]);
    }

    @Test
    public void saveUpdateInfo_storesValues_andMissingOnesAsAbsent() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String, String> data = new HashMap<>();
        data.put("app_url", APP_URL);
        data.put("update_msg", "Please update");
        data.put("is_cancelable", "TRUE");
        // "TRUE" in upper case must still be stored as boolean true.
        UpdateHelper.INSTANCE.saveUpdateInfo(PreferenceHelper.getInstance(context), data);

        assertEquals(APP_URL, prefs.getString("app_url", null));
        assertEquals("Please update", prefs.getString("update_msg", null));
        assertTrue(prefs.getBoolean("is_cancelable", false));

        // Saving an empty map must overwrite earlier values rather than skip absent keys. The flag
        // reads false despite a default of true, so it is stored as false rather than removed.
        UpdateHelper.INSTANCE.saveUpdateInfo(PreferenceHelper.getInstance(context), new HashMap<>());
        assertNull(prefs.getString("app_url", null));
        assertNull(prefs.getString("update_msg", null));
        assertFalse(prefs.getBoolean("is_cancelable", true));
    }

    @Test
    public void openInBrowser_startsViewOfUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateHelper.INSTANCE.openInBrowser(activity, APP_URL);

        // Robolectric records activity starts from any context in the application's queue, which
        // is why the application shadow is read here.
        Intent started = shadowOf(context).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(APP_URL), started.getData());
    }

    @Test
    public void getAppName_isTheAppNameString() {
        assertEquals(context.getString(R.string.app_name), UpdateHelper.INSTANCE.getAppName(context));
    }

    @Test
    public void textStickerCanvas_inflatesWithFont_andStrokeFollowsTextSize() {
        // An empty attribute set means the view runs with its defaults only.
        TextStickerCanvas canvas = new TextStickerCanvas(context, Robolectric.buildAttributeSet().build());

        assertNotNull(canvas.findViewById(R.id.sticker_image));
        // ResourcesCompat caches loaded fonts, so the same Typeface instance returns only if the
        // view loaded this exact resource.
        assertSame(ResourcesCompat.getFont(context, R.font.text_sticker_font), canvas.getMeasuringPaint().getTypeface());

        Paint paint = new Paint();
        canvas.applyTextSize(paint, 250f);
        float factor = context.getResources().getInteger(R.integer.text_sticker_stroke_factor);
        assertEquals(250f, paint.getTextSize(), 0.001f);
        // Stroke width is text size divided by the resource factor; with a factor of 25, a size of
        // 250 gives a stroke of 10.
        assertEquals(250f / factor, paint.getStrokeWidth(), 0.001f);
    }

    @Test
    public void emojiconCell_showsTextWithEmojiUnchanged() {
        EmojiconTextView cell = LayoutInflater.from(context).inflate(R.layout.emojicon_item, null)
                .findViewById(R.id.emojicon_icon);
        cell.setText("hi 😀");

        assertEquals("hi 😀", cell.getText().toString());
        Spanned text = (Spanned) cell.getText();
        // No DynamicDrawableSpan means the emoji stays as plain characters instead of being
        // swapped for drawn images.
        assertEquals(0, text.getSpans(0, text.length(), DynamicDrawableSpan.class).length);
    }
}
