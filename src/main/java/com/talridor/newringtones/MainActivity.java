/*
 * Main screen that hosts four swipeable pages behind a bottom navigation bar, keeping the page,
 * the highlighted tab and the title in step in both directions. onCreate() resets two stored
 * integers, loads interstitial and native ads, and builds an exit dialog that back presses show.
 * Native ads are passed to the page fragments as they arrive. The preferences fields are public
 * statics that are set only once onCreate() has run.
 */
package com.talridor.newringtones;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.gauravk.bubblenavigation.BubbleNavigationConstraintView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.talridor.newringtones.admob.AdmobUtils;
import com.talridor.newringtones.fragment.CategoryFragment;
import com.talridor.newringtones.fragment.MediaListFragment;
import com.talridor.newringtones.model.MusicDataAdapter;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements AdmobUtils.NativeAdsListener {
    /**
     * Public static so other classes share the same preferences; both fields stay null until
     * onCreate() assigns them.
     */
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor preferencesEditor;
    ViewPager viewPager;
    TextView titleView;
    CategoryFragment categoryFragment;
    MediaListFragment homeFragment;

    MediaListFragment downloadedFragment;
    MediaListFragment searchFragment;

    private BubbleNavigationConstraintView navigationView;
    View placeholderView;
    ImageView imageView;
    private AlertDialog exitDialog;
    private boolean isInForeground = false;

    private void setupViewPager(final ViewPager viewPager) {
        // Page order 0 to 3 is home, category, downloaded, search. onPageSelected() and the navigation listener
        // rely on this order.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The integer given to each MediaListFragment does not match its page position: the search
        // page at position 3 is built with 1.
        homeFragment = new MediaListFragment(0);
        categoryFragment = new CategoryFragment();
        downloadedFragment = new MediaListFragment(2);
        searchFragment = new MediaListFragment(1);
        adapter.addFragment(homeFragment);
        adapter.addFragment(categoryFragment);
        adapter.addFragment(downloadedFragment);
        adapter.addFragment(searchFragment);
        viewPager.setAdapter(adapter);
        // With four pages, a limit of 4 on each side keeps every page retained while another one
        // is shown.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
        // Swipes update the title and the highlighted tab; taps on the tabs take the reverse path
        // through the navigation listener set in onCreate().
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions outside 0 to 3 leave the title and the tab unchanged.
                if (position == 0) {
                    titleView.setText(getResources().getString(R.string.music_for_you));
                    navigationView.setCurrentActiveItem(0);
                } else if (position == 1) {
                    titleView.setText(getResources().getString(R.string.category));
                    navigationView.setCurrentActiveItem(1);
                } else if (position == 2) {
                    titleView.setText(getResources().getString(R.string.bottom_navigation_downloaded));
                    navigationView.setCurrentActiveItem(2);
                } else if (position == 3) {
                    titleView.setText(getResources().getString(R.string.title_search));
                    navigationView.setCurrentActiveItem(3);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
    }

    /**
     * This activity is registered as the native-ad listener before five native ads are requested,
     * so the listener is in place before loading starts.
     */
    private void initAds() {
        AdmobUtils adsUtils = AdmobUtils.getInstance();
        adsUtils.loadInterstitial(this);
        adsUtils.setNativeListener(this);
        adsUtils.loadNativeAds(this, 5);

    }


    private void initMusicRepository() {
        // The new MusicDataAdapter is not stored, so whatever it sets up happens inside its
        // constructor.
        new MusicDataAdapter(getApplicationContext());

    }

    @Override
    public void onNativeAdsLoaded(ArrayList<NativeAd> nativeAds) {

        // Each fragment is null-checked because these fields are set only in setupViewPager(). The
        // same list goes to all three, and the search page gets none.
        if (categoryFragment != null) {
            categoryFragment.loadNativeAds(nativeAds);
        }
        if (homeFragment != null) {
            homeFragment.setNativeAds(nativeAds);
        }
        if (downloadedFragment != null) {
            downloadedFragment.setNativeAds(nativeAds);
        }
    }

    public void rateApp() {
        final String appPackageName = getPackageName();
        try {
            // The store app's market: scheme is tried first. If no activity handles it,
            // ActivityNotFoundException is thrown and the same package page opens through the web
            // URL instead.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + appPackageName)));
        }
    }



    @Override
    public void onBackPressed() {
        // Once the exit dialog exists, back shows it instead of closing the activity; if it was
        // never built, back behaves normally. Any exception from either branch is swallowed.
        try {
            if (exitDialog != null) {
                exitDialog.show();
            } else {
                super.onBackPressed();
            }
        } catch (Throwable e) {
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferences = getSharedPreferences("game_preferences", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // Both values are overwritten with 1000 each time this activity is created, so earlier
        // values under these keys do not carry over.
        preferencesEditor.putInt("index.click", 1000);
        preferencesEditor.putInt("position.song", 1000);
        // commit() writes synchronously, so the reset values are stored before the rest of setup
        // runs.
        preferencesEditor.commit();
        titleView = findViewById(R.id.tv_title_main);
        viewPager = findViewById(R.id.viewpager);
        // setupViewPager() selects page 0 before it adds its page listener, so no callback reaches
        // navigationView while it is still unassigned here.
        setupViewPager(viewPager);
        navigationView = findViewById(R.id.navigation);
        navigationView.setNavigationChangeListener(new com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener() {
            @Override
            public void onNavigationChanged(View view, int position) {
                // Taps are matched by view id rather than by position; an id that is not listed
                // leaves the page and the title unchanged.
                switch (view.getId()) {
                    case R.id.bottom_bar_home:
                        titleView.setText(getResources().getString(R.string.music_for_you));
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.bottom_bar_category:
                        titleView.setText(getResources().getString(R.string.category));
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.bottom_bar_download:
                        titleView.setText(getResources().getString(R.string.bottom_navigation_downloaded));
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.bottom_bar_search:
                        titleView.setText(getResources().getString(R.string.title_search));
                        viewPager.setCurrentItem(3);
                        break;
                }


            }

        });
        isInForeground = true;

        initAds();
        initMusicRepository();

        // Every dialog-building step shares one try block. If a step before create() throws,
        // exitDialog stays null and onBackPressed() falls back to the default behaviour.
        try {
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_exit_app_ads, null, false);
            TextView cancelButton = dialogView
                    .findViewById(R.id.btn_cancel);
            TextView exitButton = dialogView.findViewById(R.id.btn_exit_app);

            ShimmerFrameLayout shimmerFrameLayout = dialogView.findViewById(R.id.shimmer_container);
            FrameLayout frameLayout = dialogView.findViewById(R.id.fl_adplaceholder);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
            builder.setView(dialogView);

            exitDialog = builder.create();
            exitDialog.setCancelable(true);
            Handler handler = new Handler();
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the id check, so both buttons close it; only
                    // the exit button also finishes the activity.
                    try {
                        exitDialog.dismiss();
                    } catch (Throwable throwable) {
                    }
                    if (view.getId() == R.id.btn_cancel) {
                        exitDialog.dismiss();
                    } else if (view.getId() == R.id.btn_exit_app) {
                        exitDialog.dismiss();
                        isInForeground = false;
                        finish();
                    }
                }
            };
            cancelButton.setOnClickListener(listener);
            exitButton.setOnClickListener(listener);

            // The dialog's native ad is requested 500 ms later through a handler on the main
            // thread's looper, and it is loaded into the shimmer and placeholder views captured by
            // this lambda.
            handler.postDelayed(() -> {
                AdmobUtils.getInstance().loadNativeDialogAd(MainActivity.this, shimmerFrameLayout, frameLayout);
            }, 500);

        } catch (Throwable e) {
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isInForeground = false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        isInForeground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isInForeground = false;
    }
}
