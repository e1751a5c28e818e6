/*
 * Gson target for the VIP plan list. Each DataBean is one plan, and LevelAdapter shows it as a
 * privilege text, a day count and a price.
 */
package com.velvotor.cn.main.mine.bean;

import java.util.List;

/**
 * vip套餐 (UrlCenter.vip_level)
 */
public class LevelBean {

    /**
     * Null rather than empty when the response has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String privilege;
        private double price;
        private int datetime;//天数

        public int getId() {
            return id;
        }

        public String getPrivilege() {
            return privilege;
        }

        public double getPrice() {
            return price;
        }

        public int getDatetime() {
            return datetime;
        }
    }
}
