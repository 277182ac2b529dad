/*
 * Converts network response objects into the app's domain models, with one asDomain extension per
 * response type and no shared state. A caller fetches a response, calls asDomain on it, and gets a
 * model in which flag strings have become Booleans through ynToBoolean or numToBoolean. Numeric
 * strings become Int or Double, with a fallback when parsing fails, and media URLs have been
 * passed through decryptUrl with a client key. Composite mappers call the mappers of their parts:
 * MainResponse reaches DongleResponse, the weekly habit entries and a recent shock, and shock,
 * parking, terms and drive lists are mapped item by item. Lists converted with map keep their
 * order.
 */
package com.pritabex.dashcamconnected.domain

import com.google.android.gms.maps.model.LatLng
import com.talrevia.dashcam.core.utils.extension.numToBoolean
import com.talrevia.dashcam.core.utils.extension.parseElapsedTime
import com.talrevia.dashcam.core.utils.extension.ynToBoolean
import com.pritabex.dashcamconnected.domain.enums.GeofenceEventType
import com.pritabex.dashcamconnected.domain.enums.VideoDeviceType
import com.pritabex.dashcamconnected.domain.model.AppConfigInfo
import com.pritabex.dashcamconnected.domain.model.AppCountryInfo
import com.pritabex.dashcamconnected.domain.model.AppInitInfo
import com.pritabex.dashcamconnected.domain.model.BlackboxModelInfo
import com.pritabex.dashcamconnected.domain.model.CarLocationInfo
import com.pritabex.dashcamconnected.domain.model.CarPositionInfo
import com.pritabex.dashcamconnected.domain.model.DomainInfo
import com.pritabex.dashcamconnected.domain.model.GeofenceHistoryInfo
import com.pritabex.dashcamconnected.domain.model.LiveHistoryInfo
import com.pritabex.dashcamconnected.domain.model.MemberDropInfo
import com.pritabex.dashcamconnected.domain.model.MemberLoginInfo
import com.pritabex.dashcamconnected.domain.model.NbaAuthResultInfo
import com.pritabex.dashcamconnected.domain.model.MyDriveDailyInfo
import com.pritabex.dashcamconnected.domain.model.MyDriveDetailInfo
import com.pritabex.dashcamconnected.domain.model.MyDriveFullDateInfo
import com.pritabex.dashcamconnected.domain.model.MyDriveListDetailInfo
import com.pritabex.dashcamconnected.domain.model.MyMenuInfo
import com.pritabex.dashcamconnected.domain.model.ParkingHistoryInfo
import com.pritabex.dashcamconnected.domain.model.PurchaseHistoryInfo
import com.pritabex.dashcamconnected.domain.model.PurchaseSimulationInfo
import com.pritabex.dashcamconnected.domain.model.ShockHistoryInfo
import com.pritabex.dashcamconnected.domain.model.ShockImageInfo
import com.pritabex.dashcamconnected.domain.model.ShocksInfo
import com.pritabex.dashcamconnected.domain.model.SosMemberInfo
import com.pritabex.dashcamconnected.domain.model.SosSenderInfo
import com.pritabex.dashcamconnected.domain.model.StreamingStartInfo
import com.pritabex.dashcamconnected.domain.model.TermsInfo
import com.pritabex.dashcamconnected.domain.model.TermsNewInfo
import com.pritabex.dashcamconnected.domain.model.TicketProductInfo
import com.pritabex.dashcamconnected.domain.model.VideoDownloadCountInfo
import com.pritabex.dashcamconnected.enums.CarStatus
import com.pritabex.dashcamconnected.enums.Charge
import com.pritabex.dashcamconnected.enums.ChargeCodeConsts
import com.pritabex.dashcamconnected.enums.SuspendMode
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.model.FmsInfo
import com.pritabex.dashcamconnected.model.GeofenceZone
import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.model.MonthlyReportInfo
import com.pritabex.dashcamconnected.model.MyDriveInfo
import com.pritabex.dashcamconnected.network.model.response.AppConfigResponse
import com.pritabex.dashcamconnected.network.model.response.AppCountryResponse
import com.pritabex.dashcamconnected.network.model.response.AppInitResponse
import com.pritabex.dashcamconnected.network.model.response.CarLocationResponse
import com.pritabex.dashcamconnected.network.model.response.CarPositionResponse
import com.pritabex.dashcamconnected.network.model.response.DomainResponse
import com.pritabex.dashcamconnected.network.model.response.DongleResponse
import com.pritabex.dashcamconnected.network.model.response.GeofenceHistoryResponse
import com.pritabex.dashcamconnected.network.model.response.GeofenceSearchResponse
import com.pritabex.dashcamconnected.network.model.response.LiveHistoryResponse
import com.pritabex.dashcamconnected.network.model.response.MainResponse
import com.pritabex.dashcamconnected.network.model.response.MemberDropResponse
import com.pritabex.dashcamconnected.network.model.response.MemberLoginResponse
import com.pritabex.dashcamconnected.network.model.response.NbaAuthResultResponse
import com.pritabex.dashcamconnected.network.model.response.ModelByRegResponse
import com.pritabex.dashcamconnected.network.model.response.MyDriveDailyResponse
import com.pritabex.dashcamconnected.network.model.response.MyDriveDetailResponse
import com.pritabex.dashcamconnected.network.model.response.MyDriveListItemResponse
import com.pritabex.dashcamconnected.network.model.response.MyDriveResponse
import com.pritabex.dashcamconnected.network.model.response.MyMenuResponse
import com.pritabex.dashcamconnected.network.model.response.ParkingHistoryResponse
import com.pritabex.dashcamconnected.network.model.response.PurchaseSimulationResponse
import com.pritabex.dashcamconnected.network.model.response.PurchasesHistoryResponse
import com.pritabex.dashcamconnected.network.model.response.ShockImageResponse
import com.pritabex.dashcamconnected.network.model.response.ShocksResponse
import com.pritabex.dashcamconnected.network.model.response.SosMemberResponse
import com.pritabex.dashcamconnected.network.model.response.SosSenderResponse
import com.pritabex.dashcamconnected.network.model.response.StreamingStartResponse
import com.pritabex.dashcamconnected.network.model.response.TermsNewResponse
import com.pritabex.dashcamconnected.network.model.response.TermsResponse
import com.pritabex.dashcamconnected.network.model.response.TicketProductResponse
import com.pritabex.dashcamconnected.network.model.response.VideoDownloadCountResponse
import com.pritabex.dashcamconnected.util.decryptUrl

/**
 * Builds DomainInfo from the default host and one DomainData per entry of domainList, keeping each
 * entry's country code beside its domain.
 */
fun DomainResponse.asDomain(): DomainInfo {
    // The arguments are positional, so they must follow DomainInfo's constructor order, and
    // swapping two parameters of the same type there would still compile.
    return DomainInfo(
        defaultHost, domainList.map { DomainInfo.DomainData(it.countryCd, it.domain) })
}

/**
 * Maps the app-init result. Each flag goes through ynToBoolean, and each terms entry goes through
 * its own asDomain, so the terms list keeps the server's order.
 */
internal fun AppInitResponse.Result.asDomain(): AppInitInfo {
    // All thirteen arguments are positional, so their order must match AppInitInfo's constructor
    // exactly. Several neighbours are Strings or Booleans, so a reordering there would compile but
    // assign values to the wrong fields.
    return AppInitInfo(
        appVersion, termsUpYn.ynToBoolean(), noticeYn.ynToBoolean(), noticeUrl, finishYn.ynToBoolean(),
        noticeMessage, iccid, clientKey, termsList.map { it.asDomain() }, isEnabledAppReview,
        twMemberSignInUrl, twMemberSignUpUrl, purchaseHiddenYn.ynToBoolean()
    )
}

/**
 * 약관 정보 [TermsResponse] -> 도메인 [TermsInfo]
 */
fun TermsResponse.asDomain(): TermsInfo {
    // Positional mapping in which only necessaryYn and termsYn are converted; the ids, version,
    // text, URL and division pass through unchanged.
    return TermsInfo(
        termsId, termsVersion, termsTitle, termsContent, termsUrl, division,
        necessaryYn.ynToBoolean(), termsYn.ynToBoolean()
    )
}

/**
 * 새로운 정책 약관 정보 [TermsNewResponse] -> 도메인 [TermsNewInfo]
 */
fun TermsNewResponse.asDomain(): TermsNewInfo {
    // Same as TermsResponse.asDomain except that there is no termsYn, so TermsNewInfo carries only
    // the necessary flag.
    return TermsNewInfo(
        termsId, termsVersion, termsTitle, termsContent, termsUrl, division,
        necessaryYn.ynToBoolean()
    )
}

/**
 * Shocks 응답 [ShocksResponse.Result] -> 도메인 [ShocksInfo]
 */
fun ShocksResponse.Result.asDomain(): ShocksInfo {
    // Each count string is parsed with toIntOrNull and falls back to 0 when it is blank,
    // non-numeric or beyond Int range; for example, "5" gives 5 while "" or "x" give 0. Server
    // names are renamed here: upReqCntFree becomes remainUploadCount and upReqCntMax becomes
    // maxUploadCount. Charge gets no display name from this response, and its tier is derived from
    // chargeCode by ChargeCodeConsts.parseTier. History items are mapped without a clientKey
    // argument, so their URLs are decrypted with that parameter's default value.
    return ShocksInfo(
        histories = shocks.map { it.asDomain() },
        remainUploadCount = upReqCntFree.toIntOrNull() ?: 0,
        maxUploadCount = upReqCntMax.toIntOrNull() ?: 0,
        maxSosCount = sosCntLimit.toIntOrNull() ?: 0,
        sosCountResetPeriod = sosPeriod,
        maxBigShockCount = bigCollisionCntLimit.toIntOrNull() ?: 0,
        bigShockCountResetPeriod = bigCollisionPeriod,
        maxShockCount = collisionCntLimit.toIntOrNull() ?: 0,
        shockCountResetPeriod = collisionPeriod,
        charge = Charge(
            displayName = "",
            name = chargeName,
            type = chargeType,
            tier = ChargeCodeConsts.parseTier(chargeCode),
            code = chargeCode
        ),
        downloadCnt = downloadCnt.toIntOrNull() ?: 0
    )
}

/**
 * 충격 이력 응답 항목 [ShocksResponse.Result.ShockHistory] -> 도메인 [ShockHistoryInfo]
 */
fun ShocksResponse.Result.ShockHistory.asDomain(clientKey: String = ""): ShockHistoryInfo {
    return ShockHistoryInfo(
        logId = logId,
        address = addr,
        lat = lat.toDoubleOrNull() ?: 0.0,
        lng = lng.toDoubleOrNull() ?: 0.0,
        time = time,
        isReliable = reliable,
        iconType = iconType,
        dataUrlForward = dataUrlForward.decryptUrl(clientKey),
        dataUrlBackward = dataUrlBackward.decryptUrl(clientKey),
        stateForward = stateForward,
        stateBackward = stateBackward,
        imageType = imageType,
        thumbUrlForward = thumbUrlForward.decryptUrl(clientKey),
        thumbUrlBackward = thumbUrlBackward.decryptUrl(clientKey),
        thumbStateForward = thumbStateForward,
        thumbStateBackward = thumbStateBackward,
        downloadCountForward = downCntForward.toIntOrNull() ?: 0,
        maxDownloadCountForward = downCntForwardMax.toIntOrNull() ?: 0,
        downloadCountBackward = downCntBackward.toIntOrNull() ?: 0,
        maxDownloadCountBackward = downCntBackwardMax.toIntOrNull() ?: 0,
        channelCount = channelNum.toIntOrNull() ?: 1,
        sosNickNameList = sosNickNameList
    )
}

/**
 * Maps one geofence log entry. GeofenceEventType.from returns null for an unrecognised event
 * value, and that case is reported as IN.
 */
fun GeofenceHistoryResponse.GeofenceHistory.asDomain(): GeofenceHistoryInfo {
    // eventTime is stored as time without any parsing.
    return GeofenceHistoryInfo(
        logId = logId,
        message = message,
        type = GeofenceEventType.from(event) ?: GeofenceEventType.IN,
        time = eventTime
    )
}

fun GeofenceSearchResponse.Geofence.asDomain(): GeofenceZone {
    // Wraps the parsed coordinates in a Maps LatLng, so the zone can be handed straight to map
    // drawing code.
    return GeofenceZone(
        id = logId,
        name = name,
        center = LatLng(lat.toDouble(), lng.toDouble()),
        radius = radius.toDouble()
    )
}

/**
 * Main 응답 [MainResponse.Result] -> 도메인 [MainInfo]
 */
fun MainResponse.Result.asDomain(clientKey: String): MainInfo {
    // Top-level home-screen mapping. clientKey is used only for the recent shock, whose URLs need
    // decrypting. recentlyShock and eventPopup stay null when the response lacks them. The admin
    // and service popup lists are mapped element by element, so an empty list gives an empty list.
    // The fmsInfo and noticeInfo blocks are converted the same way as in
    // MyMenuResponse.Result.asDomain, so a field change to either one needs both places updated.
    return MainInfo(
        liveMax = liveMax.toIntOrNull() ?: 0,
        dongleInfo = dongle.asDomain(),
        myDriveList = weeklyHabitList.map { it.asDomain() },
        battery = MainInfo.BatteryInfo(
            batteryCurr = battery.batteryCurr,
            batteryLow = battery.batteryLow,
            batteryType = battery.batteryType
        ),
        monthlyReport = MonthlyReportInfo(
            url = monthlyReport.url,
            yearMonth = monthlyReport.yearMonth
        ),
        fmsInfo = FmsInfo(
            icon = fmsInfo.fmsIcon,
            cnt = fmsInfo.fmsCnt.toIntOrNull() ?: 0,
            isConnected = fmsInfo.connectYn.ynToBoolean(),
            url = fmsInfo.url
        ),
        defaultLat = defaultLat,
        defaultLng = defaultLng,
        isShowAgeVerification = showAgeVerificationYn.ynToBoolean(),
        recentlyShock = mainRecentShock?.asDomain(clientKey),
        extensionBannerUrl = extensionBannerImgUrl,
        promotionBannerUrl = promotionBannerUrl,
        adminPopup = popupList.map {
            // Copies each admin popup field by field, including the proirity spelling, and nests
            // the popup's own dongle summary as PopupDongle.
            MainInfo.AdminPopupInfo(
                idx = it.idx,
                subject = it.subject,
                iccid = it.iccid,
                url = it.url,
                callUrl = it.callUrl,
                extensionType = it.extensionType,
                notiType = it.notiType,
                popupType = it.popupType,
                imgUrl = it.imgUrl,
                startDt = it.startDt,
                endDt = it.endDt,
                proirity = it.proirity,
                optionType = it.optionType,
                dongle = MainInfo.AdminPopupInfo.PopupDongle(
                    iccid = it.dongle.iccid,
                    uuid = it.dongle.uuid,
                    serviceRemainDays = it.dongle.serviceRemainDays,
                    nickname = it.dongle.nickname,
                    chargeCode = it.dongle.chargeCode,
                    serviceStartDt = it.dongle.serviceStartDt,
                    serviceEndDt = it.dongle.serviceEndDt
                )
            )
        },
        eventPopup = eventPopup?.let { e ->
            MainInfo.EventPopupInfo(
                optionType = e.optionType,
                items = e.items.map { item ->
                    MainInfo.EventPopupInfo.EventPopupItem(
                        idx = item.idx,
                        title = item.title,
                        imageUrl = item.imageUrl,
                        linkUrl = item.linkUrl,
                        linkType = item.linkType
                    )
                }
            )
        },
        servicePopup = servicePopupList.map {
            // Service popup fields are copied unconverted; expireAlertDays and serviceEndDt keep
            // whatever type the response uses.
            MainInfo.ServicePopupInfo(
                idx = it.idx,
                type = it.type,
                expireAlertDays = it.expireAlertDays,
                serviceEndDt = it.serviceEndDt,
                optionType = it.optionType
            )
        },
        noticeInfo = MyMenuInfo.NoticeInfo(
            idx = noticeInfo.noticeLastIdx,
            url = noticeInfo.noticeUrl,
            faqUrl = noticeInfo.faqUrl,
            tipUrl = noticeInfo.tipUrl
        )
    )
}

/**
 * 동글 정보 응답 [DongleResponse] -> 도메인 [DongleInfo]
 */
fun DongleResponse.asDomain(): DongleInfo {
    // Builds the dongle state used across the app. lastParkingDt and lastDrivingDt are turned into
    // elapsed times by parseElapsedTime, and driveStatus comes from the response's own
    // parseDriveStatus. Unlike the shock mappers, Charge here takes its display name and tier
    // directly from the response. An unknown extStatus becomes SuspendMode.UNKNOWN. freeLiveSec
    // and unChkShockCnt fall back to 0 when they cannot be parsed, and moveHistory and onOff go
    // through numToBoolean.
    return DongleInfo(
        nickname = nickname,
        // carStatusForce 가 NOTHING 이 아니면 강제 값 사용
        carStatus = if (carStatusForce != CarStatus.NOTHING) carStatusForce else carStatus,
        iccid = iccid,
        imei = imei,
        addr = addr,
        elapsedParkingTime = lastParkingDt.parseElapsedTime(),
        elapsedDrivingTime = lastDrivingDt.parseElapsedTime(),
        isReliable = reliable,
        lat = lat,
        lng = lng,
        driveStatus = parseDriveStatus(),
        isConnected = connectYn.ynToBoolean(),
        unChkShockCnt = unChkShockCnt.toIntOrNull() ?: 0,
        blackboxModel = blackboxModel,
        blackboxVersion = blackboxVersion,
        blackboxNewVersion = blackboxNewVersion,
        blackboxNewVersionSize = blackboxNewVersionSize,
        blackboxNewVersionDownloadStatus = blackboxNewVersionDownloadStatus,
        versionStatus = versionStatus,
        charge = Charge(
            displayName = chargeDisplayName,
            name = chargeName,
            type = chargeType,
            tier = chargeTier,
            code = chargeCode
        ),
        ctn = ctn,
        freeLiveSec = freeLiveSec.toIntOrNull() ?: 0,
        serviceStartDt = serviceStartDt,
        serviceEndDt = serviceEndDt,
        serviceRemainDays = serviceRemainDays,
        isSupportMyDrive = moveHistory.numToBoolean(),
        isSupportSos = sos,
        isSupportRemotePlay = remotePlay,
        isPowerOn = onOff.numToBoolean(),
        offReason = offReason,
        suspendMode = SuspendMode.from(extStatus) ?: SuspendMode.UNKNOWN,
        channelNum = channelNum,
        speedgunVersion = speedgunVersion,
        blackboxSn = blackboxSn,
        blackboxMac = blackboxMac,
        sendTime = sendTime,
        recentDistanceMeter = recentDistanceMeter,
        recentDriveTimeMinutes = recentDriveTimeMinutes,
        isSupportGeofence = isSupportGeofence,
        geofenceZoneMax = geofenceZoneMax,
        premiumStartDt = premiumStartDt,
        premiumEndDt = premiumEndDt,
        premiumFreeEndDt = premiumFreeEndDt,
        usimPurchaseUrl = usimPurchaseUrl,
        isDisplayPromotionCode = promotionCodeDisplayYn.ynToBoolean()
    )
}

/**
 * Weekly Habit 응답 [MainResponse.Result.WeeklyHabitResponse] -> 도메인 [MyDriveInfo]
 */
fun MainResponse.Result.WeeklyHabitResponse.asDomain(): MyDriveInfo {
    // Straight field copy of one weekly habit entry; the counts are not parsed or checked here.
    return MyDriveInfo(
        date = date,
        brkAwayCnt = brkAwayCnt,
        contRiskCnt = contRiskCnt,
        accCnt = accCnt,
        decCnt = decCnt
    )
}

/**
 * App Config 응답 [AppConfigResponse.Result] -> 도메인 [AppConfigInfo]
 */
internal fun AppConfigResponse.Result.asDomain(): AppConfigInfo {
    // Every push and feature switch goes through ynToBoolean, and sosCnt falls back to 0 when it
    // is not a valid Int. The distance and temperature units are passed through unchanged.
    return AppConfigInfo(
        appVersion = appVersion,
        isUseSos = sosUseYn.ynToBoolean(),
        isUseMyDrive = myDriveUseYn.ynToBoolean(),
        isEnabledAllPush = allPushYn.ynToBoolean(),
        isEnabledDriveParkingPush = dpPushYn.ynToBoolean(),
        isUseShockPush = shockPushYn.ynToBoolean(),
        isUseBumpDrivePush = bumpDrivePushYn.ynToBoolean(),
        isUseUploadCompletePush = uploadCompletePushYn.ynToBoolean(),
        isUseSosPush = sosPushYn.ynToBoolean(),
        isUseFirmwareUpdatePush = firmwareUpdatePushYn.ynToBoolean(),
        isUseGeofencePush = geofencePushYn.ynToBoolean(),
        unitDistance = unitDistance,
        unitTemperature = unitTemperature,
        sosCnt = sosCnt.toIntOrNull() ?: 0
    )
}

/**
 * My Menu 응답 [MyMenuResponse.Result] -> 도메인 [MyMenuInfo]
 */
internal fun MyMenuResponse.Result.asDomain(): MyMenuInfo {
    // latestAppVersion is exposed as appVersion. The FMS count falls back to 0 when unparsable,
    // and the notice, member and URL fields are copied unchanged.
    return MyMenuInfo(
        appVersion = latestAppVersion,
        fmsInfo = FmsInfo(
            icon = fmsInfo.fmsIcon,
            cnt = fmsInfo.fmsCnt.toIntOrNull() ?: 0,
            isConnected = fmsInfo.connectYn.ynToBoolean(),
            url = fmsInfo.url
        ),
        noticeInfo = MyMenuInfo.NoticeInfo(
            idx = noticeInfo.noticeLastIdx,
            url = noticeInfo.noticeUrl,
            faqUrl = noticeInfo.faqUrl,
            tipUrl = noticeInfo.tipUrl
        ),
        memberInfo = MyMenuInfo.MemberInfo(
            email = memberInfo.email,
            memberType = memberInfo.memberType,
            nickname = memberInfo.nickname
        ),
        passwordChangeUrl = passwordChangeUrl,
        servicePlanUrl = servicePlanUrl
    )
}

/**
 * 차량 위치 / 스트리밍 가능 여부 확인 응답 [CarPositionResponse] -> 도메인 [CarPositionInfo]
 */
fun CarPositionResponse.asDomain(): CarPositionInfo {
    // Only freeLiveSec and maxLiveSec are parsed, each falling back to 0. The address,
    // coordinates, reliability and time keep the response's own types.
    return CarPositionInfo(
        addr = addr,
        lat = lat,
        lng = lng,
        reliable = reliable,
        time = time,
        freeLiveSec = freeLiveSec.toIntOrNull() ?: 0,
        maxLiveSec = maxLiveSec.toIntOrNull() ?: 0
    )
}

/**
 * Shock Image 응답 [ShockImageResponse.Result] -> 도메인 [ShockImageInfo]
 */
fun ShockImageResponse.Result.asDomain(clientKey: String): ShockImageInfo {
    // Reuses ShockHistory.asDomain with the caller's clientKey, so this single shock's URLs are
    // decrypted with a real key. Charge is built the same way as in
    // ShocksResponse.Result.asDomain. Unlike ShocksInfo, the limit fields keep their server names,
    // and every count falls back to 0 when unparsable.
    return ShockImageInfo(
        shock = shocks.asDomain(clientKey),
        charge = Charge(
            displayName = "",
            name = chargeName,
            type = chargeType,
            tier = ChargeCodeConsts.parseTier(chargeCode),
            code = chargeCode
        ),
        upReqCntFree = upReqCntFree.toIntOrNull() ?: 0,
        upReqCntMax = upReqCntMax.toIntOrNull() ?: 0,
        sosCntLimit = sosCntLimit.toIntOrNull() ?: 0,
        sosPeriod = sosPeriod,
        bigCollisionCntLimit = bigCollisionCntLimit.toIntOrNull() ?: 0,
        bigCollisionPeriod = bigCollisionPeriod,
        collisionCntLimit = collisionCntLimit.toIntOrNull() ?: 0,
        collisionPeriod = collisionPeriod,
        downloadCnt = downloadCnt.toIntOrNull() ?: 0
    )
}

/**
 * 멤버 로그인 응답 [MemberLoginResponse.Result] -> 도메인 [MemberLoginInfo]
 */
fun MemberLoginResponse.Result.asDomain(): MemberLoginInfo {
    // termsUpdateYn becomes isTermsUpdate, and each terms entry is mapped through its own
    // asDomain; the token, iccid and client key pass through unchanged.
    return MemberLoginInfo(
        authToken = authToken,
        iccid = iccid,
        isTermsUpdate = termsUpdateYn.ynToBoolean(),
        termsList = termsList.map { it.asDomain() },
        clientKey = clientKey
    )
}

/**
 * SOS 수신자 정보 응답 [SosMemberResponse] -> 도메인 [SosMemberInfo]
 */
fun SosMemberResponse.asDomain(): SosMemberInfo {
    // maxReceiverCount falls back to 0 when maxReceiverCnt cannot be parsed as an Int.
    return SosMemberInfo(
        memberList = sosList.map {
            // Positional construction in the order number, nickname, consent flag, dial code; the
            // consent value goes through ynToBoolean.
            SosMemberInfo.SosMember(it.sosctn, it.nickname, it.consent.ynToBoolean(), it.dialCode)
        },
        maxReceiverCount = maxReceiverCnt.toIntOrNull() ?: 0
    )
}

/**
 * 할당 제한 횟수 확인 응답 [VideoDownloadCountResponse] -> 도메인 [VideoDownloadCountInfo]
 */
fun VideoDownloadCountResponse.asDomain(): VideoDownloadCountInfo {
    // The three counts each fall back to 0 when unparsable, and the front and back status values
    // are copied without interpretation.
    return VideoDownloadCountInfo(
        maxDnCnt = maxDnCnt.toIntOrNull() ?: 0,
        frontCnt = frontCnt.toIntOrNull() ?: 0,
        backCnt = backCnt.toIntOrNull() ?: 0,
        frontStatus = frontStatus,
        backStatus = backStatus
    )
}

/**
 * 라이브 스트리밍 시작 응답 [StreamingStartResponse] -> 도메인 [StreamingStartInfo]
 */
fun StreamingStartResponse.asDomain(clientKey: String): StreamingStartInfo {
    // Only dataUrl is decrypted with clientKey. Coordinates fall back to 0.0 when unparsable, and
    // the delay and retry second values fall back to 0.
    return StreamingStartInfo(
        dataUrl = dataUrl.decryptUrl(clientKey),
        addr = addr,
        lat = lat.toDoubleOrNull() ?: 0.0,
        lng = lng.toDoubleOrNull() ?: 0.0,
        delayLiveSec = delayLiveSec.toIntOrNull() ?: 0,
        delaySecCont = delaySecCont.toIntOrNull() ?: 0,
        retrySecCont = retrySecCont.toIntOrNull() ?: 0
    )
}

/**
 * My Drive 전체 날짜 기록 정보 -> [MyDriveFullDateInfo]
 */
fun MyDriveResponse.asDomain(): MyDriveFullDateInfo {
    // drivingList is handed over as the full list of dates without any per-item mapping.
    return MyDriveFullDateInfo(fullDateList = drivingList)
}

/**
 * 특정 날짜 MyDrive 목록 응답 [MyDriveListItemResponse] -> 도메인 [MyDriveListDetailInfo]
 */
fun MyDriveListItemResponse.asDomain(): MyDriveListDetailInfo {
    // Straight copy of one drive entry for a chosen date; no field is parsed.
    return MyDriveListDetailInfo(
        drivingId = drivingId,
        lat = lat,
        lng = lng,
        day = day,
        timeRange = timeRange,
        startTime = startTime,
        endTime = endTime
    )
}

/**
 * My Drive 날짜별 요약 [MyDriveDailyResponse.MyDriveDailyInfoResponse] -> 도메인 [MyDriveDailyInfo]
 */
fun MyDriveDailyResponse.MyDriveDailyInfoResponse.asDomain(): MyDriveDailyInfo {
    // Straight copy of one daily drive summary; distance and timeTaken keep the response's types.
    return MyDriveDailyInfo(
        drivingId = drivingId,
        distance = distance,
        timeTaken = timeTaken,
        day = day,
        startTime = startTime,
        endTime = endTime,
        timeRange = timeRange
    )
}

/**
 * My Drive 주행 상세 결과 [MyDriveDetailResponse.Result] -> 도메인 [MyDriveDetailInfo]
 */
fun MyDriveDetailResponse.Result.asDomain(): MyDriveDetailInfo {
    // Maps the drive detail by converting each location trace through LocTraceResponse.asDomain,
    // which in turn maps that trace's ADAS data.
    return MyDriveDetailInfo(
        timeTaken = timeTaken,
        locTraces = locTraces.map { it.asDomain() }
    )
}

/**
 * 위치 추적 포인트 [MyDriveDetailResponse.LocTraceResponse] -> 도메인 [MyDriveDetailInfo.LocTraceInfo]
 */
fun MyDriveDetailResponse.LocTraceResponse.asDomain(): MyDriveDetailInfo.LocTraceInfo {
    // Coordinates, speed and insertTime are copied, and the nested adas object is mapped by
    // MyDriveDetailAdasResponse.asDomain.
    return MyDriveDetailInfo.LocTraceInfo(
        lat = lat,
        lng = lng,
        speed = speed,
        insertTime = insertTime,
        adas = adas.asDomain()
    )
}

/**
 * ADAS 정보 [MyDriveDetailResponse.MyDriveDetailAdasResponse] -> 도메인 [MyDriveDetailInfo.MyDriveDetailAdasInfo]
 */
fun MyDriveDetailResponse.MyDriveDetailAdasResponse.asDomain(): MyDriveDetailInfo.MyDriveDetailAdasInfo {
    // maxspd and minspd are parsed with toIntOrNull and default to 0; for example, "72" gives 72
    // and "" gives 0.
    return MyDriveDetailInfo.MyDriveDetailAdasInfo(
        maxSpeed = maxspd.toIntOrNull() ?: 0,
        minSpeed = minspd.toIntOrNull() ?: 0,
        address = address,
        type = type
    )
}

/**
 * 차량 위치 정보 응답 [CarLocationResponse.Result] -> 도메인 [CarLocationInfo]
 */
fun CarLocationResponse.Result.asDomain(): CarLocationInfo {
    // Keeps only the iccid from the car location result.
    return CarLocationInfo(
        iccid = iccid
    )
}

/**
 * 차량 LTE / WIFI 모델 정보 응답 [ModelByRegResponse.Result] -> 도메인 [BlackboxModelInfo]
 */
fun ModelByRegResponse.Result.asDomain(): BlackboxModelInfo {
    // The LTE and Wi-Fi model lists are passed on without item mapping.
    return BlackboxModelInfo(
        lteList = lteList,
        wifiList = wifiList
    )
}

/**
 * 주차 이력 조회 응답 [ParkingHistoryResponse.Result] -> 도메인 [ParkingHistoryInfo]
 */
fun ParkingHistoryResponse.Result.asDomain(clientKey: String): ParkingHistoryInfo {
    // Passes clientKey into every parking item mapper so that their media URLs are decrypted;
    // chargeCode is copied unchanged.
    return ParkingHistoryInfo(
        parkingHistoryInfo = parkings.map { it.asDomain(clientKey) },
        chargeCode = chargeCode
    )
}

/**
 * 주차 이력 응답 항목 [ParkingHistoryResponse.Result.ParkingResponse] -> 도메인 [ParkingHistoryInfo.ParkingHistory]
 */
fun ParkingHistoryResponse.Result.ParkingResponse.asDomain(clientKey: String): ParkingHistoryInfo.ParkingHistory {
    // reliable is parsed with toBooleanStrictOrNull, so only exactly "true" or "false" are
    // accepted and any other text, such as "True" or "Y", becomes false. The download count fields
    // are copied as they are, unlike ShockHistory, which parses them to Int. channelNum falls back
    // to 0 here, not 1.
    return ParkingHistoryInfo.ParkingHistory(
        address = addr,
        lat = lat.toDoubleOrNull() ?: 0.0,
        lng = lng.toDoubleOrNull() ?: 0.0,
        logId = logId,
        occurDt = time,
        reliable = reliable.toBooleanStrictOrNull() ?: false,
        iconType = iconType,
        frontUrl = dataUrlForward.decryptUrl(clientKey),
        rearUrl = dataUrlBackward.decryptUrl(clientKey),
        stateForward = stateForward,
        stateBackward = stateBackward,
        thumbUrlForward = thumbUrlForward.decryptUrl(clientKey),
        thumbUrlBackward = thumbUrlBackward.decryptUrl(clientKey),
        thumbStateForward = thumbStateForward,
        thumbStateBackward = thumbStateBackward,
        downCntForward = downCntForward,
        downCntForwardMax = downCntForwardMax,
        downCntBackward = downCntBackward,
        downCntBackwardMax = downCntBackwardMax,
        channelNum = channelNum.toIntOrNull() ?: 0
    )
}

/**
 * 실시간 녹화 이력 응답 항목 [LiveHistoryResponse.LiveRecordResponse] -> 도메인 [LiveHistoryInfo]
 */
fun LiveHistoryResponse.LiveRecordResponse.asDomain(clientKey: String): LiveHistoryInfo {
    // seq becomes logId and mp4Url is decrypted into imageUrl. The single thumbUrl is decrypted
    // into frontUrl only when deviceType is FRONT and into rearUrl only when it is REAR. The other
    // side gets an empty string, so a device type that is neither FRONT nor REAR leaves both
    // empty. convert goes through ynToBoolean.
    return LiveHistoryInfo(
        address = addr,
        lat = lat.toDoubleOrNull() ?: 0.0,
        lng = lng.toDoubleOrNull() ?: 0.0,
        logId = seq,
        occurDt = datetime,
        imageUrl = mp4Url.decryptUrl(clientKey),
        frontUrl = if (deviceType == VideoDeviceType.FRONT) thumbUrl.decryptUrl(clientKey) else "",
        rearUrl = if (deviceType == VideoDeviceType.REAR) thumbUrl.decryptUrl(clientKey) else "",
        isConvert = convert.ynToBoolean()
    )
}

/**
 * 티켓 결제 상품 조회 응답 [TicketProductResponse.Result] -> 도메인 [TicketProductInfo]
 */
fun TicketProductResponse.Result.asDomain(): TicketProductInfo {
    // The VAT and minor-consent flags go through ynToBoolean, and each product is mapped through
    // ProductResponse.asDomain in list order.
    return TicketProductInfo(
        productPageUrl = productPageUrl,
        isIncludedVat = vatIncludedYn.ynToBoolean(),
        isShowMinorConsent = showMinorConsentYn.ynToBoolean(),
        products = products.map { it.asDomain() }
    )
}

/**
 * 티켓 결제 상품 조회 응답 항목 [TicketProductResponse.ProductResponse] -> 도메인 [TicketProductInfo.TicketProduct]
 */
fun TicketProductResponse.ProductResponse.asDomain(): TicketProductInfo.TicketProduct {
    // bestYn becomes isBest, and discountRate is copied without conversion.
    return TicketProductInfo.TicketProduct(
        id = id,
        name = name,
        description = description,
        isBest = bestYn.ynToBoolean(),
        discountRate = discountRate
    )
}

/**
 * 티켓 결제 내역 응답 항목 [PurchasesHistoryResponse.Result.PurchaseHistoryResponse] -> 도메인 [PurchaseHistoryInfo]
 */
fun PurchasesHistoryResponse.Result.PurchaseHistoryResponse.asDomain(): PurchaseHistoryInfo {
    // purchaseDt is renamed to purchaseDate; price, quantity and status pass through unchanged.
    return PurchaseHistoryInfo(
        orderId = orderId,
        productName = productName,
        price = price,
        quantity = quantity,
        status = status,
        purchaseDate = purchaseDt
    )
}

/**
 * 티켓 결제 시 USIM서비스 시작 예상일 응답 → 도메인 [PurchaseSimulationInfo]
 */
fun PurchaseSimulationResponse.Result.asDomain(): PurchaseSimulationInfo {
    // usimNoticeYn becomes isShowUsimNotice, and all four date fields are copied unchanged.
    return PurchaseSimulationInfo(
        isShowUsimNotice = usimNoticeYn.ynToBoolean(),
        serviceStartDt = serviceStartDt,
        serviceEndDt = serviceEndDt,
        simulationStartDt = simulationStartDt,
        simulationEndDt = simulationEndDt
    )
}

/**
 * 국가 매칭 응답 [AppCountryResponse.Result] -> 도메인 [AppCountryInfo]
 */
fun AppCountryResponse.Result.asDomain(): AppCountryInfo {
    // Converts only the country match flag, through ynToBoolean.
    return AppCountryInfo(
        isCountryMatched = isCountryMatched.ynToBoolean()
    )
}

/**
 * 회원 탈퇴 응답 [MemberDropResponse] -> 도메인 [MemberDropInfo]
 */
fun MemberDropResponse.asDomain(): MemberDropInfo {
    // Copies checkMail unchanged.
    return MemberDropInfo(
        checkMail = checkMail
    )
}

/**
 * SOS 발신자 응답 [SosSenderResponse] -> 도메인 [SosSenderInfo]
 */
fun SosSenderResponse.asDomain(): SosSenderInfo {
    // Copies the sender number and dial code unchanged.
    return SosSenderInfo(
        sosSenderNumber = sosSenderNumber,
        dialCode = dialCode
    )
}

/**
 * 블랙박스 인증 결과 응답 [NbaAuthResultResponse] -> 도메인 [NbaAuthResultInfo]
 */
fun NbaAuthResultResponse.asDomain(): NbaAuthResultInfo {
    // Keeps only the iccid returned by the authentication result.
    return NbaAuthResultInfo(
        iccid = iccid
    )
}
