/*
 * Home screen of the dashcam app. It picks between a login/registration overlay and the device
 * dashboard, based on the auth token and selected device id stored in SharedPreferences. On each
 * resume, checkLoginAndLoad sends a main-data request through RequestHelper.requestSgw with this
 * activity as listener. onListCompleted then branches on the worker type that carries the answer,
 * stores the server lists, persists selected fields and calls updateMainView to draw status,
 * battery, parking time, weather and the weekly drive list. Most helpers read only the first
 * element of mainEntries and fall back to empty or default values while it is still null. Push
 * intents, in-app broadcasts and CustomDialog buttons (routed by fragment tag through
 * onDialogBtnClick) feed into the same request and render cycle.
 */
package com.pritabex.dashcamconnected

import android.Manifest
import android.app.Dialog
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.pritabex.dashcamconnected.databinding.ActivityMainBinding
import com.pritabex.dashcamconnected.databinding.LayoutLoginDeviceRegisterBinding
import com.pritabex.dashcamconnected.databinding.LayoutMainBinding
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.dialog.ICustomDialogBtnListener
import com.pritabex.dashcamconnected.network.controller.RequestHelper
import com.pritabex.dashcamconnected.network.controller.ServerManager
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.MainEntryV3
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.worker.AbstractContentListWorker
import com.pritabex.dashcamconnected.network.worker.BlackboxOffWorker
import com.pritabex.dashcamconnected.network.worker.CarLocationWorker
import com.pritabex.dashcamconnected.network.worker.DeviceChangeWorker
import com.pritabex.dashcamconnected.network.worker.DownFirmwareWorker
import com.pritabex.dashcamconnected.network.worker.MainWorkerV3
import com.pritabex.dashcamconnected.ui.adapter.BlackboxListDialogAdapter
import com.pritabex.dashcamconnected.ui.consts.MetaCodeConsts
import com.pritabex.dashcamconnected.ui.decoration.SpacingItemDecoration
import com.pritabex.dashcamconnected.ui.recyclerview.MyDriveMainWeeksViewAdapter
import com.pritabex.dashcamconnected.ui.recyclerview.RecyclerViewClickEvent
import com.pritabex.dashcamconnected.util.BadgeCountManager
import com.pritabex.dashcamconnected.util.DebugMsg
import com.pritabex.dashcamconnected.util.JsonUtil
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.pritabex.dashcamconnected.util.ProgressDialogUtility
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.TimeUtility
import com.pritabex.dashcamconnected.util.Utility
import eightbitlab.com.blurview.BlurAlgorithm
import eightbitlab.com.blurview.RenderEffectBlur
import eightbitlab.com.blurview.RenderScriptBlur
import java.util.Timer
import java.util.TimerTask
import kotlin.system.exitProcess

/**
 * The activity is its own network listener (IContentListListener), its own CustomDialog button
 * listener and a DialogInterface.OnCancelListener, so every request result, popup button press and
 * dialog cancel in this screen lands in the methods near the end of the class.
 */
class MainActivity : BaseActivity(), IContentListListener, ICustomDialogBtnListener,
    DialogInterface.OnCancelListener {
    companion object {
        private const val TAG = "MainActivity"

        /**
         * These two values serve both as the registerStep state that decides what the overlay
         * button launches and as the request codes passed to startActivityForResult.
         */
        private const val TYPE_SNS_LOGIN = 0
        private const val TYPE_DEVICE_REGISTER = 1

        /**
         * Compared with the string returned by offReason(); showDisconnectedState appends a
         * matching reason text to the power-off label for this value and for OFF_REASON_HIGH_TEMP.
         */
        private const val OFF_REASON_TIMEOUT = "4"
        private const val OFF_REASON_HIGH_TEMP = "12"
        /**
         * updateMainView shows the settings badge when versionStatus() equals this value, or when
         * a newer app version is stored.
         */
        private const val VERSION_STATUS_UPDATE = "3"
    }

    /**
     * Both handlers run on the main looper; this one is only handed out through getHandler(),
     * while uiHandler is passed to every requestSgw call and used for delayed UI work.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Body list from the main-data response; only index 0 is ever read. It stays null until the
     * first successful response, and the accessor methods below return "" or a default while it is
     * null.
     */
    private var mainEntries: ArrayList<MainEntryV3>? = null
    /**
     * Every device registered to the account. More than one entry enables the device-name arrow
     * and selection dialog, and moveCurrentDongleFirst reorders this list in place.
     */
    private var dongleListEntries: ArrayList<MainEntryV3>? = null
    /**
     * Weekly drive summaries shown in rvMainMydrive; the item click handler indexes this list by
     * adapter position to pass a "date" to MyDriveActivity.
     */
    private var myDriveWeeksEntries: ArrayList<MainEntryV3>? = null

    /**
     * Holds TYPE_SNS_LOGIN or TYPE_DEVICE_REGISTER after showRegisterView runs, and the overlay
     * button reads it to pick the activity it starts.
     */
    private var registerStep: Int = 0

    /**
     * Set only for the "app_ondemand_cancel" popup, so dismissCarLocationRequest can close that
     * popup when a later request fails.
     */
    private var customDialog: CustomDialog? = null
    /**
     * True from requestCarLocation until dismissCarLocationRequest runs; onCancel reads it to
     * decide whether cancelling the progress dialog should show the cancel notice.
     */
    private var carLocationRequesting = false
    /**
     * Non-null only while the device selection dialog is open; every close path sets it back to
     * null, and showDongleSelectDialog refuses to open a second dialog while it is set.
     */
    private var dongleListDialog: Dialog? = null

    /**
     * One-shot timeout created by startCarLocationPolling; cancelTimer stops it and clears the
     * reference.
     */
    private var timer: Timer? = null

    private lateinit var serverManager: ServerManager
    private lateinit var appReceiver: AppBroadcastReceiver
    private lateinit var myDriveWeeksAdapter: MyDriveMainWeeksViewAdapter
    private lateinit var blackboxListAdapter: BlackboxListDialogAdapter

    /**
     * Assigned in onCreate; updateWeatherInfo dereferences it with !!, so weather updates must not
     * run before onCreate sets it.
     */
    private var locationManager: LocationManager? = null
    /**
     * Built at field initialisation with the activity as context; requestBlackboxes reads its
     * current latitude and longitude into every main-data request body.
     */
    private val locationUtil: LocationUtil =
        LocationUtil(this)

    /**
     * Filled from the server's "mWebUrl" field only when that field is non-empty; while it stays
     * empty, openWebUrl does nothing.
     */
    private var webUrl: String = ""
    private var onDemandRequestTime: String = ""
    /**
     * Epoch millis of the last back press that showed the exit toast; starting at 0 makes the
     * first press always show the toast instead of finishing.
     */
    private var backKeyPressedTime = 0L

    /**
     * Default geofence centre passed to SettingActivity; onListCompleted replaces both values with
     * the server's defaultLat/defaultLng and falls back to these same constants when parsing
     * fails.
     */
    private var defaultLat = MetaCodeConsts.DefaultLocation.LOCATION_LAT_PRITABEX
    private var defaultLng = MetaCodeConsts.DefaultLocation.LOCATION_LON_PRITABEX

    private lateinit var binding: ActivityMainBinding

    /**
     * Lazy views of the two included layouts; they resolve on first use, so nothing may touch them
     * before binding is assigned in onCreate.
     */
    private val mainLayoutBinding: LayoutMainBinding by lazy { binding.layoutMain }
    private val loginRegisterBinding: LayoutLoginDeviceRegisterBinding by lazy { binding.layoutLoginDeviceRegister }

    /**
     * Short aliases for the lazy bindings, used throughout the class.
     */
    private val mainBinding get() = mainLayoutBinding
    private val registerBinding get() = loginRegisterBinding

    // 당겨서 새로고침 지연 실행용
    private var refreshRunnable: Runnable? = null

    // 충격 이력 푸시로 실행된 경우, 메인 조회 후 지도 화면으로 이동하기 위한 대기 정보
    private var pendingShockIccid: String = ""
    /**
     * Log id of the shock event to open; it comes from the stored KEY_LOG_ID preference, not from
     * the push intent.
     */
    private var pendingShockLogId: String = ""
    /**
     * Cleared only after ImpactAlertMapActivity is started. When the push belongs to another
     * device, the flag stays set across the device switch so the reload that follows opens the
     * map.
     */
    private var shockHistoryPending: Boolean = false

    /**
     * Recomputed in every updateMainView call from "moveHistory"; the weekly drive list is shown
     * only when it is true.
     */
    private var hasMoveHistory: Boolean = false

    /**
     * Exposes mainHandler so code holding this activity can post to the main thread.
     */
    fun getHandler(): Handler = mainHandler


    /**
     * Startup order matters. The binding is inflated before the lazy layout bindings are used. The
     * receiver is registered before any broadcast can arrive. The dashboard starts in the
     * disconnected look because no data exists yet. Push extras are examined only after the views
     * are ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // getInstance returns a nullable value; the !! makes onCreate throw if no ServerManager is
        // available.
        serverManager = ServerManager.getInstance(this@MainActivity)!!

        locationManager = getSystemService(LOCATION_SERVICE) as LocationManager

        val receiverIntFilter = IntentFilter()
        receiverIntFilter.addAction("com.pritabex.dashcamconnected.ACTION_LOGIN")
        receiverIntFilter.addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT")
        receiverIntFilter.addAction("com.pritabex.dashcamconnected.ACTION_UUID_REFRESH")
        receiverIntFilter.addAction("com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT")
        appReceiver = AppBroadcastReceiver()
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of AppBroadcastReceiver;
        // onDestroy unregisters it.
        ContextCompat.registerReceiver(
            this,
            appReceiver,
            receiverIntFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        setupTitleBar()

        myDriveWeeksAdapter = MyDriveMainWeeksViewAdapter()
        mainBinding.rvMainMydrive.adapter = myDriveWeeksAdapter
        binding.bannerTop.root.init()
        mainBinding.bannerMiddle.root.init()

        binding.swipeRefreshLayout.isEnabled = true
        setupBlurView()
        setupMyDriveList()
        // With mainEntries still null, isDeviceOn() sees onOff as "" and returns true, so this
        // first call shows the "blackbox disconnected" label with disabled live and off buttons,
        // and "--V" for battery.
        showDisconnectedState()

        bindListeners()

        // Push actions are examined only if a device id is stored and the activity is not on
        // server 1 without a token. When the first branch matches, nothing happens here, and the
        // login view comes from onResume.
        if (serverManager.defaultServer == 1 && TextUtils.isEmpty(
                SharedPreferenceUtil.getSharedPreference(
                    this@MainActivity,
                    SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1
                )
            )
        ) {
            // onResume shows the login view through checkLoginAndLoad.
        } else if (!TextUtils.isEmpty(
                SharedPreferenceUtil.getSharedPreference(
                    this@MainActivity,
                    SharedPreferenceUtil.KEY_UUID_CATM1
                )
            ) && intent != null
        ) {
            // An unknown or missing action falls through every branch, and the low-battery action
            // is accepted but does nothing here.
            when (intent.getStringExtra("action")) {
                "com.pritabex.dashcamconnected.ACTION_LOW_BATTERY" -> {
                }

                // 충격 이력 푸시: 메인 조회 후 지도 화면 이동 대기
                "com.pritabex.dashcamconnected.ACTION_SHOCK_HISTORY_MAP" -> {
                    val iccid = intent.getStringExtra("iccid")
                    // Both the pushed iccid and the stored log id must be non-empty, or the push
                    // is ignored and no map screen opens after loading.
                    val logId =
                        SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_LOG_ID)

                    if (!iccid.isNullOrEmpty() && !logId.isNullOrEmpty()) {
                        shockHistoryPending = true
                        pendingShockIccid = iccid
                        pendingShockLogId = logId
                    }
                }

                // 공지 메시지 팝업
                "com.pritabex.dashcamconnected.ACTION_ACTION_NOTICE" -> {
                    val message = intent.getStringExtra("message")
                    // A missing message extra becomes an empty string before it reaches
                    // showNoticePopup.
                    showNoticePopup(message.orEmpty())
                }

                // 펌웨어 업데이트 알림: 블랙박스 관리 화면으로 이동
                "com.pritabex.dashcamconnected.ACTION_FIRMWARE_UPDATE_NOTIFICATION" -> {
                    // Missing extras become empty strings, and BlackboxManageActivity starts at
                    // once on top of this screen while it is still being created.
                    val iccid = intent.getStringExtra("iccid").orEmpty()
                    val firmwareResult = intent.getStringExtra("firmwareResult").orEmpty()
                    Intent(this, BlackboxManageActivity::class.java).apply {
                        putExtra("iccid", iccid)
                        putExtra("firmwareResult", firmwareResult)
                    }.let { startActivity(it) }
                }
            }
        }

        // 첫 실행 뱃지 카운트 리셋
        checkFirstRun()
    }

    /**
     * Because the reload sits in onResume, returning from any child screen (login, registration,
     * settings, live view) reloads the main data, and the pending shock push is handled in that
     * reload.
     */
    override fun onResume() {
        super.onResume()
        checkLoginAndLoad()
    }

    /**
     * Shows the login/registration overlay and hides the dashboard. In login mode it also starts
     * SnsLoginActivity right away, so every resume without a token opens the login screen again.
     * Device-register mode instead fills the overlay texts and clears per-device preferences, so
     * values from a previous device cannot carry over.
     */
    private fun showRegisterView(developerMode: Int) {
        registerStep = developerMode

        binding.swipeRefreshLayout.visibility = View.GONE
        binding.layoutLoginDeviceRegister.root.visibility = View.VISIBLE

        if (developerMode == TYPE_SNS_LOGIN) {
            val loginIntent = Intent(this@MainActivity, SnsLoginActivity::class.java)
            startActivity(attachNoticeExtras(loginIntent))
        } else {
            val newVersion =
                SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_APP_VERSION_NEW)
            val versionStatus = Utility.versionAndUpgradeCheck(newVersion)
            // Utility.versionAndUpgradeCheck is compared against "major" and "minor" only; any
            // other result, including one for an empty stored version, hides the settings badge.
            val indicatorOn = (versionStatus == "major" || versionStatus == "minor")
            binding.layoutTitle.ivButtonRightBadge.visibility = if (indicatorOn) View.VISIBLE else View.GONE

            binding.layoutLoginDeviceRegister.mainRequestImageIcon
                .setImageResource(R.drawable.icon_blackbox_back)
            binding.layoutLoginDeviceRegister.tvMainRequestText.setText(R.string.register_blackbox_info)
            binding.layoutLoginDeviceRegister.btnMainRequestButton.setText(R.string.setting_blackbox_regi)
            // The registered-device count is reset to "0" and the device feature flags to "",
            // matching the state with no selected device; onListCompleted writes fresh values
            // after the next successful load.
            SharedPreferenceUtil.putSharedPreference(this, SharedPreferenceUtil.KEY_REGIST_CNT, "0")
            SharedPreferenceUtil.putSharedPreference(this, SharedPreferenceUtil.KEY_CHARGE_CODE, "")
            SharedPreferenceUtil.putSharedPreference(this, SharedPreferenceUtil.KEY_SUPPORT_SOS, "")
            SharedPreferenceUtil.putSharedPreference(
                this, SharedPreferenceUtil.KEY_SUPPORT_CLOUD_ALERT, ""
            )
            SharedPreferenceUtil.putSharedPreference(
                this, SharedPreferenceUtil.KEY_SUPPORT_REMOTE_PLAY, ""
            )
            SharedPreferenceUtil.putSharedPreference(this, SharedPreferenceUtil.KEY_LATER_OFFER, "")
            SharedPreferenceUtil.putSharedPreference(this, SharedPreferenceUtil.KEY_MY_DRIVE, "")
        }
    }

    /**
     * Redraws the dashboard from the first main entry. Steps run in order and later ones overwrite
     * earlier ones. The shock result sets the status text, a disconnected device replaces it,
     * showDisconnectedState replaces it once more, and the drive-list block at the end can show
     * the list again. For example, a device with connectYn "N" and unChkShockCnt "2" first gets
     * "risk", then the disconnected label, then the power-off or disconnected text from
     * showDisconnectedState.
     */
    private fun updateMainView() {
        // The badge check runs before the null check, so it also updates when no data is loaded;
        // versionStatus() then returns "" and only a newer stored app version can show the badge.
        val isVersionUpdate = versionStatus() == VERSION_STATUS_UPDATE
        val appVersionCheck = Utility.versionAndUpgradeCheck(
            SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_APP_VERSION_NEW)
        )
        val hasNewAppVersion = appVersionCheck == "major" || appVersionCheck == "minor"
        binding.layoutTitle.ivButtonRightBadge.visibility =
            if (!isVersionUpdate && !hasNewAppVersion) View.GONE else View.VISIBLE

        if (mainEntries == null) return

        // These controls are enabled again because showDisconnectedState may have disabled them on
        // an earlier pass.
        mainBinding.ivLiveBtn.isEnabled = true
        mainBinding.ivBlackboxOffBtn.isEnabled = true
        mainBinding.tvMainCarBattery.isEnabled = true
        mainBinding.tvMainCarMode.visibility = View.VISIBLE

        // An empty or non-numeric moveHistory counts as no history.
        hasMoveHistory = (mainEntries!![0]["moveHistory"].toIntOrNull() ?: 0) > 0
        mainBinding.layoutMainDeviceName.tvMainDeviceName.text = mainEntries!![0]["nickname"]

        // 등록된 블랙박스가 여러 대일 때만 선택 화살표 표시
        if (dongleListEntries != null && dongleListEntries!!.size > 1) {
            mainBinding.layoutMainDeviceName.ivMainDeviceArrow.isEnabled = true
            mainBinding.layoutMainDeviceName.ivMainDeviceArrow.visibility = View.VISIBLE
            mainBinding.layoutMainDeviceName.root.isEnabled = true
        } else {
            mainBinding.layoutMainDeviceName.ivMainDeviceArrow.isEnabled = false
            mainBinding.layoutMainDeviceName.ivMainDeviceArrow.visibility = View.GONE
            mainBinding.layoutMainDeviceName.root.isEnabled = false
        }

        // A green dot is set as the default indicator; each branch below replaces it with its own
        // drawable.
        val greenDrawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.ic_green)
        greenDrawable?.setBounds(0, 0, greenDrawable.minimumWidth, greenDrawable.minimumHeight)
        mainBinding.tvMainCarStatus.setCompoundDrawablesRelative(greenDrawable, null, null, null)

        val unCheckedShockCnt = mainEntries!![0]["unChkShockCnt"]
        // An empty count becomes 0 and a non-empty one is parsed. For example, "3" gives the red
        // risk state and a title badge reading "3", while "0" counts as no shock.
        val shockCount = if (TextUtils.isEmpty(unCheckedShockCnt)) 0 else unCheckedShockCnt.toInt()
        val noShock = TextUtils.isEmpty(unCheckedShockCnt) || shockCount <= 0

        if (noShock) {
            binding.layoutTitle.tvHistoryAlarmBadge.visibility = View.GONE
            mainBinding.ivMainCarStatus.setImageResource(R.drawable.car_safe)
            val safeDrawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.ic_green)
            safeDrawable?.setBounds(0, 0, safeDrawable.minimumWidth, safeDrawable.minimumHeight)
            mainBinding.tvMainCarStatus.setCompoundDrawablesRelative(safeDrawable, null, null, null)
            mainBinding.tvMainCarStatus.text = getString(R.string.safe)
            // extStatus() yields "01" when the field is missing. Any other value replaces the safe
            // label with a blue dot and a suspend text: "03" selects R.string.suspand and every
            // other value selects R.string.suspand_low. This override exists only in the no-shock
            // branch.
            if (extStatus() != "01") {
                mainBinding.tvMainCarStatus.visibility = View.VISIBLE
                val suspendDrawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.ic_blue)
                suspendDrawable?.setBounds(0, 0, suspendDrawable.minimumWidth, suspendDrawable.minimumHeight)
                mainBinding.tvMainCarStatus.setCompoundDrawablesRelative(suspendDrawable, null, null, null)
                mainBinding.tvMainCarStatus.text =
                    getString(if (extStatus() == "03") R.string.suspand else R.string.suspand_low)
            }
        } else {
            binding.layoutTitle.tvHistoryAlarmBadge.visibility = View.VISIBLE
            binding.layoutTitle.tvHistoryAlarmBadge.text = shockCount.toString()
            mainBinding.ivMainCarStatus.setImageResource(R.drawable.car_shock)
            mainBinding.tvMainCarStatus.text = getString(R.string.risk)
            val riskDrawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.ic_red)
            riskDrawable?.setBounds(0, 0, riskDrawable.minimumWidth, riskDrawable.minimumHeight)
            mainBinding.tvMainCarStatus.setCompoundDrawablesRelative(riskDrawable, null, null, null)
            // The app badge counter is synced to the unchecked shock count only when that count is
            // above zero.
            BadgeCountManager.getInstance().syncCount(applicationContext, shockCount.toString())
        }

        // Only an exact "N" takes the disconnected branch; "Y", "" and any other value are drawn
        // as connected.
        val connectYn = connectYN()
        mainBinding.tvMainCarStatus.visibility = View.VISIBLE
        var driveState = ""
        if (TextUtils.equals(connectYn, "N")) {
            mainBinding.layoutMainDeviceName.ivMainDeviceConnect.setImageResource(R.drawable.selector_unconnect_btn)
            val disconnectDrawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.ic_red)
            disconnectDrawable?.setBounds(0, 0, disconnectDrawable.minimumWidth, disconnectDrawable.minimumHeight)
            mainBinding.tvMainCarStatus.setCompoundDrawablesRelative(disconnectDrawable, null, null, null)
            mainBinding.ivMainCarStatus.setImageResource(
                if (Utility.isFCA()) R.drawable.img_main_car_nor else R.drawable.car_default
            )
            mainBinding.tvMainCarStatus.text = getString(R.string.blackbox_disconnected)

            val status = mainEntries!![0]["driveStatus"]
            if (!TextUtils.isEmpty(status) && !TextUtils.equals(status, "null")) {
                // The disconnected status is normalised to two characters: a "40" or "50" prefix
                // is kept, and other strings longer than two lose their first character. For
                // example, "021" becomes "21" (driving), "405" becomes "40" (firmware update) and
                // "32" stays "32" (parking).
                driveState = status.take(2)
                if (!TextUtils.equals(driveState, "40") && !TextUtils.equals(driveState, "50") && status.length > 2) {
                    driveState = status.substring(1)
                }
                when (driveState) {
                    "40", "50" -> {
                        val updateDrawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.ic_white)
                        updateDrawable?.setBounds(0, 0, updateDrawable.minimumWidth, updateDrawable.minimumHeight)
                        // Statuses 40 and 50 show a white dot and the firmware-update text in
                        // place of the disconnected text.
                        mainBinding.tvMainCarStatus.setCompoundDrawables(updateDrawable, null, null, null)
                        mainBinding.tvMainCarStatus.text = getString(R.string.firmware_update_now)
                    }

                    "32" -> mainBinding.tvMainCarMode.text = getString(R.string.parking_mode)

                    "21" -> mainBinding.tvMainCarMode.text = getString(R.string.driving_mode)
                }
            }
        } else {
            mainBinding.tvMainCarStatus.visibility = View.VISIBLE
            mainBinding.layoutMainDeviceName.ivMainDeviceConnect.setImageResource(R.drawable.selector_connect_btn)

            val status = mainEntries!![0]["driveStatus"]
            if (!TextUtils.isEmpty(status) && !TextUtils.equals(status, "null")) {
                // Unlike the disconnected branch, the connected branch compares the whole status
                // string without trimming, so only exact "32", "21", "40" or "50" change the
                // display.
                if (TextUtils.equals(status, "32")) {
                    mainBinding.ivLiveBtn.isEnabled = true
                    mainBinding.tvMainCarMode.text = getString(R.string.parking_mode)
                } else if (!TextUtils.equals(status, "21")) {
                    if (TextUtils.equals(status, "40") || TextUtils.equals(status, "50")) {
                        val updateDrawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.ic_white)
                        updateDrawable?.setBounds(0, 0, updateDrawable.minimumWidth, updateDrawable.minimumHeight)
                        mainBinding.tvMainCarStatus.setCompoundDrawables(updateDrawable, null, null, null)
                        mainBinding.tvMainCarStatus.text = getString(R.string.firmware_update_now)
                    }
                } else {
                    // In driving mode the status text is hidden with INVISIBLE, so it keeps its
                    // space in the layout, and the car image follows the shock state.
                    mainBinding.tvMainCarStatus.visibility = View.INVISIBLE
                    mainBinding.tvMainCarStatus.text = ""
                    mainBinding.ivMainCarStatus.setImageResource(
                        if (noShock) R.drawable.car_default else R.drawable.car_shock
                    )
                    mainBinding.tvMainCarMode.text = getString(R.string.driving_mode)
                }
                // driveState holds the raw status here (the trimmed one in the other branch); the
                // parking-time block below uses it to suppress the elapsed time while driving.
                driveState = status
            }
        }

        // 배터리 표시 (batteryType 이 "V" 가 아니면 % 단위)
        val batteryCurr = mainEntries!![0]["batteryCurr"]
        val batteryType = mainEntries!![0]["batteryType"]
        // An empty battery value shows "--V" and disables the label. Otherwise the unit is "V"
        // when batteryType is empty or "V", and "%" for any other type. For example, "12.4" with
        // type "V" gives "12.4V", with the unit drawn at 12sp.
        if (TextUtils.isEmpty(batteryCurr)) {
            mainBinding.tvMainCarBattery.text = "--V"
            mainBinding.tvMainCarBattery.isEnabled = false
        } else {
            val unit = if (!TextUtils.isEmpty(batteryType) && !TextUtils.equals(batteryType, "V")) "%" else "V"
            val batteryText = "${mainEntries!![0]["batteryCurr"]}$unit"
            val batterySpan = SpannableString(batteryText)
            // The span covers one character from the first occurrence of the unit in the text,
            // which is the unit suffix as long as the battery value itself has no "V" or "%".
            batterySpan.setSpan(
                AbsoluteSizeSpan(12, true),
                batteryText.indexOf(unit),
                batteryText.indexOf(unit) + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            mainBinding.tvMainCarBattery.text = batterySpan
        }

        val lastParkingDt = mainEntries!![0]["lastParkingDt"]
        // Elapsed parking time is shown only when lastParkingDt has a real value and the device is
        // not in driving state "21"; otherwise the default parking text is shown at 14sp.
        mainBinding.mainCarBottomPtime.tvMainPtime.text =
            if (!TextUtils.isEmpty(lastParkingDt) && !TextUtils.equals(lastParkingDt, "null") &&
                !TextUtils.equals(driveState, "21")
            ) {
                buildParkingTimeText()
            } else {
                val defaultText = getString(R.string.parking_time_default)
                val defaultSpan = SpannableString(defaultText)
                defaultSpan.setSpan(
                    AbsoluteSizeSpan(14, true),
                    0,
                    defaultText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                defaultSpan
            }

        // For a disconnected device, showDisconnectedState now overwrites the status, battery and
        // drive-list widgets set above, and it also calls updateWeatherInfo, so weather is
        // refreshed twice on this path.
        if (TextUtils.equals(connectYn, "N")) {
            showDisconnectedState()
        }
        updateWeatherInfo()

        mainBinding.tvMainMydrive.text = getString(R.string.my_driving)
        mainBinding.layoutMainMydriveEmpty.tvMainDriveEmptyAdasSpeeddown.text =
            getString(R.string.adas_speed_down)
        mainBinding.layoutMainMydriveEmpty.tvMainDriveEmptyAdasSpeedup.text =
            getString(R.string.adas_speed_up)
        mainBinding.layoutMainMydriveEmpty.tvMainDriveEmptyAdasFc.text = getString(R.string.adas_fc)
        mainBinding.layoutMainMydriveEmpty.tvMainDriveEmptyAdasLc.text = getString(R.string.adas_lc)

        // KEY_MYDRIVE_FLAG counts as "Y" when unset. With the flag on, the list appears only if
        // there is move history and at least one weekly entry; otherwise the empty layout shows
        // one of two messages depending on the flag.
        if (TextUtils.equals(
                SharedPreferenceUtil.getSharedPreferenceDefault(
                    this,
                    SharedPreferenceUtil.KEY_MYDRIVE_FLAG,
                    "Y"
                ), "Y"
            )
        ) {
            if (hasMoveHistory && myDriveWeeksEntries != null && !myDriveWeeksEntries!!.isEmpty()) {
                mainBinding.rvMainMydrive.visibility = View.VISIBLE
                mainBinding.layoutMainMydriveEmpty.root.visibility = View.GONE
                // The early return leaves the list visible and skips the empty-state message
                // below.
                return
            }
            mainBinding.rvMainMydrive.visibility = View.GONE
            mainBinding.layoutMainMydriveEmpty.root.visibility = View.VISIBLE
            mainBinding.layoutMainMydriveEmpty.tvMainMydriveEmpty.text =
                getString(R.string.my_driving_main_message_setting_on_empty)
        } else {
            mainBinding.rvMainMydrive.visibility = View.GONE
            mainBinding.layoutMainMydriveEmpty.root.visibility = View.VISIBLE
            mainBinding.layoutMainMydriveEmpty.tvMainMydriveEmpty.text =
                getString(R.string.my_driving_main_message_setting_off)
        }
    }

    /**
     * Puts the dashboard into the no-data or offline look. It disables the live and off buttons,
     * hides the shock badge, shows the default car image and a red dot, shows "--V" for battery,
     * hides the mode label and forces the empty drive-list message whatever the my-drive setting
     * is. onCreate, updateMainView and the logout and login-failure paths all use it.
     */
    private fun showDisconnectedState() {
        mainBinding.ivLiveBtn.isEnabled = false
        mainBinding.ivBlackboxOffBtn.isEnabled = false

        binding.layoutTitle.tvHistoryAlarmBadge.visibility = View.GONE

        mainBinding.ivMainCarStatus.setImageResource(
            if (Utility.isFCA()) R.drawable.img_main_car_nor else R.drawable.car_default
        )

        val isDeviceOn = isDeviceOn()
        val drawable = ContextCompat.getDrawable(this, R.drawable.ic_red)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)

        // onOff "0" reads as powered off, and any other value, including none, as merely
        // disconnected.
        if (!isDeviceOn) {
            mainBinding.tvMainCarStatus.setCompoundDrawablesRelative(drawable, null, null, null)
            val offReason: String? = offReason()
            // The reason is appended in parentheses after the power-off label, for example
            // "<power_off>(<reason_time_out>)" for OFF_REASON_TIMEOUT; any other reason, or none,
            // shows the plain power-off label.
            when (offReason) {
                OFF_REASON_TIMEOUT -> mainBinding.tvMainCarStatus.text =
                    "${getString(R.string.power_off)}(${getString(R.string.reason_time_out)})"

                OFF_REASON_HIGH_TEMP -> mainBinding.tvMainCarStatus.text =
                    "${getString(R.string.power_off)}(${getString(R.string.reason_high_temperature)})"

                else -> mainBinding.tvMainCarStatus.text = getString(R.string.power_off)
            }
        } else {
            mainBinding.tvMainCarStatus.setCompoundDrawablesRelative(drawable, null, null, null)
            mainBinding.tvMainCarStatus.text = getString(R.string.blackbox_disconnected)
        }

        // The battery text is cleared here and then set to "--V" further down, so "--V" is what
        // the user sees.
        mainBinding.tvMainCarBattery.text = ""
        mainBinding.tvMainCarMode.visibility = View.INVISIBLE
        mainBinding.tvMainCarMode.text = ""

        // Without main data, the parking-time text is left as it was; with data, it shows elapsed
        // time or the default text, with no driving-state check here.
        if (null != mainEntries) {
            val lastParkingDt: String? = mainEntries!![0]["lastParkingDt"]
            mainBinding.mainCarBottomPtime.tvMainPtime.text =
                if (TextUtils.isEmpty(lastParkingDt) || TextUtils.equals(lastParkingDt, "null")) {
                    val defaultText: SpannableString =
                        SpannableString(getString(R.string.parking_time_default))
                    defaultText.setSpan(
                        AbsoluteSizeSpan(14, true),
                        0,
                        getString(R.string.parking_time_default).length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    defaultText
                } else {
                    // 주차 경과 시간
                    buildParkingTimeText()
                }
        }

        mainBinding.tvMainCarBattery.text = "--V"
        mainBinding.tvMainCarBattery.isEnabled = false
        mainBinding.tvMainMydrive.text = getString(R.string.my_driving)

        mainBinding.layoutMainMydriveEmpty.tvMainDriveEmptyAdasSpeeddown.text =
            getString(R.string.adas_speed_down)
        mainBinding.layoutMainMydriveEmpty.tvMainDriveEmptyAdasSpeedup.text =
            getString(R.string.adas_speed_up)
        mainBinding.layoutMainMydriveEmpty.tvMainDriveEmptyAdasFc.text = getString(R.string.adas_fc)
        mainBinding.layoutMainMydriveEmpty.tvMainDriveEmptyAdasLc.text = getString(R.string.adas_lc)

        mainBinding.rvMainMydrive.visibility = View.GONE
        mainBinding.layoutMainMydriveEmpty.root.visibility = View.VISIBLE
        mainBinding.layoutMainMydriveEmpty.tvMainMydriveEmpty.text =
            getString(R.string.my_driving_main_message_setting_on_empty)

        updateWeatherInfo()
    }

    /**
     * Weather is shown only when the GPS provider is enabled and either fine or coarse location
     * permission is granted. Otherwise the block switches to a red "turn on GPS" prompt. With GPS
     * usable but no main data yet, the widgets keep their previous content.
     */
    private fun updateWeatherInfo() {
        if (locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER) && (ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED)
        ) {
            if (null != mainEntries) {
                mainBinding.clMainWeatherTemp.visibility = View.VISIBLE

                // Address, comment and temperature are copied straight from the first main entry;
                // Utility.convertTemp formats the temperature text.
                var address = mainEntries!![0]["addr"]
                mainBinding.tvMainWeatherAddress.text = address

                var message = mainEntries!![0]["message"]
                mainBinding.tvMainWeatherComment.text = message

                var temperature = mainEntries!![0]["temperature"]
                mainBinding.tvMainWeatherTemp.text = Utility.convertTemp(temperature)

                // The degree icon appears only for a non-empty temperature, and KEY_TYPE_TEMP
                // equal to "F" selects the Fahrenheit icon over Celsius.
                if (!TextUtils.isEmpty(temperature)) {
                    mainBinding.ivMainWeatherTemp.visibility = View.VISIBLE
                    val typeTemp = if (SharedPreferenceUtil.getSharedPreference(
                            this, SharedPreferenceUtil.KEY_TYPE_TEMP
                        ) == "F"
                    ) R.drawable.ic_temp_of else R.drawable.ic_temp_oc
                    mainBinding.ivMainWeatherTemp.setImageResource(typeTemp)
                }

                var code = mainEntries!![0]["code"]

                // The weather icon changes only when "code" holds a real value; getWeatherIconRes
                // turns it into a drawable id.
                if (!code.isNullOrEmpty() && code != "null") {
                    mainBinding.iconMainWeather.setImageResource(getWeatherIconRes(code.toInt()))
                }

                mainBinding.tvMainWeatherComment.setTextColor(Color.parseColor("#99dcff"))
            }
        } else {
            mainBinding.clMainWeatherTemp.visibility = View.GONE
            mainBinding.ivMainWeatherTemp.visibility = View.GONE

            mainBinding.tvMainWeatherTemp.text = ""
            mainBinding.tvMainWeatherAddress.text = getString(R.string.gps_offed)

            mainBinding.tvMainWeatherComment.setTextColor(Color.parseColor("#f95948"))
            mainBinding.tvMainWeatherComment.text = getString(R.string.on_gps)
            mainBinding.iconMainWeather.setImageResource(R.drawable.ic_gps)
        }
    }

    /**
     * Opens the device picker if the device list is loaded, non-empty and no picker is already
     * open. The list is first deduplicated and the current device moved to the top. More than
     * three devices use the second ListView in the layout. Picking an entry switches the device
     * through requestNbaWatch, which reloads the dashboard on success.
     */
    private fun showDongleSelectDialog() {
        if (null != dongleListEntries && dongleListDialog == null) {
            if (dongleListEntries!!.size != 0) {
                moveCurrentDongleFirst(dongleListEntries!!)
                dongleListDialog = Dialog(this)
                val view = layoutInflater.inflate(R.layout.blackbox_list_dialog_layout, null)
                val listView: ListView
                listView = if( dongleListEntries!!.size > 3) {
                    view.findViewById<ListView>(R.id.ll_blackbox_list_dialog_listview_2)!!
                } else {
                    view.findViewById<ListView>(R.id.ll_blackbox_list_dialog_listview)!!
                }
                listView.visibility = View.VISIBLE
                blackboxListAdapter = BlackboxListDialogAdapter()
                listView.adapter = blackboxListAdapter

                listView.choiceMode = AbsListView.CHOICE_MODE_SINGLE
                listView.onItemClickListener =
                    AdapterView.OnItemClickListener { _: AdapterView<*>?, _: View?, i: Int, _: Long ->
                        if (dongleListEntries!!.size > i) {
                            requestNbaWatch(dongleListEntries!![i]["iccid"], 1)
                        }
                        dongleListDialog?.dismiss()
                        dongleListDialog = null
                    }

                blackboxListAdapter.setDataSet(dongleListEntries!!)
                val btnListenerImpl: View.OnClickListener = View.OnClickListener {
                    dongleListDialog?.dismiss()
                    dongleListDialog = null
                }
                // Returning true for every key consumes all key events. Back (on key up) closes
                // the dialog through this listener; other keys do nothing.
                val dialogListener = DialogInterface.OnKeyListener { _, keyCode, event ->
                    if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        dongleListDialog?.dismiss()
                        dongleListDialog = null
                    }
                    true
                }
                view.findViewById<Button>(R.id.btn_blackbox_list_dialog_bottom)!!
                    .setOnClickListener(btnListenerImpl)
                dongleListDialog?.setOnKeyListener(dialogListener)
                dongleListDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dongleListDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Touches outside do not close the picker, so the bottom button and Back are the
                // only ways out besides choosing a device.
                dongleListDialog?.setCanceledOnTouchOutside(false)
                dongleListDialog?.setContentView(view)

                val layoutParams = dongleListDialog?.window?.attributes
                if (layoutParams != null) {
                    // 0.7 sets how much the screen behind the picker is darkened.
                    layoutParams.dimAmount = 0.7f
                }
                dongleListDialog?.show()
            }
        }
    }

    /**
     * Runs 1.5 seconds after a pull-to-refresh. The reload starts with its own progress dialog,
     * and the refresh spinner stops at once, without waiting for the response.
     */
    private fun finishRefresh() {
        checkLoginAndLoad()
        binding.swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Deduplicates the list in place, then moves the entry whose iccid equals the stored
     * KEY_UUID_CATM1 to index 0. For example, [A, B, C] with C selected becomes [C, A, B]. With no
     * match, the order does not change.
     */
    private fun moveCurrentDongleFirst(dongleListEntries: ArrayList<MainEntryV3>) {
        // 현재 선택된 블랙박스를 목록 맨 앞으로 이동
        val iCCID: String? =
            SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_UUID_CATM1)
        removeDuplicateDongles(dongleListEntries)
        var selected: MainEntryV3? = null
        val allCnt = dongleListEntries.size
        for (k in 0 until allCnt) {
            if (TextUtils.equals(dongleListEntries[k]["iccid"], iCCID)) {
                selected = dongleListEntries[k]
                dongleListEntries.removeAt(k)
                break
            }
        }
        if (selected != null) {
            dongleListEntries.add(0, selected)
        }
    }

    /**
     * Builds the "time since parking" text from lastParkingDt to now, both parsed as
     * yyyyMMddHHmmss, with the numbers enlarged to 20sp. For 90,061 seconds, days is 1 and hours
     * is recomputed as (90061 − 86400) / 3600 = 1, giving the day format with 1 and 1. For 3,700
     * seconds, the text gets hours 1 and minutes (3700 − 3600) / 60 = 1.
     */
    private fun buildParkingTimeText(): Spannable {
        val parkingDate = TimeUtility.convertToDate(mainEntries!![0]["lastParkingDt"], "yyyyMMddHHmmss")
        val elapsedSec = (TimeUtility.convertToDate(TimeUtility.getCurrentTime(), "yyyyMMddHHmmss").time -
                parkingDate.time) / 1000
        var hours = (elapsedSec / 3600L).toInt()
        var minutes = ((elapsedSec - hours * 3600L) / 60).toInt()
        // Days is taken from the total seconds; it is only used when at least a full day has
        // passed.
        val days = (elapsedSec / 86400L).toInt()

        val text: String
        if (elapsedSec >= 86400L) {
            hours = ((elapsedSec - days * 86400L) / 3600L).toInt()
            text = String.format(getString(R.string.time_day_past), days, hours)
        } else {
            // Under one minute the text would read zero minutes, so it is raised to 1: 30 seconds
            // shows as 0 hours 1 minute.
            if (minutes == 0) {
                minutes = 1
            }
            text = String.format(getString(R.string.time_past), hours, minutes)
        }

        // 숫자 부분만 크게 표시
        val spannable = SpannableString(text)
        // Number spans are found by searching the formatted text. indexOf takes the first
        // occurrence for the leading number and lastIndexOf takes the last for the trailing one,
        // so equal values such as 1 day 1 hour enlarge two separate digits.
        if (elapsedSec >= 86400L) {
            val dayText = days.toString()
            spannable.setSpan(
                AbsoluteSizeSpan(20, true),
                text.indexOf(dayText),
                text.indexOf(dayText) + dayText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val hourText = hours.toString()
            spannable.setSpan(
                AbsoluteSizeSpan(20, true),
                text.lastIndexOf(hourText),
                text.lastIndexOf(hourText) + hourText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            // A parking time later than now gives a negative elapsed value, and then the hour span
            // is skipped.
            if (hours >= 0) {
                val hourText = hours.toString()
                spannable.setSpan(
                    AbsoluteSizeSpan(20, true),
                    text.indexOf(hourText),
                    text.indexOf(hourText) + hourText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            val minuteText = minutes.toString()
            spannable.setSpan(
                AbsoluteSizeSpan(20, true),
                text.lastIndexOf(minuteText),
                text.lastIndexOf(minuteText) + minuteText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    /**
     * Shows the progress dialog again and starts a single timeout, not a repeating poll. If
     * nothing cancels the timer within delay ms (30,000 from the CarLocationWorker success path),
     * the task closes the progress dialog and a failure toast is posted to the main thread 100 ms
     * later. The TimerTask runs on the Timer's own thread, which is why the toast goes through
     * uiHandler.
     */
    private fun startCarLocationPolling(delay: Int) {
        ProgressDialogUtility.showProgressDialog(
            this,
            this,
            getString(R.string.request_live_video),
            "#FFFFFF"
        )

        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                if (!isFinishing) {
                    ProgressDialogUtility.dismissProgressDialog()
                    uiHandler.postDelayed({
                        Utility.showToast(
                            this@MainActivity, getString(R.string.car_location_request_fail)
                        )
                    }, 100)
                }
            }
        }, delay.toLong())
    }

    /**
     * The tag picks the text and buttons and also becomes the fragment tag that onDialogBtnClick
     * branches on. An unrecognised tag shows a dialog with no data set. The "app_ondemand_failed"
     * and "app_ondemand_cancel" tags have no branch in onDialogBtnClick, so their buttons only
     * close them.
     */
    private fun showPopupByTag(tag: String) {
        val dialog = CustomDialog()
        when (tag) {
            "app_ondemand_cancel" -> {
                dialog.setTypeWithData(
                    CustomDialog.DEFAULT_TEXTVIEW, "", getString(R.string.popup_live_cancel), null, null,
                    getString(R.string.confirm)
                )
                // Only this popup is kept, so dismissCarLocationRequest can close it.
                customDialog = dialog
            }

            "app_ondemand_failed" -> {
                dialog.setTypeWithData(
                    CustomDialog.DEFAULT_TEXTVIEW, "", getString(R.string.ondemand_failed), null, null,
                    getString(R.string.confirm)
                )
            }

            "app_push_agree" -> {
                dialog.setTypeWithData(
                    CustomDialog.DEFAULT_TEXTVIEW_TITLE, getString(R.string.dialog_push_agree),
                    getString(R.string.dialog_push_agree_2), null, getString(R.string.no),
                    getString(R.string.yes)
                )
            }

            "app_blackbox_off" -> {
                dialog.setTypeWithData(
                    CustomDialog.DEFAULT_TEXTVIEW, "", getString(R.string.popup_blackbox_off), null,
                    getString(R.string.no), getString(R.string.yes)
                )
            }

            "app_request_ondemand" -> {
                dialog.setTypeWithData(
                    CustomDialog.DEFAULT_TEXTVIEW, "", getString(R.string.noti_is_first_ondemand), null,
                    getString(R.string.cancel), getString(R.string.confirm)
                )
            }

            "app_firmware_download_fail" -> {
                dialog.setTypeWithData(
                    CustomDialog.DEFAULT_TEXTVIEW, "", getString(R.string.popup_blackbox_download_fail),
                    null, getString(R.string.no), getString(R.string.yes)
                )
            }
        }
        dialog.setBtnListener(this)
        dialog.show(supportFragmentManager, tag)
    }

    /**
     * Marks a car-location request as running and posts the device iccid in both the JSON body and
     * the header to the default server, under the request key "nod". Success is expected back in
     * onListCompleted's CarLocationWorker branch; failure callbacks clear the running flag.
     */
    private fun requestCarLocation(iCCID: String?) {
        carLocationRequesting = true
        ProgressDialogUtility.showProgressDialog(
            this,
            this,
            getString(R.string.request_live_video),
            "#FFFFFF"
        )
        val requestUrl = String.format(
            getString(R.string.request_car_location), RequestHelper.getDefaultServerUrl()
        )
        val mainReq: MutableMap<String, String?> = HashMap<String, String?>()
        mainReq["iccid"] = iCCID
        val reqFinalBody = JsonUtil.mapToJsonString(mainReq)
        val headerValues: MutableMap<String, String?> = HashMap<String, String?>()
        headerValues["iccid"] = iCCID
        RequestHelper.requestSgw(
            "nod",
            requestUrl,
            reqFinalBody,
            "POST",
            this,
            headerValues as HashMap<String, String>,
            uiHandler
        )
    }

    /**
     * Safe to call with no timer; purge drops the cancelled task from the timer's queue before the
     * reference is cleared.
     */
    private fun cancelTimer() {
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    /**
     * Every failure callback calls this, so a failure of any request, not only the car-location
     * one, clears the running flag and closes the cancel popup if one is stored.
     */
    private fun dismissCarLocationRequest() {
        carLocationRequesting = false
        customDialog?.dismiss()
    }

    /**
     * Each accessor below reads one field from the first main entry and returns "" while no data
     * is loaded.
     */
    private fun offReason(): String? {
        return if (mainEntries != null) {
            mainEntries!![0]["offReason"]
        } else {
            ""
        }
    }

    // 메인 정보가 아직 없으면 기본값 반환
    private fun isDeviceOn(): Boolean {
        // With no data, onOff is "", which is not "0", so the device counts as on.
        val onOff = if (mainEntries != null) mainEntries!![0]["onOff"] else ""
        return !TextUtils.equals(onOff, "0")
    }

    private fun chargeCode(): String? {
        return if (mainEntries != null) mainEntries!![0]["chargeCode"] else ""
    }

    /**
     * A missing or empty extStatus returns "01". Callers treat any value other than "01" as
     * suspended, so no data means not suspended.
     */
    private fun extStatus(): String {
        if (mainEntries != null) {
            val s = mainEntries!![0]["extStatus"]
            if (!TextUtils.isEmpty(s)) return s as String
        }
        return "01"
    }

    private fun connectYN(): String? {
        return if (mainEntries != null) mainEntries!![0]["connectYn"] else ""
    }

    private fun driveStatus(): String? {
        return if (mainEntries != null) mainEntries!![0]["driveStatus"] else ""
    }

    private fun driveX(): String? {
        return if (mainEntries != null) mainEntries!![0]["driveX"] else ""
    }

    private fun versionStatus(): String? {
        return if (mainEntries != null) mainEntries!![0]["versionStatus"] else ""
    }

    /**
     * The decision made on each resume: no auth token shows login, a token without a selected
     * device shows registration, and both present show the dashboard and request its data.
     * requestBlackboxes also shows the progress dialog, so it is shown twice in a row here.
     */
    private fun checkLoginAndLoad() {
        if (TextUtils.isEmpty(
                SharedPreferenceUtil.getSharedPreference(
                    this, SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1
                )
            )
        ) {
            showRegisterView(TYPE_SNS_LOGIN)
        } else {
            val myUUID =
                SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_UUID_CATM1)
            if (TextUtils.isEmpty(myUUID)) {
                showRegisterView(TYPE_DEVICE_REGISTER)
            } else {
                binding.swipeRefreshLayout.visibility = View.VISIBLE
                binding.layoutLoginDeviceRegister.root.visibility = View.GONE
                ProgressDialogUtility.showProgressDialog(this, this, "")
                requestBlackboxes(myUUID)
            }
        }
    }

    /**
     * Removes entries that share an iccid, keeping the last occurrence. Each entry is checked
     * against the ones before it, and earlier matches are removed from the original list. For
     * example, [A1, B, A2] becomes [B, A2], and [A1, A2, A3] becomes [A3]. The loop walks a copy,
     * so removing from the original does not disturb it. Removal uses ArrayList.remove(Object),
     * which drops the first element equal to the earlier entry.
     */
    private fun removeDuplicateDongles(dongleListEntries: ArrayList<MainEntryV3>) {
        val seenEntries = ArrayList<MainEntryV3>()
        val allEntries = ArrayList<MainEntryV3>()

        for (entry in dongleListEntries) {
            allEntries.add(entry)
        }

        if (allEntries.size == 0) {
            return
        }

        val entryCount = allEntries.size

        var iccid: String?

        for (i in 0..<entryCount) {
            iccid = allEntries[i]["iccid"]

            val seenCount = seenEntries.size

            for (j in 0..<seenCount) {
                if (iccid == seenEntries[j]["iccid"]) {
                    dongleListEntries.remove(seenEntries[j])
                }
            }
            seenEntries.add(allEntries[i])
        }
    }

    /**
     * Switches the default server to serverType, then posts the chosen iccid to the watch endpoint
     * under the request key "nba.watch". The iccid also goes in the header because
     * onListCompleted's DeviceChangeWorker branch reads request.headerProperty["iccid"] to store
     * the new selected device.
     */
    private fun requestNbaWatch(iCCID: String?, serverType: Int) {
        serverManager.setDefaultServer(serverType)

        ProgressDialogUtility.showProgressDialog(this, this, "")

        val requestUrl = String.format(
            getString(R.string.request_nba_watch), serverManager.serverUrl
        )
        val mainReq: MutableMap<String, String?> = HashMap<String, String?>()
        mainReq["iccid"] = iCCID

        val reqFinalBody = JsonUtil.mapToJsonString(mainReq)

        val headerValues: MutableMap<String, String?> = HashMap<String, String?>()
        headerValues["iccid"] = iCCID

        RequestHelper.requestSgw(
            "nba.watch",
            requestUrl,
            reqFinalBody,
            "POST",
            this,
            headerValues as HashMap<String, String>,
            uiHandler
        )
    }

    /**
     * Takes the iccid from the loaded main entry, not from preferences. Without main data, the
     * body has no iccid. The result is handled in the BlackboxOffWorker branch.
     */
    private fun requestBlackboxOff() {
        ProgressDialogUtility.showProgressDialog(this, this, "")
        val requestUrl = String.format(
            getString(R.string.request_blackbox_off), RequestHelper.getDefaultServerUrl()
        )
        val mainReq: MutableMap<String, String?> = HashMap<String, String?>()
        if (null != mainEntries) {
            mainReq["iccid"] = mainEntries!![0]["iccid"]
        }
        val reqFinalBody = JsonUtil.mapToJsonString(mainReq)

        RequestHelper.requestSgw(
            "blackbox.off",
            requestUrl,
            reqFinalBody,
            "POST",
            this,
            null,
            uiHandler
        )
    }

    /**
     * Asks the server to send the latest firmware to the stored selected device. This is reached
     * from the firmware-download-failure popup only when the device is connected and not
     * suspended.
     */
    private fun requestFirmwareDownload() {
        ProgressDialogUtility.showProgressDialog(this, this, "")

        val requestUrl = String.format(
            getString(R.string.request_nba_downfirmware), serverManager.serverUrl
        )
        val iCCID: String? =
            SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_UUID_CATM1)
        val mainReq: MutableMap<String, String?> = HashMap<String, String?>()
        mainReq["iccid"] = iCCID

        val reqFinalBody = JsonUtil.mapToJsonString(mainReq)
        RequestHelper.requestSgw(
            "nba.downFirmware",
            requestUrl,
            reqFinalBody,
            "POST",
            this,
            null,
            uiHandler
        )
    }

    /**
     * When this activity was started by a notice push, its action and message are copied onto the
     * outgoing login intent so the notice is not lost behind the login screen. getIntent() is not
     * updated by onNewIntent, so this reads the intent the activity was created with.
     */
    private fun attachNoticeExtras(intent: Intent): Intent {
        // 공지 푸시로 실행된 경우 action/message 를 그대로 전달
        if (getIntent() != null) {
            val action = getIntent().getStringExtra("action")
            if (TextUtils.equals(action, "com.pritabex.dashcamconnected.ACTION_ACTION_NOTICE")) {
                intent.putExtra("action", action)
                intent.putExtra("message", getIntent().getStringExtra("message"))
            }
        }
        return intent
    }

    /**
     * Requests the dashboard data for one device. The iccid is placed in the URL template and the
     * body together with the current location from LocationUtil, which the server returns weather
     * and address for. The answer is handled in the MainWorkerV3 branch of onListCompleted.
     */
    private fun requestBlackboxes(iCCID: String?) {
        ProgressDialogUtility.showProgressDialog(this, this, "")

        val requestUrl = String.format(
            getString(R.string.request_blackboxes_main_v3), RequestHelper.getDefaultServerUrl(), iCCID
        )

        val mainReq: MutableMap<String, String?> = HashMap<String, String?>()
        mainReq["iccid"] = iCCID
        mainReq["lat"] = locationUtil.getLocation().latitude.toString()
        mainReq["lng"] = locationUtil.getLocation().longitude.toString()

        val reqFinalBody = JsonUtil.mapToJsonString(mainReq)

        RequestHelper.requestSgw(
            "blackboxes.main",
            requestUrl,
            reqFinalBody,
            "POST",
            this,
            null,
            uiHandler
        )
    }

    /**
     * Maps weather codes 1 to 22 to their icons and returns 0 for any other code.
     */
    private fun getWeatherIconRes(code: Int): Int {
        return when (code) {
            1 -> R.drawable.ic_weather_01
            2 -> R.drawable.ic_weather_02
            3 -> R.drawable.ic_weather_03
            4 -> R.drawable.ic_weather_04
            5 -> R.drawable.ic_weather_05
            6 -> R.drawable.ic_weather_06
            7 -> R.drawable.ic_weather_07
            8 -> R.drawable.ic_weather_08
            9 -> R.drawable.ic_weather_09
            10 -> R.drawable.ic_weather_10
            11 -> R.drawable.ic_weather_11
            12 -> R.drawable.ic_weather_12
            13 -> R.drawable.ic_weather_13
            14 -> R.drawable.ic_weather_14
            15 -> R.drawable.ic_weather_15
            16 -> R.drawable.ic_weather_16
            17 -> R.drawable.ic_weather_17
            18 -> R.drawable.ic_weather_18
            19 -> R.drawable.ic_weather_19
            20 -> R.drawable.ic_weather_20
            21 -> R.drawable.ic_weather_21
            22 -> R.drawable.ic_weather_22
            else -> 0
        }
    }

    /**
     * Opens the server-supplied web page in an external viewer. If the URI cannot be built or no
     * activity can start it, a network-error toast is shown and the activity finishes, and
     * finishing runs onDestroy, which ends the whole process.
     */
    private fun openWebUrl() {
        if (!isFinishing && webUrl.isNotEmpty()) {
            var intent: Intent? = null
            try {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(webUrl))
            } catch (_: Exception) {
            }

            if (intent != null && webUrl.isNotEmpty()) {
                try {
                    startActivity(intent)
                } catch (_: Exception) {
                    Utility.showToast(this, getString(R.string.network_error), Toast.LENGTH_SHORT)
                    finish()
                }
            } else {
                Utility.showToast(this, getString(R.string.network_error), Toast.LENGTH_SHORT)
                finish()
            }
        }
    }

    /**
     * Handles pushes that arrive while the activity exists, with the same actions as onCreate but
     * without the stored-device check. onResume follows, and its reload is what acts on a shock
     * push saved here.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        DebugMsg.d(TAG, "onNewIntent")

        if (intent != null) {
            val action = intent.getStringExtra("action")

            when (action) {
                // 충격 이력 푸시: 메인 조회 후 지도 화면 이동 대기
                "com.pritabex.dashcamconnected.ACTION_SHOCK_HISTORY_MAP" -> {
                    val iccid = intent.getStringExtra("iccid")
                    val logId =
                        SharedPreferenceUtil.getSharedPreference(
                            this,
                            SharedPreferenceUtil.KEY_LOG_ID
                        )

                    if (!iccid.isNullOrEmpty() && !logId.isNullOrEmpty()) {
                        shockHistoryPending = true
                        pendingShockIccid = iccid
                        pendingShockLogId = logId
                    }
                }

                // 공지 메시지 팝업
                "com.pritabex.dashcamconnected.ACTION_ACTION_NOTICE" -> {
                    val message = intent.getStringExtra("message")
                    showNoticePopup(message.orEmpty())
                }

                // 펌웨어 업데이트 알림: 블랙박스 관리 화면으로 이동
                "com.pritabex.dashcamconnected.ACTION_FIRMWARE_UPDATE_NOTIFICATION" -> {
                    val iccid = intent.getStringExtra("iccid").orEmpty()
                    val firmwareResult = intent.getStringExtra("firmwareResult").orEmpty()
                    Intent(this, BlackboxManageActivity::class.java).apply {
                        putExtra("iccid", iccid)
                        putExtra("firmwareResult", firmwareResult)
                    }.let { startActivity(it) }
                }
            }
        }
    }

    /** 최초 실행 처리 및 배지 숫자 리셋 **/
    private fun checkFirstRun() {
        // KEY_IS_FIRST_RUN is read as a boolean; the badge manager is initialised once and the
        // flag is then stored as false, so later launches skip this.
        if (SharedPreferenceUtil.getBooleanSharedPreference(
                this,
                SharedPreferenceUtil.KEY_IS_FIRST_RUN
            )
        ) {
            // 푸시 배지 처리
            BadgeCountManager.getInstance().init()

            // 최초 실행 처리.
            SharedPreferenceUtil.putBooleanSharedPreference(
                this,
                SharedPreferenceUtil.KEY_IS_FIRST_RUN,
                false
            )
        }
    }

    /**
     * The left button opens the impact alert list with the current drive, connection and battery
     * status, and hides the shock badge. The right button opens settings with the geofence
     * defaults, read at click time so they reflect the server values once loaded.
     */
    private fun setupTitleBar() {
        binding.layoutTitle.apply {
            ivButtonLeft.visibility = View.VISIBLE
            ivButtonLeft.setImageResource(R.drawable.selector_history_btn)
            ivButtonRight.visibility = View.VISIBLE
            ivButtonRight.setImageResource(R.drawable.selector_setting_btn)
            ivTitle.visibility = View.VISIBLE


            ivButtonLeft.setOnClickListener {
                binding.layoutTitle.tvHistoryAlarmBadge.visibility = View.GONE
                val intent = Intent(this@MainActivity, ImpactAlertActivity::class.java)
                intent.putExtra("driveStatue", driveStatus())
                intent.putExtra("deviceConnection", connectYN())
                intent.putExtra("deviceBatteryStatus", extStatus())
                startActivity(intent)
            }


            ivButtonRight.setOnClickListener {
                val intent = Intent(this@MainActivity, SettingActivity::class.java)
                intent.putExtra("defaultGeofenceLat", defaultLat)
                intent.putExtra("defaultGeofenceLon", defaultLng)
                startActivity(intent)
            }
        }
    }

    /**
     * API 31 (Build.VERSION_CODES.S) and later use RenderEffectBlur, and older versions use
     * RenderScriptBlur; the overlay's blur view samples the overlay root at radius 10.
     */
    private fun setupBlurView() {
        val radius = 10f


        val algorithm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            RenderEffectBlur()
        } else {
            RenderScriptBlur(this)
        }

        registerBinding.blurViewDeviceRegister
            .setupWith(registerBinding.root, algorithm as BlurAlgorithm?)
            .setBlurRadius(radius)
    }

    /**
     * Runs once from onCreate; the spacing decoration is added on each call, so calling this again
     * would stack extra spacing.
     */
    private fun setupMyDriveList() {
        binding.layoutMain.tvMainMydrive.text = getString(R.string.my_driving)
        binding.layoutMain.rvMainMydrive.addItemDecoration(SpacingItemDecoration(this, 0, 10))
        binding.layoutMain.layoutMainMydriveEmpty.tvMainDriveEmptyAdasSpeeddown.text =
            getString(R.string.adas_speed_down)
        binding.layoutMain.layoutMainMydriveEmpty.tvMainDriveEmptyAdasSpeedup.text =
            getString(R.string.adas_speed_up)
        binding.layoutMain.layoutMainMydriveEmpty.tvMainDriveEmptyAdasFc.text =
            getString(R.string.adas_fc)
        binding.layoutMain.layoutMainMydriveEmpty.tvMainDriveEmptyAdasLc.text =
            getString(R.string.adas_lc)

        binding.layoutTitle.root.background = null
    }

    /**
     * Wires every click and touch handler on the dashboard; called once from onCreate after the
     * views are set up.
     */
    private fun bindListeners() {

        // SwipeRefresh
        binding.swipeRefreshLayout.setOnRefreshListener {
            // The refresh is delayed by 1500 ms, and the runnable is kept in refreshRunnable.
            val runnable = Runnable { finishRefresh() }
            refreshRunnable = runnable
            uiHandler.postDelayed(runnable, 1500)
        }

        // Same target as the title-bar history button, plus the charge code.
        mainBinding.ivMainCarStatus.setOnClickListener {
            binding.layoutTitle.tvHistoryAlarmBadge.visibility = View.GONE
            val intent = Intent(this@MainActivity, ImpactAlertActivity::class.java)
            intent.putExtra("driveStatue", driveStatus())
            intent.putExtra("deviceConnection", connectYN())
            intent.putExtra("deviceBatteryStatus", extStatus())
            intent.putExtra("chargeCode", chargeCode())
            startActivity(intent)
        }

        // Live view needs main data, drive status "21" or "32" and no suspension. A suspended
        // device gets the suspend toast and statuses "40" or "50" get the module-update toast. Any
        // other status, including "" before data loads, does nothing.
        mainBinding.ivLiveBtn.setOnClickListener {
            val iDriveStatus = driveStatus()
            val iSuspend = extStatus() != "01"

            if (mainEntries != null) {
                when (iDriveStatus) {
                    "21", "32" -> {
                        if (!iSuspend) {
                            val liveIntent = Intent(this@MainActivity, LiveActivity::class.java)
                            liveIntent.putExtra("chargeCode", mainEntries!![0]["chargeCode"])
                            liveIntent.putExtra("CamChannel", mainEntries!![0]["channelNum"])
                            liveIntent.putExtra("driveStatue", driveStatus())
                            liveIntent.putExtra("sendTime", mainEntries!![0]["sendTime"])
                            startActivity(liveIntent)
                        } else Utility.showToast(
                            this@MainActivity,
                            Utility.getSuspendToast(extStatus())
                        )
                    }

                    "40", "50" -> Utility.showToast(
                        this@MainActivity,
                        getString(R.string.can_use_after_module_update)
                    )
                }
            }
        }

        // Remote power-off is allowed only in parking state "32" while connected ("Y") and not
        // suspended; then a yes/no popup asks first, and its right button calls
        // requestBlackboxOff.
        mainBinding.ivBlackboxOffBtn.setOnClickListener {
            if (mainEntries != null) {
                val iDriveStatus = driveStatus()
                val iConnectYN = connectYN()
                val iSuspend = extStatus() != "01"

                when (iDriveStatus) {
                    "21" -> Utility.showToast(
                        this, getString(R.string.cant_use_driving_state)
                    )

                    "32" -> if (TextUtils.equals(iConnectYN, "Y")) {
                        if (!iSuspend) showPopupByTag("app_blackbox_off")
                        else Utility.showToast(
                            this@MainActivity, Utility.getSuspendToast(extStatus())
                        )
                    } else {
                        Utility.showToast(this@MainActivity, getString(R.string.live_unconnected))
                    }

                    "40", "50" -> Utility.showToast(this@MainActivity, getString(R.string.can_use_after_module_update))
                }
            }
        }


        // The parking-position screen is blocked only when the device is both connected and
        // driving; a disconnected device in state "21" can still open it.
        mainBinding.mainCarBottomPtime.root.setOnClickListener {
            if (null != mainEntries) {
                // 연결된 상태에서 주행 중이면 주차 위치를 볼 수 없음
                if (TextUtils.equals(connectYN(), "Y") && TextUtils.equals(driveStatus(), "21")) {
                    Utility.showToast(
                        this@MainActivity, getString(R.string.cant_use_driving_state)
                    )
                } else {
                    val parkingViewIntent =
                        Intent(this@MainActivity, ParkingPositionActivity::class.java)
                    parkingViewIntent.putExtra("chargeCode", mainEntries!![0]["chargeCode"])
                    startActivity(parkingViewIntent)
                }
            }
        }

        mainBinding.layoutMainDeviceName.root.setOnClickListener {
            // 블랙박스 선택 다이얼로그
            showDongleSelectDialog()
        }

        // The activity started depends on registerStep; the dashboard itself is reloaded by
        // onResume when control returns.
        binding.layoutLoginDeviceRegister.btnMainRequestButton.setOnClickListener {
            // 로그인 또는 블랙박스 등록
            if (registerStep == TYPE_SNS_LOGIN) {
                startActivityForResult(
                    Intent(this@MainActivity, SnsLoginActivity::class.java),
                    TYPE_SNS_LOGIN
                )
            } else {
                startActivityForResult(
                    Intent(this@MainActivity, BlackboxRegActivity::class.java),
                    TYPE_DEVICE_REGISTER
                )
            }
        }

        // The empty drive-list layout acts as a shortcut to settings only while the my-drive
        // setting is off.
        mainBinding.layoutMainMydriveEmpty.root.setOnClickListener {
            // 내 운전 설정이 꺼져 있으면 설정 화면으로 이동
            if (!TextUtils.equals(
                    SharedPreferenceUtil.getSharedPreferenceDefault(
                        this,
                        SharedPreferenceUtil.KEY_MYDRIVE_FLAG,
                        "Y"
                    ), "Y"
                )
            ) {
                val intent = Intent(this@MainActivity, SettingActivity::class.java)
                intent.putExtra("defaultGeofenceLat", defaultLat)
                intent.putExtra("defaultGeofenceLon", defaultLng)
                startActivity(intent)
            }
        }

        // Drive MainWeeks
        mainBinding.rvMainMydrive.addOnItemTouchListener(
            RecyclerViewClickEvent(
                this@MainActivity, mainBinding.rvMainMydrive, object :
                    RecyclerViewClickEvent.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        if (null != myDriveWeeksEntries) {
                            // Positions outside the current weekly list are ignored.
                            if (myDriveWeeksEntries!!.size > 0 && myDriveWeeksEntries!!.size > position && position >= 0) {
                                val intent = Intent(this@MainActivity, MyDriveActivity::class.java)
                                intent.putExtra("date", myDriveWeeksEntries!![position]["date"])
                                startActivity(intent)
                            }
                        }
                    }


                    override fun onItemLongClick(view: View, position: Int) {
                        // Do Nothing
                    }
                })
        )

        // 가로 스크롤 중에는 당겨서 새로고침 비활성화
        mainBinding.rvMainMydrive.setOnTouchListener { _, e ->
            when (e.action) {
                MotionEvent.ACTION_MOVE -> {
                    binding.swipeRefreshLayout.isEnabled = false
                }

                else -> {
                    binding.swipeRefreshLayout.isEnabled = true
                }
            }
            false
        }

        mainBinding.ivFmsConnect.setOnClickListener {
            openWebUrl()
        }

    }

    /**
     * Double-press to exit. A press more than 2000 ms after the last recorded one shows the toast
     * and records the time; a press within 2000 ms finishes. For example, presses at t=0 and
     * t=1500 ms finish the activity, and presses at t=0 and t=2500 ms show the toast twice.
     */
    override fun onBackPressed() {
        val dTime = System.currentTimeMillis() - backKeyPressedTime
        val delayDoubleTapExitTime: Long = 2000
        if (dTime > delayDoubleTapExitTime) {
            backKeyPressedTime = System.currentTimeMillis()
            Utility.showToast(this@MainActivity, getString(R.string.app_finish_push_again))
        } else if (dTime <= delayDoubleTapExitTime) {
            finish()
        }
    }

    /**
     * Tearing down this activity ends the app. It stops the timeout, unregisters the receiver,
     * finishes every activity in the task affinity and then calls exitProcess(0), so no other
     * screen or background work in the process outlives it.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelTimer()

        // Receiver 해제
        unregisterReceiver(appReceiver)

        // 같은 affinity 의 액티비티 모두 종료
        ActivityCompat.finishAffinity(this)

        // 프로세스 완전 종료
        exitProcess(0)
    }

    /**
     * Cancelling the progress dialog stops any pending car-location timeout; the cancel notice
     * appears only if a car-location request was running.
     */
    override fun onCancel(dialog: DialogInterface) {
        cancelTimer()

        // 차량 위치 요청 중 취소된 경우 안내
        if (carLocationRequesting) {
            showPopupByTag("app_ondemand_cancel")
        }
    }

    /**
     * Returns the "message" of the first header entry, or null when the header list is null.
     */
    private fun headerInfoMessage(headerInfo: List<HeaderEntry?>?): String? {
        return headerInfo?.get(0)?.get("message")
    }

    /**
     * Dispatches each finished request by worker type. In every branch, code "0000" is the success
     * path and code "2401" clears all preferences and returns to login (the firmware branch does
     * this by broadcast). Any other code shows the header message, or "error: <code>" when the
     * message is empty, and no toast when the message is null.
     */
    override fun onListCompleted(worker: AbstractContentListWorker, request: ContentListRequest) {
        if (worker is MainWorkerV3) {
            val result = worker.getHeaderInfo()?.get(0)?.get("code")
            when (result) {
                "0000" -> {
                    // The three body lists are read with !!, so a successful response without any
                    // of them throws here.
                    mainEntries = worker.getBodyInfo()!!
                    dongleListEntries = worker.getBodyDongleListInfo()!!
                    myDriveWeeksEntries = worker.getBodyMyDriveListInfo()!!
                    // The adapter is refilled only for a non-empty weekly list; an empty one hides
                    // the list but leaves the adapter's old rows. updateMainView then sets the
                    // final visibility.
                    if (!myDriveWeeksEntries!!.isEmpty()) {
                        myDriveWeeksAdapter.clear()
                        myDriveWeeksAdapter.setData(myDriveWeeksEntries!!)
                        myDriveWeeksAdapter.notifyDataSetChanged()
                        mainBinding.rvMainMydrive.visibility = View.VISIBLE
                        mainBinding.layoutMainMydriveEmpty.root.visibility = View.GONE
                    } else {
                        mainBinding.rvMainMydrive.visibility = View.GONE
                        mainBinding.layoutMainMydriveEmpty.root.visibility = View.VISIBLE
                    }

                    if (null != mainEntries) {
                        // Each field below is saved only when non-empty, so an empty value in a
                        // response keeps the previously stored preference.
                        if (mainEntries!![0]["appVersion"].length > 0) {
                            SharedPreferenceUtil.putSharedPreference(
                                this,
                                SharedPreferenceUtil.KEY_APP_VERSION_NEW,
                                mainEntries!![0]["appVersion"]
                            )
                        }

                        if (mainEntries!![0]["sos"].length > 0) {
                            SharedPreferenceUtil.putSharedPreference(
                                this,
                                SharedPreferenceUtil.KEY_SUPPORT_SOS,
                                mainEntries!![0]["sos"]
                            )
                        }

                        if (mainEntries!![0]["chargeCode"].length > 0) {
                            SharedPreferenceUtil.putSharedPreference(
                                this,
                                SharedPreferenceUtil.KEY_CHARGE_CODE,
                                mainEntries!![0]["chargeCode"]
                            )
                        }

                        if (mainEntries!![0]["moveHistory"].length > 0) {
                            SharedPreferenceUtil.putSharedPreference(
                                this,
                                SharedPreferenceUtil.KEY_MY_DRIVE,
                                mainEntries!![0]["moveHistory"]
                            )
                        }

                        if (mainEntries!![0]["versionStatus"].length > 0) {
                            SharedPreferenceUtil.putSharedPreference(
                                this,
                                SharedPreferenceUtil.KEY_VERSION_STATUS,
                                mainEntries!![0]["versionStatus"]
                            )
                        }

                        if (mainEntries!![0]["deviceMax"].length > 0) {
                            SharedPreferenceUtil.putSharedPreference(
                                this,
                                SharedPreferenceUtil.KEY_DEVICE_MAX,
                                mainEntries!![0]["deviceMax"]
                            )
                        }

                        // 블랙박스 최신 펌웨어 다운로드 실패시 안내창
                        if (mainEntries!![0]["blackboxNewVersionDownloadStatus"].length > 0) {
                            // Status "F" asks whether to retry the firmware download;
                            // onDialogBtnClick handles the answer.
                            if ((mainEntries!![0]["blackboxNewVersionDownloadStatus"] == "F")) {
                                showPopupByTag("app_firmware_download_fail")
                            }
                        }

                        // The progress dialog is closed only when the body list has entries. The
                        // selected device is checked again because a login-related broadcast may
                        // have cleared it while the request was running.
                        if (!mainEntries!!.isEmpty()) {
                            ProgressDialogUtility.dismissProgressDialog()
                            val myUUID: String? =
                                SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_UUID_CATM1)
                            if (TextUtils.isEmpty(myUUID)) {
                                showDisconnectedState()
                                showRegisterView(TYPE_DEVICE_REGISTER)
                            } else {
                                updateMainView()
                            }

                            // A pending shock push is handled after the dashboard is drawn. For a
                            // push from another device, that device is selected through
                            // requestNbaWatch and the flag stays set; its success reloads the
                            // data, and the next pass here finds matching ids and opens
                            // ImpactAlertMapActivity with the stored log id.
                            if (shockHistoryPending) {
                            val currentICCID = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_UUID_CATM1)

                                // 다른 블랙박스의 푸시이면 해당 블랙박스로 전환
                                if (currentICCID != pendingShockIccid) {
                                    requestNbaWatch(pendingShockIccid, 1)
                                } else {
                                val mapIntent = Intent(this, ImpactAlertMapActivity::class.java)
                                mapIntent.putExtra("logId", pendingShockLogId)
                                mapIntent.putExtra("driveStatue", driveStatus())
                                mapIntent.putExtra("deviceConnection", connectYN())
                                mapIntent.putExtra("deviceBatteryStatus", extStatus())
                                mapIntent.putExtra("from", "push")
                                startActivity(mapIntent)
                                shockHistoryPending = false
                                }
                            }
                        }
                    }

                    // The number of registered devices is stored as a string, 0 when the list is
                    // null or empty.
                    val iCurrentDevCnt = if (!dongleListEntries.isNullOrEmpty()) {
                        dongleListEntries!!.size
                    } else {
                        0
                    }

                    // A response without mWebUrl keeps the URL from an earlier response.
                    if (mainEntries!![0]["mWebUrl"].length > 0) {
                        webUrl = mainEntries!![0]["mWebUrl"]
                    }

                    SharedPreferenceUtil.putSharedPreference(
                        this,
                        SharedPreferenceUtil.KEY_REGIST_CNT,
                        iCurrentDevCnt.toString()
                    )

                    // 서버로부터 지오펜스 지원 여부, 기본 위치, 최대 등록 가능한 지오펜스 영역 개수 값을 전달 받음.
                    val isSupportGeofence = mainEntries!![0]["isSupportGeofence"].toBooleanStrictOrNull() ?: false
                    // toBooleanStrictOrNull accepts only exactly "true" or "false", so any other
                    // text disables geofencing. A non-numeric zone maximum becomes 0, and
                    // unparsable coordinates fall back to the MetaCodeConsts defaults.
                    val geofenceZoneMax = mainEntries!![0]["geofenceZoneMax"].toIntOrNull() ?: 0
                    SharedPreferenceUtil.putBooleanSharedPreference(this, SharedPreferenceUtil.KEY_IS_SUPPORT_GEOFENCE, isSupportGeofence)
                    SharedPreferenceUtil.putSharedPreference(this, SharedPreferenceUtil.KEY_GEOFENCE_ZONE_MAX, geofenceZoneMax.toString())
                    defaultLat = mainEntries!![0]["defaultLat"].toDoubleOrNull() ?: MetaCodeConsts.DefaultLocation.LOCATION_LAT_PRITABEX
                    defaultLng = mainEntries!![0]["defaultLng"].toDoubleOrNull() ?: MetaCodeConsts.DefaultLocation.LOCATION_LON_PRITABEX

                }

                "2401" -> {
                    // All preferences are cleared, including token and device id, so the next
                    // checkLoginAndLoad also lands on the login view.
                    ProgressDialogUtility.dismissProgressDialog()
                    SharedPreferenceUtil.clearSharedPreference(this)
                    showDisconnectedState()
                    showRegisterView(TYPE_SNS_LOGIN)
                }

                else -> {
                    ProgressDialogUtility.dismissProgressDialog()
                    showDisconnectedState()
                    // The dashboard falls back to the disconnected look before the error toast, so
                    // stale data is not shown as current.
                    val headerInfoMSG = headerInfoMessage(worker.getHeaderInfo())
                    if (headerInfoMSG != null) {
                        if (headerInfoMSG.isNotEmpty()) {
                            Utility.showToast(this, headerInfoMSG)
                        } else {
                            Utility.showToast(this, "error: $result")
                        }
                    }
                }
            }
        } else if (worker is BlackboxOffWorker) {
            // A successful power-off request only confirms with a toast; the dashboard is not
            // reloaded here.
            val result = worker.headerInfo?.get(0)?.get("code")
            when (result) {
                "0000" -> {
                    ProgressDialogUtility.dismissProgressDialog()
                    Utility.showToast(this, getString(R.string.dialog_request_blackbox_off))
                }

                "2401" -> {
                    ProgressDialogUtility.dismissProgressDialog()
                    SharedPreferenceUtil.clearSharedPreference(this)
                    showDisconnectedState()
                    showRegisterView(TYPE_SNS_LOGIN)
                }

                else -> {
                    ProgressDialogUtility.dismissProgressDialog()
                    val headerInfoMSG = headerInfoMessage(worker.headerInfo)
                    if (headerInfoMSG != null) {
                        if (headerInfoMSG.isNotEmpty()) {
                            Utility.showToast(this, headerInfoMSG)
                        } else {
                            Utility.showToast(this, "error: $result")
                        }
                    }
                }
            }
        } else if (worker is DeviceChangeWorker) {
            // After a successful device switch, the iccid sent in the request header becomes the
            // stored selected device and the dashboard reloads for it. The progress dialog stays
            // up because requestBlackboxes shows it again.
            val result = worker.headerInfo?.get(0)?.get("code")
            if (result == "0000") {
                val headerProperty = request.headerProperty
                val finalUuid = headerProperty["iccid"]
                // 접속 시도한 iccid를 preference에 저장
                SharedPreferenceUtil.putSharedPreference(this, SharedPreferenceUtil.KEY_UUID_CATM1, finalUuid)
                requestBlackboxes(finalUuid.toString())
            } else if (result == "2401") {
                ProgressDialogUtility.dismissProgressDialog()
                SharedPreferenceUtil.clearSharedPreference(this)
                showDisconnectedState()
                showRegisterView(TYPE_SNS_LOGIN)
            } else {
                ProgressDialogUtility.dismissProgressDialog()
                val headerInfoMSG = headerInfoMessage(worker.headerInfo)
                if (headerInfoMSG != null) {
                    if (headerInfoMSG.length > 0) {
                        Utility.showToast(this, headerInfoMSG)
                    } else {
                        Utility.showToast(this, "error: $result")
                    }
                }
            }
        } else if (worker is CarLocationWorker) {
            // Success keeps the progress dialog and starts the 30,000 ms timeout from
            // startCarLocationPolling; something else has to cancel the timer before then, or the
            // failure toast appears. On failure, the dialog closes, the login or error handling
            // runs and the running flag is cleared.
            val result = worker.headerInfo?.get(0)?.get("code")
            if (result == "0000") {
                startCarLocationPolling(30000)
            } else {
                val logout = result == "2401"
                ProgressDialogUtility.dismissProgressDialog()
                if (logout) {
                    SharedPreferenceUtil.clearSharedPreference(this)
                    showDisconnectedState()
                    showRegisterView(TYPE_SNS_LOGIN)
                } else {
                    val headerInfoMSG = headerInfoMessage(worker.headerInfo)
                    if (headerInfoMSG != null) {
                        Utility.showToast(this, if (headerInfoMSG.isNotEmpty()) headerInfoMSG else "error: $result")
                    }
                }
                dismissCarLocationRequest()
            }
        } else if (worker is DownFirmwareWorker) {
            // The progress dialog closes for every result. Success needs no further action here.
            val result = worker.headerInfo?.get(0)?.get("code")
            ProgressDialogUtility.dismissProgressDialog()

            if (result == "2401") {
                SharedPreferenceUtil.clearSharedPreference(this)
                // 로그아웃 처리
                val vLocalIntent = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT")
                vLocalIntent.setPackage(packageName)
                sendBroadcast(vLocalIntent)
                finish()
            } else if (result != "0000") {
                val headerInfoMSG = headerInfoMessage(worker.headerInfo)
                if (headerInfoMSG != null) {
                    if (headerInfoMSG.length > 0) {
                        Utility.showToast(this, headerInfoMSG)
                    } else {
                        Utility.showToast(this, "error: $result")
                    }
                }
            }
        }
    }

    /**
     * Every failure callback closes the progress dialog and clears the car-location state; only
     * the two network callbacks also show a toast.
     */
    override fun onListFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        dismissCarLocationRequest()
    }

    override fun onNetworkBlock(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this, getString(R.string.network_error))
        dismissCarLocationRequest()
    }

    override fun onNetworkFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this, getString(R.string.network_error))
        dismissCarLocationRequest()
    }

    override fun onParsingException(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        dismissCarLocationRequest()
    }

    override fun onSessionExpired(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        dismissCarLocationRequest()
    }

    /**
     * In every branch BTN_TYPE_RIGHT takes the accepting path. The dialog is dismissed at the
     * end for each tag.
     */
    override fun onDialogBtnClick(
        dialog: CustomDialog, buttonClickType: Int,
        checked: Boolean, position: Int, items: ArrayList<String?>?
    ) {
        // Stores the push-consent answer as "Y" for the right button and "N" otherwise, then sends
        // the settings to the server with an empty completion callback.
        if (dialog.tag == "app_push_agree") {
            if (buttonClickType == CustomDialog.BTN_TYPE_RIGHT) {
                SharedPreferenceUtil.putSharedPreference(
                    this@MainActivity, SharedPreferenceUtil.KEY_PUSH_YN, "Y"
                )
            } else {
                SharedPreferenceUtil.putSharedPreference(
                    this@MainActivity, SharedPreferenceUtil.KEY_PUSH_YN, "N"
                )
            }

            serverManager.requestSetConfigs(true) { }
        } else if (dialog.tag == "app_request_ondemand") {
            if (buttonClickType == CustomDialog.BTN_TYPE_RIGHT) {
                // 차량 위치 요청
                val iCCID: String? =
                    SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_UUID_CATM1)

                // With no stored device, this return leaves before the final dismiss, so the popup
                // stays open.
                if (TextUtils.isEmpty(iCCID)) return

                requestCarLocation(iCCID)

                // 요청 시각 저장
                val iDateString: String? = TimeUtility.getCurrentTime()
                // Records when the car-location request was sent, in TimeUtility's current-time
                // string form.
                onDemandRequestTime = iDateString.toString()
            }
        } else if (dialog.tag == "app_blackbox_off") {
            // 블랙박스 강제 오프
            if (buttonClickType == CustomDialog.BTN_TYPE_RIGHT) {
                requestBlackboxOff()
            }
        } else if (dialog.tag == "app_firmware_download_fail") {
            // 최신 블랙박스 펌웨어 다운로드 재요청
            if (buttonClickType == CustomDialog.BTN_TYPE_RIGHT) {
                // The download is retried only for a connected ("Y"), non-suspended device;
                // otherwise the matching toast explains why.
                val bIsDeviceConnect = TextUtils.equals(connectYN(), "Y")
                val bIsBlackboxSuspend = extStatus() != "01"

                if (bIsDeviceConnect) {
                    if (!bIsBlackboxSuspend) {
                        // 펌웨어 다운로드 REST API 호출
                        requestFirmwareDownload()
                    } else {
                        Utility.showToast(
                            this, Utility.getSuspendToast(
                                extStatus()
                            )
                        )
                    }
                } else {
                    Utility.showToast(this, getString(R.string.live_unconnected))
                }
            }
        }
        // Reached for every tag and button except the early return above.
        dialog.dismiss()
    }

    /**
     * Inner class so it can read the activity's preferences and views and call its methods
     * directly.
     */
    private inner class AppBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action != null) {
                when (intent.action) {
                    "com.pritabex.dashcamconnected.ACTION_LOGIN" -> {
                        // The token is read with !!, and the follow-up runs only for a non-empty
                        // token.
                        val token =
                            SharedPreferenceUtil.getSharedPreference(this@MainActivity, SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1)!!
                        val len = token.length
                        if (len > 0) {
                            val uuid =
                                SharedPreferenceUtil.getSharedPreference(this@MainActivity, SharedPreferenceUtil.KEY_UUID_CATM1)!!
                            // 등록된 블랙박스가 없으면 등록 화면 표시
                            if (uuid.isEmpty()) {
                                // A logged-in account without a device gets the registration
                                // overlay at once.
                                showRegisterView(TYPE_DEVICE_REGISTER)
                            }

                            // 푸시 동의 팝업 및 튜토리얼
                            uiHandler.postDelayed({
                                // After 500 ms, the push-consent popup appears only when a device
                                // is selected. The phase-2 tutorial opens once, since its flag is
                                // cleared before starting it.
                                if (uuid.isNotEmpty()) {
                                    showPopupByTag("app_push_agree")
                                }

                                if (SharedPreferenceUtil.getBooleanSharedPreference(
                                        this@MainActivity, SharedPreferenceUtil.KEY_TUTORIAL_PHASE2
                                    )
                                ) {
                                    SharedPreferenceUtil.putBooleanSharedPreference(
                                        this@MainActivity, SharedPreferenceUtil.KEY_TUTORIAL_PHASE2, false
                                    )

                                    val tutorialIntent =
                                        Intent(this@MainActivity, TutorialActivity::class.java)
                                    startActivity(tutorialIntent)
                                }
                            }, 500)

                            // 팝업 이후 SOS 발신자 등록 화면 이동
                            uiHandler.postDelayed({
                                // After 700 ms, which is after the consent popup, the SOS sender
                                // registration screen opens if the login broadcast carried
                                // sosSender "Y".
                                if (intent.hasExtra("sosSender")) {
                                    if (TextUtils.equals(intent.getStringExtra("sosSender"), "Y")) {
                                        val intentL =
                                            Intent(
                                                this@MainActivity,
                                                SosSenderRegisterActivity::class.java
                                            )
                                        this@MainActivity.startActivity(intentL)
                                    }
                                }
                            }, 700)
                        }
                    }

                    "com.pritabex.dashcamconnected.ACTION_LOGOUT" -> {
                        // Logout shows the login overlay over a disconnected dashboard and removes
                        // every notification the app has posted.
                        showDisconnectedState()
                        showRegisterView(TYPE_SNS_LOGIN)
                        (this@MainActivity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                            .cancelAll()
                    }

                    "com.pritabex.dashcamconnected.ACTION_UUID_REFRESH" -> {
                    }

                    "com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT" -> {
                        // Broadcast result codes are handled by value: "10011" hides the
                        // registration overlay and "10013" shows the power-off toast. Any code,
                        // including none, then triggers a reload for the stored device or, without
                        // one, the registration view.
                        val sCode = intent.getStringExtra("code")
                        val uuid =
                            SharedPreferenceUtil.getSharedPreference(this@MainActivity, SharedPreferenceUtil.KEY_UUID_CATM1)

                        DebugMsg.d(
                            TAG,
                            "receive broadcast data(code = " + (if (!TextUtils.isEmpty(sCode)) sCode else "empty") + ")"
                        )

                        when (sCode) {
                            "10011" -> registerBinding.root.visibility = View.GONE

                            "10013" -> Utility.showToast(
                                this@MainActivity,
                                getString(R.string.blackbox_power_off)
                            )
                        }

                        // 결과 수신 후 메인 정보 다시 조회
                        if (uuid!!.isEmpty()) {
                            showRegisterView(TYPE_DEVICE_REGISTER)
                        } else {
                            requestBlackboxes(uuid)
                        }
                    }
                }
            }
        }
    }
}
