// Stand-in for the Baidu map SDK marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    final BitmapDescriptor mIcon;
    final LatLng mPosition;

    Marker(BitmapDescriptor icon, LatLng position) {
        mIcon = icon;
        mPosition = position;
    }
}
