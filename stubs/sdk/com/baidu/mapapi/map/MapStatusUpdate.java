// Stand-in for the Baidu map SDK camera change.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    private final MapStatus mChange;

    MapStatusUpdate(MapStatus change) {
        mChange = change;
    }

    MapStatus applyTo(MapStatus current) {
        return new MapStatus(Float.isNaN(mChange.zoom) ? current.zoom : mChange.zoom,
                Float.isNaN(mChange.overlook) ? current.overlook : mChange.overlook,
                mChange.target == null ? current.target : mChange.target);
    }
}
