package com.allania.emoji.english;

import com.allania.emoji.english.keyboard.R;

/**
 * View ids that the screens look up; each equals the R.id of the same name.
 */
public final class ResourceIds {
    public static final int ad_media = R.id.ad_media;
    public static final int autocompletion_checkbox = R.id.autocompletion_checkbox;
    public static final int autocompletion_layout = R.id.autocompletion_layout;
    public static final int avi = R.id.avi;
    public static final int back_btn = R.id.back_btn;
    public static final int back_to_app = R.id.back_to_app;
    public static final int btnAccept = R.id.btnAccept;
    public static final int btnAdCallToAction = R.id.btnAdCallToAction;
    public static final int btnAdCallToActionED = R.id.btnAdCallToActionED;
    public static final int btnEnableKeyboard = R.id.btnEnableKeyboard;
    public static final int btnSettings = R.id.btnSettings;
    public static final int btnThemes = R.id.btnThemes;
    public static final int exitNativeAdView = R.id.exitNativeAdView;
    public static final int exit_layout = R.id.exit_layout;
    public static final int fb_ad_media_ed = R.id.fb_ad_media_ed;
    public static final int feedback = R.id.feedback;
    public static final int ivAdIcon = R.id.ivAdIcon;
    public static final int ivAdIconED = R.id.ivAdIconED;
    public static final int key_preview_checkbox = R.id.key_preview_checkbox;
    public static final int key_preview_layout = R.id.key_preview_layout;
    public static final int more_apps = R.id.more_apps;
    public static final int more_rel = R.id.more_rel;
    public static final int nativeAdview = R.id.nativeAdview;
    public static final int prediction_checkbox = R.id.prediction_checkbox;
    public static final int prediction_layout = R.id.prediction_layout;
    public static final int rate_us = R.id.rate_us;
    public static final int rateus_me = R.id.rateus_me;
    public static final int rootExit = R.id.rootExit;
    public static final int rootMain = R.id.rootMain;
    public static final int rootSetting = R.id.rootSetting;
    public static final int rootSettingActivity = R.id.rootSettingActivity;
    public static final int rootSplash = R.id.rootSplash;
    public static final int rootTheme = R.id.rootTheme;
    public static final int rvThemes = R.id.rvThemes;
    public static final int share_rel = R.id.share_rel;
    public static final int sound_checkbox = R.id.sound_checkbox;
    public static final int sound_layout = R.id.sound_layout;
    public static final int tvAdBodyED = R.id.tvAdBodyED;
    public static final int tvAdTitle = R.id.tvAdTitle;
    public static final int tvAdTitleED = R.id.tvAdTitleED;
    public static final int tvTermsAndConditions = R.id.tvTermsAndConditions;
    public static final int vibrate_checkbox = R.id.vibrate_checkbox;
    public static final int vibrate_layout = R.id.vibrate_layout;
}
