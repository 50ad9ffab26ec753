// Stand-in for the device camera: its preview frame is the picture named by system property stub.camera.image (a file path).
package stub.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Camera {

    /** The current frame, or null when no picture is set or it can't be read (as if the camera can't open). */
    public static Bitmap frame() {
        String path = System.getProperty("stub.camera.image");
        try {
            byte[] b = path == null ? null : java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path));
            return b == null ? null : BitmapFactory.decodeByteArray(b, 0, b.length);
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
