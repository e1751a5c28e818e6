/*
 * Pricing for one series: a unit price in fen, whether package unlocks are allowed, and the
 * package list. formatData must run after unitPrice and packagePrice are set and before any
 * package price is read; until then every package price is 0.
 */
package com.velvotor.cn.dy.series.pay;

import java.util.List;

/**
 * 短剧付费信息: 单集价格 (分), 是否可打包解锁, 打包价格
 */
public class DemoPriceDetail {
    private long seriesId;
    private long unitPrice;
    private boolean segmentUnlock;
    private List<DemoPackagePrice> packagePrice;

    public void setSeriesId(long seriesId) {
        this.seriesId = seriesId;
    }

    public long getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(long unitPrice) {
        this.unitPrice = unitPrice;
    }

    public boolean isSegmentUnlock() {
        return segmentUnlock;
    }

    public void setSegmentUnlock(boolean segmentUnlock) {
        this.segmentUnlock = segmentUnlock;
    }

    public List<DemoPackagePrice> getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(List<DemoPackagePrice> packagePrice) {
        this.packagePrice = packagePrice;
    }

    /**
     * 打包价格 = 单集价格 × 集数 × 折扣
     */
    public void formatData() {
        // Example: unit price 100, count 10, discount 0.85 gives 1000 × 0.85 = 850. Unit price 99,
        // count 3, discount 0.9 gives 267.3, which rounds to 267. A null packagePrice throws here.
        for (DemoPackagePrice demoPackagePrice : packagePrice) {
            demoPackagePrice.setPrice(Math.round(unitPrice * demoPackagePrice.getUnlockCount() * demoPackagePrice.getDiscount()));
        }
    }
}
