/*
 * Confirmation dialog that shows a given message. onCreate inflates layout_dialog_sign_in and puts
 * the content text into tv_content. Confirm dismisses the dialog and then calls the listener
 * passed to the constructor. Cancel and touches outside dismiss without calling it, so callBack
 * runs only on confirm.
 */
package com.velvotor.cn.main.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvotor.cn.R;

//提示弹框 确定后回调
public class SignInDialog extends Dialog {

    private final Context mContext;
    private final String s_content;
    /**
     * Set once in the constructor and called directly on confirm, so callers must pass a non-null
     * listener.
     */
    private final Listener listener;

    public SignInDialog(@NonNull Context context, String content, Listener listener) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.s_content = content;
        this.listener = listener;
    }

    public interface Listener {
        void callBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_sign_in, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);

        TextView tv_content = contentView.findViewById(R.id.tv_content);
        // The content is taken in the constructor and applied here, when the dialog is first
        // created.
        tv_content.setText(s_content);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.callBack();
            }
        });
    }
}
