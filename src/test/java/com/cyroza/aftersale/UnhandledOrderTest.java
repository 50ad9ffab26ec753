/*
 * Exercises main tab 1's three pages against the stub server's installOrders data: the wait-accept
 * list, grabbing orders from map markers, and the overdue list, along with the unread badge on
 * that tab. Some tests edit the server data under the server's lock before logging in. Others edit
 * it after the screen has loaded, as if another party had changed the order meanwhile. Each test
 * then clicks through and checks the toast, the stored order state, and what the lists, markers
 * and badge show. The helpers open, row, badge and markers read or poll the views, and host.run
 * lets the looper advance between steps.
 */
package com.cyroza.aftersale;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.MapView;
import com.cyroza.aftersale.ui.activity.MainActivity;
import com.cyroza.aftersale.ui.activity.OrderListActivity;
import com.cyroza.aftersale.ui.adapter.OrderViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.host.AppHost;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Un-handled orders tab: wait-accept list, grab on the map, overdue orders, and the tab's badge. */
public class UnhandledOrderTest extends AppTest {

    /** Logs in, opens tab 1 and its page i (0 wait accept, 1 grab, 2 overdue). */
    private MainActivity open(int page) {
        // Selects the outer tab and then the inner page; the 600 ms and 1000 ms runs give each
        // page time to load before the next step.
        MainActivity main = login();
        ((TabLayout) view(main, R.id.tab_layout)).getTabAt(1).select();
        host.run(600);
        ((TabLayout) view(main, R.id.un_handler_tab_layout)).getTabAt(page).select();
        host.run(1000);
        return main;
    }

    private String badge(MainActivity main) {
        // Returns an empty string when the badge view is hidden, so tests write "" for no badge.
        TextView v = ((TabLayout) view(main, R.id.tab_layout)).getTabAt(1).getCustomView().findViewById(R.id.tv_unread_num);
        return v.isShown() ? v.getText().toString() : "";
    }

    private String state(String id) {
        // Reads orderState.name from the server's copy of the order, not from the screen.
        return StubServer.order(id).getAsJsonObject("orderState").get("name").getAsString();
    }

    /** The row of the list that shows the order number. */
    private View row(RecyclerView rv, String id) {
        // Polls up to 30 times with runs of 200 ms. Only attached child views are searched, so an
        // item off screen must first be scrolled into view. On failure the error carries the
        // list's visible texts.
        for (int t = 0; t < 30; t++) {
            for (int i = 0; i < rv.getChildCount(); i++)
                if (AppHost.texts(rv.getChildAt(i)).contains(id)) return rv.getChildAt(i);
            host.run(200);
        }
        throw new AssertionError("no row " + id + ": " + AppHost.texts(rv));
    }

    /** Another party changes the stored order meanwhile (made here by the test alone). */
    private static void set(String id, String key, String json) {
        // Holds the same lock the tests use when editing the data, then replaces the key with the
        // parsed JSON on every order whose id matches; no match leaves the data unchanged.
        synchronized (StubServer.server()) {
            for (JsonElement e : StubServer.data().getAsJsonArray("installOrders"))
                if (id.equals(e.getAsJsonObject().get("insOrderId").getAsString())) e.getAsJsonObject().add(key, JsonParser.parseString(json));
        }
    }

    private ViewGroup markers(MainActivity main) {
        // Takes the MapView's first child as the container of the markers.
        return (ViewGroup) ((MapView) view(main, R.id.vw_map)).getChildAt(0);
    }

    @Test
    public void grabOnTheMapMakesTheOrderMine() {
        // Copies I1010 as I1020 with an empty addrPosition. It then removes I1010 and adds it
        // back, so the array ends with the copy followed by I1010.
        synchronized (StubServer.server()) {
            JsonArray all = StubServer.data().getAsJsonArray("installOrders");
            JsonObject grab = null;
            for (JsonElement e : all) if ("I1010".equals(e.getAsJsonObject().get("insOrderId").getAsString())) grab = e.getAsJsonObject();
            JsonObject noPosition = grab.deepCopy();
            noPosition.addProperty("insOrderId", "I1020");
            noPosition.getAsJsonObject("book").addProperty("addrPosition", "");
            all.remove(grab);
            all.add(noPosition);
            all.add(grab);
        }
        MainActivity main = open(1);
        for (int i = 0; i < 30 && markers(main).getChildCount() == 0; i++) host.run(200);
        // Only one marker appears, even though two grab orders exist, because the copy has an
        // empty position.
        assertEquals(1, markers(main).getChildCount());
        // Identifies the single marker by a fragment of its content description.
        assertTrue(markers(main).getChildAt(0).getContentDescription().toString().contains("39.923"));
        assertEquals("2", badge(main));

        markers(main).getChildAt(0).performClick();
        host.run(300);
        untilShown("I1010");
        Dialog d = ShadowDialog.getLatestDialog();
        // performClick returns true only when a listener handled the click, so this also checks
        // that the confirm button is wired.
        assertTrue(d.findViewById(R.id.grab_sure).performClick());
        host.run(1500);
        assertEquals("抢单成功", toast());
        JsonObject o = StubServer.order("I1010");
        // On the server, I1010 is now accepted and assigned to E0001, while the copy stays
        // WORKER_GRABBING; the grab changed only one order.
        assertEquals("WORKER_ACCEPT", state("I1010"));
        assertEquals("E0001", o.get("workerCode").getAsString());
        assertEquals("WORKER_GRABBING", state("I1020"));
        // After the grab the markers are gone and the badge drops from 2 to 1.
        assertEquals(0, markers(main).getChildCount());
        assertEquals("1", badge(main));

        ((TabLayout) view(main, R.id.tab_layout)).getTabAt(0).select();
        host.run(600);
        click(main, R.id.vw_tab_install);
        ViewPager p = view(until(OrderListActivity.class), R.id.navigate_view_pager);
        // Takes the first page's fragment; requireView throws if that fragment has no view yet.
        RecyclerView list = ((OrderViewPagerAdapter) p.getAdapter()).getItem(0).requireView().findViewById(R.id.recycler_view);
        for (int i = 0; i < 30 && list.getAdapter().getItemCount() == 0; i++) host.run(200);
        // Scrolls to the end so that row, which only sees attached rows, can find I1010.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(AppHost.texts(row(list, "订单号：I1010")).contains("待安装"));
    }

    @Test
    public void grabTakenMeanwhileFailsAndTheMapReloads() {
        MainActivity main = open(1);
        for (int i = 0; i < 30 && markers(main).getChildCount() == 0; i++) host.run(200);
        markers(main).getChildAt(0).performClick();
        host.run(300);
        set("I1010", "workerCode", "\"E0003\"");
        set("I1010", "orderState", "{\"name\":\"WORKER_ACCEPT\",\"desc\":\"待安装\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.grab_sure).performClick();
        host.run(1500);
        assertEquals("抢单失败", toast());
        // The failed grab leaves the other worker's assignment in place on the server.
        assertEquals("E0003", StubServer.order("I1010").get("workerCode").getAsString());
        assertEquals(0, markers(main).getChildCount());
        assertEquals("1", badge(main));
    }

    @Test
    public void acceptAssignedOrderMovesItOn() {
        MainActivity main = open(0);
        RecyclerView rv = view(main, R.id.rv_wait_accept);
        View r = row(rv, "I1009");
        assertEquals("1", badge(main));
        r.findViewById(R.id.tv_receive_order).performClick();
        host.run(1500);
        assertEquals("接单成功", toast());
        assertEquals("WORKER_ACCEPT", state("I1009"));
        // The accepted order leaves the wait list, and the badge disappears.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals("", badge(main));
    }

    @Test
    public void acceptOfAnOrderNoLongerAssignedShowsTheServerMessage() {
        MainActivity main = open(0);
        RecyclerView rv = view(main, R.id.rv_wait_accept);
        View r = row(rv, "I1009");
        set("I1009", "orderState", "{\"name\":\"CANCEL\",\"desc\":\"已取消\"}");
        r.findViewById(R.id.tv_receive_order).performClick();
        host.run(1500);
        // Passes the toast as the assert message so a failure shows what appeared. Any toast other
        // than the success text passes.
        assertTrue(toast(), toast() != null && !toast().equals("接单成功"));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void nextPageThatFailsKeepsTheWaitAndOverdueLists() {
        synchronized (StubServer.server()) {
            JsonArray all = StubServer.data().getAsJsonArray("installOrders");
            JsonObject seed = null;
            for (JsonElement e : all) if ("I1009".equals(e.getAsJsonObject().get("insOrderId").getAsString())) seed = e.getAsJsonObject();
            // Adds twenty copies of I1009, T100 to T119, so a pull-up has a further page to ask
            // for.
            for (int i = 0; i < 20; i++) {
                JsonObject o = seed.deepCopy();
                o.addProperty("insOrderId", "T" + (100 + i));
                all.add(o);
            }
        }
        MainActivity main = open(0);
        RecyclerView wait = view(main, R.id.rv_wait_accept);
        row(wait, "I1009");
        ((TabLayout) view(main, R.id.un_handler_tab_layout)).getTabAt(2).select();
        RecyclerView due = view(main, R.id.rv_time_out);
        row(due, "I1009");
        // Stops the server so that every request for a next page fails.
        StubServer.stop();
        // Handles the overdue list first, then the wait list. For each, it selects the list's
        // page, scrolls to the end and pulls up on the list's parent.
        for (RecyclerView rv : new RecyclerView[]{due, wait}) {
            ((TabLayout) view(main, R.id.un_handler_tab_layout)).getTabAt(rv == due ? 2 : 0).select();
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            host.run(300);
            pullUp((View) rv.getParent());
            host.run(1500);
            // Checks only that the list is still shown after the failed load.
            assertTrue(rv.isShown());
        }
    }

    @Test
    public void overdueListsAllFourKindsAndAcceptsAnInstallOrder() {
        MainActivity main = open(2);
        RecyclerView rv = view(main, R.id.rv_time_out);
        for (String id : new String[]{"I1009", "R1002", "C1002"}) row(rv, id);
        // The overdue list holds four items. The fourth, REC1002, is found only after scrolling it
        // into view.
        assertEquals(4, rv.getAdapter().getItemCount());
        rv.scrollToPosition(3);
        host.run(300);
        row(rv, "REC1002");
        rv.scrollToPosition(0);
        host.run(300);
        // Clicking the install order row is judged by its state on the server, not by any toast.
        row(rv, "I1009").performClick();
        host.run(1500);
        assertEquals("WORKER_ACCEPT", state("I1009"));
    }
}
