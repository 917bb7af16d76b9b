/*
 * Looks up postal addresses for the device's position. getAddressList gets the LocationManager
 * system service and passes it to requestAddresses. requestAddresses picks an enabled provider
 * through findProvider, then reverse-geocodes either the cached last known fix or the first fresh
 * fix. Results reach the caller through LocationCallback.onAddressesResolved. The return value
 * only carries addresses when a cached fix existed, because for a fresh fix the method returns
 * before the listener has run.
 */
package com.pelbelor.enteacher.aphone.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import java.io.IOException

/**
 * <pre>
 *     desc   : 获取地理位置
 * </pre>
 */
object LocationHelper {

    /**
     * Tries network first, then GPS, then whatever getBestProvider chooses under coarse, low-power
     * criteria; the result is null when nothing matches.
     */
    private fun findProvider(manager: LocationManager): String? {
        // The true argument limits the list to providers that are currently enabled, so a provider
        // disabled in settings is never chosen.
        val providers = manager.getProviders(true)
        return when {
            providers.contains(LocationManager.NETWORK_PROVIDER) ->                 // 网络定位
                LocationManager.NETWORK_PROVIDER
            providers.contains(LocationManager.GPS_PROVIDER) ->                 // GPS 定位
                LocationManager.GPS_PROVIDER
            else -> {
                // 如果没有上面两种方式，尝试匹配最优的 Provider
                val criteria = Criteria()
                // These criteria favour a cheap, coarse fix over precision.
                criteria.accuracy = Criteria.ACCURACY_COARSE
                criteria.isSpeedRequired = false
                criteria.isAltitudeRequired = false
                criteria.isBearingRequired = false
                criteria.isCostAllowed = false
                criteria.powerRequirement = Criteria.POWER_LOW
                // 从满足 Criteria 条件的 Providers 中，匹配最优的一个 Provider 并返回
                manager.getBestProvider(criteria, true)
            }
        }
    }

    /**
     * 在通过地理坐标系来定位位置信息
     */
    @SuppressLint("MissingPermission")
    private fun requestAddresses(context: Context, manager: LocationManager, callback: LocationCallback?): List<Address>? {
        // Stays null unless geocoding succeeds, so null is what the caller receives on every
        // failure path.
        var addresses: List<Address>? = null

        // 获取可用的定位方式，没有则回调空结果
        val provider: String = findProvider(manager) ?: run {
            // No usable provider: the callback gets null and the method stops before touching
            // location or Geocoder.
            callback?.onAddressesResolved(addresses)
            return addresses
        }

        // Null when the provider has no cached fix yet, which sends control to the live-update
        // path below.
        val lastKnownLocation = manager.getLastKnownLocation(provider)
        // 获取这个位置坐标上面的地址
        val	geocoder = Geocoder(context)
        lastKnownLocation?.run {

            // Asks for at most 5 addresses; an IOException from the geocoder becomes a null result
            // instead of propagating.
            addresses = try {
                geocoder.getFromLocation(
                    latitude,
                    longitude,
                    5
                )
            } catch (e: IOException) {
                null
            }
            // The callback fires synchronously here, before the method returns the same list.
            callback?.onAddressesResolved(addresses)

            // 找到位置坐标之后就直接返回
            return addresses
        }

        // 每秒请求一次定位信息，收到首个位置后停止
        manager.requestLocationUpdates(provider, 1000, 0f, object : LocationListener {
            // The listener is registered with a 1000 ms minimum interval and 0 metre minimum
            // distance, and it unregisters itself first so only the first fix is geocoded and
            // reported.
            override fun onLocationChanged(location: Location) {
                manager.removeUpdates(this)
                addresses = try {
                    geocoder.getFromLocation(location.latitude, location.longitude, 5)
                } catch (e: IOException) {
                    null
                }
                callback!!.onAddressesResolved(addresses)
            }
        })
        // On the live-update path this is still null, because the listener assigns addresses
        // later; callers must rely on the callback.
        return addresses
    }

    @SuppressLint("ServiceCast")
    fun getAddressList(context: Context, listener: LocationCallback): List<Address>? {
        // The system service is cast to LocationManager and the listener is forwarded as the
        // callback.
        return requestAddresses(context, context.getSystemService(Context.LOCATION_SERVICE) as LocationManager, listener)
    }

    /**
     * onAddressesResolved receives null when no provider exists, geocoding throws IOException, or
     * no list is produced.
     */
    interface LocationCallback {

        /**
         * 定位成功的回调
         *
         * @param result            解析得到的地址列表
         */
        fun onAddressesResolved(result: List<@JvmSuppressWildcards Address>?)
    }
}
