/*
 * Runs the app entry flow: it resolves the server domain, loads init data and checks the app
 * version, looks up and agrees to terms, logs in, registers the push token and checks age signals
 * before join or login. Intents enter through handleIntent and go to private handlers, which
 * launch network calls through request or loadingRequest. Each response branches on the server
 * code: "2401" emits DuplicatedLogin, other codes emit ServerError or run a fallback callback, and
 * transport failures go to handleRequestFailure. Results are stored in State via reduce or sent to
 * the UI as one-shot Effects, while mutable fields carry values between calls.
 */
package com.pritabex.dashcamconnected.presentation.entry

import com.talrevia.dashcam.core.design.components.navigation.NavItem
import com.talrevia.dashcam.core.utils.extension.toYnString
import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.enums.DistanceUnit
import com.pritabex.dashcamconnected.domain.enums.TemperatureUnit
import com.pritabex.dashcamconnected.domain.model.AppConfigInfo
import com.pritabex.dashcamconnected.domain.model.AppInitInfo
import com.pritabex.dashcamconnected.domain.model.MemberLoginInfo
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.domain.model.TermsNewInfo
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.network.model.request.MemberLoginRequest
import com.pritabex.dashcamconnected.network.model.request.MemberTermsAgreeRequest
import com.pritabex.dashcamconnected.network.model.request.PushTokenRequest
import com.pritabex.dashcamconnected.network.model.request.TermsAgreeRequest
import com.pritabex.dashcamconnected.network.model.response.BaseResponse
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.UIEffect
import com.pritabex.dashcamconnected.presentation.base.UIIntent
import com.pritabex.dashcamconnected.presentation.base.UIState
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import com.pritabex.dashcamconnected.snslogin.data.TWUnitedLoginInfo
import com.pritabex.dashcamconnected.util.AgeSignalsVerificationManager
import com.pritabex.dashcamconnected.util.Utility

/**
 * The three type arguments bind handleIntent, postSideEffect and reduce to the nested Intent,
 * Effect and State types, so every handler below works only with those.
 */
class EntryViewModel : BaseStateViewModel<EntryViewModel.Intent, EntryViewModel.Effect, EntryViewModel.State>() {

    /**
     * These are placeholders until the matching fetch replaces them through reduce: appInfo by
     * fetchAppInit, appConfigInfo by fetchAppConfig, loginInfo by loginWithUnitedInfo and
     * termsList by fetchTermsList.
     */
    override fun initialState(): State {
        return State(
            appInfo = AppInitInfo("", false, false, "", false, "", "", "", emptyList(), false, "", "", false),
            popupUiState = PopupUiState.None,
            appConfigInfo = AppConfigInfo("", false, false, false, false, false, false, false, false, false, false, DistanceUnit.MILE, TemperatureUnit.TEMP_C, 0),
            loginInfo = MemberLoginInfo("", "", false, emptyList(), ""),
            termsList = listOf(),
            selectedTerms = listOf()
        )
    }

    /**
     * Written by handleInit and read by every fetchAppInit call, so a RequestInit sent before Init
     * sends this initial value to getAppInit.
     */
    private var storeCountryCode = ""

    /**
     * Both fields are written only by loginWithUnitedInfo and read by loginWithTerms. The
     * token-less login path therefore carries credentials only after a manual login has run in
     * this ViewModel instance.
     */
    private var loginId = ""                            // 로그인 API 요청을 위해 저장
    private var unitedLoginInfo: TWUnitedLoginInfo? = null // 로그인 API 요청을 위해 저장
    /**
     * Becomes true only inside fetchDomain's success callback from handleInit, which also covers
     * the case where fetchDomain falls back to the previous domain.
     */
    internal var isFinishInit = false
    /**
     * handleLoginPushToken reads this to choose between launching the main screen directly and
     * going on to app config or login.
     */
    internal var isOtherLogin = false
    internal var isLoginBroadcast = false

    /**
     * A plain list outside State, so adding to it does not go through reduce and does not change
     * the emitted state. Items keep their insertion order, and both queuePopup and
     * queueMajorUpdatePopup append here.
     */
    internal val popupQueue = ArrayList<PopupUiState>()

    // 서버 주소 조회
    private fun fetchDomain(
        previousDomain: String,
        countryCode: String,
        onSuccess: (String, String) -> Unit,
        onFailure: (() -> Boolean)?
    ) = request {
        // The request itself takes no arguments, so previousDomain and countryCode are used only
        // as the fallback result.
        val response = domainClient.postDomainList()
        // 오류 응답 시 이전 도메인과 국가 코드로 진행
        val succeed: (BaseResponse) -> Boolean = {
            onSuccess(previousDomain, countryCode)
            true
        }
        when (response) {
            is ApiResponse.Success -> {
                val data = response.data
                when (data.code) {
                    "0000" -> {
                        val bundle = data.asDomain()
                        // The first list entry wins. If domainList is empty, the result is the
                        // bundle's defaultHost together with the caller's countryCode.
                        val domainSelected = bundle.domainList.firstOrNull()
                        val resultDomain = domainSelected?.domain ?: bundle.defaultHost
                        val resultCountry = domainSelected?.countryCode ?: countryCode
                        onSuccess(resultDomain, resultCountry)
                    }
                    "2401" -> { // 중복 로그인
                        // No callback runs here, so when called from handleInit, isFinishInit
                        // stays false and no FinishFetchDomain is posted.
                        setProgressState(false)
                        emitEvent(ViewModelEvent.DuplicatedLogin)
                    }
                    else -> {
                        if(succeed(data)){
                            setProgressState(false)
                        }else{
                            val message = ServerErrorMessage.Text(data.message.ifEmpty { "error: ${data.code}" })
                            emitEvent(ViewModelEvent.ServerError(message))
                            setProgressState(false)
                        }
                    }
                }
            }
            is ApiResponse.Failure -> {
                // A null onFailure passes true. handleInit passes a lambda that shows NetworkError
                // and returns false.
                handleRequestFailure(onFailure?.invoke() ?: true)
            }
        }
    }

    // 약관 동의 요청
    private fun agreeTerms() = loadingRequest {
        // The agreement is built from the selection at call time, so UpdateSelectedTerms intents
        // must be processed before RequestTermsAgree for them to count.
        val memberTermsAgreeRequest = MemberTermsAgreeRequest(buildTermsAgreeList())
        val response = membersClient.requestAgreeTerms(memberTermsAgreeRequest)
        when (response) {
            is ApiResponse.Success -> {
                val data = response.data
                when (data.code) {
                    "0000" -> {
                        setProgressState(false)
                        // FinishRequestTermsAgree is posted only for "0000". Other outcomes leave
                        // the screen waiting on the event or error path.
                        postSideEffect(Effect.FinishRequestTermsAgree)
                    }
                    "2401" -> { // 중복 로그인
                        setProgressState(false)
                        emitEvent(ViewModelEvent.DuplicatedLogin)
                    }
                    else -> {
                        val message = ServerErrorMessage.Text(data.message.ifEmpty { "error: ${data.code}" })
                        emitEvent(ViewModelEvent.ServerError(message))
                        setProgressState(false)
                    }
                }
            }
            is ApiResponse.Failure -> {
                handleRequestFailure(true)
            }
        }
    }

    // 약관 조회
    private fun fetchTermsList() = loadingRequest {
        val response = membersClient.requestTermsLookUp()
        when (response) {
            is ApiResponse.Success -> {
                val data = response.data
                when (data.code) {
                    "0000" -> {
                        setProgressState(false)
                        // Only termsList is replaced and selectedTerms is left as is. Stale
                        // selections of terms that are no longer listed are harmless, because
                        // buildTermsAgreeList iterates termsList and only tests membership.
                        reduce { copy(termsList = data.result.termList.map { it.asDomain() }) }
                    }
                    "2401" -> { // 중복 로그인
                        setProgressState(false)
                        emitEvent(ViewModelEvent.DuplicatedLogin)
                    }
                    else -> {
                        val message = ServerErrorMessage.Text(data.message.ifEmpty { "error: ${data.code}" })
                        emitEvent(ViewModelEvent.ServerError(message))
                        setProgressState(false)
                    }
                }
            }
            is ApiResponse.Failure -> {
                handleRequestFailure(true)
            }
        }
    }

    // 서버 초기값 API
    private fun fetchAppInit(
        splash: Boolean,
        onSuccess: (AppInitInfo) -> Unit,
        onFailure: () -> Boolean
    ) {
        // The body is wrapped in a lambda so that the same response handling can run under either
        // request or loadingRequest, depending on splash.
        val request: suspend () -> Unit = {
            val response = appClient.getAppInit(storeCountryCode)
            val succeed: () -> Boolean = {
                setProgressState(false)
                onFailure()
            }
            when (response) {
                is ApiResponse.Success -> {
                    val data = response.data
                    when (data.code) {
                        "0000" -> {
                            setProgressState(false)
                            val bundle = data.result.asDomain()
                            // onSuccess runs before reduce, so code inside the callback still sees
                            // the old appInfo in currentState.
                            onSuccess(bundle)
                            reduce { copy(appInfo = bundle) }
                        }
                        "2401" -> { // 중복 로그인
                            setProgressState(false)
                            emitEvent(ViewModelEvent.DuplicatedLogin)
                        }
                        else -> {
                            val message = ServerErrorMessage.Text(data.message.ifEmpty { "error: ${data.code}" })
                            emitEvent(ViewModelEvent.ServerError(message))
                            setProgressState(false)
                        }
                    }
                }
                is ApiResponse.Failure -> {
                    handleRequestFailure(succeed())
                }
            }
        }
        // The splash path launches through plain request while the other path uses loadingRequest.
        // Each response branch clears progress itself either way.
        if(splash){
            this.request { request() }
        }else{
            loadingRequest { request() }
        }
    }

    // 자동 로그인
    private fun loginWithTerms(
        termsList: List<TermsAgreeRequest>,
        onSuccess: (authToken: String, iccid: String) -> Unit,
        onFailure: () -> Unit
    ) = loadingRequest {
        // Credentials come from the loginId and unitedLoginInfo fields saved by
        // loginWithUnitedInfo, not from parameters.
        val params = MemberLoginRequest(loginId, unitedLoginInfo?.param.toString(), termsList)
        val response = membersClient.requestLogin(params)
        // Always calls onFailure and returns true, so any unhandled code runs onFailure and then
        // clears progress. From handleLoginPushToken, onFailure posts CheckTermsUpdate(false).
        val succeed: (BaseResponse) -> Boolean = {
            onFailure()
            true
        }
        // On transport failure, onFailure runs first and false is then passed to
        // handleRequestFailure.
        val failed: () -> Boolean = {
            onFailure()
            false
        }
        when (response) {
            is ApiResponse.Success -> {
                val data = response.data
                when (data.code) {
                    "0000" -> {
                        setProgressState(false)
                        // Only authToken and iccid go to the caller. Unlike the manual login,
                        // State.loginInfo is not updated on this path.
                        data.result.asDomain().also{ info ->
                            onSuccess(info.authToken, info.iccid)
                        }
                    }
                    "2401" -> { // 중복 로그인
                        setProgressState(false)
                        emitEvent(ViewModelEvent.DuplicatedLogin)
                    }
                    else -> {
                        if(succeed(data)){
                            setProgressState(false)
                        }else{
                            val message = ServerErrorMessage.Text(data.message.ifEmpty { "error: ${data.code}" })
                            emitEvent(ViewModelEvent.ServerError(message))
                            setProgressState(false)
                        }
                    }
                }
            }
            is ApiResponse.Failure -> {
                handleRequestFailure(failed())
            }
        }
    }

    // 수동 로그인
    private fun loginWithUnitedInfo(
        gUuid: String,
        info: TWUnitedLoginInfo?,
        termsList: List<TermsAgreeRequest>,
        onFailure: () -> Unit
    ) = loadingRequest {
        // Saved before the request is sent, so a later loginWithTerms reuses these values even if
        // this login fails.
        loginId = gUuid
        unitedLoginInfo = info
        val params = MemberLoginRequest(gUuid, info?.param.toString(), termsList)
        val response = membersClient.requestLogin(params)
        // Error codes call onFailure. requestLogin passes a lambda posting Finish, so a server
        // rejection closes the screen.
        val succeed: (BaseResponse) -> Boolean = {
            onFailure()
            true
        }
        when (response) {
            is ApiResponse.Success -> {
                val data = response.data
                when (data.code) {
                    "0000" -> {
                        setProgressState(false)
                        // The same domain object is stored in State and sent in FinishLogin.
                        data.result.asDomain().also{ loginInfo ->
                            reduce { copy(loginInfo = loginInfo) }
                            postSideEffect(Effect.FinishLogin(loginInfo))
                        }
                    }
                    "2401" -> { // 중복 로그인
                        setProgressState(false)
                        emitEvent(ViewModelEvent.DuplicatedLogin)
                    }
                    else -> {
                        if(succeed(data)){
                            setProgressState(false)
                        }else{
                            val message = ServerErrorMessage.Text(data.message.ifEmpty { "error: ${data.code}" })
                            emitEvent(ViewModelEvent.ServerError(message))
                            setProgressState(false)
                        }
                    }
                }
            }
            is ApiResponse.Failure -> {
                // A transport failure does not call onFailure, so the screen stays open and
                // handleRequestFailure handles the error.
                handleRequestFailure(true)
            }
        }
    }


    private fun registerPushToken(
        regiId: String,
        phoneId: String,
        onSuccess: () -> Unit
    )  = request {
        // Runs under plain request rather than loadingRequest.
        val response = appClient.postPushToken(PushTokenRequest(regiId, phoneId))
        // Every outcome except "2401" reaches onSuccess: "0000" calls it directly, other codes go
        // through this lambda and transport failure goes through failed. Callers therefore
        // continue their flow even when registration is rejected.
        val succeed: (BaseResponse) -> Boolean = {
            onSuccess()
            true
        }
        // Besides continuing the flow, this passes false to handleRequestFailure.
        val failed: () -> Boolean = {
            onSuccess()
            false
        }
        when (response) {
            is ApiResponse.Success -> {
                val data = response.data
                when (data.code) {
                    "0000" -> {
                        onSuccess.invoke()
                    }

                    "2401" -> { // 중복 로그인
                        setProgressState(false)
                        emitEvent(ViewModelEvent.DuplicatedLogin)
                    }

                    else -> {
                        if(succeed(data)){
                            setProgressState(false)
                        }else{
                            val message = ServerErrorMessage.Text(data.message.ifEmpty { "error: ${data.code}" })
                            emitEvent(ViewModelEvent.ServerError(message))
                            setProgressState(false)
                        }
                    }
                }
            }
            is ApiResponse.Failure -> {
                handleRequestFailure(failed())
            }
        }
    }

    // 설치국가코드 api 연동을 통한 나이 동의 요청 절차 필요 여부 확인
    private fun checkCountryMinorConsent(country: Intent.CheckAgeSignalCountry) = loadingRequest {
        // The server decides from the install country code and the location whether the
        // minor-consent step applies.
        val response = appClient.getCountry(country.countryCode, country.lat, country.lng)
        when (response) {
            is ApiResponse.Success -> {
                val data = response.data
                when(data.code) {
                    "0000" -> {
                        setProgressState(false)
                        val bundle = data.result.asDomain()
                        // A match shows the consent popup and carries isJoin so the next step
                        // knows join from login. Otherwise the flow takes the same join-or-login
                        // branch as the skip path in checkAgeSignalCountry.
                        if(bundle.isCountryMatched) {
                            intent(Intent.ShowPopup(PopupUiState.RequireCheckMinorConsent(country.isJoin)))
                        } else {
                            if(country.isJoin) intent(Intent.SetJoinLayout)
                            else postSideEffect(Effect.LaunchLoginBrowser)
                        }
                    }
                    "2401" -> {
                        setProgressState(false)
                        emitEvent(ViewModelEvent.DuplicatedLogin)
                    }
                    else -> {
                        val message = ServerErrorMessage.Text(data.message.ifEmpty { "error: ${data.code}" })
                        emitEvent(ViewModelEvent.ServerError(message))
                        setProgressState(false)
                    }
                }
            }
            is ApiResponse.Failure -> {
                handleRequestFailure(true)
            }
        }
    }

    /**
     * This is the single dispatcher. Some intents map straight to effects, and the rest call
     * handlers. Handlers re-enter it through intent(), for example SetJoinLayout or ShowPopup.
     */
    override fun handleIntent(intent: Intent) {
        when (intent) {
            is Intent.Init -> handleInit(intent)
            is Intent.OpenGoogleStore -> postSideEffect(Effect.OpenGoogleStore)
            is Intent.Navigate -> postSideEffect(Effect.NavigateScreen(intent.destination))
            is Intent.RequestStepSwitcher -> postSideEffect(Effect.RequestStepSwitcher)
            is Intent.DismissPopup -> showPopup(PopupUiState.None)
            is Intent.RequestInit -> requestInit(intent)
            is Intent.RequestLogin -> requestLogin(intent)
            is Intent.RequestTermsAgree -> requestAgreeTerms()
            is Intent.RequestTermsLookUp -> requestTermsLookUp()
            is Intent.CheckAgeSignalCountry -> checkAgeSignalCountry(intent)
            is Intent.CheckAgeSignal -> checkAgeSignal(intent)
            is Intent.UpdateSelectedTerms -> updateSelectedTerms(intent)
            is Intent.UpdateRequireCheckAgeSignals -> updateRequireCheckAgeSignals(intent)
            is Intent.UpdatePushToken -> handlePushToken(intent)
            is Intent.UpdateLoginPushToken -> handleLoginPushToken(intent)
            is Intent.UpdateWebUrl -> refreshAppInit()
            is Intent.SetJoinLayout -> navigateToMemberJoin()
            is Intent.ShowPopup -> showPopup(intent.popup)
            is Intent.AddPopupQueue -> queuePopup(intent)
            is Intent.ClearSelectedTerms -> clearSelectedTerms()
            is Intent.SelectAllTerms -> selectAllTerms()
            is Intent.UploadAgeVerificationResult -> uploadAgeVerificationResult(intent)
            is Intent.LaunchMainScreen -> postSideEffect(Effect.LaunchMainScreen)
            is Intent.FinishActivity -> postSideEffect(Effect.Finish)
        }
    }

    /**
     * State holds only one popup at a time, so a new popup replaces the visible one. DismissPopup
     * sets it to None.
     */
    private fun showPopup(state: PopupUiState) = reduce { copy(popupUiState = state) }

    // 약관 처리
    private fun updateSelectedTerms(terms: Intent.UpdateSelectedTerms) {
        // For example, with selection [A], checking B gives [A, B] and then unchecking A gives
        // [B]. List plus appends without removing duplicates, and minus removes the first equal
        // element. buildTermsAgreeList only tests membership, so a repeated entry does not change
        // the request.
        val list = if (terms.isChecked) {
            currentState.selectedTerms + terms.terms
        } else {
            currentState.selectedTerms - terms.terms
        }
        reduce { copy(selectedTerms = list) }
    }

    private fun clearSelectedTerms() = reduce { copy(selectedTerms = emptyList()) }

    private fun navigateToMemberJoin() {
        // The lookup is launched before navigation, so termsList arrives asynchronously through
        // reduce after MemberJoin is already shown.
        intent(Intent.RequestTermsLookUp)
        postSideEffect(Effect.NavigateScreen(NavScreen.MemberJoin))
    }

    /**
     * Inside copy, termsList resolves to the current State's list, so the selection becomes the
     * full list.
     */
    private fun selectAllTerms() = reduce { copy(selectedTerms = termsList) }

    private fun requestTermsLookUp() = fetchTermsList()

    private fun requestAgreeTerms() = agreeTerms()

    /**
     * The version check uses the server's appVersion. A "major" result queues the update popup
     * before FinishInit is posted, so the queue is already filled when the UI reacts.
     */
    private fun requestInit(init: Intent.RequestInit) = fetchAppInit(init.isSplash, { bundle ->
        val releaseLevel = Utility.versionAndUpgradeCheck(bundle.appVersion)
        queueMajorUpdatePopup(releaseLevel)
        postSideEffect(
            Effect.FinishInit(
                bundle.iccid,
                bundle.appVersion,
                bundle.clientKey,
                bundle.isTermsUp,
                bundle.isEnabledAppReview,
                bundle.isPurchaseHidden
            )
        )
    }, {
        // Returning false is what fetchAppInit's failure lambda passes to handleRequestFailure.
        showPopup(PopupUiState.NetworkError)
        false
    })

    private fun requestLogin(login: Intent.RequestLogin) {
        // The agreement built from the current selection is sent with the login.
        loginWithUnitedInfo(login.gUuid, login.info, buildTermsAgreeList(), {
            postSideEffect(Effect.Finish)
        })
    }

    private fun updateRequireCheckAgeSignals(signals: Intent.UpdateRequireCheckAgeSignals) {
        // The flag lives on the lazily created manager, so checkAgeSignalCountry reads the same
        // value later.
        getAgeSignalsManager().isRequireCheckAgeSignals = signals.isRequireCheckAgeSignals
    }

    private fun checkAgeSignalCountry(country: Intent.CheckAgeSignalCountry) {
        // When the flag is false, no server call is made and the flow goes straight to join or the
        // login browser.
        if (!(getAgeSignalsManager().isRequireCheckAgeSignals)) {
            if (country.isJoin) intent(Intent.SetJoinLayout)
            else postSideEffect(Effect.LaunchLoginBrowser)
        } else {
            checkCountryMinorConsent(country)
        }
    }

    private fun checkAgeSignal(isAgeSignal: Intent.CheckAgeSignal) {
        // The result arrives asynchronously in the callback, and every branch inside it moves on
        // through intents or effects.
        getAgeSignalsManager().verify { result ->
            when {
                // 나이 확인 정보를 받지 못한 경우
                result.isOver18 == null || result.isParentConsented == null -> {
                    // If either flag is unknown, nothing is uploaded and the UnknownAge popup
                    // keeps isJoin for the retry path.
                    intent(Intent.ShowPopup(PopupUiState.UnknownAge(isAgeSignal.isJoin)))
                }

                else -> {
                    // The upload is launched but not awaited. Routing depends only on
                    // isParentConsented, since isOver18 is only checked for null. For example,
                    // isOver18=false and isParentConsented=true uploads the result and then
                    // proceeds to join or login.
                    intent(Intent.UploadAgeVerificationResult(result.phoneId, result.isOver18, result.isParentConsented))
                    if (result.isParentConsented == true) {
                        if (isAgeSignal.isJoin) intent(Intent.SetJoinLayout)
                        else postSideEffect(Effect.LaunchLoginBrowser)
                    } else {
                        // A false isParentConsented blocks the flow behind the approval popup.
                        intent(Intent.ShowPopup(PopupUiState.RequireApprovalAge))
                    }
                }
            }
        }
    }

    /**
     * This is triggered by UpdateWebUrl. It runs with loading, ignores the success callback and
     * only updates appInfo in State.
     */
    private fun refreshAppInit() = fetchAppInit(false, {}, {
        showPopup(PopupUiState.NetworkError)
        false
    })

    /**
     * A blank regiId skips the server. In both branches the flow ends in RequestStepSwitcher,
     * except when registration receives "2401".
     */
    private fun handlePushToken(token: Intent.UpdatePushToken) = with(token) {
        if(regiId.isNotBlank()) {
            registerPushToken(regiId, phoneId, { postSideEffect(Effect.RequestStepSwitcher) })
        } else {
            postSideEffect(Effect.RequestStepSwitcher)
        }
    }

    /**
     * There are four paths. With a token, registration runs first and is followed by the main
     * screen when isOtherLogin is set, otherwise by fetchAppConfig. Without a token, the main
     * screen opens when isOtherLogin is set, otherwise a token-less login runs.
     */
    private fun handleLoginPushToken(token: Intent.UpdateLoginPushToken) = with(token) {
        if(regiId.isNotBlank()) {
            registerPushToken(regiId, phoneId, {
                if (isOtherLogin) {
                    intent(Intent.LaunchMainScreen)
                } else {
                    fetchAppConfig()
                }
            })
        } else {
            if(isOtherLogin) {
                intent(Intent.LaunchMainScreen)
            } else {
                // Success posts FinishEmptyTokenLogin. A rejection code or a transport failure
                // posts CheckTermsUpdate(false).
                loginWithTerms(buildTermsAgreeList(), { authToken, iccid ->
                    postSideEffect(Effect.FinishEmptyTokenLogin(authToken, iccid))
                },{
                    postSideEffect(Effect.CheckTermsUpdate(false))
                })
            }
        }
    }

    private fun handleInit(init: Intent.Init) {
        // The toast appears only when Init reports a development build.
        if(init.isDevelop) showToast("커넥티드 개발서버")
        // This must be stored before any RequestInit, because fetchAppInit reads it.
        storeCountryCode = init.storeCountryCode
        fetchDomain(init.previousDomain, init.countryCode, { domain, country ->
            isFinishInit = true
            postSideEffect(Effect.FinishFetchDomain(domain, country))
        },{
            showPopup(PopupUiState.NetworkError)
            false
        })
    }

    // 팝업 처리
    private fun queuePopup(queue: Intent.AddPopupQueue) = popupQueue.add(queue.bundle)
    /**
     * This needs an exact string match, and any other level queues nothing.
     */
    private fun queueMajorUpdatePopup(level: String) {
        if (level == "major") popupQueue.add(PopupUiState.UpdateMajor)
    }

    /**
     * The manager is created on the first getAgeSignalsManager call and the same instance is
     * reused after that.
     */
    private val ageSignalsManager = lazy { AgeSignalsVerificationManager() }
    private fun getAgeSignalsManager(): AgeSignalsVerificationManager = ageSignalsManager.value

    // 나이 확인 결과 서버 전송
    private fun uploadAgeVerificationResult(result: Intent.UploadAgeVerificationResult) = request {
        // The response is discarded: no progress state, no code check and no error event.
        appClient.postAgeVerification(result.phoneId, result.isOver18, result.isParentConsented)
    }

    // 약관은 동의/미동의 둘다 서버 요청
    private fun buildAgreeRequest(flags: List<Boolean>): MemberTermsAgreeRequest = MemberTermsAgreeRequest(flags.mapIndexed { idx, flag ->
        TermsAgreeRequest(currentState.termsList[idx].id, flag.toYnString())
    })

    // 모든 약관에 같은 동의 값 적용
    private fun buildAgreeAllRequest(allAgreed: Boolean): MemberTermsAgreeRequest {
        // Every listed term gets the same value, whatever is in selectedTerms.
        return MemberTermsAgreeRequest(currentState.termsList.map { term ->
            TermsAgreeRequest(term.id, allAgreed.toYnString())
        })
    }

    private fun buildTermsAgreeList(): List<TermsAgreeRequest> {
        // For example, with termsList [A, B, C] and selectedTerms [C, A], A and C map from true
        // and B from false, each through toYnString. The output follows termsList order.
        return currentState.termsList.map { term ->
            TermsAgreeRequest(term.id, (term in currentState.selectedTerms).toYnString())
        }
    }

    private fun fetchAppConfig() = loadingRequest {
        val response = appClient.getAppConfig()
        when (response) {
            is ApiResponse.Success -> {
                val data = response.data
                when(data.code){
                    "0000" -> {
                        setProgressState(false)
                        // The UI receives UpdateAppConfig before State.appConfigInfo is replaced.
                        data.result.asDomain().also{ info ->
                            postSideEffect(Effect.UpdateAppConfig(info))
                            reduce { copy(appConfigInfo = data.result.asDomain()) }
                        }
                    }

                    "2401" -> {
                        setProgressState(false)
                        emitEvent(ViewModelEvent.DuplicatedLogin)
                    }

                    else -> {
                        val message = ServerErrorMessage.Text(data.message.ifEmpty { "error: ${data.code}" })
                        emitEvent(ViewModelEvent.ServerError(message))
                        setProgressState(false)
                    }
                }
            }
            is ApiResponse.Failure -> {
                handleRequestFailure(true)
            }
        }
    }

    /**
     * These are all the inputs the screen can send, and handleIntent has a branch for each one.
     */
    sealed interface Intent : UIIntent {
        data class Init(val isDevelop: Boolean, val previousDomain: String, val countryCode: String, val storeCountryCode: String) : Intent
        data class Navigate(val destination: NavItem) : Intent
        data object RequestStepSwitcher : Intent
        data class RequestInit(val isSplash: Boolean) : Intent
        data class RequestLogin(val gUuid: String, val validIntent: android.content.Intent, val info: TWUnitedLoginInfo) : Intent
        data object RequestTermsLookUp : Intent
        data object RequestTermsAgree : Intent
        data class ShowPopup(val popup: PopupUiState) : Intent
        data class AddPopupQueue(val bundle: PopupUiState) : Intent
        /**
         * lat and lng are passed as strings to getCountry unchanged. isJoin only picks the
         * destination afterwards.
         */
        data class CheckAgeSignalCountry(val countryCode: String, val lat: String, val lng: String, val isJoin: Boolean) : Intent
        data class CheckAgeSignal(val isJoin: Boolean) : Intent
        data class UpdateSelectedTerms(val terms: TermsNewInfo, val isChecked: Boolean) : Intent
        data class UpdateRequireCheckAgeSignals(val isRequireCheckAgeSignals: Boolean) : Intent
        data class UpdatePushToken(val regiId: String, val phoneId:String) : Intent
        data class UpdateLoginPushToken(val regiId: String, val phoneId:String) : Intent
        data object UpdateWebUrl : Intent
        data object DismissPopup : Intent
        data object ClearSelectedTerms : Intent
        data object SelectAllTerms : Intent
        data object SetJoinLayout : Intent
        data object OpenGoogleStore : Intent
        data object LaunchMainScreen : Intent
        data object FinishActivity : Intent
        /**
         * The flags are nullable to match the verification result. checkAgeSignal sends this only
         * after checking that neither is null.
         */
        data class UploadAgeVerificationResult(
            val phoneId: String,
            val isOver18: Boolean?,
            val isParentConsented: Boolean?
        ) : Intent
    }

    /**
     * These are one-shot outputs sent through postSideEffect and never stored in State, so the UI
     * reacts to them once.
     */
    sealed interface Effect : UIEffect {
        data class NavigateScreen(val destination: NavItem) : Effect
        data object RequestStepSwitcher : Effect
        /**
         * Carries a subset of AppInitInfo, posted from requestInit's success callback.
         */
        data class FinishInit(val iccid: String, val appVersion: String, val clientKey: String, val isTermsUp: Boolean, val isEnabledAppReview: Boolean, val isPurchaseHidden: Boolean) : Effect
        data class FinishLogin(val info: MemberLoginInfo) : Effect
        data object FinishRequestTermsAgree : Effect
        data object OpenGoogleStore : Effect
        data object LaunchLoginBrowser : Effect
        data object LaunchMainScreen : Effect
        data object Finish : Effect
        data class CheckTermsUpdate(val isTermsUp: Boolean) : Effect
        data class FinishFetchDomain(val svrDomain: String, val svrCountryCode: String) : Effect
        data class FinishEmptyTokenLogin(val token: String, val iccid: String) : Effect
        data class UpdateAppConfig(val config: AppConfigInfo) : Effect
    }

    /**
     * Replaced as a whole through copy inside reduce and never mutated in place.
     */
    data class State(
        val appInfo: AppInitInfo,
        val popupUiState: PopupUiState,
        val appConfigInfo: AppConfigInfo,
        val loginInfo: MemberLoginInfo,
        val termsList: List<TermsNewInfo>,
        val selectedTerms: List<TermsNewInfo>
    ) : UIState

    companion object {
        const val KEY_LOAD_LOGIN_WEB = "KEY_LOAD_LOGIN_WEB"
        const val UnitedLoginScheme = "twauthcntdsg"
        const val UnitedLoginSchemeFca = "twauthcntdfca"
    }

}
