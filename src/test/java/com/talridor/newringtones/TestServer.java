package com.talridor.newringtones;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.RingtoneServer;

/**
 * Starts the server replacement of stubs/server on loopback and points the app's server setting
 * at it.
 */
public final class TestServer {
    private TestServer() {
    }

    public static RingtoneServer start() throws IOException {
        answerOnMainThread();
        RingtoneServer server = RingtoneServer.start(0, new File("stubs/server/data"));
        Constants.SERVER_URL = server.baseUrl();
        return server;
    }

    /**
     * On a phone Retrofit hands its answers to the main thread; it looks for Android by the VM's
     * name, which the JVM under Robolectric does not carry.
     */
    public static void answerOnMainThread() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestServer.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most: answers from the
     * server and the ads arrive there.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
