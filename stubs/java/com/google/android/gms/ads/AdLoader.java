// Stand-in for the Google Mobile Ads SDK (not served here): loads numbered native ads without any network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {

    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private int pendingAds;

    private AdLoader(Builder builder) {
        this.nativeAdListener = builder.nativeAdListener;
    }

    public void loadAds(AdRequest request, int count) {
        Handler handler = new Handler(Looper.getMainLooper());
        pendingAds += Math.max(count, 0);
        for (int i = 0; i < count; i++) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    pendingAds--;
                    if (nativeAdListener != null) {
                        nativeAdListener.onNativeAdLoaded(new NativeAd());
                    }
                }
            });
        }
    }

    /** True from loadAds until its last ad is being delivered. */
    public boolean isLoading() {
        return pendingAds > 0;
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;

        /**
         * The context and ad unit id are ignored in this stub, unlike the Mobile Ads SDK, which
         * requests ads for that unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
