/*
 * Drives the account tab of the main screen: a header with avatar, nickname, gold and surplus, a
 * VIP expiry label, a horizontal watch-history list from the DJX SDK, and click routing to the
 * wallet, feedback, sharing, VIP and settings screens. initData binds every view first, and the
 * later refresh paths use those views. Refreshes come in through setUserVisibleHint and onResume,
 * both of which end in setOnResume, which fans out to initRv and initVip. Each of these guards
 * itself with a boolean flag that a delayed Handler task resets. Login state, user info and the
 * selected drama or history list pass to other screens through static Constants fields rather than
 * through Intent extras.
 */
package com.velvotor.cn.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.velvotor.cn.base.BaseFragment;
import com.velvotor.cn.csj_dj.activity.Activity_CorrlationDetail;
import com.velvotor.cn.csj_dj.activity.DramaActivity;
import com.velvotor.cn.csj_dj.activity.SearchDramaDetailActivity;
import com.velvotor.cn.csj_dj.adapter.DramaHistoryAdapter2;
import com.velvotor.cn.csj_dj.utils.SpUtilAddSeconds;
import com.velvotor.cn.main.Activity_Splash;
import com.velvotor.cn.main.activity.Activity_WebView;
import com.velvotor.cn.main.custom.AuthDialog;
import com.velvotor.cn.main.login.LoginDialog;
import com.velvotor.cn.main.login.LoginState;
import com.velvotor.cn.main.login.qq.LoginQQBean;
import com.velvotor.cn.main.login.qq.activity.Activity_Login;
import com.velvotor.cn.main.mine.bean.ServiceBean;
import com.velvotor.cn.main.mine.bean.UrlShareBean;
import com.velvotor.cn.main.mine.setting.activity.Activity_AliPay_Withdraw;
import com.velvotor.cn.main.mine.setting.activity.Activity_Balance;
import com.velvotor.cn.main.mine.setting.activity.Activity_CustomerFriends;
import com.velvotor.cn.main.mine.setting.activity.Activity_PbFeedback;
import com.velvotor.cn.main.mine.setting.activity.Activity_Setting_More2;
import com.velvotor.cn.main.mine.setting.activity.Activity_Vip;
import com.velvotor.cn.main.mine.setting.dialog.RelationServiceDialog;
import com.velvotor.cn.main.mine.setting.dialog.ShareDialog;
import com.velvotor.cn.main.view.CustomCancelDialog;
import com.velvotor.cn.utils.AppUtil;
import com.velvotor.cn.utils.GlideLoadUtils;
import com.velvotor.cn.utils.LogK;
import com.velvotor.cn.utils.RecyclerViewHelper;
import com.velvotor.cn.utils.SpManager;
import com.velvotor.cn.utils.ToastUtil;
import com.velvotor.cn.utils.update.AppUpdateNewBean;
import com.velvotor.cn.utils.update.Update_Config;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds per-screen UI state only; login, VIP and user data live in static Constants fields and
 * LoginState, so other screens can change what this fragment shows between refreshes.
 */
public class Fm_Page_Setting2 extends BaseFragment {
    /**
     * Replaced by the service response in initServicePhone when it parses; otherwise this initial
     * value is what the contact dialog receives.
     */
    private String servePhone = "133****8888";
    /*分享地址*/
    private String share_url = "";
    private EditText et_input;
    private FrameLayout fl_content;
    /**
     * Set when the login dialog opens and cleared when an option is picked, so taps on the avatar
     * or nickname cannot stack a second login dialog.
     */
    boolean dialogShow = false;
    private ImageView iv_login;
    private TextView tv_nikename, tv_vip_day, tv_vip_renew;
    private LinearLayout ll_balance;
    /**
     * Registered in a field initializer so the launcher exists before the fragment reaches
     * STARTED, which registerForActivityResult requires; registering later from a click handler
     * would throw.
     */
    private final ActivityResultLauncher<Intent> settingMoreLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // RESULT_OK from the more-settings screen is treated as a logout: the
                    // persisted login state is wiped with type -1 and empty strings, then the
                    // header is reset to the logged-out look.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        LogK.e("resultCode=" + result.getResultCode());
                        LoginState.setLoginState(getActivity(), false, -1, "", "", "");
                        setNoLoginType();
                    }
                }
            });
    private ImageView iv_arrow;
    /**
     * Last list shown in the history row; initDramaData compares each new response against it to
     * decide whether the adapter needs new data.
     */
    private List<? extends DJXDrama> historyDramas;
    private RecyclerView recycler_view;
    private TextView tv_no_data;
    private DramaHistoryAdapter2 mAdapter;
    private TextView tv_gold, tv_surplus;

    @Override
    public int getLayoutResId() {
        return R.layout.fm_setting2;
    }

    /**
     * Must run before any refresh path, because setOnResume, initVip and initRv all touch the
     * views found here; it also starts the contact-number request early so the contact dialog can
     * use the fetched number.
     */
    @Override
    public void initData(View view) {
        tv_no_data = view.findViewById(R.id.tv_no_data);
        iv_arrow = view.findViewById(R.id.iv_arrow);
        iv_arrow.setOnClickListener(this::onClick);
        iv_login = view.findViewById(R.id.iv_login);
        iv_login.setOnClickListener(this::onClick);
        tv_nikename = view.findViewById(R.id.tv_nikename);
        tv_nikename.setOnClickListener(this::onClick);
        tv_vip_day = view.findViewById(R.id.tv_vip_day);
        tv_vip_renew = view.findViewById(R.id.tv_vip_renew);
        tv_vip_renew.setOnClickListener(this::onClick);
        LinearLayout ll_clear_cache = view.findViewById(R.id.ll_clear_cache);
        ll_clear_cache.setOnClickListener(this::onClick);
        LinearLayout ll_02 = view.findViewById(R.id.ll_02);
        ll_02.setOnClickListener(this::onClick);
        LinearLayout ll_version_update = view.findViewById(R.id.ll_version_update);
        ll_version_update.setOnClickListener(this::onClick);

        ImageView iv_setting_more = view.findViewById(R.id.iv_setting_more);
        iv_setting_more.setOnClickListener(this::onClick);

        ImageView iv_wallet = view.findViewById(R.id.iv_wallet);
        iv_wallet.setOnClickListener(this::onClick);

        LinearLayout ll_wallet01 = view.findViewById(R.id.ll_wallet01);
        ll_wallet01.setOnClickListener(this::onClick);

        tv_gold = view.findViewById(R.id.tv_gold);
        tv_surplus = view.findViewById(R.id.tv_surplus);

        recycler_view = view.findViewById(R.id.recycler_view);
        // The adapter is created once here, and initDramaData replaces its data on later
        // refreshes, so the RecyclerView never gets a new adapter.
        mAdapter = new DramaHistoryAdapter2(R.layout.item_drama_history_layout2);
        recycler_view.setAdapter(mAdapter);
        RecyclerViewHelper.initRecyclerViewH(
                getActivity(), recycler_view, mAdapter);
        initServicePhone();
    }

    /**
     * Fills share_url from the server; on a failed request or a parse error the field stays empty,
     * and setOnResume tries again on a later pass while it is still empty.
     */
    private void getQrCode() {
        new Internet().showQrCodeImg(new Internet.Listener() {
            @Override
            public void Success(String data, String url) {
                try {
                    // Any Gson or null-access error is caught and only printed, so a malformed
                    // body leaves share_url unchanged instead of crashing the callback.
                    UrlShareBean bean = new Gson().fromJson(data, UrlShareBean.class);
                    share_url = bean.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(int code, String message) {
            }
        });
    }

    private void initServicePhone() {
        new Internet().service_phone(new Internet.Listener() {
            @Override
            public void Success(String data, String url) {
                try {
                    ServiceBean bean = new Gson().fromJson(data, ServiceBean.class);
                    // A null data object inside the response throws here, is caught below, and
                    // leaves servePhone at its previous value.
                    servePhone = bean.getData().getServePhone();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(int code, String message) {
            }
        });
    }

    /**
     * Single handler shared by every clickable view bound in initData; it switches on the view id
     * and mostly just starts another activity.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_wallet:
                startActivity(new Intent(getActivity(), Activity_AliPay_Withdraw.class));
                break;
            case R.id.iv_login://头像
                // The avatar and the nickname both open the login dialog only when no dialog is
                // already showing and Constants.USER_LOGIN is false; for a logged-in user the tap
                // does nothing.
                if (!dialogShow) {
                    if (!Constants.USER_LOGIN) {
                        loginDialog();
                    }
                }
                break;
            case R.id.tv_nikename://昵称
                if (!dialogShow) {
                    if (!Constants.USER_LOGIN) {
                        loginDialog();
                    }
                }
                break;
            case R.id.iv_arrow://全部
                Intent intent = new Intent(getActivity(), Activity_CorrlationDetail.class);
                intent.putExtra("type", 1);
                // The full history list goes through a static field, not through the Intent, so
                // the detail screen reads whatever list this fragment last received from the SDK.
                Constants.djxDramas = historyDramas;
                startActivity(intent);
                break;
            case R.id.ll_version_update://分享好友
                ShareDialog dialog = new ShareDialog(getActivity());
                dialog.setOnMenuActionListener(new ShareDialog.OnMenuActionListener() {
                    @Override
                    public void onSelected(int position) {
                        // Position 0 opens the system share sheet with the link as plain text, and
                        // position 1 opens the in-app invite screen with the same link; if
                        // getQrCode has not yet succeeded, both receive an empty string.
                        switch (position) {
                            case 0:
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, share_url);
                                shareIntent.setType("text/plain");
                                startActivity(shareIntent);
                                break;
                            case 1:
                                Intent intent = new Intent(getActivity(), Activity_CustomerFriends.class);
                                intent.putExtra("share_url", share_url);
                                startActivity(intent);
                                break;
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.ll_02://我的反馈
                startActivity(new Intent(getActivity(), Activity_PbFeedback.class));
                break;
            case R.id.ll_04:
                Intent intent04 = new Intent(getActivity(), Activity_WebView.class);
                intent04.putExtra("type", "assets");
                intent04.putExtra("title", "隐私政策");
                startActivity(intent04);
                break;
            case R.id.ll_wallet01:
            case R.id.ll_balance://余额
                startActivity(new Intent(getActivity(), Activity_Balance.class));
                break;
            case R.id.ll_clear_cache:
                new RelationServiceDialog(getActivity(), servePhone).show();
                break;
            case R.id.ll_gold:
                startActivity(new Intent(getActivity(), DramaActivity.class));
                break;
            case R.id.ll_logout:
                // Confirming this dialog opens the system app-details settings page for this
                // package, built from a package: URI.
                new AuthDialog(getActivity(), "privacy", new AuthDialog.Listener() {
                    @Override
                    public void callBack() {
                        Intent localIntent = new Intent();
                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        //可以打开指定应用的窗口
                        localIntent.setData(uri);
                        //跳转
                        startActivity(localIntent);
                    }
                }).show();
                break;
            case R.id.ll_06:
                recallAuthorization();
                break;
            case R.id.tv_vip_renew:
                startActivity(new Intent(getActivity(), Activity_Vip.class));
                break;
            case R.id.iv_setting_more:
                Intent intentMore = new Intent(requireActivity(), Activity_Setting_More2.class);
                // Launched through the registered launcher so that the RESULT_OK callback at the
                // top of the class can reset the header after a logout on that screen.
                settingMoreLauncher.launch(intentMore);
                break;
        }
    }

    /**
     * Opens the login chooser. Position 0 starts the phone login activity with the position as its
     * type, 1 starts WeChat authorization and 2 starts QQ login; dialogShow is cleared in the
     * callback before the choice is handled.
     */
    private void loginDialog() {
        dialogShow = true;
        LoginDialog dialog = new LoginDialog(getActivity());
        dialog.setOnMenuActionListener(new LoginDialog.OnMenuActionListener() {
            @Override
            public void onSelected(int position) {
                dialogShow = false;
                switch (position) {
                    case 0:
                        Intent intent = new Intent(getActivity(), Activity_Login.class);
                        intent.putExtra("type", position);
                        startActivity(intent);
                        break;
                    case 2:
                        // The login call below uses this first instance; the permission flag is
                        // set after it, and a second createInstance follows with the same
                        // arguments.
                        Tencent tencent = Tencent.createInstance(Constants.QQ_APP_ID, getActivity(),
                                getActivity().getPackageName() + ".provider");
                        Tencent.setIsPermissionGranted(true);
                        Tencent.createInstance(Constants.QQ_APP_ID, getActivity(),
                                getActivity().getPackageName() + ".provider");
                        HashMap<String, Object> params = new HashMap<>();
                        // The landscape restore flag is passed only when the host activity is
                        // locked to sensor landscape.
                        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                            params.put(com.tencent.connect.common.Constants.KEY_RESTORE_LANDSCAPE, true);
                        }
                        // Requests the full scope with the QR-code login page and the download
                        // link both switched off, so the login runs through the installed QQ
                        // client flow.
                        params.put(com.tencent.connect.common.Constants.KEY_SCOPE, "all");
                        params.put(com.tencent.connect.common.Constants.KEY_QRCODE, false);
                        params.put(com.tencent.connect.common.Constants.KEY_ENABLE_SHOW_DOWNLOAD_URL, false);
                        tencent.login(getActivity(), loginListener, params);
                        break;
                    case 1:
                        regToWx();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * QQ login callback: BaseUiListener screens out null or empty responses before this doComplete
     * runs, and it then exchanges the QQ response with the server for the account data.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            LogK.w("SDKQQAgentPref AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
            // The local login state is marked as QQ (type 2) before the server call returns, so it
            // stays logged in even if toLoginQQ fails.
            LoginState.setLoginState(getActivity(), true, 2, "", "", "");
            new Internet().toLoginQQ(values, new Internet.Listener() {
                @Override
                public void Success(String data, String url) {
                    if(getActivity() != null) {
                        // The server callback may arrive off the main thread, and views are only
                        // touched inside runOnUiThread; the getActivity check skips the update
                        // when the fragment has already detached.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The QQ openid from the SDK response becomes the session id
                                    // stored by setLoginUserInfo, and the nickname and avatar come
                                    // from the server response rather than from QQ.
                                    String openId = values.getString("openid");
                                    LoginQQBean bean = new Gson().fromJson(data, LoginQQBean.class);
                                    String nickName = bean.getData().getNickname();
                                    String avatarUrl = bean.getData().getHead();
                                    String gold = "" + bean.getData().getGold();
                                    String surplus = "" + bean.getData().getSurplus();
                                    tv_gold.setText(gold);
                                    tv_surplus.setText(surplus);
                                    SpUtilAddSeconds.setDuration(bean.getData().getDuration());
                                    setLoginUserInfo(2, nickName, avatarUrl, openId);
                                    // Requested after the header is filled so the VIP data for the
                                    // newly logged-in account is fetched; initVip shows it on its
                                    // next pass.
                                    new Internet().uservip(getActivity());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

                @Override
                public void fail(int code, String url) {
                }
            });
        }
    };

    private IUiListener listener;

    /**
     * Forwards activity results to the Tencent SDK, which uses the request and result codes to
     * dispatch the QQ login outcome to the listener passed here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    /**
     * Shared base for QQ callbacks: onComplete checks the payload, shows the result toast and then
     * calls the doComplete hook, which subclasses override; the base version does nothing.
     */
    private class BaseUiListener extends DefaultUiListener {

        @Override
        public void onComplete(Object o) {
            if (o == null) {
                ToastUtil.showShort("登录失败");
                return;
            }
            // The SDK hands back an Object, and a non-null payload is cast to JSONObject; a JSON
            // object with no keys counts as a failed login, like null.
            JSONObject jsonResponse = (JSONObject) o;
            if (jsonResponse.length() == 0) {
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

    //微信授权登录
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI wxapi = WXAPIFactory.createWXAPI(getActivity(), Constants.WX_APP_ID, false);
        // 将应用的APP_ID 注册到微信
        wxapi.registerApp(Constants.WX_APP_ID);

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wxapi.sendReq(req);
    }

//重新授权
    private void recallAuthorization() {
        new AuthDialog(getActivity(), "authorizatio", new AuthDialog.Listener() {
            @Override
            public void callBack() {
                Constants.AD_Switch_Requested = false;//广告开关已请求
                SharedPreferences.Editor editor = SpManager.startWrite(getActivity(), Constants.SP_NAME);
                editor.putBoolean("no_first_open", false);
                // commit writes synchronously, unlike apply, so the flag is already on disk before
                // toSplash runs and before the process may be killed below.
                editor.commit();

                toSplash();
                // On the "oppo" channel the process is also killed right after the splash activity
                // is started, so the app restarts from a fresh process state.
                if (YcApp.getChannel().equals("oppo")) {
                    System.exit(0);
                }
            }
        }).show();
    }

    /**
     * Starts the splash screen and finishes the host activity, so back navigation cannot return to
     * this fragment.
     */
    private void toSplash() {
        Intent intent = new Intent(getActivity(), Activity_Splash.class);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * false means a setOnResume pass may run; a pass sets it true and a Handler resets it 300 ms
     * later.
     */
    private boolean requestUserInfo = false;

    /**
     * Called with true when this tab becomes visible. Trace: at 0 ms initRv and initVip run and
     * lock their flags, setOnResume locks requestUserInfo, and its own initRv and initVip calls
     * return early; an onResume at 100 ms finds requestUserInfo set and returns, and all three
     * flags are free again by 500 ms.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogK.e("isVisibleToUser12222=" + isVisibleToUser);
        // This relies on initRv and initVip having their own debounce flags. The calls here and
        // the ones inside setOnResume happen back to back, so the second pair is absorbed.
        if (isVisibleToUser) {
            initRv();
            initVip();
            setOnResume();
        }
        LogK.e("AdFeedUtils.pauseAd();333");
        // Feed ads are paused on every visibility change, whether the tab is being shown or
        // hidden.
        AdFeedUtils.pauseAd();
    }

    private LinearLayout ll01, ll02, ll03, ll04, ll05, ll06;

    @Override
    public void onResume() {
        super.onResume();
        LogK.e("super.onResume();12222");
        setOnResume();
    }

    /**
     * Main refresh pass: it checks for an app update, then fills the header from the Constants
     * cache when logged in or resets it when not, and finally refreshes the history row and the
     * VIP label.
     */
    private void setOnResume() {
        if (!requestUserInfo) {
            versionUpdate(0);
            requestUserInfo = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestUserInfo = false;
                }
            }, 300);
            if (Constants.USER_LOGIN) {
                if (TextUtils.isEmpty(share_url)) {
                    getQrCode();
                }
                // The cached avatar and username are written only while the nickname is blank or
                // still the "未登录" placeholder, so a name already set by the QQ flow is not
                // overwritten.
                if (TextUtils.isEmpty(tv_nikename.getText().toString().trim()) ||
                        "未登录".equals(tv_nikename.getText().toString().trim())) {
                    GlideLoadUtils.loadResource(getActivity(), Constants.figureurl,
                            R.mipmap.ic_login, iv_login);
                    if (Constants.username != null) {
                        tv_nikename.setText(Constants.username);
                    }
                }
                if (Constants.userInfoBean != null) {
                    tv_gold.setText("" + Constants.userInfoBean.getGold());
                    tv_surplus.setText("" + Constants.userInfoBean.getSurplus());
                    // When the cached gold count reaches 10000 or more (for example 10000 or
                    // 12500, but not 9999), an addcoins request goes out on every pass that is not
                    // debounced.
                    if (Constants.userInfoBean.getGold() >= 10000) {
                        new Internet().addcoins();
                    }
                }
            } else {
                setNoLoginType();
            }
            initRv();
            initVip();
        }
    }

    /**
     * Opposite polarity to requestUserInfo: true means initVip may run; a run sets it false for
     * 300 ms.
     */
    private boolean requestVip = true;

    private void initVip() {
        LogK.e("requestVip=" + requestVip);

        if (requestVip) {
            requestVip = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestVip = true;
                }
            }, 300);
            LogK.e("LoginState.getLoginState()=" + LoginState.getLoginState() +
                    " Constants.USER_ISVIP_DAY=" + Constants.USER_ISVIP_DAY);
            // While the VIP day value is still empty and the label still shows one of the
            // placeholder texts, another initVip is scheduled 350 ms later. This is longer than
            // the 300 ms lock, so the retry gets through, and it repeats only while LoginState
            // reports a login.
            if ((TextUtils.isEmpty(Constants.USER_ISVIP_DAY) || Constants.USER_ISVIP_DAY == null) &&
                    ("登录后查看".equals(tv_vip_day.getText().toString().trim()) ||
                            ("15天后过期".equals(tv_vip_day.getText().toString().trim()) ||
                                    "天后过期".equals(tv_vip_day.getText().toString().trim())))) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogK.e("initVip();");
                        if (LoginState.getLoginState()) {
                            initVip();
                        }
                    }
                }, 350);
            }
            if (!LoginState.getLoginState()) {
                tv_vip_day.setText("登录后查看");
                tv_vip_renew.setVisibility(View.GONE);
            } else {
                tv_vip_renew.setVisibility(View.VISIBLE);
                // The label is rewritten only when the stored day count differs from the label
                // text with the end text removed. For example, with day "20" and end text "天后过期",
                // the label "20天后过期" strips to "20" and stays, while "15天后过期" becomes "20天后过期".
                // replaceAll treats the end text as a regular expression.
                if (Constants.USER_ISVIP_NO_AD &&
                        !TextUtils.isEmpty(tv_vip_day.getText().toString().trim())) {
                    LogK.e("是会员" + Constants.USER_ISVIP_DAY);
                    if (!tv_vip_day.getText().toString().trim().
                            replaceAll(Constants.USER_ISVIP_DAY_ENDTEXT, "").
                            equals(Constants.USER_ISVIP_DAY)) {
                        tv_vip_day.setText(Constants.USER_ISVIP_DAY +
                                Constants.USER_ISVIP_DAY_ENDTEXT);
                    }
                } else {
                    // A non-VIP account and an empty label both end here, so a logged-in user
                    // whose label has not been filled yet also sees the expired text.
                    tv_vip_day.setText("会员已过期");
                }
            }
        }
    }

    private boolean request = true;

    /**
     * Refreshes the history row at most once per 500 ms; if the DJX SDK has not finished starting,
     * it shows a toast and leaves the row as it was.
     */
    private void initRv() {
        if (request) {
            request = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    request = true;
                }
            }, 500);
            if (DJXSdk.isStartSuccess()) {
                initDramaData();
                // Re-attaches the item click listener on each refresh; it replaces the previous
                // listener instead of adding another one.
                inClick();
            } else {
                Toast.makeText(getActivity(), "sdk还未初始化", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //获取观看记录
    private void initDramaData() {
        //start request
        DJXSdk.service().getDramaHistory(0, 0, new
                IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
                    @Override
                    public void onSuccess(List<? extends DJXDrama> djxDramas, DJXOthers others) {
                        LogK.e("request success, drama size = " + djxDramas.size());
                        for (int i = 0; i < djxDramas.size(); i++) {
                            LogK.e("drama search: " + djxDramas.get(i).toString());
                        }
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The list is rebuilt when either list is null or empty,
                                        // when the sizes differ, or when any position differs in
                                        // title, total or index. Two lists of the same size with
                                        // matching items at every position keep the current
                                        // adapter contents and scroll position.
                                        if (historyDramas != null && djxDramas != null &&
                                                historyDramas.size() > 0 && djxDramas.size() > 0) {
                                            if (historyDramas.size() == djxDramas.size()) {
                                                boolean changed = false;
                                                for (int i = 0; i < historyDramas.size(); i++) {
                                                    for (int j = 0; j < djxDramas.size(); j++) {
                                                        if (!historyDramas.get(i).title.equals(djxDramas.get(i).title) ||
                                                                historyDramas.get(i).total != djxDramas.get(i).total ||
                                                                historyDramas.get(i).index != djxDramas.get(i).index) {
                                                            changed = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                                if (changed) {
                                                    setRv();
                                                }
                                            } else {
                                                setRv();
                                            }
                                        } else {
                                            setRv();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Stores the new list as the comparison baseline and updates the
                                // view. The "all" arrow shows only for more than three items (4
                                // shows it, 3 hides it), and an empty or null list swaps the
                                // RecyclerView for the no-data text.
                                private void setRv() {
                                    historyDramas = djxDramas;
                                    if (djxDramas != null && djxDramas.size() > 3) {
                                        iv_arrow.setVisibility(View.VISIBLE);
                                    } else {
                                        iv_arrow.setVisibility(View.GONE);
                                    }
                                    if (djxDramas != null && djxDramas.size() > 0) {
                                        tv_no_data.setVisibility(View.GONE);
                                        recycler_view.setVisibility(View.VISIBLE);
                                        mAdapter.setNewData(djxDramas);
                                        // The history arrives as one complete response, so the
                                        // adapter is told right away that no further pages will
                                        // load.
                                        mAdapter.loadMoreEnd();
                                    } else {
                                        //无数据时显示
                                        tv_no_data.setVisibility(View.VISIBLE);
                                        recycler_view.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(DJXError e) {
                        // handle error
                        ToastUtil.showShort(getActivity(), "获取观看记录失败");
                    }
                });
    }

    private void inClick() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, which setRv last replaced, so
                // it matches what is on screen.
                DJXDrama djxDrama = mAdapter.getData().get(position);
                openDrama(djxDrama);
            }
        });
    }

    /**
     * The player screen reads the drama from the static Constants.outerDrama, not from the Intent;
     * the extras only configure its unlock ads, hidden controls and playback options.
     */
    private void openDrama(DJXDrama djxDrama) {
        LogK.e("djxDrama=" + djxDrama);
        Intent intent = new Intent(getActivity(), SearchDramaDetailActivity.class);
        Constants.outerDrama = djxDrama;
        intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_SPECIFIC);//入口ad
        intent.putExtra("key_drama_free_set", Constants.KEY_DRAMA_FREE_SET);

        intent.putExtra("key_drama_lock_set", Constants.KEY_DRAMA_LOCK_SET);
        intent.putExtra("key_drama_play_duration", 0);
        intent.putExtra("key_drama_enable_infinity", false);//连续播放

        intent.putExtra("key_drama_enable_continues_unlock", false);//连续解锁
        intent.putExtra("key_custom_report_page", false);//关闭页面上报挂件
        // Immersive in-stream ads are switched on or off from the VIP no-ad flag, and their config
        // string is passed along unchanged.
        intent.putExtra("key_drama_insert_draw_ad", Constants.USER_ISVIP_NO_AD);//沉浸式广告
        intent.putExtra("key_drama_insert_draw_ad_config", Constants.insertDrawAdConfigStr);//沉浸式广告配置
        intent.putExtra("key_drama_hide_like_button", false);//隐藏点赞
        intent.putExtra("key_drama_hide_favor_button", false);//隐藏追剧
        intent.putExtra("key_drama_hide_reward_dialog", true);
        intent.putExtra("key_drama_hide_back", false);//隐藏返回按钮
        intent.putExtra("key_drama_hide_top_info", false);//隐藏顶部剧集
        intent.putExtra("key_drama_hide_bottom_info", false);//隐藏底部剧集信息
        intent.putExtra("key_drama_hide_more", false);
        intent.putExtra("key_drama_hide_cellular_toast", true);//移动网络使用提示
        intent.putExtra("key_drama_insert_custom_view", false);//自定义挂件
        intent.putExtra("key_drama_script_top_margin", "-1");
        intent.putExtra("key_drama_icp_bottom_margin", "-1");
        intent.putExtra("key_drama_top_offset", "-1");
        intent.putExtra("key_drama_bottom_offset", "-1");

        // NEW_TASK lets the call work even when the fragment's context is not an activity in the
        // expected task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_drama_play_duration", 0);
        startActivity(intent);
    }


    /**
     * Also clears the cached VIP day string, so the next initVip pass sees it empty and treats the
     * label as not loaded yet.
     */
    private void setNoLoginType() {
        iv_login.setImageDrawable(getResources().getDrawable(R.mipmap.ic_login));
        tv_nikename.setText("未登录");
        Constants.USER_ISVIP_DAY = "";
        tv_vip_day.setText("登录后查看");
        tv_vip_renew.setVisibility(View.GONE);
    }

    /**
     * Persists the login through LoginState with the given type and session id, then shows the
     * avatar (falling back to the default icon) and the nickname.
     */
    private void setLoginUserInfo(int type, String nikeName, String headImgUrl, String sessionId) {
        LoginState.setLoginState(getActivity(), true, type, nikeName, headImgUrl, sessionId);
        GlideLoadUtils.loadResource(getActivity(), headImgUrl, R.mipmap.ic_login, iv_login);
        tv_nikename.setText(nikeName);
    }


    /**
     * Builds the confirmation text from the stored login type: 0 phone, 1 WeChat, 2 QQ, and any
     * other value an empty label. Confirming clears the login the same way a RESULT_OK from the
     * more-settings screen does.
     */
    private void logoutState() {
        String loginTypeText;
        if (Constants.USER_LOGIN_TYPE == 0) {
            loginTypeText = "手机号";
        } else if (Constants.USER_LOGIN_TYPE == 1) {
            loginTypeText = "微信";
        } else if (Constants.USER_LOGIN_TYPE == 2) {
            loginTypeText = "QQ";
        } else {
            loginTypeText = "";
        }
        new CustomCancelDialog(getActivity(), "bold", "退出" + loginTypeText + "登录？",
                "", new CustomCancelDialog.Listener() {
            @Override
            public void callBack() {
                LoginState.setLoginState(getActivity(), false, -1, "", "", "");
                setNoLoginType();
            }
        }).show();
    }

    //检查版本更新
    private void versionUpdate(int type) {
        // Only the first entry of the response data array is read; an empty array or a bad body
        // throws inside the try block and is caught, so no dialog appears.
        new Internet().getVersion(new Internet.Listener() {
            @Override
            public void Success(String data, String extra) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AppUpdateNewBean.DataBean bean = new Gson().fromJson(data, AppUpdateNewBean.class).getData().get(0);
                                // Both versions are compared as doubles after a numeric check on
                                // the server value. For example, a server "12" against an
                                // installed "11" prompts, while "11" against "11" does not.
                                if (bean != null && AppUtil.regexIsNumber(bean.getVersion())
                                        && Double.parseDouble(bean.getVersion()) >
                                        Double.parseDouble(AppUtil.getAppVersionCode(getActivity()))) {
                                    // A type of 1 only checks for an update without prompting.
                                    // setOnResume passes 0, so the prompt can appear on every pass
                                    // that is not debounced.
                                    if (type != 1) {
                                        showUpdateDialog(bean.getVersion(), bean.getUrl());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void fail(int code, String message) {
                // A failed version request shows the server or transport message as a toast, and
                // this can happen on every refresh pass.
                ToastUtil.showShort(getActivity(), message);
            }
        });
    }

    /**
     * Hands the version and download URL to the update module as a non-forced update config; the
     * module decides what the dialog looks like.
     */
    private void showUpdateDialog(String version, String url) {
        Update_Config.update(Update_Config.jsonDataUnForce(version, url, "0"));
    }
}
