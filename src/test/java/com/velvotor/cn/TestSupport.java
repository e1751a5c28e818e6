package com.velvotor.cn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.djx.DJXSdk;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.app.YcApp;
import com.velvotor.cn.app.utils.Internet;
import com.velvotor.cn.main.Activity_Splash;
import com.velvotor.cn.main.MainActivity;
import com.velvotor.cn.main.login.LoginState;
import com.velvotor.cn.main.login.qq.LoginQQBean;
import com.velvotor.cn.utils.SpManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;

/**
 * Test helper: starts the stub server of stubs/server on the address of the setting
 * {@code velvotor.server} (surefire sets it), waits for asynchronous work, and drives the app as a user does.
 */
public final class TestSupport {
    private static final AtomicLong nextPhone = new AtomicLong(System.nanoTime() % 10_000_000L * 10);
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

    /** Runs the main looper (moving its clock on) until the condition holds; fails after 30 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met within 30 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until Internet has no request left, so that no earlier reply lands after the next step's. */
    public static void waitForReplies() {
        try {
            Field field = Internet.class.getDeclaredField("client");
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(null);
            waitUntil(() -> client.dispatcher().runningCallsCount() == 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A launch after consent: the splash starts the drama SDK and leads to MainActivity. */
    public static ActivityController<MainActivity> launchHome() {
        startServer();
        YcApp app = YcApp.getInstances();
        SpManager.startWrite(app, Constants.SP_NAME).putBoolean("no_first_open", true).commit();
        app.agreeSercurity();
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null && DJXSdk.isStartSuccess());
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    public static String newPhone() {
        return "137" + String.format("%08d", nextPhone.incrementAndGet() % 100_000_000L);
    }

    /** A fresh phone user logged in the way Activity_Login does it (code, login, LoginState). */
    public static void loginByPhone() {
        startServer();
        String phone = newPhone();
        String code = JsonParser.parseString(call(l -> new Internet().getCode(phone, l))).getAsJsonObject().get("data").getAsString();
        LoginQQBean.DataBean user = new Gson().fromJson(call(l -> new Internet().login(phone, code, l)), LoginQQBean.class).getData();
        LoginState.setLoginState(YcApp.getContext(), true, 0, user.getNickname(), user.getHead(), user.getUid());
    }

    /** One request of Internet: the reply body, or "fail: " + the server's message. */
    public static String call(Consumer<Internet.Listener> request) {
        AtomicReference<String> reply = new AtomicReference<>();
        request.accept(new Internet.Listener() {
            @Override
            public void Success(String data, String msg) {
                reply.set(data);
            }

            @Override
            public void fail(int code, String msg) {
                reply.set("fail: " + msg);
            }
        });
        waitUntil(() -> reply.get() != null);
        return reply.get();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
