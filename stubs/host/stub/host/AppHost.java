// Host stand-in: does Android's part of running the app under Robolectric (the app's host here). It starts the
// backend stand-in, grants the runtime permissions a user grants at the system prompt, launches the manifest's
// launcher activity, lets the main looper run, follows each activity the app starts, and shows the screen reached.
package stub.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

public final class AppHost {
    public static final String[] PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.POST_NOTIFICATIONS"};

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The request code each activity was started for, when its caller asked for a result. */
    private final java.util.Map<Activity, Integer> forResult = new java.util.HashMap<>();

    /** Starts the stand-in server and, unless told otherwise, grants the permissions as a user would. */
    public AppHost(boolean grantPermissions) {
        StubServer.start();
        if (grantPermissions) shadowOf(app()).grantPermissions(PERMISSIONS);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the activity the manifest marks MAIN/LAUNCHER. */
    public Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            c.setup();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity on top: finished ones are destroyed and dropped, as Android does. */
    public Activity current() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) return c.get();
            stack.remove(i);
            Integer code = forResult.remove(c.get());
            if (code != null && i > 0) shadowOf(stack.get(i - 1).get()).receiveResult(c.get().getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
            c.pause().stop().destroy();
            if (i > 0 && !stack.get(i - 1).get().isFinishing()) stack.get(i - 1).restart().resume();
        }
        return null;
    }

    /** Lets the app run for about the given time: main looper, background replies, started activities. */
    public Activity run(long millis) {
        long end = System.currentTimeMillis() + Math.max(millis, 200);
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app()).getNextStartedActivity();
            Activity top = next == null ? null : current();
            org.robolectric.shadows.ShadowActivity.IntentForResult r = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
            if (next != null && next.getComponent() != null) {
                if (top != null) stack.get(stack.size() - 1).pause().stop();
                Activity started = start(next);
                if (r != null && r.intent == next && r.requestCode >= 0) forResult.put(started, r.requestCode);
                end = Math.max(end, System.currentTimeMillis() + 500);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        Activity top = current();
        if (top != null) {
            ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
            if (!c.get().getWindow().getDecorView().isShown()) c.restart().resume().visible();
        }
        return current();
    }

    /** The texts of the visible views of the screen on top (hints of empty fields in brackets). */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof EditText && ((EditText) v).getText().length() == 0 && ((EditText) v).getHint() != null) {
            out.add("[" + ((EditText) v).getHint() + "]");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Saves a PNG of the activity's window. */
    public static void screenshot(Activity a, String path) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
