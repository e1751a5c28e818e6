/*
 * Gson target that holds the customer service phone number in data.servePhone; data is null when
 * the response lacks it.
 */
package com.velvotor.cn.main.mine.bean;

/**
 * 客服电话 (UrlCenter.service_phone)
 */
public class ServiceBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String servePhone;

        public String getServePhone() {
            return servePhone;
        }
    }
}
