/*
 * Declares the drive-history suspend calls: month lists, monthly and daily lists, detail, a full
 * list fetched by URL, and removal. Dates and periods pass as Strings, so their format is fixed
 * outside these signatures.
 */
package com.pritabex.dashcamconnected.domain.repository;

import com.pritabex.dashcamconnected.data.Response;
import com.pritabex.dashcamconnected.domain.model.MyDriveDailyInfo;
import com.pritabex.dashcamconnected.domain.model.MyDriveDetailInfo;
import com.pritabex.dashcamconnected.domain.model.MyDriveFullDateInfo;
import com.pritabex.dashcamconnected.domain.model.MyDriveListDetailInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * API 응답 결과 Interface 정의
 */
public interface MyDriveRepository {
    @Nullable
    Object requestMyDrivingList(@NotNull String month, @NotNull Continuation<? super Response<MyDriveFullDateInfo>> continuation);

    @Nullable
    Object requestMyDrivingMonthly(@NotNull String date, @NotNull String vin, @NotNull Continuation<? super Response<? extends List<MyDriveListDetailInfo>>> continuation);

    @Nullable
    Object requestMyDrivingDaily(
            @NotNull String month, 
            @NotNull String vin, 
            @NotNull Continuation<? super Response<? extends List<MyDriveDailyInfo>>> continuation);

    /**
     * Unlike the monthly and daily calls, detail takes no vin.
     */
    @Nullable
    Object requestMyDrivingDetail(
            @NotNull String month, 
            @NotNull String day, 
            @NotNull Continuation<? super Response<MyDriveDetailInfo>> continuation);

    /**
     * Takes a full URL string rather than date fields; the result has the same element type as
     * requestMyDrivingMonthly.
     */
    @Nullable
    Object requestMyDrivingAllList(
            @NotNull String driveListUrl, 
            @NotNull Continuation<? super Response<? extends List<MyDriveListDetailInfo>>> continuation);

    /**
     * Removes the items listed in jsonArray within period; requestMyDrivingRemoveAll takes only
     * the period and no item list.
     */
    @Nullable
    Object requestMyDrivingRemove(
            @NotNull String period, 
            @NotNull List<String> jsonArray,
            @NotNull Continuation<? super Response<Unit>> continuation);

    @Nullable
    Object requestMyDrivingRemoveAll(@NotNull String period, @NotNull Continuation<? super Response<Unit>> continuation);
}
