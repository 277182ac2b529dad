package com.pritabex.dashcamconnected.domain.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public interface PositionInfo extends Serializable {
    double getLat();
    double getLng();
    @NotNull
    String getAddress();
    @NotNull
    LatLng getPosition();

    static final class DefaultImpls {
        // Falls back to a fixed position only when both latitude and longitude are out of range.
        @NotNull
        public static LatLng getPosition(@NotNull PositionInfo info) {
            double lat = info.getLat();
            double lng = info.getLng();
            // Example: (100, 50) fails only the latitude check, so it is passed on unchanged. A
            // NaN coordinate fails its check because every comparison with NaN is false.
            boolean isNotAvailable = !(lat <= (double)90.0F && lat >= (double)-90.0F) && !(lng <= (double)180.0F && lng >= (double)-180.0F);
            return isNotAvailable ? new LatLng(37.40202, 127.110259) : new LatLng(lat, lng);
        }
    }
}
