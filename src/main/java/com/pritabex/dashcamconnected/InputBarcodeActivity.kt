/*
 * Registers a blackbox by a barcode the user types, in two stages. Tapping the register button
 * posts the barcode and device country code through RequestHelper.requestSgw, and the reply
 * arrives in onListCompleted or one of the failure callbacks. A "0000" header code starts a
 * progress dialog and a 60-second Timer, and the final outcome then comes as an app-internal
 * broadcast handled by BroadcastResultReceiver. That broadcast or the timer ends the wait. The
 * register button's enabled state marks whether a request is in flight, and every path re-enables
 * it or finishes the screen.
 */
package com.pritabex.dashcamconnected

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import com.pritabex.dashcamconnected.databinding.ActivityInputBarcodeBinding
import com.pritabex.dashcamconnected.network.controller.RequestHelper
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.worker.AbstractContentListWorker
import com.pritabex.dashcamconnected.network.worker.BlackboxRegiWorker
import com.pritabex.dashcamconnected.util.JsonUtil
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.pritabex.dashcamconnected.util.ProgressDialogUtility
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.Utility
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

/**
 * 블랙박스 바코드 번호를 직접 입력하여 등록하는 화면
 */
class InputBarcodeActivity : BaseActivity(), IContentListListener, DialogInterface.OnCancelListener {
    private lateinit var binding: ActivityInputBarcodeBinding

    /**
     * Holds the pending timeout. startTimeout cancels any earlier one, so at most one is scheduled
     * at a time.
     */
    private var timer: Timer? = null
    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives broadcasts only while
     * this screen exists.
     */
    private var resultReceiver: BroadcastResultReceiver? = null

    /**
     * Passed to requestSgw together with this activity as the listener.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInputBarcodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        resultReceiver = BroadcastResultReceiver()
        val filter = IntentFilter().apply {
            addAction("com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT")
            addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT")
        }
        // From TIRAMISU on, the flag-taking overload with RECEIVER_NOT_EXPORTED stops other apps
        // from delivering these actions. Older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(resultReceiver, filter)
        }
        initTitleBar()
        initRegisterButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the timer first so a pending task cannot post UI work for a destroyed activity.
        cancelTimeout()
        unregisterReceiver(resultReceiver)
    }

    private fun initTitleBar() {
        binding.layoutTitle.tvTitle.text = getString(R.string.input_barcode_directly)
        binding.layoutTitle.ivButtonLeft.visibility = View.VISIBLE
        binding.layoutTitle.ivButtonLeft.setImageResource(R.drawable.selector_back_btn)
        binding.layoutTitle.ivButtonLeft.setOnClickListener { finish() }
    }

    // 타임아웃 작업 취소
    private fun cancelTimeout() {
        // A cancelled java.util.Timer cannot schedule again. Clearing the field makes startTimeout
        // build a new Timer, and purge drops the cancelled tasks.
        timer?.apply {
            cancel()
            purge()
            timer = null
        }
    }

    // Veriler aracı kaydı API'sini talep et
    private fun requestRegistration(barcode: String) {
        // The server base URL is substituted into the format held in the string resource.
        val url =
            String.format(getString(R.string.request_blackboxes_regist), RequestHelper.getDefaultServerUrl())
        //Request parameters
        val requestParam: MutableMap<String, String> = HashMap()
        // The request body is bb_ctn (the typed text) and country, serialised to JSON and sent as
        // POST.
        requestParam["bb_ctn"] = barcode
        requestParam["country"] = LocationUtil(this).getDeviceCountryCode()
        //Request
        RequestHelper.requestSgw(
            "nba.auth",
            url,
            JsonUtil.mapToJsonString(requestParam),
            "POST",
            this,
            null,
            handler
        )
    }

    // 등록 버튼 초기화
    private fun initRegisterButton() {
        // The button is disabled before requesting, which blocks double submits. The response, the
        // timeout or the broadcast handlers enable it again.
        binding.tvReg.setOnClickListener { view: View? ->
            val barcode = binding.etInputBarcode.text
            // This is true for null or zero-length text only, so a barcode made only of spaces is
            // still sent.
            if (TextUtils.isEmpty(barcode)) {
                Utility.showToast(this@InputBarcodeActivity, getString(R.string.enter_the_barcode_number))
            } else {
                binding.tvReg.isEnabled = false
                requestRegistration(barcode.toString())
            }
        }
    }

    // 대기시간 설정. millis 시간이 지나면 등록 실패로 간주한다.
    private fun startTimeout(millis: Int) {
        cancelTimeout()
        timer = Timer()
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                // The TimerTask runs on the Timer's background thread, so the toast, button and
                // dialog work is posted to the UI thread.
                runOnUiThread {
                    Utility.showToast(
                        this@InputBarcodeActivity,
                        getString(R.string.blackbox_regi_fail)
                    )
                    binding.tvReg.isEnabled = true
                    ProgressDialogUtility.dismissProgressDialog()
                }
            }
        }
        // This is a one-shot delay. For example, startTimeout(60000) fires once after 60 seconds
        // unless cancelled first.
        timer?.schedule(timerTask, millis.toLong())
    }

    override fun onListCompleted(worker: AbstractContentListWorker, request: ContentListRequest) {
        // Only registration results are handled. Replies from other workers are ignored.
        if (worker is BlackboxRegiWorker) {
            val headerInfoList: List<HeaderEntry>? = worker.headerInfo
            val headerInfo = headerInfoList?.get(0)
            // The code comes from the first header entry. It is null if the header list or the
            // entry is null, and that falls into the else branch.
            when (val code = headerInfo?.get("code")) {
                "0000" -> {
                    // On "0000" the button stays disabled. The dialog and the 60-second timeout
                    // last until a result broadcast or the timer ends them.
                    ProgressDialogUtility.showProgressDialog(
                        this,
                        this,
                        getString(R.string.please_check_the_authentication),
                        "#FFFFFF"
                    )
                    startTimeout(60000)
                }
                "2401" -> {
                    // Clears stored preferences and sends the logout action to this package only.
                    // This activity's own receiver also gets it, besides the direct finish.
                    SharedPreferenceUtil.clearSharedPreference(this)
                    val intent = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT").apply {
                        `package` = packageName
                    }
                    sendBroadcast(intent)
                    finish()
                }
                "9010" -> {
                    Utility.showToast(this, getString(R.string.blackbox_regi_duplicate))
                    binding.tvReg.isEnabled = true
                }
                else -> {
                    binding.tvReg.isEnabled = true
                    // Shows the server message, or "error: <code>" when the message is empty. For
                    // example, code "5000" with message "" shows "error: 5000". No toast appears
                    // when the message is null.
                    val message = worker.headerInfo?.get(0)?.get("message")
                    message?.let {
                        val tips = if (it.isNotEmpty()) it else "error: $code"
                        Utility.showToast(this, tips)
                    }
                }
            }
        }
    }

    override fun onListFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        // The dialog is dismissed and the button restored only while the button is disabled,
        // meaning a request was pending.
        if (!binding.tvReg.isEnabled) {
            binding.tvReg.isEnabled = true
            ProgressDialogUtility.dismissProgressDialog()
        }
    }

    override fun onNetworkBlock(worker: AbstractContentListWorker, request: ContentListRequest) {
        if (!binding.tvReg.isEnabled) {
            binding.tvReg.isEnabled = true
            ProgressDialogUtility.dismissProgressDialog()
        }
        // The network toast appears even when no request was pending.
        Utility.showToast(this, getString(R.string.network_error))
    }

    override fun onNetworkFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        if (!binding.tvReg.isEnabled) {
            binding.tvReg.isEnabled = true
            ProgressDialogUtility.dismissProgressDialog()
        }
        Utility.showToast(this, getString(R.string.network_error))
    }

    override fun onParsingException(worker: AbstractContentListWorker, request: ContentListRequest) {
        if (!binding.tvReg.isEnabled) {
            binding.tvReg.isEnabled = true
            ProgressDialogUtility.dismissProgressDialog()
        }
    }

    override fun onSessionExpired(worker: AbstractContentListWorker, request: ContentListRequest) {
        if (!binding.tvReg.isEnabled) {
            binding.tvReg.isEnabled = true
            ProgressDialogUtility.dismissProgressDialog()
        }
    }

    /**
     * Cancelling the progress dialog does nothing else. The timeout keeps running and the button
     * stays disabled.
     */
    override fun onCancel(dialog: DialogInterface?) {}

    private inner class BroadcastResultReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT" -> {
                    // Every result broadcast ends the wait before its code is checked, so a late
                    // timer cannot report failure afterwards.
                    ProgressDialogUtility.dismissProgressDialog()
                    cancelTimeout()
                    // TextUtils.equals accepts null, so a missing "code" extra falls through to
                    // the last branch.
                    val resultCode = intent.getStringExtra("code")
                    when {
                        TextUtils.equals(
                            resultCode,
                            "10011"
                        ) -> {
                            Utility.showToast(
                                this@InputBarcodeActivity,
                                getString(R.string.device_registered)
                            )
                            // URI 권한 플래그를 제거하고 화면의 인텐트를 결과로 돌려준다
                            val backIntent = this@InputBarcodeActivity.intent
                            // From O on, the URI grant flags are stripped and the result is always
                            // set. Below O, the result is set only when neither grant flag is
                            // present. Otherwise the screen finishes with the default
                            // RESULT_CANCELED.
                            when {
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                                    backIntent.removeFlags(
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                                                or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    )
                                    setResult(RESULT_OK, backIntent)
                                }
                                (backIntent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION == 0 &&
                                        backIntent.flags and Intent.FLAG_GRANT_WRITE_URI_PERMISSION == 0) -> {
                                    setResult(RESULT_OK, backIntent)
                                }
                            }
                            finish()
                        }
                        TextUtils.equals(
                            resultCode,
                            "10012"
                        ) -> {
                            Utility.showToast(
                                this@InputBarcodeActivity,
                                getString(R.string.blackbox_regi_fail)
                            )
                            binding.tvReg.isEnabled = true
                        }
                        else -> {
                            // Any other code only re-enables the button and shows no message.
                            binding.tvReg.isEnabled = true
                        }
                    }
                }
                "com.pritabex.dashcamconnected.ACTION_LOGOUT" -> {
                    // Closes the screen on logout, whether the logout broadcast came from this
                    // screen's "2401" branch or from elsewhere in the app.
                    finish()
                }
            }
        }
    }
}
