/*
 * Drives the settings screen, where every tappable row opens another screen, a dialog or a system
 * page through one shared click handler. initView binds the rows and hides the sign-out controls
 * for guests. initData then starts three asynchronous requests whose callbacks post back to the UI
 * thread and fill in the support phone, the share link and the new-version label. The click
 * handler reads those fields later, so what it shows depends on whether the responses have
 * arrived. Signing out and deleting the account both end by finishing this screen, and signing out
 * also reports RESULT_OK to the caller.
 */
package com.velvotor.cn.main.mine.setting.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.model.DJXUser;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.liulishuo.filedownloader.FileDownloader;
import com.velvotor.cn.R;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.app.utils.Internet;
import com.velvotor.cn.base.BaseActivity;
import com.velvotor.cn.main.activity.Activity_About;
import com.velvotor.cn.main.activity.Activity_WebView;
import com.velvotor.cn.main.custom.AuthDialog;
import com.velvotor.cn.main.login.LoginState;
import com.velvotor.cn.main.mine.TwActivity;
import com.velvotor.cn.main.mine.bean.ServiceBean;
import com.velvotor.cn.main.mine.bean.UrlShareBean;
import com.velvotor.cn.main.mine.setting.dialog.RelationServiceDialog;
import com.velvotor.cn.main.mine.setting.dialog.ShareDialog;
import com.velvotor.cn.main.view.CustomCancelDialog;
import com.velvotor.cn.utils.AppUtil;
import com.velvotor.cn.utils.ToastUtil;
import com.velvotor.cn.utils.update.AppUpdateNewBean;
import com.velvotor.cn.utils.update.Update_Config;

import java.io.File;

public class Activity_Setting_More2 extends BaseActivity {
    /**
     * Row containers that initView binds to layout ids. Several have descriptive ids, such as
     * ll_clear_cache for ll_01 and ll_logout for ll_05.
     */
    private LinearLayout ll_01,ll_02,ll_03,ll_04,ll_05,ll_06,ll_07,ll_08;
    private LinearLayout ll_09;
    ImageView ivBack;
    TextView tvTitle;

    private TextView tv_length;
    private TextView tv_new_version;

    private String share_url;//分享链接
    /**
     * Phone number handed to the support dialog. It is replaced by the server value once
     * service_phone succeeds; until then, or if parsing fails, the dialog shows this initial
     * value.
     */
    private String servePhone = "133****8888";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar flag and the status-bar styling (transparent bar, dark icons) are set
        // before super.onCreate runs.
        setShowTitleBar(false);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        super.onCreate(savedInstanceState);
    }
    @Override
    protected int initLayout() {
        return R.layout.activity_setting_more_layout2;
    }
    /**
     * Looks up every row and routes all clicks to onClick, which switches on the view id.
     */
    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this::onClick);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("设置");
        ll_01 = findViewById(R.id.ll_clear_cache);
        ll_01.setOnClickListener(this::onClick);
        ll_02 = findViewById(R.id.ll_02);
        ll_02.setOnClickListener(this::onClick);
        ll_03 = findViewById(R.id.ll_version_update);
        ll_03.setOnClickListener(this::onClick);
        ll_04 = findViewById(R.id.ll_04);
        ll_04.setOnClickListener(this::onClick);
        ll_05 = findViewById(R.id.ll_logout);
        ll_05.setOnClickListener(this::onClick);
        ll_06 = findViewById(R.id.ll_06);
        ll_06.setOnClickListener(this::onClick);
        ll_07 = findViewById(R.id.ll_07);
        ll_07.setOnClickListener(this::onClick);
        ll_08 = findViewById(R.id.ll_user_agreement);
        ll_08.setOnClickListener(this::onClick);
        ll_09 = findViewById(R.id.ll_privacy_policy);
        ll_09.setOnClickListener(this::onClick);
        findViewById(R.id.ll_about).setOnClickListener(this::onClick);
        findViewById(R.id.ll_yszc).setOnClickListener(this::onClick);
        findViewById(R.id.ll_yssq).setOnClickListener(this::onClick);
        findViewById(R.id.ll_ch).setOnClickListener(this::onClick);

        tv_length = findViewById(R.id.tv_length);
        tv_new_version = findViewById(R.id.tv_new_version);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this::onClick);
        // Guests never see the sign-out button. The account-deletion row is hidden the same way in
        // initData.
        if (!LoginState.getLoginState()) {
            tv_cancel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

        // Each callback posts its work with runOnUiThread, so the fields that onClick reads are
        // written on the UI thread. A failed request leaves the field untouched.
        new Internet().service_phone(new Internet.Listener() {
            @Override
            public void Success(final String data, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Expects a ServiceBean JSON body. A missing data object makes
                            // getData() throw, which is caught below, so servePhone keeps its
                            // previous value.
                            ServiceBean phone = new Gson().fromJson(data, ServiceBean.class);
                            servePhone = phone.getData().getServePhone();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void fail(int type, String msg) {

            }
        });

        // Fetches the link used by the share dialog. Until this succeeds, share_url stays null and
        // both share options pass null along.
        new Internet().showQrCodeImg(new Internet.Listener() {
            @Override
            public void Success(final String data, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UrlShareBean share = new Gson().fromJson(data, UrlShareBean.class);
                            share_url = share.getData();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void fail(int type, String msg) {

            }
        });

        // The account-deletion row only applies to a signed-in user.
        if (!LoginState.getLoginState()){
            ll_05.setVisibility(View.GONE);
        }
        // The cache size is measured on the UI thread when the screen opens. Clearing the cache
        // later resets this label directly instead of measuring again.
        tv_length.setText(AppUtil.formatFileSize(AppUtil.getCacheSize(this)));
        // Quiet check: state 1 only updates the version label, unless a newer forced release is
        // pending.
        versionUpdate(1);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_02:
                startActivity(new Intent(this, Activity_PbFeedback.class));
                break;
            case R.id.ll_06://分享给朋友
                ShareDialog shareDialog = new ShareDialog(this);
                shareDialog.setOnMenuActionListener(new ShareDialog.OnMenuActionListener() {
                    @Override
                    public void onSelected(int position) {
                        // Position 0 opens the system share sheet with the link as plain text.
                        // Position 1 hands the link to Activity_CustomerFriends under the extra
                        // key share_url. Any other position does nothing.
                        switch (position) {
                            case 0:
                                Intent share_bt = new Intent();
                                share_bt.setAction(Intent.ACTION_SEND);
                                share_bt.putExtra(Intent.EXTRA_TEXT,share_url);
                                share_bt.setType("text/plain");
                                startActivity(share_bt);
                                break;
                            case 1:
                                Intent intent = new Intent(Activity_Setting_More2.this, Activity_CustomerFriends.class);
                                intent.putExtra("share_url",share_url);
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                });
                shareDialog.show();
                break;
            case R.id.ll_07://联系客服
                new RelationServiceDialog(this, servePhone).show();
                break;
            case R.id.ll_clear_cache:
                // Clears the downloader's task records, deletes every file under the app root
                // path, then clears the application cache. The label is then set to 0 KB rather
                // than measured again.
                FileDownloader.getImpl().clearAllTaskData();
                AppUtils.delAllFile(new File(AppUtils.getAppRootPath(this)));
                ToastUtil.showShort(this, "缓存清理成功");
                AppUtil.clearApplicationCache(this);
                tv_length.setText("0 KB");
                break;
            case R.id.ll_logout://注销账号
                // Request code 1001 is matched in onActivityResult, where RESULT_OK from the
                // deletion screen closes this screen too.
                startActivityForResult(new Intent(this, ActivityUserLogout.class), 1001);
                break;
            case R.id.tv_cancel:
                cancel();
                break;
            case R.id.ll_user_agreement:
                startActivity(new Intent(this, TwActivity.class));
                break;
            case R.id.ll_privacy_policy:
            // Both privacy rows open the same in-app web page, with the type extra set to assets
            // and a fixed title.
            case R.id.ll_yszc:
                Intent privacyIntent = new Intent(this, Activity_WebView.class);
                privacyIntent.putExtra("type","assets");
                privacyIntent.putExtra("title","隐私政策");
                startActivity(privacyIntent);
                break;
            case R.id.ll_yssq:
                // After the AuthDialog callback, opens the system app-details settings page for
                // this package, addressed by a package: URI built from getPackageName.
                new AuthDialog(this, "privacy", new AuthDialog.Listener() {
                    @Override
                    public void callBack() {
                        Intent mIntent = new Intent();
                        mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        mIntent.setData(uri);
                        startActivity(mIntent);
                    }
                }).show();
                break;
            case R.id.ll_about:
                startActivity(new Intent(this, Activity_About.class));
                break;
            case R.id.ll_version_update:
                versionUpdate(0);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before signing out and names the login method in the prompt.
     * Constants.USER_LOGIN_TYPE values 0, 1 and 2 map to phone, WeChat and QQ. Any other value
     * leaves the label empty, so the prompt reads 退出登录？.
     */
    private void cancel(){
        String loginType = "";
        if (Constants.USER_LOGIN_TYPE == 0){
            loginType = "手机号";
        }else if (Constants.USER_LOGIN_TYPE == 1){
            loginType = "微信";
        }else if (Constants.USER_LOGIN_TYPE == 2){
            loginType = "QQ";
        }
        CustomCancelDialog dialog = new CustomCancelDialog(this, "bold", "退出"+loginType+"登录？", "", new CustomCancelDialog.Listener() {
            @Override
            public void callBack() {
                // Logout goes through the DJX SDK only when the SDK started successfully.
                // Otherwise confirming does nothing and the screen stays open.
                if(DJXSdk.isStartSuccess()) {
                    DJXSdk.service().logout(new IDJXService.IDJXCallback<DJXUser>() {
                        @Override
                        public void onSuccess(DJXUser data, DJXOthers extra) {
                            ToastUtil.showShort(Activity_Setting_More2.this, "退出成功");

                            Intent intent = new Intent();
                            // RESULT_OK tells the caller the user signed out before this screen
                            // closes. On error, the failure toast shows and the screen stays open.
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onError(DJXError error) {
                            ToastUtil.showShort(Activity_Setting_More2.this, "退出失败");
                        }

                    });
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from ActivityUserLogout under request code 1001 closes this
        // screen. Any other result leaves it open.
        if (requestCode == 1001 && resultCode == RESULT_OK){
            finish();
        }
    }

    /**
     * Fetches the latest version. state 1 is the quiet check run from initData and only sets the
     * "new version" label (a newer forced release shows the update dialog); any other value is the
     * user-tapped check and shows the update dialog or a toast instead.
     */
    private void versionUpdate(int state){
        new Internet().getVersion(new Internet.Listener() {
            @Override
            public void Success(final String data, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AppUpdateNewBean bean = new Gson().fromJson(data, AppUpdateNewBean.class);
                            // Only the first entry of the server list is considered. An empty or
                            // missing list ends the check with no message in either mode.
                            if (bean.getData() != null && bean.getData().size() > 0){
                                AppUpdateNewBean.DataBean dataBean = bean.getData().get(0);
                                String url = dataBean.getUrl();
                                String versionString = dataBean.getVersion();
                                int status = dataBean.getState();
                                String text = dataBean.getText();
                                // The server version must match regexIsDouble, and then both
                                // versions are compared as doubles. Server 1.5 against installed
                                // 1.4 gives newer true. Server 1.10 against installed 1.9 gives
                                // false, because 1.10 parses as 1.1. An installed code that fails
                                // to parse throws, and the exception is caught below.
                                boolean newer = AppUtil.regexIsDouble(versionString) && Double.parseDouble(versionString) > Double.parseDouble(AppUtil.getAppVersionCode(Activity_Setting_More2.this));
                                // A forced release (non-zero status) is offered at once, but
                                // only when it is newer than the installed app.
                                if (status == 0 || !newer){
                                    if (newer){
                                        if (state == 1){
                                            tv_new_version.setText("有新版本");
                                        }else{
                                            // getAppVersionCode returns a String, so +1
                                            // concatenates: "1.4" becomes "1.41". The message
                                            // joins v, the server version and the release text,
                                            // for example v1.5 followed by the notes.
                                            showUpdateDialog((AppUtil.getAppVersionCode(Activity_Setting_More2.this)+1), url, "v"+versionString + " " + text, status+"");
                                        }
                                    }else{
                                        if (state == 1){
                                            tv_new_version.setText("");
                                        }else{
                                            ToastUtil.showShort("已经是最新版本");
                                        }
                                    }
                                }else{
                                    // Reached only for a newer release with a non-zero status, in
                                    // either mode. So even the quiet check made on opening the
                                    // screen shows the dialog here.
                                    showUpdateDialog((AppUtil.getAppVersionCode(Activity_Setting_More2.this)+1), url, "v"+versionString + " " + text, status+"");
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void fail(int type, String msg) {
                // A failure is toasted in both modes, so the quiet check also shows the server
                // message when the request fails.
                ToastUtil.showShort(Activity_Setting_More2.this, msg);
            }
        });
    }

    /**
     * Packs the values into the unforced update payload and passes it to Update_Config.update. The
     * status arrives already converted to its decimal string, so 0 becomes "0".
     */
    private void showUpdateDialog(String versionCode, String url , String text, String status){
        Update_Config.update(Update_Config.jsonDataUnForce(versionCode, url, text, status));
    }

}
