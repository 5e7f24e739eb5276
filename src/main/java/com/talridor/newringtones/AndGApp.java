/*
 * Application subclass that publishes itself through a static accessor, starts the Mobile Ads SDK
 * with a listener that logs each adapter's status, and creates the app-open ad manager.
 * getInstance() returns null until onCreate() has run.
 */
package com.talridor.newringtones;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.talridor.newringtones.admob.AppOpenManager;

import java.util.Map;

public class AndGApp extends Application {


    public static AndGApp getInstance() {
        return instance;
    }
    public AppOpenManager appOpenManager;
    private static AndGApp instance;
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before ads start up so that code running from here on can already reach the
        // application through getInstance().
        instance = this;
        // The listener is called when initialization completes, which need not happen before the
        // next statement, so appOpenManager is created without waiting for it.
        com.google.android.gms.ads.MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                        for (String adapterClass : statusMap.keySet()) {
                            AdapterStatus status = statusMap.get(adapterClass);
                            // %d requires status.getLatency() to return an integer type, or String.format
                            // throws.
                            Log.d(
                                    "AndGApp",
                                    String.format(
                                            "Adapter name: %s, Description: %s, Latency: %d",
                                            adapterClass, status.getDescription(), status.getLatency()));
                        }
                    }
                });
        appOpenManager = new AppOpenManager(this);
    }
}
