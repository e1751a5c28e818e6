/*
 * Runs a membership purchase screen: three tier cards filled from the server's level list, the
 * signed-in user's name, avatar and remaining membership days, and an agreement checkbox that
 * gates payment. initData calls initRead, getVipList and setVipAndName in that order, and each
 * network callback moves to the UI thread with runOnUiThread before touching views or fields.
 * Tapping a card goes through onClick to selectCard, which restyles the cards, and copies that
 * tier's cached price and title into price and title. tv_pay sends those to aliPay only while
 * isCheck is true, and a successful payment runs setVipAndName again. Login and membership flags
 * are shared with the rest of the app through static fields on Constants, which this screen both
 * reads and writes.
 */
package com.velvotor.cn.main.mine.setting.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.velvotor.cn.R;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.app.utils.Internet;
import com.velvotor.cn.base.BaseActivity;
import com.velvotor.cn.main.activity.Activity_WebView;
import com.velvotor.cn.main.bean.UserVipBean;
import com.velvotor.cn.main.login.LoginState;
import com.velvotor.cn.main.mine.bean.LevelBean;
import com.velvotor.cn.utils.AppUtil;
import com.velvotor.cn.utils.DateUtils;
import com.velvotor.cn.utils.GlideLoadUtils;
import com.velvotor.cn.utils.LogK;
import com.velvotor.cn.utils.ToastUtil;

import java.util.List;

public class Activity_Vip extends BaseActivity {

    ImageView ivBack;
    TextView tvTitle;
    /**
     * Agreement checkbox state, toggled only by iv_read. It starts false, so payment is refused
     * until the user taps the box once.
     */
    private boolean isCheck;
    private LinearLayout ll_01, ll_02, ll_03;
    private TextView tv_01, tv_02, tv_03, tv_21, tv_22, tv_23, tv_31, tv_32, tv_33;
    private ImageView iv_read;
    /**
     * title and price hold the tier that tv_pay will submit, while title1..title3 and
     * price1..price3 cache each tier by its server id.
     */
    private String title,title1,title2,title3;
    private TextView tv_username,tv_uservip;
    private ImageView iv_login;
    /**
     * Until the level list arrives, price stays 0.0 and title stays null, so a payment tapped
     * before loading would send "0.0".
     */
    private double price = 0.0;
    private double price1 = 0.0;
    private double price2 = 0.0;
    private double price3 = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both steps run before super.onCreate, so the title-bar flag and status bar style are
        // already set when BaseActivity's own setup runs.
        setShowTitleBar(false);
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .statusBarDarkFont(true)  //状态栏字体是深色
                .init();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_vip_layout;
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this::onClick);
        tvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.tv_vip_record).setOnClickListener(this::onClick);

        // ll_01 is bound to id ll_clear_cache and ll_03 to ll_version_update; onClick maps these
        // ids to cards 1 and 3.
        ll_01 = findViewById(R.id.ll_clear_cache);
        ll_01.setOnClickListener(this::onClick);
        ll_02 = findViewById(R.id.ll_02);
        ll_02.setOnClickListener(this::onClick);
        ll_03 = findViewById(R.id.ll_version_update);
        ll_03.setOnClickListener(this::onClick);

        tv_01 = findViewById(R.id.tv_01);
        tv_02 = findViewById(R.id.tv_02);
        tv_03 = findViewById(R.id.tv_03);
        tv_21 = findViewById(R.id.tv_21);
        tv_22 = findViewById(R.id.tv_22);
        tv_23 = findViewById(R.id.tv_23);
        tv_31 = findViewById(R.id.tv_31);
        tv_32 = findViewById(R.id.tv_32);
        tv_33 = findViewById(R.id.tv_33);

        iv_read = findViewById(R.id.iv_read);
        iv_read.setOnClickListener(this::onClick);

        TextView tv_pay = findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(this::onClick);

        tv_username = findViewById(R.id.tv_username);
        iv_login= findViewById(R.id.iv_login);
        tv_uservip= findViewById(R.id.tv_uservip);
    }

    @Override
    protected void initData() {
        // Runs after initView, because all three calls use views that initView binds.
        initRead();//初始化协议勾选
        getVipList();
        setVipAndName();
    }



    /**
     * 获取vip等级列表
     */
    private void getVipList() {
        // Only Success is handled here, so a failed request leaves the cards with their layout
        // text and the prices at 0.0.
        new Internet().vip_level(new Internet.Listener2() {
            @Override
            public void Success(String data) {
                LogK.e("data="+data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LevelBean levelBean = new Gson().fromJson(data, LevelBean.class);
                            // A null or empty list changes nothing. Ids other than 1, 2 and 3 are
                            // skipped, and a repeated id overwrites the earlier entry's card and
                            // cached values.
                            if(levelBean.getData()!=null&&levelBean.getData().size()>0){
                                List<LevelBean.DataBean> list=levelBean.getData();
                                for(int i=0;i<list.size();i++){
                                    LogK.e("data="+list.get(i).getPrivilege()+" "+list.get(i).getPrice()+" "+list.get(i).getDatetime());
                                    if(list.get(i).getId()==1){//1
                                        tv_01.setText(list.get(i).getPrivilege());
                                        tv_02.setText("¥"+list.get(i).getPrice());
                                        tv_03.setText("低至"+AppUtil.calculate(list.get(i).getPrice(),list.get(i).getDatetime())+"/天");
                                        // Tier 1 also fills the current price and title, which
                                        // makes it the default payment target before any card is
                                        // tapped.
                                        price=list.get(i).getPrice();
                                        price1=list.get(i).getPrice();
                                        title=list.get(i).getPrivilege();
                                        title1=list.get(i).getPrivilege();

                                    }else if(list.get(i).getId()==2){//2
                                        tv_21.setText(list.get(i).getPrivilege());
                                        tv_22.setText("¥"+list.get(i).getPrice());
                                        tv_23.setText("低至"+AppUtil.calculate(list.get(i).getPrice(),list.get(i).getDatetime())+"/天");
                                        price2=list.get(i).getPrice();
                                        title2=list.get(i).getPrivilege();

                                    }else if(list.get(i).getId()==3){//3
                                        tv_31.setText(list.get(i).getPrivilege());
                                        tv_32.setText("¥"+list.get(i).getPrice());
                                        tv_33.setText("低至"+AppUtil.calculate(list.get(i).getPrice(),list.get(i).getDatetime())+"/天");
                                        price3=list.get(i).getPrice();
                                        title3=list.get(i).getPrivilege();

                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogK.e("可见状态");
    }

    /**
     * 设置名称和头像，vip
     */
    private void setVipAndName() {
        //获取用户名称和头像
        if(LoginState.getLoginState()){
            // The name is rewritten and the avatar reloaded only when the stored name is non-empty
            // and differs from the shown text, so calling again after payment skips a redundant
            // image load.
            if(!TextUtils.isEmpty(Constants.username)&&!tv_username.getText().toString().trim().equals(Constants.username)){
                tv_username.setText(Constants.username);
                GlideLoadUtils.loadResource(this, Constants.figureurl,R.mipmap.ic_icon_default,iv_login);
            }
        }
        //用户vip信息
        new Internet().uservip(new Internet.Listener() {
            @Override
            public void Success(String data, String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UserVipBean userVipBean=new Gson().fromJson(data,UserVipBean.class);
                            // Any nonzero isVip counts as a member. A missing data object throws
                            // inside the try, and the catch then clears USER_ISVIP_NO_AD.
                            if(userVipBean.getData().getIsVip()!=0){
                                Constants.USER_ISVIP_NO_AD=true;//是否是vip
                                String endTime=userVipBean.getData().getEndTime();
                                if(!TextUtils.isEmpty(endTime)){
                                    // The day count comes from DateUtils.getVipDay on the end
                                    // time. The label is set only when the text would change.
                                    Constants.USER_ISVIP_DAY=DateUtils.getVipDay(endTime);
                                    if(!tv_uservip.getText().toString().trim().equals(Constants.USER_ISVIP_DAY+Constants.USER_ISVIP_DAY_ENDTEXT)){
                                        tv_uservip.setText(Constants.USER_ISVIP_DAY+Constants.USER_ISVIP_DAY_ENDTEXT);
                                    }
                                }else{
                                    // A member with an empty end time gets the expired label. The
                                    // non-member branch leaves tv_uservip as it was.
                                    tv_uservip.setText("会员权益已过期");
                                }


                            }else{
                                Constants.USER_ISVIP_NO_AD=false;//是否是vip
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Constants.USER_ISVIP_NO_AD=false;//是否是vip
                        }
                    }
                });
            }

            @Override
            public void fail(int code, String msg) {

            }
        });
    }

    /**
     * Wired by method reference in initView for every clickable view; it dispatches on the view
     * id.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.ll_02:
                selectCard(2);
                // Copies the chosen tier's cached values into the payment fields. If the list has
                // not loaded yet, these are 0.0 and null.
                price=price2;
                title=title2;
                break;
            case R.id.ll_clear_cache:
                selectCard(1);
                price=price1;
                title=title1;
                break;
            case R.id.ll_version_update:
                selectCard(3);
                price=price3;
                title=title3;
                break;
            case R.id.iv_read:
                // The flag and the icon are changed together, so the image always matches isCheck.
                if (isCheck) {
                    isCheck = false;
                    iv_read.setImageResource(R.mipmap.ic_check);
                } else {
                    isCheck = true;
                    iv_read.setImageResource(R.mipmap.ic_checked);
                }
                break;
            case R.id.tv_pay:
                if (isCheck) {
                    // The price is turned into text by concatenation, so 30.0 becomes "30.0". Only
                    // Success is handled; on success the membership info is refreshed on the UI
                    // thread.
                    new Internet().aliPay(0, price+"", title, this,new Internet.Listener2() {
                        @Override
                        public void Success(String data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //支付成功获取用户名称和头像
                                    setVipAndName();
                                }
                            });

                        }
                    });
                } else {
                    ToastUtil.showShort("请先阅读并同意会员服务协议");
                }
                break;
            case R.id.tv_vip_record:
                Intent intent = new Intent(this, Activity_Vip_Record.class);
                startActivity(intent);
                break;
            default:
        }

    }

    private void initRead() {
        TextView tv_read = findViewById(R.id.tv_read);

        // Finds where the agreement phrase starts in the layout text. Both spans cover the six
        // characters from that index.
        int index = tv_read.getText().toString().indexOf("会员服务协议");
        SpannableStringBuilder ssb = new SpannableStringBuilder(tv_read.getText());
        //记得给需要点击的控件添加这句代码
        tv_read.setMovementMethod(LinkMovementMethod.getInstance());
        TextClick textClick = new TextClick();
        ssb.setSpan(textClick, index, index + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //给我们需要点击的文本添加下划线。
        ssb.setSpan(new UnderlineSpan(), index, index + 6, 0);
        tv_read.setText(ssb);
        //搭配setMovementMethod，防止点击后变色
        tv_read.setHighlightColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Overriding updateDrawState without calling super drops ClickableSpan's default link color
     * and underline; the underline comes from the separate UnderlineSpan.
     */
    private class TextClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#555555"));//设置文本颜色
        }

        @Override
        public void onClick(View widget) {
            // Opens the bundled HTML agreement in Activity_WebView, passing type, title and s_url
            // as extras.
            Intent intent = new Intent(Activity_Vip.this, Activity_WebView.class);
            intent.putExtra("type", "pay_agreement");
            intent.putExtra("title", "会员充值协议");
            intent.putExtra("s_url", "file:///android_asset/pay_agreement.html");
            startActivity(intent);
        }
    }

    /**
     * Resets all three cards to the unselected background and grey text, then highlights only the
     * card matching num. A num outside 1–3 leaves every card unselected.
     */
    private void selectCard(int num) {
        ll_01.setBackgroundResource(R.drawable.ll_radio_rectangle12);
        ll_02.setBackgroundResource(R.drawable.ll_radio_rectangle12);
        ll_03.setBackgroundResource(R.drawable.ll_radio_rectangle12);
        tv_01.setTextColor(Color.parseColor("#4d4d4d"));
        tv_02.setTextColor(Color.parseColor("#4d4d4d"));
        tv_03.setTextColor(Color.parseColor("#4d4d4d"));
        tv_21.setTextColor(Color.parseColor("#4d4d4d"));
        tv_22.setTextColor(Color.parseColor("#4d4d4d"));
        tv_23.setTextColor(Color.parseColor("#4d4d4d"));
        tv_31.setTextColor(Color.parseColor("#4d4d4d"));
        tv_32.setTextColor(Color.parseColor("#4d4d4d"));
        tv_33.setTextColor(Color.parseColor("#4d4d4d"));
        switch (num) {
            case 1:
                ll_01.setBackgroundResource(R.drawable.ll_radio_rectangle13);
                tv_01.setTextColor(Color.parseColor("#FFFFFF"));
                tv_02.setTextColor(Color.parseColor("#FFFFFF"));
                tv_03.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case 2:
                ll_02.setBackgroundResource(R.drawable.ll_radio_rectangle13);
                tv_21.setTextColor(Color.parseColor("#FFFFFF"));
                tv_22.setTextColor(Color.parseColor("#FFFFFF"));
                tv_23.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case 3:
                ll_03.setBackgroundResource(R.drawable.ll_radio_rectangle13);
                tv_31.setTextColor(Color.parseColor("#FFFFFF"));
                tv_32.setTextColor(Color.parseColor("#FFFFFF"));
                tv_33.setTextColor(Color.parseColor("#FFFFFF"));
                break;
        }
    }
}
