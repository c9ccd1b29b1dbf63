package com.allania.keyboard.arabickeypad.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.allania.emoji.english.keyboard.R;
import com.allania.emoji.english.view.activities_u.ThemesActivity;

import app.ads.nativead.loader.NativeAdLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

/**
 * Dashboard with Settings and Themes buttons. Opening the themes may be preceded by an
 * interstitial ad, and a native ad is filled in whenever one loads.
 */
public final class SettingDashboardActivity extends AppCompatActivity {

    private InterstitialAd interstitialAd;
    /**
     * Maps a view id (boxed Integer) to its View; the map is created on the first lookup.
     */
    private HashMap _$_findViewCache;


    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        // A missing id stores null, and get also returns null for that entry, so findViewById is
        // retried on every later call.
        View view = (View) _$_findViewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {

        // The theme must be set before super.onCreate and setContentView so that inflated views
        // pick it up.
        setTheme(R.style.AppTheme);
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting_dashboard);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme supplies no action bar, hence both
        // checks.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setHomeAsUpIndicator(R.drawable.ic_arrow_white_black_24dp);
        }
        // Loading starts here so the Themes button can show the ad without waiting. While
        // loaded.b() is false, taps go straight to the themes.
        this.interstitialAd = new InterstitialAd(this);
        InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            ad.setAdUnitId(getString(R.string.intrestitial_ad));
        }
        InterstitialAd ad2 = this.interstitialAd;
        if (ad2 != null) {
            ad2.loadAd(new AdRequest.Builder().build());
        }
        String string = getString(R.string.native_advance);
        NativeAdLoader.loadNativeAds(this, 1, string, 0, new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // populateNativeAd ignores a null ad.
                populateNativeAd(nativeAd);
            }
        });
        ((Button) _$_findCachedViewById(R.id.btnSettings)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings always opens directly, with no ad.
                startActivity(new Intent(SettingDashboardActivity.this, SettingsActivity.class));
            }
        });
        ((Button) _$_findCachedViewById(R.id.btnThemes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A loaded interstitial is shown first; the themes open from its listener after reloading it.
                if (getInterstitialAd() != null) {
                    InterstitialAd loaded = getInterstitialAd();
                    if (loaded.isLoaded()) {
                        InterstitialAd shown = getInterstitialAd();
                        if (shown != null) {
                            shown.show();
                        }
                        InterstitialAd listened = getInterstitialAd();
                        if (listened != null) {
                            // The listener is set after show() and replaced on every such tap, so
                            // only one is attached at a time.
                            listened.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    InterstitialAd reloaded = getInterstitialAd();
                                    if (reloaded != null) {
                                        // A new request is made so that a later tap can show an ad
                                        // again.
                                        reloaded.loadAd(new AdRequest.Builder().build());
                                    }
                                    startThemesActivity();
                                }
                            });
                        }
                        // Opening the themes is left to the listener above; the call below runs
                        // only when no ad was shown.
                        return;
                    }
                }
                startThemesActivity();
            }
        });

    }

    private final void startThemesActivity() {
        startActivity(new Intent(this, ThemesActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only this item id finishes the activity, yet every item is reported as handled.
        if (menuItem.getItemId() == 16908332) {
            finish();
        }
        return true;
    }

    /**
     * Does nothing for a null ad. Asset views are registered on the ad view before setNativeAd,
     * which is called last.
     */
    private final void populateNativeAd(UnifiedNativeAd nativeAd) {
        if (nativeAd != null) {
            TextView textView = (TextView) _$_findCachedViewById(R.id.tvAdTitle);
            textView.setText(nativeAd.getHeadline());
            UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) _$_findCachedViewById(R.id.nativeAdview);
            unifiedNativeAdView.setMediaView((MediaView) _$_findCachedViewById(R.id.ad_media));
            UnifiedNativeAdView unifiedNativeAdView2 = (UnifiedNativeAdView) _$_findCachedViewById(R.id.nativeAdview);
            // Image children that the media view adds later are center-cropped.
            unifiedNativeAdView2.getMediaView().setOnHierarchyChangeListener(new CenterCropHierarchyListener());
            // The icon view is gone (8) when the ad has no icon, and visible (0) otherwise.
            if (nativeAd.getIcon() == null) {
                CircleImageView circleImageView = (CircleImageView) _$_findCachedViewById(R.id.ivAdIcon);
                circleImageView.setVisibility(8);
            } else {
                CircleImageView circleImageView2 = (CircleImageView) _$_findCachedViewById(R.id.ivAdIcon);
                circleImageView2.setVisibility(0);
                CircleImageView circleImageView3 = (CircleImageView) _$_findCachedViewById(R.id.ivAdIcon);
                NativeAd.Image icon = nativeAd.getIcon();
                circleImageView3.setBackground(icon.getDrawable());
            }
            // When d() returns null the button is gone; otherwise it shows that text and is
            // registered as the call-to-action view.
            if (nativeAd.getCallToAction() == null) {
                Button button = (Button) _$_findCachedViewById(R.id.btnAdCallToAction);
                button.setVisibility(8);
            } else {
                Button button2 = (Button) _$_findCachedViewById(R.id.btnAdCallToAction);
                button2.setVisibility(0);
                Button button3 = (Button) _$_findCachedViewById(R.id.btnAdCallToAction);
                button3.setText(nativeAd.getCallToAction());
                UnifiedNativeAdView unifiedNativeAdView3 = (UnifiedNativeAdView) _$_findCachedViewById(R.id.nativeAdview);
                unifiedNativeAdView3.setCallToActionView((Button) _$_findCachedViewById(R.id.btnAdCallToAction));
            }
            ((UnifiedNativeAdView) _$_findCachedViewById(R.id.nativeAdview)).setNativeAd(nativeAd);
            TransitionSet transitionSet = new TransitionSet();
            transitionSet.addTransition(new Fade());
            transitionSet.addTransition(new Slide(8388613));
            TransitionSet transition = transitionSet.addTarget((UnifiedNativeAdView) _$_findCachedViewById(R.id.nativeAdview));
            TransitionManager.beginDelayedTransition((ConstraintLayout) _$_findCachedViewById(R.id.rootSetting), transition);
            // The ad view becomes visible only after an ad is bound, following the transition call
            // above.
            FrameLayout frameLayout = (UnifiedNativeAdView) _$_findCachedViewById(R.id.nativeAdview);
            frameLayout.setVisibility(0);
        }
    }

    /**
     * Non-null once onCreate has run; the click listeners read the field through this getter.
     */
    public final InterstitialAd getInterstitialAd() {
        return this.interstitialAd;
    }

}
