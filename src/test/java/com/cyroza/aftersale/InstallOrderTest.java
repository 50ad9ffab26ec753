/*
 * Drives the install-order screens end to end under Robolectric and checks both what the UI shows
 * and the order records that StubServer holds afterwards. Each test reaches the app through the
 * AppTest login helper, and tests that change seed data do so inside a block synchronized on
 * StubServer.server() before the screen loads. The private helpers build on each other:
 * installList opens the list, page picks the visible fragment, ids waits for its adapter, row
 * scrolls a row into view and clickRow presses a button in that row. Most waits are polling loops
 * of up to 40 runs of 200 ms, each followed by an assertion.
 */
package com.cyroza.aftersale;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyroza.aftersale.bean.OrderInfoItem;
import com.cyroza.aftersale.ui.activity.CannotInstallActivity;
import com.cyroza.aftersale.ui.activity.ChangeGoodActivity;
import com.cyroza.aftersale.ui.activity.CustomerRejectActivity;
import com.cyroza.aftersale.ui.activity.InstallDifficultyActivity;
import com.cyroza.aftersale.ui.activity.MainActivity;
import com.cyroza.aftersale.ui.activity.OrderDetailActivity;
import com.cyroza.aftersale.ui.activity.OrderListActivity;
import com.cyroza.aftersale.ui.activity.OrderSearchActivity;
import com.cyroza.aftersale.ui.activity.SelectServiceActivity;
import com.cyroza.aftersale.ui.activity.WebActivity;
import com.cyroza.aftersale.ui.adapter.OrderListAdapter;
import com.cyroza.aftersale.ui.adapter.OrderViewPagerAdapter;
import com.cyroza.aftersale.ui.fragment.OrderListFragment;
import com.cyroza.imagepicker.GalleryActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Install orders: lists, counters, search, detail, arrival sign-in, start, ten-free items, finish, cannot install, changes. */
public class InstallOrderTest extends AppTest {

    /**
     * Returns the element itself from StubServer.data(), so changes made to the result change the
     * data the server serves; an unknown id fails the test with an AssertionError.
     */
    private static JsonObject seedOrder(String id) {
        for (JsonElement e : StubServer.data().getAsJsonArray("installOrders"))
            if (id.equals(e.getAsJsonObject().get("insOrderId").getAsString())) return e.getAsJsonObject();
        throw new AssertionError("no order " + id);
    }

    /**
     * Reads the name inside orderState from the server's current record of the order, not from
     * what the screen shows.
     */
    private static String state(String id) {
        return StubServer.order(id).getAsJsonObject("orderState").get("name").getAsString();
    }

    /**
     * Opens the install list from the main screen that login() returns, then waits for the list
     * activity to appear.
     */
    private OrderListActivity installList() {
        click(login(), R.id.vw_tab_install);
        return until(OrderListActivity.class);
    }

    private OrderListFragment page(OrderListActivity a) {
        ViewPager p = view(a, R.id.navigate_view_pager);
        // The visible list is the adapter's fragment for the pager's current item, so callers
        // always get the tab that is on screen.
        return ((OrderViewPagerAdapter) p.getAdapter()).getItem(p.getCurrentItem());
    }

    /**
     * Title views are tagged with their position as an Integer; scrolling first lays out the
     * wanted title, since only children that are currently laid out are searched.
     */
    private void tab(OrderListActivity a, int i) {
        RecyclerView titles = view(a, R.id.title_recycler_view);
        titles.scrollToPosition(i);
        host.run(200);
        for (int c = 0; c < titles.getChildCount(); c++)
            if (Integer.valueOf(i).equals(titles.getChildAt(c).getTag())) titles.getChildAt(c).performClick();
        host.run(600);
        // Fails if no tagged title matched, because the pager then stays on its old page.
        assertEquals(i, ((ViewPager) view(a, R.id.navigate_view_pager)).getCurrentItem());
    }

    /** The order ids the list fragment shows, once it has loaded. */
    private List<String> ids(Fragment f) {
        RecyclerView rv = f.requireView().findViewById(R.id.recycler_view);
        // Polls until the adapter has items; a list that really is empty costs the full 8 s and
        // then returns no ids.
        for (int i = 0; i < 40 && rv.getAdapter().getItemCount() == 0; i++) host.run(200);
        OrderListAdapter ad = (OrderListAdapter) rv.getAdapter();
        List<String> l = new ArrayList<>();
        // Ids come back in adapter order, which the tests compare against exact lists.
        for (int i = 0; i < ad.getItemCount(); i++) l.add(((OrderInfoItem) ad.getItem(i)).insOrderId);
        return l;
    }

    /** The row of the order, scrolled into view. */
    private View row(Fragment f, String id) {
        // Calls ids twice so that the failure message shows the ids the list holds at the moment
        // of failure.
        int at = ids(f).indexOf(id);
        assertTrue("no row " + id + " in " + ids(f), at >= 0);
        RecyclerView rv = f.requireView().findViewById(R.id.recycler_view);
        rv.scrollToPosition(at);
        host.run(200);
        // The view holder only exists after the scroll has been laid out by the looper run above.
        return rv.findViewHolderForAdapterPosition(at).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void clickRow(Fragment f, String id, int button) {
        View b = row(f, id).findViewById(button);
        // Requires the button to be shown, so a hidden button fails the test instead of being
        // clicked silently.
        assertTrue(b.isShown());
        b.performClick();
        host.run(600);
    }

    /** Signs in at the customer's home, the fix being at the address. */
    private void arrive(OrderListActivity list, String id) {
        clickRow(page(list), id, R.id.button_right);
        // Sign-in counts as done once the row's right button changes its label to "开始安装", which
        // may happen several looper runs after the click.
        for (int i = 0; i < 40 && !"开始安装".equals(text(row(page(list), id), R.id.button_right)); i++) host.run(200);
    }

    private void untilState(String id, String state) {
        for (int i = 0; i < 40 && !state.equals(state(id)); i++) host.run(200);
        assertEquals(state, state(id));
    }

    private void untilToast(String text) {
        for (int i = 0; i < 40 && !text.equals(toast()); i++) host.run(200);
        assertEquals(text, toast());
    }

    /** Chooses an entry of the row's drop-down menu (a list popup). */
    private void menu(Fragment f, String id, String entry) {
        clickRow(f, id, R.id.spinner_zero);
        // The drop-down opens as a PopupWindow, found through Robolectric's shadow of the
        // application as the most recent one.
        android.widget.PopupWindow w = org.robolectric.Shadows.shadowOf(stub.host.AppHost.app()).getLatestPopupWindow();
        assertNotNull(w);
        ListView lv = find(w.getContentView(), ListView.class);
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (entry.equals(lv.getAdapter().getItem(i))) lv.performItemClick(null, i, i);
        host.run(600);
    }

    /**
     * Depth-first pre-order search that returns the first view of the class, or null when the tree
     * holds none.
     */
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), cls);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void homeOpensListsByStateAndPages() {
        JsonArray all = StubServer.data().getAsJsonArray("installOrders");
        // Holds the server's lock while adding to the shared order array, so the server never
        // reads it half-changed.
        synchronized (StubServer.server()) {
            // Adds 22 copies of I1003 with ids P100 to P121; the copies keep I1003's state, so
            // they land in the same list as I1003.
            for (int i = 0; i < 22; i++) {
                JsonObject o = seedOrder("I1003").deepCopy();
                o.addProperty("insOrderId", "P" + (100 + i));
                all.add(o);
            }
        }
        OrderListActivity list = installList();
        assertEquals(0, ((ViewPager) view(list, R.id.navigate_view_pager)).getCurrentItem());
        List<String> first = ids(page(list));
        // The first page stops at 20 rows although more orders exist.
        assertEquals(20, first.size());
        assertTrue(first.contains("I1001"));
        // H1001 is missing here because it appears only in the list of pager item 7.
        assertFalse(first.contains("H1001"));
        tab(list, 2);
        assertEquals(20, ids(page(list)).size());
        RecyclerView rv = page(list).requireView().findViewById(R.id.recycler_view);
        // Scrolls to the last loaded row (index 19) so that pulling up asks for the next page.
        rv.scrollToPosition(19);
        host.run(300);
        View swipe = page(list).requireView().findViewById(R.id.swipe_refresh);
        pullUp(swipe);
        for (int i = 0; i < 40 && ids(page(list)).size() < 23; i++) host.run(200);
        List<String> installing = ids(page(list));
        // I1003 plus its 22 copies gives 23, that is 20 rows on the first page and 3 more after
        // the pull.
        assertEquals(23, installing.size());
        assertTrue(installing.contains("I1003") && installing.contains("P121"));
        assertEquals("安装中", text(row(page(list), "I1003"), R.id.tv_order_state));
        tab(list, 7);
        assertEquals(java.util.Collections.singletonList("H1001"), ids(page(list)));
        // Pager item 7 gets its single row from the hisOrder/query endpoint, unlike the other
        // lists.
        assertTrue(calls().contains("GET /app/install/hisOrder/query"));
    }

    @Test
    public void ordersTabShowsCountersThatOpenTheirList() {
        MainActivity main = login();
        TabLayout tabs = view(main, R.id.tab_layout);
        // Selects tab index 2 of the main screen, where the order counters are.
        tabs.getTabAt(2).select();
        host.run(600);
        // The counters stay hidden until their data has loaded, so the test waits for them to be
        // shown before reading them.
        for (int i = 0; i < 40 && !((TextView) view(main, R.id.tv_un_install_num)).isShown(); i++) host.run(200);
        assertEquals("3", ((TextView) view(main, R.id.tv_un_install_num)).getText().toString());
        assertEquals("1", ((TextView) view(main, R.id.tv_installing_num)).getText().toString());
        assertEquals("2", ((TextView) view(main, R.id.tv_order_un_recepit_num)).getText().toString());
        for (int i = 0; i < 40 && !((TextView) view(main, R.id.tv_un_pay_num)).isShown(); i++) host.run(200);
        assertEquals("1", ((TextView) view(main, R.id.tv_un_pay_num)).getText().toString());
        click(main, R.id.fl_order_un_recepit);
        OrderListActivity list = until(OrderListActivity.class);
        // The counter of 2 opens the list at pager item 3, and that list holds the same two
        // orders.
        assertEquals(3, ((ViewPager) view(list, R.id.navigate_view_pager)).getCurrentItem());
        assertEquals(java.util.Arrays.asList("I1004", "I1005"), ids(page(list)));
    }

    @Test
    public void searchFindsByOrderIdOrGoodsName() {
        OrderListActivity list = installList();
        ids(page(list));
        click(list, R.id.action_search);
        OrderSearchActivity search = until(OrderSearchActivity.class);
        Fragment f = search.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        // Before anything is typed, the search fragment lists more than five orders.
        assertTrue(ids(f).size() > 5);
        type(search, R.id.search_edit, "洗衣机");
        // 1500 ms of looper time lets the typed query run and the list refresh.
        host.run(1500);
        // Typing a goods name matches three orders, while typing an order id below matches just
        // that order.
        assertEquals(java.util.Arrays.asList("I1007", "I1009", "I1011"), ids(f));
        type(search, R.id.search_edit, "I1003");
        host.run(1500);
        assertEquals(java.util.Collections.singletonList("I1003"), ids(f));
    }

    @Test
    public void rowOpensDetailWithDriverAndGuideOnce() {
        // Setting deliverInstall on the seed order makes the detail screen open the
        // SendDetailDialog guide.
        synchronized (StubServer.server()) { seedOrder("I1001").addProperty("deliverInstall", true); }
        OrderListActivity list = installList();
        row(page(list), "I1001").performClick();
        OrderDetailActivity detail = until(OrderDetailActivity.class);
        untilShown("刘女士");
        untilShown("送装单号：I1001");
        assertTrue(screen().contains("格力 KFR-35GW 1.5匹壁挂式空调"));
        assertFalse(screen().contains("合计:"));
        // A pager height above zero shows that the goods pager was laid out with content.
        assertTrue(view(detail, R.id.goods_info_view_pager).getHeight() > 0);
        Fragment guide = detail.getSupportFragmentManager().findFragmentByTag("SendDetailDialog");
        assertNotNull(guide);
        guide.requireView().performClick();
        host.run(400);
        ArrayList<View> marker = new ArrayList<>();
        // The map marker is found through a content description that holds the latitude 39.9219.
        find(detail.getWindow().getDecorView(), com.baidu.mapapi.map.MapView.class).findViewsWithText(marker, "39.9219", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, marker.size());
        detail.finish();
        host.run(400);
        row(page(list), "I1001").performClick();
        OrderDetailActivity again = until(OrderDetailActivity.class);
        untilShown("刘女士");
        // Opening the same detail a second time shows no guide, so the guide appears only once.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("SendDetailDialog"));
        again.finish();
        host.run(400);
        tab(list, 7);
        row(page(list), "H1001").performClick();
        until(OrderDetailActivity.class);
        untilShown("订单号：H1001");
        // A history order's detail is loaded from the hisOrder/getById endpoint.
        assertTrue(calls().contains("GET /app/install/hisOrder/getById"));
    }

    @Test
    public void detailOfOrderWithoutBookingShows() {
        // Removing the booking must not break the detail screen: the address still shows and no
        // booking-time label appears.
        synchronized (StubServer.server()) { seedOrder("I1001").remove("book"); }
        OrderListActivity list = installList();
        row(page(list), "I1001").performClick();
        until(OrderDetailActivity.class);
        untilShown("联系地址：北京市朝阳区建国路1号院3号楼502");
        assertFalse(screen().contains("预约时间"));
    }

    @Test
    public void arrivalWithinRadiusIsSaved() {
        // The device location is set to the same coordinates the test later uses for the address,
        // which is why the saved distance is 0.
        System.setProperty("stub.location.lat", "39.9219");
        System.setProperty("stub.location.lng", "116.4806");
        OrderListActivity list = installList();
        View r = row(page(list), "I1001");
        assertEquals("签到", text(r, R.id.button_right));
        TextView b = r.findViewById(R.id.button_right);
        // The label's colour must differ from the button's fill colour, so the button text stays
        // readable.
        assertNotEquals(b.getCurrentTextColor(), ((android.graphics.drawable.GradientDrawable) b.getBackground()).getColor().getDefaultColor());
        clickRow(page(list), "I1001", R.id.button_right);
        untilShown("开始安装");
        JsonObject o = StubServer.order("I1001"), t = o.getAsJsonObject("_track");
        assertEquals("ARRIVED", o.get("workerTrack").getAsString());
        assertEquals("true", t.get("within").getAsString());
        // A device exactly at the address saves a distance of "0" and within "true" on the order's
        // track.
        assertEquals("0", t.get("realDistance").getAsString());
        assertEquals("E0001", t.get("workerCode").getAsString());
        assertEquals("开始安装", text(row(page(list), "I1001"), R.id.button_right));
    }

    @Test
    public void arrivalOutsideRadiusAsksAndSavesNotWithin() {
        // Without addrPosition the app has to geocode the address; the stub.geocode property maps
        // that address to coordinates.
        synchronized (StubServer.server()) { seedOrder("I1001").getAsJsonObject("book").remove("addrPosition"); }
        System.setProperty("stub.geocode", "北京市朝阳区建国路1号院3号楼502=39.9219,116.4806");
        OrderListActivity list = installList();
        clickRow(page(list), "I1001", R.id.button_right);
        // Out of range, the app first shows a prompt naming the 500 m limit and saves nothing
        // until the user confirms.
        untilShown("您距客户地址超出500米");
        assertNull(StubServer.order("I1001").get("workerTrack"));
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Pressing the dialog's right button confirms sign-in despite the distance.
        d.findViewById(com.cyroza.core.R.id.core_dialog_right).performClick();
        host.run(600);
        JsonObject t = StubServer.order("I1001").getAsJsonObject("_track");
        assertEquals("false", t.get("within").getAsString());
        // The saved track records within "false" and a distance of more than 6000 m.
        assertTrue(Integer.parseInt(t.get("realDistance").getAsString()) > 6000);
    }

    @Test
    public void arrivalOutsideRadiusRefusedWhenNotForcible() {
        synchronized (StubServer.server()) {
            // With the check-in range config's opened flag false, an out-of-range sign-in cannot
            // be confirmed and is refused with a toast.
            StubServer.data().getAsJsonObject("configs").getAsJsonObject("WorkerCheckInRange").addProperty("opened", false);
        }
        OrderListActivity list = installList();
        clickRow(page(list), "I1001", R.id.button_right);
        untilToast("已超出打卡距离范围，不允许打卡");
        assertNull(StubServer.order("I1001").get("workerTrack"));
        // The refused order keeps its sign-in button and gets no track.
        assertEquals("签到", text(row(page(list), "I1001"), R.id.button_right));
    }

    @Test
    public void startWithTenFreeChoosesItemsThenInstalls() {
        OrderListActivity list = installList();
        clickRow(page(list), "I1002", R.id.button_right);
        // Pressing the right button on I1002 first shows the engineer's card dialog, which holds
        // code E0001.
        Fragment card = list.getSupportFragmentManager().findFragmentByTag("ElectronicIDCardDialog");
        assertNotNull(card);
        assertEquals("编号：E0001", text(card.requireView(), R.id.electronic_code));
        card.requireView().findViewById(R.id.next_btn).performClick();
        SelectServiceActivity select = until(SelectServiceActivity.class);
        untilShown("免费清洗");
        // The order is already INSTALLING when the selection screen opens, so one start request
        // went out before anything was chosen.
        assertEquals("INSTALLING", state("I1002"));
        RecyclerView rv = view(select, R.id.recycler);
        // Ticking the first item and confirming marks it used on the server and sets its
        // nowMeasure to 0.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.part_select).performClick();
        click(select, R.id.sure);
        until(OrderListActivity.class);
        // A fixed 20 × 200 ms wait lets the confirm requests finish before the server data is
        // read.
        for (int i = 0; i < 20; i++) host.run(200);
        JsonObject item = StubServer.data().getAsJsonArray("tenFree").get(0).getAsJsonObject()
                .getAsJsonArray("projectContentList").get(0).getAsJsonObject();
        assertEquals(0, item.get("nowMeasure").getAsInt());
        assertTrue(item.get("isUsed").getAsBoolean());
        assertEquals("INSTALLING", state("I1002"));
        // Exactly two start requests: one when the selection screen opened and one on confirm.
        assertEquals(2, java.util.Collections.frequency(calls(), "POST /app/install/insOrder/start"));
        // After confirming, the list shows pager item 2, which holds I1002.
        assertEquals(2, ((ViewPager) view(list, R.id.navigate_view_pager)).getCurrentItem());
        assertTrue(ids(page(list)).contains("I1002"));
    }

    @Test
    public void finishInstallingSendsStatistics() {
        OrderListActivity list = installList();
        tab(list, 3);
        // Before finishing, I1003 is not yet in the list of pager item 3.
        assertFalse(ids(page(list)).contains("I1003"));
        tab(list, 2);
        assertEquals("安装完成", text(row(page(list), "I1003"), R.id.button_right));
        clickRow(page(list), "I1003", R.id.button_right);
        untilState("I1003", "INSTALL_FINISH");
        String fin = "\"operateType\":\"appFinish\"";
        // The appFinish statistics entry is written after the state change, so it is polled for
        // separately for up to 4 s.
        for (int i = 0; i < 20 && !StubServer.data().getAsJsonArray("statistics").toString().contains(fin); i++) host.run(200);
        assertTrue(StubServer.data().getAsJsonArray("statistics").toString().contains(fin));
        // Finishing moves the list to pager item 3, where I1003 now shows.
        assertEquals(3, ((ViewPager) view(list, R.id.navigate_view_pager)).getCurrentItem());
        assertTrue(ids(page(list)).contains("I1003"));
        assertEquals("服务完成-未支付", text(row(page(list), "I1003"), R.id.tv_order_state));
    }

    @Test
    public void customerRefusalNeedsReasonThenCancelsWithSignature() {
        System.setProperty("stub.location.lat", "39.9219");
        System.setProperty("stub.location.lng", "116.4806");
        OrderListActivity list = installList();
        // The first button stays hidden until the engineer has signed in at the address.
        assertFalse(row(page(list), "I1001").findViewById(R.id.button_first).isShown());
        arrive(list, "I1001");
        assertEquals("无法安装", text(row(page(list), "I1001"), R.id.button_first));
        clickRow(page(list), "I1001", R.id.button_first);
        CannotInstallActivity cannot = until(CannotInstallActivity.class);
        click(cannot, R.id.vw_customer_reject);
        CustomerRejectActivity reject = until(CustomerRejectActivity.class);
        untilShown("客户已自行安装");
        assertFalse(screen().contains("客户不卖了"));
        click(reject, R.id.tv_commit);
        // Committing without a reason is refused with a toast.
        assertEquals("请选择原因", toast());
        RecyclerView reasons = view(reject, R.id.reject_reason_recycler);
        // Picks the reason at position 1, whose text is the cancel description asserted below.
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The signature button only appears once a reason is chosen.
        assertTrue(view(reject, R.id.tv_sign).isShown());
        click(reject, R.id.tv_sign);
        // sign() comes from AppTest; afterwards control must return to the reject screen before
        // committing.
        sign();
        until(CustomerRejectActivity.class);
        click(reject, R.id.tv_commit);
        until(OrderListActivity.class);
        untilState("I1001", "CANCEL_NOT_INSTALL");
        JsonObject a = StubServer.order("I1001").getAsJsonObject("_assign");
        assertEquals("客户要求退货", a.get("orderCancelDesc").getAsString());
        assertEquals("CUSTOMER_REFUSED", a.get("orderCancelType").getAsString());
        // The signature image URL saved on the order resolves to an upload the server stored.
        assertNotNull(StubServer.upload(a.get("orderCancelImgUrl").getAsString()));
        host.run(600);
        // After the cancel the list moves to pager item 5, where only I1001 shows.
        assertEquals(5, ((ViewPager) view(list, R.id.navigate_view_pager)).getCurrentItem());
        assertEquals(java.util.Collections.singletonList("I1001"), ids(page(list)));
    }

    @Test
    public void siteLimitNeedsPhotosThenCancelsWithUploads() throws Exception {
        System.setProperty("stub.location.lat", "39.9219");
        System.setProperty("stub.location.lng", "116.4806");
        OrderListActivity list = installList();
        arrive(list, "I1001");
        clickRow(page(list), "I1001", R.id.button_first);
        click(until(CannotInstallActivity.class), R.id.vw_conditional_restriction);
        InstallDifficultyActivity diff = until(InstallDifficultyActivity.class);
        type(diff, R.id.edit_content, "墙体无法打孔");
        click(diff, R.id.tv_commit);
        // A description without photos is refused, since 3 to 5 images are required.
        untilToast("必须上传3-5张图片");
        ViewGroup grid = view(diff, R.id.image_grid);
        // The first cell of the image grid opens the gallery picker.
        grid.getChildAt(0).performClick();
        GalleryActivity gallery = until(GalleryActivity.class);
        ArrayList<String> paths = new ArrayList<>();
        // Writes exactly three 40 × 30 PNG files, the lowest count the rule accepts.
        for (int i = 0; i < 3; i++) {
            File f = new File(diff.getCacheDir(), "site" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(f.getAbsolutePath());
        }
        // Returns the paths in a "data" string-list extra and finishes the gallery, so the
        // difficulty screen receives them as a picker result.
        gallery.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", paths));
        gallery.finish();
        until(InstallDifficultyActivity.class);
        click(diff, R.id.tv_commit);
        until(OrderListActivity.class);
        untilState("I1001", "CANCEL_NOT_INSTALL");
        JsonObject a = StubServer.order("I1001").getAsJsonObject("_assign");
        assertEquals("INSTALL_CONDITION_LIMIT", a.get("orderCancelType").getAsString());
        assertEquals("墙体无法打孔", a.get("orderCancelDesc").getAsString());
        // The image URLs are saved as one comma-separated string, and there must be one URL for
        // each of the three files.
        String[] urls = a.get("orderCancelImgUrl").getAsString().split(",");
        assertEquals(3, urls.length);
        for (String u : urls) assertNotNull(StubServer.upload(u));
    }

    @Test
    public void appointmentChangeOpensItsPage() {
        OrderListActivity list = installList();
        menu(page(list), "I1001", "修改预约时间");
        WebActivity web = until(WebActivity.class);
        String url = web.getIntent().getStringExtra("url");
        // The page URL ends with the order id followed by the fixed path segments.
        assertTrue(url, url.endsWith("I1001/0/_/ONLINE"));
        String cookie = android.webkit.CookieManager.getInstance().getCookie(url);
        // The WebView cookie store must hold a token cookie for that URL, so the page is opened as
        // the logged-in engineer.
        assertTrue(String.valueOf(cookie), cookie != null && cookie.contains("token="));
    }

    @Test
    public void goodsChangeNeedsAChoiceThenModifies() {
        synchronized (StubServer.server()) {
            JsonObject o = seedOrder("I1011");
            // Copies I1003's orderState onto I1011 so that I1011 shows in the list of pager item
            // 2, and sets hxOrder on it.
            o.add("orderState", StubServer.order("I1003").get("orderState"));
            o.addProperty("hxOrder", true);
        }
        OrderListActivity list = installList();
        tab(list, 2);
        menu(page(list), "I1011", "修改商品信息");
        ChangeGoodActivity change = until(ChangeGoodActivity.class);
        untilShown("格力 KFR-72LW 3匹柜机");
        click(change, R.id.tv_sure);
        // Confirming before choosing a product is refused with a toast.
        assertEquals("请选择商品", toast());
        type(change, R.id.et_clear, "G10002");
        host.run(1500);
        RecyclerView goods = view(change, R.id.recycler_view);
        // Searching by the code G10002 leaves a single matching product.
        assertEquals(1, goods.getAdapter().getItemCount());
        goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_select).performClick();
        click(change, R.id.tv_sure);
        until(OrderListActivity.class);
        JsonObject o = StubServer.order("I1011");
        assertEquals("G10002", o.get("goodCode").getAsString());
        assertEquals("格力 KFR-72LW 3匹柜机", o.get("goodName").getAsString());
        // Waits for the list to reload, so the row shows the new goods name read from the server.
        host.run(1000);
        assertEquals(2, ((ViewPager) view(list, R.id.navigate_view_pager)).getCurrentItem());
        assertEquals("格力 KFR-72LW 3匹柜机", text(row(page(list), "I1011").findViewById(R.id.item_name), R.id.tv_content));
    }
}
