package com.velvotor.cn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper: starts the stub server of stubs/server on the address of the setting
 * {@code velvotor.server} (surefire sets it), and waits for asynchronous work.
 */
public final class TestSupport {
    private static Process server;

    private TestSupport() {
    }

    /** Starts the stub server once per test JVM and waits until it answers. */
    public static synchronized void startServer() {
        URI uri = URI.create(System.getProperty("velvotor.server"));
        if (server != null && server.isAlive()) return;
        try {
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            server = new ProcessBuilder(java, "stubs/server/StubServer.java", String.valueOf(uri.getPort()))
                    .redirectErrorStream(true).redirectOutput(new File(System.getProperty("java.io.tmpdir"), "stub-server.log"))
                    .start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            long end = System.currentTimeMillis() + 30_000;
            while (System.currentTimeMillis() < end && server.isAlive()) {
                try (Socket ignored = new Socket(uri.getHost(), uri.getPort())) {
                    return;
                } catch (Exception notYet) {
                    Thread.sleep(100);
                }
            }
        } catch (Exception e) {
            throw new AssertionError("stub server did not start", e);
        }
        fail("stub server did not start on " + uri);
    }

    /** Runs the main looper (moving its clock on) until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met within 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
