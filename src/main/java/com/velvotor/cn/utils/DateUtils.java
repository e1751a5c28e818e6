/*
 * Time helpers: a timestamp string in seconds, and the number of VIP days left, rounded up from
 * milliseconds.
 */
package com.velvotor.cn.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间工具
 */
public class DateUtils {

    /**
     * 当前时间戳，单位秒
     */
    public static String timeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 会员剩余天数，endTime 格式 yyyy-MM-dd HH:mm:ss；不足一天按一天算，已过期为 0
     */
    public static String getVipDay(String endTime) {
        try {
            long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(endTime).getTime();
            long left = end - System.currentTimeMillis();
            long day = 24 * 60 * 60 * 1000L;
            // Ceiling division: with 25 hours left, (90000000 + 86399999) / 86400000 = 2 days; a
            // zero or negative remainder gives 0.
            return String.valueOf(left <= 0 ? 0 : (left + day - 1) / day);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }
}
