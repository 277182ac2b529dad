/*
 * Shows the signed-in account's details and lets the user log out or withdraw from the service.
 * onCreate copies the member fields from the launching intent into string fields, then builds the
 * title bar, click handlers and account view from them. The logout and withdrawal links open a
 * CustomDialog whose fragment tag names the action. onDialogBtnClick reads that tag back to send
 * either a logout GET or a withdrawal POST through RequestHelper, with a progress dialog shown
 * meanwhile. Replies return through the IContentListListener callbacks, where the header code
 * decides between clearing stored preferences and leaving (0000, 2401) or showing the server's
 * message; the failure callbacks other than onSessionExpired close the progress dialog.
 */
package com.pritabex.dashcamconnected

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.pritabex.dashcamconnected.databinding.ActivityMemberInfoBinding
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.dialog.ICustomDialogBtnListener
import com.pritabex.dashcamconnected.network.controller.RequestHelper
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.worker.AbstractContentListWorker
import com.pritabex.dashcamconnected.network.worker.LogoutWorker
import com.pritabex.dashcamconnected.network.worker.MembersWorker
import com.pritabex.dashcamconnected.util.ProgressDialogUtility
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.TimeUtility
import com.pritabex.dashcamconnected.util.Utility

class MemberInfoActivity : BaseActivity(), DialogInterface.OnCancelListener, ICustomDialogBtnListener,
    IContentListListener {
    /**
     * Assigned first thing in onCreate; every other method reads it, so none of them may run
     * before that assignment or the lateinit access throws.
     */
    private lateinit var viewBinding: ActivityMemberInfoBinding
    /**
     * Handler bound to the main looper, handed to every RequestHelper.requestSgw call made here.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * These account fields all start empty, are filled once in onCreate from intent extras, and
     * are only read afterwards by updateAccountInfo and updateServiceDateInfo.
     */
    private var email = ""
    private var memberType = ""
    private var startDate = ""
    private var endDate = ""
    private var planType = ""
    private var leftSvcDays = ""
    private var freeUse = ""
    private var clientKey = ""

    /**
     * The activity passes itself as the cancel listener to
     * ProgressDialogUtility.showProgressDialog; cancelling the progress dialog does nothing here,
     * so a request already sent still reports to the callbacks below.
     */
    override fun onCancel(arg0: DialogInterface?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityMemberInfoBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // Get intent extras
        email = intent.getStringExtra("email") ?: ""
        memberType = intent.getStringExtra("memberType") ?: ""
        startDate = intent.getStringExtra("startDate") ?: ""
        endDate = intent.getStringExtra("endDate") ?: ""
        planType = intent.getStringExtra("planType") ?: ""
        // A missing extra becomes "0", which updateAccountInfo treats the same as having no plan.
        leftSvcDays = intent.getStringExtra("leftSvcDays") ?: "0"
        freeUse = intent.getStringExtra("freeUse") ?: ""

        clientKey = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_CLIENT_KEY)

        // Extras must be read before updateAccountInfo, since it renders straight from those
        // fields.
        setupTitleBar()
        setClickListeners()
        updateAccountInfo()
    }

    private fun setupTitleBar() {
        viewBinding.layoutTitle.tvTitle.text = getString(R.string.setting_account_info)
        viewBinding.layoutTitle.ivButtonLeft.visibility = View.VISIBLE
        viewBinding.layoutTitle.ivButtonLeft.setImageResource(R.drawable.selector_back_btn)
        viewBinding.layoutTitle.ivButtonLeft.setOnClickListener { v -> onBackButtonClick() }
    }

    private fun onBackButtonClick() {
        finish()
    }

    /**
     * Unknown member types fall back to the PRITABEX icon. GENERAL has its own icon.
     */
    private fun getSnsIconRes(snsType: String): Int {
        return when (snsType) {
            "PRITABEX" -> R.drawable.ic_tw
            "GOOGLE" -> R.drawable.ic_google
            "FACEBOOK" -> R.drawable.ic_facebook
            "APPLE" -> R.drawable.ic_apple
            "GENERAL" -> R.drawable.version_app_icon
            else -> R.drawable.ic_tw
        }
    }

    /**
     * GENERAL and unknown types are both shown as PRITABEX.
     */
    private fun getSnsProviderName(snsType: String): String {
        return when (snsType) {
            "PRITABEX" -> "PRITABEX"
            "GOOGLE" -> "GOOGLE"
            "FACEBOOK" -> "FACEBOOK"
            "APPLE" -> "APPLE"
            else -> "PRITABEX"
        }
    }

    private fun updateAccountInfo() {
        // SNS 아이콘 설정
        viewBinding.ivSnsType.setImageResource(getSnsIconRes(memberType))

        // 이메일 설정
        viewBinding.tvEmail.text = email

        // SNS 타입 설정
        viewBinding.tvSnsType.text = String.format(
            getString(R.string.member_info_sns_type),
            getSnsProviderName(memberType)
        )

        // 결제 플랜 정보
        if (leftSvcDays.isNotEmpty() && leftSvcDays != "0" && leftSvcDays != "null") {
            // Reached only with a real day count, e.g. leftSvcDays "30"; an empty value, "0" or
            // the literal text "null" take the no-plan branch instead.
            val pai220Full = String.format(getString(R.string.current_payment_plan), planType)
            val spannable = SpannableString(pai220Full)
            // Locates the plan name inside the formatted text so only those characters are
            // colored; e.g. if the text formats to "Current plan: PRO", start is 14 and the span
            // covers 14 to 17. An empty planType gives start 0 and an empty span.
            val start = spannable.indexOf(planType)
            val foregroundColor = ForegroundColorSpan(Color.rgb(66, 85, 162))
            spannable.setSpan(foregroundColor, start, start + planType.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            viewBinding.tvPlanCode.setText(spannable, TextView.BufferType.SPANNABLE)

            // Date details are filled only on the plan branch; the else branch hides those views
            // instead.
            updateServiceDateInfo()
        } else {
            // 플랜이 없는 경우 서비스 기간 관련 UI 숨김
            viewBinding.clInfoBg.visibility = View.GONE
            viewBinding.viewGuide.visibility = View.GONE
            viewBinding.tvServiceDate.visibility = View.GONE
            viewBinding.ivBetaService.visibility = View.GONE
            viewBinding.tvRemainDate.visibility = View.GONE
            viewBinding.pbProgressBarFms.visibility = View.GONE

            viewBinding.tvPlanCode.text = getString(R.string.no_plan)
        }

        // 로그아웃 버튼 스타일 설정
        val logoutText = viewBinding.tvLogout.text
        val logoutSpannable = SpannableString(logoutText)
        // The underline covers the whole label text taken from the layout; flag 0 gives default
        // span behavior.
        logoutSpannable.setSpan(UnderlineSpan(), 0, logoutSpannable.length, 0)
        viewBinding.tvLogout.text = logoutSpannable

        // 탈퇴 버튼 스타일 설정
        val withdrawalText = viewBinding.tvWithdrawal.text
        val withdrawalSpannable = SpannableString(withdrawalText)
        withdrawalSpannable.setSpan(UnderlineSpan(), 0, withdrawalSpannable.length, 0)
        viewBinding.tvWithdrawal.text = withdrawalSpannable
    }

    private fun updateServiceDateInfo() {
        // startDate and endDate are parsed with the yyyyMMddHHmmss pattern.
        val startTime = TimeUtility.convertToDate(startDate, "yyyyMMddHHmmss")
        val startTimeStr = TimeUtility.convertToString(startTime, "yyyy.MM.dd")
        val endTime = TimeUtility.convertToDate(endDate, "yyyyMMddHHmmss")
        val endTimeStr = TimeUtility.convertToString(endTime, "yyyy.MM.dd")

        // Today is parsed with the day-only yyyyMMdd pattern, so it carries no time of day.
        val currentTime = TimeUtility.convertToDate(TimeUtility.getCurrentDate(), "yyyyMMdd")

        val dt = TimeUtility.getCountOfDays(startTime, endTime)
        val dtRemainTime = TimeUtility.getCountOfDays(currentTime, endTime)
        // The shown figure is one more than the day count from today to the end date; a count of 9
        // displays as 10.
        val remainDaysCount = dtRemainTime + 1

        viewBinding.pbProgressBarFms.max = 0
        viewBinding.pbProgressBarFms.progress = 0

        // The period label is built from fixed string resources rather than the parsed dates, and
        // the beta badge is made visible.
        viewBinding.tvServiceDate.text = getString(R.string.period_of_use) + "\n" + getString(R.string.beta_service)
        viewBinding.tvRemainDate.text = String.format(getString(R.string.remain_date), remainDaysCount)
        viewBinding.ivBetaService.visibility = View.VISIBLE
    }

    private fun onLogoutClick() {
        showConfirmDialog("app_logout")
    }

    private fun setClickListeners() {
        // 로그아웃 버튼 클릭 리스너
        viewBinding.tvLogout.setOnClickListener { v ->
            onLogoutClick()
        }

        // 탈퇴 버튼 클릭 리스너
        viewBinding.tvWithdrawal.setOnClickListener { v ->
            onWithdrawalClick()
        }
    }

    private fun onWithdrawalClick() {
        showConfirmDialog("app_withdrawal")
    }

    /**
     * The tag is both the switch key here and the fragment tag that onDialogBtnClick reads back
     * through dialog.tag, so the strings in both places must match; an unknown tag shows a dialog
     * without setTypeWithData.
     */
    private fun showConfirmDialog(tag: String) {
        val dialog = CustomDialog()
        when (tag) {
            "app_logout" -> {
                // The right-hand button carries "yes" for logout and the secession label for
                // withdrawal; only that button starts a request.
                dialog.setTypeWithData(CustomDialog.DEFAULT_TEXTVIEW, null, getString(R.string.want_logout), null, getString(R.string.no), getString(R.string.yes))
            }
            "app_withdrawal" -> {
                dialog.setTypeWithData(CustomDialog.DIALOG_TYPE_WITHDRAWAL_CHECK_BOX, null, getString(R.string.leave_pritabex_service_too), null, getString(R.string.cancel), getString(R.string.secession))
            }
        }
        dialog.setBtnListener(this)
        val fm = supportFragmentManager
        dialog.show(fm, tag)
    }

    private fun requestLogout() {
        // The progress dialog stays up until one of the listener callbacks below closes it.
        ProgressDialogUtility.showProgressDialog(this, this, "")
        val url = String.format(getString(R.string.request_members_logout), RequestHelper.getDefaultServerUrl())
        // GET with no body; the reply is handled in onListCompleted under its LogoutWorker branch.
        RequestHelper.requestSgw(
            "members.logout",
            url,
            null,
            "GET",
            this,
            null,
            mainHandler
        )
    }

    private fun requestWithdrawal(syncPritabex: Boolean) {
        ProgressDialogUtility.showProgressDialog(this, this, "")
        val url = String.format(getString(R.string.request_members), RequestHelper.getDefaultServerUrl())
        val data: MutableMap<String, Any> = HashMap()
        // Gson serializes this as {"act":"D","syncPritabex":true} or false. HashMap does not fix
        // the order of the keys.
        data["act"] = "D"
        data["syncPritabex"] = syncPritabex
        // The act and syncPritabex values are sent as a JSON string body with POST.
        val body = Gson().toJson(data)
        RequestHelper.requestSgw(
            "members",
            url,
            body,
            "POST",
            this,
            null,
            mainHandler
        )
    }

    override fun onDialogBtnClick(
        dialog: CustomDialog,
        whichBtn: Int,
        isChecked: Boolean,
        position: Int,
        customArrayList: java.util.ArrayList<String>?
    ) {
        when (dialog.tag) {
            "app_logout" -> {
                // Only BTN_TYPE_RIGHT triggers the request. Every other button just closes the dialog.
                if (whichBtn == CustomDialog.BTN_TYPE_RIGHT) {
                    requestLogout()
                }
            }
            "app_withdrawal" -> {
                if (whichBtn == CustomDialog.BTN_TYPE_RIGHT) {
                    // The dialog's checkbox state is sent as syncPritabex, so the user's choice
                    // decides whether the withdrawal request sets that flag.
                    requestWithdrawal(isChecked)
                }
            }
        }
        // Runs for every button and tag, after any request has been started.
        dialog.dismiss()
    }

    override fun onListCompleted(worker: AbstractContentListWorker, request: ContentListRequest) {
        if (worker is LogoutWorker) {
            val headerInfo = (worker as LogoutWorker).getHeaderInfo()
            // Only the first header map's code is read; a missing header gives null, which lands
            // in the else branch.
            val code = headerInfo?.get(0)?.get("code")
            when (code) {
                "0000" -> {
                    SharedPreferenceUtil.clearSharedPreference(this)
                    sendBroadcast(Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT").setPackage(packageName))
                    startActivity(Intent(this, SnsLoginActivity::class.java))
                    finish()
                }
                "2401" -> {
                    SharedPreferenceUtil.clearSharedPreference(this)
                    sendBroadcast(Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT").setPackage(packageName))
                    finish()
                }
                else -> {
                    val msg = (worker as LogoutWorker).getHeaderInfo()?.get(0)?.get("message")
                    // A null message shows no toast; an empty one shows "error:" followed by the
                    // code.
                    if (msg != null) {
                        Utility.showToast(this, if (msg.isEmpty()) "error: $code" else msg)
                    }
                }
            }
        } else if (worker is MembersWorker) {
            // Handles the withdrawal reply with the same code rules as the logout branch above.
            val headerInfo = (worker as MembersWorker).getHeaderInfo()
            val code = headerInfo?.get(0)?.get("code")
            when (code) {
                "0000" -> {
                    SharedPreferenceUtil.clearSharedPreference(this)
                    sendBroadcast(Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT").setPackage(packageName))
                    startActivity(Intent(this, SnsLoginActivity::class.java))
                    finish()
                }
                "2401" -> {
                    SharedPreferenceUtil.clearSharedPreference(this)
                    sendBroadcast(Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT").setPackage(packageName))
                    finish()
                }
                else -> {
                    val msg = (worker as MembersWorker).getHeaderInfo()?.get(0)?.get("message")
                    if (msg != null) {
                        Utility.showToast(this, if (msg.isEmpty()) "error: $code" else msg)
                    }
                }
            }
        } else {
            // Any other worker returns here, before the progress dialog dismissal below.
            return
        }
        // Reached for both worker types in every code branch, including after finish() on success.
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onListFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        // Request failure only closes the progress dialog, with no message to the user.
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onParsingException(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onNetworkBlock(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        // Blocked or failed network both close the progress dialog and show the same network error
        // toast.
        Utility.showToast(this, getString(R.string.network_error))
    }

    override fun onNetworkFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this, getString(R.string.network_error))
    }

    /**
     * Session expiry gets no handling here, and this method does not close the progress dialog.
     */
    override fun onSessionExpired(worker: AbstractContentListWorker, request: ContentListRequest) {
    }
}
