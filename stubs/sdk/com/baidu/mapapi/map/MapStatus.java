// Stand-in for the Baidu map SDK camera state.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final float zoom;
    public final float overlook;
    public final LatLng target;

    MapStatus(float zoom, float overlook, LatLng target) {
        this.zoom = zoom;
        this.overlook = overlook;
        this.target = target;
    }

    public static class Builder {
        private float mZoom = Float.NaN;
        private float mOverlook = Float.NaN;
        private LatLng mTarget;

        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }

        public Builder overlook(float overlook) {
            mOverlook = overlook;
            return this;
        }

        public Builder target(LatLng target) {
            mTarget = target;
            return this;
        }

        /** Unset parts keep the map's current value when applied. */
        public MapStatus build() {
            return new MapStatus(mZoom, mOverlook, mTarget);
        }
    }
}
