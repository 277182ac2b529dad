/*
 * Declares the vehicle-side server calls for current location, live history and parking history,
 * each history having a matching remove call. Methods follow the Kotlin suspend convention through
 * the trailing Continuation.
 */
package com.pritabex.dashcamconnected.domain.repository;

import com.pritabex.dashcamconnected.data.Response;
import com.pritabex.dashcamconnected.domain.model.CarLocationInfo;
import com.pritabex.dashcamconnected.domain.model.LiveHistoryInfo;
import com.pritabex.dashcamconnected.domain.model.ParkingHistoryInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * API 호출 후 응답 데이터 정의
 */

    public interface CarRepository {

    @Nullable
    Object requestCarLocation(@NotNull String vinVerify, @NotNull Continuation<? super Response<CarLocationInfo>> continuation);

    @Nullable
    Object requestLiveHistory(@NotNull String vinVerify, @NotNull Continuation<? super Response<? extends List<LiveHistoryInfo>>> continuation);

    /**
     * The interface puts no limit on parameterList, so an empty list reaches the implementation
     * unchanged.
     */
    @Nullable
    Object requestLiveHistoryRemove(@NotNull List<String> parameterList, @NotNull Continuation<? super Response<Unit>> continuation);

    /**
     * startDate and endDate are plain Strings, so their format is fixed by the implementation, not
     * by the type.
     */
    @Nullable
    Object requestParkingHistory(
            @NotNull String startDate,
            @NotNull String endDate,
            @NotNull String vin,
            @NotNull Continuation<? super Response<ParkingHistoryInfo>> continuation);

    @Nullable
    Object requestParkingHistoryRemove(@NotNull List<String> parameterList, @NotNull Continuation<? super Response<Unit>> continuation);
}
