/*
 * Handles WeChat's reply to an authorization request. The SDK's handleIntent routes the incoming
 * intent to onResp. On success, onResp exchanges the auth code with the server through
 * Internet.wx_login, stores the login and requests the VIP status. Every branch ends by finishing
 * the activity.
 */
package com.velvotor.cn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.app.utils.Internet;
import com.velvotor.cn.main.login.LoginState;
import com.velvotor.cn.main.login.qq.LoginQQBean;
import com.velvotor.cn.utils.LogK;
import com.velvotor.cn.utils.ToastUtil;

/**
 * Receives WeChat's answer to the SendAuth.Req sent by the mine page and logs in with its code.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest reply when WeChat returns to an
        // existing instance.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogK.e("wx onResp type=" + resp.getType() + " errCode=" + resp.errCode);
        // Any reply other than a successful SendAuth counts as a failed login, and a user cancel
        // gets its own toast.
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            ToastUtil.showShort(this, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "取消登录" : "登录失败");
            finish();
            return;
        }
        // The type check above ensures this reply is a SendAuth.Resp before the cast reads its
        // code.
        new Internet().wx_login(((SendAuth.Resp) resp).code, new Internet.Listener() {
            @Override
            public void Success(String data, String msg) {
                // Runs the result handling on the UI thread, since it touches the activity and
                // shows toasts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LoginQQBean.DataBean bean = new Gson().fromJson(data, LoginQQBean.class).getData();
                            // 1 = WeChat login; the server's user id takes the openId place.
                            LoginState.setLoginState(WXEntryActivity.this, true, 1,
                                    bean.getNickname(), bean.getHead(), bean.getUid());
                            new Internet().uservip(WXEntryActivity.this);
                            ToastUtil.showShort(WXEntryActivity.this, "登录成功");
                        } catch (Exception e) {
                            // A parse failure or a missing data field lands here. finish below
                            // still runs, so the screen closes either way.
                            e.printStackTrace();
                        }
                        finish();
                    }
                });
            }

            @Override
            public void fail(int code, String msg) {
                ToastUtil.showShort(WXEntryActivity.this, msg);
                // finish is posted to the UI thread, as in the success path.
                runOnUiThread(() -> finish());
            }
        });
    }
}
