package com.cyroza.aftersale;

import android.app.Activity;

import com.cyroza.aftersale.ui.activity.FaceCollectSelectActivity;
import com.cyroza.aftersale.ui.activity.IdCardIdentificationActivity;
import com.cyroza.aftersale.ui.activity.LiveVerifyActivity;
import com.cyroza.aftersale.ui.activity.LoginActivity;
import com.cyroza.aftersale.ui.activity.MainActivity;
import com.cyroza.aftersale.ui.activity.SignUpActivity;
import com.cyroza.aftersale.ui.activity.VerifiedActivity;
import com.cyroza.core.utils.PreferenceUtil;

import org.junit.Test;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Account and identity: activation, forgotten password, face check, my information, password, log-out, update, push. */
public class AccountTest extends AppTest {
    private static final String FACE = "13800000003";
    private static final String REFUSED = "授权验证失败，无法使用该功能";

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
}
