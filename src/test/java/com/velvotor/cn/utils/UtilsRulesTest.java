/*
 * Checks two helpers under Robolectric. The first is how DateUtils.getVipDay turns an end time
 * string into days left. The second is that ToastUtil.showShort, called off the main thread, still
 * shows its toast once the main looper runs.
 */
package com.velvotor.cn.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void vipDaysCountAStartedDayAndStopAtZero() {
        long day = 24 * 60 * 60 * 1000L;
        // 30 days less a minute (2,591,940,000 ms) is 29 days 23h59m and counts as 30. An hour
        // left gives 1, and an hour past gives 0, not a negative count.
        assertEquals("30", DateUtils.getVipDay(inMillis(30 * day - 60_000)));
        assertEquals("1", DateUtils.getVipDay(inMillis(60 * 60_000)));
        assertEquals("0", DateUtils.getVipDay(inMillis(-60 * 60_000)));
    }

    @Test
    public void toastFromABackgroundThreadShowsOnTheMainThread() throws Exception {
        Thread worker = new Thread(() -> ToastUtil.showShort(null, "服务器请求失败,请重试"));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("服务器请求失败,请重试", ShadowToast.getTextOfLatestToast());
    }

    private static String inMillis(long fromNow) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() + fromNow));
    }
}
