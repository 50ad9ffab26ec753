/*
 * Gives order-list fragments a check-in flow and a way to start navigation to an order address.
 * The check-in compares the worker's last stored position with the order address.
 * onWorkTrackArrive gets the order position from given coordinates or by geocoding city and
 * address and measures the distance. changeTheWorkTrack then applies the sign-in config to choose
 * between arriving, asking to force it, or refusing. Subclasses receive the outcome through
 * changeWorkTrack or onOrderOperationError. The single GeoCoder is created in initView, shared by
 * arrival and navigation, and destroyed in onDestroy.
 */
package com.cyroza.aftersale.mvpbase;

import android.location.Location;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cyroza.aftersale.R;
import com.cyroza.aftersale.bean.Config;
import com.cyroza.aftersale.constants.Constant;
import com.cyroza.aftersale.helper.MapHelper;
import com.cyroza.aftersale.model.ConfigManager;
import com.cyroza.core.ui.mvpbase.BaseAppFragment;
import com.cyroza.core.ui.mvpbase.BasePresenter;
import com.cyroza.core.utils.PreferenceUtil;
import com.cyroza.core.utils.helper.DialogHelper;

/**
 * 带到达打卡与导航功能的基础Fragment
 */
public abstract class BaseLocationFragment<Presenter extends BasePresenter> extends BaseAppFragment<Presenter> {

    protected static final int INSTALL = 0;
    protected static final int RECOVERY = 3;

    /**
     * Created in initView, so the arrive and navigation calls need initView to have run. Each call
     * sets a new listener before geocoding, so the latest listener handles whatever result arrives
     * next.
     */
    protected GeoCoder mGeoCoder;

    public BaseLocationFragment() {
        super();
    }

    @Override
    public void initView(View root) {
        // 初始化mGeoCoder
        mGeoCoder = GeoCoder.newInstance();
    }

    /**
     * Handles arrival when location services are off. With a config whose opened flag is false, it
     * refuses at once. With no config, or with opened true, it asks the user to enable location;
     * confirming still reports a non-arrival with empty location fields and distance 0.
     */
    private void processNoLocService(String orderId, String workerCode, int position) {
        Config config = ConfigManager.getInstance().loadSignConfig();
        if (config != null ? !config.opened : false) {
            onOrderOperationError(new Throwable("已超出打卡距离范围，不允许打卡"), position);
            return;
        }
        // 开启位置服务后才可以定位
        DialogHelper.create(1)
                .title(getString(R.string.notice))
                .content(getString(R.string.pls_enable_location))
                .leftButton(getString(R.string.cancel), 0x89000000)
                .rightButton(getString(R.string.ok), 0xFF1B82D2)
                .leftBtnClickListener((dialog, which) -> {
                    dismissProgressDialog();
                    dialog.dismiss();
                })
                .rightBtnClickListener((dialog, which) -> {
                    changeWorkTrack(orderId, workerCode, false, "", "", "", position, 0);
                    dialog.dismiss();
                })
                .show();
        // Called right after the dialog is shown, not after the user chooses, with a Throwable
        // that has no message.
        onOrderOperationError(new Throwable(), position);
    }

    /**
     * 到达
     */
    public void onWorkTrackArrive(String orderId, String workerCode, int position, String city, String address,
                                  double[] coordinate, int appointmentOrderType) {
        // 判断是否开启位置服务，开启了在进行操作，否则提示先开启位置服务
        if (!MapHelper.isLocServiceEnable(getContext())) {
            processNoLocService(orderId, workerCode, position);
            return;
        }
        showProgressDialog(R.string.address_search_now);
        // Last known position, stored as strings under lat, lon and address; empty values skip the
        // distance calculation below.
        String lat = PreferenceUtil.getString("lat");
        String lng = PreferenceUtil.getString("lon");
        String userLocations = PreferenceUtil.getString("address");
        // With no coordinates, the order position must come from geocoding; if city or address is
        // empty there is nothing to geocode and the distance is taken as 0.
        if (coordinate == null) {
            //拿到服务器经纬度定位 再去拿之前先定位成功经纬度 做比较
            if (TextUtils.isEmpty(city) || TextUtils.isEmpty(address)) {
                dismissProgressDialog();
                changeTheWorkTrack(orderId, workerCode, userLocations, lat, lng, 0d, position);
            } else {
                // The listener captures this call's order data and runs when geocoding finishes,
                // which also closes the progress dialog.
                mGeoCoder.setOnGetGeoCodeResultListener(getArriveListener(orderId, workerCode, userLocations, lat,
                        lng, position));
                mGeoCoder.geocode(new GeoCodeOption().city(city).address(address));
            }
        } else {
            //拿到服务器经纬度定位 再去拿之前先定位成功经纬度 做比较
            dismissProgressDialog();
            double distance = 0d;
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                // coordinate holds longitude at index 0 and latitude at index 1: {116.40, 39.90}
                // becomes LatLng(39.90, 116.40) and is measured against the stored lat and lon.
                distance = DistanceUtil.getDistance(new LatLng(coordinate[1], coordinate[0]),
                        new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
            }
            changeTheWorkTrack(orderId, workerCode, userLocations, lat, lng, distance, position);
        }


    }

    /**
     * 导航
     */
    public void onWorkNavigation(String city, String address, int position) {

        showProgressDialog(R.string.address_search_now);
        // Navigation does no location-service check: it geocodes the address, opens the route on
        // success, or reports an error through onOrderOperationError.
        mGeoCoder.setOnGetGeoCodeResultListener(getSetOutResultListener(position));
        mGeoCoder.geocode(new GeoCodeOption().city(city).address(address));
    }

    private OnGetGeoCoderResultListener getSetOutResultListener(int position) {
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                dismissProgressDialog();
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    LatLng latLng = result.getLocation();
                    // The Location serves only as a holder for the geocoded latitude and
                    // longitude.
                    Location location = new Location("");
                    location.setLongitude(latLng.longitude);
                    location.setLatitude(latLng.latitude);
                    MapHelper.navigation(location, result.getAddress());
                } else {
                    onOrderOperationError(new Throwable("抱歉，未能找到该位置结果"), position);
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            }
        };
        return listener;
    }

    private OnGetGeoCoderResultListener getArriveListener(String orderId, String workerCode, String userLocations,
                                                          String lat, String lng, int position) {
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                dismissProgressDialog();
                //服务器经纬度
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    LatLng latLng = result.getLocation();
                    //拿到服务器经纬度定位 再去拿之前先定位成功经纬度 做比较
                    double distance = 0d;
                    if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                        distance = DistanceUtil.getDistance(new LatLng(latLng.latitude, latLng.longitude),
                                new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
                    }
                    changeTheWorkTrack(orderId, workerCode, userLocations, lat, lng, distance, position);
                } else {
                    // A failed geocode still proceeds with distance 0, which passes the range
                    // check for any non-negative limit.
                    changeTheWorkTrack(orderId, workerCode, userLocations, lat, lng, 0d, position);
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            }
        };
        return listener;
    }


    /**
     * Decides the arrival outcome. The limit and mode come from the sign config, or from
     * Constant.MAX_SIGN_DISTANCE and strict mode when no config is loaded. Example with a limit of
     * 500: distance 320 reports an arrival; distance 650 in strict mode asks before forcing a
     * non-arrival with the measured distance, and outside strict mode is refused.
     */
    private void changeTheWorkTrack(String orderId, String workerCode, String userLocations, String lat, String lng, double distance, int position) {

        int sign;
        //true：超出范围时可确认后强制打卡 false：超出范围不允许打卡
        boolean strict;
        Config config = ConfigManager.getInstance().loadSignConfig();
        if (config != null) {
            sign = config.paramValue;
            strict = config.opened;
        } else {
            sign = Constant.MAX_SIGN_DISTANCE;
            strict = true;//默认
        }
        // Location services are checked again; if they are off, a non-arrival is sent with empty
        // coordinates.
        if (!MapHelper.isLocServiceEnable(getContext())) {
            changeWorkTrack(orderId, workerCode, false, userLocations, "", "", position, (int) distance);
        } else {
            if (Math.abs(distance) > sign) {
                if (strict) {
                    DialogHelper.create(1)
                            .title(getString(R.string.sign_force_title))
                            .content(getString(R.string.sign_force_content, sign))
                            .leftButton(getString(R.string.cancel), 0x89000000)
                            .rightButton(getString(R.string.ok), 0xFF1B82D2)
                            .leftBtnClickListener((dialog, which) -> {
                                dismissProgressDialog();
                                dialog.dismiss();
                            })
                            .rightBtnClickListener((dialog, which) -> {
                                // Forced check-ins are sent with isArrive false, so subclasses can
                                // tell them apart from in-range arrivals.
                                changeWorkTrack(orderId, workerCode, false, userLocations, lng, lat, position, (int) distance);
                                dialog.dismiss();
                            })
                            .show();
                } else {
                    onOrderOperationError(new Throwable("已超出打卡距离范围，不允许打卡"), position);
                }
            } else {
                // The int cast drops the fraction of the distance, so 320.8 is sent as 320.
                changeWorkTrack(orderId, workerCode, true, userLocations, lng, lat, position, (int) distance);
            }
        }
    }


    abstract public void onOrderOperationError(Throwable throwable, int position);

    /**
     * Every call site in this class passes lng before lat, matching this parameter order.
     */
    abstract public void changeWorkTrack(String orderId, String workerCode, boolean isArrive, String userLocations, String lng, String lat, int position, int distance);

    /**
     * 导航
     */
    public void onWorkNavigation(double lng, double lat, String userLocations) {
        Location location = new Location("");
        location.setLongitude(lng);
        location.setLatitude(lat);
        MapHelper.navigation(location, userLocations);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before initView ran.
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
    }

}
