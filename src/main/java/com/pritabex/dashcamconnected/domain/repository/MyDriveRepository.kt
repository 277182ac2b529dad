/*
 * Declares the drive-history suspend calls: month lists, monthly and daily lists, detail, a full
 * list fetched by URL, and removal. Dates and periods pass as Strings, so their format is fixed
 * outside these signatures.
 */
package com.pritabex.dashcamconnected.domain.repository

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.MyDriveDailyInfo
import com.pritabex.dashcamconnected.domain.model.MyDriveDetailInfo
import com.pritabex.dashcamconnected.domain.model.MyDriveFullDateInfo
import com.pritabex.dashcamconnected.domain.model.MyDriveListDetailInfo

/**
 * API 응답 결과 Interface 정의
 */
interface MyDriveRepository {
    suspend fun requestMyDrivingList(month: String): Response<MyDriveFullDateInfo>

    suspend fun requestMyDrivingMonthly(date: String, vin: String): Response<List<MyDriveListDetailInfo>>

    suspend fun requestMyDrivingDaily(
            month: String,
            vin: String
    ): Response<List<MyDriveDailyInfo>>

    /**
     * Unlike the monthly and daily calls, detail takes no vin.
     */
    suspend fun requestMyDrivingDetail(
            month: String,
            day: String
    ): Response<MyDriveDetailInfo>

    /**
     * Takes a full URL string rather than date fields; the result has the same element type as
     * requestMyDrivingMonthly.
     */
    suspend fun requestMyDrivingAllList(
            driveListUrl: String
    ): Response<List<MyDriveListDetailInfo>>

    /**
     * Removes the items listed in jsonArray within period; requestMyDrivingRemoveAll takes only
     * the period and no item list.
     */
    suspend fun requestMyDrivingRemove(
            period: String,
            jsonArray: List<String>
    ): Response<Unit>

    suspend fun requestMyDrivingRemoveAll(period: String): Response<Unit>
}
