package com.velvotor.cn.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.djx.DJXSdk;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.velvotor.cn.R;
import com.velvotor.cn.TestSupport;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** Drives the mine tab and its screens as a user does, from a launch of the app. */
final class MineScreens {
    private static final AtomicLong next = new AtomicLong(System.nanoTime() % 10_000_000L * 10);

    private MineScreens() {
    }

    /** A launch after consent (splash, drama SDK started, MainActivity), then a tap on the 我的 tab. */
    static ActivityController<MainActivity> launchMineTab() {
        TestSupport.startServer();
        YcApp app = YcApp.getInstances();
        SpManager.startWrite(app, Constants.SP_NAME).putBoolean("no_first_open", true).commit();
        app.agreeSercurity();
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        TestSupport.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null && DJXSdk.isStartSuccess());
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        ((TabLayout) home.get().findViewById(R.id.tl_tabs)).getTabAt(4).select();
        TestSupport.waitUntil(() -> true);
        return home;
    }

    static View minePage(MainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fm_Page_Setting2) return f.getView();
        }
        throw new AssertionError("no mine page");
    }

    static String newPhone() {
        return "137" + String.format("%08d", next.incrementAndGet() % 100_000_000L);
    }

    /** A fresh phone user logged in the way Activity_Login does it (code, login, LoginState). */
    static void loginByPhone() {
        TestSupport.startServer();
        String phone = newPhone();
        String code = JsonParser.parseString(call(l -> new Internet().getCode(phone, l))).getAsJsonObject().get("data").getAsString();
        LoginQQBean.DataBean user = new Gson().fromJson(call(l -> new Internet().login(phone, code, l)), LoginQQBean.class).getData();
        LoginState.setLoginState(YcApp.getContext(), true, 0, user.getNickname(), user.getHead(), user.getUid());
    }

    /** One request of Internet: the reply body, or "fail: " + the server's message. */
    static String call(Consumer<Internet.Listener> request) {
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
        TestSupport.waitUntil(() -> reply.get() != null);
        return reply.get();
    }

    /** Waits for a showing dialog of the type (the newest one). */
    static <T extends Dialog> T dialog(Class<T> type) {
        AtomicReference<T> found = new AtomicReference<>();
        TestSupport.waitUntil(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                    found.set(type.cast(shown.get(i)));
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /** Taps the view of the dialog once its click handlers are attached. */
    static void tap(Dialog dialog, int id) {
        TestSupport.waitUntil(() -> dialog.findViewById(id).hasOnClickListeners());
        dialog.findViewById(id).performClick();
    }

    /** Waits for the activity that {@code from} starts next. */
    static Intent started(Activity from, Class<? extends Activity> type) {
        TestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
