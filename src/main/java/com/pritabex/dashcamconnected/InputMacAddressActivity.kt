/*
 * Registers a dashcam by the MAC address the user types, in two stages. The register button sends
 * the address and the device country code to the server through RequestHelper, and the reply comes
 * back through the IContentListListener callbacks. A "0000" reply means the request was accepted;
 * the screen then waits up to a minute for a registration-result broadcast, which
 * RegistrationResultReceiver handles. The timer, the progress dialog and the disabled register
 * button together mark a registration in progress. Timeout, error replies and a failure broadcast
 * dismiss the dialog and re-enable the button, while a success broadcast or a logout broadcast
 * finishes the activity.
 */
package com.pritabex.dashcamconnected

import android.annotation.SuppressLint
import android.app.Activity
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
import com.pritabex.dashcamconnected.databinding.ActivityInputMacAddressBinding
import com.pritabex.dashcamconnected.network.controller.RequestHelper
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.worker.AbstractContentListWorker
import com.pritabex.dashcamconnected.network.worker.BlackboxRegiWorker
import com.pritabex.dashcamconnected.util.JsonUtil
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.pritabex.dashcamconnected.util.ProgressDialogUtility
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.Utility
import java.util.Timer
import java.util.TimerTask

class InputMacAddressActivity : BaseActivity(), IContentListListener,
    DialogInterface.OnCancelListener {
    private lateinit var binding: ActivityInputMacAddressBinding
    /**
     * Holds the pending one-minute wait for the result broadcast; it is null when no wait is
     * running.
     */
    private var timer: Timer? = null
    private var resultReceiver: RegistrationResultReceiver? = null
    /**
     * Bound to the main looper, so RequestHelper can deliver the callbacks below on the UI thread,
     * where they touch views.
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Needed because the pre-API 33 branch below registers the receiver without an export flag.
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInputMacAddressBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        // The receiver is registered for the whole life of the activity and unregistered in
        // onDestroy, so a result broadcast is caught even while the progress dialog is showing.
        resultReceiver = RegistrationResultReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(REGISTRATION_RESULT_ACTION)
        intentFilter.addAction(ACTION_DASHBOARD_LOGOUT)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; the logout broadcast
            // below sets this app's package, so it still arrives.
            registerReceiver(resultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(resultReceiver, intentFilter)
        }

        initTitleBar()
        initRegisterButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops the timeout task from touching views of a destroyed activity after
        // up to a minute.
        cancelTimer()
        unregisterReceiver(resultReceiver)
    }

    private fun initTitleBar() {
        binding.layoutTitle.tvTitle.text = getString(R.string.register_wifi_mac_title)
        binding.layoutTitle.ivButtonLeft.visibility = View.VISIBLE
        binding.layoutTitle.ivButtonLeft.setImageResource(R.drawable.selector_back_btn)
        binding.layoutTitle.ivButtonLeft.setOnClickListener {
            this.finish()
        }
        binding.tvNotice3.text =
            getString(R.string.input_mac_address) + " " + getString(R.string.sample_mac_address)
    }

    private fun initRegisterButton() {
        binding.tvReg.setOnClickListener {
            val macAddress = binding.etInputMacAddress.text
            // An empty field never reaches the server; only non-empty text is sent, and its format
            // is not checked here.
            if (TextUtils.isEmpty(macAddress)) {
                Utility.showToast(
                    this,
                    getString(R.string.input_mac_address) + getString(R.string.sample_mac_address)
                )
            } else {
                // Disabling the button blocks duplicate submissions until one of the result paths
                // re-enables it.
                binding.tvReg.isEnabled = false
                requestRegistration(macAddress.toString())
            }
        }
    }

    private fun requestRegistration(macAddress: String) {
        ProgressDialogUtility.showProgressDialog(this, null, "")

        val blackboxRegi = getString(R.string.request_blackboxes_regist)
        // The string resource is a format pattern whose placeholder is filled with the default
        // server URL.
        val requestUrl = String.format(blackboxRegi, RequestHelper.getDefaultServerUrl())

        val param = HashMap<String, String>()
        param["bb_ctn"] = macAddress
        param["country"] = LocationUtil(this).getDeviceCountryCode()

        // This activity is the result listener, so exactly one of the IContentListListener
        // callbacks below handles the reply.
        RequestHelper.requestSgw(
            "nba.auth",
            requestUrl,
            JsonUtil.mapToJsonString(param),
            "POST",
            this,
            null,
            uiHandler
        )
    }

    /**
     * Each call cancels the previous Timer before it makes a new one.
     */
    private fun startTimeoutTimer(interval: Int) {
        cancelTimer()
        timer = Timer()
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's background thread, so the view and dialog changes
                // are posted to the UI thread.
                runOnUiThread { showRegisterFailure() }
            }

            private fun showRegisterFailure() {
                Utility.showToast(this@InputMacAddressActivity, getString(R.string.blackbox_regi_fail))
                binding.tvReg.isEnabled = true
                ProgressDialogUtility.dismissProgressDialog()
            }
        }
        timer?.schedule(timerTask, interval.toLong())
    }

    /**
     * Cancels and purges the timer, then sets it to null, so repeated calls from onDestroy, the
     * receiver and startTimeoutTimer do nothing extra.
     */
    private fun cancelTimer() {
        if (timer != null) {
            timer!!.cancel()
            timer!!.purge()
            timer = null
        }
    }

    /**
     * Cancelling the progress dialog is ignored here; the timer and the disabled button stay as
     * they are.
     */
    override fun onCancel(dialog: DialogInterface?) {
    }

    override fun onListCompleted(worker: AbstractContentListWorker, request: ContentListRequest) {
        // Only replies from BlackboxRegiWorker are handled; other workers' replies are ignored.
        if (worker is BlackboxRegiWorker) {
            // The code is read from the first header map; if headerInfo is null or has no "code",
            // code is null and the generic handling below runs.
            val code = worker.headerInfo?.get(0)?.get("code")

            when (code) {
                "9010" -> { //The device which is already registered. Can not register.
                    Utility.showToast(this, getString(R.string.blackbox_regi_duplicate))
                    ProgressDialogUtility.dismissProgressDialog()
                    binding.tvReg.isEnabled = true
                    return
                }

                "0000" -> { //request success
                    ProgressDialogUtility.showProgressDialog(
                        this,
                        this,
                        getString(R.string.please_check_the_authentication),
                        "#FFFFFF"
                    )
                    // Accepting the request does not finish registration;
                    // RegistrationResultReceiver ends this wait, or the timer reports failure
                    // after 60 × 1000 = 60,000 ms.
                    startTimeoutTimer(60 * 1000 )// 1min
                    return
                }

                "2401" -> {
                    // Clears the stored preferences and broadcasts logout before finishing this
                    // screen.
                    SharedPreferenceUtil.clearSharedPreference(this)
                    val logoutIntent = Intent(ACTION_DASHBOARD_LOGOUT)
                    // Setting the package limits delivery to receivers in this app, including this
                    // activity's own receiver, which registered for the same action.
                    logoutIntent.setPackage(packageName)
                    sendBroadcast(logoutIntent)
                    finish()
                    return
                }
            }

            // Any other code shows the server message; for example, code "1234" with an empty
            // message shows "error: 1234", while a null message shows no toast.
            var message = worker.headerInfo?.get(0)?.get("message")
            if (message != null) {
                if (message.isEmpty()) {
                    message = "error: $code"
                }
                Utility.showToast(this, message)
            }

            ProgressDialogUtility.dismissProgressDialog()
            binding.tvReg.isEnabled = true
        }
    }

    /**
     * Ends the in-progress state without a toast.
     */
    override fun onListFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        if (!binding.tvReg.isEnabled) {
            binding.tvReg.isEnabled = true
        }
        ProgressDialogUtility.dismissProgressDialog()
    }

    /**
     * Ends the in-progress state and shows a network error toast; onNetworkFailed below does the
     * same.
     */
    override fun onNetworkBlock(worker: AbstractContentListWorker, request: ContentListRequest) {
        if (!binding.tvReg.isEnabled) {
            binding.tvReg.isEnabled = true
        }
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this, getString(R.string.network_error))
    }

    override fun onNetworkFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        if (!binding.tvReg.isEnabled) {
            binding.tvReg.isEnabled = true
        }
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this, getString(R.string.network_error))
    }

    override fun onParsingException(
        worker: AbstractContentListWorker,
        request: ContentListRequest
    ) {
        if (!binding.tvReg.isEnabled) {
            binding.tvReg.isEnabled = true
        }
        ProgressDialogUtility.dismissProgressDialog()
    }

    /**
     * Only ends the in-progress state; no session handling is done here.
     */
    override fun onSessionExpired(worker: AbstractContentListWorker, request: ContentListRequest) {
        if (!binding.tvReg.isEnabled) {
            binding.tvReg.isEnabled = true
        }
        ProgressDialogUtility.dismissProgressDialog()
    }

    companion object {
        private const val REGISTRATION_RESULT_ACTION =
            "com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT"

        /**
         * These values are compared with the "code" extra of the registration-result broadcast.
         */
        private const val RESULT_CODE_REGI_OK = "10011"
        private const val RESULT_CODE_REGI_FAIL = "10012"
        private const val ACTION_DASHBOARD_LOGOUT =
            "com.pritabex.dashcamconnected.ACTION_LOGOUT"
    }

    /**
     * Made an inner class so it can reach the activity's binding, timer and result methods.
     */
    private inner class RegistrationResultReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == REGISTRATION_RESULT_ACTION) {
                // Any result broadcast ends the one-minute wait, whatever its code.
                ProgressDialogUtility.dismissProgressDialog()
                cancelTimer()
                val resultCode = intent.getStringExtra("code")
                if (TextUtils.equals(resultCode, RESULT_CODE_REGI_OK)) {
                    Utility.showToast(
                        this@InputMacAddressActivity,
                        getString(R.string.device_registered),
                    )
                    // Returns the intent that launched this activity as the result data, with the
                    // two URI grant flags removed.
                    val data = this@InputMacAddressActivity.intent
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        data.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        data.removeFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        setResult(Activity.RESULT_OK, data)
                    } else {
                        // Before API 26 the flags are only checked, not removed, so RESULT_OK is
                        // set only when neither grant flag is on the launching intent; the
                        // activity still finishes either way.
                        val flags = data.flags
                        if (flags and Intent.FLAG_GRANT_READ_URI_PERMISSION == 0 &&
                            flags and Intent.FLAG_GRANT_WRITE_URI_PERMISSION == 0
                        ) {
                            setResult(Activity.RESULT_OK, data)
                        }
                    }
                } else if (TextUtils.equals(resultCode, RESULT_CODE_REGI_FAIL)) {
                    Utility.showToast(this@InputMacAddressActivity, getString(R.string.blackbox_regi_fail))
                    binding.tvReg.isEnabled = true
                    return
                } else {
                    binding.tvReg.isEnabled = true
                    return
                }
            } else if (action != ACTION_DASHBOARD_LOGOUT) {
                return
            }
            finish()
        }
    }
}
