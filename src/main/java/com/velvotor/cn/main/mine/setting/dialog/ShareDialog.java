/*
 * Share menu dialog. onCreate sets layout_dialog_share and routes the system-share and QR rows
 * through select, which dismisses the dialog and passes 0 or 1 to the listener. The cancel row and
 * outside touches only dismiss. setOnMenuActionListener has to be called before either share row
 * is tapped.
 */
package com.velvotor.cn.main.mine.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.velvotor.cn.R;

//分享弹框
public class ShareDialog extends Dialog {

    private OnMenuActionListener listener;

    public ShareDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
    }

    /**
     * position: 0 系统分享, 1 面对面扫码
     */
    public interface OnMenuActionListener {
        void onSelected(int position);
    }

    public void setOnMenuActionListener(OnMenuActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_share);
        findViewById(R.id.tv_share_system).setOnClickListener(v -> select(0));
        findViewById(R.id.tv_share_qr).setOnClickListener(v -> select(1));
        findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismiss());
        setCanceledOnTouchOutside(true);
    }

    /**
     * Both share rows use this method, so each one closes the dialog before its callback runs.
     */
    private void select(int position) {
        dismiss();
        listener.onSelected(position);
    }
}
