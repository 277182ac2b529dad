/*
 * A reusable dialog fragment whose visible content is chosen by an integer view type stored in a
 * CustomDialogObj. The caller first fills that object through one of the setTypeWith… methods,
 * attaches a listener with setBtnListener and then calls show. onCreateDialog styles the window,
 * and onCreateView reveals the included layout that matches the type and wires up the bottom
 * buttons. Clicks on buttons, checkboxes and list rows come back through onClick and onItemClick,
 * which gather any result (checkbox state, edited text, per-row check flags, row position) and
 * hand it to ICustomDialogBtnListener.onDialogBtnClick. Because content lives only in fields set
 * before show, a dialog recreated from saved state without that content is dismissed.
 */
package com.pritabex.dashcamconnected.dialog

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.WebViewActivity
import com.pritabex.dashcamconnected.databinding.CustomDialogBinding
import com.pritabex.dashcamconnected.util.Utility

/**
 * 공용 Dialog
 */
class CustomDialog
    : DialogFragment()
    , View.OnClickListener
    , AdapterView.OnItemClickListener
    , ICheckBtnClickListener {

    // Set in onCreateView; since it is lateinit, reading it through getBinding before the view
    // exists throws.
    private lateinit var binding: CustomDialogBinding
    private val getBinding get() = binding

    // The tag strings name individual dialogs; the only one this class compares is
    // TAG_USER_CONTACT, which it checks against the fragment's own tag. The int constants are
    // either click codes or view types.
    companion object {
        /**
         * 0ndemand 취소
         */
        const val TAG_ONDEMAND_CANCEL = "app_ondemand_cancel"

        /**
         * OnDemand 요청 팝업
         */
        const val TAG_REQUEST_ONDEMAND = "app_request_ondemand"

        /**
         * 파일 삭제
         */
        const val TAG_DELETE_SOS = "tag_delete_sos"

        /**
         * 리스트 내 파일 삭제 (컨텍스트 메뉴)
         */
        const val TAG_REMOVE_LIST = "tag_remove_list"

        /**
         * 리네임 팝업
         */
        const val TAG_RENAME = "tag_rename"

        /**
         * 업데이트 메세지 팝업
         */
        const val TAG_FIRMWARE_UPDATE_NOTIFICATION = "app_firmware_update_notification"

        /**
         * OnDemand 실패 팝업
         */
        const val TAG_ONDEMAND_FAILED = "app_ondemand_failed"

        const val TAG_UPDATE_MINOR = "app_update_minor"

        const val TAG_UPDATE_MAJOR = "app_update_major"

        /**
         * 펌웨어 다운로드 실패
         */
        const val TAG_FIRMWARE_DOWNLOAD_FAIL = "app_firmware_download_fail"

        /**
         * update at following time 팝업
         */
        const val TAG_LATER_OFFER = "tag_later_offer"

        /**
         * 약관 등록 팝업
         */
        const val TAG_TERMS_REGI = "app_terms_regi"

        /**
         * 직접 등록 팝업
         */
        const val TAG_REGISTER_DEVICE = "app_regist_device"

        /**
         * 동영상 다운로드 실패 팝업
         */
        const val TAG_VIDEO_DOWNLOAD_FAIL = "app_video_download_fail"

        /**
         * 비디오 업로드 필요 팝업
         */
        const val TAG_REQUEST_VIDEO_UPLOAD_CLOUD = "app_request_video_upload_layoutoud"

        /**
         * "비디오 꼭 다운로드 받으라고" 팝업
         */
        const val TAG_NEED_DOWNLOAD_FOR_SHARE = "app_need_video_download"

        /**
         * 동영상 다운로드 요청 팝업
         */
        const val TAG_REQUEST_VIDEO_DOWNLOAD = "app_request_video_download"

        /**
         * blackbox 업그레이드 필요 팝업
         */
        const val TAG_BLACKBOX_UPDATE = "tag_blackbox_update"

        /**
         * 긴급 메세지 유저에게 노티 팝업
         */
        const val TAG_EMERGENCY_POPUP = "app_emergency_popup"

        /**
         * 닉네임 변경 팝업
         */
        const val TAG_CHANGE_NICKNAME = "tag_change_nickname"

        /**
         * 동영상 결제 완료 팝업
         */
        const val TAG_VIDEO_PAYMENT_OVER = "app_video_payment_over"

        /**
         * 동영상 내 계정에 없음 팝업
         */
        const val TAG_VIDEO_NO_FILE = "app_video_no_file"

        /**
         * 재생할 수 없는 동영상 팝업
         */
        const val TAG_CANT_VIDEO_PLAY_DOWNLOAD = "app_cant_video_play_download"

        /**
         * 다운로드할 수 없는 동영상 팝업
         */
        const val TAG_CANT_VIDEO_DOWNLOAD = "app_cant_video_download"

        const val TAG_DEVICE_SETTING = "app_device_setting"

        const val TAG_SHARE_SNS = "app_share_sns"

        const val TAG_USER_CONTACT = "tag_user_contact"
        const val TAG_WITHDRAWAL = "app_withdrawal"
        const val TAG_PUSH_AGREE = "app_push_agree"
        const val TAG_LOGOUT = "app_logout"
        const val TAG_SERVER_ERROR = "app_server_error"
        const val TAG_PERMISSION_REJECT = "app_permission_reject"
        const val TAG_DELETE_DEVICE = "app_delete_device"

        /** 블랙박스 끔 */
        const val TAG_BLACKBOX_OFF = "app_blackbox_off"
        const val DIALOG_TAG_BLACKBOX_LIST = "tag_blackbox_list"

        /**
         * BACK and ITEM_CLICK are passed as the buttonType argument of onDialogBtnClick;
         * onItemClick sends ITEM_CLICK for list rows.
         */
        const val BACK = 100
        const val ITEM_CLICK = 99
        /**
         * These values are stored as view tags on the buttons and checkboxes and read back in
         * onClick, so the listener receives 1 for left, 2 for right and 4 for a checkbox.
         */
        const val BTN_TYPE_LEFT = 1
        const val BTN_TYPE_RIGHT = 2
        const val BTN_TYPE_CHECKBOX = 4

        /**
         * The int view types select a branch in onCreateView and onClick. DEFAULT_TEXTVIEW shares
         * the value 100 with BACK, but view types and click codes are never compared with each
         * other here.
         */
        const val DEFAULT_TEXTVIEW = 100
        const val DEFAULT_TEXTVIEW_TITLE = 101
        const val VIEW_TYPE_LIST = 102
        const val VIEW_TYPE_ALRAM_MESSAGE = 103
        const val VIEW_TYPE_TERMS_CHECK_BOX = 104
        const val DIALOG_TYPE_EDIT_TEXT = 105
        const val VIEW_TYPE_LIST_CHECK = 106
        const val DIALOG_TYPE_APP_FIRMWARE_UPDATE = "app_firmware_update"
        const val DIALOG_TYPE_APP_FIRMWARE_UPDATE_NBIOT = "app_firmware_update_nbiot"
        const val DIALOG_TYPE_APP_CARINFO_REGISTER_AGREE = "app_carinfo_register"
        const val DIALOG_TYPE_WITHDRAWAL_CHECK_BOX = 114
    }


    // Stays -1 until a VIEW_TYPE_LIST row is clicked; onClick forwards it as the position
    // argument.
    private var listPosition = -1
    // Holds one "true"/"false" string per row of VIEW_TYPE_LIST_CHECK, in row order, and is handed
    // to the listener as the result of a button press.
    private var checkStates: ArrayList<String>? = null

    // When this is null, any onClick only dismisses the dialog.
    private var btnListener: ICustomDialogBtnListener? = null
    private var dialogObj: CustomDialogObj? = null

    // Mirrors the latest checkbox selection for the terms and withdrawal types and is passed with
    // every callback; it stays false for all other types.
    private var checked = false

    // Non-null only for DIALOG_TYPE_EDIT_TEXT, where onClick reads its text as the result.
    private var editText:EditText? = null

    override fun onCheckBtnClick(position: Int) {

        // With no rows (null or empty list) a toggle is ignored; otherwise position must be a
        // valid index into checkStates.
        if(checkStates == null || checkStates!!.isEmpty()) return

        // Flips the row's flag between "true" and "false"; for example ["false","true"] with
        // position 0 becomes ["true","true"].
        checkStates?.set(position, if(checkStates!![position] == "true") "false" else "true")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Runs before the check below, so saved values are only applied when dialogObj already
        // exists.
        restoreArguments(savedInstanceState)
        // A dialog the fragment manager recreates (rotation, process restore) comes back without
        // the content and listener its caller set, so it is closed instead of shown empty.
        if (savedInstanceState != null && dialogObj == null) dismissAllowingStateLoss()

        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The resource background set on the next line replaces this transparent drawable.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setBackgroundDrawableResource(R.drawable.shape_custom_dialog_bg)

        // A null type (no content set) is treated like every non-list type, so touches outside do
        // not close the dialog.
        val type = dialogObj?.type

        if (type != null && type == VIEW_TYPE_LIST) {
            dialog.setCanceledOnTouchOutside(true)
        } else {
            // default = false
            dialog.setCanceledOnTouchOutside(false)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        // Every branch below only makes its own included layout visible and fills it; the bottom
        // buttons are configured after the when for all types.
        binding = CustomDialogBinding.inflate(inflater, container, false)
        val view = getBinding.root

        val type = dialogObj?.type
        val title = dialogObj?.strTitle
        val message = dialogObj?.strBody
        val messageSpan = dialogObj?.strSpanBody
        val spannableArr = dialogObj?.strSpannableStrArr
        val listArr = dialogObj?.strArr
        val imageArr = dialogObj?.imageArr

        val hashMap = dialogObj?.hashMap
        val enabledList = dialogObj?.enableArr

        val url = dialogObj?.strUrl
        val entry = dialogObj?.entry

        when (type) {

            DEFAULT_TEXTVIEW -> {
                getBinding.layoutDefaultText.root.visibility = View.VISIBLE
                getBinding.layoutDefaultText.tvCustomDialogDefaultText.text = message
            }
            DEFAULT_TEXTVIEW_TITLE -> {
                getBinding.layoutDefaultTextTitle.root.visibility = View.VISIBLE
                getBinding.layoutDefaultTextTitle.tvTitle.text = title
                getBinding.layoutDefaultTextTitle.tvContent.text = message

            }

            VIEW_TYPE_ALRAM_MESSAGE -> {
                getBinding.layoutAlarm.root.visibility = View.VISIBLE
                getBinding.layoutAlarm.tvIncludeCustomDialogAlarmTitle.text = title
                getBinding.layoutAlarm.tvIncludeCustomDialogAlarmContent.text = message
            }

            VIEW_TYPE_LIST -> {
                getBinding.layoutList.root.visibility = View.VISIBLE

                val adtDialogList =
                    AdtDialogList()
                getBinding.layoutList.lvCustomDialogList.adapter = adtDialogList
                getBinding.layoutList.lvCustomDialogList.onItemClickListener = this@CustomDialog
                // data
                listArr?.run {
                    adtDialogList.setTitle(listArr)
                }
                imageArr?.run{
                    adtDialogList.setLeftImage(imageArr)
                }
            }

            VIEW_TYPE_LIST_CHECK -> {
                getBinding.layoutListCheck.root.visibility = View.VISIBLE
                val adtDialogListCheck =
                    AdtDialogListCheck()
                getBinding.layoutListCheck.lvCustomDialogListCheck.adapter = adtDialogListCheck
                getBinding.layoutListCheck.lvCustomDialogListCheck.onItemClickListener =
                    this@CustomDialog

                // checkStates is built only when row data exists, with one "false" entry per row,
                // so indexes from onCheckBtnClick line up with the adapter rows.
                spannableArr?.run {
                    adtDialogListCheck.setData(spannableArr)

                    // init checkStates
                    checkStates = ArrayList()
                    for (i in 0 until spannableArr.size){
                        checkStates?.run {
                            checkStates!!.add("false")
                        }
                    }
                }

                // An empty enable list is not passed on, leaving the adapter's own default in
                // place.
                enabledList?.run{
                    if(enabledList.isNotEmpty())
                        adtDialogListCheck.setEnableArr(enabledList)
                }
            }

            DIALOG_TYPE_EDIT_TEXT -> {
                getBinding.layoutEditText.root.visibility = View.VISIBLE
                getBinding.layoutEditText.tvCustomDialogEditText.text = title
                // Kept so that onClick can read the edited text after the view is built.
                editText = getBinding.layoutEditText.etCustomDialogEditText
                editText?.text = SpannableStringBuilder(message)
                // The fragment tag given to show decides the keyboard, numeric for
                // TAG_USER_CONTACT and plain text for every other tag.
                if (tag == TAG_USER_CONTACT) {
                    editText?.inputType = InputType.TYPE_CLASS_NUMBER
                } else {
                    editText?.inputType = InputType.TYPE_CLASS_TEXT
                }
            }


            VIEW_TYPE_TERMS_CHECK_BOX -> {
                getBinding.layoutTerms.root.visibility = View.VISIBLE
                // Tagging the checkbox with BTN_TYPE_CHECKBOX is how onClick tells it apart from
                // the bottom buttons.
                getBinding.layoutTerms.ivIncludeCustomDialogTermsCheckbox.setOnClickListener(this@CustomDialog)
                getBinding.layoutTerms.ivIncludeCustomDialogTermsCheckbox.tag =
                    BTN_TYPE_CHECKBOX

                getBinding.layoutTerms.tvIncludeCustomDialogTermsTitle.text = title

                // 약관 개행을 위한 처리
                getBinding.layoutTerms.tvIncludeCustomDialogTermsCheckboxText.movementMethod =
                    LinkMovementMethod.getInstance()

                // Text layout: message, a space, the necessary-provision label, a newline, then
                // the sub-contents text; the spans below cover only the message part.
                val ss = SpannableString(message + " " +
                        getString(R.string.necessary_provision) +
                        "\n" + resources.getString(R.string.terms_dialog_sub_contents))

                // The range 0..message length picks out the leading message; for message "Terms"
                // the span covers characters 0 to 5, and a null message gives an empty range.
                ss.setSpan(
                    BackgroundColorSpan(Color.parseColor("#ffffff")), 0, message?.length ?: 0,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // Copied into locals so the click handler below captures them; the web page title
                // is the message text and the URL is the first entry of strArr.
                val title = message
                val urlList = listArr

                // Tapping the message opens WebViewActivity with extras type="url", title and url;
                // this works because the text view was given LinkMovementMethod above.
                ss.setSpan(object : ClickableSpan() {
                    override fun onClick(textView: View) {
                        val intent = Intent(context, WebViewActivity::class.java)
                        intent.putExtra("type", "url")
                        intent.putExtra("title", title)
                        intent.putExtra("url", urlList?.get(0))
                        startActivity(intent)
                    }
                }, 0, message?.length ?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                getBinding.layoutTerms.tvIncludeCustomDialogTermsCheckboxText.text = ss
            }

            // Only the checkbox gets a listener here; its toggling is handled entirely inside
            // onClick.
            DIALOG_TYPE_WITHDRAWAL_CHECK_BOX -> {
                getBinding.layoutWithdrawal.root.visibility = View.VISIBLE
                getBinding.layoutWithdrawal.ivCheckbox.setOnClickListener(this@CustomDialog)
                getBinding.layoutWithdrawal.ivCheckbox.tag = BTN_TYPE_CHECKBOX
            }
        }

        val leftBtnTitle = dialogObj?.strBottomLeftBtnTitle
        val rightBtnTitle = dialogObj?.strBottomRightBtnTitle

        // True when the right title is null or empty, which hides the right button. The setters
        // turn null titles into "", so an empty string is what normally hides a button.
        var rightBtnVisibleFlag = rightBtnTitle == null || rightBtnTitle.isEmpty()

        // setting left btn
        if (leftBtnTitle == null || leftBtnTitle.isEmpty()) {
            getBinding.tvDialogLeftBtn.visibility = View.GONE
        } else {
            getBinding.tvDialogLeftBtn.text = leftBtnTitle
            getBinding.tvDialogLeftBtn.visibility = View.VISIBLE
            getBinding.tvDialogLeftBtn.setOnClickListener(this@CustomDialog)
            // The tag is what onClick forwards to the listener as buttonType.
            getBinding.tvDialogLeftBtn.tag = BTN_TYPE_LEFT
        }

        // setting right btn
        if (rightBtnVisibleFlag) {
            getBinding.tvDialogRightBtn.visibility = View.GONE
        } else {
            getBinding.tvDialogRightBtn.text = rightBtnTitle
            getBinding.tvDialogRightBtn.visibility = View.VISIBLE
            getBinding.tvDialogRightBtn.setOnClickListener(this@CustomDialog)
            getBinding.tvDialogRightBtn.tag = BTN_TYPE_RIGHT
        }
        return view
    }

    override fun onClick(clickedView: View?) {

        // With no listener, every click closes the dialog, even a checkbox click.
        if (btnListener == null) {
            dismiss()
            return
        }
        // Stays null unless the type is DIALOG_TYPE_EDIT_TEXT or VIEW_TYPE_LIST_CHECK.
        var returnData: ArrayList<String>? = null

        when (dialogObj?.type) {
            /* CheckBox 처리 */
            VIEW_TYPE_TERMS_CHECK_BOX -> {

                val view = getBinding.layoutTerms.ivIncludeCustomDialogTermsCheckbox

                // The right button is blocked while the terms box is unchecked: a toast appears,
                // the box turns red and the listener is not called.
                if (clickedView?.tag == BTN_TYPE_RIGHT) {
                    if (!view.isSelected) {
                        Utility.showToast(context, resources.getString(R.string.please_check_terms))
                        view.setImageResource(R.drawable.selector_checkbox_btn_red);
                        return
                    }
                } else if (clickedView?.tag == BTN_TYPE_CHECKBOX){
                    // A checkbox click toggles the selection and still falls through to the
                    // listener, with buttonType 4 and the new checked value.
                    view.isSelected = !view.isSelected

                    checked = view.isSelected
                }
            }

            DIALOG_TYPE_WITHDRAWAL_CHECK_BOX -> {
                // 체크박스 클릭은 선택 상태만 바꾸고 결과를 전달하지 않음
                if (clickedView != null && clickedView.tag == BTN_TYPE_CHECKBOX) {
                    // Here, unlike the terms type, the toggle returns early, so the listener only
                    // hears about the bottom buttons and learns the box state through checked.
                    clickedView.isSelected = !clickedView.isSelected
                    checked = clickedView.isSelected
                    return
                }
            }

            // The result is a one-element list holding the current text.
            DIALOG_TYPE_EDIT_TEXT ->{
                if (editText != null){
                    returnData = ArrayList()
                    returnData.add(editText?.text.toString())
                }
            }
            VIEW_TYPE_LIST_CHECK ->{
                // Hands over checkStates itself, or null if no rows were given.
                returnData = checkStates
            }
        }

        // 버튼 클릭 결과 전달 (tag 없으면 -1)
        btnListener?.onDialogBtnClick(this, (clickedView?.tag as Int?) ?: -1, checked, listPosition, returnData)
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val type = dialogObj?.type
        val list = dialogObj?.strArr

        // Only VIEW_TYPE_LIST rows report clicks; rows in VIEW_TYPE_LIST_CHECK are toggled through
        // onCheckBtnClick instead.
        if (type == VIEW_TYPE_LIST) {
            listPosition = position

            // Reports ITEM_CLICK with the row position and the whole title list, then closes. With
            // no listener, the click only records listPosition and the dialog stays open.
            btnListener?.run {
                onDialogBtnClick(this@CustomDialog, ITEM_CLICK, checked, position, list)
                dismiss()
            }
        }
    }

    // 저장된 상태 복원
    private fun restoreArguments(savedInstanceState: Bundle?) {
        // Values are written into dialogObj only if it already exists; listPosition is restored
        // regardless. Bundle.getInt gives 0 and getString gives null for missing keys, and the
        // nulls are turned into "".
        if (savedInstanceState != null) {
            dialogObj?.run {
                type = savedInstanceState.getInt("mType")
            }
            listPosition = savedInstanceState.getInt("mListPosition")

            dialogObj?.run {
                strTitle = savedInstanceState.getString("mTitle") ?: ""
            }
            dialogObj?.run {
                strBottomLeftBtnTitle = savedInstanceState.getString("mBottomLeftBtnTitle") ?: ""
            }
            dialogObj?.run {
                strBottomRightBtnTitle = savedInstanceState.getString("mBottomRightBtnTitle") ?: ""
            }
            dialogObj?.run {
                strArr = savedInstanceState.getStringArrayList("mStrArr")
            }
        }
    }

    /**
     * 외부에서의 세팅을 위한 함수...listener 콜백
     */
    fun setBtnListener(listener: ICustomDialogBtnListener) {
        // Replaces any listener set before, including one set through the ButtonListener overload.
        this.btnListener = listener
    }

    /**
     * Button callbacks by meaning: the right button confirms, any other closes as cancel.
     */
    interface ButtonListener {
        /**
         * The adapter in the overload below calls only onConfirm and onCancel.
         */
        fun onCancel()
        fun onConfirm()
        fun onTimeout()
        fun onPreviewClick(index: Int)
    }

    fun setBtnListener(listener: ButtonListener) {
        // Wraps ButtonListener in an ICustomDialogBtnListener. Checkbox clicks (4) are dropped, 2
        // maps to onConfirm, and every other code, such as left 1, ITEM_CLICK 99 or the -1 for an
        // untagged view, maps to onCancel.
        this.btnListener = ICustomDialogBtnListener { dialog, buttonType, _, _, _ ->
            if (buttonType == BTN_TYPE_CHECKBOX) return@ICustomDialogBtnListener
            if (buttonType == BTN_TYPE_RIGHT) listener.onConfirm() else listener.onCancel()
            // Closing happens after the callback, so the callback still sees the dialog open.
            dialog.dismiss()
        }
    }

    ///================================================================
    // 각 사용처에서 Dialog 사용 시 셋팅 함수
    fun setTypeWithData(
        type: Int,
        title: String?,
        msg: String?,
        btmMsgArr: ArrayList<String>?,
        btnMsgLeft: String?,
        btnMsgRight: String?
    ) {
        // Every call builds a fresh CustomDialogObj, so values from an earlier setter call do not
        // carry over. It must be called before show, because onCreateView reads it.
        val dialogObj =
            CustomDialogObj(type)
        dialogObj.strTitle = title ?: ""
        dialogObj.strArr = btmMsgArr

        // Null text becomes "", and onCreateView hides a button whose title is empty.
        dialogObj.strBody = msg ?: ""
        dialogObj.strBottomLeftBtnTitle = btnMsgLeft ?: ""
        dialogObj.strBottomRightBtnTitle = btnMsgRight ?: ""
        this.dialogObj = dialogObj
    }

    // img, str 데이터를 받는 함수
    fun setTypeWithData(
        type: Int,
        title: String?,
        msg: String?,
        btmMsgArr: ArrayList<String>?,
        imgArr: ArrayList<Int>?,
        btnMsgLeft: String?,
        btnMsgRight: String?
    ) {
        val dialogObj =
            CustomDialogObj(type)
        dialogObj.strTitle = title ?: ""
        dialogObj.strArr = btmMsgArr
        // Same as the overload above, plus one image id per row for VIEW_TYPE_LIST.
        dialogObj.imageArr = imgArr

        dialogObj.strBody = msg ?: ""
        dialogObj.strBottomLeftBtnTitle = btnMsgLeft ?: ""
        dialogObj.strBottomRightBtnTitle = btnMsgRight ?: ""
        this.dialogObj = dialogObj
    }

    fun setTypeWithDataListCheck(type: Int, title: String?, strArr: ArrayList<SpannableString>, enableArr: ArrayList<Boolean>, msg: String?,
                                 btnMsgLeft: String?) {
        // Only the type is stored here; the other arguments are not copied into dialogObj.
        val dialogObj =
            CustomDialogObj(type)

        this.dialogObj = dialogObj
    }

    // hashmap을 받는 함수
    fun setTypeWithHashData(
        type: Int,
        title: String?,
        msg: String?,
        strMap: HashMap<Int, String>?,
        btnMsgLeft: String?,
        btnMsgRight: String?
    ) {
        // Stores the map in hashMap and leaves strArr null, so list-based types get no rows from
        // this setter.
        val dialogObj =
            CustomDialogObj(type)
        dialogObj.strTitle = title ?: ""
        dialogObj.hashMap = strMap
        dialogObj.strBody = msg ?: ""
        dialogObj.strBottomLeftBtnTitle = btnMsgLeft ?: ""
        dialogObj.strBottomRightBtnTitle = btnMsgRight ?: ""
        this.dialogObj = dialogObj
    }

    /**
     * IllegalStateException: Fragment already added 대책.
     *
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // A second show with the same tag while a fragment with that tag is registered does
        // nothing, which prevents duplicate dialogs.
        if (manager.findFragmentByTag(tag) != null) return
        try {
            // An IllegalStateException from showing is swallowed, so in that case the dialog is
            // simply not shown and the caller is not told.
            super.show(manager, tag)
        } catch (ignored: java.lang.IllegalStateException) {
        }
    }
}
