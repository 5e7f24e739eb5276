package com.talridor.newringtones.admob;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.talridor.newringtones.Constants;
import com.talridor.newringtones.PrefsUtils;
import com.talridor.newringtones.R;

import java.util.ArrayList;

/**
 * The app's one door to the ads SDK: the interstitial, the native ads that the lists show in their
 * ad slots, and the exit dialog's native ad.
 */
public class AdmobUtils {
    private static AdmobUtils instance;
    private InterstitialAd interstitialAd;
    private final ArrayList<NativeAd> nativeAds = new ArrayList<>();
    private NativeAdsListener nativeListener;

    public interface AdFinishedListener {
        void onAdFinished();
    }

    public interface NativeAdsListener {
        void onNativeAdsLoaded(ArrayList<NativeAd> nativeAds);
    }

    public static synchronized AdmobUtils getInstance() {
        if (instance == null) {
            instance = new AdmobUtils();
        }
        return instance;
    }

    public void loadInterstitial(Context context) {
        InterstitialAd.load(context, Constants.AD_UNIT_INTERSTITIAL, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        interstitialAd = null;
                    }
                });
    }

    public boolean isInterstitialReady() {
        return interstitialAd != null;
    }

    /**
     * While the interstitial is on screen the full-screen flag keeps AppOpenManager from showing
     * its ad over it. The listener hears when the ad is gone, and the next one is loaded.
     */
    public void showInterstitial(Activity activity, AdFinishedListener listener) {
        Context appContext = activity.getApplicationContext();
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                PrefsUtils.getInstance().setShowFullAds(true);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                PrefsUtils.getInstance().setShowFullAds(false);
                listener.onAdFinished();
                loadInterstitial(appContext);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                PrefsUtils.getInstance().setShowFullAds(false);
                listener.onAdFinished();
            }
        });
        InterstitialAd shown = interstitialAd;
        interstitialAd = null;
        shown.show(activity);
    }

    public void setNativeListener(NativeAdsListener listener) {
        this.nativeListener = listener;
    }

    public ArrayList<NativeAd> getNativeAds() {
        return nativeAds;
    }

    /**
     * The list goes to the listener once the last of the count has loaded.
     */
    public void loadNativeAds(Context context, int count) {
        AdLoader[] loader = new AdLoader[1];
        loader[0] = new AdLoader.Builder(context, Constants.AD_UNIT_NATIVE)
                .forNativeAd(ad -> {
                    nativeAds.add(ad);
                    if (!loader[0].isLoading() && nativeListener != null) {
                        nativeListener.onNativeAdsLoaded(nativeAds);
                    }
                })
                .build();
        loader[0].loadAds(new AdRequest.Builder().build(), count);
    }

    /**
     * The exit dialog's ad: the shimmer runs while it loads, then the ad takes its place.
     */
    public void loadNativeDialogAd(Activity activity, ShimmerFrameLayout shimmer, FrameLayout frame) {
        shimmer.startShimmer();
        new AdLoader.Builder(activity, Constants.AD_UNIT_NATIVE)
                .forNativeAd(ad -> {
                    shimmer.stopShimmer();
                    shimmer.setVisibility(View.GONE);
                    frame.removeAllViews();
                    frame.addView(inflateNativeAdView(activity, frame, ad));
                    frame.setVisibility(View.VISIBLE);
                })
                .build()
                .loadAds(new AdRequest.Builder().build(), 1);
    }

    /**
     * A native ad's view, as the lists and the exit dialog show it.
     */
    public static View inflateNativeAdView(Context context, FrameLayout parent, NativeAd ad) {
        NativeAdView adView = (NativeAdView) LayoutInflater.from(context)
                .inflate(R.layout.item_native_ad, parent, false);
        TextView headline = adView.findViewById(R.id.ad_headline);
        adView.setHeadlineView(headline);
        adView.setNativeAd(ad);
        return adView;
    }

    /**
     * A list row for an ad slot: its native ad, or nothing while the slot is not filled.
     */
    public static class AdSlotHolder extends RecyclerView.ViewHolder {
        public AdSlotHolder(Context context) {
            super(new FrameLayout(context));
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        public void bind(NativeAd ad) {
            FrameLayout frame = (FrameLayout) itemView;
            frame.removeAllViews();
            if (ad != null) {
                frame.addView(inflateNativeAdView(frame.getContext(), frame, ad));
            }
        }
    }
}
