/*
 * Provides a two-letter device country code and a best-effort current position as a LatLng. The
 * country code comes from the SIM, then the operator (a system property on CDMA phones, the
 * network on others), then the first locale, and falls back to "US". getLocation returns the last
 * known fix at once and also starts GPS and network updates, whose shared listener unregisters
 * itself on the first fix. Every system lookup goes through the Context passed in.
 */
package com.talrevia.dashcam.core.utils.location

import android.Manifest
import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.IBinder
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import java.lang.reflect.InvocationTargetException
import java.util.Locale

open class LocationUtil(private val context: Context) : Service(), LocationListener {

    /**
     * This listener is registered for both providers, so removing it on the first fix stops GPS
     * and network updates together. The Location it receives is not kept.
     */
    private val locationUpdateListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(this)
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onProviderDisabled(provider: String) {
        }
    }

    /**
     * CDMA 단말의 경우 SystemProperties 를 통해 국가코드를 조회
     */
    private fun getOperatorCountryCode(): String {
        var sRet = ""
        try {
            // SystemProperties is not public API, so it is reached through reflection. The first
            // three digits of the property are looked up in the table below, and codes not in the
            // table give "US".
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getMethod("get", String::class.java)
            sRet = get.invoke(c, "ro.cdma.home.operator.numeric") as String
            // An empty property skips the table and returns "US" below.
            if (sRet.isNotEmpty()) {
                val mcc = sRet.substring(0, 3)
                return when (Integer.parseInt(mcc)) {
                    330 -> {
                        "PR"
                    }

                    310, 311, 312, 316 -> {
                        "US"
                    }

                    283 -> {
                        "AM"
                    }

                    232 -> {
                        "AT"
                    }

                    204 -> {
                        "NL"
                    }

                    255 -> {
                        "UA"
                    }

                    262 -> {
                        "DE"
                    }

                    434 -> {
                        "UZ"
                    }

                    455 -> {
                        "MO"
                    }

                    247 -> {
                        "LV"
                    }

                    414 -> {
                        "MM"
                    }

                    619 -> {
                        "SL"
                    }

                    450 -> {
                        "KR"
                    }

                    634 -> {
                        "SD"
                    }

                    460 -> {
                        "CN"
                    }

                    else -> {
                        "US"
                    }
                }
            }
        } catch (e: ClassNotFoundException) {
        } catch (e: NoSuchMethodException) {
        } catch (e: IllegalAccessException) {
        } catch (e: InvocationTargetException) {
        } catch (e: NullPointerException) {
        }
        return "US"
    }

    /**
     * Returns the first candidate that is exactly two characters long, in upper case. For example,
     * a SIM that reports "kr" gives "KR" without checking the network.
     */
    open fun getDeviceCountryCode(): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var countryCode = tm.simCountryIso
        if (countryCode != null && countryCode.length == 2) {
            return countryCode.uppercase()
        }
        // Every value getOperatorCountryCode returns is two letters, so on CDMA phones the method
        // returns here and the locale fallback only applies to other phone types.
        countryCode = if(tm.phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
            getOperatorCountryCode()
        } else {
            tm.networkCountryIso
        }
        if (countryCode != null && countryCode.length == 2) {
            return countryCode.uppercase()
        }

        val locale: Locale = context.resources.configuration.locales.get(0)
        countryCode = locale.country
        return if (countryCode != null && countryCode.length == 2) {
            countryCode.uppercase()
        } else "US"
    }

    override fun onBind(intent: Intent): IBinder? = null

    /**
     * The class's own listener callbacks do nothing; updates go to locationUpdateListener.
     */
    override fun onLocationChanged(location: Location) {
    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onProviderDisabled(provider: String) {
    }

    /**
     * Does not wait for the updates it starts. Without either location permission it returns the
     * default coordinates without touching LocationManager.
     */
    @SuppressLint("MissingPermission")
    open fun getLocation(): LatLng {
        // 위치 권한 확인

        if ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
            (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            // 권한 거부 처리
            return LatLng(DEFAULT_LATITUDE, DEFAULT_LONGITUDE)
        } else {
            // 현재 위치 가져오기
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val networkLocation: Location? = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)

            // The network fix takes priority, and the GPS fix is used only when the network has
            // none.
            val location = networkLocation ?: locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)

            // Updates are requested only from providers that exist and are enabled, because
            // requesting one that does not exist throws.
            if(locationManager.allProviders.contains(LocationManager.GPS_PROVIDER)) {
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    locationManager.requestLocationUpdates(
                        /* provider */ LocationManager.GPS_PROVIDER,
                        /* minTime */ MIN_TIME_MS.toLong(),
                        /* minDistance */ MIN_DISTANCE_METERS.toFloat(),
                        /* listener */ locationUpdateListener
                    )
                }
            }

            if(locationManager.allProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    locationManager.requestLocationUpdates(
                        /* provider */ LocationManager.NETWORK_PROVIDER,
                        /* minTime */ MIN_TIME_MS.toLong(),
                        /* minDistance */ MIN_DISTANCE_METERS.toFloat(),
                        /* listener */ locationUpdateListener
                    )
                }
            }
            // A missing fix becomes (0.0, 0.0), and the default applies only when both coordinates
            // are zero; a fix with only a zero latitude is kept as it is.
            val latitude = location?.latitude ?: 0.0
            val longitude = location?.longitude ?: 0.0

            val retLatitude = (if (latitude == 0.0 && longitude == 0.0) {
                // 위치 등록이 안되어 있는 단말의 경우 기본위치 반환
                DEFAULT_LATITUDE
            } else {
                latitude
            })

            val retLongitude = (if (latitude == 0.0 && longitude == 0.0) {
                // 위치 등록이 안되어 있는 단말의 경우 기본위치 반환
                DEFAULT_LONGITUDE
            } else {
                longitude
            })

            return LatLng(retLatitude, retLongitude)
        }
    }

    companion object {
        /**
         * These are the minimum distance and interval between updates, and they matter only until
         * the listener removes itself after the first fix.
         */
        private const val MIN_DISTANCE_METERS = 10  // 위치 업데이트 가능한 최소 거리 (10미터)

        private const val MIN_TIME_MS = 1000       // 위치 업데이트 가능한 최소 시간 (1초)

        /**
         * These coordinates are returned when permission is denied or no fix is available.
         */
        private const val DEFAULT_LATITUDE = (37.40202)     // 기본 위도

        private const val DEFAULT_LONGITUDE = (127.110259)  // 기본 경도
    }
}
