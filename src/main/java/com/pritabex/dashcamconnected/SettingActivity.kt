/*
 * Shows the settings screen as a list of rows built from shared preferences, then refreshes those
 * rows from two server requests and sends taps to the matching sub-screens. onStart rebuilds the
 * adapter through initList, which also sends the configs request; when a stored auth token exists
 * it also sends the member-info request. Both replies arrive in onListCompleted, which copies
 * config values into shared preferences, recomputes subtitles and badges, and redraws the list.
 * Toggle changes, the back button, onPause and the push-consent dialog send the stored settings
 * back through syncConfigs. An in-app logout broadcast, which this screen itself sends when a
 * reply carries code 2401, finishes the activity.
 */
package com.pritabex.dashcamconnected

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.ViewTreeObserver
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pritabex.dashcamconnected.databinding.ActivitySettingBinding
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.dialog.ICustomDialogBtnListener
import com.pritabex.dashcamconnected.network.controller.RequestHelper
import com.pritabex.dashcamconnected.network.controller.ServerManager
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.ConfigsEntry
import com.pritabex.dashcamconnected.network.entry.MemberInfoEntry
import com.pritabex.dashcamconnected.network.listener.IBooleanResultListener
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.listener.IRightBtnClickListener
import com.pritabex.dashcamconnected.network.worker.AbstractContentListWorker
import com.pritabex.dashcamconnected.network.worker.ConfigsWorker
import com.pritabex.dashcamconnected.network.worker.MemberInfoWorker
import com.pritabex.dashcamconnected.presentation.geofence.GeofenceActivity
import com.pritabex.dashcamconnected.ui.adapter.SettingListAdapter
import com.pritabex.dashcamconnected.ui.data.SettingListObj
import com.pritabex.dashcamconnected.util.ProgressDialogUtility
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.Utility
import com.pritabex.dashcamconnected.util.goAppSetting

/**
 * Serves as its own listener for list taps, row toggle clicks, network results, custom dialog
 * buttons and progress dialog cancel. Every callback below therefore works on the same adapter and
 * the same cached reply lists.
 */
class SettingActivity : BaseActivity(), AdapterView.OnItemClickListener, IContentListListener,
    IRightBtnClickListener, ICustomDialogBtnListener, DialogInterface.OnCancelListener {

    companion object {
        /**
         * Row type codes stored in SettingListObj.type. initList picks one per row; the blackbox
         * row switches between DEFAULT and SUBTITLE depending on the stored registered count.
         */
        const val ITEM_TYPE_ACCOUNT_INFO = 20
        const val ITEM_TYPE_DEFAULT = 21
        const val ITEM_TYPE_SUBTITLE = 22
        const val ITEM_TYPE_SUBTITLE_TOGGLE = 23

        /**
         * Row ids. onItemClick, onRightBtnClick and onListCompleted find rows by these ids through
         * getItemById, never by position. A row added under a new id needs its own branch in
         * onItemClick before a tap on it does anything.
         */
        const val ITEM_ID_ACCOUNT_INFO = 1
        const val ITEM_ID_NOTICE_AND_EVENT = 2
        const val ITEM_ID_BLACKBOX_MANAGE = 3
        const val ITEM_ID_SOS = 4
        const val ITEM_ID_MY_DRIVE = 5
        const val ITEM_ID_SHOCK_ALRAM = 6
        const val ITEM_ID_UNIT = 7
        const val ITEM_ID_APP_VERSION = 8
        const val ITEM_ID_WEATHER_INFO = 9
        const val ITEM_ID_OPEN_SOURCE_LICENSE = 10
        const val ITEM_ID_LOCALE = 11
        const val ITEM_ID_PRIVACY_TERMS = 12
        const val ITEM_ID_GEOFENCE = 13
    }

    private lateinit var binding: ActivitySettingBinding

    /**
     * Read from shared preferences by initList on every onStart. An empty value skips the
     * member-info request on start and the config sync on pause.
     */
    private var authToken = ""
    /**
     * Body of the last successful configs "list" reply, or null until one arrives. Until then taps
     * on the account and notice rows do nothing. Only element 0 is ever read.
     */
    private var configsList: ArrayList<ConfigsEntry>? = null
    /**
     * Body of the last successful member-info reply. The account row also needs this to be
     * non-empty before it opens anything.
     */
    private var memberInfoList: ArrayList<MemberInfoEntry>? = null
    /**
     * Replaced by a new adapter in initList on every onStart, so row fields written by server
     * replies last only until the next start and its fresh replies.
     */
    private var listAdapter: SettingListAdapter? = null

    /**
     * Set in onCreate; syncConfigs depends on it, so it must be assigned before any toggle, pause
     * or back press can call that method.
     */
    private lateinit var serverManager: ServerManager

    /**
     * Registered in onCreate and unregistered in onDestroy, so a logout broadcast finishes this
     * activity at any point in its life, even while it is stopped behind another screen.
     */
    private var logoutReceiver: LogoutReceiver? = null

    /**
     * Main-looper handler passed with each request to RequestHelper.requestSgw.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Builds the view, the logout receiver and the title bar. The list itself is not built here
     * but in onStart, so it is rebuilt every time the screen comes back into view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The non-null assertion makes a missing ServerManager fail at once here rather than later
        // inside syncConfigs.
        serverManager = ServerManager.getInstance(this)!!

        val intentFilter = IntentFilter()
        logoutReceiver = LogoutReceiver()
        intentFilter.addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT")
        // RECEIVER_NOT_EXPORTED lets only broadcasts from this app reach the receiver, such as the
        // one onListCompleted sends with setPackage set to this package.
        ContextCompat.registerReceiver(this, logoutReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)

        setupTitleBar()
        initEmptyHook()
        if (!Utility.isFCA()) {
            // FCA 확장 버전에서는 대시캠 관련 동작을 하지 않음
            binding.layoutDashcam.root.visibility = View.VISIBLE
            binding.layoutDashcam.root.setOnClickListener {
                onDashcamLayoutClick(it)
            }

            // ListView에 1d 회색 Divider를 주어 touchable height를 가지게 강제를 하고 Divider를 비표시 후
            // 빈 TextView height에 DashCamLayout의 height만큼 height를 주어 Margin을 준 것과 같은 효과를 발현함
            val vFooter = View(this)
            // One-dp footer row in light gray, sized for a list row through
            // AbsListView.LayoutParams.
            val flFooter = AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, Utility.dp2px(1))
            vFooter.layoutParams = flFooter
            vFooter.setBackgroundColor(Color.parseColor("#eaeaea"))
            binding.lvSettingList.addFooterView(vFooter)

            // The dashcam layout has no measured height until layout has run, so the spacer footer
            // is added from the first global layout pass instead of straight away.
            binding.layoutDashcam.root.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing the listener first means the spacer is added once; without it every
                    // later layout pass would append another footer and the list would keep
                    // growing at the bottom.
                    binding.layoutDashcam.root.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    val marginFooter = TextView(this@SettingActivity)
                    // A spacer as tall as the dashcam layout lets the last rows scroll clear of
                    // it. For example, a dashcam layout measured at 180 px gives an empty 180 px
                    // footer under the last row.
                    marginFooter.height = binding.layoutDashcam.root.height
                    marginFooter.isEnabled = false
                    binding.lvSettingList.addFooterView(marginFooter)
                    // Hides the dividers under footers, so the gray one-dp footer is the only
                    // visible line before the spacer.
                    binding.lvSettingList.setFooterDividersEnabled(false)
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the registration in onCreate, the only place the receiver is created.
        if (logoutReceiver != null) {
            unregisterReceiver(logoutReceiver)
        }
    }

    /**
     * Runs on every return to this screen: rebuilds every row from shared preferences, which also
     * sends a fresh configs request, and with a stored token asks for member info behind a
     * progress dialog.
     */
    override fun onStart() {
        super.onStart()

        initList()
        // authToken was just refreshed by initList, so this check uses the token stored right now,
        // not one from an earlier start.
        if (authToken.isNotEmpty()) requestMemberInfo()
    }

    override fun onPause() {
        super.onPause()

        // onPause also runs when a sub-screen opens on top, so settings are sent to the server
        // each time the user leaves this screen for any reason.
        if (authToken.isNotEmpty()) syncConfigs()
    }

    /**
     * Opens the screen for the tapped row, chosen by row id. Some rows first check cached server
     * data or stored preferences and silently return when the check fails; the notification row
     * shows a dialog instead.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        var clz: Class<*>? = null
        val nCount = listAdapter?.count ?: 0
        // Footer positions sit at or past the adapter count, so this bounds check makes taps on
        // the gray line and the spacer do nothing.
        if (nCount > position && nCount > 0) {
            val itemObj = listAdapter?.getItem(position) as SettingListObj
            // A row whose view is disabled ignores taps whatever its id.
            if (!view!!.isEnabled) return
            when (itemObj.id) {
                ITEM_ID_ACCOUNT_INFO -> {
                    // Both server replies must have arrived and be non-empty; a tap before that
                    // does nothing and gives no feedback.
                    if (memberInfoList == null || memberInfoList!!.isEmpty()) return
                    if (configsList == null || configsList!!.isEmpty()) return
                    clz = MemberInfoActivity::class.java
                    val intent = Intent(this, clz)
                    // Every extra is copied from element 0 of the member-info or configs reply,
                    // with the account screen receiving them under its own key names.
                    intent.putExtra("email", memberInfoList!![0]["email"])
                    intent.putExtra("memberType", memberInfoList!![0]["memberType"])
                    intent.putExtra("startDate", configsList!![0]["svcStartDt"])
                    intent.putExtra("endDate", configsList!![0]["svcEndDt"])
                    intent.putExtra("planType", configsList!![0]["chargeCode"])
                    intent.putExtra("freeUse", configsList!![0]["freeStatus"])
                    intent.putExtra("leftSvcDays", configsList!![0]["leftSvcDays"])
                    startActivity(intent)
                }

                ITEM_ID_NOTICE_AND_EVENT -> {
                    if (configsList == null || configsList!!.isEmpty()) return
                    // Storing the server's current noticeLastIdx marks notices as seen, so the
                    // next configs reply hides the new badge until the server index changes again.
                    SharedPreferenceUtil.putSharedPreference(
                        this, SharedPreferenceUtil.KEY_NOTICE_LAST_IDX, configsList!![0]["noticeLastIdx"]
                    )
                    val intent = Intent(this, NoticeWebViewActivity::class.java)
                    intent.putExtra("url", configsList!![0]["noticeUrl"])
                    startActivity(intent)
                }

                ITEM_ID_BLACKBOX_MANAGE -> {
                    clz = BlackboxManageActivity::class.java
                    val intent = Intent(this, clz)
                    startActivity(intent)
                }

                ITEM_ID_SOS -> {
                    // The SOS screen opens only when the stored flag is "Y"; a flag that was never
                    // stored counts as "Y". Turning the row's toggle off writes "N" and blocks the
                    // screen.
                    val bSos = SharedPreferenceUtil.getSharedPreferenceDefault(
                        this, SharedPreferenceUtil.KEY_SOS_FLAG, "Y"
                    )
                    if (bSos != "Y") return
                    clz = SOSActivity::class.java
                    val intent = Intent(this, clz)
                    startActivity(intent)
                }

                ITEM_ID_GEOFENCE -> {
                    clz = GeofenceActivity::class.java
                    // The default geofence coordinates come from this activity's own launch intent
                    // and are passed on unchanged. API 33 and later use the typed
                    // getSerializableExtra; older releases cast the untyped result. Either way a
                    // missing or non-Double extra becomes null.
                    val lat =
                        if (Build.VERSION.SDK_INT >= 33) this@SettingActivity.intent?.getSerializableExtra("defaultGeofenceLat", Double::class.javaObjectType)
                        else this@SettingActivity.intent?.getSerializableExtra("defaultGeofenceLat") as? Double
                    val lng =
                        if (Build.VERSION.SDK_INT >= 33) this@SettingActivity.intent?.getSerializableExtra("defaultGeofenceLon", Double::class.javaObjectType)
                        else this@SettingActivity.intent?.getSerializableExtra("defaultGeofenceLon") as? Double
                    val intent = Intent(this, clz)
                    intent.putExtra("defaultGeofenceLat", lat)
                    intent.putExtra("defaultGeofenceLon", lng)
                    startActivity(intent)
                }

                ITEM_ID_MY_DRIVE -> {}
                ITEM_ID_SHOCK_ALRAM -> {
                    val strDeviceID =
                        SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_UUID_CATM1)
                    // With no stored device id the push settings screen is not opened; a
                    // one-button notice dialog tagged "app_regist_device" is shown instead.
                    if (TextUtils.isEmpty(strDeviceID)) {
                        showConfirmDialog("app_regist_device")
                        return
                    }

                    clz = SettingPushActivity::class.java
                    val intent = Intent(this, clz)
                    startActivity(intent)
                }

                ITEM_ID_UNIT -> {
                    clz = UnitActivity::class.java
                    val intent = Intent(this, clz)
                    startActivity(intent)
                }

                ITEM_ID_APP_VERSION -> {
                    clz = AppVersionActivity::class.java
                    val intent = Intent(this, clz)
                    startActivity(intent)
                }

                ITEM_ID_WEATHER_INFO -> {
                    clz = InfoProviderActivity::class.java
                    val intent = Intent(this, clz)
                    startActivity(intent)
                }

                ITEM_ID_OPEN_SOURCE_LICENSE -> {
                    clz = OpenSourceLicenseActivity::class.java
                    val intent = Intent(this, clz)
                    startActivity(intent)
                }

                ITEM_ID_LOCALE -> {
                    clz = SettingLocaleActivity::class.java
                    val intent = Intent(this, clz)
                    startActivity(intent)
                }

                ITEM_ID_PRIVACY_TERMS -> {
                    clz = TermsActivity::class.java
                    val intent = Intent(this, clz)
                    startActivity(intent)
                }

                else -> {}
            }
        }
    }

    /**
     * Called when a row's toggle changes: stores "Y" or "N" under that row's preference key, then
     * sends all settings to the server. For example, switching the SOS toggle off writes "N" under
     * KEY_SOS_FLAG.
     */
    override fun onRightBtnClick(id: Int, check: Boolean) {
        val settingObj = listAdapter?.getItemById(id)
        // An id with no matching row, or a row without a key, leaves the key as an empty string.
        var prefKey = settingObj?.strPrefKey ?: ""
        SharedPreferenceUtil.putSharedPreference(this, prefKey, if (check) "Y" else "N")

        syncConfigs()
    }

    /**
     * Handles replies from both requests, told apart by worker class. Each reads the code of the
     * first header entry: "0000" applies the body, "2401" clears stored data and logs out, any
     * other code shows the server message.
     */
    override fun onListCompleted(worker: AbstractContentListWorker, request: ContentListRequest) {
        if (worker is ConfigsWorker) {
            val headerInfo = worker.headerInfo
            val code = headerInfo?.get(0)?.get("code")
            if (code == "0000") { // 정상일 경우
                // Only replies carrying the "list" type header that requestConfigs sets are
                // applied to the screen.
                val cmd = request.headerProperty["type"]
                if (TextUtils.equals(cmd, "list")) {
                    configsList = worker.bodyInfo!!
                    // An empty body still replaces configsList, so the account and notice rows
                    // keep ignoring taps, but stored settings and row labels stay as they were.
                    if (configsList!!.isNotEmpty()) {
                        // Each server setting is written to shared preferences first. The
                        // subtitle, badge and push-all steps below read these stored values, as do
                        // later syncConfigs calls, rather than configsList.
                        SharedPreferenceUtil.putSharedPreference(
                            this,
                            SharedPreferenceUtil.KEY_SOS_FLAG,
                            configsList!![0]["sos_flag"]
                        )
                        SharedPreferenceUtil.putSharedPreference(
                            this,
                            SharedPreferenceUtil.KEY_MYDRIVE_FLAG,
                            configsList!![0]["mydrive_flag"]
                        )
                        SharedPreferenceUtil.putSharedPreference(
                            this,
                            SharedPreferenceUtil.KEY_PUSH_YN,
                            configsList!![0]["push_yn"]
                        )
                        SharedPreferenceUtil.putSharedPreference(
                            this,
                            SharedPreferenceUtil.KEY_DP_YN,
                            configsList!![0]["dp_yn"]
                        )
                        SharedPreferenceUtil.putSharedPreference(
                            this,
                            SharedPreferenceUtil.KEY_SHOCK_NOTI,
                            configsList!![0]["shock_noti"]
                        )
                        SharedPreferenceUtil.putSharedPreference(
                            this,
                            SharedPreferenceUtil.KEY_BUMP_DRIVE_PUSH,
                            configsList!![0]["bump_drive_push"]
                        )
                        SharedPreferenceUtil.putSharedPreference(
                            this,
                            SharedPreferenceUtil.KEY_UPLOAD_COMPLETE_NOTI,
                            configsList!![0]["upload_complete_noti"]
                        )
                        SharedPreferenceUtil.putSharedPreference(
                            this,
                            SharedPreferenceUtil.KEY_SOS_REGIST_NOTI,
                            configsList!![0]["sos_regist_noti"]
                        )
                        SharedPreferenceUtil.putSharedPreference(
                            this,
                            SharedPreferenceUtil.KEY_FIRMWARE_UPDATE_PUSH,
                            configsList!![0]["firmware_update_push"]
                        )
                        SharedPreferenceUtil.putSharedPreference(
                            this,
                            SharedPreferenceUtil.KEY_PAYMENT_EXPIRATION_PUSH,
                            configsList!![0]["payment_expiration_push"]
                        )
                        SharedPreferenceUtil.putSharedPreference(
                            this,
                            SharedPreferenceUtil.KEY_GEOFENCE_PUSH,
                            configsList!![0]["geofence_push"]
                        )
                        SharedPreferenceUtil.putSharedPreference(
                            this,
                            SharedPreferenceUtil.KEY_SOSCNT,
                            configsList!![0]["sosCnt"]
                        )
                        SharedPreferenceUtil.putSharedPreference(
                            this,
                            SharedPreferenceUtil.KEY_TYPE_DISTANCE_SPEED,
                            configsList!![0]["unit_distance"]
                        )
                        SharedPreferenceUtil.putSharedPreference(
                            this,
                            SharedPreferenceUtil.KEY_TYPE_TEMP,
                            configsList!![0]["unit_temperature"]
                        )

                        // Badge
                        val lastNoticeIdx =
                            SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_NOTICE_LAST_IDX)
                        val newNoticeIdx = configsList!![0]["noticeLastIdx"]
                        // The badge shows when the server index is non-empty and differs from the
                        // one stored when the notice row was last opened. Stored "12" with server
                        // "13" shows it; equal values hide it.
                        listAdapter?.getItemById(ITEM_ID_NOTICE_AND_EVENT)!!.bNewBadgeVisible =
                            newNoticeIdx.isNotEmpty() && lastNoticeIdx != newNoticeIdx

                        // sos subtitle
                        val sosCnt =
                            SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_SOSCNT)
                        // Reads the count just stored: "3" gives the registered text, while "0" or
                        // an empty value asks the user to register.
                        val sosObj = listAdapter?.getItemById(ITEM_ID_SOS)
                        sosObj?.strSubTitleOn =
                            if (!sosCnt.isNullOrEmpty() && sosCnt.toInt() > 0) getString(R.string.registered)
                            else getString(R.string.please_register_sos)

                        val strUnitDistance = SharedPreferenceUtil.getSharedPreference(
                            this, SharedPreferenceUtil.KEY_TYPE_DISTANCE_SPEED
                        )
                        val strUnitTemp = SharedPreferenceUtil.getSharedPreference(
                            this,
                            SharedPreferenceUtil.KEY_TYPE_TEMP
                        )
                        // Only "M" selects miles and only "F" selects Fahrenheit; any other value,
                        // empty included, falls back to km and °C. For example, "M" and "C" give
                        // "mile / °C". initList builds the same text.
                        val strUnitSub =
                            (if (strUnitDistance.equals("M")) "mile" else "km") + " / " + if (strUnitTemp.equals("F")) "°F" else "°C"
                        listAdapter?.getItemById(ITEM_ID_UNIT)?.strSubTitle = strUnitSub

                        // A single redraw after every row field for this reply has been changed.
                        listAdapter?.notifyDataSetChanged()

                        // Summary flag over the eight per-event push keys, not KEY_PUSH_YN.
                        var bPushAll = true
                        val arrPushKey = arrayOf(
                            SharedPreferenceUtil.KEY_DP_YN,
                            SharedPreferenceUtil.KEY_SHOCK_NOTI,
                            SharedPreferenceUtil.KEY_BUMP_DRIVE_PUSH,
                            SharedPreferenceUtil.KEY_UPLOAD_COMPLETE_NOTI,
                            SharedPreferenceUtil.KEY_SOS_REGIST_NOTI,
                            SharedPreferenceUtil.KEY_FIRMWARE_UPDATE_PUSH,
                            SharedPreferenceUtil.KEY_PAYMENT_EXPIRATION_PUSH,
                            SharedPreferenceUtil.KEY_GEOFENCE_PUSH
                        )
                        for (tempKey in arrPushKey) {
                            val strTempValue =
                                SharedPreferenceUtil.getSharedPreference(this, tempKey)
                            // Only an exact "N" turns the summary off; missing or empty values
                            // count as on. With seven "Y" and one "N", KEY_PUSH_ALL becomes "N".
                            if (strTempValue == "N") {
                                bPushAll = false
                                break
                            }
                        }
                        SharedPreferenceUtil.putSharedPreference(
                            this,
                            SharedPreferenceUtil.KEY_PUSH_ALL,
                            if (bPushAll) "Y" else "N"
                        )
                    }
                }
            } else if (code == "2401") { // 로그아웃 필요한 경우
                // Stored settings and the token are wiped before the broadcast, so the next screen
                // that reads the token finds none.
                SharedPreferenceUtil.clearSharedPreference(this)

                // 로그아웃 전송 후 종료
                val intent = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT")
                // Setting the package keeps the broadcast inside this app, which is also what the
                // not-exported receiver here requires; this activity finishes directly as well.
                intent.setPackage(this.packageName)
                sendBroadcast(intent)
                finish()
            } else {
                // Shows the header message, or "error: " plus the code when the message is empty.
                // When the header has no message at all, nothing is shown.
                worker.headerInfo?.get(0)?.get("message")?.let {
                    Utility.showToast(this, it.ifEmpty { "error: ${code}" })
                }
            }
        } else if (worker is MemberInfoWorker) {
            // Member-info replies follow the same three-way split on the first header code as
            // configs replies.
            val headerInfo = worker.getHeaderInfo()
            val code = headerInfo?.get(0)?.get("code")
            if (code == "0000") { // 정상
                memberInfoList = worker.getBodyInfo()!!
                if (memberInfoList!!.isNotEmpty()) {
                    val strEmail = memberInfoList!![0]["email"]
                    val snsType = memberInfoList!![0]["memberType"]
                    // The account row changes only when an email is present; the email becomes its
                    // subtitle and memberType chooses its icon through getSnsIconRes.
                    if (!TextUtils.isEmpty(strEmail)) {
                        listAdapter?.getItemById(ITEM_ID_ACCOUNT_INFO)!!.strSubTitle = strEmail
                        listAdapter?.getItemById(ITEM_ID_ACCOUNT_INFO)!!.snsImageID = getSnsIconRes(snsType)
                        listAdapter?.notifyDataSetChanged()
                    }
                }
            } else if (code == "2401") { // 로그아웃 필요한 경우
                SharedPreferenceUtil.clearSharedPreference(this)

                // 로그아웃 전송 후 종료
                val intent = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT")
                intent.setPackage(this.packageName)
                sendBroadcast(intent)
                finish()
            } else {
                worker.getHeaderInfo()?.get(0)?.get("message")?.let {
                    Utility.showToast(this, it.ifEmpty { "error: ${code}" })
                }
            }

            // This dismissal runs for every member-info outcome and closes the dialog
            // requestMemberInfo opened; configs replies open none, so they close none.
            ProgressDialogUtility.dismissProgressDialog()
        }
    }

    /**
     * Each failure path closes the progress dialog, whichever request failed; only network failure
     * and network block also show a toast.
     */
    override fun onListFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onSessionExpired(worker: AbstractContentListWorker, request: ContentListRequest) {}

    override fun onParsingException(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onNetworkFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this@SettingActivity, getString(R.string.network_error))
    }

    override fun onNetworkBlock(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this@SettingActivity, getString(R.string.network_error))
    }

    /**
     * Dispatches on the tag that showConfirmDialog passed to show. Tags with no branch here, such
     * as the one-button device notice, do nothing but close.
     */
    override fun onDialogBtnClick(
        customDialog: CustomDialog, BtnIndex: Int,
        isCheck: Boolean, data: Int, values: ArrayList<String>?
    ) {
        when (customDialog.tag) {
            "app_permission_reject" -> {
                // BTN_TYPE_RIGHT is the last button passed to setTypeWithData, the accepting one
                // in both two-button dialogs.
                if (BtnIndex == CustomDialog.BTN_TYPE_RIGHT) {
                    goAppSetting()
                }
            }

            "app_push_agree" -> {
                // BTN_TYPE_RIGHT (yes) stores "Y"; any other button stores "N". The choice is then
                // pushed to the server.
                SharedPreferenceUtil.putSharedPreference(
                    this, SharedPreferenceUtil.KEY_PUSH_YN,
                    if (BtnIndex == CustomDialog.BTN_TYPE_RIGHT) "Y" else "N"
                )
                // Sends the new consent to the server straight away rather than waiting for
                // onPause.
                syncConfigs()
                listAdapter?.notifyDataSetChanged()
            }
        }

        // Runs for every tag and every button, so every dialog closes after any button press.
        customDialog.dismiss()
    }

    override fun onCancel(dialogInterface: DialogInterface?) {}

    private fun onDashcamLayoutClick(view: View) {
        openDashcamApp()
    }

    /**
     * Rebuilds the list in fixed order from shared preferences, then sends the configs request
     * whose reply fills in server values. The geofence row appears only when support is stored as
     * true, so row positions vary and are never used to identify rows.
     */
    private fun initList() {
        // Refreshes the token on each start, so onStart and onPause use whatever was last stored,
        // including after a logout cleared it.
        authToken = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1)

        val blackboxRegistCnt =
            SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_REGIST_CNT)
        // The blackbox subtitle is the stored count inserted into
        // setting_blackbox_registered_count, e.g. "2"; an empty value or "0" gives an empty string
        // and the row stays a default row.
        val strBlackboxInfo =
            if (!blackboxRegistCnt.isNullOrEmpty() && blackboxRegistCnt != "0")
                String.format(getString(R.string.setting_blackbox_registered_count), blackboxRegistCnt)
            else
                ""
        val strDeviceID =
            SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_UUID_CATM1)

        // The new adapter discards the previous rows, including badges and subtitles set by
        // earlier replies, until fresh replies set them again.
        listAdapter = SettingListAdapter(this)
        listAdapter!!.setListener(this)
        binding.lvSettingList.adapter = listAdapter
        // 계정 정보
        listAdapter!!.addItem(
            SettingListObj(
                ITEM_ID_ACCOUNT_INFO,
                ITEM_TYPE_ACCOUNT_INFO,
                getString(R.string.setting_account_info),
                null,
                null,
                R.drawable.selector_arrow_s,
                0,
                false,
                false,
                null,
                false,
                false
            )
        )

        // 공지 / 이벤트
        listAdapter!!.addItem(
            SettingListObj(
                ITEM_ID_NOTICE_AND_EVENT,
                ITEM_TYPE_DEFAULT,
                getString(R.string.announcement) + "/" + getString(R.string.event),
                null,
                null,
                R.drawable.selector_arrow_s,
                0,
                false,
                false,
                null,
                false,
                false
            )
        )

        // 블랙박스 관리
        val objBlackbox = SettingListObj(
            ITEM_ID_BLACKBOX_MANAGE,
            0,
            getString(R.string.blackbox_manage),
            null,
            null,
            R.drawable.selector_arrow_s,
            0,
            false,
            false,
            null,
            false,
            false
        )
        // With at least one registered blackbox the row becomes a subtitle row showing the count,
        // and its new badge shows when the stored version status is non-empty and not "0".
        if (!blackboxRegistCnt.isNullOrEmpty() && blackboxRegistCnt != "0") {
            val versionStatus = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_VERSION_STATUS)
            val bNew = !versionStatus.isNullOrEmpty() && versionStatus != "0"
            objBlackbox.type = ITEM_TYPE_SUBTITLE
            objBlackbox.strSubTitle = strBlackboxInfo
            objBlackbox.bNewBadgeVisible = bNew
        } else objBlackbox.type = ITEM_TYPE_DEFAULT
        listAdapter!!.addItem(objBlackbox)

        // Chooses the SOS subtitle with the same count rule onListCompleted applies when the
        // configs reply arrives. This row, like the my-drive and notification rows, carries a
        // preference key that onRightBtnClick writes when its toggle changes.
        val sosCnt = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_SOSCNT)
        // SOS 긴급연락
        listAdapter!!.addItem(
            SettingListObj(
                ITEM_ID_SOS,
                ITEM_TYPE_SUBTITLE_TOGGLE,
                getString(R.string.setting_sos),
                getString(R.string.setting_sos_sub),
                getString(
                    if (!sosCnt.isNullOrEmpty() && sosCnt.toInt() > 0) R.string.registered
                    else R.string.please_register_sos
                ),
                R.drawable.selector_noti_btn,
                0,
                !strDeviceID.isNullOrEmpty(),
                true,
                SharedPreferenceUtil.KEY_SOS_FLAG,
                false,
                false
            )
        )

        // Geofence
        if (isGeofenceSupported()) {
            listAdapter!!.addItem(
                SettingListObj(
                    ITEM_ID_GEOFENCE,
                    ITEM_TYPE_SUBTITLE,
                    getString(R.string.setting_geofence),
                    getString(R.string.setting_geofence_sub),
                    null,
                    R.drawable.selector_arrow_s,
                    0,
                    false,
                    false,
                    null,
                    false,
                    false
                )
            )
        }

        // 내 주행점수
        listAdapter!!.addItem(
            SettingListObj(
                ITEM_ID_MY_DRIVE,
                ITEM_TYPE_SUBTITLE_TOGGLE,
                getString(R.string.my_driving),
                getString(R.string.setting_my_drive_sub_pro),
                getString(R.string.setting_using),
                R.drawable.selector_noti_btn,
                0,
                !strDeviceID.isNullOrEmpty(),
                false,
                SharedPreferenceUtil.KEY_MYDRIVE_FLAG,
                false,
                false
            )
        )

        // 알림(push)
        listAdapter!!.addItem(
            SettingListObj(
                ITEM_ID_SHOCK_ALRAM,
                ITEM_TYPE_SUBTITLE_TOGGLE,
                getString(R.string.notice),
                getString(R.string.setting_push_sub_msg),
                getString(R.string.setting_using),
                R.drawable.selector_arrow_s,
                0,
                true,
                false,
                SharedPreferenceUtil.KEY_PUSH_YN,
                false,
                false
            )
        )

        val strUnitDistance = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_TYPE_DISTANCE_SPEED)
        val strUnitTemp = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_TYPE_TEMP)
        // Same unit text as in onListCompleted: "M" gives mile, "F" gives °F, anything else km and
        // °C.
        val strUnitSub = (if (strUnitDistance.equals("M")) "mile" else "km") + " / " + if (strUnitTemp.equals("F")) "°F" else "°C"
        // 단위
        listAdapter!!.addItem(
            SettingListObj(
                ITEM_ID_UNIT,
                ITEM_TYPE_SUBTITLE,
                getString(R.string.unit),
                strUnitSub,
                null,
                R.drawable.selector_arrow_s,
                0,
                false,
                false,
                null,
                false,
                false
            )
        )

        // 앱 버전
        val newVersion = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_APP_VERSION_NEW)
        val strResult = Utility.versionAndUpgradeCheck(newVersion)
        // The version row's badge argument is true only when Utility.versionAndUpgradeCheck
        // returns "major" or "minor" for the stored newest version.
        val bUpgrade = strResult == "major" || strResult == "minor"
        listAdapter!!.addItem(
            SettingListObj(
                ITEM_ID_APP_VERSION,
                ITEM_TYPE_SUBTITLE,
                getString(R.string.app_version),
                Utility.AppVersion(this),
                null,
                R.drawable.selector_arrow_s,
                0,
                false,
                false,
                null,
                bUpgrade,
                false
            )
        )

        // 이용약관
        listAdapter!!.addItem(
            SettingListObj(
                ITEM_ID_PRIVACY_TERMS,
                ITEM_TYPE_DEFAULT,
                getString(R.string.join_terms),
                null,
                null,
                R.drawable.selector_arrow_s,
                0,
                false,
                false,
                null,
                false,
                false
            )
        )

        // 번역 / 데이터 제공 업체
        listAdapter!!.addItem(
            SettingListObj(
                ITEM_ID_WEATHER_INFO,
                ITEM_TYPE_DEFAULT,
                getString(R.string.setting_info_provider),
                null,
                null,
                R.drawable.selector_arrow_s,
                0,
                false,
                false,
                null,
                false,
                false
            )
        )

        // OSSL
        listAdapter!!.addItem(
            SettingListObj(
                ITEM_ID_OPEN_SOURCE_LICENSE,
                ITEM_TYPE_DEFAULT,
                getString(R.string.open_source_license),
                null,
                null,
                R.drawable.selector_arrow_s,
                0,
                false,
                false,
                null,
                false,
                false
            )
        )

        // Sent only after every row exists, because the reply looks rows up by id and asserts the
        // notice row is present.
        requestConfigs()
        // Attached after the rows are added; the listener is this activity's onItemClick.
        binding.lvSettingList.onItemClickListener = this
    }

    /**
     * Maps memberType to the account row icon. Any value other than the four listed, an empty
     * string included, gets R.drawable.ic_tw.
     */
    private fun getSnsIconRes(snsType: String): Int {
        return when (snsType) {
            "APPLE" -> {
                R.drawable.ic_apple
            }

            "GENERAL" -> {
                R.drawable.version_app_icon
            }

            "FACEBOOK" -> {
                R.drawable.ic_facebook
            }

            "GOOGLE" -> {
                R.drawable.ic_google
            }

            else -> {
                R.drawable.ic_tw
            }
        }
    }


    /**
     * Sets the title and shows the left button as a back button.
     */
    private fun setupTitleBar() {
        binding.layoutTitle.tvTitle.text = getString(R.string.setting)
        binding.layoutTitle.ivButtonLeft.visibility = View.VISIBLE
        binding.layoutTitle.ivButtonLeft.setImageResource(R.drawable.selector_back_btn)
        binding.layoutTitle.ivButtonLeft.setOnClickListener{ onTitleBackClick(it) }
    }

    /**
     * Sends settings before closing; onPause then sends them again as the activity finishes.
     */
    private fun onTitleBackClick(view: View) {
        syncConfigs()
        finish()
    }

    /**
     * Reads a stored boolean; initList adds the geofence row only when it is true.
     */
    private fun isGeofenceSupported(): Boolean {
        return SharedPreferenceUtil.getBooleanSharedPreference(this, SharedPreferenceUtil.KEY_IS_SUPPORT_GEOFENCE)
    }

    /**
     * Requests the config list under the "app.configs" service. The "type" header set to "list" is
     * what onListCompleted checks before applying the reply, which arrives through this activity's
     * listener methods.
     */
    private fun requestConfigs() {
        val url = String.format(getString(R.string.request_get_config), RequestHelper.getDefaultServerUrl())

        val headerProperty: HashMap<String, String> = HashMap()
        headerProperty["type"] = "list"
        RequestHelper.requestSgw(
            "app.configs",
            url,
            null,
            "POST",
            this,
            headerProperty,
            handler
        )
    }

    /**
     * Shows a progress dialog with this activity as its cancel listener; it is closed by the
     * member-info branch of onListCompleted or by a failure callback.
     */
    private fun requestMemberInfo() {
        ProgressDialogUtility.showProgressDialog(this, this, "")

        val url = String.format(getString(R.string.request_members_info), RequestHelper.getDefaultServerUrl())
        RequestHelper.requestSgw(
            "members.info",
            url,
            null,
            "POST",
            this,
            null,
            handler
        )
    }

    /**
     * Sends stored settings to the server through ServerManager. The result callback does nothing,
     * so this screen shows no outcome.
     */
    private fun syncConfigs() {
        serverManager.requestSetConfigs(false,
            object : IBooleanResultListener {
                override fun getResult(bOK: Boolean) {}
            })
    }

    private fun initEmptyHook() {
    }

    /**
     * Builds a dialog whose text depends on the tag and shows it under that same tag, which
     * onDialogBtnClick later switches on. One-button tags pass null for the second label and
     * "confirm" for the other.
     */
    private fun showConfirmDialog(tag: String) {
        val dialog = CustomDialog()
        when (tag) {
            "app_regist_device" -> dialog.setTypeWithData(
                CustomDialog.DEFAULT_TEXTVIEW, null, getString(R.string.can_use_after_register_device), null,
                null, getString(R.string.confirm)
            )

            "tag_later_offer" -> dialog.setTypeWithData(
                CustomDialog.DEFAULT_TEXTVIEW, null, getString(R.string.possible_later_offer), null,
                null, getString(R.string.confirm)
            )

            "app_push_agree" -> dialog.setTypeWithData(
                CustomDialog.DEFAULT_TEXTVIEW_TITLE,
                getString(R.string.dialog_push_agree),
                getString(R.string.dialog_push_agree_2),
                null, getString(R.string.no),
                getString(R.string.yes)
            )

            "app_permission_reject" -> dialog.setTypeWithData(
                CustomDialog.DEFAULT_TEXTVIEW,
                "",
                resources.getString(R.string.permission_deny) + "\n" + resources.getString(
                    R.string.permission_setting
                ),
                null,
                resources.getString(R.string.no),
                resources.getString(R.string.access_accept)
            )
        }
        // This activity receives every button press, whatever the tag.
        dialog.setBtnListener(this)
        dialog.show(this.supportFragmentManager, tag)
    }

    /**
     * Launches the dashcam app by its package name when the package manager can supply a launch
     * intent for it.
     */
    private fun openDashcamApp() {
        val packageName = getString(R.string.dashcam_pakcage_name)
        var intent = packageManager.getLaunchIntentForPackage(packageName)
        // With no launch intent, opens a VIEW intent for the store details page of that package
        // instead.
        if (intent == null) {
            intent = Intent("android.intent.action.VIEW")
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
        }
        startActivity(intent)
    }

    /**
     * Finishes this activity when the in-app logout action arrives; registered only between
     * onCreate and onDestroy.
     */
    private inner class LogoutReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // The filter holds only this action, so the check matches every broadcast that reaches
            // the receiver.
            if (action == "com.pritabex.dashcamconnected.ACTION_LOGOUT") finish()
        }
    }
}
