/*
 * Parsed VIP reply. data.isVip is an int flag and endTime a date string, both read-only after
 * parsing.
 */
package com.velvotor.cn.main.bean;

/**
 * 用户vip (UrlCenter.uservip)
 */
public class UserVipBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int isVip;
        private String endTime;//yyyy-MM-dd HH:mm:ss

        public int getIsVip() {
            return isVip;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
