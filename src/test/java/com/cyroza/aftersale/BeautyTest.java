/*
 * Tests the web pages that buttons on the fourth main tab open, each starting from a fresh login
 * through AppTest's login(). Each test clicks a button, waits for the web activity, and checks the
 * URL loaded into its WebView along with the cookies set for that URL. The little-beauty tests
 * first decide whether the logged-in engineer has a member code, by leaving the stub server's data
 * as it is or editing it. They then either expect a binding dialog or drive the page's JavaScript
 * hook directly.
 */
package com.cyroza.aftersale;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;

import com.cyroza.aftersale.iviewcall.BeautyJSHook;
import com.cyroza.aftersale.model.LoginManager;
import com.cyroza.aftersale.ui.activity.LittleBeautyWebActivity;
import com.cyroza.aftersale.ui.activity.MainActivity;
import com.cyroza.aftersale.ui.activity.MyInformationActivity;
import com.cyroza.aftersale.ui.activity.WebActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's web pages: service alerts, introducing customers and "little beauty". */
public class BeautyTest extends AppTest {
    /**
     * H5 is the prefix of every page URL checked here; PHOTO is the picture handed to the
     * JavaScript hook to save and share.
     */
    private static final String H5 = "http://gsc.service.example/apph5/#/", PHOTO = "https://gsc.service.example/static/poster.png";

    @Test
    public void serviceAlertsAndIntroductionOpenWithToken() {
        MainActivity main = meTab();
        // Each call clears the cookies first, so the token cookie seen afterwards can only come
        // from this click.
        opensWithToken(main, R.id.service_warn, H5 + "serviceAlert/");
        opensWithToken(main, R.id.customer_introduc, H5 + "introduceCustomers");
    }

    @Test
    public void littleBeautyWithoutMemberCodeLeadsToMyInformation() {
        MainActivity main = meTab();
        click(main, R.id.little_beauty);
        // With no member code on the engineer, a dialog asks for binding instead of opening the
        // page, and no auto-login request may have reached the server.
        untilShown("请到“个人信息”绑定国美会员，谢谢！");
        ShadowDialog.getLatestDialog().findViewById(com.cyroza.core.R.id.core_dialog_right).performClick();
        until(MyInformationActivity.class);
        assertFalse(calls().contains("GET /app/shark/manager/autoCodeLogin"));
    }

    @Test
    public void littleBeautyOpensWithScnThenSavesAndSharesPhoto() throws Exception {
        // Edits the server's data while holding its lock, giving the engineer who logs in as PHONE
        // the member code that the page URL must then carry.
        synchronized (StubServer.server()) {
            for (JsonElement e : StubServer.data().getAsJsonArray("engineers"))
                if (PHONE.equals(e.getAsJsonObject().get("mobile").getAsString())) e.getAsJsonObject().addProperty("gomeMemberCode", "M20001");
        }
        click(meTab(), R.id.little_beauty);
        LittleBeautyWebActivity web = until(LittleBeautyWebActivity.class);
        String url = H5 + "beauty?member=M20001", cookie = CookieManager.getInstance().getCookie(url);
        assertEquals(url, lastUrl(web));
        // The cookie needs an SCN value of exactly 24 word characters as well as the client
        // marker.
        assertTrue(cookie, cookie.matches(".*SCN=\\w{24}.*") && cookie.contains("client=GJSF"));
        // The hook is the object registered on the WebView under the name "client", called here as
        // the page's script would.
        BeautyJSHook hook = (BeautyJSHook) shadowOf((WebView) view(web, R.id.webView)).getJavascriptInterface("client");
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // The DCIM/Camera folder is created if needed, so that after saving it holds exactly one
        // non-empty file.
        assertTrue(camera.isDirectory() || camera.mkdirs());
        hook.savePhotoToLocal(PHOTO);
        untilToast("保存成功");
        File[] saved = camera.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        hook.sharePhotoToWechat(PHOTO, true);
        untilToast("未安装微信");
        // Sharing under the host reports that WeChat is missing; any thread of the share class
        // must still end within 2 s.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().endsWith("$WXShareThread")) {
                t.join(2000);
                assertFalse("share thread never ends", t.isAlive());
            }
        }
    }

    @Test
    public void pagePromptGetsTheTypedAnswer() {
        click(meTab(), R.id.service_warn);
        WebView wv = view(until(WebActivity.class), R.id.webView);
        // The callback does nothing, since the answer is read back from the result itself.
        JsPromptResult result = new JsPromptResult(r -> { });
        // Calls the prompt handler directly, as a page prompt with the message 数量 and the default
        // 1 would.
        shadowOf(wv).getWebChromeClient().onJsPrompt(wv, wv.getUrl(), "数量", "1", result);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_edittext)).setText("3");
        d.findViewById(com.cyroza.core.R.id.core_dialog_right).performClick();
        assertEquals("3", result.getStringResult());
    }

    private MainActivity meTab() {
        MainActivity main = login();
        ((TabLayout) view(main, R.id.tab_layout)).getTabAt(3).select();
        host.run(300);
        return main;
    }

    /** Clicks the button with no cookies kept and checks the page it opens and the token cookie that it sets. */
    private void opensWithToken(MainActivity main, int button, String url) {
        CookieManager.getInstance().removeAllCookies(null);
        click(main, button);
        WebActivity web = until(WebActivity.class);
        assertEquals(url, lastUrl(web));
        assertTrue(CookieManager.getInstance().getCookie(url).contains("token=" + LoginManager.Companion.getInstance().getToken()));
        // Going back returns to MainActivity, so that the next call can click another button.
        web.onBackPressed();
        until(MainActivity.class);
    }

    private void untilToast(String text) {
        // Polls for up to 40 rounds of 200 ms, about 8 s, until the latest toast equals the text.
        for (int i = 0; i < 40 && !text.equals(toast()); i++) host.run(200);
        assertEquals(text, toast());
    }

    private static String lastUrl(Activity web) {
        // Reads the URL that Robolectric's shadow last saw loaded.
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }
}
