package com.velvotor.cn.main.mine;

import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.velvotor.cn.TestSupport;
import com.velvotor.cn.app.YcApp;
import com.velvotor.cn.app.utils.Internet;
import com.velvotor.cn.main.login.LoginState;
import com.velvotor.cn.main.login.qq.LoginQQBean;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** A fresh phone user logged in the way Activity_Login does it (SMS code, login, LoginState). */
final class WalletUser {
    private static final AtomicLong next = new AtomicLong(System.currentTimeMillis() % 10_000_000L * 10);

    static void login() {
        TestSupport.startServer();
        String phone = "139" + String.format("%08d", next.incrementAndGet() % 100_000_000L);
        String code = JsonParser.parseString(call(l -> new Internet().getCode(phone, l)))
                .getAsJsonObject().get("data").getAsString();
        LoginQQBean.DataBean user = new Gson().fromJson(call(l -> new Internet().login(phone, code, l)),
                LoginQQBean.class).getData();
        LoginState.setLoginState(YcApp.getContext(), true, 0, user.getNickname(), user.getHead(), "" + user.getUid());
    }

    /** Runs one request of Internet and returns the reply body; a refusal fails the test. */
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
        assertFalse(reply.get(), reply.get().startsWith("fail: "));
        return reply.get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
