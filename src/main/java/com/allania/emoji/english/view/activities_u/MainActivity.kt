/*
 * Serves as the keyboard app's home screen, wiring buttons to the system input-method settings,
 * the settings and themes screens, store pages and a share chooser, and showing native and
 * interstitial ads. onCreate makes two native ad requests: one result is kept in nativeAd for the
 * exit dialog that onBackPressed builds, and the other is drawn inline by populateNativeAd. The
 * settings and themes buttons show the interstitial when it is loaded, and its close listener
 * opens the chosen screen and requests the next ad. onResume and onWindowFocusChanged read the
 * enabled and default input methods into keyboardEnabled and can route to PermissonActivity when
 * audio recording is not granted.
 */
package com.allania.emoji.english.view.activities_u

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ShareCompat
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.allania.emoji.english.DialogHelper
import com.allania.emoji.english.Datas.firstRunKey
import com.allania.emoji.english.keyboard.R
import com.allania.emoji.english.service.KeyboardInputMethodService
import com.allania.emoji.english.utils.PermissionChecker
import com.allania.keyboard.arabickeypad.view.activity.SettingsActivity
import app.ads.nativead.loader.NativeAdLoader
import app.update.PreferenceHelper

import de.hdodenhof.circleimageview.CircleImageView

class MainActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * onResume and onWindowFocusChanged set this to false when no enabled input method's text
     * contains this package name; onResume sets it true only when the keyboard is also the
     * default, and otherwise the earlier value stays.
     */
    var keyboardEnabled = false
    private var developerIntent: Intent? = null
    /**
     * Filled by loadNativeAd's callback; while it is null the exit dialog is shown with its ad
     * view as inflated.
     */
    var nativeAd: UnifiedNativeAd? = null
    fun onServiceStateChanged(serviceEnabled: Boolean) {}
    /**
     * The secure setting holds the default keyboard as a flattened component name (package/class);
     * the keyboard is the default only when that parses to the same component as
     * KeyboardInputMethodService in this package.
     */
    fun isDefaultKeyboard(): Boolean {
        val defaultInputMethodPackage =
            Settings.Secure.getString(contentResolver, "default_input_method")
        val defaultInputMethod = ComponentName.unflattenFromString(defaultInputMethodPackage)

        val myInputMethod = ComponentName(this, KeyboardInputMethodService::class.java)
        if (myInputMethod == defaultInputMethod)
            return true
        return false
    }


    /**
     * Back shows an exit dialog instead of leaving; only its Exit button passes the press on, and
     * the dialog calls are skipped when DialogHelper.getInstance returns null.
     */
    override fun onBackPressed() {
        val dialogView = this.layoutInflater.inflate(R.layout.exit_dialog, null)
        nativeAd?.let { populateExitNativeAd(it, dialogView.findViewById(R.id.exitNativeAdView)) }

        dialogView.findViewById<View>(R.id.btnCancel).setOnClickListener { v -> DialogHelper.getInstance(this@MainActivity)?.dismiss() }
        dialogView.findViewById<View>(R.id.btnExit).setOnClickListener { v ->
            DialogHelper.getInstance(this@MainActivity)?.dismiss()
            // The label sends the call to the superclass handling, which leaves the screen;
            // calling this override would only build the dialog again.
            super@MainActivity.onBackPressed()
        }

        DialogHelper.getInstance(this)?.let {
            it.setView(dialogView, true)?.show()
        }
    }


    /**
     * Clicks are registered in onCreate; each branch matches the id of the view that was clicked.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btnEnableKeyboard -> {
                val intent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
                // The system input-method list opens in its own task, where the user enables the
                // keyboard; the result is read back when focus returns.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }

            R.id.more_rel -> {
                developerIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")
                )
                startActivity(developerIntent)
            }

            R.id.btnSettings -> {
                // With a loaded interstitial, the settings screen opens from onAdClosed after the
                // ad; without one it opens at once.
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                } else {
                    startActivity(Intent(this, SettingsActivity::class.java))
                }
                // This replaces the listener the themes branch may have set, so a closed ad opens
                // the screen for whichever button was tapped last; it also requests a fresh ad for
                // the next tap.
                mInterstitialAd.adListener = object : AdListener() {
                    override fun onAdClosed()
                        {
                            super.onAdClosed()
                            val intent = Intent(this@MainActivity, SettingsActivity::class.java)
                            startActivity(intent)
                            mInterstitialAd.loadAd(AdRequest.Builder().build())
                        }
                    }

            }

            R.id.share_rel -> {
                val appPackageName = packageName
                // trimIndent removes the shared indentation, leaving two lines: the share_app text
                // and a store link built from this package name.
                val shareBody = """
                    ${resources.getString(R.string.share_app)}
                    https://play.google.com/store/apps/details?id=$appPackageName
                    """.trimIndent()
                val shareTitle = "Share App!"
                val intent = ShareCompat.IntentBuilder.from(this)
                    .setType("text/plain")
                    .setText(shareBody)
                    .intent
                startActivity(Intent.createChooser(intent, shareTitle))
            }

            R.id.btnThemes -> {
                // Same flow as the settings branch, with ThemesActivity as the target.
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                } else {
                    startActivity(Intent(this, ThemesActivity::class.java))
                }
                mInterstitialAd.adListener = object : AdListener() {
                    override fun onAdClosed()
                        {
                            super.onAdClosed()
                            val intent = Intent(this@MainActivity, ThemesActivity::class.java)
                            startActivity(intent)
                            mInterstitialAd.loadAd(AdRequest.Builder().build())
                        }
                    }

            }

            R.id.rateus_me -> startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.allania.emoji.english.keyboard")
                )
            )

        }


    }
    /**
     * Assigned in onCreate before any click listener is registered, so the onClick branches can
     * read it.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    override fun onCreate(bundle: Bundle?) {
        // Set before super.onCreate so the window and the inflated layout use this theme.
        setTheme(R.style.AppTheme)
        super.onCreate(bundle)
        setContentView(R.layout.main)

        // This request and the NativeAdLoader call below use the same unit id; this one fills
        // nativeAd for the exit dialog, the second is drawn in the main layout.
        loadNativeAd()

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.intrestitial_ad)
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        val nat_adv_id = getString(R.string.native_advance)

        NativeAdLoader.loadNativeAds(this, 1, nat_adv_id, 0) { unifiedNativeAd ->
            populateNativeAd(unifiedNativeAd)
        }
        findViewById<View>(R.id.btnEnableKeyboard).setOnClickListener(this)
        findViewById<View>(R.id.btnSettings).setOnClickListener(this)
        findViewById<View>(R.id.btnThemes).setOnClickListener(this)
        findViewById<View>(R.id.rateus_me).setOnClickListener(this)
        findViewById<View>(R.id.share_rel).setOnClickListener(this)
        findViewById<View>(R.id.more_rel).setOnClickListener(this)
        // Checked on every create, so PermissonActivity opens each time the permission is still
        // missing.
        val isPermissionGranted = PermissionChecker.isGranted(this, Manifest.permission.RECORD_AUDIO)
        if (!isPermissionGranted) {
            val intent = Intent(this, PermissonActivity::class.java)
            startActivity(intent)
        }
        // Only the presence of firstRunKey is checked. savePredictionPreference writes it, so this
        // runs once.
        if (!PreferenceHelper.getInstance(this).contains(firstRunKey)) {
            savePredictionPreference()
        }
    }

    override fun onResume() {
        super.onResume()

        val inputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // The enabled list is turned into one string, so this is a substring match of the package
        // name against the text of every entry.
        val enabledInputMethods = inputMethodManager.enabledInputMethodList.toString()
        if (enabledInputMethods.contains(this.packageName).not()) {
            keyboardEnabled = false
        } else {
            // A keyboard that is enabled but not the default leaves keyboardEnabled as it was.
            if (isDefaultKeyboard() && enabledInputMethods.contains(this.packageName)) {
                keyboardEnabled = true
            }
        }
    }

    /**
     * The check runs 500 ms after focus is gained, on a Handler bound to the main looper since
     * this callback runs on the main thread.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            Handler().postDelayed({
                val inputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                val enabledInputMethods = inputMethodManager.enabledInputMethodList.toString()
                if (enabledInputMethods.contains(this.packageName).not()) {
                    keyboardEnabled = false
                } else {
                    val defaultInputMethodPackage = Settings.Secure.getString(contentResolver, "default_input_method")
                    val defaultInputMethod = ComponentName.unflattenFromString(defaultInputMethodPackage)
                    // Built from applicationContext, this is the same component as in
                    // isDefaultKeyboard, since a ComponentName keeps only the package name and the
                    // class.
                    if (defaultInputMethod == ComponentName(this.applicationContext, KeyboardInputMethodService::class.java)) {
                        onServiceStateChanged(true)
                        val isPermissionGranted = PermissionChecker.isGranted(this, Manifest.permission.RECORD_AUDIO)
                        // When the keyboard is the default and RECORD_AUDIO is missing,
                        // PermissonActivity opens on each focus gain.
                        if (!isPermissionGranted) {
                            val intent = Intent(this, PermissonActivity::class.java)
                            startActivity(intent)
                        }
                    } else {
                        if (keyboardEnabled) {
                            onServiceStateChanged(false)
                        } else {
                            keyboardEnabled = false
                            onServiceStateChanged(true)
                        }
                    }
                }
            }, 500)
        }
    }



    /**
     * A null ad leaves the inline ad view as it is; otherwise the headline, media, icon and call
     * to action are filled before the view is shown.
     */
    private fun populateNativeAd(ad: UnifiedNativeAd?) {
        if (ad == null) {
            return
        }
        val adView = findViewById<UnifiedNativeAdView>(R.id.nativeAdview)
        val adHeadline = adView.findViewById<TextView>(R.id.tvAdTitle)
        adHeadline.text = ad.headline
        adView.mediaView = adView.findViewById(R.id.ad_media)
        // The media view adds its image child later, and the listener center-crops each ImageView
        // as it is added.
        adView.mediaView.setOnHierarchyChangeListener(AdMediaCenterCropListener())
        val bgButtonIcon = ad.icon
        if (bgButtonIcon == null) {
            val ivAdIcon = adView.findViewById<CircleImageView>(R.id.ivAdIcon)
            ivAdIcon.visibility = View.GONE
        } else {
            val ivAdIcon = adView.findViewById<CircleImageView>(R.id.ivAdIcon)
            ivAdIcon.visibility = View.VISIBLE
            // The icon goes in as the view's background here, while the exit dialog uses
            // setImageDrawable.
            ivAdIcon.background = bgButtonIcon.drawable
        }
        if (ad.callToAction == null) {
            val btn_image = adView.findViewById<Button>(R.id.btnAdCallToAction)
            btn_image.visibility = View.GONE
        } else {
            val btn_image = adView.findViewById<Button>(R.id.btnAdCallToAction)
            btn_image.visibility = View.VISIBLE
            btn_image.text = ad.callToAction
            // Registering the button as the call-to-action view lets the ad view handle its
            // clicks.
            adView.callToActionView = btn_image
        }
        // The ad is bound only after every asset view is set, so the ad view sees the final set of
        // views.
        adView.setNativeAd(ad)
        val set = TransitionSet()
        set.addTransition(Fade())
        set.addTransition(Slide(Gravity.END))
        set.addTarget(adView)
        // The transition must begin before the visibility change so that change fades and slides
        // in from the end edge.
        TransitionManager.beginDelayedTransition(findViewById<ScrollView>(R.id.rootMain), set)
        adView.visibility = View.VISIBLE
    }

    /**
     * Fills the exit dialog's ad view with the same steps as populateNativeAd, plus the body text,
     * and shows it without a transition; a null view is skipped.
     */
    private fun populateExitNativeAd(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView?) {
        if (adView == null) {
            return
        }
        val adHeadline = adView.findViewById<TextView>(R.id.tvAdTitleED)
        adHeadline.text = nativeAd.headline
        adView.mediaView = adView.findViewById(R.id.fb_ad_media_ed)
        adView.mediaView.setOnHierarchyChangeListener(CenterCropChildListener())
        val bgButtonIcon = nativeAd.icon
        if (bgButtonIcon == null) {
            val ivAdIcon = adView.findViewById<CircleImageView>(R.id.ivAdIconED)
            ivAdIcon.visibility = View.GONE
        } else {
            val ivAdIcon = adView.findViewById<CircleImageView>(R.id.ivAdIconED)
            ivAdIcon.visibility = View.VISIBLE
            ivAdIcon.setImageDrawable(bgButtonIcon.drawable)
        }
        if (nativeAd.body == null) {
            val tvAdBody = adView.findViewById<TextView>(R.id.tvAdBodyED)
            tvAdBody.visibility = View.GONE
        } else {
            val tvAdBody = adView.findViewById<TextView>(R.id.tvAdBodyED)
            // When a body exists, only its text is set and its visibility stays as the layout has
            // it.
            tvAdBody.text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            val btnAdCallToAction = adView.findViewById<Button>(R.id.btnAdCallToActionED)
            btnAdCallToAction.visibility = View.GONE
        } else {
            val btnAdCallToAction = adView.findViewById<Button>(R.id.btnAdCallToActionED)
            btnAdCallToAction.visibility = View.VISIBLE
            btnAdCallToAction.text = nativeAd.callToAction
            adView.callToActionView = btnAdCallToAction
        }
        adView.setNativeAd(nativeAd)
        adView.visibility = View.VISIBLE
    }

    /**
     * Center-crops each ImageView the inline media view adds; removals need no action.
     */
    private class AdMediaCenterCropListener : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View?, child: View?) {
            if (child is ImageView) {
                child.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {}
    }

    /**
     * Works like AdMediaCenterCropListener, for the exit dialog's media view.
     */
    private class CenterCropChildListener : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View?, child: View?) {
            if (child is ImageView) {
                child.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {}
    }

    /**
     * Turns prediction on as the first-run default; since onCreate calls this only while
     * firstRunKey is absent, a later change to prefPrediction is not overwritten.
     */
    private fun savePredictionPreference() {
        PreferenceHelper.getInstance(this).putBoolean("prefPrediction", true)
        PreferenceHelper.getInstance(this).putBoolean(firstRunKey, true)
    }

    private fun loadNativeAd(){

        val nat_adv_id = getString(R.string.native_advance)

        // The result is only stored, and onBackPressed reads it when the exit dialog is built.
        NativeAdLoader.loadNativeAds(this, 1, nat_adv_id, 0) { unifiedNativeAd ->
            nativeAd = unifiedNativeAd
        }
    }

}
