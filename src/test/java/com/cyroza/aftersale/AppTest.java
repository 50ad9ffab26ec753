package com.cyroza.aftersale;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyroza.aftersale.ui.activity.MainActivity;
import com.cyroza.aftersale.ui.activity.SignActivity;
import com.cyroza.aftersale.ui.adapter.ReceiptRecyclerAdapter;
import com.cyroza.core.utils.PreferenceUtil;
import com.cyroza.imagepicker.GalleryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stub.host.AppHost;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    /** The picture file that the camera stand-in shows to the scanner (-Dstub.camera.image). */
    protected static String picture(Bitmap bitmap) throws Exception {
        File file = File.createTempFile("frame", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Puts n pictures in the media store, picks them from the first photo slot of the grid and waits for the slots to fill. */
    protected void pickPhotos(Activity a, int grid, int n) {
        String[] paths = new String[n];
        for (int i = 0; i < n; i++) paths[i] = "/sdcard/DCIM/Camera/p" + i + ".jpg";
        feedMediaStore(paths);
        RecyclerView slots = view(a, grid);
        slots.getLayoutManager().findViewByPosition(0).findViewById(R.id.upload_square_view).performClick();
        GalleryActivity g = until(GalleryActivity.class);
        RecyclerView pictures = view(g, R.id.recycler_view);
        for (int i = 0; i < 40 && pictures.getAdapter().getItemCount() <= n; i++) host.run(200);
        for (int p = 1; p <= n; p++) pictures.getLayoutManager().findViewByPosition(p).performClick();
        click(g, R.id.gallery_title_ahead);
        until(a.getClass());
        ReceiptRecyclerAdapter adapter = (ReceiptRecyclerAdapter) slots.getAdapter();
        for (int i = 0; i < 40 && !adapter.getHasToHintText().isEmpty(); i++) host.run(200);
        assertEquals("", adapter.getHasToHintText());
    }

    /** The device's media store, holding these pictures (and any the camera adds). */
    protected static void feedMediaStore(String[] paths) {
        MediaStoreFake m = Robolectric.setupContentProvider(MediaStoreFake.class, MediaStore.AUTHORITY);
        int[] colors = {Color.RED, Color.BLUE, Color.YELLOW, Color.CYAN};
        for (int i = 0; i < paths.length; i++) {
            byte[] b = jpeg(colors[i % colors.length]);
            picture(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(100 + i)).build(), b);
            m.rows.add(new Object[]{paths[i], new File(paths[i]).getName(), 1000 + i, 100 + i, "image/jpeg", b.length});
        }
    }

    /** The bytes the media store serves for this picture. */
    protected static void picture(Uri uri, byte[] b) {
        shadowOf(AppHost.app().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(b));
    }

    public static class MediaStoreFake extends ContentProvider {
        final List<Object[]> rows = new ArrayList<>();
        int taken;

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE});
            for (Object[] r : rows) c.addRow(r);
            return c;
        }

        @Override public Uri insert(Uri uri, ContentValues values) { return uri.buildUpon().appendPath(String.valueOf(900 + taken++)).build(); }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    protected static byte[] jpeg(int color) {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Taps the shown text on the dialog on top. */
    protected void tap(String text) {
        View v = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' in " + screen(), v);
        v.performClick();
        host.run(600);
    }

    /** WeChat's answer, sent to the app's entry activity over the SDK's own message channel. */
    protected static void weChatAnswers(BaseResp resp, Class<?> entry, String appId) {
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = AppHost.app().getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=" + appId;
        args.bundle = b;
        args.launchMode = 0;
        assertTrue(MMessageActV2.send(AppHost.app(), args));
    }

    /** The text of the QR code that the image view shows, as a phone's scanner reads it. */
    protected static String qrText(android.widget.ImageView v) throws Exception {
        Bitmap b = ((android.graphics.drawable.BitmapDrawable) v.getDrawable()).getBitmap();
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
