/*
 * Declares the suspend calls to create, list, change and delete geofence zones. Coordinates pass
 * as Strings while radius is an int, so numeric conversion happens before these calls.
 */
package com.pritabex.dashcamconnected.domain.repository;

import com.pritabex.dashcamconnected.data.Response;
import com.pritabex.dashcamconnected.domain.model.GeofenceZone;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GeofenceRepository {

    @Nullable
    Object postRegisterGeofenceZone(
            @NotNull String title,
            @NotNull String lat,
            @NotNull String lng,
            int radius,
            @NotNull Continuation<? super Response<Unit>> continuation);

    @Nullable
    Object postDeleteGeofenceZone(@NotNull String count, @NotNull Continuation<? super Response<Unit>> continuation);

    @Nullable
    Object getGeofenceZoneList(@NotNull Continuation<? super Response<? extends List<GeofenceZone>>> continuation);

    /**
     * The title, coordinates and radius are all required alongside geofenceNo, so every field must
     * be supplied again even when only one of them changes.
     */
    @Nullable
    Object postModifyGeofenceZone(
            @NotNull String geofenceNo,
            @NotNull String geofenceTitle,
            @NotNull String lat,
            @NotNull String lng,
            int radius,
            @NotNull Continuation<? super Response<Unit>> continuation);
}
