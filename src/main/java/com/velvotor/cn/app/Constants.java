/*
 * Holds app-wide settings as public static fields. Most are read once from Android resources
 * through YcApp.getContext() when the class first loads. The rest are mutable session state that
 * other classes read and overwrite at run time. Because the initializers call getContext(),
 * nothing may touch this class before YcApp.onCreate has set the context. In YcApp, getUserInfo is
 * the first access, and it then fills the login and membership fields from shared preferences.
 */
package com.velvotor.cn.app;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.velvotor.cn.R;
import com.velvotor.cn.main.bean.UserInfoBean;

import java.util.List;

/**
 * 存放全局常量
 */
public class Constants {

    /**
     * Name of the shared-preferences file that YcApp.getUserInfo and agreeSercurity open; the
     * stored login, membership and consent values all live under this name.
     */
    public static final String SP_NAME =YcApp.getContext().getResources().getString(R.string.sp_name);
    // 广告控制
    public static boolean _isShow=false;
    public static boolean APP_DEBUG_PRINT = YcApp.getContext().getResources().getBoolean(R.bool.APP_DEBUG_PRINT);
    /**
     * Resolved through YcApp.getChannel, so it holds the UMENG_CHANNEL meta-data value or "other";
     * YcApp passes it to Umeng and the Douyin SDK.
     */
    public static String CHANNEL = YcApp.getChannel();
    //=====================错误码=======
    public static int URL_REQUEST_ERROR = 401;
    /**
     * Also handed to the Douyin SDK as the app name in YcApp.douyinInit.
     */
    public static String APP_NAME = YcApp.getContext().getResources().getString(R.string.app_name);

    //==============广告总开关标志============
    public static boolean AD_Switch_Requested = false;
    public static String SDK_SETTINGS_CONFIG = YcApp.getContext().getResources().getString(R.string.SDK_SETTINGS_CONFIG);

    public static int MAIN_TYPE=2;//0:短剧主页  1 短视频主页  2.视频剧一起主页
    public static String WX_APP_ID =  YcApp.getContext().getResources().getString(R.string.wx_app_id);
    // AppSecret 只放在服务端: 客户端只把微信给的 code 交给 wx_login
    public static String WX_APP_SECRET = "";
    public static String openId = "";

    public static String TOKEN ="";

    public static boolean USER_ISVIP_NO_AD = false;
    //临时会员 开始时间
    public static long USER_ISVIP_TEMPORARY_LAST_TIME=0;
    //有效时间
    public static int USER_ISVIP_TEMPORARY_TIME=YcApp.getContext().getResources().getInteger(R.integer.USER_ISVIP_TEMPORARY_TIME);
    public static String USER_ISVIP_DAY="";
    public static String USER_ISVIP_DAY_ENDTEXT="天后过期";
    //    ===============================================

    //================qq===================
    public static String QQ_APP_ID = YcApp.getContext().getResources().getString(R.string.QQ_APP_ID);
    //================一键登录===================
    public static String UMENG_VERIFY_SECRET_KEY = YcApp.getContext().getResources().getString(R.string.UMENG_VERIFY_SECRET_KEY);
    public   static int FAIL_AND_AGAIN =401;//初始化不进行登录时 触发验证码重发机制
    public  static int request_splash_time = 60;//=====请求广告开屏的时限
    public static long this_time = 0;//=========记录广告开屏请求成功或者失败后时间点
    public static int ADV_Wait=30;
    public static String LOGIN_PHONENUM="";
    public static boolean USER_LOGIN= false;//静默存储的值
    /**
     * Starts at 2, but YcApp.getUserInfo overwrites it at startup with the stored value, or -1
     * when none was saved, so this initial value does not survive startup.
     */
    public static int USER_LOGIN_TYPE= 2;//静默存储的值
    public static String username="";//静默存储的值
    public static String figureurl="";//静默存储的值
    public static String uuid="";//用于玩游戏的唯一id    随机数
    //================抖音===================
    public static String DOUYIN_APP_ID = YcApp.getContext().getResources().getString(R.string.DOUYIN_APP_ID);
    //================穿山甲广告===================
    public static String CSJ_APPID = YcApp.getContext().getResources().getString(R.string.appid);
    /**
     * Ad unit ids read from resources; YcApp's getCsjId getters read the same resources on their
     * own and cache them in instance fields.
     */
    public static String CODE_AD_CQP = YcApp.getContext().getResources().getString(R.string.csjIdCQP);
    public static String CODE_AD_FEED = YcApp.getContext().getResources().getString(R.string.csjIdFeed1);
    public static String CODE_AD_FEED2 = YcApp.getContext().getResources().getString(R.string.csjIdFeed2);
    public static String CODE_AD_SPLASH=YcApp.getContext().getResources().getString(R.string.csjIdSplash);
    public static String CODE_AD_REWARD=YcApp.getContext().getResources().getString(R.string.CODE_AD_REWARD);
    public static String CODE_AD_DRAW=YcApp.getContext().getResources().getString(R.string.CODE_AD_DRAW);
    public static String CODE_AD_BANNER=YcApp.getContext().getResources().getString(R.string.CODE_AD_BANNER);

    public static String insertDrawAdConfigStr = YcApp.getContext().getResources().getString(R.string.insertDrawAdConfigStr);

    /**
     * Integer.parseInt on a string resource: if it is not a plain decimal integer, the
     * NumberFormatException aborts class initialization and every later access to Constants fails
     * with an initialization error; the next field has the same rule.
     */
    public static int KEY_DRAMA_FREE_SET =Integer.parseInt(YcApp.getContext().getResources().getString(R.string.KEY_DRAMA_FREE_SET));
    public static int KEY_DRAMA_LOCK_SET =Integer.parseInt(YcApp.getContext().getResources().getString(R.string.KEY_DRAMA_LOCK_SET));



//    开放平台点播短故事
    public  static DJXDrama outerDrama;
    /**
     * The wildcard type accepts a list of any DJXDrama subtype, but nothing except null can be
     * added through this field.
     */
    public static List<? extends DJXDrama> djxDramas;

    //短剧用户信息 存储
    public static boolean requestVip =false;

    /**
     * Stays null until a caller stores the user's info, so readers must check for null.
     */
    public static UserInfoBean userInfoBean=null;

}
