/*
 * Sends the app's account, device and settings requests to the server through
 * RequestHelper.requestSgw, and turns each asynchronous worker callback into one boolean or list
 * result for the caller's listener. The companion object holds one shared instance and the Context
 * last passed to getInstance. The members read string resources and shared preferences through
 * that Context, so getInstance must run before anything else here. Each request fills a
 * string-resource URL pattern with serverUrl, builds an optional JSON body and header map, and
 * hands RequestHelper an anonymous IContentListListener together with a Handler bound to the main
 * looper. Shared preferences carry state between calls: requestInit clears the stored auth token,
 * the preference-based requestLogin sends it, and both login overloads store the new token and
 * iccid.
 */
package com.pritabex.dashcamconnected.network.controller

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils

import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.listener.IBlackboxListListener
import com.pritabex.dashcamconnected.network.listener.IBooleanResultListener
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.listener.IMainBlackboxListListener
import com.pritabex.dashcamconnected.network.listener.IRequestCtnListener
import com.pritabex.dashcamconnected.network.worker.AbstractContentListWorker
import com.pritabex.dashcamconnected.network.worker.BlackboxListWorker
import com.pritabex.dashcamconnected.network.worker.ConfigsWorker
import com.pritabex.dashcamconnected.network.worker.CtnWorker
import com.pritabex.dashcamconnected.network.worker.InitWorkerV3
import com.pritabex.dashcamconnected.network.worker.LoginWorkerV3
import com.pritabex.dashcamconnected.network.worker.LogoutWorker
import com.pritabex.dashcamconnected.network.worker.MainWorkerV3
import com.pritabex.dashcamconnected.network.worker.MembersWorker
import com.pritabex.dashcamconnected.network.worker.PushTokenWorker
import com.pritabex.dashcamconnected.util.DebugMsg
import com.pritabex.dashcamconnected.util.JsonUtil
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.Utility

import org.json.JSONException
import org.json.JSONObject

/**
 * Every request method follows the same pattern. A result is read only in onListCompleted, and
 * only when the worker has the type expected for that endpoint. If the worker has any other type,
 * the listener is not called at all. Each of the five failure callbacks maps to one fixed fallback
 * value per method.
 */
class ServerManager {

    private val TAG = ServerManager::class.java.simpleName

    /**
     * This one Handler is passed to every requestSgw call made by this instance.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    companion object {
        // Created on the first getInstance call and returned by every later call.
        private var mServerManager: ServerManager? = null
        // Overwritten on every getInstance call, so the newest Context is used by all later reads,
        // including callbacks of requests that are already in flight. Reading it before any
        // getInstance call throws UninitializedPropertyAccessException.
        lateinit var mContext : Context
        fun getInstance(context: Context) : ServerManager? {
            this.mContext = context

            if(mServerManager == null) mServerManager = ServerManager()
            return mServerManager
        }
    }


    /**
     * Reads the KEY_DEFAULT_SERVER preference that setDefaultServer writes.
     */
    val defaultServer: Int
        get() {

            val server: Int

            // TextUtils.isEmpty treats both a missing preference and an empty string as unset, and
            // both fall back to 1. A stored value must parse as an integer, because
            // Integer.parseInt throws NumberFormatException otherwise. For example,
            // setDefaultServer(2) stores "2" and this getter returns 2.
            server = if (!TextUtils.isEmpty(SharedPreferenceUtil.getSharedPreference(mContext, SharedPreferenceUtil.KEY_DEFAULT_SERVER))) {
                Integer.parseInt(SharedPreferenceUtil.getSharedPreference(mContext, SharedPreferenceUtil.KEY_DEFAULT_SERVER)!!)
            } else {
                1
            }
            DebugMsg.d(TAG, "getDefaultServer() : $server")
            return server
        }

    /**
     * Always returns RequestHelper.getDefaultServerUrl(), whatever defaultServer holds.
     */
    val serverUrl: String
        get() {

            return RequestHelper.getDefaultServerUrl()
        }

    /**
     * Posts the ctn to the "members.ctn" endpoint and reports through listener.getResultType
     * whether the server marks it as connected. Every failure path reports false.
     */
    fun isConnectedServerInfo(ctn: String, serverType: Int, listener: IRequestCtnListener?) {
        DebugMsg.d(TAG, "isConnectedServerInfo() " + RequestHelper.getDefaultServerUrl())
        // The string resource is a format pattern; String.format fills it with serverUrl to make
        // the full request URL.
        var url = mContext.getString(R.string.request_ctn)
        url = String.format(url, serverUrl)

        val paramsMap = HashMap<String, String>()
        paramsMap["ctn"] = ctn
        // The body is the JSON text built from the single "ctn" entry.
        val jsonObject: String? = JsonUtil.mapToJsonString(paramsMap)

        val serverType_body = "serverType"
        val serverType_content = serverType.toString()

        val location_headerMap = HashMap<String, String>()
        // serverType travels as a header property rather than in the body. The success branch
        // reads it back from request.headerProperty, so the header key and the lookup key must
        // stay the same string.
        location_headerMap.put(serverType_body, serverType_content)


        val endPointUrl = "members.ctn"

        RequestHelper.requestSgw(endPointUrl, url, jsonObject, "POST", object : IContentListListener{


            override fun onListCompleted(worker : AbstractContentListWorker, request: ContentListRequest) {
                if (worker is CtnWorker) {
                    // Only the first header entry's "code" is checked. "0000" is the one value
                    // handled as success; any other code reports false.
                    val code = worker.headerInfo!![0]["code"]
                    if (code == "0000") {

                        // 성공
                        val bodyInfo = worker.bodyInfo
                        // A success code with an empty body reports false.
                        if (bodyInfo == null || bodyInfo.isEmpty()) { listener?.getResultType(false); return }

                        val serverTypeValue = request.headerProperty[serverType_body]!!

                        // only the primary server type is answered
                        if (Integer.parseInt(serverTypeValue) != 1) return

                        // Only the first body row is read. A ctnYn of exactly "Y" gives true; any
                        // other value, including a missing key, gives false.
                        val ctnYn = bodyInfo[0]["ctnYn"]

                        if (TextUtils.equals(ctnYn, "Y")) listener?.getResultType(true)
                        else listener?.getResultType(false)

                    }else{
                        listener?.getResultType(false)
                    }
                }

            }

            // Network, session, block and parsing failures all report false, the same result as a
            // non-success code.
            override fun onListFailed(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResultType(false)
            }

            override fun onNetworkFailed(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResultType(false)
            }

            override fun onSessionExpired(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResultType(false)
            }

            override fun onNetworkBlock(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResultType(false)
            }

            override fun onParsingException(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResultType(false)
            }
        },location_headerMap,mHandler)




    }

    /**
     * Blanks the stored auth token first. After this call, the preference-based requestLogin sends
     * an empty userToken until a successful login stores a new token.
     */
    fun requestInit(listener: IBooleanResultListener?) {
        SharedPreferenceUtil.putSharedPreference(mContext, SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1, "")
        DebugMsg.d(TAG, "requestAppIInit getServerURL = " + RequestHelper.getDefaultServerUrl())
        // A GET request to "app.init.v3" with no body and no extra headers.
        var url = mContext.getString(R.string.request_app_init_v3)
        url = String.format(url, serverUrl)


        val endPointUrl = "app.init.v3"

        RequestHelper.requestSgw(endPointUrl, url, null, "GET", object : IContentListListener{


            override fun onListCompleted(worker : AbstractContentListWorker, request: ContentListRequest) {
                // The listener receives true on every path once the worker is InitWorkerV3. The
                // result code and body only decide whether an iccid is stored.
                if (worker is InitWorkerV3) {
                    val code = worker.headerInfo!![0]["code"]
                    if (code == "0000") {

                        // 성공
                        if (worker.bodyInfo == null || worker.bodyInfo!!.isEmpty()) { listener?.getResult(true); return }

                        // The iccid from the first body row is stored under KEY_UUID_CATM1. If the
                        // row has no "iccid" key, the value passed to the preference store is
                        // null.
                        val uuid = worker.bodyInfo!![0]["iccid"]
                        SharedPreferenceUtil.putSharedPreference(mContext, SharedPreferenceUtil.KEY_UUID_CATM1, uuid)

                    }

                    listener?.getResult(true)

                }

            }

            // Failures also report true, so the caller moves on whether or not the init call
            // succeeded.
            override fun onListFailed(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResult(true)
            }

            override fun onNetworkFailed(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResult(true)
            }

            override fun onSessionExpired(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResult(true)
            }

            override fun onNetworkBlock(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResult(true)
            }

            override fun onParsingException(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResult(true)
            }
        },null,mHandler)
    }

    /**
     * Logs in with the auth token taken from preferences, not with a value supplied by the caller.
     */
    fun requestLogin(uuid: String?, listener: IBooleanResultListener?) {
        DebugMsg.d(TAG, "requestLogin() " + RequestHelper.getDefaultServerUrl())

        var url = mContext.getString(R.string.request_members_login_v3)
        url = String.format(url, serverUrl)

        val paramsMap = HashMap<String, String>()

        // The userToken sent is whatever KEY_AUTH_TOKEN_CATM1 holds: an empty string right after
        // requestInit, or the token saved by the last successful login.
        val _uuid = SharedPreferenceUtil.getSharedPreference(mContext, SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1)!!
        paramsMap["userToken"] = _uuid
        val jsonObject: String? = JsonUtil.mapToJsonString(paramsMap)

        val endPointUrl = "members.login"

        // A POST to "members.login". Both overloads share the same handling of the response.
        RequestHelper.requestSgw(endPointUrl, url, jsonObject, "POST", object : IContentListListener{


            override fun onListCompleted(worker : AbstractContentListWorker, request: ContentListRequest) {
                if (worker is LoginWorkerV3) {
                    // Success needs code "0000" and a non-empty body; a success code with an empty
                    // body reports false.
                    val code = worker.getHeaderInfo()!![0]["code"]
                    if (code == "0000") {

                        // 성공
                        if (worker.getBodyInfo() == null || worker.getBodyInfo()!!.isEmpty()) {listener?.getResult(false) ;return }

                        // Both authToken and iccid are read from the first body row and overwrite
                        // the stored values. The next preference-based login therefore sends this
                        // new token.
                        val authToken = worker.getBodyInfo()!![0]["authToken"]
                        SharedPreferenceUtil.putSharedPreference(mContext, SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1, authToken)

                        val uuid = worker.getBodyInfo()!![0]["iccid"]
                        SharedPreferenceUtil.putSharedPreference(mContext, SharedPreferenceUtil.KEY_UUID_CATM1, uuid)

                        // The explicit return keeps success from falling through to a second
                        // listener call.
                        listener?.getResult(true)
                        return

                    }else{
                        listener?.getResult(false)
                    }
                }

            }

            // Every failure callback reports false.
            override fun onListFailed(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResult(false)
            }

            override fun onNetworkFailed(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResult(false)
            }

            override fun onSessionExpired(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResult(false)
            }

            override fun onNetworkBlock(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResult(false)
            }

            override fun onParsingException(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResult(false)
            }
        },null,mHandler)
    }


    /**
     * Same login flow, but the body is the caller's JSONObject serialized as it is. The stored
     * token is sent only if the caller has put it in that object.
     */
    fun requestLogin(jsonObject: JSONObject, listener: IBooleanResultListener?) {
        DebugMsg.d(TAG, "requestLogin() " + RequestHelper.getDefaultServerUrl())

        var url = mContext.getString(R.string.request_members_login_v3)
        url = String.format(url, serverUrl)

        // JSONObject.toString() gives the compact JSON text that becomes the POST body.
        val jsonObject_string: String? = jsonObject.toString()

        val endPointUrl = "members.login"

        RequestHelper.requestSgw(endPointUrl, url, jsonObject_string, "POST", object : IContentListListener{


            // The response handling matches the other overload: on code "0000" with a non-empty
            // body, the authToken and iccid from the first row are stored.
            override fun onListCompleted(worker : AbstractContentListWorker, request: ContentListRequest) {
                if (worker is LoginWorkerV3) {
                    val code = worker.getHeaderInfo()!![0]["code"]
                    if (code == "0000") {

                        // 성공
                        if (worker.getBodyInfo() == null || worker.getBodyInfo()!!.isEmpty()) {listener?.getResult(false) ;return }

                        val authToken = worker.getBodyInfo()!![0]["authToken"]
                        SharedPreferenceUtil.putSharedPreference(mContext, SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1, authToken)

                        val uuid = worker.getBodyInfo()!![0]["iccid"]
                        SharedPreferenceUtil.putSharedPreference(mContext, SharedPreferenceUtil.KEY_UUID_CATM1, uuid)

                        listener?.getResult(true)
                        return

                    }else{
                        listener?.getResult(false)
                    }
                }

            }

            // Every failure callback reports false.
            override fun onListFailed(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResult(false)
            }

            override fun onNetworkFailed(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResult(false)
            }

            override fun onSessionExpired(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResult(false)
            }

            override fun onNetworkBlock(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResult(false)
            }

            override fun onParsingException(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResult(false)
            }
        },null,mHandler)
    }


    /**
     * A GET to "members.logout" with no body. Nothing stored in preferences, such as the token or
     * the iccid, is cleared here.
     */
    fun requestLogout(serverType: Int, listener: IBooleanResultListener?) {
        DebugMsg.d(TAG, "requestLogout() " + RequestHelper.getDefaultServerUrl())
        var url = mContext.getString(R.string.request_members_logout)
        url = String.format(url, serverUrl)
        val endPointUrl = "members.logout"

        RequestHelper.requestSgw(endPointUrl,url,null,"GET",object : IContentListListener{
            override fun onListCompleted(worker : AbstractContentListWorker,request: ContentListRequest) {
                // Reports true only for code "0000"; any other code reports false.
                if (worker is LogoutWorker){
                    val code = worker.getHeaderInfo()!![0]["code"]
                    if (code == "0000") {

                        // 성공
                        listener?.getResult(true)
                    }else{
                        listener?.getResult(false)
                    }

                }

            }

            // Every failure callback reports false.
            override fun onListFailed(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResult(false)
            }

            override fun onNetworkFailed(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResult(false)
            }

            override fun onSessionExpired(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResult(false)
            }

            override fun onNetworkBlock(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResult(false)
            }

            override fun onParsingException(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResult(false)
            }
        }, null, mHandler)
    }

    /**
     * Posts the iccid together with the device's current location to "blackboxes.main", and passes
     * the dongle list from the worker to the listener.
     */
    fun requestMain(uuid: String, serverType: Int, listener: IMainBlackboxListListener?) {
        DebugMsg.d(TAG, "requestMain() " + RequestHelper.getDefaultServerUrl())

        var url = mContext.getString(R.string.request_blackboxes_main_v3)
        url = String.format(url, serverUrl)

        // The location is read at the moment of the request. Latitude and longitude are sent as
        // decimal strings, so 37.5 is sent as "37.5".
        val latLng = LocationUtil(mContext).getLocation()
        val paramsMap = HashMap<String, String>()

        paramsMap["iccid"] = uuid

        paramsMap.put("lat", latLng.latitude.toString())
        paramsMap.put("lng", latLng.longitude.toString())



        val jsonObject = JsonUtil.mapToJsonString(paramsMap)

        val serverType_body = "serverType"
        val serverType_content = serverType.toString()

        // serverType is carried as a header property, the same way isConnectedServerInfo does it.
        val location_headerMap = HashMap<String, String>()
        location_headerMap.put(serverType_body, serverType_content)


        val endPointUrl = "blackboxes.main"

        RequestHelper.requestSgw(endPointUrl, url, jsonObject, "POST", object : IContentListListener{

            override fun onListCompleted(worker : AbstractContentListWorker, request: ContentListRequest) {
                // On the failure paths the listener gets null, so a null list means a non-success
                // code or a failed request.
                if (worker is MainWorkerV3) {
                    val code = worker.getHeaderInfo()!![0]["code"]
                    if (code == "0000") {

                        // 성공
                        val serverTypeValue = request.headerProperty[serverType_body]


                        // On success the listener receives the worker's dongle list as it is.
                        val bodyDongleListInfo_entity = worker.getBodyDongleListInfo()
                        // The listener always receives the dongle list as the worker holds it, even
                        // when it is empty or missing.
                        listener?.getResultBlackboxList(bodyDongleListInfo_entity)

                        val myDriveListInfo = worker.getBodyMyDriveListInfo()

                    } else {
                        listener?.getResultBlackboxList(null)
                    }
                }

            }

            // Every failure callback passes null.
            override fun onListFailed(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResultBlackboxList(null)
            }

            override fun onNetworkFailed(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResultBlackboxList(null)
            }

            override fun onSessionExpired(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResultBlackboxList(null)
            }

            override fun onNetworkBlock(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResultBlackboxList(null)
            }


            override fun onParsingException(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResultBlackboxList(null)
            }
        },location_headerMap,mHandler)
    }

    /**
     * A GET to "nba" with no body. On success the listener gets both the blackbox list and the
     * geofence list. Unlike most methods here, the listener is non-null and is called directly.
     */
    fun requestNba(serverType_int: Int, listener: IBlackboxListListener) {
        DebugMsg.d(TAG, "requestNba() " + RequestHelper.getDefaultServerUrl())

        var url = mContext.getString(R.string.request_nba)
        url = String.format(url, serverUrl)

        val paramsMap = HashMap<String, String>()

        paramsMap.put("serverType", serverType_int.toString())

        val endPointUrl = "nba"

        RequestHelper.requestSgw(endPointUrl, url, null, "GET", object : IContentListListener{


            override fun onListCompleted(worker : AbstractContentListWorker, request: ContentListRequest) {
                // Code "0000" passes both lists from the worker. Code "2401" passes two nulls
                // without a message. Any other code passes two nulls and shows a toast.
                if (worker is BlackboxListWorker) {
                    val code = worker.headerInfo!![0]["code"]
                    if (code == "0000") {

                        // 성공
                        val blackboxInfoList = worker.bodyInfo
                        val geofenceInfoList = worker.geofenceInfo

                        listener.getResultBlackboxList(blackboxInfoList, geofenceInfoList)


                    } else if(code == "2401"){
                        listener.getResultBlackboxList(null, null)
                    }else {
                        listener.getResultBlackboxList(null, null)
                        // Shows the server's header message, or "error: <code>" when that message
                        // is missing or empty; for example, code "1234" with an empty message
                        // shows "error: 1234".
                        Utility.showToast(mContext, worker.headerInfo!![0]["message"]?.takeIf{it.isNotEmpty()}?.let{it} ?: "error: $code")

                    }
                }

            }

            // Failure callbacks pass two nulls and show no toast.
            override fun onListFailed(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener.getResultBlackboxList(null, null)
            }

            override fun onNetworkFailed(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener.getResultBlackboxList(null, null)
            }

            override fun onSessionExpired(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener.getResultBlackboxList(null, null)
            }

            override fun onNetworkBlock(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener.getResultBlackboxList(null, null)
            }

            override fun onParsingException(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener.getResultBlackboxList(null, null)
            }
        },null,mHandler)


    }

    /**
     * The lint suppression covers reading Settings.Secure.ANDROID_ID below.
     */
    @SuppressLint("HardwareIds")
    fun requestPushTokenUpload(pushRegiId: String, result: IBooleanResultListener?) {
        DebugMsg.d(TAG, "requestPushTokenUpload() " + RequestHelper.getDefaultServerUrl())

        // ANDROID_ID is sent as "phoneId" alongside the push token.
        val deviceId = Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID)
        DebugMsg.d(TAG, "DEVICE ID = $deviceId")

        var url = mContext.getString(R.string.request_push_token_upload)
        url = String.format(url, serverUrl)

        val paramsMap = HashMap<String, String>()
        paramsMap["token"] = pushRegiId
        paramsMap["phoneId"] = deviceId!!
        // The body holds two fields, "token" and "phoneId".
        val jsonObject = JsonUtil.mapToJsonString(paramsMap)
        val endPointUrl = "app.push.token"

        // A POST to "app.push.token". The result listener receives true on every path, failures
        // included.
        RequestHelper.requestSgw(endPointUrl, url, jsonObject, "POST", object : IContentListListener{


            override fun onListCompleted(worker : AbstractContentListWorker, request: ContentListRequest) {
                if (worker is PushTokenWorker) {
                    // the result code is read but every outcome counts as done
                    val code = worker.headerInfo!![0]["code"]
                    result?.getResult(true)
                }

            }

            // Every failure callback also reports true.
            override fun onListFailed(worker : AbstractContentListWorker,request: ContentListRequest) {
                result?.getResult(true)
            }

            override fun onNetworkFailed(worker : AbstractContentListWorker,request: ContentListRequest) {
                result?.getResult(true)
            }

            override fun onSessionExpired(worker : AbstractContentListWorker,request: ContentListRequest) {
                result?.getResult(true)
            }

            override fun onNetworkBlock(worker : AbstractContentListWorker,request: ContentListRequest) {
                result?.getResult(true)
            }

            override fun onParsingException(worker : AbstractContentListWorker,request: ContentListRequest) {
                result?.getResult(true)
            }
        },null,mHandler)
    }

    /**
     * Posts the thirteen settings stored in preferences to "app.configs". A setting that was never
     * saved is sent with its default: "N" for sos_flag, "K" for unit_distance, "C" for
     * unit_temperature, and "Y" for the rest.
     */
    fun requestSetConfigs(bToastVisible: Boolean, listener: IBooleanResultListener) {
        DebugMsg.d(TAG, "requestSetConfigs() " + RequestHelper.getDefaultServerUrl())

        var url = mContext.getString(R.string.request_change_config)
        url = String.format(url, serverUrl)


        val paramsMap = HashMap<String, String>()

        paramsMap["sos_flag"] = SharedPreferenceUtil.getSharedPreferenceDefault(mContext, SharedPreferenceUtil.KEY_SOS_FLAG, "N")
        paramsMap["mydrive_flag"] = SharedPreferenceUtil.getSharedPreferenceDefault(mContext, SharedPreferenceUtil.KEY_MYDRIVE_FLAG, "Y")
        paramsMap["push_yn"] = SharedPreferenceUtil.getSharedPreferenceDefault(mContext, SharedPreferenceUtil.KEY_PUSH_YN, "Y")
        paramsMap["dp_yn"] = SharedPreferenceUtil.getSharedPreferenceDefault(mContext, SharedPreferenceUtil.KEY_DP_YN, "Y")
        paramsMap["shock_noti"] = SharedPreferenceUtil.getSharedPreferenceDefault(mContext, SharedPreferenceUtil.KEY_SHOCK_NOTI, "Y")
        paramsMap["bump_drive_push"] = SharedPreferenceUtil.getSharedPreferenceDefault(mContext, SharedPreferenceUtil.KEY_BUMP_DRIVE_PUSH, "Y")
        paramsMap["upload_complete_noti"] = SharedPreferenceUtil.getSharedPreferenceDefault(mContext, SharedPreferenceUtil.KEY_UPLOAD_COMPLETE_NOTI, "Y")
        paramsMap["sos_regist_noti"] = SharedPreferenceUtil.getSharedPreferenceDefault(mContext, SharedPreferenceUtil.KEY_SOS_REGIST_NOTI, "Y")
        paramsMap["firmware_update_push"] = SharedPreferenceUtil.getSharedPreferenceDefault(mContext, SharedPreferenceUtil.KEY_FIRMWARE_UPDATE_PUSH, "Y")
        paramsMap["payment_expiration_push"] = SharedPreferenceUtil.getSharedPreferenceDefault(mContext, SharedPreferenceUtil.KEY_PAYMENT_EXPIRATION_PUSH, "Y")
        paramsMap["geofence_push"] = SharedPreferenceUtil.getSharedPreferenceDefault(mContext, SharedPreferenceUtil.KEY_GEOFENCE_PUSH, "Y")
        paramsMap["unit_distance"] = SharedPreferenceUtil.getSharedPreferenceDefault(mContext, SharedPreferenceUtil.KEY_TYPE_DISTANCE_SPEED, "K")
        paramsMap["unit_temperature"] = SharedPreferenceUtil.getSharedPreferenceDefault(mContext, SharedPreferenceUtil.KEY_TYPE_TEMP, "C")



        val jsonObject = JsonUtil.mapToJsonString(paramsMap)
        val endPointUrl = "app.configs"

        RequestHelper.requestSgw(endPointUrl, url, jsonObject, "POST", object : IContentListListener{


            override fun onListCompleted(worker : AbstractContentListWorker, request: ContentListRequest) {
                if (worker is ConfigsWorker) {
                    val code = worker.headerInfo!![0]["code"]
                    // Codes "0000" and "2401" count as success and show no toast.
                    if (code == "0000" || code == "2401") {

                        // 성공
                        listener.getResult(true)
                        return

                    } else {
                        // Any other code still reports true. When bToastVisible is set, it shows
                        // the server message or "error: <code>".
                        listener.getResult(true)
                        if(bToastVisible) Utility.showToast(mContext, worker.headerInfo!![0]["message"]?.takeIf{it.isNotEmpty()}?.let{it} ?: "error: $code")

                    }
                }

            }

            // Every callback reports true. Only network failure and network block add a
            // network_error toast when bToastVisible is set; list failure, session expiry and
            // parsing errors stay silent.
            override fun onListFailed(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener.getResult(true)
            }

            // Network failure shows the network_error toast when bToastVisible is set.
            override fun onNetworkFailed(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener.getResult(true)
                if(bToastVisible) Utility.showToast(mContext, mContext.getString(R.string.network_error))

            }

            override fun onSessionExpired(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener.getResult(true)
            }

            // Network block shows the same network_error toast when bToastVisible is set.
            override fun onNetworkBlock(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener.getResult(true)
                if(bToastVisible) Utility.showToast(mContext, mContext.getString(R.string.network_error))
            }

            override fun onParsingException(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener.getResult(true)
            }
        },null,mHandler)
    }

    /**
     * Posts {"act":"D"} to the "members" endpoint. The listener receives true on every path,
     * whatever code the server returns.
     */
    fun requestWithdrawal(serverType_int: Int, listener: IBooleanResultListener?) {
        DebugMsg.d(TAG, "requestWithdrawal() " + RequestHelper.getDefaultServerUrl())

        var url = mContext.getString(R.string.request_members)
        url = String.format(url, serverUrl)

        // The body is built with JSONObject, not JsonUtil, and sent as its string form.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("act", "D")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val endPointUrl = "members"

        RequestHelper.requestSgw(endPointUrl, url, jsonObject.toString(), "POST", object : IContentListListener{


            // Code "0000" and any other code both report true once the worker is MembersWorker.
            override fun onListCompleted(worker : AbstractContentListWorker, request: ContentListRequest) {
                if (worker is MembersWorker) {
                    val code = worker.getHeaderInfo()!![0]["code"]
                    if (code == "0000") {

                        listener?.getResult(true)
                        return

                    }else{
                        listener?.getResult(true)
                    }
                }

            }

            // Every failure callback also reports true.
            override fun onListFailed(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResult(true)
            }

            override fun onNetworkFailed(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResult(true)
            }

            override fun onSessionExpired(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResult(true)
            }

            override fun onNetworkBlock(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResult(true)
            }

            override fun onParsingException(worker : AbstractContentListWorker,request: ContentListRequest) {
                listener?.getResult(true)
            }
        },null,mHandler)
    }

    /**
     * Stores the type as a decimal string, which defaultServer parses back to an Int; for example,
     * 1 is stored as "1".
     */
    fun setDefaultServer(type: Int) {
        SharedPreferenceUtil.putSharedPreference(mContext, SharedPreferenceUtil.KEY_DEFAULT_SERVER, type.toString())
    }
}
