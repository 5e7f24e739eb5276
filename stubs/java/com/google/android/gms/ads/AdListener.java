// Stand-in for the Google Mobile Ads SDK (not served here): told when ads have loaded or failed.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
