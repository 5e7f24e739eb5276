package com.talridor.newringtones;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.ads.f0.a_2;
import com.google.android.gms.ads.f0.b_2;
import com.google.android.gms.ads.f0.c_2;
import com.talridor.newringtones.admob.AppOpenManager;

import java.util.Map;

public class AndGApp extends Application {


    public static AndGApp getInstance() {
        return instance;
    }
    public AppOpenManager appOpenManager;
    /**
     * This stays null until onCreate runs, so getInstance() returns null before then.
     */
    private static AndGApp instance;
    @Override
    public void onCreate() {
        super.onCreate();
        // It is set before the ads call, so code reached from it can already use getInstance().
        instance = this;
        com.google.android.gms.ads.q.f(
                this,
                new c_2() {
                    @Override
                    public void a(b_2 initializationStatus) {
                        // Each entry is only logged.
                        Map<String, a_2> statusMap = initializationStatus.a();
                        for (String adapterClass : statusMap.keySet()) {
                            a_2 status = statusMap.get(adapterClass);
                            // %d requires status.c() to return an integer type, or String.format
                            // throws.
                            Log.d(
                                    "AndGApp",
                                    String.format(
                                            "Adapter name: %s, Description: %s, Latency: %d",
                                            adapterClass, status.a(), status.c()));
                        }
                    }
                });
        appOpenManager = new AppOpenManager(this);
    }
}
