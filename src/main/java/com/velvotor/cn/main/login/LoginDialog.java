/*
 * Login method picker. Each option dismisses the dialog and reports its index; a cancel reports
 * -1.
 */
package com.velvotor.cn.main.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.velvotor.cn.R;

//登录方式弹框
public class LoginDialog extends Dialog {

    private OnMenuActionListener listener;

    public LoginDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
    }

    /**
     * position: 0 手机号, 1 微信, 2 QQ, -1 closed without a choice
     */
    public interface OnMenuActionListener {
        void onSelected(int position);
    }

    /**
     * Must be set before showing: both select and the cancel listener call it without a null
     * check.
     */
    public void setOnMenuActionListener(OnMenuActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_login);
        findViewById(R.id.tv_login_phone).setOnClickListener(v -> select(0));
        findViewById(R.id.tv_login_wx).setOnClickListener(v -> select(1));
        findViewById(R.id.tv_login_qq).setOnClickListener(v -> select(2));
        // Makes a tap outside count as a cancel, which reports -1.
        setCanceledOnTouchOutside(true);
        setOnCancelListener(d -> listener.onSelected(-1));
    }

    private void select(int position) {
        // dismiss() does not run the cancel listener, so picking an option never also reports -1.
        dismiss();
        listener.onSelected(position);
    }
}
