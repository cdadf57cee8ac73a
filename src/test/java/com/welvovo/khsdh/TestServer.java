package com.welvovo.khsdh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Points ApiClient at the stand-in server of stubs/, started here once, unless api.base.url
 * already names a running one.
 */
public final class TestServer {

    public static void start() throws IOException {
        if (System.getProperty("api.base.url") == null) {
            int port = StubServer.start(0).getAddress().getPort();
            System.setProperty("api.base.url", "http://127.0.0.1:" + port);
        }
    }

    /**
     * Runs the main looper until done holds, for 10 s at most.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
