/*
 * Runs periodic Baidu location updates. For each fix it stores latitude, longitude and address in
 * preferences and reports the coordinates through RobModel. A lazily created singleton holds one
 * LocationClient. startLocation builds that client on first use, or after stopLocation has cleared
 * it, checks both location permissions and then starts it, and CustomLocationListener receives a
 * fix every LOC_TIME. stopLocation drops the client, so the next start rebuilds the client, its
 * options and RobModel from the context passed in.
 */
package com.cyroza.aftersale.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cyroza.aftersale.R;
import com.cyroza.core.utils.Logger;
import com.cyroza.core.utils.PreferenceUtil;
import com.cyroza.core.utils.helper.UIHelper;

public class LocationManager {
    //定位间隔
    private static final int LOC_TIME = 1000 * 60;

    private RobModel mRobModel;

    private LocationClient mLocClient;

    private static LocationManager mInstance = null;

    public static LocationManager getInstance() {
        if (mInstance == null) {
            synchronized (LocationManager.class) {
                if (mInstance == null) {
                    mInstance = new LocationManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Configures the client for bd09ll coordinates, high accuracy, GPS and address lookup, and
     * registers the listener. It does not start the client; startLocation does that after the
     * permission check.
     */
    private void init(Context context) {
        mRobModel = new RobModel();
        mLocClient = new LocationClient(context);
        mLocClient.registerLocationListener(new CustomLocationListener());
        LocationClientOption option = new LocationClientOption();

//设置返回经纬度坐标类型，bd09ll：百度经纬度坐标
        option.setCoorType("bd09ll");
//设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

//设置定位间隔
        option.setScanSpan(LOC_TIME);

//设置需要地址信息
        option.setIsNeedAddress(true);

//设置使用gps
        option.setOpenGps(true);

        mLocClient.setLocOption(option);
    }

    public void startLocation(Context context, OnRequestPermission onRequestPermission) {
        if (this.mLocClient == null) {
            init(context);
        }
        // Both coarse and fine permission are required. If either is missing the client stays
        // stopped and the caller's onError runs, or a toast is shown when no callback was given.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager
                .PERMISSION_GRANTED) {
            //没有定位权限时回调或提示用户
            if (onRequestPermission != null) {
                onRequestPermission.onError();
            } else {
                UIHelper.shortToast(context.getString(R.string.need_location));
            }
            return;
        }

        // Prevents a second start when startLocation is called while updates are already running.
        if (!this.mLocClient.isStarted()) {
            this.mLocClient.start();
        }
    }

    public void stopLocation() {
        if (mLocClient == null) {
            return;
        }
        // Clearing the reference makes a repeated stopLocation return early and forces the next
        // startLocation to rebuild the client.
        this.mLocClient.stop();
        this.mLocClient = null;
    }

    public class CustomLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            // Coordinates equal to Double.MIN_VALUE are not stored, but reportLocation below still
            // sends the raw values.
            if (lat != Double.MIN_VALUE) {
                PreferenceUtil.putString("lat", String.valueOf(lat));
            }
            if (lon != Double.MIN_VALUE) {
                PreferenceUtil.putString("lon", String.valueOf(lon));
            }
            PreferenceUtil.putString("address", location.getAddrStr());
            reportLocation(location.getLongitude(), location.getLatitude());
            Logger.e("定位成功" + " \n" + " 地址= " + location.getAddress().address);
            Logger.e("经度 = " + location.getLongitude());
            Logger.e("纬度 = " + location.getLatitude());
        }
    }

    private void reportLocation(double longitude, double latitude) {
        mRobModel.reportLocation(longitude, latitude)
                .subscribe(Logger::e,
                        Logger::e);
    }

    /**
     * 请求权限的回调。
     */
    public interface OnRequestPermission {
        void onError();
    }
}
