/*
 * Loads and shows a full-screen app-open ad when the app returns to the foreground. Activity
 * callbacks track the activity an ad is shown in, and process lifecycle ON_START drives onStart.
 * onStart either shows a cached ad or, on the splash screen, only preloads one. Showing goes
 * through showAdIfAvailable, and dismissing an ad clears the cache and starts the next load. The
 * appOpenAd, loadTime, isLoadingAd and isShowingAd fields are the state shared by the load
 * callback, the show callback and the availability check.
 */
package com.talridor.newringtones.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.talridor.newringtones.SplashActivity;
import com.talridor.newringtones.Constants;
import com.talridor.newringtones.PrefsUtils;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static String TAG = "AppOpenManager";
    private String adUnitId = "";
    /**
     * Set by getInstance; the constructor is public, so instances built directly are not stored
     * here.
     */
    private static AppOpenManager instance;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    private Application application;
    /**
     * Set before a request is sent and cleared by either load callback, so overlapping loadAd
     * calls make only one request.
     */
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;
    /**
     * Time of the last successful load in epoch milliseconds. It is 0 before any load, which makes
     * every freshness check fail.
     */
    private long loadTime = 0;
    AppOpenListener listener;
    /**
     * Registering here means that building the manager is enough for it to receive activity and
     * process events.
     */
    public AppOpenManager(Application application) {
        Log.d(TAG, "Application --------> AppOpenManager Init()");
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // The ad unit comes from Constants.AD_UNIT_APP_OPEN.
        adUnitId = Constants.AD_UNIT_APP_OPEN;

    }

    public static AppOpenManager getInstance(Application application) {
        if (instance == null) {
            Log.d(TAG, "Application --------> AppOpenManager instance == null ");
            instance = new AppOpenManager(application);
        }
        return instance;
    }

    /**
     * Compares the age of the loaded ad with a number of hours. For numHours 4 the limit is
     * 3,600,000 × 4 = 14,400,000 ms, so an ad loaded five hours ago fails.
     */
    private boolean wasLoadTimeWithin(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public void loadAd() {
        // Returns early if a fresh ad is cached or a request is pending, so callers can invoke
        // this repeatedly.
        if (isAdAvailable() || isLoadingAd) {
            Log.d(TAG, "Application --------> onAppOpenAdLoaded isAdAvailable() || isLoadingAd)");
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A failed load leaves appOpenAd as it was and only reopens the way for another
                // request.
                isLoadingAd = false;
                Log.d(TAG, "Application --------> onAppOpenAdLoaded onAdFailedToLoad = " + appOpenAd);
            }

            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                appOpenAd = ad;
                isLoadingAd = false;
                loadTime = (new Date()).getTime();
                Log.d(TAG, "Application --------> onAppOpenAdLoaded appOpenAd = " + ad);
            }
        };
        // Set before the load starts, so a second call made before any callback arrives returns at
        // the guard.
        isLoadingAd = true;
        AdRequest request = createAdRequest();
        // 1 = portrait orientation
        AppOpenAd.load(
                this.application, adUnitId, request,
                1,
                this.loadCallback);
    }

    public AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Both started and resumed record the activity, so currentActivity is the one most
        // recently brought forward, and showAdIfAvailable displays the ad there.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

        // Cleared whichever activity is destroyed, even if it is not the one recorded.
        this.currentActivity = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // When the stored show-full-ads flag is true, nothing is shown or loaded here.
        boolean isShowInter = PrefsUtils.getInstance().isShowFullAds();
        Log.d(TAG, "Application --------> onStart isShowInter = " + isShowInter);
        if (!isShowInter) {


            // Outside the splash screen a cached ad is shown. On the splash screen an ad is only
            // loaded, not shown.
            if (!(this.currentActivity instanceof SplashActivity)) {
                showAdIfAvailable();
            }
            if (this.currentActivity instanceof SplashActivity) {
                Log.d(TAG, "Application --------> currentActivity instanceof SplashActivity");

                if (!isAdAvailable()) {
                    Log.d(TAG, "Application -------->  !isAdAvailable() ===>>> fetchAd()");
                    Log.d(TAG, "Application -------->  appOpenAd ===>>> " + appOpenAd);
                    loadAd();
                }
            }
        }
    }

    public AppOpenListener getListener() {
        return listener;
    }

    public boolean isAdAvailable() {
        // An ad loaded 3 hours ago counts as available. One loaded 4 or more hours ago does not,
        // even though appOpenAd still holds it.
        return (appOpenAd != null) && wasLoadTimeWithin(4);
    }

    public void setListener(AppOpenListener listener) {
        this.listener = listener;
    }

    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {

            Log.d(TAG, "Application --------> Will show ad ");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            AppOpenManager.this.appOpenAd = null;
                            // Both flags are reset so the loadAd call just after passes its guard
                            // and fetches a replacement.
                            isShowingAd = false;
                            isLoadingAd = false;
                            loadAd();
                            Log.d(TAG, "Application --------> onAppOpenAdLoaded onAdDismissedFullScreenContent");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Blocks further show calls while this ad is on screen; dismissal
                            // resets it.
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
        } else {
            Log.d(TAG, "Application --------> Can not show ad. " + "====> " + " isShowingAd = " + isShowingAd
                    + " isAdAvailable = " + isAdAvailable() + " appOpenAd = " + appOpenAd);
            // Falls back to loading. If a fresh ad is already cached, for example because one is
            // on screen, loadAd returns without a request.
            loadAd();
        }
    }

    public interface AppOpenListener {
        void onAdDismissed();
        void onAdShown();
        void onAdFailed();
    }

}
