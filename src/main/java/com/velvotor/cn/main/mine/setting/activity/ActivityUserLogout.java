/*
 * Lets a signed-in user delete their account. The back icon closes the screen, a link opens the
 * deletion agreement in Activity_WebView, and a check icon toggles the agree flag. logout() needs
 * that flag before it shows a confirmation dialog, and confirming sends the deletion request. On
 * success the stored login state is cleared and the screen finishes with RESULT_OK; on failure it
 * shows the server message and finishes without setting a result.
 */
package com.velvotor.cn.main.mine.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.velvotor.cn.R;
import com.velvotor.cn.app.utils.Internet;
import com.velvotor.cn.base.BaseActivity;
import com.velvotor.cn.main.activity.Activity_WebView;
import com.velvotor.cn.main.login.LoginState;
import com.velvotor.cn.main.view.CustomCancelDialog;
import com.velvotor.cn.utils.ToastUtil;

public class ActivityUserLogout extends BaseActivity {

    ImageView ivBack;
    TextView tvTitle;
    TextView tv_confirm;
    private ImageView iv_agree;
    private TextView tv_logout_per;
    /**
     * Consent flag, false on each new instance; only an iv_agree tap changes it, and logout()
     * stops at a toast while it is false.
     */
    boolean agree = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowTitleBar(false);
        // ImmersionBar makes the status bar transparent with dark icons, matching the layout whose
        // own title bar replaces the hidden base one.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        // All four clickable views share the one onClick switch, which picks the action by view
        // id.
        ivBack.setOnClickListener(this::onClick);
        tvTitle = findViewById(R.id.tv_title);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this::onClick);
        iv_agree = findViewById(R.id.iv_agree);
        iv_agree.setOnClickListener(this::onClick);
        tv_logout_per = findViewById(R.id.tv_logout_per);
        tv_logout_per.setOnClickListener(this::onClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void initData() {
        tvTitle.setText("用户注销");
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_user_logout_layout;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Toggles consent and swaps the icon to match: from false, the first tap gives true
            // with the tick image, and a second tap returns to false with the hollow circle.
            case R.id.iv_agree:
                if (agree) {
                    agree = false;
                    iv_agree.setImageDrawable(getDrawable(R.mipmap.image_circle_hollow));
                } else {
                    agree = true;
                    iv_agree.setImageDrawable(getDrawable(R.mipmap.ic_logout_ok));
                }
                break;
            case R.id.tv_logout_per:
                Intent intent = new Intent(this, Activity_WebView.class);
                // The "type" and "title" extras tell Activity_WebView which page to load and what
                // heading to show, here the account deletion agreement.
                intent.putExtra("type", "logout");
                intent.putExtra("title", "用户注销协议");
                startActivity(intent);
                break;
            case R.id.tv_confirm:
                logout();
                break;
        }
    }

    private void logout() {
        if (!agree) {
            ToastUtil.showShort("请先阅读并同意本政策");
        } else {
            // The request is sent only from the dialog's callBack, so leaving the dialog without
            // confirming keeps the account as it is.
            new CustomCancelDialog(this, "bold", "注销后无法恢复,请谨慎操作", "", new CustomCancelDialog.Listener() {
                @Override
                public void callBack() {
                    new Internet().user_logout("1", new Internet.Listener() {
                        @Override
                        public void Success(String data, String user_id) {
                            ToastUtil.showShort(ActivityUserLogout.this, "注销成功");
                            // 退出登录
                            LoginState.setLoginState(ActivityUserLogout.this, false,
                                    -1, "", "", "");
                            // An empty Intent with RESULT_OK lets a caller that started this
                            // screen for a result learn that the account is gone and the session
                            // was cleared.
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void fail(int code, String msg) {
                            ToastUtil.showShort(ActivityUserLogout.this, msg);
                            // Finishes on failure too, but without setResult, so a caller waiting
                            // for a result receives RESULT_CANCELED.
                            finish();
                        }
                    });
                }
            }).show();
        }
    }
}
