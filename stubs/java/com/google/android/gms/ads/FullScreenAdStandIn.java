// Stand-in for the Google Mobile Ads SDK (not served here): the load/show behaviour shared by
// AppOpenAd and InterstitialAd. Loading always succeeds; showing reports "shown" then "dismissed".
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAdStandIn {

    private FullScreenContentCallback fullScreenContentCallback;

    /** Posts to the main looper the report that {@code ad} has loaded. */
    protected static <T> void postLoaded(final AdLoadCallback<T> callback, final T ad) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        final FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
