/*
 * Boots the app when the process starts. onCreate stores a static instance and context, loads
 * cached login and membership fields into Constants, and pre-initializes Umeng. It then does the
 * full SDK setup in agreeSercurity, but only when the stored no_first_open flag is true. That
 * setup covers the Tencent ad setting, the ad cache and manager, Umeng, Tencent login permission
 * and the Douyin SDK, whose short-series hooks handle ad unlocks, the lock point and the pay
 * dialog. The class also offers lazily cached resource getters, a temporary-membership time check,
 * drama SDK start-up that posts its result on the event bus, and weakly held references to the
 * current activities.
 */
package com.velvotor.cn.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.player.app.IComponentApplication;
import com.bytedance.android.dy.sdk.DouYinSDK;
import com.bytedance.android.dy.sdk.api.InitializeListener;
import com.bytedance.android.dy.sdk.api.SdkInitConfig;
import com.bytedance.android.dy.sdk.api.privacy.DYPrivacyConfig;
import com.bytedance.android.dy.sdk.api.series.AoSeriesAdListener;
import com.bytedance.android.dy.sdk.api.series.AoSeriesPayResultCallback;
import com.bytedance.android.dy.sdk.api.series.AoSeriesPlayConfig;
import com.bytedance.android.dy.sdk.internal.awemeopen.series.SeriesInitConfig;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;
import com.velvotor.cn.R;
import com.velvotor.cn.ad.TTAdManagerHolder;
import com.velvotor.cn.ad.util.CacheADManager;
import com.velvotor.cn.csj_dj.bus.Bus;
import com.velvotor.cn.csj_dj.bus.event.DJXStartEvent;
import com.velvotor.cn.csj_dj.utils.DJXHolder;
import com.velvotor.cn.dy.series.SeriesPayContentView;
import com.velvotor.cn.dy.series.ad.HostSeriesInsertAdProviderImpl;
import com.velvotor.cn.dy.series.ad.SeriesDrawAdConfigImpl;
import com.velvotor.cn.dy.series.pay.DemoPackagePrice;
import com.velvotor.cn.dy.series.pay.DemoPriceDetail;
import com.velvotor.cn.utils.AppSigning;
import com.velvotor.cn.utils.AppUtil;
import com.velvotor.cn.utils.DateUtils;
import com.velvotor.cn.utils.LogK;
import com.velvotor.cn.utils.SpManager;
import com.velvotor.cn.utils.update.Update_Config;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YcApp extends Application {
    /**
     * The lint warning is suppressed because these hold the application object and its application
     * context, both of which live as long as the process.
     */
    @SuppressLint("StaticFieldLeak")
    public static YcApp instance;//本App
    @SuppressLint("StaticFieldLeak")
    public static Context mContext;//=================基础上下文
    /**
     * Returns null until onCreate has run.
     */
    public static YcApp getInstances() {
        return instance;
    }//==================基础上下文方法
    /**
     * Reads the UMENG_CHANNEL meta-data entry of this package and returns "other" when the entry
     * is absent or the package lookup fails; it depends on mContext, so calling it before onCreate
     * throws a NullPointerException.
     */
    public static String getChannel() {//=====获取渠道号
        try {
            PackageManager pm = mContext.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            String channel = appInfo.metaData.getString("UMENG_CHANNEL");
            if (channel != null) {
                return channel;
            }
        }catch (PackageManager.NameNotFoundException e) {
        }
        return "other";
    }
    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        //================App框架构成 onCreate==================
        super.onCreate();
        instance = this;//====================1
        // Both must be set before Constants is first touched, because its static initializers call
        // getContext(); getUserInfo on the next line would otherwise fail.
        mContext = getApplicationContext();//====================2
        // First access to Constants: it loads the cached session so the membership check and later
        // SDK calls see the stored login state.
        getUserInfo();//=======================3
        // Pre-init only records the app key and channel; full Umeng initialization waits for
        // UMConfigure.init inside agreeSercurity.
        UMConfigure.preInit(mContext, getUmId(), getChannel());//======================4
        // Does the third-party setup only when the stored consent flag is set; on a launch without
        // that flag none of it runs.
        agreeSercurity();//===================6
        LogK.e("\nSHA1=           "+ AppSigning.getSha1(this)+"\nPACKAGENAME=    "+ AppUtil.getPackageName(mContext)
                +"\nAPPNAME=        "+mContext.getResources().getString(R.string.app_name)
                +"\nCHANNEL=        "+getChannel()
                +"\nVDESION_CODE=   "+AppUtil.getAppVersionCode(mContext)
                +"\nVDESION_NAME=   "+AppUtil.getAppVersionName(mContext)
                +"\n");

        //最后执行
        initOtherApps();//======================子组件
        Update_Config.initUpdate(instance);//在线版本更新 版本配置
    }
    //===================获取用户缓存信息=====================
    private void getUserInfo(){
        // Every key below has a default, so a fresh install gives a logged-out state with empty
        // strings, login type -1 and membership start 0.
        SharedPreferences sharedPreferences = SpManager.startRead(YcApp.this, Constants.SP_NAME);
            Constants.USER_LOGIN=sharedPreferences.getBoolean("user_login",false);//获取静默存储
            Constants.username=sharedPreferences.getString("username","");//获取静默存储
            Constants.figureurl=sharedPreferences.getString("figureurl","");//获取静默存储
            Constants.USER_LOGIN_TYPE=sharedPreferences.getInt("USER_LOGIN_TYPE",-1);//静默存储的值
            Constants.uuid =sharedPreferences.getString("uuid","");//用于玩游戏的唯一id    随机数
//          ===========================会员特权时间================================
            Constants.USER_ISVIP_TEMPORARY_LAST_TIME=sharedPreferences.getLong("USER_ISVIP_TEMPORARY_LAST_TIME",0);//静默存储的值
        }
    //    APP子组件初始化  子组件放到这里  方便进行管理
    private void initOtherApps() {
        // Fully qualified names of component applications that are created by reflection; a name
        // added here is started the same way.
        List<String> componentList = new ArrayList<>();
//        子应用App
        componentList.add("com.android.player.App");
        //反射调用
        Class<?> clazz = null;
        for (String className : componentList) {
            try {
                // Class.forName throws rather than returning null when the class is missing; the
                // catch below logs the error and moves to the next name, so one bad component does
                // not stop the rest.
                clazz = Class.forName(className);
                if (clazz != null) {
                    // newInstance needs an accessible no-argument constructor; an object that is
                    // not an IComponentApplication is created and then dropped without any call.
                    Object obj = clazz.newInstance();
                    if (obj instanceof IComponentApplication) {
                        ((IComponentApplication) obj).onCreate(this);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
    //===========================================CHANNE===========================================
    private String umId;public String getUmId() {if (TextUtils.isEmpty(umId)) {umId = mContext.getResources().getString(R.string.umId);}return umId;}//===============友盟AoId
    private String appid;public String getAppid() {if (TextUtils.isEmpty(appid)) {appid = mContext.getResources().getString(R.string.appid);}return appid;}//===============穿山甲APPid
    /**
     * Unlike its neighbours, this reads the resource on every call and overwrites the field each
     * time.
     */
    private boolean noAD; public boolean getNoAd() {return noAD = mContext.getResources().getBoolean(R.bool.noAD);}
    private String csjIdSplash;public String getCsjIdSplash() {if (TextUtils.isEmpty(csjIdSplash)) {csjIdSplash = mContext.getResources().getString(R.string.csjIdSplash);}return csjIdSplash;}//=========穿山甲开屏广告for
    private String csjIdFeed1;public String getCsjIdFeed1() {if (TextUtils.isEmpty(csjIdFeed1)) {csjIdFeed1 = mContext.getResources().getString(R.string.csjIdFeed1);}return csjIdFeed1;}//===========穿山甲banner广告id 用来普通展示  无奖励 类似腾讯banner
    private String csjIdCQP;public String getCsjIdCQP() {if (TextUtils.isEmpty(csjIdCQP)) {csjIdCQP = mContext.getResources().getString(R.string.csjIdCQP);}return csjIdCQP;}//==============穿山甲竖版广告id 单独进行展示 不进行svip 验证
    private String csjIdFeed2;public String getCsjIdFeed2() {if (TextUtils.isEmpty(csjIdFeed2)) {csjIdFeed2 = mContext.getResources().getString(R.string.csjIdFeed2);}return csjIdFeed2;}//===========穿山甲Feed广告id  用来任务列表遇到svip 进行替换 类似腾讯Native
    public int getAppSplash(){return R.drawable.app_splash;}
    //================vip len=================
    public boolean getVipState(){
        // DateUtils.timeStamp() must return a numeric string or parseLong throws; its unit has to
        // match both USER_ISVIP_TEMPORARY_TIME and the stored start time.
        long this_time = Long.parseLong(DateUtils.timeStamp());
        // Compares the time elapsed since the membership began with its allowed length. With a
        // length of 1800, a start of 1000 and now 2500, elapsed is 1500, so it returns true with
        // 300 left. At now 3000, elapsed is 2000, so it returns false, 200 over. A start of 0
        // makes the elapsed time equal the whole timestamp, so the result is false whenever that
        // timestamp exceeds the length.
        if(this_time - Constants.USER_ISVIP_TEMPORARY_LAST_TIME > Constants.USER_ISVIP_TEMPORARY_TIME){
            LogK.e("不是临时会员" + " 超时 "+ (this_time - Constants.USER_ISVIP_TEMPORARY_LAST_TIME - Constants.USER_ISVIP_TEMPORARY_TIME)+" 秒");
            return false;
        }else{
            LogK.e("临时广告时间还剩 "+(Constants.USER_ISVIP_TEMPORARY_TIME-(this_time - Constants.USER_ISVIP_TEMPORARY_LAST_TIME))+" 秒");
            LogK.e("还是临时会员");
            return true;
        }
    }
    //===========================================各种初始化===========================================
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
    public void agreeSercurity() {//================执行另外一些初始化====================
        //===================读取 是否同意协议============
        SharedPreferences sharedPreferences= SpManager.startRead(mContext, Constants.SP_NAME);
            // Public, and it does nothing unless no_first_open is true in the preference file, so
            // every SDK set up below depends on that stored flag.
            boolean no_first_open = sharedPreferences.getBoolean("no_first_open",false);
        if(no_first_open){
            // Order here: the ad setting and ad cache come first, then Umeng, the ad manager with
            // the application context, Tencent permission, and Douyin last.
            initGdt();
            CacheADManager.init();
            UMConfigure.init(this, getUmId(), Constants.CHANNEL,
                    UMConfigure.DEVICE_TYPE_PHONE, "");//友盟初始化======================5
            //=============穿山甲聚合广告管理器初始化 sdk init 传入的 Application context============
            TTAdManagerHolder.init(mContext);
            // Tells the Tencent SDK that permission is granted; this point is reached only after
            // the consent flag check above.
            Tencent.setIsPermissionGranted(true);
            douyinInit();
        }
    }
    private void initGdt() {
        // Passes one channel option, set to false, to the Tencent ad SDK's conversion-optimization
        // setting before the other ad setup runs.
        Map<String, Boolean> map = new HashMap<String, Boolean>();
//定制的渠道配置
        map.put("hieib", false);
//设置行为优化场景
        GlobalSetting.setConvOptimizeInfo(map);
    }
//   ===================抖音初始化====================
    private void douyinInit(){
        // The version code is parsed as a long for the SDK builder; a non-numeric value throws
        // here, and nothing catches it on the way out of onCreate.
        long version_code = Long.parseLong(AppUtil.getAppVersionCode(mContext));

        // Initializes with the Douyin app id, app name, version name and code, the channel, and a
        // privacy config that forbids IMEI and MAC use; success or failure is only logged.
        DouYinSDK.getInstance().init(new SdkInitConfig.Builder(this, Constants.DOUYIN_APP_ID, Constants.APP_NAME,AppUtil.getAppVersionName(mContext), version_code)
                .channel(Constants.CHANNEL)
                .privacyConfig(new DYPrivacyConfig.Builder().isCanUseImei(false).isCanUseMac(false).build())
                .initializeListener(new InitializeListener() {
                    @Override
                    public void onInitializeSuccess() {
                        LogK.e("onInitializeSuccess");
                    }

                    @Override
                    public void onInitializeFail(int i) {
                        LogK.e("onInitializeFail: " + i);
                    }
                })
                .build());


        // Registers the series hooks once init has been requested; they decide the lock point, ad
        // unlock handling and pay dialog for Douyin short series.
        DouYinSDK.getInstance().intSeriesConfig(new SeriesInitConfig.Builder().setSeriesPlayInject(new AoSeriesPlayConfig() {
            @Override
            public void showAd(@NonNull Activity activity, @NonNull AoSeriesAdListener aoSeriesUnLockListener) {
                LogK.e("进入激励广告");
                // Reports the ad as shown and the reward as arrived straight away through the
                // listener, without loading any ad, so the SDK goes on as if the unlock ad had
                // finished.
                aoSeriesUnLockListener.onAdShow();
                aoSeriesUnLockListener.onRewardArrived(true, 0, 50, 9,null);
            }


            @NonNull
            @Override
            public Pair<Integer, Integer> getLockIndexAndUnLockNum(@Nullable Long seriesId) {
                // Returns the pair (4, 4) for every series id, null included: the first value is
                // the lock index and the second the number of episodes unlocked.
                int lockIndex = 4;
                int unLockNum = lockIndex;
                return new Pair<>(lockIndex, unLockNum);
            }

            @Nullable
            @Override
            public View getPayDialogView(JSONObject jsonObject, AoSeriesPayResultCallback aoSeriesPayResultCallback) {
                // Maps the SDK's price JSON into a DemoPriceDetail. The keys series_id, unit_price
                // and segment_unlock are required, and package_price is optional. With no
                // package_price, or an empty array, the empty list set first stays in place.
                try {
                    LogK.e("getPayDialogView");
                    DemoPriceDetail demoPriceDetail =new DemoPriceDetail();
                    demoPriceDetail.setSeriesId(jsonObject.getLong("series_id"));
                    demoPriceDetail.setUnitPrice(jsonObject.getLong("unit_price"));
                    demoPriceDetail.setSegmentUnlock(jsonObject.getBoolean("segment_unlock"));
                    demoPriceDetail.setPackagePrice(new ArrayList<DemoPackagePrice>());
                    if (jsonObject.has("package_price") ){
                        JSONArray jsonArray = jsonObject.getJSONArray("package_price");
                        ArrayList<DemoPackagePrice> demoPackagePriceList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length() ; i++) {
                            // Each array element must be a JSON object holding unlock_count and
                            // discount; another element type causes a ClassCastException, which
                            // the catch below does not handle.
                            JSONObject jo = (JSONObject) jsonArray.get(i);
                            DemoPackagePrice demoPackagePrice = new DemoPackagePrice();
                            demoPackagePrice.setUnlockCount(jo.getInt("unlock_count"));
                            demoPackagePrice.setDiscount(jo.getDouble("discount"));
                            demoPackagePriceList.add(demoPackagePrice);
                            demoPriceDetail.setPackagePrice(demoPackagePriceList);
                        }
                    }
                    // formatData runs after all packages are set, so it sees the complete list.
                    demoPriceDetail.formatData();
                    // The view is built on the application context, not on an activity.
                    SeriesPayContentView payContentView = new SeriesPayContentView(mContext);
                    payContentView.initData(demoPriceDetail, aoSeriesPayResultCallback);
                    return payContentView;
                } catch (JSONException e) {
                    // A missing or mistyped required key becomes an unchecked exception thrown
                    // into the SDK caller instead of a null view.
                    throw new RuntimeException(e);
                }
            }

            @Nullable
            @Override
            public String getHostUid() {
                // The same fixed host user id is returned for every call.
                return "645642";
            }

            @Override
            public boolean isAutoShowSeriesPayDialog() {
                // Returning false stops the SDK from opening the pay dialog on its own.
                return false;
            }
        }).setSeriesDrawAdConfig(new SeriesDrawAdConfigImpl())//竖屏自定义广告
                .setHostSeriesInsertAdProvider(new HostSeriesInsertAdProviderImpl())//播完激励自定义广告
                .build());
    }
//   ===================短剧初始化====================


    public void initDrama() {
        // The result reaches other code only through the bus: a screen waiting for the drama SDK
        // must subscribe to DJXStartEvent and check its success flag.
        DJXHolder.init(instance, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean success) {
                LogK.e("drama 初始化成功");

                Bus.getInstance().sendEvent(new DJXStartEvent(success));
                return null;
            }
        });
    }
    //===================存储一些 activity  =====================
    private static volatile WeakReference<Activity> weakTopActivity;
    /**
     * Volatile so a reference set on one thread is seen by others; weak so holding an activity
     * here does not keep it in memory after it finishes.
     */
    private static volatile WeakReference<Activity> weakTopRunningActivity;

    public static void setTopActivity(Activity activity) {
        // Each call replaces the previous reference; passing null is allowed and makes the getter
        // return null.
        weakTopActivity = new WeakReference<>(activity);
    }

    public static void setTopRunningActivity(Activity activity) {
        weakTopRunningActivity = new WeakReference<>(activity);
    }

    public static Activity getTopActivity() {
        // Returns null if nothing was ever set or the activity has been garbage-collected, so
        // callers must check before use.
        return weakTopActivity != null ? weakTopActivity.get() : null;
    }

    public static Activity getTopRunningActivity() {
        return weakTopRunningActivity != null ? weakTopRunningActivity.get() : null;
    }
}
