package com.pritabex.dashcamconnected.domain.model;

import com.google.android.gms.maps.model.LatLng;
import com.talrevia.dashcam.core.utils.time.DateTimeExtensionKt;

import kotlin.text.StringsKt;

import kotlinx.datetime.LocalDateTime;

import org.jetbrains.annotations.NotNull;

/**
 * DefaultImpls below supplies static bodies for the default members, each taking the instance as
 * its first argument.
 */
public interface HistoryInfo extends PositionInfo {

    @Override
    @NotNull
    String getAddress();

    @Override
    double getLat();

    @Override
    double getLng();

    @NotNull
    String getLogId();

    @NotNull
    String getOccurDt();

    boolean isAvailableFront();
    boolean isAvailableRear();

    @NotNull
    String getFrontUrl();
    @NotNull
    String getRearUrl();

    @NotNull
    String getImageUrl();

    boolean getHasThumbnail();

    @NotNull
    String parseFormattedTime();

    static final class DefaultImpls {
        // True when either the front or the rear URL is not blank.
        public static boolean getHasThumbnail(@NotNull HistoryInfo info) {
            // Blank also covers whitespace-only text, so a URL of " " counts as absent.
            return !StringsKt.isBlank(info.getFrontUrl()) || !StringsKt.isBlank(info.getRearUrl());
        }

        @NotNull
        public static LatLng getPosition(@NotNull HistoryInfo info) {
            // Uses PositionInfo's rule, falling back to a fixed position only when both
            // coordinates are out of range.
            return PositionInfo.DefaultImpls.getPosition(info);
        }

        @NotNull
        public static String parseFormattedTime(@NotNull HistoryInfo info) {
            // occurDt must match the full date format. A parse failure yields an empty string, not
            // an exception.
            LocalDateTime dateTime = DateTimeExtensionKt.parseOrNull(LocalDateTime.Companion, info.getOccurDt(), DateTimeExtensionKt.getFullDateFormat());
            return dateTime == null ? "" : DateTimeExtensionKt.toAmPmString(dateTime);
        }
    }
}
