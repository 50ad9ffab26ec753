/*
 * Base for order detail screens that show the order's address on a map. initView sets up the map
 * and a geocoder. A subclass then calls geoCode, which turns the city and address from getAddress
 * into an asynchronous geocode request. onGetGeoCodeResult places a labelled marker, centres the
 * map and stores the coordinates and address. Tapping a marker hands those stored values to
 * MapHelper.navigation. The lifecycle overrides forward to the MapView, so initView must run
 * before onResume, because mMapView is only assigned there.
 */
package com.cyroza.aftersale.ui.activity;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cyroza.aftersale.R;
import com.cyroza.aftersale.helper.MapHelper;
import com.cyroza.core.ui.mvpbase.BasePresenter;
import com.cyroza.core.utils.helper.UIHelper;

/**
 * describe: 订单详情
 */

public abstract class BaseOrderDetailActivity<TPresenter extends BasePresenter> extends StatisticsActivity<TPresenter>
        implements BaiduMap.OnMarkerClickListener, OnGetGeoCoderResultListener {
    protected BaiduMap mAMap;
    protected GeoCoder mGeoCoder;
    MapView mMapView;
    /**
     * This field and mTargetLocation are set only by a successful geocode result and stay null
     * until then; onMarkerClick passes them on as they are.
     */
    private String mTargetAddress;
    private Location mTargetLocation;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location display is switched off before the MapView is destroyed. After that, mMapView
        // is cleared and the geocoder is destroyed if initView created one.
        mAMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
    }

    protected void initView() {
        mMapView = (MapView) findViewById(R.id.vw_map);

        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }

        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        mAMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.overlook(0);
        mAMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        mAMap.setOnMarkerClickListener(this);

        //移除比例尺和下方的百度标志
        mMapView.removeViewAt(1);
        // The first removal shifts later children down by one, so this call removes the child that
        // was at index 3 before the previous line ran.
        mMapView.removeViewAt(2);
        mMapView.showZoomControls(false);

        //实例化检索对象
        mGeoCoder = GeoCoder.newInstance();
        // 设置地理编码检索的监听者
        mGeoCoder.setOnGetGeoCodeResultListener(this);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        MapHelper.navigation(mTargetLocation, mTargetAddress);
        return false;
    }

    protected void addMarker(LatLng latLng, String address) {
        // The marker icon is rendered from an inflated layout that shows the address text, via
        // BitmapDescriptorFactory.fromView.
        View markerView = LayoutInflater.from(this).inflate(R.layout.vw_order_marker, null, false);
        TextView tvAdress = (TextView) markerView.findViewById(R.id.tv_address);
        tvAdress.setText(address);
        MarkerOptions option = new MarkerOptions()
                .icon(BitmapDescriptorFactory
                        .fromView(markerView))
                .position(latLng)
                .draggable(true);
        mAMap.addOverlay(option);
    }

    protected void geoCode() {
        String[] address = getAddress();
        // getAddress must return at least two elements: the city first and the detailed address
        // second. A null array or an empty element shows the not-found toast and sends no request.
        if (address == null) {
            UIHelper.shortToast("抱歉，未能找到该位置结果");
            return;
        }

        String city = address[0];
        String detailAddress = address[1];

        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(detailAddress)) {
            UIHelper.shortToast("抱歉，未能找到该位置结果");
            return;
        }

        // onGetGeoCodeResult dismisses this dialog on both success and failure.
        showProgressDialog(R.string.address_search_now);
        mGeoCoder.geocode(new GeoCodeOption()
                .city(city).address(detailAddress));
    }

    protected abstract String[] getAddress();

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        dismissProgressDialog();
        // A null result or any error code shows the toast and keeps the previous target and
        // marker.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //详细地址没有检索到
            UIHelper.shortToast("抱歉，未能找到该位置结果");
            return;
        }

        // This Location only carries the geocoded latitude and longitude to MapHelper.navigation
        // on a later marker tap.
        Location location = new Location("");
        LatLng latLng = result.getLocation();
        addMarker(latLng, result.getAddress());
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(12.0f);
        mAMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        location.setLongitude(latLng.longitude);
        location.setLatitude(latLng.latitude);
        mTargetLocation = location;
        mTargetAddress = result.getAddress();
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }
}
