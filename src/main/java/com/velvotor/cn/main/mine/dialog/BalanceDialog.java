/*
 * Payment-method dialog. onCreate inflates layout_dialog_balance. Tapping the Alipay row dismisses
 * the dialog and reports type 1 to the OnMenuActionListener; the cancel row or a touch outside
 * only dismisses. setOnMenuActionListener must be called before the Alipay row is tapped, because
 * onSelected is invoked on the stored listener directly.
 */
package com.velvotor.cn.main.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.velvotor.cn.R;

//充值方式弹框
public class BalanceDialog extends Dialog {

    private final Context mContext;
    private OnMenuActionListener listener;

    public BalanceDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
    }

    /**
     * type 1 = 支付宝
     */
    public interface OnMenuActionListener {
        void onSelected(int type);
    }

    public void setOnMenuActionListener(OnMenuActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_balance, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);

        contentView.findViewById(R.id.ll_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss runs before the callback, so the dialog is already closed when
                // onSelected opens whatever follows.
                dismiss();
                listener.onSelected(1);
            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
