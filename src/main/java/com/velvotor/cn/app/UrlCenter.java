/*
 * Builds the server endpoint URLs once, when the class loads, by appending fixed paths to a base
 * address. All three base values read the same system property, velvotor.server. When that
 * property is set, every endpoint, the agreement link included, points at that one server. Without
 * it, each base falls back to its own built-in default. A base value must end in a slash, because
 * each path is appended without one.
 */
package com.velvotor.cn.app;

/**
 * 接口
 *
 */

public class UrlCenter {
    //    测试地址
    public static String BASE_URL = System.getProperty("velvotor.server", "http://203.0.113.10:9001/");
    /**
     * Same property key and same default as BASE_URL, so the two always hold equal values here and
     * choosing either one below gives the same URL.
     */
    public static String BASE_URL_RAN = System.getProperty("velvotor.server", "http://203.0.113.10:9001/");

    //    协议
    public static String yszc = System.getProperty("velvotor.server", "http://203.0.113.10:8080/");

    //    注册码申请---登录
    public static String getCode = BASE_URL + "tb-user-model/code/";
    //    登录
    public static String login = BASE_URL + "tb-user-model/login";
    //    版本信息
    public static String getAppUpdate = BASE_URL_RAN + "app-update/update";
    //    vip充值接口
    public static String vip_level = BASE_URL_RAN + "tb-vip-model/list";
    //    友盟token校验
    public static String verifyToken = BASE_URL_RAN + "youmeng/verifyToken";
    //    支付宝充值
    public static String aliPay = BASE_URL_RAN + "alipay/pay";//不删除 原有接口
    /**
     * Concatenated at class load, like every endpoint here, so reassigning BASE_URL or
     * BASE_URL_RAN later does not change this or any other stored URL; each one would have to be
     * rebuilt.
     */
    public static String aliPay_withdraw = BASE_URL + "alipay/cashwithdrawal";
    //    微信登录接口
    public static String wx_login = BASE_URL + "wx/login";
    //    QQ登录接口
    public static String qq_login = BASE_URL + "QQ/login";

    //    兑换金币接口
    public static String convert = BASE_URL +"tb-user-model/convert?id=";
    //    客服
    public static String service_phone = BASE_URL_RAN +"tb-serve/serveSelect";
    //    反馈意见
    public static String feedback = BASE_URL_RAN +"Feedback/feedback";
    //    注销
    public static String user_logout=BASE_URL_RAN +"tb-user-model/remove";

    //    获取分享二维码 卡密
    public static String showQrCodeImg=BASE_URL_RAN +"QRCode/urlcode";
    //    获取剧名信息
    public static String dramaAllInfo=BASE_URL_RAN +"tb-video-detail-model/sendData";
    //    获取剧类
    public static String dramaTypeInfo=BASE_URL +"tb-video-detail-model/sendCategory";
    //    获取剧列表
    public static String dramaListInfo=BASE_URL +"tb-video-detail-model/sendCategoryId";
    //    热门视频
    public static String hotvideo=BASE_URL +"tb-hot-video-model/hotvideo";

    //    用户vip接口
    public static String uservip=BASE_URL_RAN +"tb-user-model/uservip";
    //    用户vip 充值记录接口
    public static String uservip_record=BASE_URL_RAN +"tb-vip-model/select";
    //    搜索记录接口
    public static String hotSearch=BASE_URL_RAN +"tb-video-detail-model/newhotSearch";
    //    获取签名过程接口--玩法 挖矿
    public static String signature=BASE_URL_RAN +"tb-video-detail-model/signature";

    //    签到接口
    public static String newSgin=BASE_URL +"tb-sign-model/newSgin";
    //    次数接口
    public static String frequency=BASE_URL +"tb-user-model/frequency";
    //    添加金币
    public static String addcoins=BASE_URL +"tb-user-model/addcoins";
    //    用户信息接口
    public static String user_info=BASE_URL +"tb-user-model/getInfo";
    //    视频时长接口
    public static String videoduration=BASE_URL +"tb-user-model/videoduration";
    //    支付宝验证信息接口
    public static String aliLogin=BASE_URL +"alipay/alilogin";
    /**
     * Every field in this class is public and not final, so any class can reassign an endpoint at
     * run time, and the value read depends on whether that has happened.
     */
    public static String aliLogin_alicode=BASE_URL +"alipay/alicode";
    //    支付宝提现记录接口
    public static String aliPayWidthdraw_Record=BASE_URL +"tb-payouts/getlist";
    //    认证接口
    public static String newStatus=BASE_URL +"tb-user-model/newStatus";
}
