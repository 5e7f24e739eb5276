// Stand-in for the Google Mobile Ads SDK (not served here): the status of one ad adapter.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
