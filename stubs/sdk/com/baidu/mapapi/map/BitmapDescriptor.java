// Stand-in for the Baidu map SDK icon: keeps the view or the bitmap it was made from.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public class BitmapDescriptor {
    final View mView;
    final Bitmap mBitmap;

    BitmapDescriptor(View view, Bitmap bitmap) {
        mView = view;
        mBitmap = bitmap;
    }
}
