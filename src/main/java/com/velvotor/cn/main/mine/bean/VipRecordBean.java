/*
 * Gson target for the VIP purchase history: each data element maps by field name onto a DataBean
 * with a type, day, money amount and recharge time.
 */
package com.velvotor.cn.main.mine.bean;

import java.util.List;

/**
 * vip充值记录 (UrlCenter.uservip_record)
 */
public class VipRecordBean {

    /**
     * Null rather than empty when the response has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private String day;
        private double money;
        private String rechargetime;

        public String getType() {
            return type;
        }

        public String getDay() {
            return day;
        }

        public double getMoney() {
            return money;
        }

        public String getRechargetime() {
            return rechargetime;
        }
    }
}
