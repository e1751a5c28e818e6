/*
 * Shows a contact-service dialog with one phone number and places a call when its phone row is
 * tapped. The number given to the two-argument constructor is shown in tv_phone during onCreate,
 * and the click handler later reads it back from that view. Each tap checks CALL_PHONE first. If
 * it is granted, the handler starts an ACTION_CALL intent. Otherwise it only asks for the
 * permission, so the user has to tap again after granting it.
 */
package com.velvotor.cn.main.mine.setting.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velvotor.cn.R;

//联系客服弹框
public class RelationServiceDialog extends Dialog {

    private final Context mContext;
    private final LayoutInflater inflater;
    private View contentView;
    private String servePhone;

    /**
     * With this constructor servePhone stays null, so the phone text is set from a null value.
     */
    public RelationServiceDialog(@NonNull Context mContext) {
        super(mContext, R.style.CustomDialog);
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public RelationServiceDialog(@NonNull Context context, String servePhone) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.servePhone = servePhone;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();
    }

    private void setViews() {
        //加载自定义布局文件
        contentView = inflater.inflate(R.layout.layout_dialog_relation_service, null);
        //强制添加contentView
        setContentView(contentView);

        TextView tvPhone = contentView.findViewById(R.id.tv_phone);
        ImageView ivPhone = contentView.findViewById(R.id.iv_phone);
        LinearLayout llPhone = contentView.findViewById(R.id.ll_phone);

        tvPhone.setText(servePhone);

        //点击弹框外部是否取消
        setCanceledOnTouchOutside(true);
        //点击物理按钮back是否取消响应
        setCancelable(true);

        llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    getCall();
                } else {
                    // The cast requires the dialog to be built with an Activity context. The
                    // result for request code 1002 goes to that Activity, and nothing in this
                    // handler retries the call.
                    ActivityCompat.requestPermissions((Activity) mContext,
                            new String[]{Manifest.permission.CALL_PHONE},//权限名称
                            1002);//请求码
                }
            }

            private void getCall() {
                Intent i_phone = new Intent();
                i_phone.setAction(Intent.ACTION_CALL);
                // The number comes from the displayed text, e.g. "12345" gives the URI
                // "tel:12345".
                i_phone.setData(Uri.parse("tel:" + tvPhone.getText().toString()));
                mContext.startActivity(i_phone);
            }
        });

    }
}
