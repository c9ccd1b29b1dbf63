/*
 * Launches the app as the launcher would and checks that the resolved entry activity is the splash
 * screen. It then brings the keyboard service up on a text field and checks which panels show
 * before and after typing. Each state is saved as a PNG by drawing the view off-screen at full
 * screen width. The prediction preference is written before the keyboard host is built and before
 * any typing.
 */
package com.allania.emoji.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.allania.emoji.english.keyboard.R;
import com.allania.emoji.english.view.activities_u.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.update.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: the launcher activity from the launcher intent, and the keyboard on an editor, each
 * saved as a screenshot under target/ (the keyboard also with a word typed).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsSplashAndServiceShowsKeyboard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so resolving it tests the
        // manifest wiring rather than a hard-coded class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        // This cast is unchecked, which is why the method suppresses the warning; Class.forName
        // throws if the manifest names a class not on the classpath.
        Class<? extends Activity> launcherClass =
                (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        assertEquals(SplashActivity.class, launcherClass);
        // setup() runs create, start and resume, so the decor view holds an inflated layout before
        // it is drawn.
        Activity splash = Robolectric.buildActivity(launcherClass, launch).setup().get();
        save(splash.getWindow().getDecorView(), "splash.png");

        // Prediction is on, as the main screen's first run leaves it.
        PreferenceHelper.getInstance(context).putBoolean("prefPrediction", true);
        KeyboardHost host = KeyboardHost.onTextField();
        // The service's getWindow returns a dialog whose own window decor holds the whole keyboard
        // surface, so screenshots include every panel.
        View imeWindow = host.service.getWindow().getWindow().getDecorView();
        // isShown is true only if this view and all its ancestors are visible.
        assertTrue(host.service.inputRoot.findViewById(R.id.urduSimple).isShown());
        save(imeWindow, "keyboard.png");
        // This key code is sent before the three letters; the suggestion panel is checked only
        // after both.
        host.service.onKey(-15, null);
        host.type("hel");
        assertTrue(host.service.inputRoot.findViewById(R.id.prediction).isShown());
        save(imeWindow, "keyboard-suggestions.png");
    }

    private static void save(View view, String name) throws IOException {
        KeyboardHost.idle();
        int width = view.getResources().getDisplayMetrics().widthPixels;
        // A view that was never laid out has height 0; measuring it as UNSPECIFIED then lets it
        // take its natural height.
        int heightSpec = view.getHeight() > 0
                ? View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        // Bitmap.createBitmap throws for a zero height, so at least one pixel is kept.
        int height = Math.max(view.getMeasuredHeight(), 1);
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // mkdirs returning false when the folder already exists is ignored; the path is relative
        // to the working directory.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
