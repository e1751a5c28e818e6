/*
 * Confirmation dialog whose title and text depend on type. Cancel only dismisses; confirm
 * dismisses and then calls the listener, which does the actual work.
 */
package com.velvotor.cn.main.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvotor.cn.R;

/**
 * type "privacy": 前往系统设置管理权限; type "authorizatio": 撤回隐私政策授权. The listener runs on 确定.
 */
public class AuthDialog extends Dialog {

    private final String type;
    private final Listener listener;

    public AuthDialog(@NonNull Context context, String type, Listener listener) {
        super(context, R.style.CustomDialog);
        this.type = type;
        this.listener = listener;
    }

    public interface Listener {
        void callBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_auth);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        // Exact, case-sensitive match: "authorizatio" gets the revoke wording, while
        // "authorization", null or any other value gets the settings wording.
        if ("authorizatio".equals(type)) {
            tvTitle.setText("撤回授权");
            tvContent.setText("撤回后将停止使用您的个人信息，下次启动时需重新阅读并同意《用户协议》和《隐私政策》");
        } else {
            tvTitle.setText("隐私设置");
            tvContent.setText("将前往系统设置，在应用详情中管理本应用的权限");
        }
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            listener.callBack();
        });
    }
}
