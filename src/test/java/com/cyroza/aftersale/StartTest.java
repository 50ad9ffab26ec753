/*
 * Drives the app from launch through the splash, guide, login and main screens. The first run
 * passes through the guide pager to login. A login reaches a main screen whose four tabs carry
 * named string resources. A rejected password leaves the login screen up with the server's
 * message. A new host started after a login goes straight to main, and denied permissions keep the
 * splash with a toast. Each test launches or logs in, then lets the looper advance with host.run
 * before checking the top activity or the text shown.
 */
package com.cyroza.aftersale;

import android.widget.TextView;

import com.cyroza.aftersale.ui.activity.GuideActivity;
import com.cyroza.aftersale.ui.activity.LoginActivity;
import com.cyroza.aftersale.ui.activity.MainActivity;
import com.cyroza.aftersale.ui.activity.SplashActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import stub.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The program's start: splash, guide, login, main tabs. */
public class StartTest extends AppTest {

    @Test
    public void firstRunShowsGuideThenLogin() {
        host.launch();
        GuideActivity guide = until(GuideActivity.class);
        androidx.viewpager.widget.ViewPager pager = view(guide, R.id.guide_vp);
        // Jumps to the third guide page without animation; the following run of at least 200 ms
        // lets the pager lay that page out.
        pager.setCurrentItem(2, false);
        host.run(200);
        untilShown("新体验");
        // The pager can hold several page views at once, so only the button that is visible is
        // clicked, which is the one on the shown page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View button = pager.getChildAt(i).findViewById(R.id.guide_btn);
            if (button.getVisibility() == android.view.View.VISIBLE) button.performClick();
        }
        LoginActivity login = until(LoginActivity.class);
        assertTrue(view(login, R.id.loginBtn).isShown());
    }

    @Test
    public void loginOpensMainWithFourTabs() {
        MainActivity main = login();
        TabLayout tabs = view(main, R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        // Labels are compared with string resources looked up by name, so the check follows the
        // resources rather than fixed text.
        String[] names = {"main_home", "main_unhandler", "main_order", "main_me"};
        for (int i = 0; i < 4; i++) {
            TextView name = tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab_name);
            assertEquals(main.getString(main.getResources().getIdentifier(names[i], "string", main.getPackageName())), name.getText().toString());
        }
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        // Clears the guide flag before launch, so the test reaches the login screen, where loginAs
        // submits a wrong password.
        com.cyroza.core.utils.PreferenceUtil.putBoolean("showGuide", false);
        host.launch();
        loginAs(PHONE, "wrong");
        host.run(1500);
        assertTrue(top() instanceof LoginActivity);
        untilShown("账号或密码错误");
    }

    @Test
    public void storedLoginGoesStraightToMain() {
        login();
        // A new AppHost calls StubServer.start again, grants the permissions and launches afresh;
        // reaching MainActivity with no login step shows that the earlier login is kept.
        host = new AppHost(true);
        host.launch();
        until(MainActivity.class);
    }

    @Test
    public void refusedPermissionShowsToastAndStaysOnSplash() {
        // Denies every entry of AppHost.PERMISSIONS on the application before launch, so the
        // splash sees them refused.
        org.robolectric.Shadows.shadowOf(AppHost.app()).denyPermissions(AppHost.PERMISSIONS);
        host.launch();
        host.run(1500);
        assertTrue(top() instanceof SplashActivity);
        assertEquals("请打开读写及相机权限", toast());
    }
}
