/*
 * Wraps every server call in one private post, which sends a form with uid first followed by the
 * given key-value pairs, then maps the JSON reply onto Listener. Wrappers chain on top of it:
 * loginListener stores the returned uid before refreshing user info, userInfoListener caches
 * UserInfoBean in Constants, and the payment methods feed server data into PayTask or AuthTask.
 * Because post reads Constants.uuid when each request is built, calls made after a login carry the
 * new id.
 */
package com.velvotor.cn.app.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.app.UrlCenter;
import com.velvotor.cn.app.YcApp;
import com.velvotor.cn.main.bean.UserInfoBean;
import com.velvotor.cn.main.bean.UserVipBean;
import com.velvotor.cn.main.login.qq.LoginQQBean;
import com.velvotor.cn.utils.DateUtils;
import com.velvotor.cn.utils.SpManager;
import com.velvotor.cn.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求：异步 POST 表单到 UrlCenter 的接口，每个请求带上用户id (uid = Constants.uuid)。
 * 回调不在 UI 线程。返回 {"code":200,"msg":...,"data":...}：code 为 200 时 Success(原始json, msg)，
 * 否则 fail(code, msg)；网络失败 fail(-1, msg)。
 */
public class Internet {

    /**
     * One OkHttpClient is shared by every instance, so all requests share its connection pool and
     * dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public interface Listener {
        void Success(String data, String msg);

        void fail(int code, String msg);
    }

    /**
     * A success-only callback: the methods that use it never call it on failure.
     */
    public interface Listener2 {
        void Success(String data);
    }

    //====================短剧====================
    public void hotSearch(Listener listener) {
        post(UrlCenter.hotSearch, false, listener);
    }

    public void dramaTypeInfo(Listener listener) {
        post(UrlCenter.dramaTypeInfo, false, listener);
    }

    public void dramaListInfo(String categoryName, Listener listener) {
        post(UrlCenter.dramaListInfo, false, listener, "category", categoryName);
    }

    //====================登录====================
    public void getCode(String phone, Listener listener) {
        // The phone number is appended to the URL instead of sent as a form field, so only uid
        // goes in the body.
        post(UrlCenter.getCode + phone, false, listener);
    }

    public void login(String phone, String code, Listener listener) {
        post(UrlCenter.login, false, loginListener(listener), "phone", phone, "code", code);
    }

    public void wx_login(String code, Listener listener) {
        post(UrlCenter.wx_login, false, loginListener(listener), "code", code);
    }

    public void toLoginQQ(JSONObject qqResponse, Listener listener) {
        // Both fields are read from the QQ login response with optString, so a missing one does
        // not throw.
        post(UrlCenter.qq_login, false, loginListener(listener),
                "openid", qqResponse.optString("openid"), "access_token", qqResponse.optString("access_token"));
    }

    public void user_logout(String flag, Listener listener) {
        post(UrlCenter.user_logout, false, listener, "flag", flag);
    }

    //====================用户====================
    public void user_info(Listener listener) {
        post(UrlCenter.user_info, false, userInfoListener(listener));
    }

    public void newSgin(Listener listener) {
        post(UrlCenter.newSgin, false, userInfoListener(listener));
    }

    public void addcoins() {
        // Passes a null listener, so userInfoListener still caches the returned user info but
        // skips the callback.
        post(UrlCenter.addcoins, false, userInfoListener(null));
    }

    public void uservip(Listener listener) {
        post(UrlCenter.uservip, false, listener);
    }

    /**
     * 刷新 Constants.USER_ISVIP_NO_AD / USER_ISVIP_DAY（在 UI 线程写入）
     */
    public void uservip(Activity activity) {
        uservip(new Listener() {
            @Override
            public void Success(String data, String msg) {
                // Parsing runs on the network thread, and only the writes to Constants happen on
                // the UI thread.
                UserVipBean.DataBean vip = new Gson().fromJson(data, UserVipBean.class).getData();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any nonzero isVip counts as VIP. USER_ISVIP_DAY changes only for a VIP
                        // with an end time; otherwise it keeps its earlier value.
                        Constants.USER_ISVIP_NO_AD = vip.getIsVip() != 0;
                        if (Constants.USER_ISVIP_NO_AD && !TextUtils.isEmpty(vip.getEndTime())) {
                            Constants.USER_ISVIP_DAY = DateUtils.getVipDay(vip.getEndTime());
                        }
                    }
                });
            }

            // A failure leaves both flags as they were.
            @Override
            public void fail(int code, String msg) {
            }
        });
    }

    public void uservip_record(Listener listener) {
        post(UrlCenter.uservip_record, false, listener);
    }

    public void vip_level(Listener2 listener) {
        post(UrlCenter.vip_level, false, new Listener() {
            @Override
            public void Success(String data, String msg) {
                // Forwards the whole response body, not just its data member.
                listener.Success(data);
            }

            @Override
            public void fail(int code, String msg) {
            }
        });
    }

    //====================我的====================
    public void showQrCodeImg(Listener listener) {
        post(UrlCenter.showQrCodeImg, false, listener);
    }

    public void service_phone(Listener listener) {
        post(UrlCenter.service_phone, false, listener);
    }

    public void getVersion(Listener listener) {
        post(UrlCenter.getAppUpdate, false, listener);
    }

    public void feedback(String content, Listener listener) {
        post(UrlCenter.feedback, false, listener, "content", content);
    }

    //====================支付宝====================

    /**
     * 服务端下单 → 支付宝支付；支付成功才回调 Success，否则提示用户
     */
    public void aliPay(int level, String price, String subject, Activity activity, Listener2 listener) {
        post(UrlCenter.aliPay, false, new Listener() {
            @Override
            public void Success(String data, String msg) {
                // payV2 is called straight from the network callback thread, so it does not block
                // the UI. Its result map is read by the keys resultStatus and result.
                Map<String, String> result = new PayTask(activity).payV2(data(data).getAsString(), true);
                // Only a resultStatus of "9000" reaches listener; any other status ends with a
                // toast and no callback.
                if ("9000".equals(result.get("resultStatus"))) {
                    listener.Success(result.get("result"));
                } else {
                    ToastUtil.showShort(activity, "支付未完成");
                }
            }

            @Override
            public void fail(int code, String msg) {
                // Server or network errors show their message and do not call listener.
                ToastUtil.showShort(activity, msg);
            }
        }, "level", level + "", "price", price, "subject", subject);
    }

    /**
     * 服务端授权信息 → 支付宝授权 → 服务端换取支付宝用户；Success(支付宝昵称, 支付宝user_id)
     */
    public void aliLogin(Activity activity, Listener listener) {
        post(UrlCenter.aliLogin, false, new Listener() {
            @Override
            public void Success(String data, String msg) {
                Map<String, String> result = new AuthTask(activity).authV2(data(data).getAsString(), true);
                // A failed authorization is reported as fail(-1, ...), the same code post uses for
                // network errors.
                if (!"9000".equals(result.get("resultStatus"))) {
                    listener.fail(-1, "支付宝授权失败");
                    return;
                }
                // Prefixing "?" lets Uri parse the result string as a query. For example,
                // "auth_code=A&user_id=B" becomes a URI whose auth_code is A and whose user_id is
                // B.
                Uri auth = Uri.parse("?" + result.get("result"));
                // The second request starts from inside the first one's callback, so the two calls
                // run strictly in order.
                post(UrlCenter.aliLogin_alicode, false, new Listener() {
                    @Override
                    public void Success(String data, String msg) {
                        JsonObject user = data(data).getAsJsonObject();
                        // Unlike the other methods, this gives Success the nickname and user id
                        // instead of the raw body.
                        listener.Success(user.get("nick_name").getAsString(), user.get("user_id").getAsString());
                    }

                    @Override
                    public void fail(int code, String msg) {
                        listener.fail(code, msg);
                    }
                }, "auth_code", auth.getQueryParameter("auth_code"), "user_id", auth.getQueryParameter("user_id"));
            }

            @Override
            public void fail(int code, String msg) {
                listener.fail(code, msg);
            }
        });
    }

    /**
     * 提现：调用方自己看返回的 code，所以任何 code 都回调 Success(原始json)；成功时刷新 Constants.userInfoBean
     */
    public void aliPay_withdraw(String userId, String amount, Listener listener) {
        // With raw=true, Success gets any parseable reply, and userInfoListener then stores a bean
        // only when the data member parses to one.
        post(UrlCenter.aliPay_withdraw, true, userInfoListener(listener), "user_id", userId, "money", amount);
    }

    public void aliPayWidthdraw_Record(Listener listener) {
        post(UrlCenter.aliPayWidthdraw_Record, false, listener);
    }

    //====================内部====================

    /**
     * 登录成功：保存服务端用户id (Constants.uuid + 静默存储)，刷新用户信息后再回调
     */
    private Listener loginListener(Listener listener) {
        return new Listener() {
            @Override
            public void Success(String data, String msg) {
                // This must run before user_info below, because post reads Constants.uuid when it
                // builds the request.
                Constants.uuid = new Gson().fromJson(data, LoginQQBean.class).getData().getUid();
                SpManager.startWrite(YcApp.getContext(), Constants.SP_NAME).putString("uuid", Constants.uuid).commit();
                // The caller gets the login reply whether the info refresh succeeds or fails; the
                // refresh only updates the cached user.
                user_info(new Listener() {
                    @Override
                    public void Success(String info, String infoMsg) {
                        listener.Success(data, msg);
                    }

                    @Override
                    public void fail(int code, String infoMsg) {
                        listener.Success(data, msg);
                    }
                });
            }

            @Override
            public void fail(int code, String msg) {
                listener.fail(code, msg);
            }
        };
    }

    /**
     * 返回用户信息的接口：写入 Constants.userInfoBean
     */
    private Listener userInfoListener(Listener listener) {
        return new Listener() {
            @Override
            public void Success(String data, String msg) {
                // data(data) returns the data member. When that member is absent, Gson returns
                // null here and the previous Constants.userInfoBean stays.
                UserInfoBean bean = new Gson().fromJson(data(data), UserInfoBean.class);
                if (bean != null) {// 提现失败时 data 为空
                    Constants.userInfoBean = bean;
                }
                // listener may be null, as it is when addcoins calls this.
                if (listener != null) {
                    listener.Success(data, msg);
                }
            }

            @Override
            public void fail(int code, String msg) {
                if (listener != null) {
                    listener.fail(code, msg);
                }
            }
        };
    }

    private static JsonElement data(String body) {
        // Gson's JsonParser re-parses a body that post has already accepted with JSONObject, and
        // get returns null when there is no data member.
        return JsonParser.parseString(body).getAsJsonObject().get("data");
    }

    /**
     * params: 键, 值, 键, 值 ...；raw 为 true 时非 200 的返回也走 Success
     */
    private void post(String url, boolean raw, Listener listener, String... params) {
        // uid always goes first. For example, login sends uid, phone and code in that order.
        FormBody.Builder form = new FormBody.Builder().add("uid", Constants.uuid);
        for (int i = 0; i < params.length; i += 2) {
            // params are read in pairs, key then value, and a null value is posted as an empty
            // field.
            form.add(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures never reach Success and always use code -1.
                listener.fail(-1, "网络连接失败,请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before parsing, so listeners get the raw text.
                String body = response.body().string();
                try {
                    JSONObject json = new JSONObject(body);
                    // With raw set, any parseable reply counts as a success. Otherwise only code
                    // 200 does, and a missing code reads as 0 and fails.
                    if (raw || json.optInt("code") == 200) {
                        listener.Success(body, json.optString("msg"));
                    } else {
                        listener.fail(json.optInt("code"), json.optString("msg"));
                    }
                } catch (JSONException e) {
                    // An unparseable body reports the HTTP status code. For example, a 502 HTML
                    // page gives fail(502, ...).
                    listener.fail(response.code(), "服务器数据异常");
                }
            }
        });
    }
}
