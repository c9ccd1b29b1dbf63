/*
 * Runs the keyboard settings screen: five SwitchCompat toggles mirror boolean preferences held by
 * PreferenceHelper, and a native ad is revealed above them once loaded. Each row layout and each
 * switch share this activity as listener, so a row click only flips its switch and
 * onCheckedChanged performs the preference writes. Autocompletion depends on prediction: it is
 * only switched on while prediction is checked, and a prediction change clears it. onCreate
 * attaches listeners before restoring stored states, so restoring a switch that differs from its
 * layout state runs the same write path, and every view lookup goes through a per-id cache.
 */
package com.allania.keyboard.arabickeypad.view.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.allania.emoji.english.Datas.AppConstantsKt;
import com.allania.emoji.english.keyboard.R;

import app.ads.nativead.loader.NativeAdLoader;
import app.update.PreferenceHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public final class SettingsActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Maps view id (Integer) to the View found for it; created lazily on the first lookup.
     */
    private HashMap viewCache;

    /**
     * When true, both autocompletion guards show the _oth variant of their toast text; it starts
     * false.
     */
    private boolean showAltError;

    private final void refreshVibrateSetting(SharedPreferences sharedPreferences) {
        sharedPreferences.getBoolean("prefVibrate", true);
    }

    /**
     * Binds a loaded ad's assets into nativeAdview and reveals it; a null ad returns early and
     * leaves the ad view as it was. The optional icon and call-to-action are hidden with GONE when
     * absent and made VISIBLE when present.
     */
    private final void populateNativeAd(UnifiedNativeAd nativeAd) {
        if (nativeAd == null) {
            return;
        }
        TextView textView = (TextView) _$_findCachedViewById(R.id.tvAdTitle);
        textView.setText(nativeAd.getHeadline());
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) _$_findCachedViewById(R.id.nativeAdview);
        unifiedNativeAdView.setMediaView((MediaView) _$_findCachedViewById(R.id.ad_media));
        UnifiedNativeAdView unifiedNativeAdView2 = (UnifiedNativeAdView) _$_findCachedViewById(R.id.nativeAdview);
        // As image children are added to the media view, each one is set to center-crop so it
        // fills the view.
        unifiedNativeAdView2.getMediaView().setOnHierarchyChangeListener(new ChildCenterCropListener());
        NativeAd.Image adIcon = nativeAd.getIcon();
        // With no icon the view is GONE, so the layout collapses instead of leaving an empty
        // circle.
        if (adIcon == null) {
            CircleImageView circleImageView = (CircleImageView) _$_findCachedViewById(R.id.ivAdIcon);
            circleImageView.setVisibility(View.GONE);
        } else {
            CircleImageView circleImageView2 = (CircleImageView) _$_findCachedViewById(R.id.ivAdIcon);
            circleImageView2.setVisibility(View.VISIBLE);
            CircleImageView circleImageView3 = (CircleImageView) _$_findCachedViewById(R.id.ivAdIcon);
            NativeAd.Image icon = nativeAd.getIcon();
            circleImageView3.setBackground(icon.getDrawable());
        }
        if (nativeAd.getCallToAction() == null) {
            Button button = (Button) _$_findCachedViewById(R.id.btnAdCallToAction);
            button.setVisibility(View.GONE);
        } else {
            Button button2 = (Button) _$_findCachedViewById(R.id.btnAdCallToAction);
            button2.setVisibility(View.VISIBLE);
            Button button3 = (Button) _$_findCachedViewById(R.id.btnAdCallToAction);
            button3.setText(nativeAd.getCallToAction());
            UnifiedNativeAdView unifiedNativeAdView3 = (UnifiedNativeAdView) _$_findCachedViewById(R.id.nativeAdview);
            // Registering the button as the call-to-action view lets the ad view handle its
            // clicks.
            unifiedNativeAdView3.setCallToActionView((Button) _$_findCachedViewById(R.id.btnAdCallToAction));
        }
        ((UnifiedNativeAdView) _$_findCachedViewById(R.id.nativeAdview)).setNativeAd(nativeAd);
        // Animate the ad view in when it becomes visible
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(new Fade());
        transitionSet.addTransition(new Slide(Gravity.END));
        // addTarget limits the fade and slide to the ad view, so other layout changes under the
        // root are not animated by this set.
        TransitionSet targetedSet = transitionSet.addTarget((UnifiedNativeAdView) _$_findCachedViewById(R.id.nativeAdview));
        // beginDelayedTransition has to come before the visibility change so the next layout pass
        // is captured and animated; rootSettingActivity is the scene root.
        TransitionManager.beginDelayedTransition((RelativeLayout) _$_findCachedViewById(R.id.rootSettingActivity), targetedSet);
        UnifiedNativeAdView unifiedNativeAdView4 = (UnifiedNativeAdView) _$_findCachedViewById(R.id.nativeAdview);
        unifiedNativeAdView4.setVisibility(View.VISIBLE);
    }

    /**
     * Registers this activity for preference changes, then copies five stored flags into their
     * switches. Since setupListeners has already run, every setChecked that changes a switch goes
     * through onCheckedChanged; e.g. a stored prefKeyPreview of true on an unchecked switch also
     * sets the settings-changed flag to true. Prediction is restored before autocompletion, so the
     * autocompletion guard reads the restored prediction state.
     */
    private final void loadSwitchStates() {
        PreferenceHelper.getInstance(this).registerListener((SharedPreferences.OnSharedPreferenceChangeListener) this);
        SwitchCompat switchCompat = (SwitchCompat) _$_findCachedViewById(R.id.vibrate_checkbox);
        switchCompat.setChecked(PreferenceHelper.getInstance(this).getBoolean("prefVibrate"));
        SwitchCompat switchCompat2 = (SwitchCompat) _$_findCachedViewById(R.id.key_preview_checkbox);
        switchCompat2.setChecked(PreferenceHelper.getInstance(this).getBoolean("prefKeyPreview"));
        SwitchCompat switchCompat3 = (SwitchCompat) _$_findCachedViewById(R.id.prediction_checkbox);
        switchCompat3.setChecked(PreferenceHelper.getInstance(this).getBoolean("prefPrediction"));
        SwitchCompat switchCompat4 = (SwitchCompat) _$_findCachedViewById(R.id.sound_checkbox);
        switchCompat4.setChecked(PreferenceHelper.getInstance(this).getBoolean("prefSound"));
        // If prefAutoComplate is true but prediction was restored unchecked, the guard in
        // onCheckedChanged sets this switch back to false and shows the error toast without
        // rewriting the stored value.
        SwitchCompat switchCompat5 = (SwitchCompat) _$_findCachedViewById(R.id.autocompletion_checkbox);
        switchCompat5.setChecked(PreferenceHelper.getInstance(this).getBoolean("prefAutoComplate"));
    }

    /**
     * Row clicks are matched by layout id in onClick and switch changes by switch id in
     * onCheckedChanged.
     */
    private final void setupListeners() {
        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.key_preview_layout);
        linearLayout.setOnClickListener(this);
        LinearLayout linearLayout2 = (LinearLayout) _$_findCachedViewById(R.id.vibrate_layout);
        linearLayout2.setOnClickListener(this);
        LinearLayout linearLayout3 = (LinearLayout) _$_findCachedViewById(R.id.prediction_layout);
        linearLayout3.setOnClickListener(this);
        LinearLayout linearLayout4 = (LinearLayout) _$_findCachedViewById(R.id.sound_layout);
        linearLayout4.setOnClickListener(this);
        LinearLayout linearLayout5 = (LinearLayout) _$_findCachedViewById(R.id.autocompletion_layout);
        linearLayout5.setOnClickListener(this);
        SwitchCompat switchCompat = (SwitchCompat) _$_findCachedViewById(R.id.key_preview_checkbox);
        switchCompat.setOnCheckedChangeListener(this);
        SwitchCompat switchCompat2 = (SwitchCompat) _$_findCachedViewById(R.id.vibrate_checkbox);
        switchCompat2.setOnCheckedChangeListener(this);
        SwitchCompat switchCompat3 = (SwitchCompat) _$_findCachedViewById(R.id.prediction_checkbox);
        switchCompat3.setOnCheckedChangeListener(this);
        SwitchCompat switchCompat4 = (SwitchCompat) _$_findCachedViewById(R.id.sound_checkbox);
        switchCompat4.setOnCheckedChangeListener(this);
        SwitchCompat switchCompat5 = (SwitchCompat) _$_findCachedViewById(R.id.autocompletion_checkbox);
        switchCompat5.setOnCheckedChangeListener(this);
    }

    /**
     * Returns the view for an id, running findViewById only on a cache miss; e.g. the first call
     * for sound_checkbox looks it up and stores it, and later calls read the map. A null result is
     * stored too, but get then returns null, so that lookup repeats on each call. Results depend
     * on setContentView having run.
     */
    public View _$_findCachedViewById(int i2) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i2));
        if (view == null) {
            view = findViewById(i2);
            this.viewCache.put(Integer.valueOf(i2), view);
        }
        return view;
    }

    /**
     * Single write point for the five switch preferences, dispatched on the switch id; other ids
     * are ignored. Key preview and prediction also set the shared settings-changed flag to true;
     * sound, vibrate and autocompletion do not.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.autocompletion_checkbox: {
                // Autocompletion can only be enabled while prediction is on
                SwitchCompat switchCompat = (SwitchCompat) _$_findCachedViewById(R.id.prediction_checkbox);
                if (switchCompat.isChecked()) {
                    PreferenceHelper.getInstance(this).putBoolean("prefAutoComplate", isChecked);
                    return;
                }
                // setChecked(false) re-enters this handler with isChecked false; prediction is
                // still unchecked, so the nested call takes this same branch, its own setChecked
                // changes nothing, and prefAutoComplate is not written on this path.
                SwitchCompat switchCompat2 = (SwitchCompat) _$_findCachedViewById(R.id.autocompletion_checkbox);
                switchCompat2.setChecked(false);
                if (this.showAltError) {
                    Toast.makeText(this, R.string.prediction_err_oth, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(this, R.string.prediction_err, Toast.LENGTH_SHORT).show();
                return;
            }
            case R.id.key_preview_checkbox:
                PreferenceHelper.getInstance(this).putBoolean(AppConstantsKt.getSettingsChangedPrefKey(), true);
                PreferenceHelper.getInstance(this).putBoolean("prefKeyPreview", isChecked);
                return;
            // Any prediction change while autocompletion is checked also unchecks autocompletion
            // and stores false for it. Prediction itself is stored as isChecked in both paths.
            case R.id.prediction_checkbox: {
                PreferenceHelper.getInstance(this).putBoolean(AppConstantsKt.getSettingsChangedPrefKey(), true);
                SwitchCompat switchCompat3 = (SwitchCompat) _$_findCachedViewById(R.id.autocompletion_checkbox);
                if (!switchCompat3.isChecked()) {
                    PreferenceHelper.getInstance(this).putBoolean("prefPrediction", isChecked);
                    return;
                }
                PreferenceHelper.getInstance(this).putBoolean("prefPrediction", isChecked);
                // Unchecking autocompletion re-enters onCheckedChanged: if prediction was just
                // turned on, the nested call stores prefAutoComplate false; if it was just turned
                // off, the nested call finds prediction unchecked and shows the prediction error
                // toast. The next write stores false in both cases.
                SwitchCompat switchCompat4 = (SwitchCompat) _$_findCachedViewById(R.id.autocompletion_checkbox);
                if (switchCompat4 != null) {
                    switchCompat4.setChecked(false);
                }
                PreferenceHelper.getInstance(this).putBoolean("prefAutoComplate", false);
                return;
            }
            case R.id.sound_checkbox:
                PreferenceHelper.getInstance(this).putBoolean("prefSound", isChecked);
                return;
            case R.id.vibrate_checkbox:
                PreferenceHelper.getInstance(this).putBoolean("prefVibrate", isChecked);
                return;
            default:
                return;
        }
    }

    /**
     * Row clicks only flip switches; the switch listener persists the result, and only when the
     * state actually changes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.autocompletion_layout: {
                // The row checks prediction itself and uses its own toast strings, so a blocked
                // row tap leaves the switch unchanged and never reaches onCheckedChanged.
                SwitchCompat switchCompat = (SwitchCompat) _$_findCachedViewById(R.id.prediction_checkbox);
                if (switchCompat.isChecked()) {
                    SwitchCompat switchCompat2 = (SwitchCompat) _$_findCachedViewById(R.id.autocompletion_checkbox);
                    switchCompat2.setChecked(!switchCompat2.isChecked());
                    return;
                }
                if (this.showAltError) {
                    Toast.makeText(this, R.string.autocompletion_erro_oth, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(this, R.string.autocompletion_erro, Toast.LENGTH_SHORT).show();
                return;
            }
            case R.id.back_btn:
                return;
            case R.id.key_preview_layout: {
                // The flag is set here before the toggle, and onCheckedChanged sets it again for
                // key_preview_checkbox.
                PreferenceHelper.getInstance(this).putBoolean(AppConstantsKt.getSettingsChangedPrefKey(), true);
                SwitchCompat switchCompat3 = (SwitchCompat) _$_findCachedViewById(R.id.key_preview_checkbox);
                switchCompat3.setChecked(!switchCompat3.isChecked());
                return;
            }
            // Toggling prediction here runs its checked-change handler, which can uncheck
            // autocompletion; it is then set unchecked, not toggled back on.
            case R.id.prediction_layout: {
                PreferenceHelper.getInstance(this).putBoolean(AppConstantsKt.getSettingsChangedPrefKey(), true);
                SwitchCompat switchCompat4 = (SwitchCompat) _$_findCachedViewById(R.id.autocompletion_checkbox);
                if (!switchCompat4.isChecked()) {
                    SwitchCompat switchCompat5 = (SwitchCompat) _$_findCachedViewById(R.id.prediction_checkbox);
                    switchCompat5.setChecked(!switchCompat5.isChecked());
                    return;
                }
                SwitchCompat switchCompat6 = (SwitchCompat) _$_findCachedViewById(R.id.prediction_checkbox);
                switchCompat6.setChecked(!switchCompat6.isChecked());
                SwitchCompat switchCompat7 = (SwitchCompat) _$_findCachedViewById(R.id.autocompletion_checkbox);
                switchCompat7.setChecked(false);
                return;
            }
            case R.id.sound_layout: {
                SwitchCompat switchCompat8 = (SwitchCompat) _$_findCachedViewById(R.id.sound_checkbox);
                switchCompat8.setChecked(!switchCompat8.isChecked());
                return;
            }
            case R.id.vibrate_layout: {
                SwitchCompat switchCompat9 = (SwitchCompat) _$_findCachedViewById(R.id.vibrate_checkbox);
                switchCompat9.setChecked(!switchCompat9.isChecked());
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings_);
        // The action bar may be absent, so each call is null-checked; the up arrow it shows is
        // handled in onOptionsItemSelected.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_white_black_24dp);
        }
        setupListeners();
        loadSwitchStates();
        // The loaded ad is passed straight to populateNativeAd, whose null check covers a missing
        // ad.
        NativeAdLoader.loadNativeAds(this, 1, getString(R.string.native_advance), 0, new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                populateNativeAd(unifiedNativeAd);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        refreshVibrateSetting(sharedPreferences);
    }
}
