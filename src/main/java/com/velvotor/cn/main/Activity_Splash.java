/*
 * Drives app start-up: a splash image, a one-time consent dialog, a VIP check and an ad before the
 * main screen opens. run_start chooses between the dialog and toDmMain from a stored flag.
 * toDmMain asks the server for VIP status and sets Constants.USER_ISVIP_NO_AD, then toAd waits for
 * the ad SDK and shows a splash ad in frameLayout, or goes straight on if setup fails. to_main
 * starts a static one-second timer that keeps running after this activity finishes. The timer
 * works with the shared counters in Constants, and reopens AdSplashActivity when the app returns
 * from the background.
 */
package com.velvotor.cn.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.velvotor.cn.R;
import com.velvotor.cn.ad.ADUtils;
import com.velvotor.cn.ad.AdFeedUtils;
import com.velvotor.cn.ad.AdSplashUtils;
import com.velvotor.cn.ad.TTAdManagerHolder;
import com.velvotor.cn.ad.activity.AdSplashActivity;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.app.YcApp;
import com.velvotor.cn.app.utils.Internet;
import com.velvotor.cn.main.activity.Activity_WebView;
import com.velvotor.cn.main.bean.UserVipBean;
import com.velvotor.cn.main.mine.TwActivity;
import com.velvotor.cn.utils.AppUtil;
import com.velvotor.cn.utils.DateUtils;
import com.velvotor.cn.utils.LogK;
import com.velvotor.cn.utils.SpManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 开屏页
 */
public class Activity_Splash extends Activity {
    /**
     * Container that AdSplashUtils fills with the splash ad; onDestroy empties it.
     */
    FrameLayout frameLayout;
    boolean onResume = true;
    TimerTask task = null;
    /** The one timer of the process: a later launch replaces it, so one clock runs the countdown. */
    private static Timer timer;
    /**
     * Timer period in seconds, multiplied by 1000 when scheduled, so each tick is one second.
     */
    long time = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusBarNavigationBar();
        setContentView(R.layout.activity_splash);
        frameLayout = findViewById(R.id.frameLayout);
        // The splash background comes from the application object, not from the layout.
        findViewById(R.id.iv_splash).setBackgroundResource(YcApp.getInstances().getAppSplash());
        run_start();

    }

    private void hideStatusBarNavigationBar() {
        // From Lollipop on, the bars are made transparent and the layout extends beneath them.
        // KitKat only has translucent flags, and older versions keep the bars unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
    private void run_start() {
        // no_first_open is written only when the user agrees in startSecurity, so the dialog
        // returns on every launch until then.
        boolean noFirst = SpManager.startRead(this, Constants.SP_NAME).getBoolean("no_first_open", false);
        // The Handler is bound to the main thread's looper, so the dialog or the network call
        // starts on the UI thread after 100 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                if (noFirst) {
                    toDmMain(1500);
                } else {
                    startSecurity();
                }

            }
        }, 100);
    }
    private void startSecurity() {
        Dialog dialog = new Dialog(this, R.style.CustomDialog);
        // The dialog cannot be dismissed by back or an outside tap, so the user must press agree
        // or disagree.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View contentView = View.inflate(this, R.layout.dialog_activity_sercurity, null);
        TextView tv_sercurity = contentView.findViewById(R.id.tv_sercurity);
        TextView iv_agree = contentView.findViewById(R.id.iv_agree);
        TextView iv_disagree = contentView.findViewById(R.id.iv_disagree);
        SpannableStringBuilder spanText = new SpannableStringBuilder(tv_sercurity.getText());
        // The dialog text must contain both bracketed titles. The length 6 covers the two brackets
        // plus the four characters between them, and a missing title would give indexOf -1 and a
        // start of -1 for setSpan.
        int userStart = tv_sercurity.getText().toString().indexOf("《用户协议》");
        int userEnd = userStart + 6;
        ForegroundColorSpan userSpan = new ForegroundColorSpan(Color.parseColor("#0C7CD8"));
        spanText.setSpan(userSpan, userStart, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int privacyStart = tv_sercurity.getText().toString().indexOf("《隐私政策》");
        int privacyEnd = privacyStart + 6;
        ForegroundColorSpan privacySpan = new ForegroundColorSpan(Color.parseColor("#0C7CD8"));
        spanText.setSpan(privacySpan, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the UserAgreementClick and PrivacyPolicyClick spans would
        // receive no taps.
        tv_sercurity.setMovementMethod(LinkMovementMethod.getInstance());
        spanText.setSpan(new UserAgreementClick(), userStart, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new PrivacyPolicyClick(), privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_sercurity.setText(spanText);
        // The alpha byte 00 makes the tap highlight fully transparent, so tapping a link shows no
        // background flash.
        tv_sercurity.setHighlightColor(Color.parseColor("#00ffffff"));
        iv_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Nothing is saved on refusal, so the next launch shows the dialog again.
                finish();
            }
        });
        iv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SharedPreferences.Editor edit_start = SpManager.startWrite(Activity_Splash.this, Constants.SP_NAME);
                edit_start.putBoolean("no_first_open", true);
                // commit() writes the flag synchronously before the app moves on, so a crash
                // afterwards still skips the dialog next time.
                edit_start.commit();
                // Called only after consent, so the application object can hold back work that
                // needs it until this point.
                YcApp.getInstances().agreeSercurity();
                toDmMain(1500);
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
    }
    private void toDmMain(long timeMain) {
        // Every path, including success, parse failure and network failure, ends in toAd(), so
        // start-up always continues. A failure counts as not VIP.
        new Internet().uservip(new Internet.Listener() {
            @Override
            public void Success(String json, String tag) {
                try {
                    Gson gson = new Gson();
                    UserVipBean data = gson.fromJson(json, UserVipBean.class);
                    // A null data object throws a NullPointerException here, which the catch
                    // treats the same as a non-VIP answer.
                    if(data.getData().getIsVip() != 0){
                        Constants.USER_ISVIP_NO_AD = true;
                        String endTime = data.getData().getEndTime();
                        if(!TextUtils.isEmpty(endTime)){
                            // The VIP day count is updated only when an end time is present;
                            // otherwise it keeps its previous value.
                            Constants.USER_ISVIP_DAY =  DateUtils.getVipDay(endTime);
                        }
                        toAd();
                    } else {
                        Constants.USER_ISVIP_NO_AD = false;
                        toAd();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    Constants.USER_ISVIP_NO_AD = false;
                    toAd();
                }


            }

            @Override
            public void fail(int what, String tag) {
                Constants.USER_ISVIP_NO_AD = false;
                toAd();

            }
        });
    }

    private void toAd() {
        // Posts to the UI thread, because the ad views must be built there whatever thread the
        // network listener ran on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTAdManagerHolder.getAdInitState(new TTAdManagerHolder.AdInitSuccess() {
                    @Override
                    public void success() {
                        LogK.e("csj 初始化成功");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogK.e("toad()");
                                // The splash ad is built inside frameLayout, and the main screen
                                // opens only when its listener reports success.
                                new AdSplashUtils(Activity_Splash.this,frameLayout, new AdSplashUtils.Listener() {
                                    @Override
                                    public void success(long time) {
                                        to_main();
                                    }
                                });
                            }
                        });
                        LogK.e("主线程?=" + (Looper.myLooper() == Looper.getMainLooper()));
                        // Drama setup starts only after the ad SDK reports success; on error the
                        // app goes to the main screen without it.
                        YcApp.getInstances().initDrama();
                    }

                    @Override
                    public void error() {
                        to_main();
                    }
                });

            }
        });

    }
    private void to_main() {
        // The timer is started before finish() and keeps ticking afterwards, using this activity
        // as context for foreground checks and launches, until a later launch replaces it.
        startTimerTask();
        // Constants.MAIN_TYPE chooses which main screen opens: 1 opens Activity_Main, and any
        // other value opens MainActivity.
        if (Constants.MAIN_TYPE == 1) {
            startActivity(new Intent(Activity_Splash.this, Activity_Main.class));
        } else {
            startActivity(new Intent(Activity_Splash.this, MainActivity.class));
        }
        finish();
    }

    /**
     * 计时器
     */
    public void startTimerTask() {
        // Records the start time for the background check below; it is reset only here and in a
        // background tick.
        Constants.this_time = Long.parseLong(DateUtils.timeStamp());

        if (timer != null) {
            // Cancelling the old timer before replacing it keeps at most one timer ticking the
            // shared counters.
            timer.cancel();
        }
        timer = new Timer();//开启定时器
        //定时器,task:任务，delay:延迟开始执行时间,period:每次执行间隔时间
        timer.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // While the app is in the foreground, each tick calls AdFeedUtils.pauseAd
                        // and counts request_splash_time down by one, stopping at 0.
                        if (AppUtil.isRunningForeground(Activity_Splash.this)) {
                            AdFeedUtils.pauseAd();
                        }
                        /**
                         * 页面在前台运行
                         */
                        if (AppUtil.isRunningForeground(Activity_Splash.this)) {
                            if (Constants.request_splash_time > 0) {
                                Constants.request_splash_time--;
                            }
                        } else {
                            // The first background tick shows AdSplashActivity if the foreground
                            // countdown has reached 0 to 3. For example, 60 ticks in the
                            // foreground bring the counter from 60 to 0, so leaving the app then
                            // triggers it. _isShow blocks a second launch from this code, and
                            // regexSwitch must also agree.
                            if(Constants.request_splash_time >= 0 && Constants.request_splash_time <= 3){
                                if (!Constants._isShow) {
                                    Constants._isShow = true;
                                    if (new ADUtils("GMSplashAd", Activity_Splash.this).regexSwitch()) {
                                        Intent intent = new Intent(Activity_Splash.this, AdSplashActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            } else if (Long.parseLong(DateUtils.timeStamp()) - Constants.this_time >= 55) {
                                LogK.e("应当开启开屏页");
                                if (!Constants._isShow) {
                                    Constants._isShow = true;
                                    if (new ADUtils("GMSplashAd", Activity_Splash.this).regexSwitch()) {
                                        Intent intent = new Intent(Activity_Splash.this, AdSplashActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }

                            //页面后台运行，重置计时
                            Constants.request_splash_time = 60;
                            // The counter was just set to 60, so this test always passes and
                            // this_time is reset on each background tick.
                            if (Constants.request_splash_time == 60) {
                                Constants.this_time = Long.parseLong(DateUtils.timeStamp());
                            }
                        }
                    }
                });
            }
        }, 0, time * 1000);//执行间隔时间:单位ms
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResume = true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        onResume = false;
        // Removing the views releases the splash ad attached to frameLayout.
        if (frameLayout != null) frameLayout.removeAllViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed, so the splash cannot be left with the back key while the dialog or
            // ad is showing.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class UserAgreementClick extends ClickableSpan {
        public UserAgreementClick() {
        }

        @Override
        public void onClick(@NonNull View widget) {
            Intent intent = new Intent(Activity_Splash.this, TwActivity.class);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Setting only the color, without calling super, keeps the link blue and draws no
            // underline.
            ds.setColor(Color.parseColor("#0C7CD8"));
        }
    }

    private class PrivacyPolicyClick extends ClickableSpan {
        public PrivacyPolicyClick() {
        }

        @Override
        public void onClick(@NonNull View widget) {
            Intent intent = new Intent(Activity_Splash.this, Activity_WebView.class);
            // The extras tell Activity_WebView to load its page from assets, under this title.
            intent.putExtra("type", "assets");
            intent.putExtra("title", "隐私政策");
            startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(Color.parseColor("#0C7CD8"));
        }
    }
}
