/*
 * Fetches the list of orders open for grabbing and turns it into map marker positions, then sends
 * order acceptance and the device position to the server. requestOrderList rebuilds mSourceData on
 * the main thread in step with the list of positions it emits, so getOrderInfoItem(i) returns the
 * order behind marker i. The other two calls are independent requests that pass the response's
 * data through.
 */
package com.cyroza.aftersale.model;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.cyroza.aftersale.bean.OrderInfoItem;
import com.cyroza.aftersale.bean.OrderListPageInfo;
import com.cyroza.core.data.pool.RequestPool;
import com.cyroza.core.ui.mvpbase.BaseModel;
import com.cyroza.core.utils.ValidateUtil;
import com.fennotix.volley.core.request.HttpGsonRequest;
import com.fennotix.volley.core.request.Request;
import com.fennotix.volley.core.request.RequestBuilder;
import com.fennotix.volley.core.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class RobModel extends BaseModel {
    /**
     * Null until the first requestOrderList result is mapped; each later result replaces it rather
     * than appending.
     */
    private List<OrderInfoItem> mSourceData;

    public RobModel() {
    }

    /**
     * Valid only after requestOrderList has emitted; index must be below the size of the last
     * emitted position list.
     */
    public OrderInfoItem getOrderInfoItem(int index) {
        return mSourceData.get(index);
    }

    public rx.Observable<List<LatLng>> requestOrderList() {
        HttpGsonRequest<OrderListPageInfo> request = RequestBuilder.create(OrderListPageInfo.class)
                .requestMethod(Request.Method.GET)
                .url("https://service.example/app/install/insOrder/grabList")
                .build();
        // Observed on the main thread before the maps run, so mSourceData is also written on the
        // main thread.
        return RequestPool.gRequestPool.request(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map(HttpResponse::getData)
                .map(wrapper -> {
                    // Orders without a book or a position are skipped below; only those with a
                    // marker are kept, so a marker's index finds its own order.
                    mSourceData = new ArrayList<>();
                    List<LatLng> latLngList = new ArrayList<>();
                    if (ValidateUtil.isValidate(wrapper.orderList)) {
                        for (OrderInfoItem data : wrapper.orderList) {
                            OrderInfoItem.BookBean book = data.book;
                            if (book == null) {
                                continue;
                            }
                            // 位置格式为 "经度,纬度"
                            String pos = book.addrPosition;
                            if (!TextUtils.isEmpty(pos)) {
                                String[] xy = pos.split(",");
                                // Example: "121.47,31.23" splits into xy[0]=121.47 and
                                // xy[1]=31.23, giving LatLng(31.23, 121.47).
                                latLngList.add(new LatLng(Double.valueOf(xy[1]), Double.valueOf(xy[0])));
                                // Added right after its position, so both lists keep the same
                                // length and order.
                                mSourceData.add(data);
                            }
                        }
                    }
                    return latLngList;
                });
    }

    /**
     * Accepts one order by its id; the emitted string is the response's data field.
     */
    public rx.Observable<String> submitOrder(String insOrderId) {
        HttpGsonRequest<String> request = RequestBuilder.create(String.class)
                .requestMethod(Request.Method.POST)
                .url("https://service.example/app/install/insOrder/accept")
                .put("insOrderId", insOrderId)
                .build();
        return RequestPool.gRequestPool.request(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map(HttpResponse::getData);
    }

    /**
     * Sends the two coordinates as the form values longitude and latitude, formatted with
     * String.valueOf.
     */
    public rx.Observable<String> reportLocation(double lon, double lat) {
        HttpGsonRequest<String> request = RequestBuilder.create(String.class)
                .requestMethod(Request.Method.POST)
                .url("https://service.example/app/position/locate/save")
                .put("longitude", String.valueOf(lon))
                .put("latitude", String.valueOf(lat))
                .build();
        return RequestPool.gRequestPool.request(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map(HttpResponse::getData);
    }
}
