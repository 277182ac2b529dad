/*
 * Shows the user's drive records fetched from the server and lets them select some or all of them
 * for deletion. onCreate registers a broadcast receiver, reads the stored uuid and token, and
 * starts the list request. Every server reply comes back through onListCompleted, which branches
 * on the worker type: the daily-list reply fills the adapter, and the remove reply either leaves
 * the screen or prunes the deleted rows. The list in bodyEntries is shared by both paths; adapter
 * positions map onto it, so selected indices become drivingIds through it. A successful removal
 * sets resultChanged, which onBackPressed reports to the caller.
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
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.pritabex.dashcamconnected.databinding.ActivityMyDriveDeleteBinding
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.dialog.ICustomDialogBtnListener
import com.pritabex.dashcamconnected.network.controller.RequestHelper
import com.pritabex.dashcamconnected.network.controller.ServerManager
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.MyDriveDailyEntry
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.worker.AbstractContentListWorker
import com.pritabex.dashcamconnected.network.worker.MyDriveDailyWorker
import com.pritabex.dashcamconnected.network.worker.MyDriveRemoveWorker
import com.pritabex.dashcamconnected.ui.recyclerview.MyDriveDeleteViewAdapter
import com.pritabex.dashcamconnected.ui.recyclerview.RecyclerViewClickEvent
import com.pritabex.dashcamconnected.util.JsonUtil
import com.pritabex.dashcamconnected.util.ProgressDialogUtility
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.Utility
import java.util.HashMap
import java.util.StringTokenizer
import org.json.JSONArray
import org.json.JSONObject

/**
 * Receives request callbacks as IContentListListener. It also serves as the cancel listener of the
 * progress dialog, and that listener does nothing.
 */
class MyDriveDeleteActivity : BaseActivity(), IContentListListener, DialogInterface.OnCancelListener {

    private lateinit var serverManager: ServerManager
    /**
     * Created and registered in onCreate, then unregistered in onDestroy.
     */
    private var receiver: ActionReceiver? = null

    private lateinit var binding: ActivityMyDriveDeleteBinding

    internal lateinit var deleteAdapter: MyDriveDeleteViewAdapter

    private var authToken: String = ""
    /**
     * Set only after a successful remove reply that carried a header property map; onBackPressed
     * reads it to choose RESULT_OK.
     */
    private var resultChanged = false

    /**
     * Assigned in onCreate before the first request and reassigned by ActionReceiver; every
     * request sends it as "iccid".
     */
    internal lateinit var uuid: String
    /**
     * Read from the launching intent; after the list loads, the view scrolls to the entry with
     * this id.
     */
    private var drivingId: String = ""
    /**
     * Rows of the last successful list reply, in adapter order; stays null until that reply
     * arrives and shrinks after a selective removal.
     */
    internal var bodyEntries: ArrayList<MyDriveDailyEntry>? = null

    /**
     * Main-looper Handler passed to each requestSgw call.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * A tap toggles selection for that row, and the delete button is enabled only while at least
     * one index is selected; long presses are ignored.
     */
    private fun initRecyclerView() {
        deleteAdapter = MyDriveDeleteViewAdapter()
        binding.rvDriveListDelete.adapter = deleteAdapter

        binding.rvDriveListDelete.addOnItemTouchListener(RecyclerViewClickEvent(
            this,
            binding.rvDriveListDelete,
            object : RecyclerViewClickEvent.OnItemClickListener {
                override fun onItemClick(
                    view: View,
                    position: Int
                ) {
                    deleteAdapter.setSelected(position)
                    binding.tvDriveListDelete.isEnabled = deleteAdapter.selectIdxs.size > 0
                }

                override fun onItemLongClick(
                    view: View,
                    position: Int
                ) {
                }
            })
        )

        // With no item animator, rows redraw without change animations when selection toggles and
        // the adapter is notified.
        binding.rvDriveListDelete.itemAnimator = null
        // Sets the delete button's starting state from the adapter's current selection.
        binding.tvDriveListDelete.isEnabled = deleteAdapter.selectIdxs.size > 0
    }

    /**
     * The left title button selects every row unless all are already selected, in which case it
     * clears the selection. The right button closes the screen through onBackPressed, so the
     * result code still gets set.
     */
    private fun initTitleBar() {
        binding.layoutTitle.tvTitle.text = getString(R.string.my_driving_edit)
        binding.layoutTitle.tvLeft.text = getString(R.string.all)
        binding.layoutTitle.tvRight.text = getString(R.string.close)
        binding.layoutTitle.tvLeft.setOnClickListener{
            deleteAdapter.setAllSelected(!deleteAdapter.isAllSelected())
            binding.tvDriveListDelete.isEnabled = deleteAdapter.selectIdxs.size > 0
        }
        binding.layoutTitle.tvRight.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * The delete button opens a confirmation dialog. Only the right button sends a request, and
     * which request depends on whether every row is selected.
     */
    private fun setOnClick() {
        binding.tvDriveListDelete.setOnClickListener {
            val removeListDialog = CustomDialog()
            removeListDialog.setTypeWithData(
                CustomDialog.DEFAULT_TEXTVIEW_TITLE,
                getString(R.string.dialog_history_remove),
                getString(R.string.dialog_my_driving_remove),
                null,
                getString(R.string.cancel),
                getString(R.string.confirm)
            )
            removeListDialog.setBtnListener(object : ICustomDialogBtnListener {
                override fun onDialogBtnClick(
                    customDialog: CustomDialog,
                    btnType: Int,
                    checked: Boolean,
                    position: Int,
                    data: ArrayList<String>?
                ) {
                    // Only BTN_TYPE_RIGHT sends a request. Every button dismisses the dialog
                    // afterwards.
                    if (btnType == CustomDialog.BTN_TYPE_RIGHT) {
                        // When every row is selected, the remove-all endpoint is used instead of
                        // listing each id.
                        if (deleteAdapter.isAllSelected()) {
                            requestRemoveAll(uuid)
                        } else {
                            val removeList = ArrayList<String>()
                            val selectIdxs: java.util.ArrayList<Int> = deleteAdapter.selectIdxs
                            if (selectIdxs != null && selectIdxs.isNotEmpty()) {
                                // Walks bodyEntries in list order, so ids come out in row order
                                // rather than tap order. For example, selectIdxs [3, 0] over ids
                                // a, b, c, d gives [a, d].
                                for (i in bodyEntries!!.indices) {
                                    if (selectIdxs.contains(i)) {
                                        removeList.add(bodyEntries!![i]["drivingId"])
                                    }
                                }
                            }
                            requestRemove(uuid, removeList)
                        }
                    }
                    removeListDialog.dismiss()
                }
            })
            removeListDialog.show(supportFragmentManager, "tag_remove_list")
        }
    }

    /**
     * Sends {"iccid": uuid} to the remove-all URL. Both remove requests use the transaction name
     * "mydrive.remove", so the allRemove = "1" property is what lets onListCompleted recognise
     * this reply as remove-all.
     */
    internal fun requestRemoveAll(uuid: String) {
        ProgressDialogUtility.showProgressDialog(this, this, "")

        val url = String.format(
            getString(R.string.request_mydrive_remove_all),
            RequestHelper.getDefaultServerUrl()
        )

        val paramMap: MutableMap<String, String> = HashMap<String, String>()
        paramMap.put("iccid", uuid)

        val parameter = JsonUtil.mapToJsonString(paramMap)

        val propertyMap = HashMap<String, String>()
        propertyMap["allRemove"] = "1"

        (RequestHelper).requestSgw(
            "mydrive.remove",
            url,
            parameter,
            "POST",
            this,
            propertyMap,
            handler
        )
    }

    /**
     * Sends a JSON body with iccid and a drivingId array. The ids also go into the property map so
     * the reply handler knows which rows to drop.
     */
    internal fun requestRemove(uuid: String, removeList: ArrayList<String>) {
        ProgressDialogUtility.showProgressDialog(this, this, "")

        val url = String.format(
            getString(R.string.request_mydrive_remove),
            RequestHelper.getDefaultServerUrl()
        )

        val body = JSONObject()
        val jsonArray = JSONArray(removeList)
        body.put("iccid", uuid)
        body.put("drivingId", jsonArray)
        val jsonBody = body.toString()

        val propertyMap = HashMap<String, String>()
        // List.toString() form, for example ids a and b give "[a, b]"; onListCompleted strips the
        // brackets and splits on commas to recover them.
        propertyMap["delDrivingId"] = (removeList.toString())

        (RequestHelper).requestSgw(
            "mydrive.remove",
            url,
            jsonBody,
            "POST",
            this,
            propertyMap,
            handler
        )
    }

    /**
     * Requests the full drive list for the stored iccid without a property map, so its reply is
     * handled only by the MyDriveDailyWorker branch.
     */
    private fun requestDailyList() {
        ProgressDialogUtility.showProgressDialog(this, this, "")

        val url = String.format(
            getString(R.string.request_mydrive_all),
            RequestHelper.getDefaultServerUrl()
        )

        val paramMap: MutableMap<String, String> = HashMap<String, String>()
        paramMap["iccid"] = uuid

        val parameter = JsonUtil.mapToJsonString(paramMap)

        (RequestHelper).requestSgw(
            "mydrive.daily",
            url,
            parameter,
            "POST",
            this,
            null,
            handler
        )
    }

    /**
     * Returns RESULT_OK with the launching intent only after a removal succeeded; otherwise no
     * result is set before finishing.
     */
    override fun onBackPressed() {
        if (resultChanged) {
            setResult(RESULT_OK, intent)
        }

        finish()

        super.onBackPressed()
    }

    /**
     * Cancelling the progress dialog does not abort the pending request.
     */
    override fun onCancel(dialogInterface: DialogInterface) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyDriveDeleteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The !! throws if getInstance returns null.
        serverManager = (ServerManager.getInstance(this))!!
        receiver = ActionReceiver()
        val filter = IntentFilter()
        filter.addAction("com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT")
        filter.addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT")
        // Not exported, so only broadcasts from inside the app reach it; the logout and refresh
        // intents sent here are limited to this package.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        initTitleBar()
        initRecyclerView()
        setOnClick()

        // Must run before requestDailyList, which reads uuid; reading a lateinit uuid before this
        // assignment would throw.
        uuid = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_UUID_CATM1)
        authToken = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1)
        drivingId = intent.getStringExtra("drivingId") ?: ""

        requestDailyList()
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    /**
     * Header code "0000" means success. "2401" clears stored preferences, broadcasts logout and
     * finishes. Any other code shows the message and broadcasts a uuid refresh. The progress
     * dialog is dismissed after every branch.
     */
    override fun onListCompleted(worker: AbstractContentListWorker, request: ContentListRequest) {
        if (worker is MyDriveDailyWorker) {
            val headerEntries = worker.getHeaderInfo()
            // A missing header gives a null code, which falls into the else branch.
            val code = headerEntries?.get(0)?.get("code")

            when (code) {
                "0000" -> {
                    bodyEntries = worker.getBodyInfo()!!

                    // An empty reply leaves the adapter's current rows in place.
                    if (bodyEntries!!.isNotEmpty()) {
                        deleteAdapter.clear()
                        deleteAdapter.setData(bodyEntries!!)
                        deleteAdapter.notifyDataSetChanged()

                        // If several rows share the id, the last match decides the scroll
                        // position.
                        for ((index, value) in bodyEntries!!.withIndex()) {
                            if (value["drivingId"] == drivingId) {
                                (binding.rvDriveListDelete.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
                            }
                        }
                    }
                }
                "2401" -> {
                    // The logout broadcast also reaches this activity's own receiver, which calls
                    // finish as well.
                    SharedPreferenceUtil.clearSharedPreference(this)

                    val intent = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT")
                    intent.setPackage(this.packageName)
                    sendBroadcast(intent)

                    finish()
                }
                else -> {
                    val headerData = headerEntries?.get(0)?.get("message")

                    if (headerData != null) {
                        // A blank message is replaced by the code, for example "error: 1234"; a
                        // null message shows no toast.
                        Utility.showToast(this, if (headerData.length > 0) headerData else "error: $code")
                    }

                    val intent = Intent("com.pritabex.dashcamconnected.ACTION_UUID_REFRESH")
                    intent.setPackage(this.packageName)
                    sendBroadcast(intent)
                }
            }
        } else if (worker is MyDriveRemoveWorker) {
            val headerEntries = worker.headerInfo
            val code = headerEntries?.get(0)?.get("code")

            when (code) {
                "0000" -> {
                    // The property map given to requestSgw comes back here and tells remove-all
                    // apart from a selective delete.
                    val requestParemeter = request.headerProperty

                    if (requestParemeter != null) {
                        // After a full removal the screen goes to MainActivity instead of
                        // reloading the list.
                        if (!TextUtils.isEmpty(requestParemeter["allRemove"]) && requestParemeter["allRemove"].equals("1")) {
                            Utility.showToast(this, getString(R.string.toast_my_driving_remove_all))

                            startActivity(Intent(this, MainActivity::class.java))
                            finish()
                        } else if (!TextUtils.isEmpty(requestParemeter["delDrivingId"])) {
                            Utility.showToast(this, getString(R.string.toast_history_remove))
                            val delString = requestParemeter["delDrivingId"]!!
                            // Strip the surrounding brackets of the list's toString() form
                            val subDelString = delString.substring(1, delString.length - 1)
                            val delList = ArrayList<String>()

                            // Continuing the example, "[a, b]" becomes "a, b" and then the trimmed
                            // tokens a and b.
                            val st = StringTokenizer(subDelString, ",")
                            while (st.hasMoreTokens()) {
                                delList.add(st.nextToken().trim())
                            }

                            // The inner check j < size is needed because removeAt shrinks the list
                            // during the loop, while the loop bound was read once before it.
                            if (bodyEntries != null && bodyEntries!!.isNotEmpty()) {
                                for (i in delList) {
                                    val size = bodyEntries!!.size
                                    for (j in 0 until size) {
                                        if (j < bodyEntries!!.size && TextUtils.equals(
                                                bodyEntries!![j]["drivingId"], i
                                            )
                                        ) {
                                            bodyEntries!!.removeAt(j)
                                        }
                                    }
                                }
                            }

                            // Selection is cleared because the old indices no longer point at the
                            // same rows once entries are removed.
                            deleteAdapter.setData(bodyEntries!!)
                            deleteAdapter.setAllSelected(false)
                            deleteAdapter.notifyDataSetChanged()
                            binding.tvDriveListDelete.isEnabled = deleteAdapter.selectIdxs.size > 0
                        }

                        // Set for both remove-all and selective replies, whenever a property map
                        // came back.
                        resultChanged = true
                    }
                }
                "2401" -> {
                    SharedPreferenceUtil.clearSharedPreference(this)

                    val intent = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT")
                    intent.setPackage(this.packageName)
                    sendBroadcast(intent)

                    finish()
                }
                else -> {
                    val headerData = headerEntries?.get(0)?.get("message")

                    if (headerData != null) {
                        Utility.showToast(this, if (headerData.length > 0) headerData else "error: $code")
                    }

                    val intent = Intent("com.pritabex.dashcamconnected.ACTION_UUID_REFRESH")
                    intent.setPackage(this.packageName)
                    sendBroadcast(intent)
                }
            }
        }

        ProgressDialogUtility.dismissProgressDialog()
    }

    /**
     * Parsing, session and failure callbacks only close the progress dialog; the two network
     * callbacks also show a toast.
     */
    override fun onListFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onNetworkBlock(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this, getString(R.string.network_error))
    }

    override fun onNetworkFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this, getString(R.string.network_error))
    }

    override fun onParsingException(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onSessionExpired(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    /**
     * On a result broadcast with code "10011", reloads token and uuid from preferences so later
     * requests use the new iccid. On logout it finishes the screen, and an intent with a null
     * action is ignored.
     */
    private inner class ActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action ?: return) {
                "com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT" -> if (TextUtils.equals(intent.getStringExtra("code"), "10011")) {
                    authToken = SharedPreferenceUtil.getSharedPreference(
                        this@MyDriveDeleteActivity,
                        SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1
                    )
                    uuid = SharedPreferenceUtil.getSharedPreference(
                        this@MyDriveDeleteActivity,
                        SharedPreferenceUtil.KEY_UUID_CATM1
                    )
                }
                "com.pritabex.dashcamconnected.ACTION_LOGOUT" -> finish()
                else -> {}
            }
        }
    }
}
