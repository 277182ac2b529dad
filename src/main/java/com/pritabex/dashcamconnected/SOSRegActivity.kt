/*
 * Lets the user add one SOS contact (a nickname and a phone number) to the list passed in through
 * the Intent under "sosList", and sends the whole list to the server. onCreate loads that list and
 * the client key, then wires the views. Edits to either field and taps on the agree checkbox
 * re-run updateSubmitButton. A submit click runs validateInput, then addSosEntry, which builds
 * tempSosEntries and calls sendSosRegistration. The server reply comes back through the
 * IContentListListener callbacks, which dismiss the progress dialog shown before the request.
 * LogoutReceiver finishes the activity when a logout broadcast arrives.
 */
package com.pritabex.dashcamconnected

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.pritabex.dashcamconnected.databinding.ActivitySosRegBinding
import com.pritabex.dashcamconnected.network.controller.RequestHelper
import com.pritabex.dashcamconnected.network.controller.ServerManager
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.SOSListEntry
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.worker.AbstractContentListWorker
import com.pritabex.dashcamconnected.network.worker.SOSChangeWorker
import com.pritabex.dashcamconnected.util.AESCBCCrypto
import com.pritabex.dashcamconnected.util.ProgressDialogUtility
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.Utility
import java.util.Timer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity itself is the click listener, the progress dialog's cancel listener and the request
 * listener, so each of these callbacks is routed back into this class.
 */
class SOSRegActivity : BaseActivity(), View.OnClickListener, DialogInterface.OnCancelListener, IContentListListener {

    private lateinit var binding: ActivitySosRegBinding
    private var logoutReceiver: LogoutReceiver? = null
    private var serverManager: ServerManager? = null

    private var cancelTimer: Timer? = null

    /**
     * Entries received through the Intent. Assigned once in onCreate and never modified here. Used
     * both for duplicate checks and as the base of every request.
     */
    private lateinit var bodyEntries: ArrayList<SOSListEntry>
    /**
     * Rebuilt on every submit as bodyEntries plus the new entry. It is read by buildSosListJson
     * and cleared after a SOSChangeWorker reply.
     */
    private lateinit var tempSosEntries: ArrayList<SOSListEntry>

    /**
     * Passed to RequestHelper.requestSgw along with this activity as the listener.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Key handed to AESCBCCrypto for each contact number. Loaded from preferences in onCreate.
     */
    private var clientKey: String = ""


    /**
     * Validates nickname and SOS CTN input.
     *
     * @param nickname The nickname input from user
     * @param sosCtn The SOS contact number input from user
     * @return validated sosCtn if valid, empty string if invalid
     */
    private fun validateInput(nickname: String?, sosCtn: String?): String {
        // Check for empty inputs
        if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(sosCtn)) {
            // A null or empty field shows a toast and returns "". onClick treats an empty result
            // as a failed validation.
            Utility.showToast(this, getString(R.string.regi_sos_blank))
            return ""
        }

        // Remove hyphens from SOS CTN
        val processedSosCtn = if (!TextUtils.isEmpty(sosCtn)) {
            // Removes every hyphen, so "12-34-56" becomes "123456" before the duplicate check and
            // before sending.
            sosCtn!!.replace("-".toRegex(), "")
        } else {
            ""
        }

        // Check for duplicate nickname or SOS CTN
        for (entry in bodyEntries) {
            // The nickname is compared as typed, but the number is compared after hyphen removal.
            // A match on either field rejects the input: with a stored number "123456", entering
            // "12-3456" is refused.
            if (TextUtils.equals(nickname, entry["nickname"]) ||
                TextUtils.equals(processedSosCtn, entry["sosctn"])) {
                Utility.showToast(this, getString(R.string.regi_sos_all_same))
                return ""
            }
        }

        // A non-empty return is the hyphen-free number that addSosEntry stores.
        return processedSosCtn
    }

    private fun initViews() {
        binding.tvSosRegBtn.setOnClickListener(this)
        // Starts disabled; only updateSubmitButton turns it on.
        binding.tvSosRegBtn.isEnabled = false
        val disclaimerText = getString(R.string.sms_send_info) + "\n\n" + getString(R.string.sms_send_info_agree)
        binding.tvSendInfo.text = disclaimerText

        val activityRef = this
        // Waits 100 ms before focusing the nickname field and asking for the soft keyboard.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.etSosRegNicknameInput.requestFocus()
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(binding.etSosRegNicknameInput, InputMethodManager.SHOW_IMPLICIT)
        }, 100)

        // The view's selected state serves as the agreement flag. Each tap flips it and then
        // recomputes the button state.
        binding.ivCheckAgree.setOnClickListener { v: View ->
            v.isSelected = v.isSelected != true
            activityRef.updateSubmitButton()
        }

        // A single watcher serves both fields, since it only triggers a recompute of the button.
        val textWatcher = SOSTextWatcher()
        binding.etSosRegNicknameInput.addTextChangedListener(textWatcher)
        binding.etSosRegCtnInput.addTextChangedListener(textWatcher)
    }

    private fun initTitleBar() {
        binding.layoutTitle.tvTitle.text = getString(R.string.setting_sos_regi)
        binding.layoutTitle.ivButtonLeft.visibility = View.VISIBLE
        binding.layoutTitle.ivButtonLeft.setImageResource(R.drawable.selector_back_btn)

        val activityRef = this
        binding.layoutTitle.ivButtonLeft.setOnClickListener { activityRef.finish() }
    }

    private fun buildSosListJson(): JSONArray {
        val sosListArray = JSONArray()

        // Builds one JSON object per entry, covering both the old entries and the new one.
        for (i in tempSosEntries.indices) {
            val entry = JSONObject()

            // Encrypt SOS CTN
            val encryptedCtn = AESCBCCrypto.encryptInfo(clientKey, tempSosEntries[i]["sosctn"]).replace("\n", "")
            // The number is encrypted with clientKey and newlines are stripped from the result.
            // The nickname goes through Utility.encodeUTF8.
            entry.put("sosctn", encryptedCtn)
            entry.put("nickname", Utility.encodeUTF8(tempSosEntries[i]["nickname"]))

            // Add to list
            sosListArray.put(entry)
        }

        return sosListArray
    }

    private fun cancelTimer() {
        // With no timer, this only resets the field to null. Otherwise it cancels and purges the
        // timer first.
        cancelTimer?.let {
            it.cancel()
            it.purge()
        }
        cancelTimer = null
    }

    private fun addSosEntry(nickname: String, sosCtn: String) {
        // Create new list starting with existing entries
        tempSosEntries = ArrayList<SOSListEntry>()
        // Copies bodyEntries rather than changing it. With two stored entries, the request carries
        // three.
        if (this::bodyEntries.isInitialized) {
            tempSosEntries.addAll(bodyEntries)
        }

        // Add new item
        val newEntry = SOSListEntry()
        newEntry.set("sosctn", sosCtn)
        newEntry.set("nickname", nickname)
        tempSosEntries.add(newEntry)

        sendSosRegistration()
    }

    private fun sendSosRegistration() {
        // The progress dialog has this activity as its cancel listener. Every listener callback
        // below dismisses it.
        ProgressDialogUtility.showProgressDialog(this, this, "")
        val baseUrl = getString(R.string.request_reg_sos_v3)
        // Fills the default server URL into the request template string.
        val requestUrl = String.format(baseUrl, RequestHelper.getDefaultServerUrl())
        val sosListArray = buildSosListJson()
        val bodyJson = JSONObject()
        // A JSONException is only printed, and the request is still sent with whatever bodyJson
        // holds.
        try {
            bodyJson.put("sosList", sosListArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Sends a POST for "members.setSosMember". The outcome arrives through the listener
        // methods below.
        RequestHelper.requestSgw(
            "members.setSosMember",
            requestUrl,
            bodyJson.toString(),
            "POST",
            this,
            null,
            mainHandler
        )
    }

    private fun updateSubmitButton() {
        // 닉네임 미입력 시 비활성화
        val nicknameText = binding.etSosRegNicknameInput.text
        // isBlank also treats whitespace-only text as empty, so "  " keeps the button disabled.
        if (nicknameText.isBlank()) {
            binding.tvSosRegBtn.isEnabled = false
            return
        }

        // 연락처 미입력 시 비활성화
        val sosCtnText = binding.etSosRegCtnInput.text
        if (sosCtnText.isBlank()) {
            binding.tvSosRegBtn.isEnabled = false
            return
        }

        // 약관 미동의 시 비활성화
        if (!binding.ivCheckAgree.isSelected) {
            binding.tvSosRegBtn.isEnabled = false
            return
        }

        // 모든 조건 충족 시 활성화
        binding.tvSosRegBtn.isEnabled = true
    }


    override fun onCancel(dialogInterface: DialogInterface) {
    }

    override fun onClick(view: View?) {
        // Only the submit button is handled; clicks from any other view are ignored.
        if (view === binding.tvSosRegBtn) {
            val nickname = binding.etSosRegNicknameInput.text.toString()
            val sosCtn = binding.etSosRegCtnInput.text.toString()

            // Validate input (checks empty fields and duplicates)
            val validatedSosCtn = validateInput(nickname, sosCtn)

            // An empty validatedSosCtn means validateInput has already shown a toast, so nothing
            // is sent.
            if (!nickname.isBlank() && !validatedSosCtn.isBlank()) {
                addSosEntry(nickname, validatedSosCtn)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set view binding
        binding = ActivitySosRegBinding.inflate(layoutInflater)
        setContentView(binding.root)

        serverManager = ServerManager.getInstance(this)

        // Register broadcast receiver
        logoutReceiver = LogoutReceiver()
        val filter = IntentFilter()
        filter.addAction("com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT")
        filter.addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT")
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, such as the logout
        // intent sent in onListCompleted.
        ContextCompat.registerReceiver(this, logoutReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        // Load data from Intent
        @Suppress("UNCHECKED_CAST")
        bodyEntries = (intent.getSerializableExtra("sosList") ?: ArrayList<SOSListEntry>()) as ArrayList<SOSListEntry>

        // Get client key from preferences
        clientKey = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_CLIENT_KEY)

        // Initialize views
        initTitleBar()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the registration in onCreate.
        cancelTimer()

        // Unregister broadcast receiver
        unregisterReceiver(logoutReceiver)
    }

    override fun onListCompleted(worker: AbstractContentListWorker, request: ContentListRequest) {
        // Replies from any other worker type pass through without action.
        if (worker is SOSChangeWorker) {
            // Get code field from headerInfo
            val headerInfo = worker.headerInfo
            // The code is read from the first header entry. A null header or empty value gives a
            // null code, which falls through to the else branch.
            val code = headerInfo?.get(0)?.get("code")

            when (code) {
                "0000" -> {
                    Utility.showToast(this, getString(R.string.regi_sos_success))
                    // After the success toast, closing returns the user to the previous screen.
                    finish()
                }
                "2401" -> {
                    // Session expired, clear preferences and broadcast logout
                    SharedPreferenceUtil.clearSharedPreference(this)
                    // Restricted to this package. The broadcast reaches this activity's own
                    // receiver as well as any other registered receivers in the app, and then the
                    // activity finishes.
                    val logoutIntent = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT")
                    logoutIntent.setPackage(packageName)
                    sendBroadcast(logoutIntent)
                    finish()
                }
                else -> {
                    val message = worker.headerInfo?.get(0)?.get("message")
                    if (message != null) {
                        // An empty message shows "error: " followed by the code. A null message
                        // shows nothing.
                        Utility.showToast(this, if (message.isNotEmpty()) message else "error: $code")
                    }
                }
            }
            // Runs after every branch, including the ones that call finish.
            ProgressDialogUtility.dismissProgressDialog()

            // Clear tempSosEntries
            tempSosEntries.clear()
        }
    }

    /**
     * Only dismisses the dialog; the entered data stays so the user can retry.
     */
    override fun onListFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onNetworkBlock(worker: AbstractContentListWorker, request: ContentListRequest) {
        // Network block and network failure both show the same toast.
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this, getString(R.string.network_error))
    }

    override fun onNetworkFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this, getString(R.string.network_error))
    }

    /**
     * Parsing errors and session expiry only dismiss the dialog.
     */
    override fun onParsingException(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onSessionExpired(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }


    private inner class LogoutReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // SEND_BROADCAST_RESULT is received but ignored. ACTION_LOGOUT closes this activity.
            when (intent.action) {
                "com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT" -> {
                }
                "com.pritabex.dashcamconnected.ACTION_LOGOUT" -> {
                    this@SOSRegActivity.finish()
                }
            }
        }
    }

    inner class SOSTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        /**
         * Runs after each edit in either field, keeping the button in step with the current input.
         */
        override fun afterTextChanged(s: Editable?) {
            updateSubmitButton()
        }
    }

}
