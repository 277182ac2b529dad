/*
 * Shows the notification settings as a list of toggle rows, each tied to one shared-preference
 * key, and stores a "Y" or "N" there when a row's right button is pressed. The adapter reports
 * presses to onRightBtnClick, which writes the pressed row's key and then keeps the master "all"
 * flag and the individual keys consistent using pushPrefKeys. After each change the list is
 * redrawn and the server is asked to sync the configuration, with the result ignored. As on the
 * other settings screens, a receiver for the app's logout broadcast closes the activity and is
 * removed in onDestroy.
 */
package com.pritabex.dashcamconnected

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.pritabex.dashcamconnected.databinding.ActivitySettingSubBinding
import com.pritabex.dashcamconnected.network.controller.ServerManager
import com.pritabex.dashcamconnected.network.listener.IBooleanResultListener
import com.pritabex.dashcamconnected.network.listener.IRightBtnClickListener
import com.pritabex.dashcamconnected.ui.adapter.SettingPushAdapter
import com.pritabex.dashcamconnected.ui.data.SettingListObj
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil

class SettingPushActivity: BaseActivity(), DialogInterface.OnCancelListener, IRightBtnClickListener {

    companion object {
        /**
         * Row ids the adapter hands back to onRightBtnClick, which finds the row with getItemById
         * and checks the id only for ITEM_ID_PUSH_ALL.
         */
        const val ITEM_ID_PUSH_YN = 1
        const val ITEM_ID_PUSH_ALL = 2
        const val ITEM_ID_PUSH_MODE_SWITCH = 3
        const val ITEM_ID_PUSH_SHOCK = 4
        const val ITEM_ID_PUSH_BUMP_DRIVE = 5
        const val ITEM_ID_PUSH_UPLOAD_COMPLETE = 6
        const val ITEM_ID_PUSH_SOS_REGIST = 7
        const val ITEM_ID_PUSH_GEOFENCE = 16
        const val ITEM_ID_PUSH_FIRMWARE_UPDATE = 8
        const val ITEM_ID_PUSH_PAYMENT_EXPRIATION = 9
    }

    private var pushAdapter: SettingPushAdapter? = null

    private var logoutReceiver: LogoutReceiver? = null

    /**
     * The keys the "all" toggle sets together and scans to decide its own state; KEY_PUSH_YN and
     * KEY_PUSH_ALL are not in this list, so the master switch never changes the overall on/off
     * row.
     */
    private val pushPrefKeys: ArrayList<String> = arrayListOf(
        SharedPreferenceUtil.KEY_DP_YN,
        SharedPreferenceUtil.KEY_SHOCK_NOTI,
        SharedPreferenceUtil.KEY_BUMP_DRIVE_PUSH,
        SharedPreferenceUtil.KEY_UPLOAD_COMPLETE_NOTI,
        SharedPreferenceUtil.KEY_SOS_REGIST_NOTI,
        SharedPreferenceUtil.KEY_FIRMWARE_UPDATE_PUSH,
        SharedPreferenceUtil.KEY_PAYMENT_EXPIRATION_PUSH,
        SharedPreferenceUtil.KEY_GEOFENCE_PUSH)

    private lateinit var serverManager: ServerManager

    private lateinit var binding: ActivitySettingSubBinding

    private inner class LogoutReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if(action == "com.pritabex.dashcamconnected.ACTION_LOGOUT") {
                finish()
            }
        }
    }


    private fun initPushList() {
        pushAdapter = SettingPushAdapter()
        // Registers this activity as the adapter's right-button listener, so row toggles arrive in
        // onRightBtnClick.
        pushAdapter?.setListener(this)

        binding.lvSettingSubList.adapter = pushAdapter

        binding.lvSettingSubList.addFooterView(View(this))
        // The scroll bar stays hidden until the first scroll change, then remains enabled.
        binding.lvSettingSubList.isVerticalScrollBarEnabled = false
        binding.lvSettingSubList.setOnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            binding.lvSettingSubList.isVerticalScrollBarEnabled = true
        }

        pushAdapter?.addItem(SettingListObj(ITEM_ID_PUSH_YN, strTitle = getString(R.string.setting_push_yn), rightImageID = R.drawable.selector_noti_btn,
            strPrefKey = SharedPreferenceUtil.KEY_PUSH_YN))
        pushAdapter?.addItem(SettingListObj(ITEM_ID_PUSH_ALL, strTitle = getString(R.string.setting_push_all_yn), rightImageID = R.drawable.selector_list_push_checkbox_btn,
            strPrefKey = SharedPreferenceUtil.KEY_PUSH_ALL))
        pushAdapter?.addItem(SettingListObj(ITEM_ID_PUSH_MODE_SWITCH, strTitle = getString(R.string.setting_push_mode_switch), rightImageID = R.drawable.selector_list_push_checkbox_btn,
            strPrefKey = SharedPreferenceUtil.KEY_DP_YN))
        pushAdapter?.addItem(SettingListObj(ITEM_ID_PUSH_SHOCK, strTitle = getString(R.string.setting_push_shock), rightImageID = R.drawable.selector_list_push_checkbox_btn,
            strPrefKey = SharedPreferenceUtil.KEY_SHOCK_NOTI))
        pushAdapter?.addItem(SettingListObj(ITEM_ID_PUSH_BUMP_DRIVE, strTitle = getString(R.string.setting_push_bump_drive), rightImageID = R.drawable.selector_list_push_checkbox_btn,
            strPrefKey = SharedPreferenceUtil.KEY_BUMP_DRIVE_PUSH))
        pushAdapter?.addItem(SettingListObj(ITEM_ID_PUSH_UPLOAD_COMPLETE, strTitle = getString(R.string.setting_push_shock_video_upload_complete), rightImageID = R.drawable.selector_list_push_checkbox_btn,
            strPrefKey = SharedPreferenceUtil.KEY_UPLOAD_COMPLETE_NOTI))
        pushAdapter?.addItem(SettingListObj(ITEM_ID_PUSH_SOS_REGIST, strTitle = getString(R.string.setting_push_sos_regist), rightImageID = R.drawable.selector_list_push_checkbox_btn,
            strPrefKey = SharedPreferenceUtil.KEY_SOS_REGIST_NOTI))
        // The geofence row is listed only when the stored support flag is true, but
        // KEY_GEOFENCE_PUSH is still in pushPrefKeys, so its value still counts toward the "all"
        // state.
        if(isGeofenceSupported()) {
            pushAdapter?.addItem(SettingListObj(ITEM_ID_PUSH_GEOFENCE, strTitle = getString(R.string.setting_push_geofence), rightImageID = R.drawable.selector_list_push_checkbox_btn,
                strPrefKey = SharedPreferenceUtil.KEY_GEOFENCE_PUSH))
        }
        pushAdapter?.addItem(SettingListObj(ITEM_ID_PUSH_FIRMWARE_UPDATE, strTitle = getString(R.string.setting_push_firmware_update), rightImageID = R.drawable.selector_list_push_checkbox_btn,
            strPrefKey = SharedPreferenceUtil.KEY_FIRMWARE_UPDATE_PUSH))
    }

    private fun initTitleBar() {
        binding.layoutTitle.tvTitle.text = getString(R.string.notice)
        binding.layoutTitle.ivButtonLeft.run {
            visibility = View.VISIBLE
            setImageResource(R.drawable.selector_back_btn)
            setOnClickListener {
                finish()
            }
        }
    }


    /**
     * Cancelling a dialog needs no cleanup here, so the callback does nothing.
     */
    override fun onCancel(dialog: DialogInterface) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingSubBinding.inflate(layoutInflater)
        setContentView(binding.root)

        serverManager = ServerManager.getInstance(this)!!
        logoutReceiver = LogoutReceiver()
        IntentFilter().run {
            addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT")
            ContextCompat.registerReceiver(this@SettingPushActivity, logoutReceiver, this, ContextCompat.RECEIVER_NOT_EXPORTED)
        }

        initTitleBar()
        initPushList()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(logoutReceiver)
    }

    /**
     * The pressed row's own key is written first, whichever row it is, so the "all" row also
     * stores its value under KEY_PUSH_ALL before the branch below.
     */
    override fun onRightBtnClick(id: Int, isRightSide: Boolean) {
        var prefKey = pushAdapter?.getItemById(id)?.strPrefKey ?: ""
        //prefKey 값 저장
        SharedPreferenceUtil.putSharedPreference(this, prefKey, if(isRightSide) "Y" else "N")
        // Turning "all" on writes "Y" to all eight keys in pushPrefKeys, including keys whose rows
        // are not shown.
        if(id == ITEM_ID_PUSH_ALL) {
            //전체 선택시
            pushPrefKeys.forEach {
                SharedPreferenceUtil.putSharedPreference(this, it, if(isRightSide) "Y" else "N")
            }
        } else {
            //전체 선택 값 판단
            var isAllY = true
            pushPrefKeys.forEach {
                var setYn = SharedPreferenceUtil.getSharedPreference(this, it)
                if(setYn == "N") {
                    isAllY = false
                }
            }
            SharedPreferenceUtil.putSharedPreference(this, SharedPreferenceUtil.KEY_PUSH_ALL, if(isAllY) "Y" else "N")
        }
        // Redraws the rows so their checkboxes reflect the preferences just written.
        pushAdapter?.notifyDataSetChanged()

        // Sends the new settings only after they are saved locally, and the result is ignored, so
        // a failed request leaves the local values unchanged.
        serverManager.requestSetConfigs(false, object : IBooleanResultListener {
            override fun getResult(result: Boolean) {
                //Do Nothing
            }
        })
    }

    /**
     * Reads the stored boolean that controls whether initPushList adds the geofence row.
     */
    private fun isGeofenceSupported(): Boolean {
        return SharedPreferenceUtil.getBooleanSharedPreference(this, SharedPreferenceUtil.KEY_IS_SUPPORT_GEOFENCE)
    }
}
