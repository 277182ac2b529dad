/*
 * Runs the dashcam registration screen. It has a Wi-Fi tab that hands off to a barcode scanner or
 * a MAC-entry screen, and a CTN tab that posts a typed or scanned number to the server. On
 * creation it registers a broadcast receiver and the activity-result launchers, then requests the
 * list of registerable models; that reply fills the model labels of both tabs. Server replies
 * arrive through the IContentListListener callbacks. An accepted CTN request then waits up to one
 * minute for a result broadcast, and whichever comes first, that broadcast or the timer, closes
 * the progress dialog. Code "2401" clears preferences, broadcasts a logout and closes the screen.
 */
package com.pritabex.dashcamconnected

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.pritabex.dashcamconnected.databinding.ActivityBlackboxRegBinding
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.dialog.ICustomDialogBtnListener
import com.pritabex.dashcamconnected.network.controller.RequestHelper
import com.pritabex.dashcamconnected.network.controller.ServerManager
import com.pritabex.dashcamconnected.network.dataclass.DashcamListData
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.worker.AbstractContentListWorker
import com.pritabex.dashcamconnected.network.worker.BlackboxRegiWorker
import com.pritabex.dashcamconnected.network.worker.DashcamRegListWorker
import com.pritabex.dashcamconnected.util.goAppSetting
import com.pritabex.dashcamconnected.util.EmojiExcludeFilter
import com.pritabex.dashcamconnected.util.JsonUtil
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.pritabex.dashcamconnected.util.PermissionUtil
import com.pritabex.dashcamconnected.util.ProgressDialogUtility
import com.pritabex.dashcamconnected.util.RuntimePermissionUtil
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.Utility
import java.util.Timer
import java.util.TimerTask

class BlackboxRegActivity : BaseActivity(), View.OnClickListener, IContentListListener,
    ICustomDialogBtnListener {
    private var serverManager: ServerManager? = null
    /**
     * Counts down while the screen waits for the authentication broadcast after the server accepts
     * a CTN; it is null whenever no wait is running.
     */
    private var timeoutTimer: Timer? = null
    /**
     * Set to true when the server answers "0000", and back to false on every path that re-enables
     * the registration button.
     */
    private var isAuthPending = false
    /**
     * Holds the last checkbox state reported by the "app_terms_regi" dialog.
     */
    private var termsAccepted = false
    private lateinit var actionReceiver: ActionReceiver
    /**
     * Stays null until the registerable-model list loads, so the tab labels show only their
     * heading text until then.
     */
    private var dashcamResult: DashcamListData.Result? = null
    private lateinit var scanCtnBarcodeResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var scanWifiBarcodeResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var registerWifiMacResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Passed to RequestHelper for the reply callbacks and used to delay the restart after a server
     * switch.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private lateinit var binding: ActivityBlackboxRegBinding
    /**
     * Starts as BY_WIFI, so the Wi-Fi tab is the one shown when the screen opens.
     */
    private var regType: RegType = RegType.BY_WIFI

    /**
     * Built lazily and asks for the camera permission alone, which is why the permission callback
     * reads only grantResults[0].
     */
    private val permissionUtil by lazy {
        PermissionUtil(this, arrayOf(Manifest.permission.CAMERA))
    }

    /**
     * Picks the visible tab and is passed to the scanner as the "barcodeRegType" extra; an enum is
     * Serializable, so it fits in an Intent extra.
     */
    enum class RegType {
        BY_CTN, BY_WIFI
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBlackboxRegBinding.inflate(layoutInflater)
        setContentView(binding.root)

        serverManager = ServerManager.getInstance(this)

        // The receiver is non-exported, so it gets only broadcasts sent from inside the app;
        // onDestroy unregisters it.
        actionReceiver = ActionReceiver()
        val actionFilter = IntentFilter()
        actionFilter.addAction("com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT")
        actionFilter.addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT")
        ContextCompat.registerReceiver(
            this, actionReceiver, actionFilter, ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // registerForActivityResult must be called before the activity reaches STARTED, so the
        // launchers are set up here rather than on a click.
        registerResultLaunchers()
        // The request is sent before the views are set up; its reply later calls updateRegTypeView
        // again, which fills in the model names.
        requestRegisterableList()
        setupTitleBar()
        initRegisterViews()
        setupTabListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is cancelled here so its task cannot post UI work after the screen is gone.
        cancelTimeoutTimer()
        unregisterReceiver(actionReceiver)
    }

    // Hidden commands entered in the CTN field switch between the development and production servers.
    private fun switchServer(server: String): Boolean {
        // A stored "Y" means the app currently points at the development server; any other value
        // is treated as production.
        val sp = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_DEVELOP_SVR)
        if (server == "##개발서버") {
            if (sp == "Y") {
                Utility.showToast(this, "개발서버 접속 중입니다.", 0)
            } else {
                // Stored preferences are wiped before the new flag is written, so the restarted
                // app comes up with only the server choice saved.
                SharedPreferenceUtil.clearSharedPreference(this)
                SharedPreferenceUtil.putSharedPreference(this, SharedPreferenceUtil.KEY_DEVELOP_SVR, "Y")
                Utility.showToast(this, "개발서버로 변경합니다.", 0)
                // The restart runs 1500 ms later, so the toast appears before the task is
                // replaced.
                mainHandler.postDelayed({ restartForDevServer(this) },1500)
            }
            // Returning true tells onClick that the text was a command, so no registration request
            // is sent.
            return true
        } else if (server == "##상용서버") {
            if (sp == "Y") {
                SharedPreferenceUtil.clearSharedPreference(this)
                SharedPreferenceUtil.putSharedPreference(this, SharedPreferenceUtil.KEY_DEVELOP_SVR, "N")
                Utility.showToast(this, "상용서버로 변경합니다.", 0)
                mainHandler.postDelayed({ restartForProdServer(this) },1500)
            } else {
                Utility.showToast(this, "상용서버 접속 중입니다.", 0)
            }
            return true
        }
        return false
    }

    @SuppressLint("SetTextI18n")
    private fun initRegisterViews() {
        binding.layoutRegWifi.tvBarcodeReg.text = "1. " + getString(R.string.register_by_barcode)
        binding.layoutRegWifi.tvWifiMacReg.text = "2. " + getString(R.string.register_wifi_mac)

        binding.layoutRegCtn.tvBlackboxRegBtn.setOnClickListener(this)

        // Assigning the array replaces any filters set in the layout: emoji are dropped and input
        // stops at MAX_CTN_LENGTH (20) characters.
        val filters = mutableListOf<InputFilter>()
        filters.add(EmojiExcludeFilter())
        filters.add(InputFilter.LengthFilter(MAX_CTN_LENGTH))
        binding.layoutRegCtn.etBlackboxRegNbiotNumInput.filters = filters.toTypedArray()

        updateRegTypeView()
    }

    private fun setupTitleBar() {
        binding.layoutTitle.tvTitle.text = getString(R.string.setting_blackbox_regi)
        binding.layoutTitle.ivButtonLeft.visibility = View.VISIBLE
        binding.layoutTitle.ivButtonLeft.setImageResource(R.drawable.selector_back_btn)
        binding.layoutTitle.ivButtonLeft.setOnClickListener { finish() }
    }

    private fun checkCameraPermission(): Boolean {
        val pu = permissionUtil
        // The scan starts at once only when this returns true; after a permission prompt,
        // onRequestPermissionsResult starts the scan instead.
        return pu.execute(BlackboxRegActivity::class.java.simpleName, "CAMERA", null, null)
    }

    private fun launchBarcodeScan(launcher: ActivityResultLauncher<Intent>) {
        val intent = Intent(this, ScanBarcodeActivity::class.java)
        intent.putExtra("barcodeRegType", regType)
        launcher.launch(intent)
    }

    private fun registerResultLaunchers() {
        scanCtnBarcodeResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == RESULT_OK) {
                    // A missing "barcodeResult" extra clears the field instead of leaving old
                    // text.
                    binding.layoutRegCtn.etBlackboxRegNbiotNumInput.setText(
                        result.data?.getStringExtra("barcodeResult") ?: ""
                    )
                }
            }

        // In both Wi-Fi flows, RESULT_OK means the child screen finished registration, so this
        // screen closes too.
        scanWifiBarcodeResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == RESULT_OK) {
                    finish()
                }
            }

        registerWifiMacResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == RESULT_OK) {
                    finish()
                }
            }
    }

    /**
     * Joins the model names after the heading: for ["A", "B"] it returns the heading followed by "
     * A, B". A null or empty list gives the heading alone.
     */
    private fun buildRegisterableText(list: List<String>?): String {
        var text = getString(R.string.registerable_dashcam)
        if (list != null) {
            for ((index, modelName) in list.withIndex()) {
                val prefix = if (index == 0) " " else ", "
                text += prefix + modelName
            }
        }
        return text
    }

    private fun cancelTimeoutTimer() {
        // Uses safe calls, so it does nothing when no timer exists; purge drops the cancelled task
        // from the timer queue.
        timeoutTimer?.cancel()
        timeoutTimer?.purge()
        timeoutTimer = null
    }

    private fun requestCtnRegistration(ctn: String) {
        ProgressDialogUtility.showProgressDialog(this, null, "")
        val url = String.format(
            getString(R.string.request_blackboxes_regist),
            RequestHelper.getDefaultServerUrl()
        )
        val params = HashMap<String, String>()
        params["bb_ctn"] = ctn
        // The request body holds the number and the device country code, turned into JSON by
        // JsonUtil.
        params["country"] = LocationUtil(this).getDeviceCountryCode()
        // The "nba.auth" reply comes back through onListCompleted as a BlackboxRegiWorker and is
        // handled in processBlackboxRegiResult.
        RequestHelper.requestSgw(
            "nba.auth", url, JsonUtil.mapToJsonString(params),
            "POST", this, null, mainHandler
        )
    }

    private fun requestRegisterableList() {
        val url = String.format(
            getString(R.string.request_dashcam_registerable_list),
            RequestHelper.getDefaultServerUrl()
        )
        // The reply arrives as a DashcamRegListWorker and is handled by processRegListResult.
        RequestHelper.requestSgw("modelByReg", url, null, "GET", this, null, mainHandler)
    }

    private fun setupTabListeners() {
        binding.tvRegCtn.setOnClickListener { view -> selectCtnTab(view) }
        binding.tvRegWifi.setOnClickListener { view -> selectWifiTab(view) }
        binding.layoutRegWifi.tvRegisterBarcodeBtn.setOnClickListener { view ->
            onWifiBarcodeRegisterClick(
                view
            )
        }
        binding.layoutRegCtn.tvRegisterBarcode.setOnClickListener { view -> onCtnBarcodeRegisterClick(view) }
        binding.layoutRegWifi.tvRegisterWifiMacBtn.setOnClickListener { view -> onWifiMacRegisterClick(view) }
    }

    private fun updateRegTypeView() {
        // Runs on every tab change and when the model list arrives, so each branch sets both tabs'
        // visibility, selection and font.
        when (regType) {
            RegType.BY_CTN -> {
                binding.layoutRegCtn.root.visibility = View.VISIBLE
                binding.tvRegCtn.isSelected = true
                // getFont can return null; the typeface then stays as it was.
                ResourcesCompat.getFont(this, R.font.notosans_bold)?.let {
                    binding.tvRegCtn.typeface = it
                }
                // The CTN field is cleared whenever this branch runs, including when the model
                // list arrives while the CTN tab is open.
                binding.layoutRegCtn.etBlackboxRegNbiotNumInput.setText("")
                // The soft keyboard is hidden when the field loses focus.
                binding.layoutRegCtn.etBlackboxRegNbiotNumInput.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        val imm =
                            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(v.windowToken, 0)
                    }
                }
                binding.layoutRegWifi.root.visibility = View.GONE
                binding.tvRegWifi.isSelected = false
                ResourcesCompat.getFont(this, R.font.notosans_regular)?.let {
                    binding.tvRegWifi.typeface = it
                }
                val modelNames = ArrayList<String>()
                modelNames.add("f200")
                modelNames.add("q1000")
                val list = dashcamResult?.lteList
                binding.layoutRegCtn.tvCtnRegisterable.text = buildRegisterableText(list)
            }

            RegType.BY_WIFI -> {
                binding.layoutRegWifi.root.visibility = View.VISIBLE
                binding.tvRegWifi.isSelected = true
                ResourcesCompat.getFont(this, R.font.notosans_bold)?.let {
                    binding.tvRegWifi.typeface = it
                }
                binding.layoutRegCtn.root.visibility = View.GONE
                binding.tvRegCtn.isSelected = false
                ResourcesCompat.getFont(this, R.font.notosans_regular)?.let {
                    binding.tvRegCtn.typeface = it
                }
                // The Wi-Fi tab shows two separate lists: models that register by barcode and
                // models that register by MAC address.
                binding.layoutRegWifi.tvBarcodeRegisterable.text =
                    buildRegisterableText(dashcamResult?.wifiBarcodeList)
                val list = dashcamResult?.wifiMacList
                binding.layoutRegWifi.tvMacRegisterable.text = buildRegisterableText(list)
            }
        }
    }

    override fun onClick(v: View?) {
        // Only the CTN registration button is wired to this listener, and the check compares the
        // view object itself.
        if (v === binding.layoutRegCtn.tvBlackboxRegBtn) {
            // Server-switch commands are checked before the empty check, so they never reach the
            // server.
            if (this.switchServer(binding.layoutRegCtn.etBlackboxRegNbiotNumInput.getText().toString())) {
                return;
            }
            if (TextUtils.isEmpty(binding.layoutRegCtn.etBlackboxRegNbiotNumInput.getText().toString())) {
                Utility.showToast(this, getString(R.string.blackbox_regi_blank))
            } else {
                // The disabled button marks a CTN request in flight; the failure callbacks
                // re-enable it only when it is disabled.
                binding.layoutRegCtn.tvBlackboxRegBtn.isEnabled = false
                requestCtnRegistration(binding.layoutRegCtn.etBlackboxRegNbiotNumInput.getText().toString())
            }
        }
    }

    private fun scheduleTimeout(delay: Int) {
        // Any earlier timer is cancelled first, so only one timeout is pending at a time.
        cancelTimeoutTimer()
        timeoutTimer = Timer()
        val timeoutTask: TimerTask = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own thread, so the UI changes are posted to the
                // main thread.
                runOnUiThread {
                    Utility.showToast(
                        this@BlackboxRegActivity, getString(R.string.blackbox_regi_fail))
                    binding.layoutRegCtn.tvBlackboxRegBtn.isEnabled = true
                    ProgressDialogUtility.dismissProgressDialog()
                    isAuthPending = false
                }
            }
        }
        // With TIMEOUT the task fires after 60000 ms (one minute) unless the result broadcast
        // cancels it first.
        timeoutTimer?.schedule(timeoutTask, delay.toLong())
    }

    override fun onDialogBtnClick(
        customDialog: CustomDialog,
        btnAction: Int,
        isChecked: Boolean,
        position: Int,
        items: ArrayList<String>?
    ) {
        // The permission dialog is matched first and returns early, so the tag checks below apply
        // only to other dialogs.
        if (customDialog.tag == "app_permission_reject") {
            // The right button opens the app settings page. Every other button only dismisses the
            // dialog.
            if (btnAction == CustomDialog.BTN_TYPE_RIGHT) {
                goAppSetting()
                customDialog.dismiss()
            } else {
                customDialog.dismiss()
            }
            return
        }
        val tag = customDialog.tag
        if (tag == null) {
            // DO NOTHING
        } else if (tag == "app_terms_regi") {
            // Cancelling the terms dialog gives the registration button back to the user.
            if (btnAction == CustomDialog.BTN_TYPE_LEFT) {
                customDialog.dismiss()
                binding.layoutRegCtn.tvBlackboxRegBtn.isEnabled = true
                return
            }
            // The checkbox records its state and leaves the dialog open.
            if (btnAction == CustomDialog.BTN_TYPE_CHECKBOX) {
                termsAccepted = isChecked
                return
            }
            customDialog.dismiss()
            return
        }
    }

    private fun showPermissionDeniedDialog() {
        val customDialog = CustomDialog()
        customDialog.setTypeWithData(
            CustomDialog.DEFAULT_TEXTVIEW, "",
            resources.getString(R.string.permission_deny) + "\n" +
                resources.getString(R.string.permission_setting),
            null, resources.getString(R.string.no), resources.getString(R.string.access_accept)
        )
        customDialog.setBtnListener(this)
        customDialog.show(this.supportFragmentManager, "app_permission_reject")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The parameters saved by PermissionUtil tell which action asked for the permission; only
        // "CAMERA" is handled here.
        val param = RuntimePermissionUtil.getCallbackParam("PermissionUtil")
        if (param != null) {
            val actionName = param["actionName"].toString()
            if (actionName == "CAMERA" && grantResults.isNotEmpty()) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDeniedDialog()
                } else {
                    // After a grant, the scanner opens with the launcher of whichever tab is open
                    // now.
                    val launcher =
                        if (regType == RegType.BY_CTN) scanCtnBarcodeResultLauncher else scanWifiBarcodeResultLauncher
                    launchBarcodeScan(launcher)
                }
            }
        }
    }

    override fun onListCompleted(
        worker: AbstractContentListWorker,
        request: ContentListRequest
    ) {
        if (worker is BlackboxRegiWorker) {
            processBlackboxRegiResult(worker)
        } else if (worker is DashcamRegListWorker) {
            processRegListResult(worker)
        }
    }

    private fun processBlackboxRegiResult(worker: BlackboxRegiWorker) {
        val headerInfo = worker.headerInfo
        // The first header entry holds the reply code; TextUtils.equals also accepts a null code,
        // which then matches none of the branches.
        val code = headerInfo?.get(0)?.get("code")
        // "9010" shows the duplicate toast, then falls through to re-enable the button below.
        if (TextUtils.equals(code, "9010")) {
            Utility.showToast(
                this, getString(R.string.blackbox_regi_duplicate)
            )
        } else if (TextUtils.equals(code, "2401")) {
            // "2401" runs the logout flow: the broadcast reaches this screen's own receiver and
            // any other receiver listening for it.
            SharedPreferenceUtil.clearSharedPreference(this)
            val logoutIntent = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT")
            // The package is set so that the implicit broadcast is delivered to this app's
            // non-exported receivers.
            logoutIntent.setPackage(this.packageName)
            sendBroadcast(logoutIntent)
            finish()
            return
        } else if (TextUtils.equals(code, "0000")) {
            // "0000" keeps the button disabled and puts up a waiting dialog; the result broadcast
            // or the one-minute timeout ends the wait.
            ProgressDialogUtility.showProgressDialog(
                this, null, getString(R.string.please_check_the_authentication)
            )
            scheduleTimeout(TIMEOUT)
            isAuthPending = true
            return
        } else {
            val headerInfo = worker.headerInfo
            var message = headerInfo?.get(0)?.get("message")
            if (message != null) {
                if (message.isEmpty()) {
                    // An empty message becomes the code, so code "5000" shows "error: 5000"; a
                    // null message shows no toast at all.
                    message = "error: $code"
                }
                Utility.showToast(this, message)
            }
        }
        // Every branch that did not return ends here, so the user can try again.
        binding.layoutRegCtn.tvBlackboxRegBtn.isEnabled = true
        ProgressDialogUtility.dismissProgressDialog()
        isAuthPending = false
    }

    private fun processRegListResult(worker: DashcamRegListWorker) {
        val listData = worker.dashcamListData
        val code = listData?.code
        if (TextUtils.equals(code, "0000")) {
            // On "0000" the list result is stored and both tab labels are rebuilt from it.
            dashcamResult = listData?.result
            updateRegTypeView()
        } else if (TextUtils.equals(code, "2401")) {
            SharedPreferenceUtil.clearSharedPreference(this)
            val logoutIntent = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT")
            logoutIntent.setPackage(this.packageName)
            sendBroadcast(logoutIntent)
            finish()
        } else {
            var message = listData?.message
            if (message != null) {
                if (message.isEmpty()) {
                    message = "error: $code"
                }
                Utility.showToast(this, message)
            }
        }
        // The list request shows no dialog itself, but dismissing here also closes any dialog a
        // CTN request left open.
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onListFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        // The disabled button means a CTN request was pending, so only then is it enabled again.
        if (!binding.layoutRegCtn.tvBlackboxRegBtn.isEnabled) {
            binding.layoutRegCtn.tvBlackboxRegBtn.isEnabled = true
            isAuthPending = false
        }
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onNetworkBlock(worker: AbstractContentListWorker, request: ContentListRequest) {
        if (!binding.layoutRegCtn.tvBlackboxRegBtn.isEnabled) {
            binding.layoutRegCtn.tvBlackboxRegBtn.isEnabled = true
            isAuthPending = false
        }
        ProgressDialogUtility.dismissProgressDialog()
        // Network block and network failure differ from the other failure callbacks only in
        // showing the network-error toast.
        Utility.showToast(this, getString(R.string.network_error))
    }

    override fun onNetworkFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        if (!binding.layoutRegCtn.tvBlackboxRegBtn.isEnabled) {
            binding.layoutRegCtn.tvBlackboxRegBtn.isEnabled = true
            isAuthPending = false
        }
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this, getString(R.string.network_error))
    }

    override fun onParsingException(
        worker: AbstractContentListWorker,
        request: ContentListRequest
    ) {
        if (!binding.layoutRegCtn.tvBlackboxRegBtn.isEnabled) {
            binding.layoutRegCtn.tvBlackboxRegBtn.isEnabled = true
            isAuthPending = false
        }
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onSessionExpired(worker: AbstractContentListWorker, request: ContentListRequest) {
    }

    private fun selectCtnTab(view: View) {
        // Selecting the tab that is already shown does nothing, so its field and labels are not
        // reset.
        if (regType != RegType.BY_CTN) {
            regType = RegType.BY_CTN
            updateRegTypeView()
        }
    }

    private fun selectWifiTab(view: View) {
        if (regType != RegType.BY_WIFI) {
            regType = RegType.BY_WIFI
            updateRegTypeView()
        }
    }

    private fun onWifiBarcodeRegisterClick(view: View) {
        // The click counts only while its own tab is shown, and the scan starts only if camera
        // permission is already granted.
        if (regType == RegType.BY_WIFI && checkCameraPermission()) {
            launchBarcodeScan(scanWifiBarcodeResultLauncher)
        }
    }

    private fun onCtnBarcodeRegisterClick(view: View) {
        if (regType == RegType.BY_CTN && checkCameraPermission()) {
            launchBarcodeScan(scanCtnBarcodeResultLauncher)
        }
    }

    private fun onWifiMacRegisterClick(view: View) {
        if (regType == RegType.BY_WIFI) {
            // The MAC-entry screen reports success through registerWifiMacResultLauncher, which
            // closes this screen on RESULT_OK.
            val intent = Intent(this, InputMacAddressActivity::class.java)
            registerWifiMacResultLauncher.launch(intent)
        }
    }

    private inner class ActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == "com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT") {
                // Dialog and timer are cleared first, so the one-minute timeout cannot show its
                // failure toast after the result has arrived.
                ProgressDialogUtility.dismissProgressDialog()
                cancelTimeoutTimer()
                val code = intent.getStringExtra("code")
                // "10011" shows the registered toast and closes the screen. "10012" re-enables
                // registration with the failure toast, any other code without it.
                if (!TextUtils.equals(code, "10011")) {
                    if (TextUtils.equals(code, "10012")) {
                        Utility.showToast(
                            this@BlackboxRegActivity,
                            getString(R.string.blackbox_regi_fail)
                        )
                        binding.layoutRegCtn.tvBlackboxRegBtn.isEnabled = true
                        isAuthPending = false
                        ProgressDialogUtility.dismissProgressDialog()
                    } else {
                        binding.layoutRegCtn.tvBlackboxRegBtn.isEnabled = true
                        isAuthPending = false
                    }
                    return
                }
                Utility.showToast(
                    this@BlackboxRegActivity,
                    getString(R.string.device_registered)
                )
                finish()
                return
            }
            if (action == "com.pritabex.dashcamconnected.ACTION_LOGOUT") {
                // A logout from anywhere in the app closes this screen as well.
                finish()
            }
        }
    }

    /**
     * Relaunches the app on a fresh task, so the server switch takes effect from the first screen.
     */
    private fun restartApp() {
        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
        if (launchIntent != null) {
            // CLEAR_TASK together with NEW_TASK removes the activities of the current task before
            // the launcher activity starts.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(launchIntent)
        }
        // The screen finishes even when no launch intent is found.
        finish()
    }

    companion object {
        /**
         * One minute in milliseconds, used as the wait for the authentication broadcast.
         */
        private const val TIMEOUT = 1000 * 60
        /**
         * Upper limit for the CTN field, applied through an InputFilter.LengthFilter.
         */
        private const val MAX_CTN_LENGTH = 20

        /**
         * Both restart helpers call restartApp.
         */
        private fun restartForDevServer(activity: BlackboxRegActivity) {
            activity.restartApp()
        }

        private fun restartForProdServer(activity: BlackboxRegActivity) {
            activity.restartApp()
        }
    }
}
