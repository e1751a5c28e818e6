/*
 * Gson target for the withdrawal record list: each data element becomes a DataBean holding an
 * order number, account, amount and time, read through getters only.
 */
package com.velvotor.cn.main.mine.bean;

import java.util.List;

/**
 * 支付宝提现记录 (UrlCenter.aliPayWidthdraw_Record)
 */
public class AliPayWithdrawRecordBean {

    /**
     * Null rather than empty when the response has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String orderNumber;
        private String account;
        private double money;
        private String time;

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getAccount() {
            return account;
        }

        public double getMoney() {
            return money;
        }

        public String getTime() {
            return time;
        }
    }
}
