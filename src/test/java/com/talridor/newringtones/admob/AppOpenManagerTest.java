/*
 * Checks the app-open ad flow held by the application's AppOpenManager. SplashActivity preloads an
 * ad, moving between the app's own activities keeps that ad, and leaving the app and coming back
 * shows it and loads a new one. heldAd() reads the private appOpenAd field by reflection, so the
 * test can compare ad objects by identity.
 */
package com.talridor.newringtones.admob;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talridor.newringtones.AndGApp;
import com.talridor.newringtones.MainActivity;
import com.talridor.newringtones.SplashActivity;
import com.talridor.newringtones.TestServer;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.RingtoneServer;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
    private RingtoneServer server;
    /**
     * The cast relies on the application class being AndGApp, which holds the appOpenManager.
     */
    private AndGApp app;

    @Before
    public void start() throws Exception {
        server = TestServer.start();
        app = (AndGApp) RuntimeEnvironment.getApplication();
        // A phone starts the manifest's providers with the process; Robolectric when asked.
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".lifecycle-process").close();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Returns the ad object the manager currently holds, or null when it holds none.
     */
    private Object heldAd() throws Exception {
        Field field = AppOpenManager.class.getDeclaredField("appOpenAd");
        field.setAccessible(true);
        return field.get(app.appOpenManager);
    }

    @Test
    public void splashPreloadsTheAdAndReturningToTheAppShowsIt() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Idling lets the ad load answer reach the main thread before the ad is read.
        shadowOf(Looper.getMainLooper()).idle();
        Object preloaded = heldAd();
        assertNotNull(preloaded);

        // Inside the app nothing is shown.
        splash.pause();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        splash.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The very same object is still held, so nothing was shown inside the app.
        assertSame(preloaded, heldAd());

        // Away and back: the held ad is shown, dismissed and replaced by a fresh one.
        main.pause().stop();
        // The process-level stop is posted with a delay after the last activity stops, so the
        // looper is run for a full second before the app comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(heldAd());
        // A different object shows that the preloaded ad was used and then replaced.
        assertNotSame(preloaded, heldAd());
    }
}
