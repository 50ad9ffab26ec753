/*
 * Drives the app end to end under Robolectric against a stub server for account features:
 * activation, password reset and change, face and ID checks, personal information, log-out, update
 * offers and push messages. Most tests reach a screen through the UI, type into fields, click,
 * advance the host clock, and then assert on toasts, the visible screen and the data the stub
 * server stored. The local helpers seed engineer records and update offers while holding the
 * server object's lock. Helpers such as login, loginAs, until and toast are inherited from
 * AppTest.
 */
package com.cyroza.aftersale;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyroza.aftersale.model.LoginManager;
import com.cyroza.aftersale.ui.activity.FaceCollectSelectActivity;
import com.cyroza.aftersale.ui.activity.IdCardIdentificationActivity;
import com.cyroza.aftersale.ui.activity.LiveVerifyActivity;
import com.cyroza.aftersale.ui.activity.LoginActivity;
import com.cyroza.aftersale.ui.activity.MainActivity;
import com.cyroza.aftersale.ui.activity.MyInformationActivity;
import com.cyroza.aftersale.ui.activity.PwdModifyActivity;
import com.cyroza.aftersale.ui.activity.SignUpActivity;
import com.cyroza.aftersale.ui.activity.SplashActivity;
import com.cyroza.aftersale.ui.activity.VerifyCardActivity;
import com.cyroza.aftersale.ui.activity.VerifiedActivity;
import com.cyroza.core.utils.PreferenceUtil;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stub.host.AppHost;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account and identity: activation, forgotten password, face check, my information, password, log-out, update, push. */
public class AccountTest extends AppTest {
    /**
     * Account whose login leads into the face collection flow in these tests.
     */
    private static final String FACE = "13800000003";
    /**
     * Text the tests expect on screen and as a toast when a licence check refuses face or ID
     * recognition.
     */
    private static final String REFUSED = "授权验证失败，无法使用该功能";

    /**
     * Turns off the guide so launch goes past it, then expects the login screen.
     */
    private Activity loginScreen() {
        PreferenceUtil.putBoolean("showGuide", false);
        host.launch();
        return until(LoginActivity.class);
    }

    /** Step 1 (phone + SMS code) and step 2 (new password twice) of SignUpActivity. */
    private void signUp(Activity s, String phone, String pwd) {
        type(s, R.id.phone_et, phone);
        click(s, R.id.send_btn);
        // Gives the SMS request time to reach the stub, so lastSmsCode returns the code just sent.
        host.run(600);
        type(s, R.id.sms_et, StubServer.lastSmsCode(phone));
        click(s, R.id.next_btn);
        // Waits for step 2's confirm-password hint before filling in the password fields.
        untilShown("[" + s.getString(R.string.please_input_pwd_again) + "]");
        type(s, R.id.password_et, pwd);
        type(s, R.id.password_confirm_et, pwd);
        click(s, R.id.complete_btn);
    }

    @Test
    public void activateAccountThenLogInWithNewPassword() {
        Activity login = loginScreen();
        loginAs("13800000002", "new123");
        // An account that is not yet activated is refused with a prompt to activate first.
        untilShown("账号未激活，请先激活");
        click(login, R.id.bottom_activation);
        SignUpActivity s = until(SignUpActivity.class);
        signUp(s, "13800000002", "new123");
        until(LoginActivity.class);
        // Activation returns to the login screen with the success toast.
        assertEquals(s.getString(R.string.active_success), toast());
        loginAs("13800000002", "new123");
        until(MainActivity.class);
        // Lets the statistics upload arrive before the stub's log is read.
        host.run(600);
        String stats = StubServer.data().get("statistics").toString();
        // Both the first login and the activation have to be recorded for employee E0002.
        assertTrue(stats, stats.contains("\"employeeCode\":\"E0002\",\"operateType\":\"appLogin\"") && stats.contains("\"operateType\":\"appActive\""));
    }

    @Test
    public void forgottenPasswordIsResetThenLoginWorks() {
        click(loginScreen(), R.id.forgetTv);
        SignUpActivity s = until(SignUpActivity.class);
        signUp(s, PHONE, "xyz789");
        until(LoginActivity.class);
        assertEquals(s.getString(R.string.password_modify_success), toast());
        loginAs(PHONE, "xyz789");
        until(MainActivity.class);
        // The stub now stores the new password for this phone.
        assertEquals("xyz789", StubServer.engineer(PHONE).get("_password").getAsString());
    }

    @Test
    public void signUpMistakesShowTheirMessages() {
        click(loginScreen(), R.id.forgetTv);
        SignUpActivity s = until(SignUpActivity.class);
        // Seven digits is too short, so sending the code is refused.
        type(s, R.id.phone_et, "1380000");
        click(s, R.id.send_btn);
        assertEquals(s.getString(R.string.please_input_correct_phone), toast());
        type(s, R.id.phone_et, PHONE);
        click(s, R.id.next_btn);
        assertEquals(s.getString(R.string.please_input_sms), toast());
        click(s, R.id.send_btn);
        host.run(600);
        // Picks a code that always differs from the one sent, so the server rejects it.
        type(s, R.id.sms_et, "000000".equals(StubServer.lastSmsCode(PHONE)) ? "111111" : "000000");
        click(s, R.id.next_btn);
        host.run(600);
        assertEquals("验证码错误", toast());
        type(s, R.id.sms_et, StubServer.lastSmsCode(PHONE));
        click(s, R.id.next_btn);
        untilShown("[" + s.getString(R.string.please_input_pwd_again) + "]");
        // Each row is password, confirmation and expected toast. Letters only fail the pattern, an
        // empty confirmation asks for it, and a mismatch is reported.
        String[][] cases = {{"abcdefgh", "abcdefgh", s.getString(R.string.password_regex)},
                {"abc123", "", s.getString(R.string.please_input_pwd_again)},
                {"abc123", "abc124", s.getString(R.string.password_not_equal)}};
        for (String[] c : cases) {
            type(s, R.id.password_et, c[0]);
            type(s, R.id.password_confirm_et, c[1]);
            click(s, R.id.complete_btn);
            assertEquals(c[2], toast());
        }
        // None of the rejected attempts changed the stored password.
        assertEquals(PASSWORD, StubServer.engineer(PHONE).get("_password").getAsString());
    }

    /**
     * Sets a field on each engineer record with this mobile. Gson converts the value, so null,
     * numbers and booleans all work, and the edit is made while synchronized on
     * StubServer.server().
     */
    private void setEngineer(String mobile, String key, Object value) {
        synchronized (StubServer.server()) {
            for (com.google.gson.JsonElement e : StubServer.data().getAsJsonArray("engineers")) {
                com.google.gson.JsonObject o = e.getAsJsonObject();
                if (o.get("mobile").getAsString().equals(mobile)) o.add(key, new com.google.gson.Gson().toJsonTree(value));
            }
        }
    }

    @Test
    public void faceCheckAtLoginEndsAtLicenceRefusal() {
        // collectFlag sends this account to live verification at login.
        setEngineer(FACE, "collectFlag", true);
        loginScreen();
        loginAs(FACE, PASSWORD);
        LiveVerifyActivity live = until(LiveVerifyActivity.class);
        untilShown(REFUSED);
        // The live check screen must still offer the login action after the refusal.
        assertTrue(screen().contains(live.getString(R.string.login)));
        assertEquals(REFUSED, toast());
        // A new AppHost built with true is launched, and it must again reach live verification and
        // the same refusal.
        host = new AppHost(true);
        host.launch();
        until(LiveVerifyActivity.class);
        untilShown(REFUSED);
    }

    @Test
    public void faceCollectSkipOpensMainAndUsesOneSkip() {
        loginScreen();
        loginAs(FACE, PASSWORD);
        FaceCollectSelectActivity f = until(FaceCollectSelectActivity.class);
        // The skip button names 2 at first; after one skip the stub's _skipFaceTimes reads 1.
        untilShown(f.getString(R.string.skip_collect, "2"));
        click(f, R.id.skip_collect_btn);
        MainActivity m = until(MainActivity.class);
        assertEquals(1, StubServer.engineer(FACE).get("_skipFaceTimes").getAsInt());
        ((TabLayout) view(m, R.id.tab_layout)).getTabAt(3).select();
        host.run(600);
        // Tab index 3 is the Me tab, and its face collection entry leads to identity verification.
        click(m, R.id.face_collect);
        until(VerifiedActivity.class);
    }

    @Test
    public void noSkipLeftDisablesSkip() {
        // With _skipFaceTimes at 0 the label names 0 and the skip button must be disabled.
        setEngineer(FACE, "_skipFaceTimes", 0);
        loginScreen();
        loginAs(FACE, PASSWORD);
        FaceCollectSelectActivity f = until(FaceCollectSelectActivity.class);
        untilShown(f.getString(R.string.skip_collect, "0"));
        assertFalse(view(f, R.id.skip_collect_btn).isEnabled());
    }

    @Test
    public void faceCollectEndsAtIdCardLicenceRefusal() {
        loginScreen();
        loginAs(FACE, PASSWORD);
        click(until(FaceCollectSelectActivity.class), R.id.collect_btn);
        VerifiedActivity v = until(VerifiedActivity.class);
        // Pressing next without a scanned ID front is refused with a prompt to scan it.
        click(v, R.id.btn_verified_next);
        assertEquals(v.getString(R.string.pls_scan_id_card), toast());
        click(v, R.id.iv_verified_front);
        IdCardIdentificationActivity id = until(IdCardIdentificationActivity.class);
        click(id, R.id.iv_id_card_front);
        host.run(600);
        assertEquals(REFUSED, toast());
        // After the refusal the ID screen stays on top, and closing it still leaves no scanned
        // card.
        assertTrue(top() instanceof IdCardIdentificationActivity);
        click(id, R.id.vw_edit_done);
        assertEquals(v.getString(R.string.pls_scan_id_card), toast());
    }

    /**
     * Logs in, opens tab index 3, the Me tab, and lets it load.
     */
    private MainActivity meTab() {
        MainActivity m = login();
        ((TabLayout) view(m, R.id.tab_layout)).getTabAt(3).select();
        host.run(600);
        return m;
    }

    /** Clicks the visible view of the latest dialog that shows this text. */
    private void clickInDialog(String text) {
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        // The failure message includes the whole screen, so a missing button is easy to diagnose.
        assertTrue("no '" + text + "' in the dialog: " + screen(), v != null && v.performClick());
        host.run(400);
    }

    @Test
    public void myInformationShowsUserAndBindsMemberCode() {
        // With no member code on the server, the first bind attempt fails with a dialog.
        setEngineer(PHONE, "_memberCode", null);
        click(meTab(), R.id.my_information);
        MyInformationActivity info = until(MyInformationActivity.class);
        untilShown("E0001");
        assertTrue(screen().contains("张建国") && screen().contains("110105199001010001") && screen().contains("北京朝阳服务站"));
        click(info, R.id.gomeBindVipTv);
        untilShown("未找到该手机号的会员账号");
        clickInDialog(info.getString(R.string.ok));
        // Once the server has a code, binding shows it, disables the button and stores it both on
        // the server and in the logged-in user.
        setEngineer(PHONE, "_memberCode", "M20001");
        click(info, R.id.gomeBindVipTv);
        untilShown("M20001");
        assertFalse(view(info, R.id.gomeBindVipTv).isEnabled());
        assertEquals("M20001", StubServer.engineer(PHONE).get("gomeMemberCode").getAsString());
        assertEquals("M20001", LoginManager.Companion.getInstance().getLoginUser().getGomeMemberCode());
    }

    @Test
    public void idNumberIsVerifiedBySmsCode() {
        click(meTab(), R.id.my_information);
        MyInformationActivity info = until(MyInformationActivity.class);
        untilShown("110105199001010001");
        // Tapping the ID number row opens SMS verification, prefilled with the login phone.
        click(info, R.id.card_container);
        VerifyCardActivity v = until(VerifyCardActivity.class);
        assertEquals(PHONE, ((TextView) view(v, R.id.phone_et)).getText().toString());
        click(v, R.id.committ_btn);
        assertEquals(v.getString(R.string.please_input_sms), toast());
        click(v, R.id.send_btn);
        host.run(600);
        type(v, R.id.sms_et, "000000".equals(StubServer.lastSmsCode(PHONE)) ? "111111" : "000000");
        click(v, R.id.committ_btn);
        host.run(600);
        assertEquals("验证码错误", toast());
        type(v, R.id.sms_et, StubServer.lastSmsCode(PHONE));
        click(v, R.id.committ_btn);
        until(MyInformationActivity.class);
        // Success stores the card number in preferences and shows it; tapping the row again no
        // longer opens verification.
        assertEquals("110105199001010001", PreferenceUtil.getString("card_num"));
        assertEquals("110105199001010001", ((TextView) view(info, R.id.idNumTv)).getText().toString());
        click(info, R.id.card_container);
        host.run(600);
        assertTrue(top() instanceof MyInformationActivity);
    }

    @Test
    public void passwordIsModifiedThenLoginUsesIt() {
        click(meTab(), R.id.change_password);
        PwdModifyActivity p = until(PwdModifyActivity.class);
        // Each row is old password, new password, repeated new password and expected toast. The
        // last row succeeds and sends the app back to login.
        String[][] cases = {{"", "abc456", "abc456", p.getString(R.string.please_input_old_pwd)},
                {PASSWORD, "abc456", "abc457", p.getString(R.string.new_password_not_equal)},
                {"wrong1", "abc456", "abc456", "原密码错误"},
                {PASSWORD, "abc456", "abc456", p.getString(R.string.modify_success)}};
        for (String[] c : cases) {
            type(p, R.id.old_pwd_et, c[0]);
            type(p, R.id.new_pwd_et, c[1]);
            type(p, R.id.new_pwd_again_et, c[2]);
            // Save is a menu item, so it is clicked through the activity's shadow.
            shadowOf(p).clickMenuItem(R.id.save);
            host.run(800);
            assertEquals(c[3], toast());
        }
        until(LoginActivity.class);
        assertEquals("abc456", StubServer.engineer(PHONE).get("_password").getAsString());
        loginAs(PHONE, "abc456");
        until(MainActivity.class);
    }

    @Test
    public void logoutFromMeTabEndsTheSession() {
        click(meTab(), R.id.me_logout);
        until(LoginActivity.class);
        // Log-out must reach the server's loginOut endpoint and clear the local session.
        assertTrue(calls().contains("GET /app/shark/manager/loginOut"));
        assertFalse(LoginManager.Companion.getInstance().isLogin());
    }

    /**
     * Changes the update offer the stub returns: the version and whether the update is forced.
     */
    private void offerVersion(String version, boolean force) {
        synchronized (StubServer.server()) {
            StubServer.data().getAsJsonObject("appVersion").addProperty("updateVersion", version);
            StubServer.data().getAsJsonObject("appVersion").addProperty("forceUpdate", force);
        }
    }

    @Test
    public void newerVersionIsOfferedAtStartAndInMeTab() {
        offerVersion("5.0.0", false);
        // Version 5.0.0 is offered at start and dismissed before login.
        loginScreenAfterUpdateDialog();
        loginAs(PHONE, PASSWORD);
        MainActivity m = until(MainActivity.class);
        ((TabLayout) view(m, R.id.tab_layout)).getTabAt(3).select();
        host.run(600);
        assertEquals("5.0.0", ((TextView) view(m, R.id.me_new_version)).getText().toString());
        click(m, R.id.me_new_version_layout);
        untilShown("新版本：5.0.0");
        // A normal update dialog can be cancelled.
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        clickInDialog(m.getString(R.string.dialog_cancel));
        // Once the offer drops to 4.9.1, the app must report that it is up to date and leave no
        // stored new version.
        offerVersion("4.9.1", false);
        click(m, R.id.me_new_version_layout);
        host.run(800);
        assertEquals(m.getString(R.string.already_newest_version), toast());
        assertEquals(null, PreferenceUtil.getString("sp_new_version", null));
    }

    /**
     * Launches, dismisses the 5.0.0 update dialog and expects the login screen.
     */
    private void loginScreenAfterUpdateDialog() {
        PreferenceUtil.putBoolean("showGuide", false);
        host.launch();
        untilShown("新版本：5.0.0");
        assertTrue(screen().contains(AppHost.app().getString(R.string.check_update)));
        clickInDialog(AppHost.app().getString(R.string.dialog_cancel));
        until(LoginActivity.class);
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndDownloads() throws Exception {
        offerVersion("5.0.0", true);
        PreferenceUtil.putBoolean("showGuide", false);
        host.launch();
        untilShown("新版本：5.0.0");
        // A forced update dialog cannot be cancelled and shows no cancel button.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        assertFalse(screen().contains(AppHost.app().getString(R.string.dialog_cancel)));
        View download = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AppHost.app().getString(R.string.download));
        assertTrue(download.performClick());
        assertEquals(AppHost.app().getString(R.string.down_load_now), toast());
        Intent install = null;
        // Polls up to 80 times until an ACTION_VIEW intent starts. Each pass advances the main
        // looper by 100 ms and sleeps 50 ms of real time so the download thread can progress.
        for (int i = 0; i < 80 && install == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) install = next;
        }
        assertTrue(toast(), install != null);
        // The install intent must point at an APK served through the app's file provider.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.cyroza.aftersale.fileprovider", install.getData().getAuthority());
        // Progress has to reach 100%, with the splash screen still on top.
        assertTrue(screen(), screen().contains("100%"));
        assertTrue(top() instanceof SplashActivity);
    }

    @Test
    public void pushRegistrationIsUploadedAndVoiceMessagePlays() {
        // System property read by the stubbed push library; after login the id must be saved in
        // preferences and uploaded to the server.
        System.setProperty("stub.jpush.regid", "RID-42");
        login();
        host.run(600);
        assertEquals("RID-42", PreferenceUtil.getString("sp_jpush_regid"));
        assertEquals("RID-42", StubServer.engineer(PHONE).get("_pushRegId").getAsString());
        List<ShadowMediaPlayer> players = new ArrayList<>();
        List<ShadowMediaPlayer.State> previous = new ArrayList<>();
        // Records each new player together with the state of the previous player at that moment.
        // This lets the test check that the earlier sound was ended before the next one started.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> {
            previous.add(players.isEmpty() ? null : players.get(players.size() - 1).getState());
            players.add(shadow);
        });
        Intent msg = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(AppHost.app().getPackageName());
        AppHost.app().sendBroadcast(msg.putExtra("cn.jpush.android.EXTRA", "{\"news_type\":\"2\",\"voice_type\":\"1\"}"));
        host.run(300);
        // news_type 2 plays no sound.
        assertTrue(players.isEmpty());
        AppHost.app().sendBroadcast(msg.putExtra("cn.jpush.android.EXTRA", "{\"news_type\":\"3\",\"voice_type\":\"1\"}"));
        // A copy is broadcast, so giving it a new extra does not touch the message sent just
        // before.
        AppHost.app().sendBroadcast(new Intent(msg).putExtra("cn.jpush.android.EXTRA", "{\"news_type\":\"3\",\"voice_type\":\"2\"}"));
        host.run(1500);
        assertEquals(2, players.size());
        // voice_type 1 plays the receipt sound and voice_type 2 the install sound, and the first
        // player had ended before the second was created.
        assertEquals(R.raw.receipt, players.get(0).getSourceResId());
        assertEquals(R.raw.process_install, players.get(1).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.END, previous.get(1));
        // The second player has also ended after playback.
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }
}
