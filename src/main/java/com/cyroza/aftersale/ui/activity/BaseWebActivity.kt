/*
 * Gives web pages two map actions: navigating to an address, and checking whether the user is
 * close enough to a place to punch in. Each result goes back to the page as a javascript: call on
 * the WebView R.id.webView. One GeoCoder is created in onCreate and released in onDestroy. Each
 * request sets its own result listener on it, so only the listener set last receives geocode
 * results. Positions arrive as "longitude,latitude" text, and the user's own position is read from
 * the preferences "lat" and "lon". Distances are compared with a threshold from the sign config in
 * changeTheWorkTrack.
 */
package com.cyroza.aftersale.ui.activity

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeOption
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.utils.DistanceUtil
import com.cyroza.aftersale.R
import com.cyroza.aftersale.constants.Constant
import com.cyroza.aftersale.helper.MapHelper
import com.cyroza.aftersale.model.ConfigManager
import com.cyroza.core.ui.mvpbase.BaseModel
import com.cyroza.core.utils.PreferenceUtil
import com.cyroza.core.utils.helper.UIHelper
import org.json.JSONObject

abstract class BaseWebActivity : X5WebActivity<BaseModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created after super.onCreate, so it exists before any page can call navigateToAddress or
        // arrivedAndPunchCard.
        mGeoCoder = GeoCoder.newInstance()
    }

    companion object {
        /**
         * Request code used by goToCustomerSignUI; onActivityResult handles only results that
         * carry it.
         */
        private const val CODE_SIGN: Int = 100
    }

    protected lateinit var mGeoCoder: GeoCoder

    fun navigateToAddress(addrPosition: String?, address: String?, city: String?) {
        var latLng: DoubleArray? = null
        if (!TextUtils.isEmpty(addrPosition)) {
            // For "116.40,39.91", latLng[0]=116.40 is used as longitude and latLng[1]=39.91 as
            // latitude; parts after the second are ignored, and a single part leaves latLng null.
            val split = addrPosition!!.split(",".toRegex()).toTypedArray()
            if (split.size > 1) {
                latLng = DoubleArray(2)
                for (i in 0..1) {
                    latLng[i] = split[i].toDouble()
                }
            }
        }
        // An empty address ends in the toast even when coordinates were given.
        if (TextUtils.isEmpty(address)) {
            UIHelper.shortToast("抱歉，未能找到该位置结果")
        } else {
            if (latLng == null) {
                if (TextUtils.isEmpty(city)) {
                    UIHelper.shortToast("抱歉，未能找到该位置结果")
                } else {
                    showProgressDialog(R.string.address_search_now)
                    // The listener is set again on every request because arrivedAndPunchCard
                    // installs a different one on the same GeoCoder.
                    mGeoCoder.setOnGetGeoCodeResultListener(getSetOutResultListener())
                    mGeoCoder.geocode(GeoCodeOption().city(city).address(address))
                }
            } else {
                val lng = latLng[0]
                val lat = latLng[1]
                val location = Location("")
                location.longitude = lng
                location.latitude = lat
                MapHelper.navigation(location, address)

            }
        }
    }

    /**
     * Geocodes the target for arrivedAndPunchCard and measures the distance from the saved
     * position (lon, lat) to the found point; addr arrives already quoted for JavaScript.
     */
    private fun getArriveListener(lon: String?, lat: String?, addr: String?): OnGetGeoCoderResultListener {
        return object : OnGetGeoCoderResultListener {
            override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {
                //获取地理编码结果
                dismissProgressDialog()
                if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    //没有检索到结果
                    val config = ConfigManager.getInstance().loadSignConfig()
                    val open: Boolean = config?.opened ?: true
                    // When the target can't be geocoded, the page gets zeros for position and
                    // distance, along with the config's open flag.
                    findViewById<WebView>(R.id.webView).loadUrl("javascript:interMethod.getPunchCardStatus(true,true,${0},${0},$addr,$open,${0})")
                    return
                }
                val latLng = geoCodeResult.location
                // With no saved position the distance is 0.0, so changeTheWorkTrack reports it as
                // within range.
                val distance = if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) 0.0 else DistanceUtil.getDistance(latLng, LatLng(lat!!.toDouble(), lon!!.toDouble()))
                changeTheWorkTrack(distance, lon, lat, addr)
            }

            override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult) {

            }
        }
    }

    /**
     * The second JS argument is true when the rounded distance is over the threshold; longitude,
     * latitude and address go into the script text unquoted, so address must already be a JS
     * literal.
     */
    private fun changeTheWorkTrack(distance: Double, longitude: String?, latitude: String?, address: String?) {
        val config = ConfigManager.getInstance().loadSignConfig()
        val distanceParam: Int = config?.paramValue ?: Constant.MAX_SIGN_DISTANCE
        val open: Boolean = config?.opened ?: true
        // The distance is made non-negative and then truncated toward zero, so 523.8 m becomes
        // 523; with a threshold of 500 the page gets true.
        val disText = Math.abs(distance).toInt()
        if (disText > distanceParam) {
            findViewById<WebView>(R.id.webView).loadUrl("javascript:interMethod.getPunchCardStatus(true,true,$longitude,$latitude,$address,$open,$disText)")
        } else {
            findViewById<WebView>(R.id.webView).loadUrl("javascript:interMethod.getPunchCardStatus(true,false,$longitude,$latitude,$address,$open,$disText)")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The signature text from SignActivity is wrapped in double quotes so the page receives it
        // as a JS string.
        if (resultCode == Activity.RESULT_OK && requestCode == CODE_SIGN) {
            val sign = data?.getStringExtra("data")
            findViewById<WebView>(R.id.webView).loadUrl("javascript:interMethod.getSignature(\"${sign}\")")
        }
    }


    private fun getSetOutResultListener(): OnGetGeoCoderResultListener {
        return object : OnGetGeoCoderResultListener {
            override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {
                //获取地理编码结果
                dismissProgressDialog()
                if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    UIHelper.shortToast("抱歉，未能找到该位置结果")
                    return
                }
                val lonLat = geoCodeResult.location
                val location = Location("")
                location.longitude = lonLat.longitude
                location.latitude = lonLat.latitude
                MapHelper.navigation(location,geoCodeResult.address)
            }

            override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult) {

                //获取反向地理编码结果
            }
        }
    }

    protected fun goToCustomerSignUI() {
        SignActivity.launch(this, CODE_SIGN)
    }

    /**
     * Reports punch-card status to the page. It uses the given coordinates directly when present;
     * otherwise it geocodes city plus address asynchronously, and when neither is available it
     * sends zeros.
     */
    fun arrivedAndPunchCard(addrPosition: String?, address: String?, city: String?) {
        val config = ConfigManager.getInstance().loadSignConfig()
        val open: Boolean = config?.opened ?: true
        if (!MapHelper.isLocServiceEnable(this)) {
            // A disabled location service gives false as the first argument, with an empty address
            // and zeros, and no lookup is done.
            findViewById<WebView>(R.id.webView).loadUrl("javascript:interMethod.getPunchCardStatus(false,true,${0},${0},\"\",$open,${0})")
            return
        }
        var latLng: DoubleArray? = null
        if (!TextUtils.isEmpty(addrPosition)) {
            val split = addrPosition!!.split(",".toRegex()).toTypedArray()
            if (split.size > 1) {
                latLng = DoubleArray(2)
                for (i in 0..1) {
                    latLng[i] = split[i].toDouble()
                }
            }
        }
        showProgressDialog(R.string.address_search_now)
        val latStr = PreferenceUtil.getString("lat")
        val lonStr = PreferenceUtil.getString("lon")
        // Quoted address for the JS call, an empty quoted string when none is saved
        var add = "\"\""
        val savedAddress = PreferenceUtil.getString("address")
        if (!TextUtils.isEmpty(savedAddress)) {
            add = JSONObject.quote(savedAddress).replace("%", "\\u0025")
        }
        if (latLng == null) {
            if (TextUtils.isEmpty(city) || TextUtils.isEmpty(address)) {
                dismissProgressDialog()
                findViewById<WebView>(R.id.webView).loadUrl("javascript:interMethod.getPunchCardStatus(true,true,${0},${0},$add,$open,${0})")
            } else {
                mGeoCoder.setOnGetGeoCodeResultListener(getArriveListener(lonStr, latStr, add))
                mGeoCoder.geocode(GeoCodeOption().city(city).address(address))
            }
        } else {
            dismissProgressDialog()
            // With no saved position the distance stays at Int.MAX_VALUE and is reported as out of
            // range, unlike the geocode path, which uses 0.0.
            var distance = Int.MAX_VALUE.toDouble()
            if (!TextUtils.isEmpty(latStr) && !TextUtils.isEmpty(lonStr)) {
                // LatLng takes latitude first, so index 1 of the parsed pair comes before index 0.
                distance = DistanceUtil.getDistance(LatLng(latLng[1], latLng[0]), LatLng(latStr!!.toDouble(), lonStr!!.toDouble()))
            }
            changeTheWorkTrack(distance, lonStr, latStr, add)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the GeoCoder created in onCreate, so no listener gets results after the
        // activity is gone.
        mGeoCoder.destroy()
    }

}
