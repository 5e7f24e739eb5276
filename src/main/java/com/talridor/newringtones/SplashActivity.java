package com.talridor.newringtones;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The launcher. It shows for a moment, while AppOpenManager preloads the app open ad, then opens
 * MainActivity and finishes.
 */
public class SplashActivity extends Activity {
    static final long SPLASH_MILLIS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }, SPLASH_MILLIS);
    }
}
