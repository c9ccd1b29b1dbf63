/*
 * Runs the launch screen. On first run it shows HTML terms, whose links open in a custom tab, and
 * an accept button. Once the terms are accepted, or on any later run, it shows a progress bar and
 * starts a coroutine timer that leads to MainActivity. The timer state lives in job and isPaused:
 * onPause cancels the job, onResume restarts a cancelled one, and an arriving native ad restarts
 * an existing one. When the timer ends, a loaded interstitial is shown if the screen is not
 * paused, and its close callback opens MainActivity; otherwise MainActivity opens directly. The
 * companion object forwards to the private methods so the listeners can reach them.
 */
package com.allania.emoji.english.view.activities_u

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import app.ads.nativead.loader.NativeAdLoader
import app.update.PreferenceHelper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.InterstitialAd
import com.allania.emoji.english.Datas.policyAcceptedKey
import com.allania.emoji.english.keyboard.R
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows a consent screen until the policy is accepted, then waits delayMillis before opening
 * MainActivity, showing an interstitial first when one is set and not paused.
 */
open class SplashActivity : AppCompatActivity() {
    /**
     * Assigned anew, with a fresh connection object, on every link click.
     */
    lateinit var mCustomTabsServiceConnection: CustomTabsServiceConnection
    lateinit var customTabsIntent: CustomTabsIntent
    /**
     * Filled by the service connection callback and cleared when the service disconnects.
     */
    var customTabsClient: CustomTabsClient? = null
    /**
     * Created from customTabsClient once the service connects.
     */
    var customTabsSession: CustomTabsSession? = null
    /**
     * Null when the loader returned no ad; the timer then opens MainActivity directly.
     */
    private var interstitialAd: InterstitialAd? = null

    /**
     * Used both for the first wait and for every restart, so each wait lasts a full 5000 ms, which
     * is 5 s.
     */
    val delayMillis: Long = 5000

    /**
     * Set in onPause and cleared in onResume. While true, a finished timer skips the interstitial,
     * and an arriving native ad does not restart the timer.
     */
    var isPaused = false
        private set


    /**
     * The only handle to the current timer. It is null until waitForAWhile first runs, which
     * happens only after consent or on a run where consent was already stored.
     */
    var job: Job? = null
        private set


    /**
     * These three flags start MainActivity as the root of a fresh task, so the splash screen
     * leaves the back stack and Back does not return to it.
     */
    private fun startKeyboardActivity() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    /**
     * Each call replaces job without cancelling the previous one; callers cancel first where
     * needed. When the interstitial branch is taken, the keyboard is opened only from the
     * listener's onAdClosed set in onCreate.
     */
    private fun waitForAWhile() {
        job = lifecycleScope.launch {
            delay(delayMillis)
            // Copied into a local so the null check and the calls below see the same reference,
            // which allows the smart cast.
            val ad = interstitialAd
            if (!isPaused && ad != null) {
                // An ad that is set but not yet loaded is skipped rather than waited for, so the
                // user is not held past delayMillis.
                if (ad.isLoaded) {
                    ad.show()
                } else {
                    openKeyboard(this@SplashActivity)
                }
            } else {
                openKeyboard(this@SplashActivity)
            }
        }
    }


    /**
     * Fills the layout's ad view with the headline, media, optional icon and call to action, binds
     * the ad to it, then animates it in. A null ad returns at once and leaves the view as it was.
     */
    private fun populateNativeAd(nativeAd: UnifiedNativeAd?) {
        if (nativeAd == null) {
            return
        }
        val nativeAdView =
            findViewById<UnifiedNativeAdView>(R.id.nativeAdview)


        val tvAdTitle =
            nativeAdView.findViewById<TextView>(R.id.tvAdTitle)

        tvAdTitle.text = nativeAd.headline
        val mediaView =
            nativeAdView.findViewById<MediaView>(R.id.ad_media)
        // Registering the media view lets the ad place its content inside it; ChildCropListener
        // then crops each image child that gets added.
        nativeAdView.mediaView = mediaView
        mediaView.setOnHierarchyChangeListener(ChildCropListener())

        // A missing icon or call to action hides the matching view instead of leaving it empty.
        if (nativeAd.icon == null) {
            val ivAdIcon =
                nativeAdView.findViewById<CircleImageView>(R.id.ivAdIcon)
            ivAdIcon.visibility = View.GONE
        } else {
            val ivAdIcon =
                nativeAdView.findViewById<CircleImageView>(R.id.ivAdIcon)
            ivAdIcon.visibility = View.VISIBLE
            // The icon is set as the view's background, not as its image source.
            ivAdIcon.background = nativeAd.icon.drawable
        }

        if (nativeAd.callToAction == null) {
            val btnAdCallToAction =
                nativeAdView.findViewById<Button>(R.id.btnAdCallToAction)
            btnAdCallToAction.visibility = View.GONE
        } else {
            val btnAdCallToAction =
                nativeAdView.findViewById<Button>(R.id.btnAdCallToAction)
            btnAdCallToAction.visibility = View.VISIBLE
            btnAdCallToAction.text = nativeAd.callToAction
            // The button is registered as the call-to-action view only when the ad has a call to
            // action.
            nativeAdView.setCallToActionView(btnAdCallToAction)
        }
        // Called after every asset view is assigned, so the ad is bound to the finished view.
        nativeAdView.setNativeAd(nativeAd)

        //Animate the ad into view, sliding in from the end edge
        val changeBottomToTop = TransitionSet()


        changeBottomToTop.addTransition(Fade())
        changeBottomToTop.addTransition(Slide(Gravity.END))
        changeBottomToTop.addTarget(nativeAdView)



        // The view is made visible only after the transition has begun on root, so that change
        // falls inside it.
        val root = findViewById<ConstraintLayout>(R.id.rootSplash)
        TransitionManager.beginDelayedTransition(root, changeBottomToTop)
        nativeAdView.visibility = View.VISIBLE
    }

    /**
     * True hides the accept button and terms and shows the progress bar; false does the reverse.
     */
    private fun setProgressVisible(visible: Boolean) {
        if (visible) {
            val btn = findViewById<Button>(R.id.btnAccept)
            btn.visibility = View.GONE
            val tv = findViewById<TextView>(R.id.tvTermsAndConditions)
            tv.visibility = View.GONE
            val avi = findViewById<ProgressBar>(R.id.avi)
            avi.visibility = View.VISIBLE
        } else {
            val btn = findViewById<Button>(R.id.btnAccept)
            btn.visibility = View.VISIBLE
            val tv = findViewById<TextView>(R.id.tvTermsAndConditions)
            tv.visibility = View.VISIBLE
            val avi = findViewById<ProgressBar>(R.id.avi)
            avi.visibility = View.GONE
        }
    }

    /**
     * Sets every ImageView added to the media view to CENTER_CROP so it fills the view; removals
     * are ignored.
     */
    class ChildCropListener internal constructor() : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View, child: View) {
            if (child is ImageView) {
                child.setScaleType(ImageView.ScaleType.CENTER_CROP)
            }
        }

        override fun onChildViewRemoved(parent: View, child: View) {

        }
    }

    /**
     * Replaces one URLSpan with a ClickableSpan over the same range and flags, so a tap opens the
     * URL in a custom tab. The new span is set before the old one is removed, so the range always
     * carries a span.
     */
    protected fun makeSpanClickable(strBuilder: SpannableStringBuilder, span: URLSpan) {
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val flags = strBuilder.getSpanFlags(span)
        val clickable = object : ClickableSpan() {
            override fun onClick(view: View) {

                mCustomTabsServiceConnection = object : CustomTabsServiceConnection() {
                    override fun onCustomTabsServiceConnected(
                        componentName: ComponentName,
                        customTabsClient: CustomTabsClient
                    ) {
                        this@SplashActivity.customTabsClient = customTabsClient
                        // warmup asks the browser to start ahead of the launch; 0L is the flags
                        // argument.
                        this@SplashActivity.customTabsClient!!.warmup(0L)
                        customTabsSession = this@SplashActivity.customTabsClient!!.newSession(null)


                    }

                    override fun onServiceDisconnected(name: ComponentName) {
                        // Only the client is cleared; customTabsSession keeps its last value.
                        customTabsClient = null
                    }
                }

                try {
                    CustomTabsClient.bindCustomTabsService(this@SplashActivity, "com.android.chrome", mCustomTabsServiceConnection)
                    // customTabsSession is read at click time and stays null until the connection
                    // callback above has run once. Any failure is only printed and the click does
                    // nothing.
                    val builder = CustomTabsIntent.Builder(customTabsSession)
                    builder.setToolbarColor(ContextCompat.getColor(this@SplashActivity, R.color.colorPrimary))
                    builder.setShowTitle(true)
                    customTabsIntent = builder.build()

                    // span.url is the link target taken from the parsed HTML.
                    customTabsIntent.launchUrl(this@SplashActivity, Uri.parse(span.url))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        strBuilder.setSpan(clickable, start, end, flags)
        strBuilder.removeSpan(span)
    }

    /**
     * Parses html into spans, swaps each link for a custom-tab span, and sets the result.
     * LinkMovementMethod is needed so the spans react to taps.
     */
    protected fun setHtmlText(
        text: TextView ,
        html: String
    ) {
        // FROM_HTML_MODE_LEGACY exists only from API 24 (N); older versions use the one-argument
        // form.
        val sequence: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
        // Copied into a SpannableStringBuilder because spans must be added and removed, which a
        // plain Spanned does not allow.
        val strBuilder = SpannableStringBuilder(sequence)
        // getSpans returns an array, so removing spans inside makeSpanClickable does not disturb
        // this loop.
        val urls = strBuilder.getSpans(0, sequence.length, URLSpan::class.java)
        for (span in urls) {
            makeSpanClickable(strBuilder, span)
        }
        text.setText(strBuilder)
        text.movementMethod = LinkMovementMethod.getInstance()
    }



    /**
     * Starts the native and interstitial ad loads, then branches on the stored consent flag.
     * Without the flag it shows the terms and the accept button; with it, it starts the timer at
     * once and shows the progress bar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val adId = getString(R.string.native_advance)

        NativeAdLoader.loadNativeAds(this, 1, adId, 1, object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
            override fun onUnifiedNativeAdLoaded(nativeAd: UnifiedNativeAd?) {
                // The ad only restarts a timer that already exists, giving a full 5000 ms after it
                // arrives. Before consent, job is null and no timer starts. While paused, the
                // cancelled job is left for onResume to restart.
                if (job != null && !isPaused) {
                    job!!.cancel()
                    startWaitTimer(this@SplashActivity)
                }

                showNativeAd(this@SplashActivity, nativeAd)
            }
        })

        //interstitial
        val interstitialAdId = getString(R.string.intrestitial_ad)
        // If this is null, the ?. call below does nothing, and the timer opens MainActivity
        // directly.
        interstitialAd = NativeAdLoader.loadInterstitialAd(this, interstitialAdId)
        interstitialAd?.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                // Once the interstitial has been shown, this is the only path to MainActivity.
                openKeyboard(this@SplashActivity)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()

            }
        })


        // On first run no timer starts here, so job stays null until accept is tapped.
        if (!PreferenceHelper.getInstance(this).getBoolean(policyAcceptedKey())) {

            setProgressVisible(false)

            try {
                val btn = findViewById<Button>(R.id.btnAccept)
                btn.isClickable = true
                val termsAndConditions = resources.getString(R.string.agree_policy_link)


                //detect link in textview
                try {
                    val tv = findViewById<TextView>(R.id.tvTermsAndConditions)

                    setHtmlText(tv, termsAndConditions)

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }


                val yesButton = findViewById<Button>(R.id.btnAccept)

                // The progress call hides this button right away, so a second tap cannot start a
                // second timer. Consent is saved only after the timer has started.
                yesButton.setOnClickListener {
                    setProgressVisibleFor(this@SplashActivity, true)
                    startWaitTimer(this@SplashActivity)
                    PreferenceHelper.getInstance(this).putBoolean(policyAcceptedKey(), true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // The same timer start as after accepting, skipping the consent screen entirely.
            waitForAWhile()
            setProgressVisible(true)
        }
    }


    override fun onPause() {
        super.onPause()
        // Cancelling leaves job non-null and cancelled; onResume reads that state to know it must
        // restart.
        job?.cancel()
        isPaused = true


    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, even after consent has hidden the button.
        val yesButton = findViewById<Button>(R.id.btnAccept)
        yesButton.isClickable = true
        isPaused = false

        // Only a cancelled job is restarted, and it gets a full delayMillis. For example, pausing
        // 3 s into the wait and then resuming means another 5 s from the resume. A null job (no
        // consent yet), a running job or a completed job is left alone.
        job?.run {
            if (isCancelled) {
                waitForAWhile()
            }
        }
    }


    /**
     * Forwarders that take the activity explicitly and call its private methods, used by the
     * listeners and click handler in this class.
     */
    companion object {

        fun getInterstitialAd(activity: SplashActivity): InterstitialAd? {
            return activity.interstitialAd
        }


        fun showNativeAd(activity: SplashActivity, nativeAd: UnifiedNativeAd?) {
            activity.populateNativeAd(nativeAd)

        }

        fun setProgressVisibleFor(activity: SplashActivity, visible: Boolean) {
            activity.setProgressVisible(visible)
        }

        fun openKeyboard(activity: SplashActivity) {
            activity.startKeyboardActivity()
        }

        fun startWaitTimer(activity: SplashActivity) {
            activity.waitForAWhile()
        }
    }

}
