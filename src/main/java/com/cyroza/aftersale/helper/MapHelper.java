/*
 * Launches turn-by-turn navigation in an installed map app and checks whether GPS is on.
 * navigation tries Baidu, then Amap, then Tencent. Each attempt first asks isAvilible whether that
 * package is installed, then builds an app-specific URI from the destination Location and fires an
 * ACTION_VIEW intent from the global application context. The first attempt that starts returns
 * true and ends the chain; if none starts, a toast says no usable map was found.
 */
package com.cyroza.aftersale.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.cyroza.core.AppContextManager;
import com.cyroza.core.utils.Logger;
import com.cyroza.core.utils.helper.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class MapHelper {
    private static final double EARTH_RADIUS = 6378137.0;//赤道半径(单位m)

    /**
     * 检查所调用的地图应用是否存在
     *
     * @param context
     * @param packagename 所调用的地图应用包名
     * @return
     */
    public static boolean isAvilible(Context context, String packagename) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);

        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            // Copies every installed package name into a list, then checks membership; a null list
            // from the package manager counts as nothing installed.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }

        // The package name must match exactly, including case.
        if (packageNames.contains(packagename))
            return true;
        return false;
    }


    /**
     * An app that is installed but fails to start shows its own error toast and the chain moves
     * on, so the user may see an error toast and then another app opening.
     */
    public static void navigation(Location location, String formTargetName) {
        if (MapHelper.navigationBaidu(location, formTargetName)) {
            Logger.e("百度地图启动成功");
        } else if (MapHelper.navigationAmap(location, formTargetName)) {
            Logger.e("高德地图启动成功");
        } else if (MapHelper.navigationTent(location, formTargetName)) {
            Logger.e("腾讯地图启动成功");
        } else {
            UIHelper.shortToast("未能找到可使用的地图");
        }
    }

    /**
     * 使用百度地图client导航
     *
     * @param location       终点坐标
     * @param formTargetName 终点名称
     * @return 是否调用成功
     */
    private static boolean navigationBaidu(Location location, String formTargetName) {
        if (isAvilible(AppContextManager.gContext, "com.baidu.BaiduMap")) {//传入指定应用包名
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Needed because startActivity is called on the application context, not an
                // Activity; without it Android throws, and the catch turns that into a failed
                // attempt.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Latitude comes before longitude, e.g. 39.9 and 116.4 give location=39.9,116.4.
                intent.setData(Uri.parse("baidumap://map/navi?location=" + location.getLatitude() + "," + location.getLongitude()));
                AppContextManager.gContext.startActivity(intent);
                return true;
            } catch (Exception e) {
                Logger.e(e);
                UIHelper.shortToast("百度地图调用出错");
            }
        }

        return false;
    }

    /**
     * 使用高德地图client导航
     *
     * @param location       终点坐标
     * @param formTargetName 终点名称
     * @return 是否调用成功
     */
    private static boolean navigationAmap(Location location, String formTargetName) {
        // The intent flags, catch and fallback work as in navigationBaidu; this URI also carries
        // the destination name and separate lat and lon parameters.
        if (isAvilible(AppContextManager.gContext, "com.autonavi.minimap")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                StringBuilder uri = new StringBuilder("androidamap://navi?sourceApplication=").append("示例商城");
                // The name is URI-encoded so spaces, & or = in it cannot break the query string.
                uri.append("&poiname=").append(Uri.encode(formTargetName));
                uri.append("&lat=").append(location.getLatitude());
                uri.append("&lon=").append(location.getLongitude());
                uri.append("&dev=0");
                intent.setData(Uri.parse(uri.toString()));
                AppContextManager.gContext.startActivity(intent);
                return true;
            } catch (Exception e) {
                Logger.e(e);
                UIHelper.shortToast("高德地图调用出错");
            }
        }
        return false;
    }

    /**
     * 使用腾讯地图client导航
     *
     * @param location       终点坐标(gcj02经纬度)
     * @param formTargetName 终点名字
     * @return 是否调用成功
     */
    private static boolean navigationTent(Location location, String formTargetName) {
        if (isAvilible(AppContextManager.gContext, "com.tencent.map")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                StringBuilder uri = new StringBuilder("qqmap://map/routeplan?type=drive");
                uri.append("&from=").append("我的位置");
                uri.append("&fromcoord=").append("");
                uri.append("&to=").append(Uri.encode(formTargetName));
                // The destination is written as latitude,longitude, the same order as the Baidu
                // URI.
                uri.append("&tocoord=").append(location.getLatitude()).append(",").append(location.getLongitude());
                intent.setData(Uri.parse(uri.toString()));
                AppContextManager.gContext.startActivity(intent);
                return true;
            } catch (Exception e) {
                Logger.e(e);
                UIHelper.shortToast("腾讯地图调用出错");
            }
        }
        return false;
    }


    /**
     * 判断GPS定位服务是否开启
     *
     * @param context
     * @return true 表示开启
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so network-based location being on still returns
        // false.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


}
