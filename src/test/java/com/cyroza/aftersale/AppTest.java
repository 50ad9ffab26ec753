package com.cyroza.aftersale;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyroza.aftersale.ui.activity.MainActivity;
import com.cyroza.aftersale.ui.activity.SignActivity;
import com.cyroza.core.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.host.AppHost;
import stub.server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Base of the app's tests: the program runs from its start on the host, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "abc123";

    protected AppHost host;

    @Before
    public void startHost() {
        StubServer.start();
        StubServer.reset();
        // a new process: nothing of an earlier test's login, config or location client is kept in memory
        com.cyroza.aftersale.model.LoginManager.Companion.getInstance().logout();
        com.cyroza.aftersale.model.ConfigManager.getInstance().release();
        com.cyroza.aftersale.model.LocationManager.getInstance().stopLocation();
        host = new AppHost(true);
    }

    /** Closes every screen, as the process ends, and drops the stand-ins' settings the test made. */
    @After
    public void endProcess() {
        for (Activity a; (a = host.current()) != null; ) a.finish();
        for (String k : System.getProperties().stringPropertyNames()) {
            if (k.startsWith("stub.") && !k.equals("stub.seed") && !k.equals("stub.keystore")) System.clearProperty(k);
        }
    }

    protected Activity top() {
        return host.current();
    }

    /** Runs the app until the screen on top is of the given class (fails after about 8 s). */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T until(Class<T> cls) {
        for (int i = 0; i < 40; i++) {
            Activity a = host.run(200);
            if (cls.isInstance(a)) return (T) a;
        }
        throw new AssertionError("expected " + cls.getSimpleName() + " but the screen is "
                + (top() == null ? "none" : top().getClass().getSimpleName()) + ": " + screen());
    }

    /** Runs the app until the screen shows the text (fails after about 8 s). */
    protected void untilShown(String text) {
        for (int i = 0; i < 40 && !screen().contains(text); i++) host.run(200);
        assertTrue("'" + text + "' not on " + top().getClass().getSimpleName() + ": " + screen(), screen().contains(text));
    }

    /** Starts the program as a user who has seen the guide, logs in through LoginActivity and reaches MainActivity. */
    protected MainActivity login() {
        PreferenceUtil.putBoolean("showGuide", false);
        host.launch();
        loginAs(PHONE, PASSWORD);
        return until(MainActivity.class);
    }

    protected void loginAs(String phone, String password) {
        Activity login = until(com.cyroza.aftersale.ui.activity.LoginActivity.class);
        type(login, R.id.phoneEt, phone);
        type(login, R.id.passwordEt, password);
        click(login, R.id.loginBtn);
    }

    protected <T extends View> T view(Activity a, int id) {
        T v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id) + " on " + a.getClass().getSimpleName(), v);
        return v;
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    protected void click(Activity a, int id) {
        View v = view(a, id);
        assertTrue(a.getResources().getResourceEntryName(id) + " does not take clicks", v.performClick());
        host.run(200);
    }

    /** The visible texts of the screen on top and of the dialog it shows. */
    protected String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        if (a != null) sb.append(String.join(" | ", AppHost.texts(a.getWindow().getDecorView())));
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) sb.append(" || ").append(String.join(" | ", AppHost.texts(d.getWindow().getDecorView())));
        return sb.toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static List<String> calls() {
        return StubServer.calls();
    }

    /** The shown text view with exactly this text under v, or null. */
    protected static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A finger drags up from the bottom of the list, as a user pulls for the next page. */
    protected void pullUp(View swipe) {
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f, y = swipe.getHeight() - 10f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - 400, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    /** The text of the QR code that the image view shows, as a phone's scanner reads it. */
    protected static String qrText(android.widget.ImageView v) throws Exception {
        android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) v.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new com.google.zxing.MultiFormatReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /** Signs on SignActivity and returns the uploaded signature's url. */
    protected String sign() {
        SignActivity sign = until(SignActivity.class);
        View pad = view(sign, R.id.drawingView);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 120, 90, 0));
        click(sign, R.id.tv_confirm);
        for (int i = 0; i < 40 && !sign.isFinishing(); i++) host.run(200);
        String url = org.robolectric.Shadows.shadowOf(sign).getResultIntent().getStringExtra("data");
        assertNotNull(StubServer.upload(url));
        return url;
    }
}
