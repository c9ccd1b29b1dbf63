/*
 * Runs the settings dashboard screen, which links to the settings and themes screens and shows two
 * ads. onCreate applies the theme and layout, enables the up arrow, starts loading an interstitial
 * and a native ad, then wires the two buttons. When the native ad arrives, populateNativeAd fills
 * the ad views and slides and fades the ad view into sight. The Themes button shows the
 * interstitial if it is ready and opens the themes only after it closes. View lookups go through a
 * lazy id-to-view cache, so they must come after setContentView.
 */
package com.allania.keyboard.arabickeypad.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.allania.emoji.english.keyboard.R;
import com.allania.emoji.english.view.activities_u.ThemesActivity;

import app.ads.nativead.loader.NativeAdLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public final class SettingDashboardActivity extends AppCompatActivity {

    private InterstitialAd interstitialAd;
    /**
     * Maps view ids to found views; it stays null until the first lookup.
     */
    private HashMap _$_findViewCache;


    /**
     * Calls findViewById once per id and returns the stored view after that; a stored null reads
     * back as a miss, so a missing id is searched again on every call.
     */
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {

        // The theme is set before super.onCreate so it is in effect when the layout inflates.
        setTheme(R.style.AppTheme);
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting_dashboard);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme supplies no action bar.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_white_black_24dp);
        }
        // Loading starts here so the Themes button can show the ad without waiting. While
        // isLoaded() is false, taps go straight to the themes.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.intrestitial_ad));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener forwards each loaded ad to populateNativeAd.
        NativeAdLoader.loadNativeAds(this, 1, getString(R.string.native_advance), 0, new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                populateNativeAd(nativeAd);
            }
        });
        ((Button) _$_findCachedViewById(R.id.btnSettings)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingDashboardActivity.this, SettingsActivity.class));
            }
        });
        ((Button) _$_findCachedViewById(R.id.btnThemes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A loaded interstitial is shown first; the themes open from its listener after reloading it.
                if (getInterstitialAd() != null) {
                    if (getInterstitialAd().isLoaded()) {
                        getInterstitialAd().show();
                        // The listener is installed after show() and replaces any earlier one on
                        // each tap; on close it first reloads the ad so a later tap can show it
                        // again.
                        getInterstitialAd().setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                getInterstitialAd().loadAd(new AdRequest.Builder().build());
                                startThemesActivity();
                            }
                        });
                        // Returning here stops the themes from opening at once; onAdClosed opens
                        // them.
                        return;
                    }
                }
                // Reached when the interstitial is null or not yet loaded.
                startThemesActivity();
            }
        });

    }

    private final void startThemesActivity() {
        startActivity(new Intent(this, ThemesActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow closes the screen.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        // True is returned for every item, so each selection counts as handled even when it is not
        // the home item.
        return true;
    }

    private final void populateNativeAd(UnifiedNativeAd nativeAd) {
        // With a null ad, nothing in the layout changes.
        if (nativeAd != null) {
            TextView textView = (TextView) _$_findCachedViewById(R.id.tvAdTitle);
            textView.setText(nativeAd.getHeadline());
            UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) _$_findCachedViewById(R.id.nativeAdview);
            unifiedNativeAdView.setMediaView((MediaView) _$_findCachedViewById(R.id.ad_media));
            // Images the media view adds under itself are center-cropped.
            unifiedNativeAdView.getMediaView().setOnHierarchyChangeListener(new CenterCropHierarchyListener());
            // The icon view is gone when the ad has no icon, and visible otherwise.
            CircleImageView circleImageView = (CircleImageView) _$_findCachedViewById(R.id.ivAdIcon);
            if (nativeAd.getIcon() == null) {
                circleImageView.setVisibility(View.GONE);
            } else {
                circleImageView.setVisibility(View.VISIBLE);
                circleImageView.setBackground(nativeAd.getIcon().getDrawable());
            }
            // When getCallToAction() returns null the button is gone; otherwise it shows that text
            // and is registered as the call-to-action view.
            Button button = (Button) _$_findCachedViewById(R.id.btnAdCallToAction);
            if (nativeAd.getCallToAction() == null) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
                button.setText(nativeAd.getCallToAction());
                unifiedNativeAdView.setCallToActionView(button);
            }
            // The ad is bound after the headline, icon and button views are filled and registered.
            unifiedNativeAdView.setNativeAd(nativeAd);
            // The set runs a fade and a slide from the end edge together, both targeted only at
            // the ad view.
            TransitionSet transitionSet = new TransitionSet();
            transitionSet.addTransition(new Fade());
            transitionSet.addTransition(new Slide(Gravity.END));
            TransitionSet transition = transitionSet.addTarget(unifiedNativeAdView);
            // beginDelayedTransition must come before the visibility change so that change is
            // animated.
            TransitionManager.beginDelayedTransition((ConstraintLayout) _$_findCachedViewById(R.id.rootSetting), transition);
            unifiedNativeAdView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Read by the Themes click listener and its close callback.
     */
    public final InterstitialAd getInterstitialAd() {
        return this.interstitialAd;
    }

}
