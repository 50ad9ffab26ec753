// Stand-in for the cloudwalk ID-card OCR camera: the licence is refused, so it returns no picture (RESULT_CANCELED).
package cn.cloudwalk.libproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class OcrCameraActivity extends Activity {
    public static final String FILEPATH_KEY = "filepath";
    private static final String LICENCE = "licence";

    /** side: 1 front, 0 back. */
    public static void launch(Activity activity, String licence, int side, int requestCode) {
        activity.startActivityForResult(new Intent(activity, OcrCameraActivity.class)
                .putExtra(LICENCE, licence), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Licence.isValid(getIntent().getStringExtra(LICENCE))) {
            Toast.makeText(this, Licence.REFUSED, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
