/*
 * Shows and edits a user's SOS contacts and the SOS sender number, talking to the server through
 * RequestHelper.requestSgw and handling every reply in onListCompleted, where the worker's class
 * picks the branch. Each onResume starts a chain: the sender-number read request, and on success
 * the SOS member list request, keeps one progress dialog open until the list reply arrives.
 * Nickname edits and deletions each send the whole edited list to the server, and a successful
 * save reloads the list. Phone numbers are encrypted with the stored client key before sending and
 * decrypted after receiving. Some reply codes clear preferences and broadcast a logout that closes
 * this screen.
 */
package com.pritabex.dashcamconnected

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.pritabex.dashcamconnected.databinding.ActivitySosBinding
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.dialog.ICustomDialogBtnListener
import com.pritabex.dashcamconnected.network.controller.RequestHelper
import com.pritabex.dashcamconnected.network.controller.ServerManager
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.SOSListEntry
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.worker.AbstractContentListWorker
import com.pritabex.dashcamconnected.network.worker.SOSChangeWorker
import com.pritabex.dashcamconnected.network.worker.SOSWorker
import com.pritabex.dashcamconnected.network.worker.SenderNumberChangeWorker
import com.pritabex.dashcamconnected.network.worker.SenderNumberWorker
import com.pritabex.dashcamconnected.ui.adapter.SOSListAdapter
import com.pritabex.dashcamconnected.util.AESCBCCrypto
import com.pritabex.dashcamconnected.util.JsonUtil
import com.pritabex.dashcamconnected.util.ProgressDialogUtility
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.Utility
import com.pritabex.dashcamconnected.util.convertCtn
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SOSActivity : BaseActivity(), DialogInterface.OnCancelListener, IContentListListener {
    private lateinit var binding: ActivitySosBinding

    private lateinit var adapter: SOSListAdapter
    /**
     * Assigned only when an SOSWorker reply succeeds, so code that reads it before the first load
     * checks isInitialized first.
     */
    private lateinit var sosEntries: ArrayList<SOSListEntry>

    /**
     * Holds the decrypted sender number; an empty value means none is set, and the label then
     * shows the input prompt instead of a number.
     */
    private lateinit var senderNumber: String

    /**
     * Sent as the "crud" field, because reading and updating the sender number go to the same URL
     * and the server tells them apart by this code.
     */
    private val crudReadCode = "R"
    private val crudUpdateCode = "U"
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    private var serverManager: ServerManager? = null
    private lateinit var resultReceiver: SosResultReceiver

    /**
     * Key for AESCBCCrypto, used both to encrypt numbers going out and to decrypt numbers coming
     * back, so it must be loaded before any request is built.
     */
    private lateinit var clientKey: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySosBinding.inflate(layoutInflater)
        setContentView(binding.root)

        senderNumber = ""
        serverManager = ServerManager.getInstance(this)

        resultReceiver = SosResultReceiver()
        // The filter also holds the logout action that this activity itself broadcasts, so a
        // logout sent from any branch below also reaches this receiver.
        val intentFilter = IntentFilter().apply {
            addAction("com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT")
            addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT")
        }
        // Not exported, so only broadcasts from inside the app are delivered; it is unregistered
        // in onDestroy.
        ContextCompat.registerReceiver(this, resultReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)

        // 서버에 보내야 하는 데이터 암호화 키값
        clientKey = SharedPreferenceUtil.getSharedPreference(
            this,
            SharedPreferenceUtil.KEY_CLIENT_KEY
        )
        // Without a client key no number can be encrypted or decrypted, so the screen shows a
        // network error and closes.
        if (clientKey.isNullOrEmpty()) {
            Utility.showToast(this, getString(R.string.network_error))
            finish()
        }

        setupTitleBar()
        setupSosList()
        setupClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(resultReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, for example after SOSRegActivity closes, so the
        // sender number and the list are fetched again each time.
        requestSenderNumber()
    }

    override fun onCancel(dialog: DialogInterface) {

    }

    private fun setupTitleBar() {
        binding.layoutTitle.tvTitle.text = getString(R.string.setting_sos)
        binding.layoutTitle.ivButtonLeft.visibility = View.VISIBLE
        binding.layoutTitle.ivButtonLeft.setImageResource(R.drawable.selector_back_btn
        )
        binding.layoutTitle.ivButtonLeft.setOnClickListener {
            finish()
        }
    }

    private fun setupSosList() {
        // The nickname callback rejects a name already used by any other entry. Example: with
        // entries named "A" and "B", renaming "B" to "A" shows a toast and sends nothing, while
        // renaming "B" to "C" goes on to updateNickname.
        adapter = SOSListAdapter(object : OnActionSOSManageListener {
            override fun onActionNicknameChange(sosEntry: SOSListEntry, nickname: String) {
                for (entry in sosEntries) {
                    if (entry != sosEntry) {
                        if (TextUtils.equals(nickname, entry.get("nickname"))) {
                            Utility.showToast(
                                this@SOSActivity,
                                getString(R.string.regi_sos_all_same)
                            )
                            return
                        }
                    }
                }

                updateNickname(sosEntry, nickname)
            }

            override fun onActionDeleteSOS(sosEntry: SOSListEntry) {
                removeSos(sosEntry)
            }

        })
        binding.lvSosList.adapter = adapter
        binding.lvSosList.addFooterView(View(this))

        // The scroll bar stays hidden until the first scroll change, which turns it on in
        // onScrollChanged.
        binding.svSos.isVerticalScrollBarEnabled = false
        binding.svSos.setOnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            onScrollChanged(this, view, scrollX, scrollY, oldScrollX, oldScrollY)
        }
    }

    private fun onScrollChanged(activity:SOSActivity, view: View, scrollX: Int, scrollY: Int,
                                oldScrollX: Int, oldScrollY: Int) {

        activity.binding.svSos.isVerticalScrollBarEnabled = true


    }

    private fun setupClickListeners() {
        binding.clSosReg.setOnClickListener {
            onRegisterClicked(this, it)
        }

        binding.ivEditSenderNum.setOnClickListener {
            onEditSenderClicked(this, it)
        }
    }

    private fun onRegisterClicked(activity: SOSActivity, v: View) {

        // Registration opens only after a list has loaded, and the current entries go along as the
        // "sosList" extra.
        if (this::sosEntries.isInitialized) {
            activity.startActivity(
                Intent(activity, SOSRegActivity::class.java)
                    .apply {
                        this.putExtra("sosList", sosEntries)
                    }
            )
        }
    }

    private fun onEditSenderClicked(activity: SOSActivity, v: View) {
        val customDialog = CustomDialog()
        // The edit-text dialog starts out filled with the current sender number.
        customDialog.setTypeWithData(
            CustomDialog.DIALOG_TYPE_EDIT_TEXT,
            activity.getString(R.string.user_contact),
            activity.senderNumber,
            null,
            getString(R.string.cancel),
            getString(R.string.confirm)
        )
        customDialog.setBtnListener(object : ICustomDialogBtnListener {
            override fun onDialogBtnClick(
                dialog: CustomDialog,
                btnType: Int,
                checked: Boolean,
                value: Int,
                values: ArrayList<String>?
            ) {
                when (btnType) {

                    // BTN_TYPE_LEFT is the cancel button and BTN_TYPE_RIGHT the confirm button, in
                    // the order passed to setTypeWithData above.
                    CustomDialog.BTN_TYPE_LEFT -> {
                        customDialog.dismiss()
                    }

                    CustomDialog.BTN_TYPE_RIGHT -> {
                        // Only the first returned value is read. A blank input leaves the dialog
                        // open and sends no request.
                        val input: String = values?.get(0) ?: ""
                        if (input.isNotBlank()) {
                            customDialog.dismiss()
                            activity.updateSenderNumber(input)
                        }
                    }
                }
            }
        })

        customDialog.show(activity.supportFragmentManager, "tag_user_contact")
    }

    /**
     * Shows no progress dialog of its own; its callers already opened one, and it is closed when
     * the SOSWorker reply is handled.
     */
    private fun requestSosMembers() {
        // sos 계정 목록 요청
        val sosMembersUrl = String.format(getString(R.string.request_get_sos_member_v3), RequestHelper.getDefaultServerUrl())

        // The list request sends no body, unlike the sender-number requests.
        RequestHelper
            .requestSgw(
                "members.getSosMember",
                sosMembersUrl,
                null,
                "POST",
                this,
                null,
                mainHandler
            )
    }

    private fun requestSenderNumber() {
        // 발신 번호 조회 요청
        ProgressDialogUtility.showProgressDialog(this, this, "")

        val getSosMembersUrl =
            String.format(
                getString(R.string.request_sos_senderNumber),
                RequestHelper.getDefaultServerUrl()
            )

        val jsonPayload: MutableMap<String, String> = HashMap()
        jsonPayload["crud"] = crudReadCode

        RequestHelper
            .requestSgw(
                "members.getSenderNumber",
                getSosMembersUrl,
                JsonUtil.mapToJsonString(jsonPayload),
                "POST",
                this,
                null,
                mainHandler
            )
    }

    /**
     * Builds the server list from the entries: each "sosctn" is encrypted with clientKey and has
     * any newline characters removed, so the value stays on one line inside the JSON. Each
     * nickname goes through Utility.encodeUTF8.
     */
    private fun buildSosJsonArray(sosEntries: ArrayList<SOSListEntry>): JSONArray {
        val sosArray = JSONArray()
        for (i in sosEntries.indices) {
            val `object` = JSONObject()
            `object`.put(
                "sosctn",
                AESCBCCrypto.encryptInfo(
                    clientKey,
                    sosEntries[i].get("sosctn")
                ).replace("\n", "")
            )
            `object`.put(
                "nickname",
                Utility.encodeUTF8(
                    sosEntries[i].get(
                        "nickname"
                    )
                )
            )
            sosArray.put(`object`)
        }
        return sosArray
    }

    /**
     * The server gets the whole list, not a change; a rename and a delete both reach it as a full
     * replacement list.
     */
    private fun saveSosList(sosEntries: ArrayList<SOSListEntry>) {
        // sos 계정 정보 업데이트
        ProgressDialogUtility.showProgressDialog(this, this, "")

        val sosMemberRegUrl = String.format(getString(R.string.request_reg_sos_v3), RequestHelper.getDefaultServerUrl())
        val sosJsonArray = buildSosJsonArray(sosEntries)
        val jsonPayload = JSONObject()

        try {
            jsonPayload.put("sosList", sosJsonArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        RequestHelper
            .requestSgw(
                "members.setSosMember",
                sosMemberRegUrl,
                jsonPayload.toString(),
                "POST",
                this,
                null,
                mainHandler
            )
    }

    /**
     * addAll copies only references, so setting the nickname here also changes the same entry
     * object inside sosEntries.
     */
    private fun updateNickname(sosEntry: SOSListEntry?, nickname: String) {
        val newEntries = ArrayList<SOSListEntry>()
        if (this::sosEntries.isInitialized) {
            newEntries.addAll(sosEntries)
        }
        for (entry in newEntries) {
            if (entry == sosEntry) {
                entry["nickname"] = nickname
            }
        }
        saveSosList(newEntries)
    }

    private fun removeSos(sosEntry: SOSListEntry) {
        val newEntries: ArrayList<SOSListEntry> = ArrayList()
        if (this::sosEntries.isInitialized) {
            newEntries.addAll(sosEntries)
        }
        val size: Int = newEntries.size
        // The i < newEntries.size guard is needed because removal shrinks the list while the loop
        // still runs to the old size. Example: with three entries and a match at index 1, the list
        // drops to two and i = 2 is skipped.
        for (i in 0 until size) {
            if (i < newEntries.size) {
                val sliderEntry: SOSListEntry = newEntries.get(i)
                if (sliderEntry == sosEntry) {
                    newEntries.removeAt(i)
                }
            }
        }
        saveSosList(newEntries)
    }

    /**
     * The encrypted number goes in the body, while the plain number rides in headerProp so the
     * success branch can read it back from request.headerProperty.
     */
    private fun updateSenderNumber(newSenderNumber: String) {
        // 발신 번호 변경 요청
        ProgressDialogUtility.showProgressDialog(this, this, "");

        val updateSosMembersUrl = String.format(getString(R.string.request_sos_senderNumber), RequestHelper.getDefaultServerUrl());

        val jsonPayload: MutableMap<String, String> = HashMap();
        jsonPayload["crud"] = crudUpdateCode;
        jsonPayload["sosSenderNumber"] = AESCBCCrypto.encryptInfo(
            clientKey,
            newSenderNumber
        ).replace("\n", "");

        val headerProp = HashMap<String, String>();
        headerProp["newSenderNumber"] = newSenderNumber;

        RequestHelper.requestSgw(
            "members.setSenderNumber",
            updateSosMembersUrl,
            JsonUtil.mapToJsonString(jsonPayload),
            "POST",
            this,
            headerProp,
            mainHandler
        );
    }

    /**
     * 리스트 파싱 콜백
     */
    override fun onListCompleted(worker: AbstractContentListWorker, request: ContentListRequest) {
        if (worker is SOSWorker) {
            // Every branch reads its status code from the first header map; a missing header gives
            // a null code and ends up in the error branch.
            val code = worker.getHeaderInfo()?.get(0)?.get("code")

            if ("0000" == code) {
                // 성공 예외처리

                sosEntries = worker.getBodyInfo() ?: ArrayList<SOSListEntry>()
                // Numbers are decrypted in place, so sosEntries and the adapter hold plain
                // numbers, which buildSosJsonArray encrypts again when saving.
                for (entry in sosEntries) {
                    entry["sosctn"] = AESCBCCrypto.decryptInfo(
                        clientKey,
                        entry.get("sosctn")
                    )
                }

                adapter.setDataSet(sosEntries)
                // DEFAULT_VALUE is 1, so registering is offered only while the list is empty. With
                // one entry, 1 >= 1 hides the button; with none it shows.
                binding.clSosReg.visibility = if (sosEntries.size >= DEFAULT_VALUE) View.GONE else View.VISIBLE
            } else if ("2401" == code) {
                SharedPreferenceUtil.clearSharedPreference(this)
                // setPackage keeps the logout broadcast inside this app; SosResultReceiver here
                // also gets it and calls finish.
                val logoutIntent: Intent? = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT")
                logoutIntent?.setPackage(packageName)
                sendBroadcast(logoutIntent)
                finish()
            } else {
                // Shows the server message, or "error: " and the code if the message is empty; if
                // there is no message at all, no toast appears.
                worker.getHeaderInfo()?.get(0)?.get("message")?.apply {
                    Utility.showToast(this@SOSActivity, if (this.isEmpty()) "error: $code" else this)
                }
            }
        } else if (worker is SOSChangeWorker) {

            // A successful save keeps the progress dialog open and reloads the list; the early
            // return skips the shared dismiss at the end.
            val code = worker.headerInfo?.get(0)?.get("code")

            if ("0000" == code) {
                // 성공 예외처리
                requestSosMembers()
            } else if ("2401" == code) {
                SharedPreferenceUtil.clearSharedPreference(this)
                val logoutIntent: Intent? = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT")
                logoutIntent?.setPackage(packageName)
                sendBroadcast(logoutIntent)
                ProgressDialogUtility.dismissProgressDialog()
                finish()
            } else {
                ProgressDialogUtility.dismissProgressDialog()
                worker.headerInfo?.get(0)?.get("message")?.apply {
                    Utility.showToast(this@SOSActivity, if (this.isEmpty()) "error: $code" else this)
                }
            }
            return
        } else if (worker is SenderNumberWorker) {

            // On success this branch returns before finish and before the dismiss, so the progress
            // dialog stays up for the member-list request. Every other code dismisses the dialog
            // and then closes the screen.
            val code = worker.getHeaderInfo()?.get(0)?.get("code")

            if ("0000" == code) {
                val senderNumberMap = worker.getBodyInfo()

                // With an empty body the earlier senderNumber value is kept.
                if(!senderNumberMap.isNullOrEmpty()){
                    senderNumber = AESCBCCrypto.decryptInfo(
                        clientKey,
                        senderNumberMap[0]["sosSenderNumber"])
                }

                if (senderNumber.isNotEmpty()) {
                    binding.tvSenderNumInfo.text = senderNumber.convertCtn()
                    binding.tvSenderNumInfo.setTextColor(Color.parseColor("#333333"))
                } else {
                    binding.tvSenderNumInfo.text = getString(R.string.input_user_sos_sender)
                    binding.tvSenderNumInfo.setTextColor(Color.parseColor("#b4b4b4"))
                }

                requestSosMembers()
                return

            } else if ("2401" == code) {
                SharedPreferenceUtil.clearSharedPreference(this)
                val logoutIntent: Intent? = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT")
                logoutIntent?.setPackage(packageName)
                sendBroadcast(logoutIntent)
                ProgressDialogUtility.dismissProgressDialog()
            } else {
                ProgressDialogUtility.dismissProgressDialog()
                worker.getHeaderInfo()?.get(0)?.get("message")?.apply {
                    Utility.showToast(this@SOSActivity, if (this.isEmpty()) "error: $code" else this)
                }
            }
            finish()
            return
        } else if (worker is SenderNumberChangeWorker) {
            val code = worker.getHeaderInfo()?.get(0)?.get("code")

            if ("0000" == code) {
                // The new number is taken from the request's header properties rather than the
                // reply, since the reply body is not read here.
                val header = request.headerProperty
                if (header != null && !TextUtils.isEmpty(header["newSenderNumber"])) {
                    senderNumber = header["newSenderNumber"]!!
                }

                binding.tvSenderNumInfo.text = if (senderNumber.isNotEmpty()) senderNumber.convertCtn() else getString(R.string.input_user_sos_sender)
                binding.tvSenderNumInfo.setTextColor(Color.parseColor("#333333"))
            } else if ("2401" == code) {
                SharedPreferenceUtil.clearSharedPreference(this)
                val logoutIntent: Intent? = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT")
                logoutIntent?.setPackage(packageName)
                sendBroadcast(logoutIntent)
                finish()
            } else {
                worker.getHeaderInfo()?.get(0)?.get("message")?.apply {
                    Utility.showToast(this@SOSActivity, if (this.isEmpty()) "error: $code" else this)
                }
            }
        } else {
            return
        }

        // Reached only by the SOSWorker and SenderNumberChangeWorker branches; the other branches
        // and unknown workers return before this line.
        ProgressDialogUtility.dismissProgressDialog();
    }

    /**
     * 리스트 파싱 에러 콜백
     */
    override fun onListFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        // This error callback and the next two only close the progress dialog; the list and sender
        // number keep their last values.
        ProgressDialogUtility.dismissProgressDialog()
    }

    /**
     * 리스트 파싱 가능 세션 만료 콜백
     */
    override fun onSessionExpired(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    /**
     * 리스트 파싱 예외 콜백
     */
    override fun onParsingException(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    /**
     * 리스트 가져오기 실패(네트워크 체크 콜백)
     */
    override fun onNetworkFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        // This callback and onNetworkBlock also show the network error toast.
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this, getString(R.string.network_error))
    }

    /**
     * 리스트 작업 종료(네트워크 체크 콜백)
     */
    override fun onNetworkBlock(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this, getString(R.string.network_error))
    }

    companion object {
        const val LIST_POSITION_CHANGE_NICKNAME: Int = 0
        const val LIST_POSITION_DELETE_SOS: Int = 1
        /**
         * The list size at which the register button is hidden.
         */
        private const val DEFAULT_VALUE: Int = 1
    }

    /**
     * Only the logout action has an effect, closing this screen; the result action is received and
     * ignored.
     */
    private inner class SosResultReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            val action: String = intent.action ?:""
            when (action) {
                "com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT" -> {


                }
                "com.pritabex.dashcamconnected.ACTION_LOGOUT" -> {

                    finish()

                }
            }
        }
    }
}
