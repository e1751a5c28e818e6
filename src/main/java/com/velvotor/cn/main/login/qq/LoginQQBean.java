/*
 * Gson target for the login response: the JSON holds a data object, and its fields map by name
 * onto DataBean, which exposes them through getters only.
 */
package com.velvotor.cn.main.login.qq;

/**
 * 登录返回 (QQ/微信/手机号登录同一结构)
 */
public class LoginQQBean {

    /**
     * Gson leaves this null when the response has no data key.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String head;
        private int gold;
        private double surplus;
        private int duration;
        private String uid;//服务端用户id

        public String getNickname() {
            return nickname;
        }

        public String getHead() {
            return head;
        }

        public int getGold() {
            return gold;
        }

        public double getSurplus() {
            return surplus;
        }

        public int getDuration() {
            return duration;
        }

        public String getUid() {
            return uid;
        }
    }
}
