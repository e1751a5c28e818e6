/*
 * Feedback screen. initView binds the back and submit views to onClick, and submit sends the
 * trimmed text of et_content through Internet.feedback. On success a thanks toast is shown and the
 * activity finishes on the main thread. On failure the reply message is toasted and the screen
 * stays open for another try.
 */
package com.velvotor.cn.main.mine.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.velvotor.cn.R;
import com.velvotor.cn.app.utils.Internet;
import com.velvotor.cn.base.BaseActivity;
import com.velvotor.cn.utils.ToastUtil;

/**
 * 意见反馈: the text goes to the server as it is typed; the server refuses an empty one with its
 * message.
 */
public class Activity_PbFeedback extends BaseActivity {

    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowTitleBar(false);
        // keyboardEnable(true) makes ImmersionBar adjust the layout for the soft keyboard, so the
        // feedback box and the submit button stay reachable while typing.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_pb_feedback_layout;
    }

    @Override
    protected void initView() {
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this::onClick);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("意见反馈");
        et_content = findViewById(R.id.et_content);
        findViewById(R.id.tv_submit).setOnClickListener(this::onClick);
    }

    @Override
    protected void initData() {
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit://提交
                // trim drops leading and trailing whitespace, so text made only of spaces is sent
                // as an empty string, and "  ok " is sent as "ok".
                new Internet().feedback(et_content.getText().toString().trim(), new Internet.Listener() {
                    @Override
                    public void Success(String data, String msg) {
                        // ToastUtil handles any thread itself, whereas finish() is wrapped in
                        // runOnUiThread to reach the main thread.
                        ToastUtil.showShort(Activity_PbFeedback.this, "提交成功,感谢您的反馈");
                        runOnUiThread(() -> finish());
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtil.showShort(Activity_PbFeedback.this, msg);
                    }
                });
                break;
        }
    }
}
