/*
 * Plots grabbable orders as markers on a map and lets the user grab one. The presenter passes
 * coordinates to onNext, and mMarks maps each marker to its position in that list. onMarkerClick
 * uses that position to fetch the order item for GrabOrderDialog. A grab submits the order,
 * removes its marker and posts the remaining count on "grab_order_num"; doOnTerminate then
 * requests the list again. The location client centres the map on the first fix. Location
 * permission is requested when both this fragment and its parent are visible, and the host's
 * lifecycle calls are forwarded to the map view.
 */
package com.cyroza.aftersale.ui.fragment;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.cyroza.aftersale.R;
import com.cyroza.aftersale.iviewcall.IRobOrderView;
import com.cyroza.aftersale.presenter.RobOrderPresenter;
import com.cyroza.aftersale.ui.view.GrabOrderDialog;
import com.cyroza.core.data.manager.RxBusManager;
import com.cyroza.core.ui.mvpbase.BaseAppFragment;
import com.cyroza.core.ui.widget.BaseLayout;
import com.cyroza.core.utils.Logger;
import com.cyroza.core.utils.ValidateUtil;
import com.cyroza.core.utils.helper.UIHelper;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RobOrderFragment extends BaseAppFragment<RobOrderPresenter> implements IRobOrderView, BaiduMap.OnMarkerClickListener {

    /**
     * Starts at 19. The zoom buttons move it by one within 3 to 19, and map gestures overwrite it
     * in onMapStatusChangeFinish.
     */
    private float mZoomLevel = 19f;
    MapView mMapView;
    private BaiduMap mAMap;
    LocationClient mLocClient;
    /**
     * Registered with mLocClient in initView; every location fix arrives in its onReceiveLocation.
     */
    public MyLocationListener mLocationListener = new MyLocationListener();
    /**
     * Stays true until the first fix has centred the map, so later fixes move only the location
     * dot and not the camera.
     */
    boolean isFirstLoc = true;

    //定位图标不跟随方向转动
    private static final int CURRENT_DIRECTION = 0;
    /**
     * Maps each marker to its index in the list last passed to onNext. A new list or an error
     * clears it, and a grab removes one entry, so its size is the number of markers left.
     */
    private Map<Marker, Integer> mMarks = new HashMap<>();
    private RxPermissions mRxPermissions;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_map, container, false);
        mMapView = (MapView) root.findViewById(R.id.vw_map);
        root.findViewById(R.id.vw_map_enlarge).setOnClickListener(this::onClick);
        root.findViewById(R.id.vw_map_narrow).setOnClickListener(this::onClick);
        mRxPermissions = new RxPermissions(getActivity());
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view needs the host's resume and pause forwarded to it, as it does in onPause,
        // onDestroy and onSaveInstanceState.
        mMapView.onResume();
    }

    @Override
    protected void onLazyLoad() {
        mPresenter.requestOrderList();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Fragment parentFragment = getParentFragment();
        // Asks only when this fragment and its parent both report user-visible, so a hidden tab
        // inside a visible parent does not prompt; each change to visible asks again.
        if (parentFragment != null && parentFragment.getUserVisibleHint() && getUserVisibleHint()) {
            requestPermissions();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocClient.stop();
        // mMapView is set to null after destroy, and MyLocationListener checks for that, so a fix
        // that arrives late is ignored.
        mAMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void initView(View root) {
        mPresenter.setIView(this);
        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }
        // Sets the map's zoom to the starting value of mZoomLevel, 19, so the zoom buttons begin
        // at the upper limit.
        mAMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mZoomLevel));
        mAMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(getContext());
        // The client is started before the permission may be granted; requestPermissions restarts
        // it once access is granted.
        mLocClient.registerLocationListener(mLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll"); // 设置坐标类型
        mLocClient.setLocOption(option);
        mLocClient.start();

        mAMap.setMyLocationConfiguration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null));
        MapStatus.Builder builder = new MapStatus.Builder();
        // An overlook of 0 keeps the map flat, with no tilt.
        builder.overlook(0);
        mAMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        mAMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Keeps mZoomLevel in step with pinch zoom, so the next button tap starts from the
                // zoom actually shown.
                mZoomLevel = mapStatus.zoom;
            }
        });

        mAMap.setOnMarkerClickListener(this);
        mMapView.removeViewAt(1);
        // This call indexes the child list that the previous removal has already shortened, so it
        // removes the child that was first at index 3.
        mMapView.removeViewAt(2);
        mMapView.showZoomControls(false);
        showProgressView();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vw_map_enlarge: {
                // From 18, one tap gives 19, and further taps do nothing; narrow stops the same
                // way at 3, so 4 becomes 3.
                if (mZoomLevel < 19) {
                    mZoomLevel += 1;
                    mAMap.setMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.zoomTo(mZoomLevel));
                }
                break;
            }
            case R.id.vw_map_narrow: {
                if (mZoomLevel > 3) {
                    mZoomLevel -= 1;
                    mAMap.setMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.zoomTo(mZoomLevel));
                }
                break;
            }
        }
    }

    @Override
    public void onNext(List<LatLng> result) {
        // Removes every overlay and every mapping before the list is plotted again, so no marker
        // from an older list stays, and index i matches position i in the presenter's list.
        mAMap.clear();
        mMarks.clear();
        if (ValidateUtil.isValidate(result)) {
            showContentView();
            for (int i = 0; i < result.size(); i++) {
                LatLng latLng = result.get(i);
                MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_marker))).position(latLng).draggable(true);
                Marker marker = (Marker) mAMap.addOverlay(markerOptions);
                mMarks.put(marker, i);
            }
            // Posts the marker count on "grab_order_num" for subscribers; an empty list or an
            // error posts 0 instead.
            RxBusManager.post("grab_order_num", result.size());

        } else {
            showEmptyView();
            RxBusManager.post("grab_order_num", 0);

        }
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.e("onError " + throwable.getMessage());
        mMarks.clear();
        showEmptyView();
        UIHelper.shortToast(throwable.getMessage());
        RxBusManager.post("grab_order_num", 0);

    }

    @Override
    public void onSubmitOrderNext(String result) {
        UIHelper.shortToast(R.string.grab_success);
    }

    @Override
    public void onSubmitOrderError(Throwable throwable) {
        UIHelper.shortToast(R.string.grab_failed);
    }

    @Override
    public void doOnTerminate() {
        // Closes the progress dialog that a grab opens, and then asks for the order list again.
        dismissProgressDialog();
        mPresenter.requestOrderList();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A marker that is missing from the map, such as one left from before a clear, gives null
        // and is only logged.
        Integer integer = mMarks.get(marker);
        if (integer != null) {
            GrabOrderDialog dialog = new GrabOrderDialog(getContext(), mPresenter.getOrderInfoItem(integer));
            dialog.setOnGrabListener(infoItem -> {
                showProgressDialog(R.string.gra_now_pls_wait);
                mPresenter.submitOrder(infoItem.insOrderId);
                // The marker is removed as soon as the grab is submitted, before the result
                // arrives; doOnTerminate then reloads the list from the presenter.
                marker.remove();
                mMarks.remove(marker);
                // The count is posted after the removal, so subscribers see one order fewer at
                // once.
                RxBusManager.post("grab_order_num", mMarks.size());
            });
            dialog.show();
        } else {
            Logger.e("marker 为 null");
        }
        return false;
    }

    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && mMapView != null) {
                Logger.e("定位成功");
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(CURRENT_DIRECTION).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();

                mAMap.setMyLocationData(locData);
                // Only the first fix moves the camera, to the user's position at zoom 12; the
                // status-change listener then copies that zoom into mZoomLevel.
                if (isFirstLoc) {
                    isFirstLoc = false;
                    LatLng ll = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(ll).zoom(12.0f);
                    mAMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }
        }

    }


    @Override
    protected BaseLayout.Builder getLayoutBuilder() {
        // Replaces the base layout's empty view with the order-specific layout.
        return super.getLayoutBuilder().setEmptyView(R.layout.vw_order_empty);
    }

    @Override
    public void onClickEmpty() {
        // After the base class handles the tap, it shows the progress view and requests the list
        // again, and onNext or onError replaces the view.
        super.onClickEmpty();
        showProgressView();
        mPresenter.requestOrderList();
    }

    /**
     * A grant restarts the location client that initView started, which may have run before the
     * permission was given. Denial or failure only shows a toast.
     */
    private void requestPermissions() {
        // Asks for coarse and fine location together, and RxPermissions emits a single true only
        // when every permission in the request is granted.
        mRxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(result -> {
                    if (result) {
                        Logger.e("request location Permission success!");
                        if (mLocClient != null) {
                            mLocClient.restart();
                        }
                    } else {
                        UIHelper.shortToast(getString(R.string.need_location));
                    }
                }, throwable -> {

                    Logger.e(throwable);
                    UIHelper.shortToast(getString(R.string.need_location));
                });
    }

    @Override
    protected boolean hasBaseLayout() {
        return true;
    }
}
