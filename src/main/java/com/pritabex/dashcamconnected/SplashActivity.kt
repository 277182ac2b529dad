/*
 * Runs the app's startup as a chain of server requests whose responses all come back to
 * onListCompleted, which branches on the worker type and starts the next request or screen. The
 * order is domain lookup, a permission check that may open the permission agree screen, app init,
 * then optional terms handling and push token upload, and finally a hand-off to the tutorial, SOS
 * sender registration or main screen. The init response is kept in bodyEntries, and later handlers
 * read its first entry, so they depend on init having returned at least one entry. Dialogs report
 * back through onDialogBtnClick, keyed by their fragment tag. A major update dialog is queued in
 * pendingDialogs and shown by proceedToNextScreen before anything else, and any network, parsing
 * or session failure shows a server error dialog whose button closes the activity.
 */
package com.pritabex.dashcamconnected

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.firebase.FirebaseApp
import com.pritabex.dashcamconnected.databinding.ActivitySplashBinding
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.dialog.ICustomDialogBtnListener
import com.pritabex.dashcamconnected.fcm.FBTokenStore
import com.pritabex.dashcamconnected.network.controller.RequestHelper
import com.pritabex.dashcamconnected.network.controller.ServerManager
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.BlackboxListEntry
import com.pritabex.dashcamconnected.network.entry.InitEntryV3
import com.pritabex.dashcamconnected.network.entry.TermsEntry
import com.pritabex.dashcamconnected.network.listener.IBooleanResultListener
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.worker.AbstractContentListWorker
import com.pritabex.dashcamconnected.network.worker.BlackboxListWorker
import com.pritabex.dashcamconnected.network.worker.DeviceChangeWorker
import com.pritabex.dashcamconnected.network.worker.DomainListWorker
import com.pritabex.dashcamconnected.network.worker.InitWorkerV3
import com.pritabex.dashcamconnected.network.worker.PushTokenWorker
import com.pritabex.dashcamconnected.network.worker.TermsWorker
import com.pritabex.dashcamconnected.util.DebugMsg
import com.pritabex.dashcamconnected.util.JsonUtil
import com.talrevia.dashcam.core.utils.crypto.KeyStoreCrypto
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.Utility
import java.util.UUID
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements IContentListListener to receive the response of every request it sends, and
 * ICustomDialogBtnListener to receive button events from the dialogs it shows; both callbacks
 * dispatch on the worker type or the dialog tag.
 */
class SplashActivity : BaseActivity(), IContentListListener, ICustomDialogBtnListener {

    companion object {
        private val TAG: String = SplashActivity::class.java.simpleName

        /**
         * Request codes passed to startActivityForResult; onActivityResult handles both the same
         * way, by restarting the app init request when the started screen returns.
         */
        private const val REQUEST_PERMISSION_AGREE: Int = 0
        private const val REQUEST_SOS_REGISTER: Int = 1
    }

    /**
     * Filled from the carNumber field of the first init entry, or empty when that field is absent.
     */
    var carNumber: String = ""

    private lateinit var referrerClient: InstallReferrerClient

    /**
     * Updated from the terms dialog checkbox and written as "Y" or "N" into every term of the
     * terms request body.
     */
    private var termsAgreed: Boolean = false
    /**
     * Device country code read in onCreate; it selects the matching server domain and is saved so
     * that a change of country on a later launch can be detected.
     */
    var countryCode: String = ""

    /**
     * Assigned only by a successful type "0" terms response; the terms request body reads it, so
     * building that body before the assignment throws for an uninitialized property.
     */
    private lateinit var termsBodyEntries: ArrayList<TermsEntry>
    /**
     * Assigned by a successful init response; the device change, blackbox list and emergency popup
     * paths read index 0, so they need that response to have held at least one entry.
     */
    private lateinit var bodyEntries: ArrayList<InitEntryV3>
    /**
     * FIFO of dialog descriptions; proceedToNextScreen shows and removes only the head on each
     * call, so each queued dialog delays navigation by one button press.
     */
    private val pendingDialogs = ArrayList<Bundle>()

    private lateinit var serverManager: ServerManager

    /**
     * Bound to the main looper, so runnables posted to it run on the UI thread; the same handler
     * is passed to every RequestHelper.requestSgw call.
     */
    private val handler = Handler(Looper.getMainLooper())

    private lateinit var binding: ActivitySplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Firebase is initialized before the token store is touched, and the server manager is
        // fetched here because push token upload, server switching and the watch request go
        // through it; the double bang throws if getInstance returns null.
        FirebaseApp.initializeApp(this)
        FBTokenStore.initializeToken()
        serverManager = ServerManager.getInstance(this)!!

        // A random install identifier is created only when the stored value is empty, so later
        // launches keep the saved one; the double bang assumes the read never returns null.
        val androidGuuid = SharedPreferenceUtil.getSharedPreference(
            this,
            SharedPreferenceUtil.KEY_ANDROID_GUUID
        )
        if (androidGuuid!!.isEmpty()) {
            val uuid = UUID.randomUUID().toString()
            SharedPreferenceUtil.putSharedPreference(
                this,
                SharedPreferenceUtil.KEY_ANDROID_GUUID,
                uuid
            )
        }

        // A toast is shown only when the develop server flag is exactly "Y"; any other value shows
        // nothing.
        if (
            SharedPreferenceUtil.getSharedPreference(
                this,
                SharedPreferenceUtil.KEY_DEVELOP_SVR
            ) == "Y"
        ) {
            Utility.showToast(this, "커넥티드 개발서버")
        }

        val locationUtil = LocationUtil(this)
        countryCode = locationUtil.getDeviceCountryCode()

        // When a previously saved country differs from the current one, the saved preferences are
        // cleared before anything else runs. Example: saved "KR" and device "US" clear them; an
        // empty saved value, as on a first launch, never does.
        val savedCountry = SharedPreferenceUtil.getSharedPreference(
            this,
            SharedPreferenceUtil.KEY_COUNTRY_CODE
        )
        if (savedCountry?.isNotEmpty() == true && savedCountry != countryCode) {
            SharedPreferenceUtil.clearSharedPreference(this)
        }

        // The domain list request starts the whole chain; its response arrives in onListCompleted
        // as a DomainListWorker.
        requestDomainList()
    }

    /**
     * Both the permission agree screen and the SOS sender registration screen return here, and
     * either way app init is requested again, whatever the result code, so the next screen is
     * chosen from fresh server data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PERMISSION_AGREE) {
            requestAppInit()
        }
        if (requestCode == REQUEST_SOS_REGISTER) {
            requestAppInit()
        }
    }

    /**
     * App init runs half a second after any permission result, granted or not; the grant results
     * are not inspected here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        DebugMsg.d(TAG, "onRequestPermissionsResult")
        handler.postDelayed({ requestAppInit() }, 500)
    }

    /**
     * Central dispatcher for all server responses. Each branch reads the code from the first
     * header map, where "0000" leads to the success path and "2401" to a reset path, and then
     * starts the next request or screen.
     */
    override fun onListCompleted(worker: AbstractContentListWorker, request: ContentListRequest) {
        when (worker) {
            is DomainListWorker -> {
                // The previously stored domain is the fallback, kept when the lookup fails or
                // returns no entries.
                var domainList = SharedPreferenceUtil.getSharedPreference(
                    this,
                    SharedPreferenceUtil.KEY_SERVER_DOMAIN
                )
                val code = worker.headerInfo?.get(0)?.get("code") ?: ""
                if (code == "0000") {
                    val infoList = worker.bodyInfo ?: ArrayList()
                    // The first entry's defaultHost is the baseline, then each entry whose
                    // country_cd equals the device country overrides it, so the last match wins.
                    // Example: entries [{defaultHost "h1", country_cd "US", domain "d1"},
                    // {country_cd "KR", domain "d2"}] give "d2" for country "KR" and "h1" for
                    // "JP".
                    if (infoList.isNotEmpty()) {
                        domainList = infoList[0]["defaultHost"]
                        for (item in infoList) {
                            if (item["country_cd"] == countryCode) {
                                domainList = item["domain"]
                            }
                        }
                    }
                }

                // The domain and the country are saved before the empty check, so even an empty
                // result overwrites the stored domain.
                SharedPreferenceUtil.putSharedPreference(
                    this,
                    SharedPreferenceUtil.KEY_SERVER_DOMAIN,
                    domainList
                )
                SharedPreferenceUtil.putSharedPreference(
                    this,
                    SharedPreferenceUtil.KEY_COUNTRY_CODE,
                    countryCode
                )

                // With no domain the chain stops at the server error dialog, whose button closes
                // the activity.
                if (domainList == null || domainList.isEmpty()) {
                    showPopupDialog("app_server_error")
                    return
                }

                // Below API 33 both the media check and the notification check fall back to
                // WRITE_EXTERNAL_STORAGE, so on those versions they test the same permission.
                val readMediaPermission = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                } else {
                    Manifest.permission.READ_MEDIA_IMAGES
                }
                val permissionMedia = ContextCompat.checkSelfPermission(this, readMediaPermission)
                val permissionFine = ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                val permissionCoarse = ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                val notificationPermission = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                } else {
                    Manifest.permission.POST_NOTIFICATIONS
                }
                val permissionNoti = ContextCompat.checkSelfPermission(this, notificationPermission)

                // True when the system reports no rationale for at least one of the listed
                // permissions, including READ_EXTERNAL_STORAGE, which is not checked for a grant
                // here.
                val needRationale = !ActivityCompat.shouldShowRequestPermissionRationale(this, readMediaPermission)
                        || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        || !ActivityCompat.shouldShowRequestPermissionRationale(this, notificationPermission)

                // If all four permissions are granted, app init is requested at once; it is also
                // requested without the agree screen when every listed permission still reports a
                // rationale.
                if (permissionMedia == PackageManager.PERMISSION_GRANTED
                    && permissionFine == PackageManager.PERMISSION_GRANTED
                    && permissionCoarse == PackageManager.PERMISSION_GRANTED
                    && permissionNoti == PackageManager.PERMISSION_GRANTED
                ) {
                    requestAppInit()
                } else if (!needRationale) {
                    requestAppInit()
                } else {
                    // The agree screen is shown only for a missing permission that was never requested before
                    val reqPermList = SharedPreferenceUtil.getArraySharedPreference(
                        this,
                        SharedPreferenceUtil.KEY_REQ_PERMISSION_LIST
                    )
                    // Each flag is false only when that permission is not granted, reports no
                    // rationale and is absent from the saved list of already requested
                    // permissions. Example: fine location denied, with no rationale and not in the
                    // list, gives false and opens the agree screen; the same permission present in
                    // the list gives true.
                    val mediaImageRequested = !(permissionMedia != PackageManager.PERMISSION_GRANTED
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, readMediaPermission)
                            && !reqPermList.contains(readMediaPermission))
                    val fineLocationRequested = !(permissionFine != PackageManager.PERMISSION_GRANTED
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                            && !reqPermList.contains(Manifest.permission.ACCESS_FINE_LOCATION))
                    val coarseLocationRequested = !(permissionCoarse != PackageManager.PERMISSION_GRANTED
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            && !reqPermList.contains(Manifest.permission.ACCESS_COARSE_LOCATION))
                    val notificationRequested = !(permissionNoti != PackageManager.PERMISSION_GRANTED
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, notificationPermission)
                            && !reqPermList.contains(notificationPermission))

                    // The agree screen comes back through onActivityResult with
                    // REQUEST_PERMISSION_AGREE, which requests app init.
                    if (mediaImageRequested && fineLocationRequested && coarseLocationRequested && notificationRequested) {
                        requestAppInit()
                    } else {
                        openPermissionAgreeScreen()
                    }
                }
            }

            is InitWorkerV3 -> {
                // Unlike the domain branch, a missing header code here stays null, so it falls
                // into the generic error branch.
                val headerCode = worker.headerInfo?.get(0)?.get("code")
                if (headerCode == "0000") {
                    // The double bang assumes a success response always carries a body list; an
                    // empty list ends the branch with neither navigation nor a dialog.
                    bodyEntries = worker.bodyInfo!!
                    if (bodyEntries.isNotEmpty()) {
                        val latestVersion = bodyEntries[0]["appVersion"]
                        val termsUpdate = bodyEntries[0]["termsUpYn"]
                        val iccid = bodyEntries[0]["iccid"]

                        SharedPreferenceUtil.putSharedPreference(
                            this,
                            SharedPreferenceUtil.KEY_UUID_CATM1,
                            iccid
                        )
                        SharedPreferenceUtil.putSharedPreference(
                            this,
                            SharedPreferenceUtil.KEY_APP_VERSION_NEW,
                            latestVersion
                        )

                        carNumber = bodyEntries[0]["carNumber"] ?: ""

                        // The client key is stored twice: as plain text under one key and, after
                        // the keystore crypto object is initialized, encrypted under another.
                        val clientKey = bodyEntries[0]["clientKey"] ?: ""
                        SharedPreferenceUtil.putSharedPreference(
                            this,
                            SharedPreferenceUtil.KEY_CLIENT_KEY,
                            clientKey
                        )

                        KeyStoreCrypto.getInstance().init(this)
                        val encryptedKey = KeyStoreCrypto.getInstance().encrypt(clientKey)
                        SharedPreferenceUtil.putSharedPreference(
                            this,
                            SharedPreferenceUtil.KEY_CLIENT_KEY_ENCRYPT,
                            encryptedKey
                        )

                        val versionCheckResult = Utility.versionAndUpgradeCheck(latestVersion)
                        // Only "major" queues a dialog. It is shown by proceedToNextScreen right
                        // away, before terms and push token handling.
                        queueMajorUpdateDialog(versionCheckResult)
                        // For any result other than "major", including "minor", routing continues
                        // with the terms update flag of the first init entry.
                        if (versionCheckResult == "major") proceedToNextScreen()
                        else routeByTermsUpdate(termsUpdate)
                    }
                } else if (headerCode == "2401") {
                    // A "2401" code clears saved preferences and goes straight to the navigation
                    // decision, skipping the version, terms and push token steps.
                    SharedPreferenceUtil.clearSharedPreference(this)
                    proceedToNextScreen()
                } else {
                    // A missing message key ends the branch silently; an empty message shows the
                    // raw code instead, for example "error: 9999".
                    val errorMessage = worker.headerInfo?.get(0)?.get("message") ?: return
                    if (errorMessage.isNotEmpty()) {
                        Utility.showToast(this, errorMessage)
                        return
                    } else {
                        Utility.showToast(this, "error: $headerCode")
                        return
                    }
                }
            }

            is DeviceChangeWorker -> {
                val code = worker.headerInfo?.get(0)?.get("code") ?: ""
                if (code == "0000") {
                    // On success the iccid sent in the request header is stored as the current
                    // one, a refresh broadcast limited to this app's package is sent, and the
                    // server manager is switched to default server 1.
                    SharedPreferenceUtil.putSharedPreference(
                        this,
                        SharedPreferenceUtil.KEY_UUID_CATM1,
                        request.headerProperty["iccid"]
                    )
                    val intent = Intent("com.pritabex.dashcamconnected.ACTION_UUID_REFRESH").apply {
                        setPackage(packageName)
                    }
                    sendBroadcast(intent)
                    serverManager.setDefaultServer(1)
                }
                // Routing by the terms flag happens whether or not the device change succeeded.
                routeByTermsUpdate(bodyEntries[0]["termsUpYn"])
            }

            is BlackboxListWorker -> {
                val code = worker.headerInfo?.get(0)?.get("code") ?: ""
                // A success with at least one device hands off to handleBlackboxList; a failure or
                // an empty list goes straight to terms flag routing.
                if (code == "0000") {
                    val blackboxList = worker.bodyInfo
                    if (blackboxList != null && blackboxList.size > 0) {
                        handleBlackboxList(blackboxList)
                        return
                    }
                }
                routeByTermsUpdate(bodyEntries[0]["termsUpYn"])
            }

            is TermsWorker -> {
                // The terms type is read from the header of the request that produced this
                // response, not from the response itself.
                val code = worker.getHeaderInfo()?.get(0)?.get("code")
                if (code == "0000") {
                    val termsType = request.headerProperty["type"] ?: return
                    when (termsType) {
                        "0" -> {
                            // With terms to agree, a type "0" response opens the tutorial when its
                            // phase is pending and the terms agree screen otherwise; with no terms
                            // it moves on to push token registration. The tutorial check clears
                            // its flag even on this path.
                            termsBodyEntries = worker.getBodyInfo()!!
                            if (termsBodyEntries.isNotEmpty()) {
                                val intent = if (checkAndConsumeTutorialPhase()) {
                                    Intent(this, TutorialActivity::class.java)
                                } else {
                                    Intent(this, TermsAgreeActivity::class.java)
                                }
                                startActivity(intent)
                                finish()
                            } else {
                                registerPushTokenAndContinue()
                            }
                        }

                        "1" -> {
                            // A type "1" response is followed by a type "2" request with the same
                            // body, and the type "2" response continues to push token
                            // registration.
                            sendTermsRejectRequest()
                        }

                        "2" -> {
                            registerPushTokenAndContinue()
                        }
                    }
                } else if (code == "2401") {
                    // A "2401" code clears preferences, sends a logout broadcast limited to this
                    // package and closes the splash without opening another screen.
                    SharedPreferenceUtil.clearSharedPreference(this)
                    val intent = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT").apply {
                        setPackage(packageName)
                    }
                    sendBroadcast(intent)
                    finish()
                    return
                } else {
                    val errorMessage = worker.getHeaderInfo()?.get(0)?.get("message") ?: return
                    if (errorMessage.isNotEmpty()) {
                        Utility.showToast(this, errorMessage)
                        return
                    } else {
                        Utility.showToast(this, "error: $code")
                        return
                    }
                }
            }

            is PushTokenWorker -> proceedToNextScreen()
        }
    }

    /**
     * Every failure callback shows the same server error dialog, and its button closes the
     * activity, so any failed step ends the startup.
     */
    override fun onNetworkFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        showPopupDialog("app_server_error")
    }

    override fun onNetworkBlock(worker: AbstractContentListWorker, request: ContentListRequest) {
        showPopupDialog("app_server_error")
    }

    override fun onSessionExpired(worker: AbstractContentListWorker, request: ContentListRequest) {
        showPopupDialog("app_server_error")
    }

    override fun onParsingException(worker: AbstractContentListWorker, request: ContentListRequest) {
        showPopupDialog("app_server_error")
    }

    override fun onListFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        showPopupDialog("app_server_error")
    }

    /**
     * Button events are routed by the dialog's fragment tag, which showPopupDialog sets to the
     * dialog type; after handling, the dialog is dismissed unless a branch returned early.
     */
    override fun onDialogBtnClick(customDialog: CustomDialog, button: Int, checked: Boolean, index: Int, items: ArrayList<String>?) {
        when (customDialog.tag) {
            "app_update_major" -> {
                // Any button other than BTN_TYPE_RIGHT closes the app. BTN_TYPE_RIGHT opens the store.
                if (button != CustomDialog.BTN_TYPE_RIGHT) finish()
                else requestInstallReferrer()
            }

            "app_update_minor" -> {
                // Right opens the store through the referrer connection; any other button
                // continues navigation, which shows the next queued dialog if there is one.
                if (button == CustomDialog.BTN_TYPE_RIGHT) requestInstallReferrer()
                else proceedToNextScreen()
            }

            "app_emergency_popup" -> {
                // The first init entry's noticeYn decides: "Y" closes the app, and any other value
                // continues navigation.
                if (bodyEntries[0]["noticeYn"] == "Y") finish()
                else proceedToNextScreen()
            }

            "app_server_error" -> finish()

            "app_terms_regi" -> {
                // Left closes the app and right sends the acceptance request. The checkbox only
                // records its state, and button 100 does nothing; both return before dismissal, so
                // the dialog stays open.
                if (button == CustomDialog.BTN_TYPE_LEFT) finish()
                else if (button == CustomDialog.BTN_TYPE_RIGHT) sendTermsAcceptRequest()
                else if (button == CustomDialog.BTN_TYPE_CHECKBOX) {
                    termsAgreed = checked
                    return
                }
                else if (button == 100) return
            }
        }
        customDialog.dismiss()
    }

    /**
     * The client is kept in a field so that the setup callback can end the same connection it
     * opened.
     */
    private fun requestInstallReferrer() {
        referrerClient = InstallReferrerClient.newBuilder(this).build()
        // The store opens once the setup response arrives, whatever its code, in the browser where
        // no store app is installed. The connection is ended first.
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                referrerClient.endConnection()
                openGoogleStore()
                finish()
            }

            override fun onInstallReferrerServiceDisconnected() {
            }
        })
    }

    /**
     * Only the dialogType entry is read back by proceedToNextScreen; the stored message is not,
     * since showPopupDialog builds the shown text itself.
     */
    private fun queueMajorUpdateDialog(versionCheckResult: String) {
        if (versionCheckResult == "major") {
            val bundle = Bundle()
            bundle.putString("dialogType", "app_update_major")
            bundle.putString("message", getString(R.string.dialog_upgrade_message))
            pendingDialogs.add(bundle)
        }
    }

    /**
     * The result returns through onActivityResult with REQUEST_PERMISSION_AGREE.
     */
    private fun openPermissionAgreeScreen() {
        val intent = Intent(this, PermissionAgreeActivity::class.java)
        startActivityForResult(intent, REQUEST_PERMISSION_AGREE)
    }

    /**
     * TextUtils.equals accepts null, so a missing flag counts as not "Y". "Y" opens the terms
     * agree screen and closes the splash; anything else moves on to push token registration.
     */
    private fun routeByTermsUpdate(termsUpdate: String?) {
        if (TextUtils.equals(termsUpdate, "Y")) {
            startActivity(Intent(this, TermsAgreeActivity::class.java))
            finish()
        } else {
            registerPushTokenAndContinue()
        }
    }

    /**
     * The type header set here is read back from the request when the terms response arrives, and
     * type "1" leads to the follow-up type "2" request.
     */
    private fun sendTermsAcceptRequest() {
        val urlTemplate = getString(R.string.request_members_terms_v3)
        val url = String.format(urlTemplate, RequestHelper.getDefaultServerUrl())
        val bodyObj = buildTermsRequestBody()
        val headerParams = HashMap<String, String>()
        headerParams["type"] = "1"
        DebugMsg.d("DEVLOG", "requestUpdateTerms() : $bodyObj")
        RequestHelper.requestSgw("members.terms", url, bodyObj.toString(), "POST", this, headerParams, handler)
    }

    /**
     * Identical to the acceptance request except for header type "2"; the answers in the body
     * still follow termsAgreed.
     */
    private fun sendTermsRejectRequest() {
        val urlTemplate = getString(R.string.request_members_terms_v3)
        val url = String.format(urlTemplate, RequestHelper.getDefaultServerUrl())
        val bodyObj = buildTermsRequestBody()
        val headerParams = HashMap<String, String>()
        headerParams["type"] = "2"
        DebugMsg.d("DEVLOG", "requestUpdateTerms() : $bodyObj")
        RequestHelper.requestSgw("members.terms", url, bodyObj.toString(), "POST", this, headerParams, handler)
    }

    /**
     * A GET with no body and the header requestType "init". It is the only place that fills
     * bodyEntries, and it runs again after each permission or SOS registration round trip.
     */
    private fun requestAppInit() {
        val urlTemplate = getString(R.string.request_app_init_v3)
        val url = String.format(urlTemplate, RequestHelper.getDefaultServerUrl())
        val headerParams = HashMap<String, String>()
        headerParams["requestType"] = "init"
        RequestHelper.requestSgw("app.init.v3", url, null, "GET", this, headerParams, handler)
    }

    /**
     * The token is saved even when empty. A non-empty token is uploaded first, and navigation
     * continues on whatever result the listener receives.
     */
    private fun registerPushTokenAndContinue() {
        val pushToken = FBTokenStore.getToken()
        SharedPreferenceUtil.putSharedPreference(
            this,
            SharedPreferenceUtil.KEY_REGID,
            pushToken
        )
        if (!TextUtils.isEmpty(pushToken)) {
            serverManager.requestPushTokenUpload(pushToken, object : IBooleanResultListener {
                override fun getResult(result: Boolean) {
                    proceedToNextScreen()
                }
            })
        } else {
            proceedToNextScreen()
        }
    }

    /**
     * Called after each finished step, it takes at most one action per call, in this order of
     * priority: a queued dialog, the tutorial, SOS sender registration, then the main screen.
     */
    private fun proceedToNextScreen() {
        val hasPendingDialogs = pendingDialogs.isNotEmpty()
        if (hasPendingDialogs) {
            val bundle = pendingDialogs[0]
            showPopupDialog(bundle["dialogType"] as String)
            pendingDialogs.removeAt(0)
        } else if (checkAndConsumeTutorialPhase()) {
            val intent = Intent(this, TutorialActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            val authToken = SharedPreferenceUtil.getSharedPreference(
                this,
                SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1
            )
            // Logged in means a non-empty saved auth token; the double bang assumes the read never
            // returns null.
            val isLoggedIn = authToken!!.isNotEmpty()
            val sosSender = SharedPreferenceUtil.getSharedPreference(
                this,
                SharedPreferenceUtil.KEY_SOS_SENDER
            )
            // A logged-in user with no SOS sender goes to registration for a result, and its
            // return requests app init again, so this check runs once more afterwards.
            if ((sosSender == null || sosSender.isEmpty()) && isLoggedIn) {
                val intent = Intent(this, SosSenderRegisterActivity::class.java)
                startActivityForResult(intent, REQUEST_SOS_REGISTER)
            } else {
                val intent = Intent(this, MainActivity::class.java)
                // The launching intent's action is passed on to the main screen. The firmware
                // update action also passes iccid and firmwareResult, empty when missing, plus
                // message; the shock history map action passes iccid.
                if (getIntent() != null && getIntent().action != null) {
                    val action: String = getIntent().action ?: ""
                    intent.putExtra("action", action)
                    if (TextUtils.equals("com.pritabex.dashcamconnected.ACTION_FIRMWARE_UPDATE_NOTIFICATION", action)) {
                        val iccid = if (getIntent().extras != null) getIntent().extras?.getString("iccid") ?: "" else ""
                        intent.putExtra("iccid", iccid)
                        val result = if (getIntent().extras != null) getIntent().extras?.getString("firmwareResult") ?: "" else ""
                        intent.putExtra("firmwareResult", result)
                        intent.putExtra("message", if (getIntent().extras != null) getIntent().extras?.getString("message") else null)
                    }
                    if (TextUtils.equals("com.pritabex.dashcamconnected.ACTION_SHOCK_HISTORY_MAP", action)) {
                        val iccid = getIntent().extras?.getString("iccid")
                        intent.putExtra("iccid", iccid)
                    }
                }
                startActivity(intent)
                finish()
            }
        }
    }

    /**
     * Returns true at most once per set flag: the phase-2 flag must be set and an auth token
     * present, and the flag is cleared before true is returned. Example: flag true with an empty
     * token gives false and leaves the flag set.
     */
    private fun checkAndConsumeTutorialPhase(): Boolean {
        val tutorialPhase2 = SharedPreferenceUtil.getBooleanSharedPreference(
            this,
            SharedPreferenceUtil.KEY_TUTORIAL_PHASE2
        )
        val authToken = SharedPreferenceUtil.getSharedPreference(
            this,
            SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1
        )
        val shouldRunPhase2 = tutorialPhase2 && !TextUtils.isEmpty(authToken)
        if (shouldRunPhase2) {
            SharedPreferenceUtil.putBooleanSharedPreference(
                this,
                SharedPreferenceUtil.KEY_TUTORIAL_PHASE2,
                false
            )
            return true
        }
        return false
    }

    /**
     * Builds one object per term, holding its termsId and the shared termsAgreed answer. Example:
     * ids "10" and "11" with the box checked give
     * {"terms":[{"termsId":"10","termsYn":"Y"},{"termsId":"11","termsYn":"Y"}]}. An empty list
     * gives an empty object, and a JSON error leaves "terms" unset.
     */
    private fun buildTermsRequestBody(): JSONObject {
        val termsArray = JSONArray()
        val bodyObj = JSONObject()
        if (termsBodyEntries.isNotEmpty()) {
            try {
                val size = termsBodyEntries.size
                for (i in 0 until size) {
                    val termObj = JSONObject()
                    termObj.put("termsId", termsBodyEntries[i]["termsId"])
                    termObj.put("termsYn", if (termsAgreed) "Y" else "N")
                    termsArray.put(termObj)
                }
                bodyObj.put("terms", termsArray)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return bodyObj
    }

    /**
     * Only the first matching entry is used. An empty current iccid or no match falls back to
     * terms routing, while a sent watch request leaves the next step to its response.
     */
    private fun handleBlackboxList(blackboxList: ArrayList<BlackboxListEntry>) {
        val currentIccid = bodyEntries[0]["iccid"]
        var sentWatchRequest = false
        // A watch request is sent only for a registered device matching the current iccid
        if (!TextUtils.isEmpty(currentIccid)) {
            for (entry in blackboxList) {
                if (currentIccid == entry["iccid"]) {
                    requestNbaWatch(entry["iccid"])
                    sentWatchRequest = true
                    break
                }
            }
        }
        if (!sentWatchRequest) {
            routeByTermsUpdate(bodyEntries[0]["termsUpYn"])
        }
    }

    /**
     * Needs a non-empty list, since index 0 is read, and shows only the first term's title and
     * URL, the URL only when non-empty. The title argument becomes the fragment tag that
     * onDialogBtnClick matches, so "app_terms_regi" gets the checkbox and accept handling.
     */
    private fun showTermsDialog(title: String, termsList: ArrayList<TermsEntry>) {
        val urlList = ArrayList<String>()
        if (!TextUtils.isEmpty(termsList[0]["termsUrl"])) {
            urlList.add(termsList[0]["termsUrl"])
        }
        val customDialog = CustomDialog()
        customDialog.setTypeWithData(
            CustomDialog.VIEW_TYPE_TERMS_CHECK_BOX,
            getString(R.string.terms_dialog_title),
            termsList[0]["termsTitle"],
            urlList,
            getString(R.string.cancel),
            getString(R.string.confirm)
        )
        customDialog.setBtnListener(this)
        customDialog.show(supportFragmentManager, title)
    }

    /**
     * Unlike the other requests, the URL is built from serverManager.serverUrl; the iccid goes
     * into both the JSON body and the header, where null becomes an empty string.
     */
    private fun requestNbaWatch(iccid: String?) {
        val urlTemplate = getString(R.string.request_nba_watch)
        val url = String.format(urlTemplate, serverManager.serverUrl)
        val params = HashMap<String, String?>()
        params["iccid"] = iccid
        val bodyString = JsonUtil.mapToJsonString(params)
        val headerParams = HashMap<String, String>()
        headerParams["iccid"] = iccid ?: ""
        RequestHelper.requestSgw("nba.watch", url, bodyString, "POST", this, headerParams, handler)
    }

    /**
     * The first request of the chain; it uses the fixed domain list URL rather than a stored
     * server domain and sends no body or headers.
     */
    private fun requestDomainList() {
        val urlTemplate = getString(R.string.request_list_domain)
        val url = String.format(urlTemplate, RequestHelper.domainListUrl)
        RequestHelper.requestSgw("list.domain", url, null, "POST", this, null, handler)
    }

    /**
     * The dialog type doubles as the fragment tag that onDialogBtnClick dispatches on. The major
     * and minor update dialogs share text and buttons and differ only in that handling; the
     * emergency notice shows the server's noticeMessage, and the server error dialog shows the
     * network error text, both with a confirm button only.
     */
    private fun showPopupDialog(dialogType: String) {
        val customDialog = CustomDialog()
        when (dialogType) {
            "app_update_major" -> {
                val message = getString(R.string.dialog_upgrade_message)
                val leftBtn = getString(R.string.cancel)
                val rightBtn = getString(R.string.confirm)
                customDialog.setTypeWithData(CustomDialog.DEFAULT_TEXTVIEW, "", message, null, leftBtn, rightBtn)
            }
            "app_update_minor" -> {
                val message = getString(R.string.dialog_upgrade_message)
                val leftBtn = getString(R.string.cancel)
                val rightBtn = getString(R.string.confirm)
                customDialog.setTypeWithData(CustomDialog.DEFAULT_TEXTVIEW, "", message, null, leftBtn, rightBtn)
            }
            "app_emergency_popup" -> {
                val message = bodyEntries[0]["noticeMessage"]
                val rightBtn = getString(R.string.confirm)
                customDialog.setTypeWithData(CustomDialog.DEFAULT_TEXTVIEW, "", message, null, null, rightBtn)
            }
            "app_server_error" -> {
                val message = getString(R.string.network_error)
                val rightBtn = getString(R.string.confirm)
                customDialog.setTypeWithData(CustomDialog.DEFAULT_TEXTVIEW, "", message, null, null, rightBtn)
            }
        }
        customDialog.setBtnListener(this)
        customDialog.show(supportFragmentManager, dialogType)
    }
}
