package com.cyroza.aftersale;

import android.app.Activity;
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
import com.cyroza.aftersale.ui.activity.VerifyCardActivity;
import com.cyroza.aftersale.ui.activity.VerifiedActivity;
import com.cyroza.core.utils.PreferenceUtil;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account and identity: activation, forgotten password, face check, my information, password, log-out, update, push. */
public class AccountTest extends AppTest {
    private static final String FACE = "13800000003";
    private static final String REFUSED = "授权验证失败，无法使用该功能";

    @Before
    public void loggedOut() {
        LoginManager.Companion.getInstance().logout();
    }

    private Activity loginScreen() {
        PreferenceUtil.putBoolean("showGuide", false);
        host.launch();
        return until(LoginActivity.class);
    }

    /** Step 1 (phone + SMS code) and step 2 (new password twice) of SignUpActivity. */
    private void signUp(Activity s, String phone, String pwd) {
        type(s, R.id.phone_et, phone);
        click(s, R.id.send_btn);
        host.run(600);
        type(s, R.id.sms_et, StubServer.lastSmsCode(phone));
        click(s, R.id.next_btn);
        untilShown("[" + s.getString(R.string.please_input_pwd_again) + "]");
        type(s, R.id.password_et, pwd);
        type(s, R.id.password_confirm_et, pwd);
        click(s, R.id.complete_btn);
    }

    @Test
    public void activateAccountThenLogInWithNewPassword() {
        click(loginScreen(), R.id.bottom_activation);
        SignUpActivity s = until(SignUpActivity.class);
        signUp(s, "13800000002", "new123");
        until(LoginActivity.class);
        assertEquals(s.getString(R.string.active_success), toast());
        loginAs("13800000002", "new123");
        until(MainActivity.class);
        host.run(600);
        assertTrue(StubServer.data().get("statistics").toString(), StubServer.data().get("statistics").toString().contains("appActive"));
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
        assertEquals("xyz789", StubServer.engineer(PHONE).get("_password").getAsString());
    }

    @Test
    public void signUpMistakesShowTheirMessages() {
        click(loginScreen(), R.id.forgetTv);
        SignUpActivity s = until(SignUpActivity.class);
        type(s, R.id.phone_et, "1380000");
        click(s, R.id.send_btn);
        assertEquals(s.getString(R.string.please_input_correct_phone), toast());
        type(s, R.id.phone_et, PHONE);
        click(s, R.id.next_btn);
        assertEquals(s.getString(R.string.please_input_sms), toast());
        click(s, R.id.send_btn);
        host.run(600);
        type(s, R.id.sms_et, "000000".equals(StubServer.lastSmsCode(PHONE)) ? "111111" : "000000");
        click(s, R.id.next_btn);
        host.run(600);
        assertEquals("验证码错误", toast());
        type(s, R.id.sms_et, StubServer.lastSmsCode(PHONE));
        click(s, R.id.next_btn);
        untilShown("[" + s.getString(R.string.please_input_pwd_again) + "]");
        String[][] cases = {{"abcdefgh", "abcdefgh", s.getString(R.string.password_regex)},
                {"abc123", "", s.getString(R.string.please_input_pwd_again)},
                {"abc123", "abc124", s.getString(R.string.password_not_equal)}};
        for (String[] c : cases) {
            type(s, R.id.password_et, c[0]);
            type(s, R.id.password_confirm_et, c[1]);
            click(s, R.id.complete_btn);
            assertEquals(c[2], toast());
        }
        assertEquals(PASSWORD, StubServer.engineer(PHONE).get("_password").getAsString());
    }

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
        setEngineer(FACE, "collectFlag", true);
        loginScreen();
        loginAs(FACE, PASSWORD);
        LiveVerifyActivity live = until(LiveVerifyActivity.class);
        untilShown(REFUSED);
        assertTrue(screen().contains(live.getString(R.string.login)));
        assertEquals(REFUSED, toast());
    }

    @Test
    public void faceCollectSkipOpensMainAndUsesOneSkip() {
        loginScreen();
        loginAs(FACE, PASSWORD);
        FaceCollectSelectActivity f = until(FaceCollectSelectActivity.class);
        untilShown(f.getString(R.string.skip_collect, "2"));
        click(f, R.id.skip_collect_btn);
        until(MainActivity.class);
        assertEquals(1, StubServer.engineer(FACE).get("_skipFaceTimes").getAsInt());
    }

    @Test
    public void noSkipLeftDisablesSkip() {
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
        click(v, R.id.btn_verified_next);
        assertEquals(v.getString(R.string.pls_scan_id_card), toast());
        click(v, R.id.iv_verified_front);
        IdCardIdentificationActivity id = until(IdCardIdentificationActivity.class);
        click(id, R.id.iv_id_card_front);
        host.run(600);
        assertEquals(REFUSED, toast());
        assertTrue(top() instanceof IdCardIdentificationActivity);
        click(id, R.id.vw_edit_done);
        assertEquals(v.getString(R.string.pls_scan_id_card), toast());
    }

    private MainActivity meTab() {
        MainActivity m = login();
        ((TabLayout) view(m, R.id.tab_layout)).getTabAt(3).select();
        host.run(600);
        return m;
    }

    /** Clicks the visible view of the latest dialog that shows this text. */
    private void clickInDialog(String text) {
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertTrue("no '" + text + "' in the dialog: " + screen(), v != null && v.performClick());
        host.run(400);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void myInformationShowsUserAndBindsMemberCode() {
        setEngineer(PHONE, "_memberCode", null);
        click(meTab(), R.id.my_information);
        MyInformationActivity info = until(MyInformationActivity.class);
        untilShown("E0001");
        assertTrue(screen().contains("张建国") && screen().contains("110105199001010001") && screen().contains("北京朝阳服务站"));
        click(info, R.id.gomeBindVipTv);
        untilShown("未找到该手机号的会员账号");
        clickInDialog(info.getString(R.string.ok));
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
        String[][] cases = {{"", "abc456", "abc456", p.getString(R.string.please_input_old_pwd)},
                {PASSWORD, "abc456", "abc457", p.getString(R.string.new_password_not_equal)},
                {"wrong1", "abc456", "abc456", "原密码错误"},
                {PASSWORD, "abc456", "abc456", p.getString(R.string.modify_success)}};
        for (String[] c : cases) {
            type(p, R.id.old_pwd_et, c[0]);
            type(p, R.id.new_pwd_et, c[1]);
            type(p, R.id.new_pwd_again_et, c[2]);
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
        assertTrue(calls().contains("GET /app/shark/manager/loginOut"));
        assertFalse(LoginManager.Companion.getInstance().isLogin());
    }
}
