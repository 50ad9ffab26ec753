// Stand-in for the Baidu map SDK view: a plain FrameLayout (no map tiles) with the map area, logo, zoom controls and scale bar as children 0-3.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class MapView extends FrameLayout {
    private final BaiduMap mMap;
    private final View mZoomControls;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout area = new LinearLayout(context);
        area.setOrientation(LinearLayout.VERTICAL);
        area.setBackgroundColor(0xFFE6EEDD);
        addView(area, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new View(context));
        mZoomControls = new View(context);
        addView(mZoomControls);
        addView(new View(context));
        mMap = new BaiduMap(area);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void showZoomControls(boolean show) {
        mZoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mMap.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
