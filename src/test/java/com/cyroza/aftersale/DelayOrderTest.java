/*
 * Drives the extended-warranty order screens from the home screen and checks what they show and
 * what the stub server stores afterward. Each test logs in and opens the order list. Rows are
 * reached in two steps: page finds the fragment view of the pager item shown, then row scans its
 * RecyclerView children for an exact order-number text. State pages are switched by clicking title
 * items, and rows are polled for because a page fills after the switch. Tests that change an order
 * read it back through StubServer.order. One test first adds brand records to StubServer.data
 * under the server's lock.
 */
package com.cyroza.aftersale;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyroza.aftersale.ui.activity.CancelOrderActivity;
import com.cyroza.aftersale.ui.activity.DelayArchiveActivity;
import com.cyroza.aftersale.ui.activity.DelayDetailActivity;
import com.cyroza.aftersale.ui.activity.DelayOrderListActivity;
import com.cyroza.aftersale.ui.activity.DelayOrderSearchActivity;
import com.cyroza.aftersale.ui.activity.SelectDelayGoodActivity;
import com.cyroza.scancode.encoding.EncodingHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import stub.host.AppHost;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Extended-warranty (delay) orders: list by state, search, detail, archive, warranty goods/brand/category, cancel. */
public class DelayOrderTest extends AppTest {

    /**
     * Opens the list through the home screen's entry and waits for YB1001's row on the first page,
     * so every test starts from a loaded list. row throws if that row never shows.
     */
    private DelayOrderListActivity openList() {
        click(login(), R.id.add_value_layout);
        DelayOrderListActivity list = until(DelayOrderListActivity.class);
        row(list, "YB1001");
        return list;
    }

    /** The page of the state shown (the pages beside it stay attached). */
    private View page(DelayOrderListActivity list) {
        // Fragments are matched by their current_index argument, not by their place in the
        // fragment list, because the pages beside the current one stay attached. The default of -1
        // means a fragment without that argument never matches, and a fragment with no view is
        // skipped.
        int cur = ((ViewPager) view(list, R.id.navigate_view_pager)).getCurrentItem();
        for (Fragment f : list.getSupportFragmentManager().getFragments())
            if (f.getArguments() != null && f.getArguments().getInt("current_index", -1) == cur && f.getView() != null) return f.getView();
        throw new AssertionError("no page " + cur);
    }

    /**
     * Clicks the i-th laid-out title item to switch state. findViewByPosition gives null for a
     * title that is not laid out, and the click would then throw. host.run(600) is called before
     * callers look at the new page.
     */
    private void state(DelayOrderListActivity list, int i) {
        RecyclerView titles = view(list, R.id.title_recycler_view);
        titles.getLayoutManager().findViewByPosition(i).performClick();
        host.run(600);
    }

    /** The row of the order in the list shown (the search screen's, or the list screen's page). */
    private View row(android.app.Activity a, String id) {
        // On the list screen the search root is the page shown. On any other activity it is the
        // view with id search_fragment, which must exist or the lookups below throw.
        View root = a instanceof DelayOrderListActivity ? page((DelayOrderListActivity) a) : a.findViewById(R.id.search_fragment);
        // Polls up to 40 times, calling host.run(200) between passes. Only laid-out children are
        // checked, so an order scrolled out of view is not found.
        for (int i = 0; i < 40; i++) {
            RecyclerView rv = root.findViewById(R.id.recycler_view);
            for (int j = 0; rv != null && j < rv.getChildCount(); j++) {
                TextView num = rv.getChildAt(j).findViewById(R.id.tv_order_num);
                // The text must equal the prefix plus the id exactly, so YB1001 does not match a
                // row for YB10010.
                if (("延保单号：" + id).equals(num.getText().toString())) return rv.getChildAt(j);
            }
            host.run(200);
            // The page is looked up again on each pass, since a state switch can put a different
            // fragment view in place.
            if (a instanceof DelayOrderListActivity) root = page((DelayOrderListActivity) a);
        }
        throw new AssertionError("no row " + id + ": " + AppHost.texts(root));
    }

    /**
     * Counts adapter items rather than laid-out children, so rows off screen are included.
     */
    private int count(DelayOrderListActivity list) {
        RecyclerView rv = page(list).findViewById(R.id.recycler_view);
        return rv.getAdapter().getItemCount();
    }

    @Test
    public void listsEachStateAndSearches() {
        DelayOrderListActivity list = openList();
        // The first page lists four orders. Pages 1 to 3 list two, one and one of them (2+1+1 =
        // 4), and the loop also checks the state label of one known order on each page.
        assertEquals(4, count(list));
        // Index 0 of both arrays is a placeholder so that the indexes line up with pages 1 to 3.
        String[] ids = {null, "YB1001", "YB1002", "YB1003"}, states = {null, "待回单", "已完成", "已取消"};
        for (int i = 1; i <= 3; i++) {
            state(list, i);
            assertEquals(states[i], ((TextView) row(list, ids[i]).findViewById(R.id.tv_order_state)).getText().toString());
            assertEquals(i == 1 ? 2 : 1, count(list));
        }
        // Search first lists YB1001 with no keyword. The typed keyword must then narrow the
        // results to exactly one item, YB1002, which is polled for after host.run(1500).
        click(list, R.id.action_search);
        DelayOrderSearchActivity search = until(DelayOrderSearchActivity.class);
        row(search, "YB1001");
        type(search, R.id.search_edit, "洗衣机");
        host.run(1500);
        row(search, "YB1002");
        RecyclerView rv = search.findViewById(R.id.search_fragment).findViewById(R.id.recycler_view);
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void rowOpensDetail() {
        DelayOrderListActivity list = openList();
        // YB1002 is listed on page 2, so the row is looked up there before it is clicked.
        state(list, 2);
        row(list, "YB1002").performClick();
        until(DelayDetailActivity.class);
        untilShown("洗衣机延保2年");
        String s = screen();
        // The whole screen text is the assertion message, so a failure shows what was displayed.
        assertTrue(s, s.contains("何女士") && s.contains("已完成") && s.contains("￥199.00") && s.contains("美的") && s.contains("I1007"));
    }

    @Test
    public void archiveScansPicksSignsAndFinishesTheOrder() throws Exception {
        DelayOrderListActivity list = openList();
        // The right-hand button of a pending row opens the archive screen for that order.
        row(list, "YB1001").findViewById(R.id.button_right).performClick();
        DelayArchiveActivity a = until(DelayArchiveActivity.class);
        untilShown("格力");
        // The toast count is read first, so the check below proves the empty submit showed exactly
        // one toast.
        int toasts = ShadowToast.shownToastCount();
        click(a, R.id.receipt_upload_btn);
        assertEquals("请输入内机条码", toast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // items and codes are parallel arrays. For each barcode field a QR picture of its code is
        // set through stub.camera.image before that field's scan icon is clicked, and the code
        // must then appear in that field's centre text.
        int[] items = {R.id.receipt_internal_code, R.id.receipt_external_code, R.id.receipt_sn, R.id.receipt_ime};
        String[] codes = {"IN7001", "OUT7001", "SN7001", "IMEI7001"};
        for (int i = 0; i < 4; i++) {
            System.setProperty("stub.camera.image", picture(EncodingHandler.createQRCode(codes[i], 300)));
            view(a, items[i]).findViewById(R.id.receipt_img).performClick();
            host.run(600);
            until(DelayArchiveActivity.class);
            assertEquals(codes[i], ((TextView) view(a, items[i]).findViewById(R.id.receipt_center_text)).getText().toString());
        }
        type(a, R.id.receipt_main_type, "KFR-35GW");

        click(a, R.id.select_good);
        // The goods picker for this order must list exactly one item. The loop waits up to 20
        // passes of host.run(200) for its first row, and choosing it returns to the archive
        // screen, which then shows the item.
        SelectDelayGoodActivity goods = until(SelectDelayGoodActivity.class);
        RecyclerView rv = view(goods, R.id.search_recycler);
        for (int i = 0; i < 20 && rv.getChildCount() == 0; i++) host.run(200);
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.getChildAt(0).performClick();
        until(DelayArchiveActivity.class);
        untilShown("空调延保3年");

        // Three photos, a signature and a remark complete the form. Submit then shows a
        // confirmation, and tapping its button sends the form.
        pickPhotos(a, R.id.receipt_upload_recycler, 3);
        click(a, R.id.sign);
        sign();
        until(DelayArchiveActivity.class);
        type(a, R.id.et_remark, "客户已确认");
        click(a, R.id.receipt_upload_btn);
        untilShown("请确认回执内容已填写正确!");
        tap("确定");
        // Waits up to 40 passes for the archive screen to finish after confirming.
        for (int i = 0; i < 40 && !a.isFinishing(); i++) host.run(200);

        // The stored order must be in state FINISH. The four scanned codes must be in barcodeOne
        // to barcodeFor in field order, along with the chosen goods code, the remark and the typed
        // model. The signature and each of the three comma-separated photo URLs must resolve to a
        // stored upload.
        JsonObject o = StubServer.order("YB1001");
        assertEquals("FINISH", o.getAsJsonObject("orderState").get("name").getAsString());
        JsonObject ig = o.getAsJsonObject("insureGood");
        for (int i = 0; i < 4; i++) assertEquals(codes[i], ig.get(new String[]{"barcodeOne", "barcodeTwo", "barcodeThr", "barcodeFor"}[i]).getAsString());
        assertEquals("EG001", ig.get("extInsureGoodCode").getAsString());
        JsonObject rc = o.getAsJsonObject("receipt");
        assertEquals("客户已确认", rc.get("receiptRemark").getAsString());
        assertNotNull(StubServer.upload(rc.get("signWord").getAsString()));
        String[] urls = rc.get("completeImg").getAsString().split(",");
        assertEquals(3, urls.length);
        for (String u : urls) assertNotNull(StubServer.upload(u));
        assertEquals("KFR-35GW", o.getAsJsonObject("good").get("goodMode").getAsString());
        // Back on the list's first page, the same row must now show the finished label.
        until(DelayOrderListActivity.class);
        assertEquals("已完成", ((TextView) row(list, "YB1001").findViewById(R.id.tv_order_state)).getText().toString());
    }

    @Test
    public void brandAndCategoryArePagedSearchedAndChosen() {
        // Adds brands BX1 to BX25 under the server's lock before login, so the brand picker has
        // more than one page.
        synchronized (StubServer.server()) {
            JsonArray brands = StubServer.data().getAsJsonArray("brands");
            for (int i = 1; i <= 25; i++) {
                JsonObject b = new JsonObject();
                b.addProperty("brandCode", "BX" + i);
                b.addProperty("brandName", "品牌" + i);
                brands.add(b);
            }
        }
        DelayOrderListActivity list = openList();
        state(list, 1);
        // YB1004 is listed on page 1, and its right-hand button opens its archive screen.
        row(list, "YB1004").findViewById(R.id.button_right).performClick();
        DelayArchiveActivity a = until(DelayArchiveActivity.class);

        // The brand field is opened with a down-and-up touch at its centre through tapMiddle, not
        // performClick.
        tapMiddle(view(a, R.id.receipt_main_good_brand));
        SelectDelayGoodActivity s = until(SelectDelayGoodActivity.class);
        RecyclerView rv = view(s, R.id.search_recycler);
        for (int i = 0; i < 20 && rv.getAdapter().getItemCount() == 0; i++) host.run(200);
        // The first page holds 20 brands. After a pull-up it holds 28, that is the 25 added plus 3
        // already in the stub data.
        assertEquals(20, rv.getAdapter().getItemCount());
        // Scrolls to the last loaded row before pulling up the refresh layout to load the next
        // page.
        rv.scrollToPosition(19);
        host.run(300);
        pullUp(view(s, R.id.swipe_refresh));
        host.run(1000);
        assertEquals(28, rv.getAdapter().getItemCount());
        // A keyword with no match must empty the list. Once the adapter count reaches 0, one more
        // host.run(200) is called before checking that no child views remain.
        type(s, R.id.search_edit, "无此品牌");
        for (int i = 0; i < 20 && rv.getAdapter().getItemCount() != 0; i++) host.run(200);
        host.run(200);
        assertEquals(0, rv.getChildCount());
        // This keyword must leave one row. Picking it must store the brand code B002 as the brand
        // field's tag.
        type(s, R.id.search_edit, "海信");
        for (int i = 0; i < 20 && rv.getAdapter().getItemCount() != 1; i++) host.run(200);
        rv.getChildAt(0).performClick();
        until(DelayArchiveActivity.class);
        assertEquals("B002", view(a, R.id.receipt_main_good_brand).getTag());

        tapMiddle(view(a, R.id.receipt_main_good_category));
        s = until(SelectDelayGoodActivity.class);
        // The category search polls until exactly one item is listed and it contains the typed
        // kind. The chosen category's code must end up as the category field's tag.
        type(s, R.id.search_edit, "柜式");
        RecyclerView cats = view(s, R.id.search_recycler);
        for (int i = 0; i < 20 && cats.getAdapter().getItemCount() != 1; i++) host.run(200);
        assertTrue(AppHost.texts(cats).contains("柜式空调"));
        cats.getChildAt(0).performClick();
        until(DelayArchiveActivity.class);
        untilShown("柜式空调");
        assertEquals("C0012", view(a, R.id.receipt_main_good_category).getTag());
    }

    @Test
    public void cancelNeedsAReasonThenRevokesTheOrder() {
        DelayOrderListActivity list = openList();
        // The left-hand button of a pending row opens the cancel screen.
        row(list, "YB1001").findViewById(R.id.button_left).performClick();
        CancelOrderActivity c = until(CancelOrderActivity.class);
        untilShown("其他原因");
        // Two submits are refused in turn: first with no reason chosen, then with the free-text
        // reason chosen but its text empty. Neither may reach the revoke endpoint.
        click(c, R.id.receipt_upload_btn);
        assertEquals("请选择取消原因!", toast());
        reason(c, "其他原因").performClick();
        host.run(200);
        click(c, R.id.receipt_upload_btn);
        assertEquals("请填写其他原因!", toast());
        assertFalse(calls().contains("POST /app/insext/order/revoke"));
        // With the reason text filled in, submit revokes the order and returns to the list.
        type(c, R.id.et_remark, "客户已退货");
        click(c, R.id.receipt_upload_btn);
        until(DelayOrderListActivity.class);
        JsonObject o = StubServer.order("YB1001");
        assertEquals("CANCEL", o.getAsJsonObject("orderState").get("name").getAsString());
        assertEquals("其他原因", o.get("orderCancelType").getAsString());
        assertEquals("客户已退货", o.get("orderCancelDesc").getAsString());
        // After cancelling, the list shows page 3, the cancelled state, where the row carries that
        // label.
        assertEquals(3, ((ViewPager) view(list, R.id.navigate_view_pager)).getCurrentItem());
        assertEquals("已取消", ((TextView) row(list, "YB1001").findViewById(R.id.tv_order_state)).getText().toString());
    }

    @Test
    public void installModeShowsTheCodesAndCustomerItIsLaunchedWith() {
        // Launches the archive screen directly in install mode, passing null for the three order
        // arguments. The screen must show the four values it was given.
        DelayArchiveActivity.Companion.launch(login(), null, null, null, DelayArchiveActivity.TYPE_INSTALL_DELAY, "OUT8001", "IN8001", "周先生", "13800000008");
        until(DelayArchiveActivity.class);
        String s = screen();
        for (String v : new String[]{"OUT8001", "IN8001", "周先生", "13800000008"}) assertTrue(s, s.contains(v));
    }

    /** A finger taps the middle of the view. */
    private void tapMiddle(View v) {
        // One uptime base is used for both events, with the up event 50 ms after the down, both at
        // the view's centre. They are dispatched straight to the view, and then host.run(200) is
        // called.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        host.run(200);
    }

    /** The select mark of the reason row with this title. */
    private View reason(CancelOrderActivity c, String title) {
        // Scans only laid-out reason rows, matching the title view from the core module's ids. It
        // returns that row's select view, which the test clicks to choose the reason.
        RecyclerView rv = view(c, R.id.delay_deny_details_details);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(com.cyroza.core.R.id.title);
            if (title.equals(t.getText().toString())) return rv.getChildAt(i).findViewById(R.id.select);
        }
        throw new AssertionError("no reason " + title);
    }


}
