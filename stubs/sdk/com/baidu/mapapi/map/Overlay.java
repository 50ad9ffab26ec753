// Stand-in for the Baidu map SDK overlay.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap mMap;

    public void remove() {
        if (mMap != null) {
            mMap.remove(this);
        }
    }
}
