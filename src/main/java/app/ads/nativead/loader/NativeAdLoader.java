/*
 * Starts ad requests through the Google Mobile Ads SDK. loadNativeAds builds one AdLoader that
 * sends each native ad to the caller's listener and sends a failed load to that same listener, so
 * one callback sees both outcomes. loadInterstitialAd returns an interstitial whose request is
 * already in flight.
 */
package app.ads.nativead.loader;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads the app's ads. A native load that fails reaches the listener as a null ad.
 */
public final class NativeAdLoader {

    /**
     * startMuted 1 starts video ads muted.
     */
    public static void loadNativeAds(Context context, int count, String adUnitId, int startMuted,
                                     final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        // Only the exact value 1 mutes; 0 or any other number starts video with sound.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(startMuted == 1).build();
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forUnifiedNativeAd(listener)
                .withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build())
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The listener must accept null here, and the error code is not passed on.
                        listener.onUnifiedNativeAdLoaded(null);
                    }
                })
                .build();
        // Asks for up to count ads in one request, and each ad arrives as its own listener call.
        adLoader.loadAds(new AdRequest.Builder().build(), count);
    }

    /**
     * An interstitial with its first request sent.
     */
    public static InterstitialAd loadInterstitialAd(Context context, String adUnitId) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }
}
