/*
 * Scans a dashcam barcode with the camera and either returns it to the caller or registers it with
 * the server, depending on the registration type in the launch intent. onCreate lays out the
 * screen for that type. The camera check in updateGuideMargin, or the later permission result,
 * starts the continuous scanner. In the BY_WIFI case each accepted scan pauses the camera and
 * posts a registration request, whose outcome arrives through the IContentListListener callbacks;
 * on code "0000" the screen waits up to a minute for a result broadcast handled by the inner
 * receiver. Failure paths dismiss the progress dialog and resume the camera so another code can be
 * scanned, and onDestroy releases the timer, receiver and capture manager.
 */
package com.pritabex.dashcamconnected

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.pritabex.dashcamconnected.BlackboxRegActivity.RegType
import com.pritabex.dashcamconnected.databinding.ActivityScanBarcodeBinding
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.dialog.ICustomDialogBtnListener
import com.pritabex.dashcamconnected.network.controller.RequestHelper
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.worker.AbstractContentListWorker
import com.pritabex.dashcamconnected.network.worker.BlackboxRegiWorker
import com.pritabex.dashcamconnected.util.goAppSetting
import com.pritabex.dashcamconnected.util.JsonUtil
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.pritabex.dashcamconnected.util.PermissionUtil
import com.pritabex.dashcamconnected.util.ProgressDialogUtility
import com.pritabex.dashcamconnected.util.RuntimePermissionUtil
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.Utility
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class ScanBarcodeActivity : BaseActivity(), IContentListListener, DialogInterface.OnCancelListener {
    private lateinit var binding: ActivityScanBarcodeBinding
    private var timer: Timer? = null
    private var resultReceiver: BroadcastResultReceiver? = null
    private var registering = false
    private var captureManager: CaptureManager? = null
    private var barcodeView: DecoratedBarcodeView? = null
    private var vibrator: Vibrator? = null
    /**
     * Main-looper handler passed with each registration request in requestRegistration.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val codeScan = 1
    private val codeInput = 2
    private val codeFlag = 4

    /**
     * Falls back to BY_WIFI when the extra is missing or not a RegType, so a caller that passes
     * nothing gets the server-registration flow; API 33 and later use the typed overload of
     * getSerializableExtra.
     */
    private val regTypeLazy = lazy {
        val serializableExtra = if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("barcodeRegType", RegType::class.java)
        } else {
            intent.getSerializableExtra("barcodeRegType") as? RegType
        }
        serializableExtra ?: RegType.BY_WIFI
    }

    private val regType: RegType by regTypeLazy

    /**
     * Returns the scanned text inside the activity's own launching intent under "barcodeResult",
     * so any extras the caller supplied come back with it.
     */
    private fun finishWithBarcode(barcode: String) {
        intent.putExtra("barcodeResult", barcode)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * The guide text's top margin is the screen width minus 130 dp; for example, a 1080 px wide
     * screen where dp2px(130) gives 390 gets a 690 px margin. Both layout setups call this, so the
     * scanner starts here when the camera permission is already held, and otherwise from
     * onRequestPermissionsResult.
     */
    private fun updateGuideMargin() {
        val params = binding.tvBarcodeGuide.layoutParams as ConstraintLayout.LayoutParams
        val screenWidth = windowManager.defaultDisplay.width
        params.topMargin = screenWidth - Utility.dp2px(130)
        binding.tvBarcodeGuide.layoutParams = params
        val permissionUtil =
            PermissionUtil(this@ScanBarcodeActivity, arrayOf(android.Manifest.permission.CAMERA))
        // The "CAMERA" action name is what onRequestPermissionsResult matches before acting on a
        // grant result.
        val isGranted = permissionUtil.execute(
            ScanBarcodeActivity::class.java.simpleName,
            "CAMERA",
            null,
            null
        )

        if (isGranted) {
            startScanner()
        }
    }

    /**
     * Used for every type other than BY_WIFI: it hides the manual-entry link and the extra notice
     * rows, and switches the help text and picture to the USIM-card variant.
     */
    private fun setupInputLayout() {
        binding.tvInputBarcode.visibility = View.GONE
        binding.tvUseInputBarcode.visibility = View.GONE
        binding.tvBlackboxRegOval12.visibility = View.GONE
        binding.tvBlackboxRegOval2.visibility = View.GONE
        binding.tvBlackboxRegNotice12.visibility = View.GONE
        binding.tvBlackboxRegNotice2.visibility = View.GONE
        binding.tvBlackboxRegNotice1.text = getString(R.string.input_with_barcode_help1)
        binding.ivInfoBarcode.setImageResource(R.drawable.img_usim_barcode)
        binding.tvInfoBarcode.text = getString(R.string.usim_card)
        val params = binding.tvInfoBarcode.layoutParams as ConstraintLayout.LayoutParams
        params.bottomMargin = Utility.dp2px(42)
        binding.tvInfoBarcode.layoutParams = params
        updateGuideMargin()
    }

    /**
     * The back button only finishes, so the caller gets whatever result was set before, which is
     * RESULT_CANCELED if none was.
     */
    private fun setupTitleBar() {
        binding.layoutTitle.tvTitle.text = getString(
            if (this@ScanBarcodeActivity.regType == RegType.BY_WIFI) {
                R.string.register_by_barcode
            } else {
                R.string.input_with_barcode
            }
        )
        binding.layoutTitle.ivButtonLeft.visibility = View.VISIBLE
        binding.layoutTitle.ivButtonLeft.setImageResource(R.drawable.selector_back_btn)
        binding.layoutTitle.ivButtonLeft.setOnClickListener { finish() }
    }

    private fun setupBlackboxLayout() {
        val tvInputBarcode = binding.tvInputBarcode
        // Underlines the whole existing label, from index 0 to its length, while keeping its text.
        val underlined = SpannableString(tvInputBarcode.text)
        underlined.setSpan(UnderlineSpan(), 0, underlined.length, 0)
        tvInputBarcode.text = underlined
        updateGuideMargin()
    }

    /**
     * Cancels and purges the pending timeout and drops the reference; with no timer set it does
     * nothing, so every exit path can call it.
     */
    private fun cancelTimer() {
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    /**
     * Sends the scanned code as "bb_ctn", plus the device country code, as a JSON POST with this
     * activity as listener. The progress dialog shown first is closed by the listener callbacks,
     * or replaced by the waiting dialog on code "0000".
     */
    private fun requestRegistration(barcode: String) {
        ProgressDialogUtility.showProgressDialog(this@ScanBarcodeActivity, null, "")

        // The resource string is a format pattern into which the default server URL is
        // substituted.
        val baseUrl = String.format(
            getString(R.string.request_blackboxes_regist),
            RequestHelper.getDefaultServerUrl()
        )

        val paramMap = HashMap<String, String>().apply {
            put("bb_ctn", barcode)
            put("country", LocationUtil(this@ScanBarcodeActivity).getDeviceCountryCode())
        }

        RequestHelper.requestSgw(
            "nba.auth",
            baseUrl,
            JsonUtil.mapToJsonString(paramMap),
            "POST",
            this,
            null,
            handler
        )
    }

    /**
     * Builds a new CaptureManager on each call, resumes it and then initializes it from the launch
     * intent; onResume and onPause forward to it only once it exists.
     */
    private fun startScanner() {
        captureManager = CaptureManager(this, barcodeView)
        captureManager?.apply {
            onResume()
        }
        captureManager?.initializeFromIntent(intent, null)
        barcodeView?.decodeContinuous(object : BarcodeCallback {
            private var lastScanTime: Long = 0
            val DELAY_BETWEEN_SCANS: Long = 4000

            override fun barcodeResult(result: BarcodeResult) {
                val text = result.text ?: return
                // Drops results that arrive within 4 seconds of the last accepted one. A scan
                // accepted at 10 000 ms blocks one at 12 500 ms (2 500 < 4 000) but lets one at 14
                // 000 ms through. Results without text return before the timestamp is updated.
                if (System.currentTimeMillis() - lastScanTime < DELAY_BETWEEN_SCANS) {
                    return
                }
                lastScanTime = System.currentTimeMillis()
                // Pausing the camera stops further decodes while the request or finish is under
                // way; the listener callbacks and the receiver resume it on failure.
                captureManager?.onPause()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator?.vibrate(VibrationEffect.createOneShot(70, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    vibrator?.vibrate(70)
                }
                if (regType == RegType.BY_WIFI) {
                    requestRegistration(text)
                } else {
                    finishWithBarcode(text)
                }
            }

            override fun possibleResultPoints(resultPoints: List<ResultPoint>?) {}
        })
    }

    /**
     * Replaces any running timeout with a new one. TimerTask runs on the timer's own thread, so it
     * hops to the UI thread before touching views and the scanner. If the result broadcast has not
     * cancelled it by then, registration is reported as failed and scanning resumes.
     */
    private fun scheduleTimeout(delay: Int) {
        cancelTimer()
        timer = Timer()
        timer?.schedule(
            object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        Utility.showToast(
                            this@ScanBarcodeActivity,
                            getString(R.string.blackbox_regi_fail)
                        )
                        ProgressDialogUtility.dismissProgressDialog()
                        registering = false
                        captureManager?.onResume()
                    }
                }
            },
            delay.toLong()
        )
    }

    private fun showPermissionDialog(tag: String?) {
        val customDialog = CustomDialog()
        if (tag == "app_permission_reject") {
            // trimIndent drops the blank first and last lines and the indentation, leaving the
            // denial message and one newline before the settings prompt.
            val titleStr = """
                    ${resources.getString(R.string.permission_deny)}

                    """.trimIndent() + resources.getString(R.string.permission_setting)
            customDialog.setTypeWithData(
                CustomDialog.DEFAULT_TEXTVIEW,
                "", titleStr, null, resources.getString(R.string.no),
                resources.getString(R.string.access_accept)
            )
        }
        customDialog.setBtnListener(object : ICustomDialogBtnListener {
            override fun onDialogBtnClick(
                dialog: CustomDialog,
                btnId: Int,
                isCheck: Boolean,
                selectedIndex: Int,
                selectedList: ArrayList<String>?
            ) {
                dialog.dismiss()
                // Every button dismisses the dialog; only BTN_TYPE_RIGHT on the rejection dialog opens
                // app settings.
                if (dialog.getTag() == "app_permission_reject" && btnId == CustomDialog.BTN_TYPE_RIGHT) {
                    goAppSetting()
                }
            }
        })
        // The tag doubles as the dialog's fragment tag, which the button listener compares to
        // choose its action.
        customDialog.show(supportFragmentManager, tag)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK from InputBarcodeActivity closes this screen too, without setting a result
        // here.
        if (requestCode == codeInput && resultCode == RESULT_OK) {
            finish()
        }
    }

    override fun onCancel(di: DialogInterface?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScanBarcodeBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        resultReceiver = BroadcastResultReceiver()
        val intentFilter = IntentFilter().apply {
            addAction("com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT")
            addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT")
        }
        // From API 33 a runtime-registered receiver must state whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(resultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(resultReceiver, intentFilter)
        }
        // barcodeView must be set before the layout setup below, because updateGuideMargin may
        // start the scanner at once and startScanner hands barcodeView to the CaptureManager.
        barcodeView = binding.zxingBarcodeScanner
        setupTitleBar()
        binding.tvInputBarcode.setOnClickListener {
            val intent = Intent(this@ScanBarcodeActivity, InputBarcodeActivity::class.java)
            startActivityForResult(intent, codeInput)
        }
        if (regType == RegType.BY_WIFI) {
            setupBlackboxLayout()
        } else {
            setupInputLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer first keeps a pending timeout from touching the finished activity;
        // the receiver registered in onCreate is removed here.
        cancelTimer()
        unregisterReceiver(resultReceiver)
        captureManager?.onDestroy()
    }

    override fun onListCompleted(worker: AbstractContentListWorker, request: ContentListRequest) {
        // Only BlackboxRegiWorker results are handled. The code comes from the first header entry;
        // a missing header gives a null code, which goes to the else branch.
        if (worker is BlackboxRegiWorker) {
            val resultInfo = worker.headerInfo
            val resultCode = resultInfo?.get(0)?.get("code")
            when (resultCode) {
                "0000" -> {
                    // On "0000" the camera stays paused and the waiting dialog is shown with this
                    // activity as its cancel listener, while scheduleTimeout gives the result
                    // broadcast 60 000 ms to arrive.
                    ProgressDialogUtility.showProgressDialog(
                        this@ScanBarcodeActivity,
                        this,
                        getString(R.string.please_check_the_authentication),
                        "#FFFFFF"
                    )
                    scheduleTimeout(60000)
                }

                "2401" -> {
                    // On "2401" the stored preferences are cleared and a logout broadcast, limited
                    // to this app's package, is sent before finishing; this activity's own
                    // receiver listens for that action too.
                    SharedPreferenceUtil.clearSharedPreference(this@ScanBarcodeActivity)
                    val intent = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT")
                    intent.setPackage(packageName)
                    sendBroadcast(intent)
                    finish()
                }

                "9010" -> {
                    // On "9010" the duplicate-registration message is shown and scanning resumes
                    // without a timeout.
                    Utility.showToast(
                        this@ScanBarcodeActivity,
                        getString(R.string.blackbox_regi_duplicate)
                    )
                    ProgressDialogUtility.dismissProgressDialog()
                    captureManager?.onResume()
                }

                else -> {
                    // Any other code shows the server's message, or "error: <code>" when it is
                    // empty; for example, code "1234" with an empty message shows "error: 1234". A
                    // missing message shows nothing.
                    val msg = worker.headerInfo?.get(0)?.get("message")
                    if (msg != null) {
                        Utility.showToast(
                            this@ScanBarcodeActivity,
                            if (msg.isEmpty()) "error: $resultCode" else msg
                        )
                    }
                    ProgressDialogUtility.dismissProgressDialog()
                    captureManager?.onResume()
                }
            }
        }
    }

    override fun onListFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        // Every failure callback closes the progress dialog and resumes the camera so the user can
        // scan again; network block and network failure also show the network-error toast.
        ProgressDialogUtility.dismissProgressDialog()
        captureManager?.onResume()
    }

    override fun onNetworkBlock(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this@ScanBarcodeActivity, getString(R.string.network_error))
        captureManager?.onResume()
    }

    override fun onNetworkFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        captureManager?.onResume()
        Utility.showToast(this@ScanBarcodeActivity, getString(R.string.network_error))
    }

    override fun onParsingException(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        captureManager?.onResume()
    }

    override fun onPause() {
        super.onPause()
        captureManager?.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Returns early when PermissionUtil left no callback bundle. Results for other action
        // names, and an empty grantResults array, leave the scanner stopped. A denial opens the
        // settings dialog.
        val bundle = RuntimePermissionUtil.getCallbackParam("PermissionUtil") ?: return
        val actionName = bundle["actionName"]
        if (actionName.toString() != "CAMERA") { /* ignored */
        } else if (grantResults.isEmpty()) { /* ignored */
        } else if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog("app_permission_reject")
        } else {
            startScanner()
        }
    }

    override fun onResume() {
        super.onResume()
        // Forwards to the capture manager; before startScanner has run it is null and nothing
        // happens.
        captureManager?.onResume()
    }

    override fun onSessionExpired(worker: AbstractContentListWorker, request: ContentListRequest) {
        captureManager?.onResume()
        ProgressDialogUtility.dismissProgressDialog()
    }

    // 메시지 코드 정의
    private companion object {
        /**
         * Compared against the "code" string extra of the result broadcast.
         */
        const val WIFI_REG_SUCCESS = "10011"
        const val WIFI_REG_FAIL = "10012"
    }

    private inner class BroadcastResultReceiver : BroadcastReceiver() {

        /**
         * A result broadcast clears the progress dialog and the timeout first, whatever its code.
         * Success falls through to finish(). Failure and unknown codes return early, keeping the
         * screen open with scanning resumed. A logout broadcast also reaches finish(), and other
         * actions are ignored.
         */
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT" -> {
                    ProgressDialogUtility.dismissProgressDialog()
                    cancelTimer()
                    when (intent.getStringExtra("code")) {
                        WIFI_REG_SUCCESS -> {
                            Utility.showToast(
                                this@ScanBarcodeActivity,
                                getString(R.string.device_registered)
                            )

                            // Reuses the launching intent as result data. From API 26 the URI
                            // grant flags are removed first. Below that it is returned only if it
                            // carries neither grant flag; otherwise the activity finishes without
                            // setting RESULT_OK here.
                            val data = this@ScanBarcodeActivity.intent
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                data.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                data.removeFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                                setResult(RESULT_OK, data)
                            } else {
                                val flags = data.getFlags()
                                if (flags and Intent.FLAG_GRANT_READ_URI_PERMISSION == 0 &&
                                    flags and Intent.FLAG_GRANT_WRITE_URI_PERMISSION == 0
                                ) {
                                    setResult(RESULT_OK, data)
                                }
                            }
                        }
                        WIFI_REG_FAIL -> {
                            Utility.showToast(
                                this@ScanBarcodeActivity,
                                getString(R.string.blackbox_regi_fail)
                            )
                            registering = false
                            ProgressDialogUtility.dismissProgressDialog()
                            captureManager?.onResume()
                            return
                        }
                        else -> {
                            registering = false
                            captureManager?.onResume()
                            return
                        }
                    }
                }

                "com.pritabex.dashcamconnected.ACTION_LOGOUT" -> {}

                else -> return
            }
            finish()
        }
    }
}
