/*
 * One package option: the episode count it unlocks, its discount as a fraction of the full price,
 * and its price in fen. The price stays 0 until DemoPriceDetail.formatData fills it from the unit
 * price.
 */
package com.velvotor.cn.dy.series.pay;

/**
 * 打包解锁: 解锁集数, 折扣, 价格 (分, formatData 计算)
 */
public class DemoPackagePrice {
    private int unlockCount;
    private double discount;
    private long price;

    public int getUnlockCount() {
        return unlockCount;
    }

    public void setUnlockCount(int unlockCount) {
        this.unlockCount = unlockCount;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }
}
