// Stand-in for the Google Mobile Ads SDK (not served here): a native ad with only a numbered headline.
package com.google.android.gms.ads.nativead;

import java.util.concurrent.atomic.AtomicInteger;

public class NativeAd {

    private static final AtomicInteger COUNTER = new AtomicInteger();

    private final String headline;

    public NativeAd() {
        headline = "Ad " + COUNTER.incrementAndGet();
    }

    public String getHeadline() {
        return headline;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
