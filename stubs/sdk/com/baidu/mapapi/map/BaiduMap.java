// Stand-in for the Baidu map SDK map: no renderer; it keeps its camera state and overlays (the location layer draws nothing), and shows each marker's icon as a clickable view in the MapView.
package com.baidu.mapapi.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final LinearLayout mMarkerViews;
    private final List<Overlay> mOverlays = new ArrayList<>();
    private final List<View> mViews = new ArrayList<>();
    private MapStatus mStatus = new MapStatus(12f, 0f, null);
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapStatusChangeListener mStatusChangeListener;

    BaiduMap(LinearLayout markerViews) {
        mMarkerViews = markerViews;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    /**
     * No location layer is drawn, so the data is dropped, unlike the Baidu SDK, which draws the
     * user's position from it.
     */
    public void setMyLocationData(MyLocationData data) {
    }

    public void setMapStatus(MapStatusUpdate update) {
        mStatus = update.applyTo(mStatus);
        if (mStatusChangeListener != null) {
            mStatusChangeListener.onMapStatusChangeFinish(mStatus);
        }
    }

    /**
     * Jumps to the new status at once with no animation, unlike the Baidu SDK, which moves the
     * camera over time.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.mMap = this;
        mOverlays.add(overlay);
        View view = null;
        if (overlay instanceof Marker) {
            Marker marker = (Marker) overlay;
            view = marker.mIcon == null ? null : marker.mIcon.mView;
            if (view == null) {
                ImageView image = new ImageView(mMarkerViews.getContext());
                image.setImageBitmap(marker.mIcon == null ? null : marker.mIcon.mBitmap);
                view = image;
            } else if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setContentDescription(String.valueOf(marker.mPosition));
            view.setOnClickListener(v -> {
                if (mMarkerClickListener != null) {
                    mMarkerClickListener.onMarkerClick(marker);
                }
            });
            mMarkerViews.addView(view);
        }
        mViews.add(view);
        return overlay;
    }

    void remove(Overlay overlay) {
        int i = mOverlays.indexOf(overlay);
        if (i >= 0) {
            mOverlays.remove(i);
            View view = mViews.remove(i);
            if (view != null) {
                mMarkerViews.removeView(view);
            }
            overlay.mMap = null;
        }
    }

    public void clear() {
        while (!mOverlays.isEmpty()) {
            remove(mOverlays.get(0));
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
