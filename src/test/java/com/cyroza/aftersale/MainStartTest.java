/*
 * Checks the work MainActivity does after login by driving the app through the inherited AppTest
 * helpers against StubServer, whose in-memory JSON data acts as the backend. Each test first sets
 * up its inputs: system properties set before login(), Robolectric shadow switches such as
 * notifications or permissions, or edits to StubServer.data() made under the server lock. It then
 * logs in, lets host time pass, and checks the results in three places: PreferenceUtil keys, the
 * records StubServer keeps for the engineer or its call log, and what the screen shows.
 * closeSafeNotice is shared by several tests because later prompts and tab clicks are only checked
 * once the safety notice is gone.
 */
package com.cyroza.aftersale;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.cyroza.aftersale.model.ConfigManager;
import com.cyroza.aftersale.model.LoginManager;
import com.cyroza.aftersale.ui.activity.DialogActivity;
import com.cyroza.aftersale.ui.activity.LoginActivity;
import com.cyroza.aftersale.ui.activity.MainActivity;
import com.cyroza.aftersale.ui.dialog.SafeNoticeDialog;
import com.cyroza.core.utils.PreferenceUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.host.AppHost;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's start-up work: location reports, push id, safety notice, prompts, refused session, global config. */
public class MainStartTest extends AppTest {

    /** Waits for the safety notice over MainActivity, checks it shows the user's tip picture, and closes it. */
    private void closeSafeNotice(MainActivity main) {
        SafeNoticeDialog safe = null;
        // Polls for up to 40 rounds of host.run(200) and looks the fragment up by its tag again
        // each round, because it may not be added yet or its dialog may not be showing yet.
        for (int i = 0; i < 40 && (safe == null || safe.getDialog() == null || !safe.getDialog().isShowing()); i++) {
            host.run(200);
            safe = (SafeNoticeDialog) main.getSupportFragmentManager().findFragmentByTag("SafeNoticeDialog");
        }
        assertTrue("no safety notice", safe != null && safe.getDialog().isShowing());
        ImageView img = safe.requireView().findViewById(R.id.content_img);
        // The picture arrives after the dialog is shown, so this waits, again for at most 40
        // rounds, until the ImageView holds a BitmapDrawable.
        for (int i = 0; i < 40 && !(img.getDrawable() instanceof BitmapDrawable); i++) host.run(200);
        assertTrue("tip picture not shown: " + img.getDrawable(), img.getDrawable() instanceof BitmapDrawable);
        // Closes the notice through the same close view a user taps, and the extra run lets the
        // dismissal and whatever it triggers settle.
        safe.requireView().findViewById(R.id.close_iv).performClick();
        host.run(300);
    }

    @Test
    public void locationFixIsStoredAndReported() {
        // These are set before login() so the fix is already in place when MainActivity starts its
        // location work.
        System.setProperty("stub.location.lat", "31.2304");
        System.setProperty("stub.location.lng", "121.4737");
        System.setProperty("stub.location.address", "上海市黄浦区人民广场");
        login();
        host.run(600);
        // The app stores the values locally under lat, lon and address, while the stub server
        // records them under _position as latitude and longitude, so the test checks both sides.
        assertEquals("31.2304", PreferenceUtil.getString("lat"));
        assertEquals("121.4737", PreferenceUtil.getString("lon"));
        assertEquals("上海市黄浦区人民广场", PreferenceUtil.getString("address"));
        JsonObject pos = StubServer.engineer(PHONE).getAsJsonObject("_position");
        assertEquals("31.2304", pos.get("latitude").getAsString());
        assertEquals("121.4737", pos.get("longitude").getAsString());
    }

    @Test
    public void pushIdFromRegistrationIsUploaded() {
        System.setProperty("stub.jpush.regid", "1a0018970a9b7c2d");
        login();
        host.run(600);
        // The same id must appear in the local preference and in the _pushRegId field the stub
        // records for the engineer.
        assertEquals("1a0018970a9b7c2d", PreferenceUtil.getString("sp_jpush_regid"));
        assertEquals("1a0018970a9b7c2d", StubServer.engineer(PHONE).get("_pushRegId").getAsString());
    }

    @Test
    public void safeNoticeThenNotificationPromptThenLocationChecks() {
        // Notifications are turned off so the app has a reason to show its enable-notifications
        // prompt.
        shadowOf((NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = login();
        host.run(400);
        // The prompt is not up yet because the safety notice comes first, and the prompt is only
        // awaited after closeSafeNotice.
        assertFalse(screen().contains("开启通知"));
        // after a rotation the system re-creates the shown notice from its class name alone
        assertTrue(main.getSupportFragmentManager().getFragmentFactory().instantiate(main.getClassLoader(), SafeNoticeDialog.class.getName()) instanceof SafeNoticeDialog);
        closeSafeNotice(main);
        untilShown("开启通知，及时收到新订单提醒");
        // The first showing raises the stored prompt counter to 1, and
        // notificationPromptStopsAfterThreeTimes presets this same key to 3.
        assertEquals(1, PreferenceUtil.getInt("sp_show_notifycation_time"));
        ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_left).performClick();
        host.run(400);
        assertTrue(top() instanceof MainActivity);
        // Location permissions are denied and GPS is switched off, then ten minutes of main-looper
        // time pass so the location checks the app has scheduled can run.
        shadowOf(AppHost.app()).denyPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        shadowOf((android.location.LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // The checks open a DialogActivity: first a toast about the missing permission, then a
        // dialog about the location service; its left button finishes that activity and
        // MainActivity is back on top.
        DialogActivity gps = until(DialogActivity.class);
        assertEquals("需要定位权限", toast());
        untilShown("定位服务未开启");
        ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_left).performClick();
        assertTrue(gps.isFinishing());
        until(MainActivity.class);
    }

    @Test
    public void notificationPromptStopsAfterThreeTimes() {
        shadowOf((NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // With the counter already at 3, the prompt must not show again even though notifications
        // are still off.
        PreferenceUtil.putInt("sp_show_notifycation_time", 3);
        MainActivity main = login();
        closeSafeNotice(main);
        host.run(600);
        assertFalse(screen().contains("开启通知"));
        assertTrue(top() instanceof MainActivity);
    }

    @Test
    public void refusedTokenSendsUserBackToLogin() {
        MainActivity main = login();
        closeSafeNotice(main);
        // Resetting the stub drops the session that login() made, so the request made when tab 2
        // opens is refused.
        StubServer.reset();
        TabLayout tabs = view(main, R.id.tab_layout);
        tabs.getTabAt(2).select();
        until(LoginActivity.class);
        assertEquals("登录已失效，请重新登录", toast());
        // The refusal clears the stored token to the empty string as well as returning the user to
        // LoginActivity.
        assertEquals("", PreferenceUtil.getString("sp_token"));
    }

    @Test
    public void homeStoresGlobalConfigForConfigManager() {
        // The stub data is edited under the server() lock, as in the other tests, so the change
        // does not interleave with a request being served.
        synchronized (StubServer.server()) {
            StubServer.data().getAsJsonObject("configs").getAsJsonObject("WorkerCheckInRange").addProperty("paramValue", 800);
        }
        login();
        host.run(600);
        // The home screen fetches the global parameter list and keeps it as a JSON string under
        // "configs"; ConfigManager then reads the 800 set above back as paramValue.
        assertTrue(calls().contains("GET /app/shark/paramControl/getGlobalParamList"));
        assertTrue(PreferenceUtil.getString("configs").contains("WorkerCheckInRange"));
        assertEquals(800, ConfigManager.getInstance().loadSignConfig().paramValue);
        assertTrue(ConfigManager.getInstance().loadGpsConfig().opened);
    }
}
