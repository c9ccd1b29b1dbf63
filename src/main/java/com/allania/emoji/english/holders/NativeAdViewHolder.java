/*
 * Binds one list slot to a native ad. Given an ad, bind shows it at once; given null, it requests
 * one ad and waits. A loaded ad goes to onAdLoaded with the position before it is shown. A failure
 * goes to onAdRemoved and collapses the row. A later bind that is handed the ad shows it without a
 * new request.
 */
package com.allania.emoji.english.holders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.allania.emoji.english.keyboard.R;

import app.ads.nativead.loader.NativeAdLoader;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * An ad slot in a list. It shows the ad it is given, or loads one and reports it with onAdLoaded;
 * when none comes it reports onAdRemoved and hides the slot.
 */
public final class NativeAdViewHolder extends RecyclerView.ViewHolder {
    private final String adUnitId;
    /**
     * These are Kotlin function types, so Kotlin callers can pass lambdas; the Unit results are
     * ignored.
     */
    private final Function2<UnifiedNativeAd, Integer, Unit> onAdLoaded;
    private final Function1<Integer, Unit> onAdRemoved;

    public NativeAdViewHolder(View view, String adUnitId, Function2<UnifiedNativeAd, Integer, Unit> onAdLoaded,
                              Function1<Integer, Unit> onAdRemoved) {
        super(view);
        this.adUnitId = adUnitId;
        this.onAdLoaded = onAdLoaded;
        this.onAdRemoved = onAdRemoved;
    }

    public void bind(UnifiedNativeAd nativeAd, final int position) {
        if (nativeAd != null) {
            show(nativeAd);
            return;
        }
        // Count 1 and startMuted 0 request one ad whose video starts with sound. The position
        // reported is the one passed to this bind.
        NativeAdLoader.loadNativeAds(itemView.getContext(), 1, adUnitId, 0, new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                if (ad != null) {
                    onAdLoaded.invoke(ad, position);
                    show(ad);
                } else {
                    onAdRemoved.invoke(position);
                    // Zero height together with GONE leaves no gap in the list.
                    ViewGroup.LayoutParams params = itemView.getLayoutParams();
                    params.height = 0;
                    itemView.setLayoutParams(params);
                    itemView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void show(UnifiedNativeAd ad) {
        // The headline, media and call-to-action views are registered before setNativeAd, which
        // ties the ad's clicks and tracking to them.
        UnifiedNativeAdView adView = itemView.findViewById(R.id.nativeAdview);
        ((TextView) adView.findViewById(R.id.tvAdTitle)).setText(ad.getHeadline());
        adView.setHeadlineView(adView.findViewById(R.id.tvAdTitle));
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        Button callToAction = adView.findViewById(R.id.btnAdCallToAction);
        callToAction.setText(ad.getCallToAction());
        adView.setCallToActionView(callToAction);
        adView.setNativeAd(ad);
        adView.setVisibility(View.VISIBLE);
    }
}
