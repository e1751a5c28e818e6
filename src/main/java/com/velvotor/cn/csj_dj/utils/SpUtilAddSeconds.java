package com.velvotor.cn.csj_dj.utils;

import com.velvotor.cn.app.Constants;
import com.velvotor.cn.app.YcApp;
import com.velvotor.cn.utils.SpManager;

//观看时长(秒) 存储
public class SpUtilAddSeconds {

    /**
     * Stores the watched seconds the server reported at login.
     */
    public static void setDuration(int duration) {
        SpManager.startWrite(YcApp.getContext(), Constants.SP_NAME)
                .putInt("duration", duration)
                .commit();
    }
}
