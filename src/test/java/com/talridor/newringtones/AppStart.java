/*
 * The launcher is looked up through the package manager rather than named, so it follows the
 * manifest. The activity it starts is caught from the shadow application and built by hand, and
 * the finished screen is flattened to text lines.
 */
package com.talridor.newringtones;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.RingtoneServer;

/**
 * Starts the app in its host, Robolectric, with the server replacement on loopback: AndGApp, then
 * the manifest's launcher activity, and prints what the main screen then shows. Not a test: it
 * asserts nothing. Run it with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        RingtoneServer server = TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // A phone starts the manifest's providers with the process; Robolectric when asked.
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".lifecycle-process").close();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();
        // setup runs the splash's onCreate, which posts the switch with a SPLASH_MILLIS delay;
        // advancing the main looper's clock by that long runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_MILLIS));

        // Robolectric records startActivity instead of carrying it out, so MainActivity is built
        // from the recorded intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        MainActivity main = (MainActivity) Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // About three seconds, 60 times 50 ms, of sleeping and draining the main looper, so that
        // answers from background threads get posted and shown.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Launcher: " + launcher.getSimpleName() + ", then " + main.getClass().getSimpleName());
        System.out.println("Title: " + main.titleView.getText());
        System.out.println("Page " + main.viewPager.getCurrentItem() + ", one row a line:");
        ViewGroup list = main.homeFragment.getView().findViewById(R.id.rcvListRingtone);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + texts(list.getChildAt(i)));
        }
        System.out.println("Bottom bar (* active): " + texts(main.findViewById(R.id.navigation)));
        server.stop();
    }

    /**
     * Flattens a view tree to one line: a TextView gives its text, marked with * when activated,
     * and a group joins its children's lines with | in child order.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + (view.isActivated() ? " *" : "");
        }
        StringBuilder line = new StringBuilder();
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            line.append(i > 0 ? " | " : "").append(texts(group.getChildAt(i)));
        }
        return line.toString();
    }
}
