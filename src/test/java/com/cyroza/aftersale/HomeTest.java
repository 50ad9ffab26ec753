/*
 * Checks the home screen and the web pages it opens, calling the pages' JavaScript bridge objects
 * directly. openWeb logs in, taps a home tab, waits for the web activity and checks both the
 * loaded URL and that the login token is set as a cookie for it. hook takes the object registered
 * as client on the WebView from its Robolectric shadow. lastUrl reads the last loaded URL, which
 * is how bridge replies, loaded as javascript:interMethod calls, are observed. Camera, location
 * and geocoder results are set through stub system properties before the app asks for them. Native
 * graphics mode makes Bitmap pixels real for the QR and blank camera pictures.
 */
package com.cyroza.aftersale;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyroza.aftersale.iviewcall.JSCleanHook;
import com.cyroza.aftersale.iviewcall.JSRecoveryHook;
import com.cyroza.aftersale.iviewcall.JSRepairHook;
import com.cyroza.aftersale.model.LoginManager;
import com.cyroza.aftersale.ui.activity.CleanOrderDetailActivity;
import com.cyroza.aftersale.ui.activity.CleanWebActivity;
import com.cyroza.aftersale.ui.activity.LoginActivity;
import com.cyroza.aftersale.ui.activity.MainActivity;
import com.cyroza.aftersale.ui.activity.NoticeMessageDetailActivity;
import com.cyroza.aftersale.ui.activity.NoticeMessageListActivity;
import com.cyroza.aftersale.ui.activity.RecoveryOrderDetailActivity;
import com.cyroza.aftersale.ui.activity.RecoveryWebActivity;
import com.cyroza.aftersale.ui.activity.RecyclingModelActivity;
import com.cyroza.aftersale.ui.activity.RepairOrderDetailActivity;
import com.cyroza.aftersale.ui.activity.RepairWebActivity;
import com.cyroza.aftersale.ui.activity.ScanActivity;
import com.cyroza.aftersale.ui.activity.SignActivity;
import com.cyroza.aftersale.ui.activity.WebActivity;
import com.cyroza.scancode.encoding.EncodingHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;


import stub.host.AppHost;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab: header, notices, scan to order, and the repair, cleaning, recycling and maintenance web pages. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends AppTest {
    /**
     * Page URLs expected after tab taps and scans. Four are built on the H5 route base; the
     * maintenance URL stands alone.
     */
    private static final String H5 = "http://gsc.service.example/apph5/#/", SCAN_ORDER = H5 + "orderDetail", PHONE_ORDER = H5 + "orderList",
            CLEAN = H5 + "clearOrderList", RECOVERY = H5 + "recycleOrderList", GOME_GJ = "https://egapp.engineer.example/eg/orderselect.html?channel=104";

    @Test
    public void homeShowsEngineerAndLatestNotice() {
        login();
        untilShown("张建国");
        untilShown("春节期间服务安排");
        // The header's latest notice must come from the notification query, which must have been
        // called.
        assertTrue(calls().contains("GET /app/shark/notification/query"));
    }

    @Test
    public void noticeListPagesAndOpensDetail() {
        // Adds 22 notices under the server's lock. The list then shows 20 on the first page and 25
        // after loading more, so 3 come from the stub data.
        synchronized (StubServer.server()) {
            JsonArray notices = StubServer.data().getAsJsonArray("notices");
            for (int i = 1; i <= 22; i++) {
                JsonObject n = new JsonObject();
                n.addProperty("id", 100 + i);
                n.addProperty("notificationTitle", "通知" + i);
                n.addProperty("notificationContent", "内容" + i);
                n.addProperty("notificationTime", "2026-01-01 08:00:00");
                n.addProperty("operatorName", "站长");
                notices.add(n);
            }
        }
        MainActivity main = login();
        untilShown("春节期间服务安排");
        click(main, R.id.tv_notice);
        NoticeMessageListActivity list = until(NoticeMessageListActivity.class);
        RecyclerView recycler = view(list, R.id.recycler_view);
        untilShown("春节期间服务安排");
        assertEquals(20, recycler.getAdapter().getItemCount());
        // Scrolls to the last loaded row before pulling up, so the next page is requested.
        recycler.scrollToPosition(19);
        host.run(300);
        pullUp(view(list, R.id.swipe_refresh));
        host.run(1000);
        assertEquals(25, recycler.getAdapter().getItemCount());
        // Scrolls to the end so the row for the last added notice is laid out before row looks for
        // it.
        recycler.scrollToPosition(24);
        host.run(300);
        row(list, "通知22").performClick();
        NoticeMessageDetailActivity detail = until(NoticeMessageDetailActivity.class);
        assertEquals("内容22", ((TextView) view(detail, R.id.tv_content)).getText().toString());
        assertEquals("站长", ((TextView) view(detail, R.id.tv_name)).getText().toString());
    }

    @Test
    public void scanCodeOpensOrderPageWithToken() throws Exception {
        // The camera picture is set before login so the scan screen reads it. The order page must
        // receive the scanned id as its orderId query parameter, with the token cookie set for it.
        System.setProperty("stub.camera.image", picture(EncodingHandler.createQRCode("I1001", 300)));
        MainActivity main = login();
        click(main, R.id.scan_code_order);
        WebActivity web = until(WebActivity.class);
        String url = SCAN_ORDER;
        assertEquals(url + "?orderId=I1001", lastUrl(web));
        assertTrue(CookieManager.getInstance().getCookie(url).contains("token=" + LoginManager.Companion.getInstance().getToken()));
    }

    @Test
    public void scanWithoutCodeShowsErrorThenReadsACodeShownLater() throws Exception {
        // A white 200×200 bitmap holds no code. Scanning it must give the failure toast with the
        // scan screen still on top. Swapping the property to a QR picture then lets that same
        // screen move on to the order page.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        System.setProperty("stub.camera.image", picture(blank));
        MainActivity main = login();
        click(main, R.id.scan_code_order);
        until(ScanActivity.class);
        host.run(500);
        assertEquals("扫描失败", toast());
        assertTrue(top() instanceof ScanActivity);
        System.setProperty("stub.camera.image", picture(EncodingHandler.createQRCode("I1001", 300)));
        until(WebActivity.class);
    }

    @Test
    public void repairPageOpensOrderDetailAndGoesBack() {
        RepairWebActivity web = openWeb(R.id.vw_tab_repair, RepairWebActivity.class, PHONE_ORDER);
        JSRepairHook hook = hook(web);
        // The bridge opens the repair order's detail screen. goBack on the bridge finishes the web
        // activity.
        hook.goToRepairOrderDetail("R1001");
        until(RepairOrderDetailActivity.class);
        untilShown("袁先生");
        untilShown("建外大街2号");
        hook.goBack();
        assertTrue(web.isFinishing());
    }

    @Test
    public void repairScanSendsCodeToPage() throws Exception {
        System.setProperty("stub.camera.image", picture(EncodingHandler.createQRCode("SN-778899", 300)));
        RepairWebActivity web = openWeb(R.id.vw_tab_repair, RepairWebActivity.class, PHONE_ORDER);
        JSRepairHook hook = hook(web);
        // The bridge replies by loading a javascript: URL. The loop polls up to 40 passes for one,
        // and the tag passed in comes back as its first argument, before the scanned text.
        hook.scanCode("sin");
        for (int i = 0; i < 40 && !lastUrl(web).startsWith("javascript:"); i++) host.run(200);
        assertEquals("javascript:interMethod.getCode(\"sin\", \"SN-778899\")", lastUrl(web));
    }

    @Test
    public void repairPunchCardMeasuresDistanceFromFix() {
        // The device fix is set through stub properties, and the bridge receives the target as a
        // "lng,lat" string. A target 0.0009 degrees of latitude away (about 100 m) gives a reply
        // starting true,false with the fix's coordinates and ending in 100. A farther target gives
        // true,true. With GPS disabled the reply starts false,true,0,0.
        System.setProperty("stub.location.lat", "39.9089");
        System.setProperty("stub.location.lng", "116.4560");
        RepairWebActivity web = openWeb(R.id.vw_tab_repair, RepairWebActivity.class, PHONE_ORDER);
        JSRepairHook hook = hook(web);
        hook.arrivedAndPunchCard("116.4560,39.9080", "建外大街2号", "北京市");
        host.run(300);
        String near = lastUrl(web);
        assertTrue(near, near.startsWith("javascript:interMethod.getPunchCardStatus(true,false,116.456,39.9089,\"北京市东城区东长安街\",true,"));
        assertTrue(near, near.endsWith(",100)"));
        hook.arrivedAndPunchCard("116.4000,39.9500", "建国路1号", "北京市");
        host.run(300);
        assertTrue(lastUrl(web), lastUrl(web).startsWith("javascript:interMethod.getPunchCardStatus(true,true,116.456,39.9089,"));
        shadowOf((LocationManager) web.getSystemService(Activity.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        hook.arrivedAndPunchCard("116.4560,39.9080", "建外大街2号", "北京市");
        host.run(300);
        assertTrue(lastUrl(web), lastUrl(web).startsWith("javascript:interMethod.getPunchCardStatus(false,true,0,0,"));
    }

    @Test
    public void repairNavigateGeocodesAddressInCity() {
        // The geocode stub maps city plus address to a point. With no map app installed, the
        // bridge shows the no-map toast. With one installed, assertNavigatesTo checks the intent.
        // An empty address gives the not-found toast.
        System.setProperty("stub.geocode", "北京市建外大街2号=39.9080,116.4560");
        RepairWebActivity web = openWeb(R.id.vw_tab_repair, RepairWebActivity.class, PHONE_ORDER);
        JSRepairHook hook = hook(web);
        hook.navigateToAddress("", "建外大街2号", "北京市");
        host.run(300);
        assertEquals("未能找到可使用的地图", toast());
        assertNavigatesTo(() -> hook.navigateToAddress("", "建外大街2号", "北京市"), "建外大街2号", "lat=39.908&lon=116.456");
        hook.navigateToAddress("", "", "北京市");
        host.run(300);
        assertEquals("抱歉，未能找到该位置结果", toast());
    }

    @Test
    public void repairCustomerSignatureGoesToPage() {
        RepairWebActivity web = openWeb(R.id.vw_tab_repair, RepairWebActivity.class, PHONE_ORDER);
        // The type argument is written out because the result is called on directly, with no
        // variable to infer it from.
        HomeTest.<JSRepairHook>hook(web).goToCustomerSignUI();
        // sign returns the uploaded signature URL, which the page must receive through
        // getSignature.
        String url = sign();
        until(RepairWebActivity.class);
        assertEquals("javascript:interMethod.getSignature(\"" + url + "\")", lastUrl(web));
    }

    @Test
    public void repairReloginLogsOut() {
        RepairWebActivity web = openWeb(R.id.vw_tab_repair, RepairWebActivity.class, PHONE_ORDER);
        // relogin must call the logout endpoint, clear the stored token and show the login screen.
        HomeTest.<JSRepairHook>hook(web).relogin();
        until(LoginActivity.class);
        assertTrue(calls().contains("GET /app/shark/manager/loginOut"));
        assertTrue(android.text.TextUtils.isEmpty(LoginManager.Companion.getInstance().getToken()));
    }

    @Test
    public void cleanPageOpensOrderDetailAndGoesBack() {
        CleanWebActivity web = openWeb(R.id.vw_tab_clean, CleanWebActivity.class, CLEAN);
        JSCleanHook hook = hook(web);
        hook.goToCleanOrderDetail("C1001");
        until(CleanOrderDetailActivity.class);
        untilShown("沈女士");
        hook.goBack();
        assertTrue(web.isFinishing());
    }

    @Test
    public void cleanBridgePunchesNavigatesSignsAndLogsOut() {
        System.setProperty("stub.location.lat", "39.9089");
        System.setProperty("stub.location.lng", "116.4560");
        System.setProperty("stub.geocode", "北京市建外大街2号=39.9080,116.4560");
        CleanWebActivity web = openWeb(R.id.vw_tab_clean, CleanWebActivity.class, CLEAN);
        JSCleanHook hook = hook(web);
        // The cleaning bridge must handle punch-in, navigation, signature and relogin the same way
        // as the repair bridge.
        hook.arrivedAndPunchCard("116.4560,39.9080", "建外大街2号", "北京市");
        host.run(300);
        assertTrue(lastUrl(web), lastUrl(web).startsWith("javascript:interMethod.getPunchCardStatus(true,false,") && lastUrl(web).endsWith(",100)"));
        assertNavigatesTo(() -> hook.navigateToAddress("", "建外大街2号", "北京市"), "建外大街2号", "lat=39.908&lon=116.456");
        hook.goToCustomerSignUI();
        String url = sign();
        until(CleanWebActivity.class);
        assertEquals("javascript:interMethod.getSignature(\"" + url + "\")", lastUrl(web));
        hook.relogin();
        until(LoginActivity.class);
        assertTrue(calls().contains("GET /app/shark/manager/loginOut"));
    }

    @Test
    public void recoveryPageOpensOrderDetailAndBridge() {
        System.setProperty("stub.location.lat", "39.9089");
        System.setProperty("stub.location.lng", "116.4560");
        RecoveryWebActivity web = openWeb(R.id.vw_tab_recovery, RecoveryWebActivity.class, RECOVERY);
        JSRecoveryHook hook = hook(web);
        // The recovery bridge punches in and returns a signature like the others, then opens a
        // recycle order's detail; goBack finishes the web page.
        hook.arrivedAndPunchCard("116.4560,39.9080", "建外大街2号", "北京市");
        host.run(300);
        assertTrue(lastUrl(web), lastUrl(web).startsWith("javascript:interMethod.getPunchCardStatus(true,false,") && lastUrl(web).endsWith(",100)"));
        hook.goToCustomerSignUI();
        String url = sign();
        until(RecoveryWebActivity.class);
        assertEquals("javascript:interMethod.getSignature(\"" + url + "\")", lastUrl(web));
        hook.goToRecycleOrderDetail("REC1001");
        until(RecoveryOrderDetailActivity.class);
        untilShown("杨先生");
        hook.goBack();
        assertTrue(web.isFinishing());
    }

    @Test
    public void recycleQuotationEvaluatesAndSaves() {
        RecoveryWebActivity web = openWeb(R.id.vw_tab_recovery, RecoveryWebActivity.class, RECOVERY);
        // Opens the quotation screen for REC1001. Committing with only the age row chosen is
        // refused. After the condition row is also chosen, the first commit shows the price 23000
        // and the second saves it and closes the screen.
        HomeTest.<JSRecoveryHook>hook(web).goToRecycleQuotationUI("REC1001", "MD001", "格力 KFR-35GW", "");
        RecyclingModelActivity quote = until(RecyclingModelActivity.class);
        untilShown("5年以内");
        row(quote, "5年以内").performClick();
        host.run(300);
        click(quote, R.id.recycling_model_commit);
        assertEquals("请选择完整的型号信息", toast());
        row(quote, "制冷正常").performClick();
        host.run(300);
        click(quote, R.id.recycling_model_commit);
        untilShown("23000");
        click(quote, R.id.recycling_model_commit);
        host.run(1000);
        assertEquals("估价已保存", toast());
        assertTrue(quote.isFinishing());
        JsonObject order = StubServer.order("REC1001");
        // The stored quotation must hold the price and both chosen labels joined by a comma.
        assertEquals(23000, order.getAsJsonObject("reQuotationItem").get("price").getAsInt());
        assertEquals("5年以内,制冷正常", order.getAsJsonObject("reQuotationItem").get("content").getAsString());
    }

    @Test
    public void maintenanceOpensWithSideLoginCookies() {
        MainActivity main = login();
        String url = GOME_GJ;
        // Polls up to 20 passes for the side login to set a JSESSIONID cookie. String.valueOf
        // turns a null cookie into "null", so contains does not throw while none is set.
        for (int i = 0; i < 20 && !String.valueOf(CookieManager.getInstance().getCookie(url)).contains("JSESSIONID="); i++) host.run(200);
        click(main, R.id.vw_tab_sale);
        WebActivity web = until(WebActivity.class);
        assertEquals(url, lastUrl(web));
        assertTrue(CookieManager.getInstance().getCookie(url).contains("JSESSIONID="));
    }

    /**
     * Checks the page URL and that the token cookie matches the logged-in token before handing the
     * activity to the test.
     */
    private <T extends Activity> T openWeb(int tab, Class<T> cls, String url) {
        MainActivity main = login();
        click(main, tab);
        T web = until(cls);
        assertEquals(url, lastUrl(web));
        assertTrue(CookieManager.getInstance().getCookie(url).contains("token=" + LoginManager.Companion.getInstance().getToken()));
        return web;
    }

    @SuppressWarnings("unchecked")
    private static <H> H hook(Activity web) {
        // Fails with a clear assertion if the WebView has no interface named client.
        Object hook = shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("client");
        assertNotNull(hook);
        return (H) hook;
    }

    private static String lastUrl(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** Confirming before the customer signs is refused; then the signature is drawn and uploaded. */
    @Override
    protected String sign() {
        // until first waits for the sign screen, since the bridge call or screen action opens it
        // asynchronously.
        click(until(SignActivity.class), R.id.tv_confirm);
        assertEquals("请先通知用户签字确认", toast());
        return super.sign();
    }

    /** Runs a bridge call with a map app installed and checks the navigation it starts. */
    private void assertNavigatesTo(Runnable call, String name, String point) {
        // Adds a map app package to the shadow package manager so the bridge finds one. The main
        // looper is idled so that the start request is recorded. The intent's URI must carry the
        // encoded place name and the point.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(AppHost.app().getPackageManager()).installPackage(amap);
        call.run();
        shadowOf(Looper.getMainLooper()).idle();
        Intent nav = shadowOf(AppHost.app()).getNextStartedActivity();
        assertNotNull("no navigation started", nav);
        String uri = nav.getData().toString();
        assertTrue(uri, uri.startsWith("androidamap://navi?") && uri.contains("poiname=" + android.net.Uri.encode(name) + "&") && uri.contains(point));
    }

    /** The list row (the RecyclerView's child) that shows the text. */
    private static View row(Activity a, String text) {
        // find locates the view showing the text, and parents are climbed until the view whose
        // parent is a RecyclerView, which is the item view the test clicks.
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no row '" + text + "'", v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

}
