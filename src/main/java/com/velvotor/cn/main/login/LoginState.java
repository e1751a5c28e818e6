/*
 * Keeps the login state in two places: the static fields of Constants, which getLoginState and the
 * rest of the app read during the session, and the Constants.SP_NAME preferences file, which is
 * written in the same call. setLoginState writes both stores. A logout call (isLogin false) also
 * clears uuid and userInfoBean and stores an empty uuid.
 */
package com.velvotor.cn.main.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvotor.cn.app.Constants;
import com.velvotor.cn.utils.SpManager;

/**
 * 登录状态：写 Constants 和静默存储 (YcApp.getUserInfo() 启动时读回)
 */
public class LoginState {

    /**
     * loginType 0 手机号 1 微信 2 QQ，退出登录为 -1
     */
    public static void setLoginState(Context context, boolean isLogin, int loginType, String nickname, String head, String openId) {
        Constants.USER_LOGIN = isLogin;
        Constants.USER_LOGIN_TYPE = loginType;
        Constants.username = nickname;
        Constants.figureurl = head;
        Constants.openId = openId;
        SharedPreferences.Editor editor = SpManager.startWrite(context, Constants.SP_NAME);
        editor.putBoolean("user_login", isLogin);
        editor.putInt("USER_LOGIN_TYPE", loginType);
        editor.putString("username", nickname);
        editor.putString("figureurl", head);
        if (!isLogin) {
            // 退出或注销：服务端用户id和用户信息一并清掉
            Constants.uuid = "";
            Constants.userInfoBean = null;
            editor.putString("uuid", "");
        }
        // commit writes synchronously, so the stored values are on disk before the method returns.
        editor.commit();
    }

    public static boolean getLoginState() {
        return Constants.USER_LOGIN;
    }
}
