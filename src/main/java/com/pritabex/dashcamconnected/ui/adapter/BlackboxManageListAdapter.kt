/*
 * Feeds a ListView of registered dashcam devices and turns each row's user actions into calls on
 * an OnActionBlackboxManageListener. setDataSet replaces the list contents and triggers a redraw,
 * after which getView builds every row from a BlackboxListEntry read by string keys such as
 * nickname, blackboxType and versionStatus. Row clicks, the settings button and the update button
 * go through private handlers into showActionDialog. That method opens a CustomDialog and forwards
 * the confirmed choice to the listener. The Context used for dialogs must be a FragmentActivity,
 * because both dialog paths cast it to reach its supportFragmentManager.
 */
package com.pritabex.dashcamconnected.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.pritabex.dashcamconnected.OnActionBlackboxManageListener
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.databinding.ListItemBlackboxManageBinding
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.dialog.ICustomDialogBtnListener
import com.pritabex.dashcamconnected.network.entry.BlackboxListEntry
import com.pritabex.dashcamconnected.util.TimeUtility
import com.pritabex.dashcamconnected.util.Utility

class BlackboxManageListAdapter(listener: OnActionBlackboxManageListener) : BaseAdapter() {

    /**
     * Held as nullable so each callback is called with ?., but nothing in this class assigns it
     * after construction, so every click reaches the constructor's listener.
     */
    private var listener: OnActionBlackboxManageListener? = listener

    // 데이터 리스트
    var data = ArrayList<BlackboxListEntry>()
        /**
         * Other code can read the list but replaces its contents only through setDataSet, which
         * keeps this same ArrayList instance and refills it.
         */
        private set
    // 펌웨어 업데이트 가능 상태코드
    private val updateStatusCode = "3"

    fun setDataSet(entry: ArrayList<BlackboxListEntry>) {
        // Clearing and refilling the existing list, rather than keeping the caller's reference,
        // means later edits to the passed list do not change the rows until setDataSet is called
        // again.
        data.clear()
        data.addAll(entry)
        // Without this call the ListView keeps the old row count from getCount and can index past
        // the new data.
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    /**
     * Ids are plain positions, so an id does not follow a device after setDataSet reorders or
     * removes entries.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        // A fresh binding is inflated on every call and convertView is not used, so no view state
        // from another row, such as a disabled update button or a hidden label, carries over into
        // this one.
        val binding = ListItemBlackboxManageBinding.inflate(LayoutInflater.from(viewGroup.context))
        val infoMap = data[position]
        val context = viewGroup.context


        // 상시 표기 텍스트 설정
        binding.tvBbxTitle.text = infoMap["nickname"] // 닉네임
        val serviceStartDt = infoMap["serviceStartDt"]
        val serviceEndDt = infoMap["serviceEndDt"]
        // The date line is hidden only when both values are empty; if just one is present, both
        // still pass through TimeUtility, and how an empty one converts depends on that utility.
        if (TextUtils.isEmpty(serviceStartDt) && TextUtils.isEmpty(serviceEndDt)) {
            binding.tvBbxInfoDate.visibility = View.GONE
        } else {
            // Parses the 14-digit yyyyMMddHHmmss value and reformats it as yyyy-MM-dd, so the
            // trailing HHmmss part, such as 093000, is dropped and only year, month and day
            // remain.
            val serviceStartDate = TimeUtility.convertToString(
                TimeUtility.convertToDate(
                    serviceStartDt,
                    "yyyyMMddHHmmss"
                ), "yyyy-MM-dd"
            )
            val serviceEndDate = TimeUtility.convertToString(
                TimeUtility.convertToDate(serviceEndDt, "yyyyMMddHHmmss"),
                "yyyy-MM-dd"
            )
            binding.tvBbxInfoDate.visibility = View.VISIBLE
            // The two converted dates are joined by the literal " ~ " to show a start-to-end
            // range.
            binding.tvBbxInfoDate.text = serviceStartDate + " ~ " + serviceEndDate
        }


        // 블랙박스 타입에 따라 Text 설정
        when (infoMap["blackboxType"]) {
            "lte" -> {
                // LTE 단말
                binding.tvBbxInfoDevice.text = infoMap["ctn"]
                // LTE rows show the ctn value beside the device icon and always hide the serial
                // number line and its icon.
                binding.ivBbxInfoDevice.setImageResource(R.drawable.ic_info_dev)
                binding.tvBbxCharge.text = "LTE"
                binding.tvBbxCharge.setBackgroundResource(R.drawable.solid_charge_lte_bg)
                binding.tvBbxInfoSn.visibility = View.GONE
                binding.ivBbxInfoSn.visibility = View.GONE
            } "wifi" -> {
                // WiFi 단말
                binding.tvBbxInfoDevice.text = infoMap["blackboxMac"]
                binding.ivBbxInfoDevice.setImageResource(R.drawable.ic_info_wifi)
                binding.tvBbxCharge.text = "Wi-Fi"
                binding.tvBbxCharge.setBackgroundResource(R.drawable.solid_charge_wifi_bg)
                // SN 정보가 없는 경우 UI 표기되지 않도록 처리
                if (infoMap["blackboxSn"].isNotEmpty()) {
                    // Only the text view is made visible here; the SN icon keeps the visibility it
                    // was given by the freshly inflated layout.
                    binding.tvBbxInfoSn.visibility = View.VISIBLE
                    binding.tvBbxInfoSn.text = infoMap["blackboxSn"]
                } else {
                    binding.tvBbxInfoSn.visibility = View.GONE
                    binding.ivBbxInfoSn.visibility = View.GONE
                }
            } else -> {
                // bbxType 이 없는 경우
                binding.tvBbxCharge.visibility = View.GONE
                // With a missing or unknown type the charge badge and serial line are hidden, and
                // the device text stays as inflated.
                binding.ivBbxInfoSn.visibility = View.GONE
                binding.tvBbxInfoSn.visibility = View.GONE
            }
        }


        // 블랙박스 버전 및 업데이트 확인
        var bbxVersion = infoMap["blackboxVersion"]                         // 버젼 정보
        val tagBbx = context.getString(R.string.blackbox)                   // 테그텍스트 : 블랙박스
        val bbxModel = infoMap["blackboxModel"]                             // 블랙박스 모델명
        // isValidValue rejects an empty string, the literal text null and 0.0, and all three fall
        // to the branch that prints empty parentheses.
        if (isValidValue(bbxVersion)) {
            // 버젼 문자열에서 v를 제거하여 표시한다. v삭제
            if (bbxVersion.startsWith("v")){
                // Drops only one leading lowercase v, so v1.2.3 becomes 1.2.3 while V1.2.3 is
                // shown unchanged.
                bbxVersion = bbxVersion.substring(1, bbxVersion.length)
            }
            var bbxLoad = context.getString(R.string.blackbox_manager_blackbox_model, bbxVersion)
            // [블랙박스] 아이로드블루2 (1.2.3)
            binding.tvBbxVersion.text = "[$tagBbx] $bbxModel ($bbxVersion)"
        } else {
            // [블랙박스] 아이로드블루2 ()
            binding.tvBbxVersion.text = "[$tagBbx] $bbxModel ()"
        }
        // 업데이트 가능 여부 표시
        if (infoMap["versionStatus"] == updateStatusCode) {
            // 업데이트 버튼 표시, 클릭 리스너 설정
            binding.tvBbxVersion.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_list_n, 0)
            // The trailing icon and the button appear only when versionStatus exactly equals
            // updateStatusCode; any other or missing value makes the button INVISIBLE, so it still
            // takes up its space in the row.
            binding.ivBbxUpdateBtn.visibility = View.VISIBLE
            // The lambda captures this row's entry, so a click always refers to the device the row
            // was built for, even if setDataSet runs before the row is rebuilt.
            binding.ivBbxUpdateBtn.setOnClickListener { v -> onUpdateButtonClick(infoMap, context, this, v) }

        } else {
            // 업데이트 버튼 비표시
            binding.tvBbxVersion.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            binding.ivBbxUpdateBtn.visibility = View.INVISIBLE
        }


        // 스피드건 버전
        val speedGunVersion = infoMap["speedgunVersion"]
        if (speedGunVersion == null || speedGunVersion.isEmpty()) {
            // 스피드 건이 없는 경우 표시되지 않도록 처리
            binding.tvSpeedGunVersion.visibility = View.GONE
        } else {
            binding.tvSpeedGunVersion.visibility = View.VISIBLE
            // v를 표시하지 않도록 처리한다
            var sgVersion = speedGunVersion
            if (sgVersion.startsWith("v")){
                sgVersion = sgVersion.substring(1, sgVersion.length)
            }
            // [스피드 건] 0.2.3.24
            val tagSG = context.getString(R.string.blackbox_manager_speedgun_version) // [스피드 건]
            binding.tvSpeedGunVersion.text = "[$tagSG] $sgVersion"
        }

        // 연결 여부
        binding.tvBbxConnected.visibility = View.GONE
        // TextUtils.equals treats a missing connectYn like any other non-Y value, so the row reads
        // disconnected unless the value is exactly Y.
        if (TextUtils.equals(infoMap["connectYn"], "Y")) {
            binding.tvBbxConnected.visibility = View.VISIBLE
            binding.tvBbxConnected.text = context.getString(R.string.connected)
            binding.tvBbxConnected.setTextColor(ContextCompat.getColor(context, R.color.blackbox_manage_connected_true))
        } else {
            binding.tvBbxConnected.visibility = View.VISIBLE
            binding.tvBbxConnected.text = context.getString(R.string.disconnected)
            binding.tvBbxConnected.setTextColor(ContextCompat.getColor(context, R.color.blackbox_manage_connected_false))
        }

        // 블랙박스 펌웨어 다운로드 상태 체크
        if (infoMap["blackboxNewVersionDownloadStatus"] == "R") {
            //펌웨어 다운로드 중
            binding.tvBbxConnected.visibility = View.VISIBLE
            // This check runs after the connection block, so an R download status overwrites the
            // connected or disconnected label with the downloading text in the connected colour;
            // the update button is then disabled but keeps any visibility set above.
            binding.tvBbxConnected.text = context.getString(R.string.firmware_download_now)
            binding.tvBbxConnected.setTextColor(ContextCompat.getColor(context, R.color.blackbox_manage_connected_true))
            // 업데이트 버튼 비활성화
            binding.ivBbxUpdateBtn.isEnabled = false
        }


        // 기기 선택 클릭 리스너 설정
        binding.root.setOnClickListener { onItemClick(this, infoMap, it) }
        // 기기 설정 클릭 리스너 설정
        binding.ivBbxInfoBtn.setOnClickListener { v -> onInfoButtonClick(context, this, infoMap, v) }

        // Returns the new root, whose listeners are all bound to this position's entry.
        return binding.root
    }

    /**
     * 유효값 체크
     * @param data 체크할 데이터
     * @return Boolean 여부
     */
    private fun isValidValue(data: String?): Boolean {
        // True only for a non-empty string that is neither the text null nor 0.0; for example
        // 1.2.3 passes, while "" and 0.0 fail.
        return (!TextUtils.isEmpty(data)
                && !TextUtils.equals(data, "null")
                && !TextUtils.equals(data, "0.0"))
    }

    /**
     * 특정 액션 다이얼로그 화면을 표시한다.
     * @param context 컨텍스트
     * @param action 액션 타입
     * @param infoData 해당 데이터
     */
    internal fun showActionDialog(context: Context,action:String, infoData:BlackboxListEntry){
        // The cast requires a FragmentActivity context; any other Context type throws
        // ClassCastException before a dialog is created.
        val fragmentManager  = (context as FragmentActivity).supportFragmentManager
        // A new dialog for each call; for an action the when does not match, it is shown without
        // setTypeWithData or a button listener.
        val dialog = CustomDialog()
        when(action){
            //장치 삭제
            "app_delete_device"-> {
                // Text-only confirmation with no title, using no as the left button and yes as the
                // right button.
                dialog.setTypeWithData(CustomDialog.DEFAULT_TEXTVIEW,null,
                    context.getString(R.string.request_delete_device),
                    null,
                    context.getString(R.string.no),
                    context.getString(R.string.yes)
                )
                dialog.setBtnListener(object : ICustomDialogBtnListener {
                    override fun onDialogBtnClick(
                        customDialog: CustomDialog,
                        btnId: Int,
                        checked: Boolean,
                        position: Int,
                        items: java.util.ArrayList<String>?
                    ) {
                        // Only BTN_TYPE_RIGHT removes the device. Every other button just dismisses.
                        if(btnId == CustomDialog.BTN_TYPE_RIGHT){
                            listener?.onActionDeviceRemove(infoData)
                        }
                        dialog.dismiss()
                    }
                })
            }
            // 닉네임 변경
            "tag_rename" -> {
                // The current nickname pre-fills the edit field, so the user edits it rather than
                // retyping it.
                val nickname = infoData.get("nickname")
                dialog.setTypeWithData(CustomDialog.DIALOG_TYPE_EDIT_TEXT,
                    context.getString(R.string.change_nickname),
                    nickname,
                    null,
                    context.getString(R.string.cancel),
                    context.getString(R.string.change)
                )
                dialog.setBtnListener(object : ICustomDialogBtnListener {
                    override fun onDialogBtnClick(
                        customDialog: CustomDialog,
                        btnId: Int,
                        checked: Boolean,
                        position: Int,
                        items: ArrayList<String>?
                    ) {
                        // Button ids other than left and right match no branch and leave the
                        // dialog open.
                        when(btnId){
                            CustomDialog.BTN_TYPE_LEFT-> dialog.dismiss()
                            CustomDialog.BTN_TYPE_RIGHT -> {
                                // The first entry of items is taken as the entered text; a null
                                // list becomes an empty string, which the blank check below
                                // rejects.
                                val rename = items?.get(0) ?: ""
                                // 빈 이름이면 다이얼로그를 유지한다
                                if(!rename.isNullOrBlank()){
                                    listener?.onActionDeviceRename(infoData,rename)
                                    dialog.dismiss()
                                }
                            }
                        }
                    }
                })

            }
            // 펌웨어 업데이트
            "tag_blackbox_update" -> {
                val msg = context.getString(R.string.request_blackbox_update)
                dialog.setTypeWithData(CustomDialog.DEFAULT_TEXTVIEW,null,msg,null,
                    context.getString(R.string.no),
                    context.getString(R.string.yes))
                dialog.setBtnListener(object : ICustomDialogBtnListener {
                    override fun onDialogBtnClick(
                        customDialog: CustomDialog,
                        btnId: Int,
                        checked: Boolean,
                        position: Int,
                        items: ArrayList<String>?
                    ) {
                        if(btnId == CustomDialog.BTN_TYPE_RIGHT){
                            // Only the right button requests the firmware download, and the dialog
                            // is dismissed after any button.
                            listener?.onActionDownFirmware(infoData)
                        }
                        dialog.dismiss()
                    }
                })
            } else ->{
                // Nothing
            }
        }
        // The action string doubles as the fragment tag, so each dialog kind is tagged with its
        // own name.
        dialog.show(fragmentManager,action)
    }



    // ==============================================
    // 이벤트 로직
    // ==============================================

    /**
     * 기기 선택 이벤트 발생 시
     * @param adapter BlackboxManageListAdapter
     * @param infoMap 데이터
     * @param view 해당 아이템뷰
     */
    private fun onItemClick(adapter: BlackboxManageListAdapter, infoMap: BlackboxListEntry, view: View) {
        // 블랙박스 변경 요청
        adapter.listener?.onActionDeviceChange(infoMap)
    }

    /**
     * 펌웨어 업데이트 버튼 클릭
     * @param infoMap 데이터
     * @param context 컨텍스트
     * @param adapter 어댑터
     * @param view 해당 아이템 뷰
     */
    private fun onUpdateButtonClick(infoMap: BlackboxListEntry, context: Context, adapter: BlackboxManageListAdapter, view: View) {
        val extStatus = infoMap.get("extStatus")
        // An empty extStatus or one equal to 01 allows updating; any other value counts as
        // blocked, and its toast text comes from Utility.getSuspendToast.
        val isDisabled = !TextUtils.isEmpty(extStatus) && !TextUtils.equals(extStatus, "01")
        // The connection check runs first, so a disconnected device gets the unconnected toast
        // even when its extStatus would also block the update; only a connected device with an
        // allowed status reaches the confirmation dialog.
        if (!TextUtils.equals(infoMap["connectYn"], "Y")) {
            // 연결되어 있지 않음
            Utility.showToast(context, context.getString(R.string.live_unconnected))
        } else if (isDisabled) {
            // 블랙박스 상태에 따른 업데이트 불가 토스트 출력
            Utility.showToast(context, Utility.getSuspendToast(extStatus))
        } else {
            // 업데이트 확인 과 함께, 펌웨어 다운로드 요청을 위해 해당 블랙박스 정보 전달
            adapter.showActionDialog(context, "tag_blackbox_update", infoMap)
        }
    }

    /**
     * 디바이스 설정 버튼 클릭 시
     * @param context 컨텍스트
     * @param adapter 어댑터
     * @param infoMap 데이터
     * @param view 해당 아이템 뷰
     */
    private fun onInfoButtonClick(context: Context, adapter: BlackboxManageListAdapter, infoMap: BlackboxListEntry, view: View) {
        // The add order sets the positions used in the callback below, with 0 for rename and 1 for
        // delete, so reordering these adds means changing that when too.
        val typeList = ArrayList<String>() // A message list
        typeList.add(context.getString(R.string.change_nickname)) // 닉네임 변경
        typeList.add(context.getString(R.string.delete_device)) // 장치 삭제
        val customDialog = CustomDialog()
        customDialog.setTypeWithData(CustomDialog.VIEW_TYPE_LIST, null, null, typeList, null, null)
        // Callback
        val btnListener = object :ICustomDialogBtnListener{
            override fun onDialogBtnClick(dialog: CustomDialog, btn: Int, checked: Boolean, position: Int, itemList: java.util.ArrayList<String>?) {
                val action : String
                // Positions other than 0 and 1 return without opening a follow-up dialog.
                when(position){
                    0-> action = "tag_rename"// 닉네임 변경
                    1->action = "app_delete_device" // 장치 삭제
                    else -> return
                }
                adapter.showActionDialog(context,action, infoMap)
            }
        }
        customDialog.setBtnListener(btnListener)
        // Show
        val fragmentManager  = (context as FragmentActivity).supportFragmentManager
        // The menu is tagged app_device_setting, apart from the tags of the follow-up dialogs
        // opened through showActionDialog.
        customDialog.show(fragmentManager,"app_device_setting")
    }

}
