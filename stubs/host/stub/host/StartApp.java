// Host stand-in: the README's start command. Runs the program as Android would under Robolectric and shows the
// screen reached: `mvn -q test -Dtest=StartApp` (optional -Dstart.millis=N, -Dstart.png=path).
package stub.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost(true);
        host.launch();
        Activity a = host.run(Long.getLong("start.millis", 6000));
        String png = System.getProperty("start.png", "target/screen.png");
        System.out.println("== screen reached: " + a.getClass().getName());
        for (String t : AppHost.texts(a.getWindow().getDecorView())) System.out.println("   " + t);
        AppHost.screenshot(a, png);
        System.out.println("== screenshot: " + png);
    }
}
