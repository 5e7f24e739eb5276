// Stand-in for the Google Mobile Ads SDK (not served here): initialization reports the stand-in as ready.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        long start = SystemClock.uptimeMillis();
        final AdapterStatus adapterStatus = new ReadyStatus((int) (SystemClock.uptimeMillis() - start));
        final Map<String, AdapterStatus> statusMap =
                Collections.singletonMap(MobileAds.class.getName(), adapterStatus);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                    @Override
                    public Map<String, AdapterStatus> getAdapterStatusMap() {
                        return statusMap;
                    }
                });
            }
        });
    }

    private static class ReadyStatus implements AdapterStatus {
        private final int latency;

        ReadyStatus(int latency) {
            this.latency = latency;
        }

        @Override
        public String getDescription() {
            return "Mobile Ads stand-in ready";
        }

        @Override
        public int getLatency() {
            return latency;
        }
    }
}
