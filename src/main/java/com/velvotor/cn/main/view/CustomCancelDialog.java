/*
 * Builds one reusable prompt dialog whose layout and confirm behaviour depend on the type string
 * s_type. Each constructor only stores texts and at most one callback. onCreate then calls
 * setViews, which inflates layout_dialog_custom, shows or hides the title, message, input and
 * buttons by type, and sizes the window. The click handlers for both buttons are attached in a
 * Runnable posted to the current looper, so they exist only after that message runs. The confirm
 * handler either checks a file name against a folder listing and renames through FileUtil, or
 * calls whichever callback was stored, and then dismisses the dialog.
 */
package com.velvotor.cn.main.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.velvotor.cn.R;
import com.velvotor.cn.app.YcApp;
import com.velvotor.cn.utils.FileUtil;
import com.velvotor.cn.utils.GlideLoadUtils;
import com.velvotor.cn.utils.LogK;
import com.velvotor.cn.utils.ToastUtil;

import java.io.File;

public class CustomCancelDialog extends Dialog {

    private final Context mContext;
    private final LayoutInflater inflater;
    private View contentView;
    /**
     * This is the wait before the click handlers are attached. setViews sets it to 0 before
     * posting, so the 1500 default never reaches postDelayed.
     */
    int delayMillis = 1500;
    /**
     * No constructor sets more than one of these callbacks. The confirm button's default path
     * tries listener first, then listener_input, then listener_video.
     */
    private Listener listener;
    private Listener_Input listener_input;
    private Listener_Video listener_video;
    private boolean showAD = true;
    private ListenerCut listenerCut;
    /**
     * Message text. Constructors that check for emptiness keep "请确定" when they are given an empty
     * string.
     */
    private String s_content = "请确定";
    /**
     * Holds the prefilled name for "updateFileName", or the full path of the existing file for
     * "file_manager_rename" and "fold_rename".
     */
    private String s_hint = "";
    private String s_confirm = "确定";
    private String s_cancel = "取消";
    private String s_title = "";
    /**
     * Mode selector compared in setViews and in the confirm handler. An empty value means a plain
     * message dialog.
     */
    private String s_type = "";
    private FrameLayout mFeedContainer;
    private TextView tvContent;

    /**
     * With listenerCut set, the cancel button reports false to it and does not dismiss. Confirm
     * has no other callback here, so it only dismisses.
     */
    public CustomCancelDialog(@NonNull Context context, ListenerCut listenerCut) {
        super(context, R.style.CustomDialog);
        this.listenerCut = listenerCut;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public CustomCancelDialog(@NonNull Context context, String s_content, Listener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        this.mContext = context;
        if (!TextUtils.isEmpty(s_content)) {
            this.s_content = s_content;
        }
        inflater = LayoutInflater.from(mContext);
    }

    public CustomCancelDialog(@NonNull Context context, String title, Boolean showAD, Listener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        this.mContext = context;
        this.showAD = showAD;
        if (!TextUtils.isEmpty(title)) {
            this.s_content = title;
        }
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * No callback is stored, so confirm only dismisses the dialog.
     */
    public CustomCancelDialog(@NonNull Context context, String type, String title) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        if (!TextUtils.isEmpty(title)) {
            this.s_content = title;
        }
        if (!TextUtils.isEmpty(type)) {
            this.s_type = type;
        }
        inflater = LayoutInflater.from(mContext);
    }

    public CustomCancelDialog(@NonNull Context context, String type, String title, Listener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        this.mContext = context;
        if (!TextUtils.isEmpty(title)) {
            this.s_content = title;
        }
        if (!TextUtils.isEmpty(type)) {
            this.s_type = type;
        }
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * This constructor stores title and type without empty checks. A null type is treated like an
     * empty one in setViews, so it skips every type branch.
     */
    public CustomCancelDialog(@NonNull Context context, String type, String title, Listener listener, boolean showAD) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        this.mContext = context;
        this.showAD = showAD;
        this.s_content = title;
        this.s_type = type;
        inflater = LayoutInflater.from(mContext);
    }

    public CustomCancelDialog(@NonNull Context context, String type, String title, Listener_Input listener_input) {
        super(context, R.style.CustomDialog);
        this.listener_input = listener_input;
        this.mContext = context;
        if (!TextUtils.isEmpty(title)) {
            this.s_content = title;
        }
        if (!TextUtils.isEmpty(type)) {
            this.s_type = type;
        }
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Required for the "clip" type, which calls listener_video without a null check during
     * setViews.
     */
    public CustomCancelDialog(@NonNull Context context, String type, String title, Listener_Video listener_video) {
        super(context, R.style.CustomDialog);
        this.listener_video = listener_video;
        this.mContext = context;
        if (!TextUtils.isEmpty(title)) {
            this.s_content = title;
        }
        if (!TextUtils.isEmpty(type)) {
            this.s_type = type;
        }
        inflater = LayoutInflater.from(mContext);
    }


    /**
     * Title and message are stored as given, so an empty title hides tv_title unless a type branch
     * shows it again.
     */
    public CustomCancelDialog(@NonNull Context context, String type, String title, String title_content, Listener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        this.mContext = context;
        this.s_title = title;
        this.s_content = title_content;
        this.s_type = type;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * The hint goes into s_hint, which each rename type reads as described on that field.
     */
    public CustomCancelDialog(@NonNull Context context, String type, String title, String hint, Listener_Input listener_input) {
        super(context, R.style.CustomDialog);
        this.listener_input = listener_input;
        this.mContext = context;
        this.s_hint = hint;
        if (!TextUtils.isEmpty(title)) {
            this.s_content = title;
        }
        if (!TextUtils.isEmpty(type)) {
            this.s_type = type;
        }
        inflater = LayoutInflater.from(mContext);
    }


    /**
     * 构造函数  带确定取消按钮的弹出框
     *
     * @param context
     * @param title         标题
     * @param content       内容
     * @param confirm       确定内容
     * @param cancel        取消内容
     * @param confirmAndYes 回调接口
     */
    public CustomCancelDialog(@NonNull Context context, String title, String content, String confirm, String cancel, Listener confirmAndYes) {
        // Empty arguments keep their defaults, e.g. a null confirm leaves s_confirm as "确定".
        super(context, R.style.CustomDialog);
        this.listener = confirmAndYes;
        this.mContext = context;
        if (!TextUtils.isEmpty(content)) {
            this.s_content = content;
        }
        if (!TextUtils.isEmpty(confirm)) {
            this.s_confirm = confirm;
        }
        if (!TextUtils.isEmpty(cancel)) {
            this.s_cancel = cancel;
        }
        if (!TextUtils.isEmpty(title)) {
            this.s_title = title;
        }

        inflater = LayoutInflater.from(mContext);
    }

    /**
     * 监听器 确认取消按钮
     */
    public interface Listener {
        void callBack();
    }

    public interface Listener_Input {
        //回调输入内容
        void callBack(String pwdInput);
    }

    public interface Listener_Video {
        /**
         * Receives the dialog's own views so the caller can change the text, the buttons and the
         * loading image. flag is false when called during setup and true when called from the
         * confirm button.
         */
        void callBack(TextView tvContent, ImageView ivOK, ImageView ivCancel, ImageView ivload, boolean flag);
    }

    public interface ListenerCut {
        /**
         * Gets false from the cancel button, and closing the dialog is then left to the caller.
         */
        void callBack(boolean flag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();
    }

    private void setViews() {

        //加载自定义布局文件
        contentView = inflater.inflate(R.layout.layout_dialog_custom, null);
        //强制添加contentView
        setContentView(contentView);

        tvContent = contentView.findViewById(R.id.tv_content);
        ImageView iv_cancel = contentView.findViewById(R.id.iv_left);
        ImageView iv_ok = contentView.findViewById(R.id.iv_right);
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        TextView et_input = contentView.findViewById(R.id.et_input);
        ImageView iv_load = contentView.findViewById(R.id.iv_load);

        RelativeLayout rlDialog = contentView.findViewById(R.id.rl_dialog);

        // Several type branches below override this and put s_content into tv_title instead.
        if (TextUtils.isEmpty(s_title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(s_title);
        }
        // Types not listed in this chain, such as the cut types handled further down, leave the
        // input view's visibility as it is.
        if (TextUtils.isEmpty(s_type)) {
            et_input.setVisibility(View.GONE);
        } else if ("input".equals(s_type)) {
            et_input.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(s_content);
            et_input.requestFocus();
            openInput();
        } else if ("createFile".equals(s_type)) {
            et_input.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(s_content);
            et_input.requestFocus();
            openInput();
        } else if ("updateFileName".equals(s_type)) {
            et_input.setVisibility(View.VISIBLE);
            // Prefilling with s_hint lets createFile detect an unchanged name and close with a
            // "未更改" toast.
            et_input.setText(s_hint);
            tvContent.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(s_content);
            et_input.requestFocus();
            openInput();
        } else if ("file_manager_rename".equals(s_type)) {
            et_input.setVisibility(View.VISIBLE);
            // Only the input is shown, filled with the file's simple name. The message stays
            // visible and no keyboard is forced.
            et_input.setText(FileUtil.getSimpleName(new File(s_hint)));
            et_input.getSelectionEnd();
        } else if ("fold_rename".equals(s_type)) {
            et_input.setVisibility(View.VISIBLE);
            et_input.setText(FileUtil.getSimpleName(new File(s_hint)));
            tvContent.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(s_content);
            et_input.requestFocus();
            openInput();
        } else if ("clip".equals(s_type)) {
            // Both buttons are hidden, so this mode is driven by the Listener_Video caller through
            // the views it receives, while the loading image plays.
            tvContent.setGravity(Gravity.CENTER);
            iv_cancel.setVisibility(View.GONE);
            iv_ok.setVisibility(View.GONE);
            listener_video.callBack(tvContent, iv_ok, iv_cancel, iv_load, false);
            iv_load.setVisibility(View.VISIBLE);
            GlideLoadUtils.loadResource(mContext, mContext.getDrawable(R.mipmap.ic_loading), iv_load);
        } else if ("cancel".equals(s_type)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(s_content);
            tvContent.setVisibility(View.GONE);
        } else if ("bold".equals(s_type)) {
            if (!TextUtils.isEmpty(s_title)) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(s_title);
            } else {
                tv_title.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(s_content)) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(s_content);
            } else {
                tvContent.setVisibility(View.GONE);
            }
        }
        mFeedContainer = contentView.findViewById(R.id.feed_container);
        // This runs after the type chain, so tvContent always holds s_content, even where a branch
        // hid it.
        tvContent.setText(s_content);
        // The sizing and cut types show their text as the title and keep the dialog's styled
        // width. Every other type stretches the window to the full screen width in pixels.
        if ("sizing".equals(s_type) || "cut_time".equals(s_type) || "cut_zip".equals(s_type) || "cut_pts".equals(s_type)) {
            delayMillis = 0;
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(s_content);
            tvContent.setVisibility(View.GONE);
        } else {
            //设置Dialog宽度为屏幕宽度
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(layoutParams);
        }

        // The delay is zero for every type, so the handlers attach as soon as the looper reaches
        // the posted Runnable.
        delayMillis = 0;
        //点击弹框外部是否取消
        setCanceledOnTouchOutside(true);
        //点击物理按钮back是否取消响应
        setCancelable(true);


        // Posting puts off the listener setup until the current onCreate message finishes, and
        // taps made before then do nothing.
        Handler mHandler = new Handler(Looper.myLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                iv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // listenerCut takes over cancelling entirely. Without it, the button just
                        // dismisses the dialog.
                        if (listenerCut != null) {
                            listenerCut.callBack(false);
                        } else {
                            dismiss();
                        }

                    }
                });

                iv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Creating and renaming app folders both go through createFile, which
                        // checks s_type again.
                        if ((s_type != null && "createFile".equals(s_type))) {
                            createFile(et_input);
                        } else if ((s_type != null && "updateFileName".equals(s_type))) {
                            createFile(et_input);
                        } else if (s_type != null && "file_manager_rename".equals(s_type)) {
                            updateFile(et_input);
                        } else if (s_type != null && "fold_rename".equals(s_type)) {
                            // Trace: with s_hint "/a/b/old" and input "new", the handler lists
                            // /a/b. If no entry there is named exactly "new", FileUtil renames the
                            // file, listener_input gets "new" and the dialog closes. A matching
                            // name shakes the input and keeps the dialog open, and a missing
                            // parent folder does nothing.
                            String input = et_input.getText().toString().trim();
                            if (TextUtils.isEmpty(input)) {
                                Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
                                et_input.startAnimation(shake);
                                ToastUtil.show(mContext, "文件名称不能为空", Toast.LENGTH_SHORT);
                            } else {
                                File fold = new File(new File(s_hint).getParent());
                                if (fold.exists()) {
                                    File[] files = fold.listFiles();
                                    boolean isHave = false;
                                    for (int i = 0; i < files.length; i++) {
                                        if (!TextUtils.isEmpty(files[i].getName())) {
                                            if (files[i].getName().equals(input)) {
                                                LogK.e("i=" + i);
                                                LogK.e("files[i].getName()=" + files[i].getName());
                                                isHave = true;
                                            }
                                        }
                                    }
                                    if (isHave) {
                                        Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
                                        et_input.startAnimation(shake);
                                        ToastUtil.show(mContext, "文件名称相同", Toast.LENGTH_SHORT);
                                    } else {
                                        FileUtil.rename(new File(s_hint), input);
                                        if (listener_input != null) {
                                            //回调
                                            listener_input.callBack(input);
                                        }
                                        dismiss();
                                    }
                                }
                            }
                        } else {
                            // Default path: the first non-null of listener, listener_input (given
                            // the trimmed input) or listener_video (given flag true) is called.
                            // The dialog then closes even if no callback was set.
                            if (listener != null) {
                                listener.callBack();
                            } else if (listener_input != null) {
                                listener_input.callBack(et_input.getText().toString().trim());
                            } else if (listener_video != null) {
                                listener_video.callBack(tvContent, iv_ok, iv_cancel, iv_load, true);
                            }
                            dismiss();
                        }
                    }
                });
            }
        }, delayMillis);
    }

    /**
     * Renames nothing on disk. It passes back the typed name plus the suffix FileUtil.getSuffix
     * reads from the path in s_hint, and leaves the rename to listener_input, which the chosen
     * constructor must have set.
     */
    private void updateFile(TextView et_input) {
        String fileName = et_input.getText().toString().trim();
        if (TextUtils.isEmpty(fileName)) {
            Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
            et_input.startAnimation(shake);
            ToastUtil.show(mContext, "文件名称不能为空", Toast.LENGTH_SHORT);
        } else {
            String suffix = FileUtil.getSuffix(new File(s_hint));
            listener_input.callBack(fileName + suffix);
            dismiss();
        }

    }

    /**
     * Looks for the typed name among the entries of the app folder from FileUtil.getMyAppPath. The
     * dialog stays open on an empty name, on a clash, or when the app folder is missing.
     */
    private void createFile(TextView et_input) {

        String fileName = et_input.getText().toString().trim();
        if (TextUtils.isEmpty(fileName)) {
            Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
            et_input.startAnimation(shake);
            ToastUtil.show(mContext, "文件名称不能为空", Toast.LENGTH_SHORT);
        } else {
            File fold = new File(FileUtil.getMyAppPath(mContext));
            if (fold.exists()) {
                File[] files = fold.listFiles();
                boolean isHave = false;
                for (int i = 0; i < files.length; i++) {
                    if (!TextUtils.isEmpty(files[i].getName())) {
                        if (files[i].getName().equals(fileName)) {
                            isHave = true;
                        }
                    }
                }
                if (isHave) {
                    // Only "updateFileName" with the prefilled name left unchanged counts as no
                    // change. For example, s_hint "music" with input "music" closes with "未更改"
                    // instead of reporting a clash.
                    if ("updateFileName".equals(s_type) && s_hint.equals(fileName)) {
                        ToastUtil.show(mContext, "未更改", Toast.LENGTH_SHORT);
                        dismiss();
                    } else {
                        Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
                        et_input.startAnimation(shake);
                        ToastUtil.show(mContext, "文件名称相同", Toast.LENGTH_SHORT);
                    }

                } else {
                    // Renames the folder at the custom path built from the old name in s_hint. For
                    // "createFile", FileUtil.getMyCustomAppPath is only called with the new name
                    // and its result is not kept.
                    if ("updateFileName".equals(s_type)) {
                        String customAppPath = FileUtil.getMyCustomAppPath(mContext, s_hint);
                        File oldFile = new File(customAppPath);
                        FileUtil.rename(oldFile, fileName);
                    } else {
                        FileUtil.getMyCustomAppPath(mContext, fileName);
                    }
                    if (listener_input != null) {
                        listener_input.callBack(fileName);
                    }

                    dismiss();
                }
            }
        }
    }


    //打开软键盘
    private void openInput() {
        // Clearing FLAG_ALT_FOCUSABLE_IM lets this window interact with the input method, and
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks for the keyboard once the window gains focus.
        // setViews calls this during onCreate, before that happens.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    /**
     * 华为渠道且内容包含“退出”时取消延迟并返回false
     *
     * @return
     */
    private boolean isHuaWeiAndBack() {
        if ("huawei".equals(YcApp.getChannel()) && s_content != null && s_content.contains("退出")) {
            delayMillis = 0;
            return false;
        }
        return true;
    }

}
