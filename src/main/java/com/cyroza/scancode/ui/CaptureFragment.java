/*
 * Runs a camera scanner while resumed: on the main thread it takes one frame at a time, shows it
 * in the preview and tries to decode a barcode from it with ZXing. A failed attempt reports
 * onScanError and posts the next try one second later. A success reports the text once and stops
 * polling. The callback has to be set before onResume, because the first scan otherwise returns
 * without posting again.
 */
package com.cyroza.scancode.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyroza.scancode.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

import stub.device.Camera;

/**
 * 扫码：把相机的预览帧交给 ZXing 解码，结果通过 OnScanCallback 回传
 */
public class CaptureFragment extends Fragment {
    /**
     * Argument key under which getInstance stores the layout id that onCreateView inflates.
     */
    private static final String LAYOUT_ID = "layout_id";
    /**
     * Delay in milliseconds between failed decode attempts.
     */
    private static final long SCAN_INTERVAL = 1000;

    /**
     * Handler on the main looper, so scan can update the preview view directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks in onPause cancels exactly the pending post.
     */
    private final Runnable mScan = this::scan;
    private OnScanCallback mOnScanCallback;
    private ImageView mPreview;

    /**
     * The layout must hold an ImageView with id scan_preview, which shows the camera frame.
     */
    public static CaptureFragment getInstance(@LayoutRes int layoutId) {
        CaptureFragment fragment = new CaptureFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, layoutId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnScanCallback(OnScanCallback onScanCallback) {
        mOnScanCallback = onScanCallback;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getArguments().getInt(LAYOUT_ID), container, false);
        mPreview = view.findViewById(R.id.scan_preview);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new chain of scan posts.
        mHandler.post(mScan);
    }

    @Override
    public void onPause() {
        // Cancels the pending retry so no frame is decoded while paused.
        mHandler.removeCallbacks(mScan);
        super.onPause();
    }

    /**
     * Decodes one frame: its text goes to onScanResult; no frame, or no code in it, to onScanError,
     * and the next frame is tried after SCAN_INTERVAL.
     */
    private void scan() {
        // Returns without posting again, which ends the chain until the next onResume.
        if (mOnScanCallback == null) {
            return;
        }
        Bitmap frame = Camera.frame();
        String text = null;
        if (frame != null) {
            // The frame is shown even when decoding it then fails.
            mPreview.setImageBitmap(frame);
            text = decode(frame);
        }
        if (text == null) {
            mOnScanCallback.onScanError();
            mHandler.postDelayed(mScan, SCAN_INTERVAL);
        } else {
            // No new post after a result, so scanning stops until the fragment is resumed again.
            mOnScanCallback.onScanResult(text);
        }
    }

    private static String decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        // Copies the ARGB pixels with a stride equal to the width, the layout RGBLuminanceSource
        // expects.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes ZXing search the frame more thoroughly, at the cost of speed.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (ReaderException e) {
            // Not-found, checksum and format failures all extend ReaderException, so each of them
            // becomes a null result.
            return null;
        }
    }

    public interface OnScanCallback {
        void onScanError();

        void onScanResult(String result);
    }
}
