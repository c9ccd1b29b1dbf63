/*
 * Shows a full-screen exit screen whose buttons lead back to the app, to a feedback email, to the
 * developer page, to a rating dialog, or out. A native ad is revealed when it loads. onCreate sets
 * the window features before setContentView, routes every button to the single onClick dispatcher,
 * and then requests one native ad. The loaded ad is bound into nativeAdview and animated in with a
 * fade-and-slide transition. The rating dialog sends low ratings to the feedback email and higher
 * ones to a store listing.
 */
package com.allania.emoji.english.view.activities_u

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import app.ads.nativead.loader.NativeAdLoader
import androidx.transition.Fade
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.allania.emoji.english.Datas.developerId
import com.allania.emoji.english.Datas.feedbackEmail
import com.allania.emoji.english.keyboard.R
import de.hdodenhof.circleimageview.CircleImageView
import helpers.intent.ext.openUrl
import helpers.intent.ext.sendEmail

class ExitActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Attached to the ad's media view so that any ImageView inserted into it is center-cropped to
     * fill it; removals need no handling.
     */
    internal class ChildScaleListener : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View, child: View?) {
            if (child is ImageView) {
                child.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }

        override fun onChildViewRemoved(parent: View, child: View?) {

        }
    }

    /**
     * Simply closes this screen without opening any other.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both window features must be set before setContentView, since requesting a feature after
        // content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.exit_act)
        setClickListeners()
        val adUnitId = getString(R.string.native_advance)
        // The loaded ad is handed to populateNativeAd, which returns early on null, so a failed or
        // empty load leaves the ad view in its layout state.
        NativeAdLoader.loadNativeAds(this, 1, adUnitId, 0, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
            populateNativeAd(it)
        })
    }

    private fun setClickListeners() {
        findViewById<ImageView>(R.id.back_btn).setOnClickListener(this)
        findViewById<Button>(R.id.back_to_app).setOnClickListener(this)
        findViewById<Button>(R.id.feedback).setOnClickListener(this)
        findViewById<Button>(R.id.more_apps).setOnClickListener(this)
        findViewById<Button>(R.id.rate_us).setOnClickListener(this)
        findViewById<Button>(R.id.exit_layout).setOnClickListener(this)
    }


    /**
     * back_btn and exit_layout only finish; back_to_app starts MainActivity and then finishes, so
     * this screen does not stay in the back stack. Unknown ids are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_btn -> finish()
            R.id.back_to_app -> {
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
            R.id.feedback -> sendEmail(
                feedbackEmail(),
                resources.getString(R.string.app_name),
                "Feedback"
            )
            R.id.more_apps -> openUrl(
                "https://play.google.com/store/apps/developer?id=" + developerId()
            )
            R.id.rate_us -> showRatingDialog()
            R.id.exit_layout -> finish()
        }
    }

    private fun showRatingDialog() {
        val dialog = Dialog(this)
        try {
            // A transparent window background lets the dialog layout's own shape show; any failure
            // is ignored and the default background stays.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } catch (e: Exception) {

        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.rating_dialoug)

        val button = dialog.findViewById<Button>(R.id.submit)
        val ratingBar = dialog.findViewById<RatingBar>(R.id.rating_bar)
        ratingBar.numStars = 5

        button.setOnClickListener {

            // A rating of 3 or less, including 3.0 or a half-star 2.5, opens the feedback email
            // and leaves the dialog open; above 3, for example 3.5 or 4, opens the store listing
            // and dismisses it.
            if (ratingBar.rating <= 3) {
                sendEmail(
                    feedbackEmail(),
                    resources.getString(R.string.app_name),
                    "Feedback"
                )
            } else {
                openUrl(
                    "https://play.google.com/store/apps/details?id=com.arbaic.urdu.english.keyboard"
                )
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * Each asset view is looked up again through nativeAdview. The media view and listener are set
     * before setNativeAd so that inserted images are cropped. The icon is set as the
     * CircleImageView background rather than its image.
     */
    private fun populateNativeAd(nativeAd: UnifiedNativeAd?) {
        if (nativeAd == null) return
        findViewById<UnifiedNativeAdView>(R.id.nativeAdview).findViewById<TextView>(R.id.tvAdTitle).text =
            nativeAd.headline
        findViewById<UnifiedNativeAdView>(R.id.nativeAdview).setMediaView(
            findViewById<UnifiedNativeAdView>
                    (R.id.nativeAdview).findViewById(R.id.ad_media)
        )
        findViewById<UnifiedNativeAdView>(R.id.nativeAdview).mediaView
            .setOnHierarchyChangeListener(ChildScaleListener())
        if (nativeAd.icon == null) {
            findViewById<UnifiedNativeAdView>(R.id.nativeAdview).findViewById<CircleImageView>(R.id.ivAdIcon).visibility =
                View.GONE

        } else {
            findViewById<UnifiedNativeAdView>(R.id.nativeAdview).findViewById<CircleImageView>(R.id.ivAdIcon).visibility =
                View.VISIBLE
            findViewById<UnifiedNativeAdView>(R.id.nativeAdview).findViewById<CircleImageView>(R.id.ivAdIcon)
                .background =
                nativeAd.icon!!.drawable
        }
        // The call-to-action view is only registered with the ad view when the ad has
        // call-to-action text; otherwise the button is hidden and left unregistered.
        if (nativeAd.callToAction == null) {
            findViewById<UnifiedNativeAdView>(R.id.nativeAdview).findViewById<Button>(R.id.btnAdCallToAction).visibility =
                View.GONE
        } else {
            findViewById<UnifiedNativeAdView>(R.id.nativeAdview).findViewById<Button>(R.id.btnAdCallToAction).visibility =
                View.VISIBLE
            findViewById<UnifiedNativeAdView>(R.id.nativeAdview).findViewById<Button>(R.id.btnAdCallToAction).text =
                nativeAd.callToAction
            findViewById<UnifiedNativeAdView>(R.id.nativeAdview).callToActionView =
                findViewById<UnifiedNativeAdView>(R.id.nativeAdview).findViewById<Button>(R.id.btnAdCallToAction)
        }
        // Called after all asset views are assigned, so the ad is bound with its headline, media,
        // icon and call-to-action in place.
        findViewById<UnifiedNativeAdView>(R.id.nativeAdview).setNativeAd(nativeAd)

        val transition = TransitionSet()
        transition.addTransition(Fade())
        transition.addTransition(Slide(Gravity.END))
        transition.addTarget(findViewById<UnifiedNativeAdView>(R.id.nativeAdview))

        // The transition starts before the visibility change, so switching the ad to VISIBLE fades
        // and slides in from the end edge; only the ad view is targeted.
        TransitionManager.beginDelayedTransition(findViewById<RelativeLayout>(R.id.rootExit), transition)

        findViewById<UnifiedNativeAdView>(R.id.nativeAdview).visibility = View.VISIBLE
    }
}
