/*
 * Builds the account and settings page: initData binds each row and the avatar and nickname views,
 * and sends most clicks to onClick, which opens other screens, shows confirmation dialogs, or
 * starts login or logout. Login goes through LoginDialog. Its choice leads to the phone login
 * screen, a WeChat auth request, or QQ login. QQ login runs BaseUiListener.onComplete, then
 * doComplete, then the server call Internet.toLoginQQ, and finally setLoginUserInfo on the UI
 * thread. The dialogShow flag and the shared Constants.USER_LOGIN decide whether an avatar tap
 * opens login or logout. Each onResume re-syncs the header and balance row with Constants.
 */
package com.velvotor.cn.main.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.player.base.BaseFragment;
import com.android.player.base.BasePresenter;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velvotor.cn.R;
import com.velvotor.cn.ad.AdFeedUtils;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.app.YcApp;
import com.velvotor.cn.app.utils.Internet;
import com.velvotor.cn.csj_dj.activity.DramaActivity;
import com.velvotor.cn.main.Activity_Splash;
import com.velvotor.cn.main.activity.Activity_About;
import com.velvotor.cn.main.activity.Activity_WebView;
import com.velvotor.cn.main.custom.AuthDialog;
import com.velvotor.cn.main.login.LoginDialog;
import com.velvotor.cn.main.login.LoginState;
import com.velvotor.cn.main.login.qq.LoginQQBean;
import com.velvotor.cn.main.login.qq.activity.Activity_Login;
import com.velvotor.cn.main.mine.setting.activity.Activity_Balance;
import com.velvotor.cn.main.mine.setting.activity.Activity_Setting_More2;
import com.velvotor.cn.main.view.CustomCancelDialog;
import com.velvotor.cn.utils.AppUtil;
import com.velvotor.cn.utils.GlideLoadUtils;
import com.velvotor.cn.utils.LogK;
import com.velvotor.cn.utils.SpManager;
import com.velvotor.cn.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class Fm_Page_Setting extends BaseFragment {

    /**
     * Rows bound in initData; ll01 is the clear-cache row, ll03 the version-update row and ll05
     * the row with the ll_logout id.
     */
    LinearLayout ll01;
    LinearLayout ll02;
    LinearLayout ll03;
    LinearLayout ll04;
    LinearLayout ll05;
    LinearLayout ll06;
    private ImageView iv_login;
    private TextView tv_nikename;
    /**
     * Container passed to the ad helper every time the page becomes visible.
     */
    private FrameLayout fl_content;
    private EditText et_input;
    /**
     * Its visibility tracks the login: setLoginUserInfo and onResume show it, and setNoLoginType
     * hides it.
     */
    private LinearLayout ll_balance;

    @Override
    protected void initViews() {
        // initData dereferences the root straight away, so getView() must already be non-null when
        // initViews runs.
        View view = getView();
        initData(view);
    }

    public void initData(View root) {
        ll01 = root.findViewById(R.id.ll_clear_cache);
        ll01.setOnClickListener(this::onClick);
        ll02 = root.findViewById(R.id.ll_02);
        ll02.setOnClickListener(this::onClick);
        ll03 = root.findViewById(R.id.ll_version_update);
        ll03.setOnClickListener(this::onClick);
        ll04 = root.findViewById(R.id.ll_04);
        ll04.setOnClickListener(this::onClick);
        ll05 = root.findViewById(R.id.ll_logout);
        ll05.setOnClickListener(this::onClick);
        ll06 = root.findViewById(R.id.ll_06);
        ll06.setOnClickListener(this::onClick);
        iv_login = root.findViewById(R.id.iv_login);
        iv_login.setOnClickListener(this::onClick);
        tv_nikename = root.findViewById(R.id.tv_nikename);
        tv_nikename.setOnClickListener(this::onClick);
        fl_content = root.findViewById(R.id.fl_content);
        et_input = root.findViewById(R.id.et_input);
        AppUtil.etListener(et_input);

        LinearLayout ll_gold = root.findViewById(R.id.ll_gold);
        ll_gold.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), DramaActivity.class));
        });
        ll_balance = root.findViewById(R.id.ll_balance);
        ll_balance.setOnClickListener(this::onClick);
        // Starts hidden; onResume shows it again whenever Constants.USER_LOGIN is true.
        ll_balance.setVisibility(View.GONE);
        LinearLayout ll_setting = root.findViewById(R.id.ll_setting);
        ll_setting.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), Activity_Setting_More2.class));
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Runs on every switch to visible, so the ad container is asked to fill each time the page
        // is shown, not only once.
        AdFeedUtils.show_ad(getActivity(), fl_content, 10);
    }

    /**
     * Set when the login dialog opens and cleared only when one of its items is picked, so
     * repeated taps cannot stack login dialogs.
     */
    boolean dialogShow = false;

    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_clear_cache:
                break;
            case R.id.ll_version_update:
                startActivity(new Intent(getActivity(), Activity_About.class));
                break;
            case R.id.ll_04:
                intent = new Intent(getActivity(), Activity_WebView.class);
                // Extras are keyed by plain strings, so Activity_WebView must read them under the
                // same names, type and title.
                intent.putExtra("type", "assets");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
                break;
            case R.id.ll_06:
                recallAuthorization();
                break;
            case R.id.ll_logout:
                // Despite the ll_logout id, this row does not log out: when AuthDialog runs its
                // callback, it opens the system app-details settings page for this package.
                new AuthDialog(getActivity(), "privacy", new AuthDialog.Listener() {
                    @Override
                    public void callBack() {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // fromParts with the package scheme gives a URI such as
                        // package:com.velvotor.cn, which points the settings action at this app.
                        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                        startActivity(intent);
                    }
                }).show();
                break;
            case R.id.iv_login:
            case R.id.tv_nikename:
                if (dialogShow) {
                    return;
                }
                // Constants.USER_LOGIN is shared global state; false opens the login chooser and
                // true opens the logout confirmation.
                if (!Constants.USER_LOGIN) {
                    loginDialog();
                } else {
                    logoutState();
                }
                break;
            case R.id.ll_balance:
                startActivity(new Intent(getActivity(), Activity_Balance.class));
                break;
        }
    }

    private Tencent mTencent;

    /**
     * Each selection clears dialogShow before acting. Position 0 opens the phone login screen with
     * the position as its type extra, 1 sends a WeChat auth request and 2 starts QQ login. Any
     * other position only clears the flag.
     */
    private void loginDialog() {
        dialogShow = true;
        LoginDialog loginDialog = new LoginDialog(getActivity());
        loginDialog.setOnMenuActionListener(new LoginDialog.OnMenuActionListener() {
            @Override
            public void onSelected(int position) {
                dialogShow = false;
                Intent intent;
                switch (position) {
                    case 0:
                        intent = new Intent(getActivity(), Activity_Login.class);
                        intent.putExtra("type", position);
                        startActivity(intent);
                        break;
                    case 1:
                        regToWx();
                        break;
                    case 2://qq登录
                        // The authority is the package name plus .provider; a package
                        // com.velvotor.cn gives com.velvotor.cn.provider.
                        Tencent tencent = Tencent.createInstance(Constants.QQ_APP_ID, getActivity(), getActivity().getPackageName() + ".provider");
                        // Tells the QQ SDK that permission has been granted; it is set before
                        // login is called.
                        Tencent.setIsPermissionGranted(true);
                        Tencent.createInstance(Constants.QQ_APP_ID, getActivity(), getActivity().getPackageName() + ".provider");
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        // Only in sensor-landscape orientation is the restore-landscape key added,
                        // so the SDK can bring the activity back to landscape after its login UI.
                        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                            map.put(com.tencent.connect.common.Constants.KEY_RESTORE_LANDSCAPE, true);
                        }
                        // Requests all scopes and turns off QR-code login and the download-URL
                        // prompt.
                        map.put(com.tencent.connect.common.Constants.KEY_SCOPE, "all");
                        map.put(com.tencent.connect.common.Constants.KEY_QRCODE, false);
                        map.put(com.tencent.connect.common.Constants.KEY_ENABLE_SHOW_DOWNLOAD_URL, false);
                        // The result arrives in loginListener; login is started on the local
                        // tencent instance, not on the mTencent field.
                        tencent.login(getActivity(), loginListener, map);
                        break;
                }
            }
        });

        loginDialog.show();
    }

    /**
     * Hands activity results to the QQ SDK, so the hosting activity has to call this from its own
     * onActivityResult.
     */
    public void onActivity(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    /**
     * Overrides only doComplete, so it runs after BaseUiListener.onComplete has rejected null or
     * empty responses and shown the success toast.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            LogK.w("SDKQQAgentPref AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
            // Sends the QQ auth JSON to the server; the reply is moved onto the UI thread before
            // any view is touched.
            new Internet().toLoginQQ(values, new Internet.Listener() {
                @Override
                public void Success(String result, String message) {
                    // Skips the update if the fragment has been detached by the time the server
                    // replies.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // openid comes from the SDK response, while nickname and head
                                    // come from the server reply parsed into LoginQQBean. A
                                    // missing field or parse error jumps to the catch before
                                    // setLoginUserInfo, so the header stays as it was.
                                    String openId = values.getString("openid");
                                    Gson gson = new Gson();
                                    LoginQQBean qqBean = gson.fromJson(result, LoginQQBean.class);
                                    String nickname = qqBean.getData().getNickname();
                                    String head = qqBean.getData().getHead();
                                    // Login type 2 is QQ, the same value logoutState maps to the
                                    // QQ label.
                                    setLoginUserInfo(2, nickname, head, openId);
                                    new Internet().uservip(getActivity());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

                @Override
                public void fail(int statusCode, String msg) {

                }
            });
        }
    };

    private IUiListener listener;

    /**
     * Creates the WeChat API for the app ID and sends a SendAuth request with the snsapi_userinfo
     * scope.
     */
    private void regToWx() {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), Constants.WX_APP_ID, false);

        // Registration comes before sendReq so the request is sent under this app ID.
        api.registerApp(Constants.WX_APP_ID);

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    /**
     * When AuthDialog runs its callback, this clears the ad-switch flag and sets the no_first_open
     * preference to false. It then opens the splash screen and finishes the current activity.
     */
    private void recallAuthorization() {
        new AuthDialog(getActivity(), "authorizatio", new AuthDialog.Listener() {
            @Override
            public void callBack() {
                Constants.AD_Switch_Requested = false;
                SharedPreferences.Editor editor = SpManager.startWrite(getActivity(), Constants.SP_NAME);
                editor.putBoolean("no_first_open", false);
                // commit writes synchronously, so the preference is stored before the splash
                // screen starts and before any System.exit below.
                editor.commit();
                toSplash();
                // On the one channel checked here, the process is also ended outright after the
                // splash activity has been started.
                if (YcApp.getChannel().equals("oppo")) {
                    System.exit(0);
                }
            }
        }).show();
    }

    /**
     * getActivity() is dereferenced to finish the host, so the fragment must still be attached.
     */
    private void toSplash() {
        startActivity(new Intent(getActivity(), Activity_Splash.class));
        getActivity().finish();
    }

    /**
     * Wraps the QQ SDK callbacks. A null response or an empty JSON object gives a failure toast
     * and stops there. Otherwise a success toast is shown and the JSON goes to doComplete, which
     * subclasses override.
     */
    private class BaseUiListener extends DefaultUiListener {
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                ToastUtil.showShort("登录失败");
                return;
            }
            // The cast assumes the SDK delivers a JSONObject; any other type throws
            // ClassCastException.
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                ToastUtil.showShort("登录失败");
                return;
            }
            ToastUtil.showShort("登录成功");
            handlePrizeShare();
            doComplete(jsonResponse);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            // Errors are only logged; no toast is shown and doComplete is not reached.
            LogK.e("onError: " + e.errorDetail);
        }

        @Override
        public void onCancel() {
            ToastUtil.showShort("取消登录");
            LogK.e("取消登录.");
        }
    }

    private void handlePrizeShare() {
    }

    /**
     * Stores the login through LoginState, loads head into iv_login with ic_login passed as the
     * default resource, sets the nickname and shows the balance row.
     */
    private void setLoginUserInfo(int loginType, String nickname, String head, String openId) {
        LoginState.setLoginState(getActivity(), true, loginType, nickname, head, openId);
        GlideLoadUtils.loadResource(getActivity(), head, R.mipmap.ic_login, iv_login);
        tv_nikename.setText(nickname);
        ll_balance.setVisibility(View.VISIBLE);
    }

    /**
     * Maps Constants.USER_LOGIN_TYPE 0, 1 and 2 to the phone, WeChat and QQ labels; any other
     * value leaves the label empty, so the prompt names no login type.
     */
    private void logoutState() {
        String loginTypeText = "";
        if (Constants.USER_LOGIN_TYPE == 0) {
            loginTypeText = "手机号";
        } else if (Constants.USER_LOGIN_TYPE == 1) {
            loginTypeText = "微信";
        } else if (Constants.USER_LOGIN_TYPE == 2) {
            loginTypeText = "QQ";
        }

        new CustomCancelDialog(getActivity(), "bold", "退出" + loginTypeText + "登录？", "", new CustomCancelDialog.Listener() {
            @Override
            public void callBack() {
                // Clears the stored login with type -1 and empty strings, then resets the header.
                LoginState.setLoginState(getActivity(), false, -1, "", "", "");
                setNoLoginType();
            }
        }).show();
    }

    /**
     * Restores the logged-out header; onResume also calls this whenever Constants.USER_LOGIN is
     * false.
     */
    private void setNoLoginType() {
        iv_login.setImageDrawable(getResources().getDrawable(R.mipmap.ic_login));
        tv_nikename.setText("未登录");
        ll_balance.setVisibility(View.GONE);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns no presenter; the page calls its helpers and SDKs directly.
        return null;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fm_setting;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Constants.USER_LOGIN) {
            // The header is refilled only while the nickname still shows the placeholder text, so
            // a name already set by setLoginUserInfo is kept. For example, after a login made on
            // another screen, returning here loads Constants.figureurl and Constants.username. A
            // null username leaves the placeholder in place.
            if ("未登录".equals(tv_nikename.getText().toString().trim())) {
                GlideLoadUtils.loadResource(getActivity(), Constants.figureurl, R.mipmap.ic_login, iv_login);
                if (Constants.username != null)
                    tv_nikename.setText(Constants.username);
            }
            ll_balance.setVisibility(View.VISIBLE);
        } else {
            setNoLoginType();
        }
    }
}
