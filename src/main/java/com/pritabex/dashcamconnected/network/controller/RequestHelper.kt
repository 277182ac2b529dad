/*
 * Maps request names to content-list worker singletons and resolves the server addresses those
 * requests use. Both requestSgw overloads record the name, look up its worker and hand the call
 * over, returning the worker's result or false when no worker matches. The default server URL is
 * chosen in priority order: a runtime override, then a stored domain preference, then the dev or
 * production constant picked by the develop-server flag. Zip downloads get a local path under the
 * app's files folder, derived from the last segment of the URL. Paths and URLs are computed at
 * each access from the application context and preferences.
 */
package com.pritabex.dashcamconnected.network.controller

import android.app.Activity
import android.content.Context
import android.os.Environment
import android.os.Handler
import com.talrevia.dashcam.core.utils.DebugMsg
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.DartNBIOTApplication
import com.pritabex.dashcamconnected.network.client.serverUrlOverride
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.listener.IShockImageZipListener
import com.pritabex.dashcamconnected.network.worker.*
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.Utility
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.HashMap

object RequestHelper {

    private var currentMessage = ""

    /**
     * Production base URL, used when the dev flag is off and no override or stored domain applies.
     */
    private var SERVER_URL = "https://api-server.example:19380"
    private const val TW_WEB_BROWSER_JOIN =
        "https://www.member-site.example/Member/SignUp?route_cd=CNTD_T700_SG"
    private const val TW_WEB_BROWSER_LOGIN_JP ="https://www.member-site.example/Member/SignIn?route_cd=CNTD_FCA_JP"
    private const val TW_WEB_BROWSER_JOIN_JP =
        "https://www.member-site.example/Member/SignUp?route_cd=CNTD_FCA_JP"

    private const val DOMAIN_LIST_URL =
        "https://api-server.example:19380"
    private const val DEV_DOMAIN_LIST_URL =
        "http://dev-server.example:19380"

    const val TYPE_CATM1_SERVER = 1

    /**
     * FCA builds get the Japanese sign-up page, all others the default one.
     */
    val twWebBrowserJoin: String
        get() = if (Utility.isFCA()) TW_WEB_BROWSER_JOIN_JP else TW_WEB_BROWSER_JOIN

    /**
     * Login always uses the Japanese sign-in page, whatever the build.
     */
    val twWebBrowserLogin: String
        get() = TW_WEB_BROWSER_LOGIN_JP

    /** The worker that parses the answer of each named request. */
    private fun workerFor(message: String): AbstractContentListWorker? = when (message) {
        "list.domain" -> DomainListWorker.singleton
        "app.init.v3" -> InitWorkerV3.singleton
        "app.configs" -> ConfigsWorker.singleton
        "app.push.token" -> PushTokenWorker.singleton
        "members" -> MembersWorker.singleton
        "members.ctn" -> CtnWorker.singleton
        "members.login" -> LoginWorkerV3.singleton
        "members.logout" -> LogoutWorker.singleton
        "members.info" -> MemberInfoWorker.singleton
        "members.terms" -> TermsWorker.singleton
        "members.terms.lookup" -> TermsLookUpWorker.singleton
        "members.getSosMember" -> SOSWorker.singleton
        "members.setSosMember" -> SOSChangeWorker.singleton
        "members.getSenderNumber" -> SenderNumberWorker.singleton
        "members.setSenderNumber" -> SenderNumberChangeWorker.singleton
        "blackboxes.main" -> MainWorkerV3.singleton
        "blackbox.off" -> BlackboxOffWorker.singleton
        "blackboxes.shock.history.image" -> ShockHistoryDataWorker.singleton
        "nba" -> BlackboxListWorker.singleton
        "nba.watch" -> DeviceChangeWorker.singleton
        "nba.auth" -> BlackboxRegiWorker.singleton
        "nba.remove" -> DeviceRemoveWorker.singleton
        "nba.nickname" -> NicknameChangeWorker.singleton
        "nba.downFirmware" -> DownFirmwareWorker.singleton
        "nba.livehistory" -> LiveHistoryWorker.singleton
        "nba.livehistory.remove" -> LiveHistoryRemoveWorker.singleton
        "modelByReg" -> DashcamRegListWorker.singleton
        "nod" -> CarLocationWorker.singleton
        "car.position" -> CarPositionWorker.singleton
        "live.start" -> LiveStreamStartWorker.singleton
        "live.stop" -> LiveStreamStopWorker.singleton
        "download.update" -> DownloadCountUpdateWorker.singleton
        "shock.video_upload" -> UploadVideoWorker.singleton
        "parking.imagelist" -> ParkingHistoryWorker.singleton
        "parking.image.remove" -> ParkingHistoryRemoveWorker.singleton
        "mydrive.daily" -> MyDriveDailyWorker.singleton
        "mydrive.monthly" -> MyDriveMonthlyWorker.singleton
        "mydrive.fulldate" -> MyDriveFullDateWorker.singleton
        "mydrive.detail" -> MyDriveDetailWorker.singleton
        "mydrive.remove" -> MyDriveRemoveWorker.singleton
        else -> null
    }

    /**
     * Dev base URL, chosen when the develop-server preference is "Y".
     */
    private var DEV_SERVER_URL = "http://dev-server.example:19380"

    /**
     * Built from the app's files folder at each use, which reads context, so the application context
     * must already exist by then.
     */
    val ZIP_DIR_PATH get() = getZipDirPath()

    private fun currentMessage(message: String) {
        currentMessage = message
    }

    private val context: Context
        get() = DartNBIOTApplication.getContext()

    /**
     * Only the exact stored value "Y" selects the dev server; any other value means production.
     */
    private fun isDevServer(): Boolean {
        return SharedPreferenceUtil.getSharedPreference(
            context,
            SharedPreferenceKeys.KEY_DEVELOP_SVR
        ) == "Y"
    }

    private fun getIneffaceableThumbNailDirPath(): String {
        var inputStream: FileInputStream? = null
        try {
            inputStream = context.openFileInput("dummy")
            inputStream?.close()
        } catch (e: IOException) {
            // a missing dummy file or a failed close does not affect the path
        }

        // Built from the device data directory, not the app's files folder as ZIP_DIR_PATH is.
        return Environment.getDataDirectory().absolutePath + ShockImageZipDownloadWorker.DIR_INEFFACEABLE_THUMBNAILS
    }

    private fun getZipDirPath(): String {
        var inputStream: FileInputStream? = null
        try {
            inputStream = context.openFileInput("dummy")
            inputStream?.close()
        } catch (e: IOException) {
            // a missing dummy file or a failed close does not affect the path
        }

        // DIR_ZIP is appended to the app's files directory path with no separator added here.
        return context.filesDir.absolutePath + ShockImageZipDownloadWorker.DIR_ZIP
    }

    fun getDefaultServerUrl(): String {
        serverUrlOverride()?.let { return it.trimEnd('/') }
        val url = if (isDevServer()) DEV_SERVER_URL else SERVER_URL
        return SharedPreferenceUtil.getSharedPreferenceDefault(
            context,
            SharedPreferenceKeys.KEY_SERVER_DOMAIN,
            url
        )
    }

    /**
     * Looks up the worker for message; an unknown name yields false without sending anything.
     */
    fun requestSgw(
        message: String,
        iccid: String?,
        sgwMessage: String?,
        contentListListener: IContentListListener?,
        userData: HashMap<String, String>?,
        reqHandler: Handler?,
        activity: Activity?
    ): Boolean {
        // iccid is the request URL and sgwMessage its JSON body, posted through the named worker.
        currentMessage(message)

        return workerFor(message)?.request(iccid, sgwMessage, contentListListener, userData, reqHandler, activity) ?: false
    }

    /**
     * Downloads a shock image zip to a file named after the URL's last path segment. Returns false
     * if the download worker singleton is null, otherwise the worker's result.
     */
    fun requestShockImageZip(
        strUrl: String,
        shockImageZipListener: IShockImageZipListener?,
        userData: HashMap<String, String>?,
        strExtension: String
    ): Boolean {
        var isResult = false

        val separated = strUrl.split("/".toRegex()).toTypedArray()

        // Unlike ZIP_DIR_PATH, this adds a separator after DIR_ZIP before the file name.
        var filePath =
            context.filesDir.absolutePath + ShockImageZipDownloadWorker.DIR_ZIP + File.separator
        val zipFileName = separated[separated.size - 1]
        // Everything from the first dot on is dropped, so a multi-dot name keeps only its first
        // part and the original extension is replaced by strExtension.
        val zipName = if (zipFileName.contains(".")) {
            zipFileName.substring(0, zipFileName.indexOf("."))
        } else {
            zipFileName
        }
        filePath += zipName + strExtension

        DebugMsg.d("zip", "path: $filePath")

        val singleton = ShockImageZipDownloadWorker.singleton
        if (singleton != null) {
            isResult = singleton.request(strUrl, filePath, shockImageZipListener!!, userData)
        }

        return isResult
    }

    /**
     * Overload for calls that need an HTTP method and extra header properties; the same
     * name-to-worker lookup applies, with false for an unknown name.
     */
    fun requestSgw(
        message: String,
        url: String?,
        body: String?,
        method: String?,
        contentListListener: IContentListListener?,
        headerProperty: HashMap<String, String>?,
        reqHandler: Handler?
    ): Boolean {
        // The worker named by message sends the request and posts its answer on reqHandler.
        currentMessage(message)

        return workerFor(message)?.request(url, body, method, contentListListener, headerProperty, reqHandler) ?: false
    }

    /**
     * Unlike getDefaultServerUrl, the stored server-domain preference is not consulted here: only
     * the override or the dev or production constant.
     */
    val domainListUrl: String
        get() = serverUrlOverride()?.trimEnd('/') ?: if (isDevServer()) {
            DEV_DOMAIN_LIST_URL
        } else {
            DOMAIN_LIST_URL
        }
}
