/*
 * Logs in by phone, opens the balance screen from the mine tab's wallet row and checks it. The
 * level list must reach three items, the first being a 30-day card at ¥19.9. Each of the three
 * cards must open a BalanceDialog that its cancel view closes. A custom amount opens the same
 * dialog, and picking Alipay closes it and ends on a 支付未完成 toast.
 */
package com.velvotor.cn.main.mine;

import static com.velvotor.cn.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.velvotor.cn.R;
import com.velvotor.cn.TestSupport;
import com.velvotor.cn.main.MainActivity;
import com.velvotor.cn.main.fragment.MineScreens;
import com.velvotor.cn.main.mine.dialog.BalanceDialog;
import com.velvotor.cn.main.mine.setting.activity.Activity_Balance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine tab's wallet row opens the balance screen; it lists the levels; LV cards and a custom amount pay through BalanceDialog. */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    @Test
    public void levelsAreListedAndTheCardsAndCustomAmountOpenTheBalanceDialog() {
        TestSupport.loginByPhone();
        MainActivity main = MineScreens.launchMineTab().get();
        MineScreens.minePage(main).findViewById(R.id.ll_wallet01).performClick();
        Intent intent = MineScreens.started(main, Activity_Balance.class);
        Activity_Balance balance = Robolectric.buildActivity(Activity_Balance.class, intent).setup().get();
        RecyclerView list = balance.findViewById(R.id.recycler_view);
        // Both the adapter count and a laid-out child are awaited, because the count arrives with
        // the reply while the child exists only after layout.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        View first = list.getChildAt(0);
        assertEquals("月卡会员", text(first, R.id.tv_title));
        assertEquals("30天", text(first, R.id.tv_day));
        assertEquals("¥19.9", text(first, R.id.tv_price));

        for (int card : new int[]{R.id.ll_01, R.id.ll_02, R.id.ll_03}) {
            balance.findViewById(card).performClick();
            // getLatestDialog is read straight after the click, which requires each card to show
            // its dialog synchronously.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof BalanceDialog);
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.tv_cancel).performClick();
            assertFalse(dialog.isShowing());
        }

        EditText custom = balance.findViewById(R.id.et_custom_pay);
        custom.setText("5");
        // The dialog opens from a click on the field itself, after the amount has been typed.
        custom.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BalanceDialog);
        dialog.findViewById(R.id.ll_alipay).performClick();
        assertFalse(dialog.isShowing());
        // Picking Alipay closes the dialog at once, but the toast comes later, so it is waited on.
        TestSupport.waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
    }
}
