package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.network.model.request.AppReviewRequest
import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.UIEffect
import com.pritabex.dashcamconnected.presentation.base.UIIntent

/**
 * 메인 화면 ViewModel
 *
 * 이 클래스는 메인 화면의 데이터를 관리하는 ViewModel입니다.
 * MVI 패턴을 적용하여 Intent, Effect, State를 정의합니다.
 */
class MainViewModel :
    BaseStateViewModel<MainViewModel.Intent, MainViewModel.Effect, MainViewModel.State>() {

    /**
     * 사용자 의도(Action) 정의
     *
     * - ClearPushData: 푸시 데이터 제거
     * - CheckAgeVerification: 성인인증 체크
     * - CheckPendingPushActions: 대기 중인 푸시 액션 확인
     * - CheckRequestAppReview: 앱 리뷰 요청 체크
     * - CheckShowReviewPopup: 리뷰 팝업 호출 여부 체크
     */
    sealed interface Intent : UIIntent {
        data object ClearPushData : Intent
        /**
         * Because onFinish is a lambda inside a data class, equals and hashCode compare it by
         * reference, so two intents with the same info and ICCID but different callbacks are not
         * equal. Passing null means no completion callback.
         */
        data class CheckAgeVerification(
            val info: MainInfo,
            val previousIccid: String,
            val onFinish: (() -> Unit)?
        ) : Intent
        data class CheckPendingPushActions(val clientKey: String) : Intent
        data class CheckRequestAppReview(val body: AppReviewRequest) : Intent
        data object CheckShowReviewPopup : Intent
    }

    sealed interface Effect : UIEffect {
        data class UpdateRegisteredCount(val count: Int) : Effect
        data class UpdateCurrentIccid(val iccid: String) : Effect
        data class UpdateMainInfoData(val mainInfo: MainInfo) : Effect
        data class SyncBadgeCount(val count: Int) : Effect
        /**
         * A missing event popup is null, but having no admin or service popups is an empty list,
         * so the screen sees both forms.
         */
        data class ShowMainPopups(
            val popupList: List<MainInfo.AdminPopupInfo>,
            val eventPopup: MainInfo.EventPopupInfo?,
            val servicePopup: List<MainInfo.ServicePopupInfo>
        ) : Effect
        data class SaveCheckedPopup(val adminPopupInfo: MainInfo.AdminPopupInfo) : Effect
        data class SaveCheckedEventPopup(val hashMap: Map<String, Long>) : Effect
        data object UpdateBadgeState : Effect
    }

}
