package com.pritabex.dashcamconnected.ui.data

/**
 * One settings row. Every field has a default, so rows can be built by naming only what differs;
 * bSupport alone defaults to true.
 */
data class SettingListObj(
    var id: Int = 0,                        // 아이디
    var type: Int = 0,                      // 아이템 타입
    var strTitle: String = "",                   // 타이틀명
    var strSubTitle: String? = "",               // 보조타이틀명(Off)
    var strSubTitleOn: String? = "",             // 보조타이틀명(On)
    var rightImageID: Int = 0,              // 우측이미지 아이디
    var snsImageID: Int = 0,                // SNS 공유 아이템 이미지 아이디
    var bSupport: Boolean = true,           // 해당 아이템 지원여부 (지원 true, 미지원 false)
    var bDividerVisible: Boolean = false,   // 아이템 구분선 유무 (보이기 true, 가리기 false)
    var strPrefKey: String? = "",                // 해당 아이템 저장키 값
    var bNewBadgeVisible: Boolean = false,  // New Badge 
    var bCertificationVisible: Boolean = false // 인증마크 유무
)
