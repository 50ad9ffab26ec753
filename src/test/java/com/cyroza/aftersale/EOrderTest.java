/*
 * Exercises the e-purchase order screens (list tabs, detail, QR collection and cancel) and checks
 * screen text and stub-server state. The list is opened from a home tab, and tab switches select a
 * TabLayout tab. Rows are found on the current pager page, reached through the
 * FragmentStatePagerAdapter. row first polls the page text through listed, then scans laid-out
 * children for the exact order-number text. The QR test changes StubServer.data under the server
 * lock between two confirm attempts, so the same screen action is seen both before and after
 * payment.
 */
package com.cyroza.aftersale;

import android.view.View;
import android.widget.TextView;

import com.cyroza.aftersale.ui.activity.EOrderCancelActivity;
import com.cyroza.aftersale.ui.activity.EOrderDetailActivity;
import com.cyroza.aftersale.ui.activity.EOrderListActivity;
import com.cyroza.aftersale.ui.activity.EOrderQrCodePayActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import stub.host.AppHost;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** E-rebate orders: list by state, detail, collect by QR, cancel. */
public class EOrderTest extends AppTest {

    /**
     * Waits until E1001 is shown, so the first tab has loaded before a test acts.
     */
    private EOrderListActivity openList() {
        click(login(), R.id.vw_tab_e_rebate);
        EOrderListActivity list = until(EOrderListActivity.class);
        untilShown("E购单号：E1001");
        return list;
    }

    private void tab(EOrderListActivity list, int i) {
        TabLayout tabs = view(list, R.id.vw_tab_layout);
        tabs.getTabAt(i).select();
        host.run(600);
    }

    /** The page of the tab shown (the other pages stay attached beside it). */
    private View page(EOrderListActivity list) {
        ViewPager pager = view(list, R.id.navigate_view_pager);
        // Gets the page through the adapter's getItem for the pager's current item, then takes
        // that fragment's view.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /**
     * Checks the page's whole text. It is used both to wait for a row and to assert that an order
     * has left a tab.
     */
    private boolean listed(EOrderListActivity list, String id) {
        return AppHost.texts(page(list)).contains("E购单号：" + id);
    }

    /** The list row (RecyclerView child) of the order on the page shown. */
    private View row(EOrderListActivity list, String id) {
        // Polls up to 40 passes for the text. If it never appears the scan still runs, and its
        // AssertionError reports the page text.
        for (int i = 0; i < 40 && !listed(list, id); i++) host.run(200);
        RecyclerView rv = page(list).findViewById(R.id.recycler_view);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView num = rv.getChildAt(i).findViewById(R.id.order_num);
            if (num.getText().toString().equals("E购单号：" + id)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + id + ": " + AppHost.texts(page(list)));
    }

    @Test
    public void eachTabListsItsOwnState() {
        EOrderListActivity list = openList();
        RecyclerView all = page(list).findViewById(R.id.recycler_view);
        // The first tab lists all three orders. Tabs 1 to 3 each list one, with the expected state
        // label, read from tabs[i - 1].
        assertEquals(3, all.getAdapter().getItemCount());
        String[][] tabs = {{"E1001", "待收款"}, {"E1002", "已完成"}, {"E1003", "取消"}};
        for (int i = 1; i <= 3; i++) {
            tab(list, i);
            TextView state = row(list, tabs[i - 1][0]).findViewById(R.id.order_state);
            assertEquals(tabs[i - 1][1], state.getText().toString());
            assertEquals(1, ((RecyclerView) page(list).findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        }
    }

    @Test
    public void rowOpensDetail() {
        EOrderListActivity list = openList();
        // E1002 is listed on the first tab, so no tab switch is needed before clicking it.
        row(list, "E1002").performClick();
        until(EOrderDetailActivity.class);
        untilShown("曹女士");
        assertTrue(screen().contains("已完成"));
        assertTrue(screen().contains("压缩机电容"));
        assertTrue(screen().contains("80.0元"));
        assertTrue(screen().contains("MD1001"));
    }

    @Test
    public void collectByQrStaysUnpaidUntilThePaymentArrives() throws Exception {
        EOrderListActivity list = openList();
        tab(list, 1);
        row(list, "E1001").findViewById(R.id.right_btn).performClick();
        EOrderQrCodePayActivity pay = until(EOrderQrCodePayActivity.class);
        host.run(1000);
        // The amount shown must be 120.0. The decoded QR image must equal the _qr value stored on
        // E1001, and the QR-code endpoint must have been called.
        assertEquals("120.0", ((TextView) view(pay, R.id.tv_account)).getText().toString());
        assertEquals(StubServer.order("E1001").get("_qr").getAsString(), qrText(view(pay, R.id.iv_qr_code)));
        assertTrue(calls().contains("POST /app/eOrder/qrcode"));

        // Confirming before any payment shows the failure toast, keeps the state RECEIVE and
        // returns to the list.
        click(pay, R.id.tv_confirm_pay_result);
        host.run(1000);
        assertEquals("付款失败", toast());
        assertEquals("RECEIVE", StubServer.order("E1001").getAsJsonObject("orderState").get("name").getAsString());
        until(EOrderListActivity.class);

        row(list, "E1001").findViewById(R.id.right_btn).performClick();
        pay = until(EOrderQrCodePayActivity.class);
        host.run(600);
        // The payment service's notice, made here by the test alone.
        synchronized (StubServer.server()) {
            // Sets E1001 to the finished state and marks it payed directly in the stub data.
            for (com.google.gson.JsonElement e : StubServer.data().getAsJsonArray("eOrders")) {
                JsonObject o = e.getAsJsonObject();
                if (!"E1001".equals(o.get("eorderId").getAsString())) continue;
                o.add("orderState", JsonParser.parseString("{\"name\":\"CHARGE_FINISH\",\"desc\":\"已完成\"}"));
                o.addProperty("payed", true);
            }
        }
        // Now confirming closes the pay screen. The order leaves the pending tab and is listed on
        // tab 2.
        click(pay, R.id.tv_confirm_pay_result);
        until(EOrderListActivity.class);
        host.run(1000);
        assertFalse(listed(list, "E1001"));
        tab(list, 2);
        row(list, "E1001");
    }

    @Test
    public void cancelNeedsAReasonThenCancelsTheOrder() {
        EOrderListActivity list = openList();
        tab(list, 1);
        row(list, "E1001").findViewById(R.id.left_btn).performClick();
        EOrderCancelActivity cancel = until(EOrderCancelActivity.class);
        // An empty reason is refused with a toast, without calling the cancel endpoint.
        click(cancel, R.id.tv_commit);
        assertEquals("请输入取消原因", toast());
        assertFalse(calls().contains("GET /app/eOrder/cancleOrder"));

        // With a reason typed in, the order is stored as CANCEL with that text as its remark. It
        // leaves the pending tab and shows on tab 3.
        type(cancel, R.id.edit_content, "客户改约");
        click(cancel, R.id.tv_commit);
        until(EOrderListActivity.class);
        host.run(1000);
        JsonObject o = StubServer.order("E1001");
        assertEquals("CANCEL", o.getAsJsonObject("orderState").get("name").getAsString());
        assertEquals("客户改约", o.get("remark").getAsString());
        assertFalse(listed(list, "E1001"));
        tab(list, 3);
        row(list, "E1001");
    }
}
