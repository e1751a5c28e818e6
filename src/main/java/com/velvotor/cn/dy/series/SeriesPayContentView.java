/*
 * Builds the unlock-payment panel for one series: a single-episode button plus one row per
 * package, each sending its episode count and price to the SDK's pay callback. Prices arrive as
 * whole fen and are shown as yuan with two decimals. Discounts arrive as fractions and are shown
 * in 折 form.
 */
package com.velvotor.cn.dy.series;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.android.dy.sdk.api.series.AoSeriesPayResultCallback;
import com.velvotor.cn.R;
import com.velvotor.cn.dy.series.pay.DemoPackagePrice;
import com.velvotor.cn.dy.series.pay.DemoPriceDetail;

import java.math.BigDecimal;

/**
 * 短剧付费解锁: 单集解锁, 可打包时列出各个打包价格
 */
public class SeriesPayContentView extends LinearLayout {
    private final TextView tv_unit_price;
    private final LinearLayout ll_package;

    public SeriesPayContentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_series_pay_content, this);
        tv_unit_price = findViewById(R.id.tv_unit_price);
        ll_package = findViewById(R.id.ll_package);
    }

    /**
     * Call once per view. ll_package is not cleared first, so a second call adds every package row
     * again. getPackagePrice() must not be null, or the loop throws.
     */
    public void initData(DemoPriceDetail detail, AoSeriesPayResultCallback callback) {
        tv_unit_price.setText("单集解锁 " + yuan(detail.getUnitPrice()));
        tv_unit_price.setOnClickListener(v -> callback.onPay(1, detail.getUnitPrice()));
        // When segment unlock is off, the package rows are still built but their container is
        // hidden.
        ll_package.setVisibility(detail.isSegmentUnlock() ? View.VISIBLE : View.GONE);
        for (DemoPackagePrice demoPackagePrice : detail.getPackagePrice()) {
            TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_series_package, ll_package, false);
            item.setText("解锁" + demoPackagePrice.getUnlockCount() + "集 " + yuan(demoPackagePrice.getPrice())
                    + " " + discount(demoPackagePrice.getDiscount()));
            // Each listener captures its own package, so a tap pays that package's count and
            // price.
            item.setOnClickListener(v -> callback.onPay(demoPackagePrice.getUnlockCount(), demoPackagePrice.getPrice()));
            ll_package.addView(item);
        }
    }

    /**
     * valueOf(fen, 2) moves the decimal point two places left: 1999 gives ¥19.99, 5 gives ¥0.05
     * and 100 gives ¥1.00.
     */
    private String yuan(long fen) {
        return "¥" + BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /** 0.85 → 8.5折 */
    private String discount(double discount) {
        // 0.8 becomes 8 and shows as 8折. 1.0 becomes 10, which stripTrailingZeros turns into 1E+1,
        // and toPlainString turns back into "10", so it shows as 10折.
        return BigDecimal.valueOf(discount).movePointRight(1).stripTrailingZeros().toPlainString() + "折";
    }
}
