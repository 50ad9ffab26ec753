// Host stand-in: does Android's part of running the app under Robolectric (the app's host here). It starts the
// backend stand-in, grants the runtime permissions a user grants at the system prompt, launches the manifest's
// launcher activity, lets the main looper run, follows each activity and service the app starts, plays the app's
// raw clips for their real length (as a device's media engine would), and shows the screen reached.
package stub.host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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
    /** The services the app started, each created once, as Android keeps a started service running. */
    private final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.HashMap<>();
    private int startId;

    /** Starts the stand-in server and, unless told otherwise, grants the permissions as a user would. */
    public AppHost(boolean grantPermissions) {
        StubServer.start();
        if (grantPermissions) shadowOf(app()).grantPermissions(PERMISSIONS);
        registerClips();
    }

    /** Tells Robolectric's media player each raw clip of the app and its real length, as a device's media engine knows them. */
    private static void registerClips() {
        try {
            for (java.lang.reflect.Field f : Class.forName(app().getPackageName() + ".R$raw").getFields()) {
                int id = f.getInt(null);
                try (javax.sound.sampled.AudioInputStream in = javax.sound.sampled.AudioSystem.getAudioInputStream(
                        new java.io.BufferedInputStream(app().getResources().openRawResource(id)))) {
                    int millis = (int) (in.getFrameLength() * 1000 / in.getFormat().getFrameRate());
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + id),
                            new ShadowMediaPlayer.MediaInfo(millis, 0));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Delivers a started service's intent to it, creating the service the first time. */
    private void startService(Intent intent) {
        try {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> c = services.get(name);
            if (c == null) services.put(name, c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
            c.withIntent(intent).startCommand(0, ++startId);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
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

    /** Lets the app run for about the given time: main looper, background replies, started activities and services. */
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
            for (Intent s; (s = shadowOf(app()).getNextStartedService()) != null; ) startService(s);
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
