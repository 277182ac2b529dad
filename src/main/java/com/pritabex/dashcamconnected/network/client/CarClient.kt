/*
 * Gives callers the vehicle-side endpoints of CarApiService: live and parking history lookup and
 * removal, plus a location request. Each suspend function forwards its argument to the same-named
 * service method and returns its Sandwich ApiResponse unchanged. The service is created lazily on
 * first access and shared by all calls, and no other state or call order is imposed here.
 */
package com.pritabex.dashcamconnected.network.client

import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.network.model.request.IccidRequest
import com.pritabex.dashcamconnected.network.model.request.LiveHistoryRemoveRequest
import com.pritabex.dashcamconnected.network.model.request.ParkingHistoryRemoveRequest
import com.pritabex.dashcamconnected.network.model.request.ParkingHistoryRequest
import com.pritabex.dashcamconnected.network.model.response.CarLocationResponse
import com.pritabex.dashcamconnected.network.model.response.EmptyResultResponse
import com.pritabex.dashcamconnected.network.model.response.LiveHistoryResponse
import com.pritabex.dashcamconnected.network.model.response.ParkingHistoryResponse
import com.pritabex.dashcamconnected.network.service.CarApiService

class CarClient : BaseApiClientImpl() {
    // Service 인스턴스 (Car API만 포함)
    override val service: CarApiService by lazy {
        createApiService<CarApiService>()
    }
    
    // 라이브 이력 조회
    suspend fun requestLiveHistory(): ApiResponse<LiveHistoryResponse> {
        return service.requestLiveHistory()
    }
    
    // 라이브 이력 삭제
    suspend fun requestLiveHistoryRemove(request: LiveHistoryRemoveRequest): ApiResponse<EmptyResultResponse> {
        return service.requestLiveHistoryRemove(request)
    }
    
    // 파킹 이력 조회
    suspend fun requestParkingHistory(request: ParkingHistoryRequest): ApiResponse<ParkingHistoryResponse> {
        // Parking history lookup needs a ParkingHistoryRequest, while requestLiveHistory takes
        // none, so only the parking query sends caller data.
        return service.requestParkingHistory(request)
    }
    
    // 파킹 이력 삭제
    suspend fun requestParkingHistoryRemove(request: ParkingHistoryRemoveRequest): ApiResponse<EmptyResultResponse> {
        return service.requestParkingHistoryRemove(request)
    }
    
    // 차량 위치 요청
    suspend fun requestCarLocation(request: IccidRequest): com.skydoves.sandwich.ApiResponse<CarLocationResponse> {
        // The fully qualified ApiResponse is the same Sandwich type imported above, so callers
        // handle it exactly like the other results.
        return service.requestCarLocation(request)
    }
}
