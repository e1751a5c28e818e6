/*
 * The user's gold, balance, withdrawal flag and withdrawable amount as parsed from the reply. It
 * has getters only, so the values come from parsing alone.
 */
package com.velvotor.cn.main.bean;

/**
 * 用户信息 (UrlCenter.user_info 的 data)，存于 Constants.userInfoBean
 */
public class UserInfoBean {

    private int gold;//金币
    private double surplus;//余额(元)
    private int withdrawal;//1: 0.3元已提现
    private double frequency;//可提现余额(元)

    public int getGold() {
        return gold;
    }

    public double getSurplus() {
        return surplus;
    }

    public int getWithdrawal() {
        return withdrawal;
    }

    public double getFrequency() {
        return frequency;
    }
}
