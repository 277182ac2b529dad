/*
 * Shows the signed-in device's parking history, which it fetches from the server, in a swipeable
 * expandable list, and lets the user delete one entry by swiping or several in edit mode. Both
 * requests go through RequestHelper.requestSgw, and every reply comes back through the
 * IContentListListener callbacks, where onListCompleted decides what to do by the worker type.
 * mBodyEntry holds the displayed entries, and the adapter's selected indexes point into it, so the
 * two must stay in the same order. A delete request puts its logIds into a request header, and the
 * success handler reads them back from there to drop the same entries locally. onCreate must build
 * the list view, which creates the adapter, before anything calls setEditMode or reads
 * mParkingListAdapter.
 */
package com.pritabex.dashcamconnected

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ExpandableListView
import androidx.core.content.ContextCompat
import com.pritabex.dashcamconnected.databinding.ActivityImpactAlertBinding
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.dialog.ICustomDialogBtnListener
import com.pritabex.dashcamconnected.network.controller.RequestHelper
import com.pritabex.dashcamconnected.network.controller.ServerManager
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.LiveEntry
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.worker.AbstractContentListWorker
import com.pritabex.dashcamconnected.network.worker.ParkingHistoryRemoveWorker
import com.pritabex.dashcamconnected.network.worker.ParkingHistoryWorker
import com.pritabex.dashcamconnected.ui.adapter.ParkingHistoryListAdapter
import com.pritabex.dashcamconnected.ui.custom.swipe.SwipeMenu
import com.pritabex.dashcamconnected.ui.custom.swipe.SwipeMenuCreator
import com.pritabex.dashcamconnected.ui.custom.swipe.SwipeMenuItem
import com.pritabex.dashcamconnected.ui.custom.swipe.SwipeMenuListView
import com.pritabex.dashcamconnected.util.goAppSetting
import com.pritabex.dashcamconnected.util.JsonUtil
import com.pritabex.dashcamconnected.util.ProgressDialogUtility
import com.pritabex.dashcamconnected.util.RuntimePermissionUtil
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.Utility
import java.util.StringTokenizer
import org.json.JSONArray
import org.json.JSONObject

/**
 * Activity that is its own list listener, progress-dialog cancel listener, group-click handler and
 * long-click handler, so each of those callbacks runs on this instance.
 */
class ParkingHistoryActivity : BaseActivity(),
    IContentListListener,
    DialogInterface.OnCancelListener,
    ExpandableListView.OnGroupClickListener,
    AdapterView.OnItemLongClickListener{

    /**
     * Inflated in onCreate from the impact-alert layout, which this screen reuses for parking
     * history.
     */
    private lateinit var binding: ActivityImpactAlertBinding
    private lateinit var serverManager: ServerManager
    /**
     * Main-looper handler passed to every server request.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    private var receiver: ActionReceiver? = null
    /**
     * Device identifier read from the KEY_UUID_CATM1 preference and put into the history request
     * URL; the receiver reloads it when a refresh result arrives.
     */
    private lateinit var mUuid:String
    /**
     * Index of the last expanded group, or -1 before any group has opened; it is set by the expand
     * listener and not reset when a group collapses.
     */
    private var expandedGroup = -1

    /**
    * 서버로 부터 수신된 주차 히스토리 요청에 대한 응답 결과 list
    * */
    lateinit var mBodyEntry: ArrayList<LiveEntry>

    /**
     * 주차 히스토리 목록을 구성하는 Adapter.
     * */
    lateinit var mParkingListAdapter: ParkingHistoryListAdapter
    private var authToken:String = ""

    /**
     * 브로드캐스트 결과 및 로그아웃 액션을 처리하는 리시버.
     * */
    private inner class ActionReceiver : BroadcastReceiver(){
        /**
         * Registered as not exported, so it only gets broadcasts from within this app.
         */
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT" -> {
                    val code = intent.getStringExtra("code")
                    // Result code "10017" means the stored uuid may have changed: it is reloaded,
                    // kept unchanged if the stored value is empty, and the history is fetched
                    // again.
                    if (TextUtils.equals(code, "10017")) {
                        val uuid = SharedPreferenceUtil.getSharedPreference(this@ParkingHistoryActivity, SharedPreferenceUtil.KEY_UUID_CATM1)
                        if(!TextUtils.isEmpty(uuid)) {
                            mUuid = uuid!!
                        }
                        // 갱신된 uuid로 다시 요청
                        requestParkingHistory()
                    }
                }
                "com.pritabex.dashcamconnected.ACTION_LOGOUT" -> {
                    // This also runs when this activity itself broadcasts ACTION_LOGOUT after a
                    // "2401" reply.
                    finish()
                }
            }
        }
    }

    /**
     * 스와이프 리스너 객체
     * */
    private val swipeListener = object : SwipeMenuListView.OnSwipeListener {
        // Both swipe start and swipe end first collapse an expanded row, so its details and the
        // delete menu never show together; a second swipe then opens the menu.
        override fun onSwipeStart(position: Int) {
            if (binding.shockListView.isGroupExpanded(position)) {
                // hide detail element
                binding.shockListView.collapseGroup(position)
            } else {
                // open swipe menu
                binding.shockListView.smoothOpenMenu(position)
            }
        }

        override fun onSwipeEnd(position: Int) {
            if (binding.shockListView.isGroupExpanded(position)) {
                // hide detail element
                binding.shockListView.collapseGroup(position)
            } else {
                // open swipe menu
                binding.shockListView.smoothOpenMenu(position)
            }
        }
    }

    /**
     * 리스트 아이템의 스와이프 메뉴 클릭에 대한 리스너
     * */
    private val menuItemClickListener = SwipeMenuListView.OnMenuItemClickListener { position, menu, index ->
        onMenuItemClick(position, menu, index)
    }

    /**
     * 리스트뷰 초기화
     * */
    private fun initListView(){
        //binding 객체에 대하여 화면구성요소를 초기화한다.
        binding.groupImpactAlertRequest.visibility = View.GONE
        binding.impactAlertRequestButton.visibility = View.GONE

        // Every row gets exactly one menu item, the delete button, so onMenuItemClick only sees
        // index 0.
        val creator = SwipeMenuCreator { menu -> addDeleteMenuItem(menu) }

        binding.shockListView.setOnGroupClickListener(this)
        mParkingListAdapter = ParkingHistoryListAdapter(this)
        binding.shockListView.setAdapter(mParkingListAdapter)
        binding.shockListView.setMenuCreator(creator)
        binding.shockListView.setOnSwipeListener(swipeListener)
        binding.shockListView.setOnMenuItemClickListener(menuItemClickListener)
        binding.shockListView.setOnItemLongClickListener(this)
        // Remembers which group opened so onGroupClick can collapse it before another group
        // expands, and long-press can collapse it before edit mode.
        binding.shockListView.setOnGroupExpandListener{ groupPosition ->
            setExpandedGroup(groupPosition)
        }
        binding.tvNoImpactText.setText(R.string.parking_history_empty)

        // Must come after the adapter is created, because setEditMode writes to
        // mParkingListAdapter.
        setEditMode(false)
    }

    /**
     * 스와이프 메뉴에 삭제 아이템을 추가한다.
     * @menu SwipeMenu 객체, 스와이프 메뉴
     * */
    private fun addDeleteMenuItem(menu: SwipeMenu) {
        val deleteItem = SwipeMenuItem(this)
        deleteItem.setBackground(R.drawable.btn_list_del_color)
        deleteItem.icon = ContextCompat.getDrawable(DartNBIOTApplication.getContext(), R.drawable.selector_list_del_btn)
        // Button width comes from the px280 dimension resource, resolved in pixels for the current
        // screen.
        deleteItem.width = DartNBIOTApplication.getContext().resources.getDimensionPixelSize(R.dimen.px280)
        menu.addMenuItem(deleteItem)
    }

    /**
     * expand 되어 있는 리스트의 group position
     * @param groupPosition position of group expanded
     * */
    private fun setExpandedGroup(groupPosition: Int){
        expandedGroup = groupPosition
    }

    /**
     * 타이틀 바 초기화
     * */
    private fun initTitleBar() {
        binding.layoutTitle.tvLeft.text = getString(R.string.all)
        binding.layoutTitle.tvRight.text = getString(R.string.close)

        binding.layoutTitle.ivButtonRight.visibility = View.INVISIBLE

        binding.layoutTitle.tvTitle.text = getString(R.string.parking_history)
        binding.layoutTitle.ivButtonLeft.visibility = View.VISIBLE
        binding.layoutTitle.ivButtonLeft.setImageResource(R.drawable.selector_back_btn)
        // Both onBackPressed and finish run, so the screen closes even if back handling is
        // overridden.
        binding.layoutTitle.ivButtonLeft.setOnClickListener { view -> onBackPressed()
            finish()}

        // "All" toggles between selecting every row and none; the delete button is enabled only
        // while at least one row is selected.
        binding.layoutTitle.tvLeft.setOnClickListener {view ->
            val selectAll = !mParkingListAdapter.isAllSelected()
            mParkingListAdapter.setAllSelected(selectAll)
            mParkingListAdapter.notifyDataSetChanged()
            binding.tvShockListDelete.isEnabled = mParkingListAdapter.selectIdxs.size > 0
        }

        // Cancel clears the selection before leaving edit mode, so reopening edit mode starts with
        // nothing selected.
        binding.layoutTitle.tvRight.setOnClickListener { view ->
            // RIGHT button is state to cancel
            mParkingListAdapter.setAllSelected(false)
            setEditMode(false)
        }

    }

    /**
    * 스와이프가 되었을 때 삭제 버튼을 노출하고 해당 삭제 버튼이 클릭 되었을 때 수행할 콜백 등록.
     * @position 콜백을 호출한 대상 아이템의 위치
     * @menu 움직임이 수행된 menu 객체
     * @index 움직임이 수행된 메뉴의 인덱스 (0부터 아래 순서로 시작, 현재의 경우 0값만 허용)
    * */
    private fun onMenuItemClick(position: Int, menu: SwipeMenu?, index: Int): Boolean {
        // position indexes mBodyEntry directly, so this relies on the adapter showing mBodyEntry
        // in the same order.
        when (index) {
            // Delete icon
            0 -> {
                val list: ArrayList<String> = ArrayList()
                // A swipe delete sends a one-element list, handled by the same server path and
                // success logic as a multi-delete.
                list.add(mBodyEntry[position]["logId"])
                removeParkingHistory(list)
            }
        }
        return false
    }

    /**
     * 주차 히스토리 요청
     * */
    private fun requestParkingHistory() {
        // Shows a progress dialog with this activity as its cancel listener; each listener
        // callback below dismisses it.
        ProgressDialogUtility.showProgressDialog(this@ParkingHistoryActivity, this, "")

        // The URL template is filled with the default server URL and mUuid.
        val urlPath = String.format(getString(R.string.request_parking_history_v3), RequestHelper.getDefaultServerUrl(), mUuid)
        // iccid is read again from the same KEY_UUID_CATM1 preference, and the !! throws if it is
        // absent.
        val iccid = SharedPreferenceUtil.getSharedPreference(this@ParkingHistoryActivity, SharedPreferenceUtil.KEY_UUID_CATM1)!!
        val jsonParamsMap: MutableMap<String, String> = HashMap()
        jsonParamsMap["iccid"] = iccid
        // lastOne is sent as "F" in every history request.
        jsonParamsMap["lastOne"] = "F"
        val jsonParams: String = JsonUtil.mapToJsonString(jsonParamsMap)
        // The request tag "parking.imagelist" and a null header map go with this request; the
        // reply is told apart in onListCompleted by its worker type.
        RequestHelper.requestSgw("parking.imagelist", urlPath, jsonParams, "POST", this@ParkingHistoryActivity, null, handler)
    }

    /**
    * 주차 히스토리 삭제 요청
     * @param logIdList 삭제할 logId 목록
    * */
    fun removeParkingHistory(logIdList: ArrayList<String>) {
        ProgressDialogUtility.showProgressDialog(this@ParkingHistoryActivity, this, "")
        val urlPath = String.format(getString(R.string.request_parking_history_remove_v3), RequestHelper.getDefaultServerUrl())

        val jsonGsonObject = JSONObject()
        // Body shape is {"logId":[...]} with one string per entry to remove.
        jsonGsonObject.put("logId", JSONArray(logIdList))
        val jsonParams = jsonGsonObject.toString()

        val headerParam = HashMap<String, String>()
        // The header carries the same ids as List.toString(), for example ["a1","b2"] becomes
        // "[a1, b2]"; onListCompleted strips the brackets and splits on commas to recover them.
        headerParam["removeMultiParkingHistoryId"] = logIdList.toString()

        RequestHelper.requestSgw("parking.image.remove", urlPath, jsonParams, "POST", this@ParkingHistoryActivity, headerParam, handler)
    }

    /**
     * 리스트 아이템의 에디트 모드와 관련하여 UI를 초기화하는 핸들러를 담당
     * @b 에디트 모드에 대한 boolean 값, true의 경우 에디트 모드 활성화
     * */
    private fun setEditMode(b: Boolean) {
        // The view's swipe edit state and the adapter flag are set together, and the branch below
        // reads the flag back from the adapter.
        binding.shockListView.setEditMode(b)
        mParkingListAdapter.isEditMode = b

        val isEditMode = mParkingListAdapter.isEditMode
        // In edit mode the title changes, Select-all and Cancel appear, the back button hides, and
        // delete is enabled only when some row is already selected.
        if (isEditMode) {
            binding.layoutTitle.tvTitle.text = getString(R.string.parking_history_edit)
            binding.layoutTitle.tvLeft.visibility = View.VISIBLE
            binding.layoutTitle.tvRight.visibility = View.VISIBLE
            binding.tvShockListDelete.visibility = View.VISIBLE
            binding.tvShockListDelete.isEnabled = mParkingListAdapter.selectIdxs.size > 0
            binding.layoutTitle.ivButtonLeft.visibility = View.GONE
        } else {
            binding.layoutTitle.tvTitle.text = getString(R.string.parking_history)
            binding.layoutTitle.tvLeft.visibility = View.GONE
            binding.layoutTitle.tvRight.visibility = View.GONE
            binding.tvShockListDelete.visibility = View.GONE
            binding.layoutTitle.ivButtonLeft.visibility = View.VISIBLE
        }

        // Redraw so rows switch between their normal and selectable forms.
        mParkingListAdapter.notifyDataSetChanged()
    }

    /**
     * 버튼이 속해 있는 뷰에 대한 버튼 클릭 이벤트를 설정한다.
     * */
    private fun setOnClick() {
        // Opens a confirmation dialog; only on confirm are the selected rows turned into logIds
        // and sent for removal.
        binding.tvShockListDelete.setOnClickListener{ view ->

            val dialog = CustomDialog()
            val title = ""
            val message = getString(R.string.dialog_history_remove)
            val positive = getString(R.string.cancel)
            val negative = getString(R.string.confirm)
            dialog.setTypeWithData(CustomDialog.DEFAULT_TEXTVIEW, title, message, null, positive, negative)
            dialog.setBtnListener(object: ICustomDialogBtnListener {
                override fun onDialogBtnClick(customDialog: CustomDialog, btnType: Int, checked: Boolean, position: Int, passData: ArrayList<String>?) {
                    // The removal runs only for BTN_TYPE_RIGHT. The confirm label is passed in the
                    // negative slot and the cancel label in the positive slot.
                    if (btnType == CustomDialog.BTN_TYPE_RIGHT) {
                        val logIdList: ArrayList<String> = ArrayList()
                        // selectIdxs holds row positions in mBodyEntry. The loop keeps mBodyEntry
                        // order, so selections {2, 0} over ids A, B, C give [A, C].
                        val selectId: ArrayList<Int> = mParkingListAdapter.selectIdxs
                        if(selectId.isNotEmpty()) {
                            val tempLists = mBodyEntry
                            var index = 0
                            for ( jsonArray in tempLists) {
                                val logId = jsonArray["logId"]
                                if(selectId.contains(index)) {
                                    logIdList.add(logId)
                                }
                                index++
                            }
                        }

                        // If nothing is selected, an empty list is still sent; the delete button
                        // is disabled in that state.
                        removeParkingHistory(logIdList)
                    }
                    customDialog.dismiss()
                }
            })

            val fm = supportFragmentManager
            dialog.show(fm, "tag_remove_list")
        }
    }
    /**
     * 권한 설정과 관련하여 설정 화면을 접근할 수 있는 권한을 표시함
     * @action 권한의 결과 값에 따른 Action.
     * */
    private fun showPermissionDialog(action: String) {
        // Only the "app_permission_reject" action sets a message and labels; "no" goes in the
        // positive slot and "accept" in the negative slot.
        val dialog = CustomDialog()
        val title = ""
        var message = ""

        if (action == "app_permission_reject") {
            message = resources.getString(R.string.permission_deny) + "\n" + resources.getString(R.string.permission_setting)
            val positive = resources.getString(R.string.no)
            val negative = resources.getString(R.string.access_accept)
            dialog.setTypeWithData(CustomDialog.DEFAULT_TEXTVIEW, title, message, null, positive, negative)
        }
        dialog.setBtnListener(object: ICustomDialogBtnListener {
            override fun onDialogBtnClick(customDialog: CustomDialog, btnType: Int, checked: Boolean, position: Int, passData: ArrayList<String>?) {
                // The dialog tag equals the action passed to show(), so only the
                // "app_permission_reject" dialog opens app settings on BTN_TYPE_RIGHT. For any other
                // action, no text is set on the dialog.
                if (customDialog.tag == "app_permission_reject") {
                    if (btnType == CustomDialog.BTN_TYPE_RIGHT) {
                        goAppSetting()
                    }
                }
                customDialog.dismiss()
            }
        })
        val fm = supportFragmentManager
        // The action string becomes the fragment tag, which the button listener above checks.
        dialog.show(fm, action)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImpactAlertBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The !! makes startup fail if no ServerManager instance is returned.
        serverManager = ServerManager.getInstance(this@ParkingHistoryActivity)!!

        receiver = ActionReceiver()
        val intentFilter =  IntentFilter()
        intentFilter.addAction("com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT")
        intentFilter.addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT")

        // Registered before the first request so a refresh or logout broadcast during loading is
        // not missed.
        ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)

        // Click handlers and title bar are set up before initListView, whose setEditMode(false)
        // then sets the title text and button visibility.
        setOnClick()
        initTitleBar()
        initListView()

        val uuid = SharedPreferenceUtil.getSharedPreference(this@ParkingHistoryActivity, SharedPreferenceUtil.KEY_UUID_CATM1)
        // The !! throws if no uuid is stored; the first request is made only after it is set.
        mUuid = uuid!!
        authToken = SharedPreferenceUtil.getSharedPreference(this@ParkingHistoryActivity, SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1)!!
        requestParkingHistory()

    }

    override fun onDestroy() {
        // Unregisters the receiver registered in onCreate, then lets the adapter release its map
        // views before the activity is torn down.
        unregisterReceiver(receiver)
        mParkingListAdapter.mapViewDestroy()
        super.onDestroy()
    }

    /**
     * Cancelling the progress dialog triggers nothing in this activity.
     */
    override fun onCancel(dialog: DialogInterface) {
    }

    /**
     * 서버로 부터 수신된 정보를 UI에 적용하고 필요에 따라 BroadCast 하는 로직
     * */
    override fun onListCompleted(worker: AbstractContentListWorker, request: ContentListRequest) {
        // The first header map's "code" decides the outcome: "0000" is success, "2401" logs out,
        // and anything else shows the server message.
        if (worker is ParkingHistoryWorker) {
            val headerResult = worker.headerInfo
            val code = headerResult?.get(0)?.get("code")
            if (code == "0000") {
                mBodyEntry = worker.bodyInfo!!
                if(mBodyEntry.size > 0) {
                    // The first body element is dropped before display, so rows and selection
                    // indexes refer to the list without it.
                    mBodyEntry.removeAt(0)
                }

                if (this::mBodyEntry.isInitialized && mBodyEntry.isNotEmpty()) {
                    // On an empty result the adapter is not given new data, and only the
                    // empty-history group is shown.
                    mParkingListAdapter.setData(mBodyEntry)
                    mParkingListAdapter.notifyDataSetChanged()
                    binding.groupNoImpactHistory.visibility = View.GONE
                } else {
                    binding.groupNoImpactHistory.visibility = View.VISIBLE
                }

                binding.groupImpactAlertRequest.visibility = View.GONE
                binding.impactAlertRequestButton.visibility = View.GONE

                // After a successful or failed history reply, an ACTION_UUID_REFRESH broadcast
                // limited to this package is sent.
                val intent = Intent("com.pritabex.dashcamconnected.ACTION_UUID_REFRESH")
                intent.setPackage(packageName)
                sendBroadcast(intent)
            } else if (code == "2401") {
                // A "2401" reply clears every stored preference, broadcasts logout within the app,
                // and closes this screen.
                SharedPreferenceUtil.clearSharedPreference(this@ParkingHistoryActivity)

                val intent = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT")
                intent.setPackage(packageName)
                sendBroadcast(intent)

                finish()
            } else {
                val serverMessage = headerResult?.get(0)?.get("message")
                if (serverMessage != null){
                    // A null message shows no toast; an empty one shows "error: " plus the code
                    // instead.
                    Utility.showToast(this@ParkingHistoryActivity, (if (serverMessage.isNotEmpty()) serverMessage else "error: $code"))
                }

                binding.groupNoImpactHistory.visibility = View.VISIBLE

                val intent = Intent("com.pritabex.dashcamconnected.ACTION_UUID_REFRESH")
                intent.setPackage(packageName)
                sendBroadcast(intent)
            }
        } else if (worker is ParkingHistoryRemoveWorker){
            val headerResult = worker.headerInfo
            val code = headerResult?.get(0)?.get("code")
            if (code == "0000") {
                // The ids to remove come from the header saved with the original delete request,
                // not from the reply body.
                val paramHeaderMap: MutableMap<String, String>? = request.getHeaderProperty()
                if(paramHeaderMap != null && !TextUtils.isEmpty(paramHeaderMap["removeMultiParkingHistoryId"])) {
                    val subLogId = paramHeaderMap["removeMultiParkingHistoryId"]!!
                    // Strips the brackets added by toString, then splits on commas and trims each
                    // token: "[a1, b2]" gives "a1" and "b2".
                    val logID = subLogId.substring(1, subLogId.length - 1)

                    val tokenizer  = StringTokenizer(logID, ",")
                    val logIds  = ArrayList<String>()
                    while (tokenizer.hasMoreTokens()) {
                        logIds.add(tokenizer.nextToken().trim())  }

                    if (this::mBodyEntry.isInitialized && mBodyEntry.isNotEmpty()) {
                        val tempLists = mBodyEntry
                        for (logId in logIds){
                            // The range is computed once, and entries shrink as matches are
                            // removed, so the index < size check keeps the lookup inside the list.
                            for (index in 0 until tempLists.size) {
                                if (index < tempLists.size) {
                                    if (TextUtils.equals(tempLists[index]["logId"], logId)) {
                                        tempLists.removeAt(index)
                                    }
                                }
                            }
                        }

                        // The same list object is passed back to the adapter; selection is cleared
                        // and delete disabled because the old indexes no longer match the rows.
                        mParkingListAdapter.setData(tempLists)
                        mParkingListAdapter.setAllSelected(false)
                        mParkingListAdapter.notifyDataSetChanged()
                        binding.tvShockListDelete.isEnabled = false

                        // Once the last entry is gone, edit mode ends and the empty-history group
                        // is shown.
                        if(tempLists.isEmpty()) {
                            setEditMode(false)
                            binding.layoutTitle.ivButtonRight.visibility = View.INVISIBLE
                            binding.groupNoImpactHistory.visibility = View.VISIBLE
                        }
                    }
                }
                // The success toast appears for any "0000" reply, even when no ids could be read
                // from the header.
                Utility.showToast(this@ParkingHistoryActivity, getString(R.string.toast_history_remove))
            } else if (code == "2401") {
                SharedPreferenceUtil.clearSharedPreference(this@ParkingHistoryActivity)
                val intent = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT")
                intent.setPackage(packageName)
                sendBroadcast(intent)

                finish()
            } else {
                val serverMessage = worker.headerInfo?.get(0)?.get("message")
                if(serverMessage != null){
                    Utility.showToast(this@ParkingHistoryActivity, if (serverMessage.isNotEmpty()) serverMessage else "error: $code")
                }
            }
        }
        // Runs for both worker types and every result code, ending the progress dialog shown by
        // either request.
        ProgressDialogUtility.dismissProgressDialog()
    }

    /**
     * Failed list or parse results only close the progress dialog; network failures also show a
     * toast.
     */
    override fun onListFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onNetworkBlock(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this@ParkingHistoryActivity, getString(R.string.network_error))
    }

    override fun onNetworkFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this@ParkingHistoryActivity, getString(R.string.network_error))
    }

    override fun onParsingException(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onSessionExpired(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    /**
     * In edit mode a tap toggles that row's selection and consumes the click, so no row expands.
     */
    override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean {
        val isEdit = mParkingListAdapter.isEditMode
        if(isEdit) {
            if(mParkingListAdapter.isSelected(groupPosition)) {
                mParkingListAdapter.unSelectedPosition(groupPosition)
            } else {
                mParkingListAdapter.selectedPosition(groupPosition)
            }
            mParkingListAdapter.notifyDataSetChanged()
            binding.tvShockListDelete.isEnabled = mParkingListAdapter.selectIdxs.size > 0
            return true
        }

        // Outside edit mode, a tap on a row within mBodyEntry toggles its expansion and keeps at
        // most one row open. For example, with row 1 open, tapping row 3 collapses 1, clears the
        // loaded image, and expands 3, and the expand listener then sets expandedGroup to 3.
        if(this::mBodyEntry.isInitialized) {
            if(mBodyEntry.size > groupPosition) {
                val isExpand = binding.shockListView.isGroupExpanded(groupPosition)
                if(isExpand) {
                    binding.shockListView.collapseGroup(groupPosition)
                    mParkingListAdapter.clearShockImage()
                } else {
                    if(groupPosition != expandedGroup) {
                        binding.shockListView.collapseGroup(expandedGroup)
                        mParkingListAdapter.clearShockImage()
                    }
                    binding.shockListView.expandGroup(groupPosition)
                }
                return true
            }
        }
        // Returning false lets the list handle taps that fall outside the loaded entries.
        return false
    }

    override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {
        // Long-press only enters edit mode; when already in edit mode it is consumed with no
        // effect.
        if(mParkingListAdapter.isEditMode) { return true }

        // The open row is collapsed first so no expanded details remain visible during edit mode.
        if(expandedGroup >= 0){
            binding.shockListView.collapseGroup(expandedGroup)
        }
        setEditMode(true)
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)



        // The action name comes from the parameters saved by RuntimePermissionUtil under
        // "PermissionUtil"; with no saved parameters nothing happens.
        val params: HashMap<String, Any?>? = RuntimePermissionUtil.getCallbackParam("PermissionUtil")
        if (params != null) {
            val actionName = params["actionName"].toString()
            // Android can deliver an empty result when the request is interrupted, and that case
            // is ignored here.
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    when (actionName) {
                        "STORAGE_FRONT" -> {
                        }
                        "STORAGE_REAR" -> {
                        }
                        else -> {}
                    }
                } else {
                    // Any denial shows the dialog whose accept button opens this app's system
                    // settings.
                    showPermissionDialog("app_permission_reject")
                }
            }
        }
    }

}
