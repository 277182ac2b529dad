/*
 * Runs the sign-in and sign-up screen: it opens an external browser, takes the deep-link callback,
 * and chains server requests until it broadcasts a login or hands off to terms agreement. The
 * callback arrives in onCreate or onNewIntent, where it is parsed into TWUnitedLoginInfo and
 * either opens the join panel and fetches terms, or posts the login request. Every server reply
 * returns through the IContentListListener callbacks; onListCompleted branches on the worker type.
 * A successful login stores tokens and keys, uploads the push token, loads configs and then routes
 * on the terms-update flag. The join panel's state is shared by addTermsViews, onClick,
 * areRequiredTermsChecked and buildLoginJson through the parallel lists termCheckboxes and
 * termTitles.
 */
package com.pritabex.dashcamconnected

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.pritabex.dashcamconnected.databinding.ActivitySnsLoginBinding
import com.pritabex.dashcamconnected.fcm.FBTokenStore
import com.pritabex.dashcamconnected.network.controller.RequestHelper
import com.pritabex.dashcamconnected.network.controller.ServerManager
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.BlackboxListEntry
import com.pritabex.dashcamconnected.network.entry.LoginEntryV3
import com.pritabex.dashcamconnected.network.entry.TermsEntry
import com.pritabex.dashcamconnected.network.listener.IBooleanResultListener
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.worker.AbstractContentListWorker
import com.pritabex.dashcamconnected.network.worker.BlackboxListWorker
import com.pritabex.dashcamconnected.network.worker.ConfigsWorker
import com.pritabex.dashcamconnected.network.worker.DeviceChangeWorker
import com.pritabex.dashcamconnected.network.worker.LoginWorkerV3
import com.pritabex.dashcamconnected.network.worker.TermsWorker
import com.pritabex.dashcamconnected.snslogin.data.TWUnitedLoginInfo
import com.pritabex.dashcamconnected.util.DebugMsg
import com.pritabex.dashcamconnected.util.JsonUtil
import com.talrevia.dashcam.core.utils.crypto.KeyStoreCrypto
import com.pritabex.dashcamconnected.util.ProgressDialogUtility
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.TimeUtility
import com.pritabex.dashcamconnected.util.Utility

import eightbitlab.com.blurview.BlurAlgorithm
import eightbitlab.com.blurview.RenderEffectBlur
import eightbitlab.com.blurview.RenderScriptBlur

import java.util.Calendar
import java.util.Timer

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity serves as its own network listener for every requestSgw call, as the click handler
 * for term checkboxes, and as both arguments to ProgressDialogUtility.showProgressDialog.
 */
class SnsLoginActivity : BaseActivity(),
    IContentListListener,
    View.OnClickListener,
    DialogInterface.OnCancelListener {

    companion object {

        /**
         * onCreate accepts a callback URI only when its scheme equals this constant or the next
         * one; onNewIntent parses intent.data without checking the scheme.
         */
        const val UnitedLoginScheme = "twauthcntdsg"
        const val UnitedLoginSchemeFca = "twauthcntdfca"
        /**
         * This extra is removed from the activity's own intent just before either browser is
         * opened.
         */
        const val KEY_LOAD_LOGIN_WEB = "KEY_LOAD_LOGIN_WEB"
    }

    private lateinit var binding: ActivitySnsLoginBinding

    private val TAG = SnsLoginActivity::class.java.simpleName
    /**
     * Set together with loginIntent only when a parsed callback is valid; requestMembersLogin and
     * uploadPushTokenAndLogin dereference it with !!, so they must run after it is assigned.
     */
    var loginInfo: TWUnitedLoginInfo? = null
    /**
     * Assigned only in the LoginWorkerV3 success branch; checkTermsUpdate, handleBlackboxList and
     * the BlackboxListWorker and DeviceChangeWorker branches read index 0, so they assume a
     * non-empty login reply has already arrived.
     */
    private lateinit var loginEntries: ArrayList<LoginEntryV3>
    /**
     * Read from the "otherLogin" extra; when true, the flow ends with RESULT_OK right after the
     * push-token step and skips configs and the login broadcast.
     */
    private var isOtherLogin = false
    private var serverManager: ServerManager? = null
    private var loginIntent: Intent? = null
    private var pendingAction = ""
    /**
     * Stays null until TermsWorker succeeds; while it is null, areRequiredTermsChecked returns
     * true and buildLoginJson sends an empty termsList.
     */
    private var termsEntries: ArrayList<TermsEntry>? = null
    /**
     * Main-looper handler passed to every RequestHelper.requestSgw call made here.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Guards sendLoginBroadcastAndFinish so ACTION_LOGIN is sent at most once per activity
     * instance, even if several reply paths reach it.
     */
    private var loginBroadcastSent = false
    private var timeoutTimer: java.util.Timer? = null
    /**
     * Filled from the login reply; sendLoginBroadcastAndFinish adds carTerms=Y when this is empty
     * and the car-info-registered preference is true.
     */
    var carNumber: String = ""

    /**
     * Epoch milliseconds of the last back press that showed the exit toast; the starting zero
     * makes the first press always show the toast.
     */
    private var lastBackPressTime: Long = 0

    /**
     * Picks RenderEffectBlur on API 31 and above and the deprecated RenderScriptBlur below it,
     * then blurs the content under binding.root with radius 10.
     */
    private fun setupBlur() {
        val algorithm: BlurAlgorithm = if (Build.VERSION.SDK_INT >= 31) {
            RenderEffectBlur()
        } else {
            @Suppress("DEPRECATION")
            RenderScriptBlur(this)
        }
        binding.blurViewSnsLogin.setupWith(binding.root, algorithm)
            .setBlurRadius(10f)
    }

    /**
     * Also fetches the ServerManager singleton and finds the terms container. This must run before
     * any deep-link handling, because showJoinLayout and addTermsViews use registerTermsLayout
     * with !! and the push step uses serverManager with !!.
     */
    private fun setupListeners() {
        serverManager = ServerManager.getInstance(this@SnsLoginActivity)
        registerTermsLayout = findViewById(R.id.ll_register_terms_layout)

        // The join panel starts hidden; showJoinLayout makes it visible and clears its rows.
        binding.layoutJoin.root.visibility = View.GONE

        binding.tvLoginBtn.setOnClickListener {
            this@SnsLoginActivity.pendingAction = "login"
            this@SnsLoginActivity.openLoginBrowser()
        }

        // The panel is cleared and shown before requestTerms, so the TermsWorker reply builds rows
        // into an empty container with empty index lists.
        binding.tvJoinBtn.setOnClickListener {
            this@SnsLoginActivity.pendingAction = "layoutJoin"
            this@SnsLoginActivity.showJoinLayout()
            this@SnsLoginActivity.requestTerms()
        }

        binding.layoutJoin.ivJoinClose.setOnClickListener {
            this@SnsLoginActivity.hideJoinLayout()
        }

        // Opens the join page only when every required term box is selected; otherwise
        // areRequiredTermsChecked marks the missing boxes red and a toast is shown.
        binding.layoutJoin.btnRegister.setOnClickListener {
            if (this@SnsLoginActivity.validateTermsAgreed()) {
                this@SnsLoginActivity.openJoinBrowser()
            }
        }
    }

    private fun validateTermsAgreed(): Boolean {
        if (!areRequiredTermsChecked()) {
            Utility.showToast(this@SnsLoginActivity, getString(R.string.agree_terms))
            return false
        }
        return true
    }

    /**
     * Matches the iccid from the login reply against the device list. If some entry has the same
     * iccid, a device request for it is sent; if none matches, or the login iccid is empty,
     * routing continues by the terms-update flag. Example: login iccid "A" and list ["B", "A"]
     * gives requestNbaWatch("A").
     */
    private fun handleBlackboxList(list: ArrayList<BlackboxListEntry>) {
        val iccid = loginEntries[0].get("iccid")
        if (!TextUtils.isEmpty(iccid)) {
            // firstOrNull stops at the first matching entry, so later entries with the same iccid
            // are ignored.
            val base = list.firstOrNull {
                iccid == it.get("iccid")
            }
            if (base != null) {
                requestNbaWatch(base.get("iccid"))
                return
            }
        } else {
            checkTermsUpdate()
            return
        }
        checkTermsUpdate()
    }

    /**
     * Uses termsUpdateYn from the first login entry, so loginEntries must be non-empty when this
     * is called.
     */
    private fun checkTermsUpdate() {
        routeByTermsUpdate(loginEntries[0].get("termsUpdateYn"))
    }

    /**
     * Only an exact "Y" opens TermsAgreeActivity and finishes without sending the login broadcast.
     * TextUtils.equals treats null as unequal, so null, "N" or "y" all lead to
     * sendLoginBroadcastAndFinish.
     */
    private fun routeByTermsUpdate(yn: String?) {
        if (TextUtils.equals(yn, "Y")) {
            val intent = Intent(this@SnsLoginActivity, TermsAgreeActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            sendLoginBroadcastAndFinish()
        }
    }

    /**
     * Opens the sign-up page in an external browser. Unlike openLoginBrowser, a failure here only
     * shows a toast and keeps this screen open.
     */
    private fun openJoinBrowser() {
        if (isFinishing) return

        val intent = getIntent()
        if (intent != null) {
            intent.removeExtra(KEY_LOAD_LOGIN_WEB)
        }

        val url = RequestHelper.twWebBrowserJoin
        var webIntent: Intent? = null
        try {
            webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        } catch (e: Exception) {
        }
        // A URL that parses but is empty is refused here, just like an intent that could not be
        // built.
        val canOpen = webIntent != null && url.isNotEmpty()

        if (canOpen) {
            try {
                startActivity(webIntent)
            } catch (e: Exception) {
                Utility.showToast(this@SnsLoginActivity, getString(R.string.network_error))
            }
            // Runs after the try/catch, so the panel is hidden even when startActivity threw.
            binding.layoutJoin.root.visibility = View.GONE
        } else {
            Utility.showToast(this@SnsLoginActivity, getString(R.string.network_error))
        }
    }

    /**
     * Opens the sign-in page in an external browser; the result comes back as a deep link to
     * onCreate or onNewIntent. Any failure finishes the activity, because there is no other way to
     * log in from here.
     */
    private fun openLoginBrowser() {
        if (isFinishing) return

        val intent = getIntent()
        if (intent != null) {
            intent.removeExtra(KEY_LOAD_LOGIN_WEB)
        }

        val url = RequestHelper.twWebBrowserLogin
        var webIntent: Intent? = null
        try {
            webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        } catch (e: Exception) {
        }

        val canOpen = webIntent != null && url.isNotEmpty()

        if (canOpen) {
            try {
                startActivity(webIntent)
            } catch (e: Exception) {
                Utility.showToast(this@SnsLoginActivity, getString(R.string.network_error))
                finish()
            }
        } else {
            Utility.showToast(this@SnsLoginActivity, getString(R.string.network_error))
            finish()
        }
    }

     /**
      * Read in onCreate; requestMembersLogin writes a temporary value under the same key, and
      * clearLoginToken resets it to empty when the login request fails.
      */
     private var savedAuthToken = ""
    /**
     * The order is: bail out when a token is stored, then set up views and listeners, show any
     * notice popup, and finally handle a deep-link callback that may open the join panel or start
     * login.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySnsLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        savedAuthToken = SharedPreferenceUtil.getSharedPreference(
            this@SnsLoginActivity,
            SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1
        )
        // A non-empty stored token counts as already signed in, so the screen closes before any UI
        // is set up.
        if (savedAuthToken.isNotEmpty()) {
            finish()
            return
        }

        setupBlur()
        setupListeners()

        val intent = getIntent()
        if (intent != null) {
            isOtherLogin = intent.getBooleanExtra("otherLogin", false)
            // For the notice action, showNoticePopup receives the "message" extra, or an empty
            // string when the extra is absent.
            if (TextUtils.equals(
                    "com.pritabex.dashcamconnected.ACTION_ACTION_NOTICE",
                    intent.getStringExtra("action")
                )
            ) {
                val message = intent.getStringExtra("message")
                showNoticePopup(message ?: "")
            }
        }


        if (intent == null) {
            finish()
            return
        }

        if (intent.data != null) {
            val scheme = intent.data?.scheme
            if (scheme == UnitedLoginScheme || scheme == UnitedLoginSchemeFca) {
                val info = TWUnitedLoginInfo(intent.data)
                // Here isJoin and isValid are checked separately, so a URI reporting both opens
                // the join panel and also starts login; onNewIntent uses else-if, which gives join
                // priority.
                if (info.isJoin) {
                    this@SnsLoginActivity.showJoinLayout()
                    this@SnsLoginActivity.requestTerms()
                }
                if (info.isValid) {
                    this@SnsLoginActivity.loginIntent = intent
                    this@SnsLoginActivity.loginInfo = info

                    this@SnsLoginActivity.requestMembersLogin()
                }
            }
        }
    }

    /**
     * Cancels the timer, purges its cancelled tasks and clears the field, so repeated calls do
     * nothing.
     */
    private fun cancelTimeoutTimer() {
        this@SnsLoginActivity.timeoutTimer?.let {
            timeoutTimer!!.cancel()
            timeoutTimer!!.purge()
            timeoutTimer = null
        }
    }

    /**
     * Posts app.configs with no body to the default server; the reply returns through
     * onListCompleted.
     */
    private fun requestConfigs() {
        val server = getString(R.string.request_get_config)
        val url = String.format(server, RequestHelper.getDefaultServerUrl())
        RequestHelper.requestSgw(
            "app.configs", url, null, "POST",
            this,
            null, mainHandler
        )
    }

    /**
     * Sends the iccid both in the JSON body and as a custom "iccid" header. The DeviceChangeWorker
     * success branch reads that header back from request.headerProperty to store the UUID.
     */
    private fun requestNbaWatch(iccid: String) {
        ProgressDialogUtility.showProgressDialog(this@SnsLoginActivity, this@SnsLoginActivity, "")
        val serverUrl = getString(R.string.request_nba_watch)
        // Uses the ServerManager's current server URL, whereas the login, configs and terms
        // requests use RequestHelper.getDefaultServerUrl().
        val url = String.format(serverUrl, serverManager?.serverUrl)
        val paramMap = HashMap<String, String>()
        paramMap.put("iccid", iccid)
        val jsonString = JsonUtil.mapToJsonString(paramMap)
        val customHeader = HashMap<String, String>()
        customHeader["iccid"] = iccid
        RequestHelper.requestSgw(
            "nba.watch", url, jsonString, "POST",
            this,
            customHeader, mainHandler
        )
    }

    /**
     * Builds the body from loginInfo plus any term selections. It stores loginInfo.param under the
     * auth-token key before sending; a successful reply overwrites that value with the server's
     * authToken, and any failure callback for this worker clears it.
     */
    private fun requestMembersLogin() {
        ProgressDialogUtility.showProgressDialog(this@SnsLoginActivity, this@SnsLoginActivity, "")
        val serverUrl = getString(R.string.request_members_login_v3)
        val url = String.format(serverUrl, RequestHelper.getDefaultServerUrl())
        val json = buildLoginJson(loginInfo!!)
        SharedPreferenceUtil.putSharedPreference(
            this@SnsLoginActivity,
            SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1,
            loginInfo?.param.toString()
        )
        RequestHelper.requestSgw(
            "members.login",
            url,
            json.toString(),
            "POST",
            this,
            null,
            mainHandler
        )
    }

    /**
     * Saves the push token under KEY_REGID, even when it is empty. A non-empty token is uploaded
     * and, whatever the result, the flow finishes with RESULT_OK for otherLogin or continues to
     * requestConfigs. An empty token skips the upload: otherLogin finishes at once, and otherwise
     * serverManager.requestLogin runs and then the terms-update routing. The JSON body is used
     * only on that last path.
     */
    private fun uploadPushTokenAndLogin() {
        ProgressDialogUtility.showProgressDialog(this@SnsLoginActivity, this@SnsLoginActivity, "")
        val fmToken = FBTokenStore.getToken()
        SharedPreferenceUtil.putSharedPreference(
            this@SnsLoginActivity,
            SharedPreferenceUtil.KEY_REGID,
            fmToken
        )
        val json = buildLoginJson(loginInfo!!)
        if (!TextUtils.isEmpty(fmToken)) {
            this@SnsLoginActivity.serverManager!!.requestPushTokenUpload(
                fmToken,
                object : IBooleanResultListener {
                    override fun getResult(resultCode: Boolean) {
                        if (this@SnsLoginActivity.isOtherLogin) {
                            DebugMsg.d(TAG, "isOtherLogin" + this@SnsLoginActivity.isOtherLogin)
                            this@SnsLoginActivity.setResult(RESULT_OK)
                            this@SnsLoginActivity.finish()
                        } else {
                            this@SnsLoginActivity.requestConfigs()
                        }
                    }
                })
        } else {
            if (this@SnsLoginActivity.isOtherLogin) {
                DebugMsg.d(TAG, "isOtherLogin" + this@SnsLoginActivity.isOtherLogin)
                this@SnsLoginActivity.setResult(RESULT_OK)
                this@SnsLoginActivity.finish()
            } else {
                this@SnsLoginActivity.serverManager!!.requestLogin(json,
                    object : IBooleanResultListener {
                        override fun getResult(resultCode: Boolean) {
                            this@SnsLoginActivity.checkTermsUpdate()
                        }
                    })
            }
        }
    }

    /**
     * Fetches the term list with GET; the TermsWorker branch builds the rows and dismisses the
     * progress dialog in every result case.
     */
    private fun requestTerms() {
        ProgressDialogUtility.showProgressDialog(this@SnsLoginActivity, this@SnsLoginActivity, "")
        val server = getString(R.string.request_members_terms_v3)
        val url = String.format(server, RequestHelper.getDefaultServerUrl())
        RequestHelper.requestSgw(
            "members.terms", url, null, "GET",
            this,
            null, mainHandler
        )
    }

    /**
     * Mirrors the checkbox at lastTermsIndex, and is also set by the all-agree toggle.
     */
    private var termsAgreed: Boolean = false
    private var registerTermsLayout: LinearLayout? = null
    private var allAgreeCheckbox: ImageView? = null
    private var allAgreeTitle: TextView? = null
    /**
     * Row index that termsAgreed follows; it stays 0 here, which is the first term row.
     */
    private var lastTermsIndex: Int = 0

    /**
     * Parallel with termTitles: index k in both lists is the same row. The all-agree row is kept
     * outside both lists, and showJoinLayout and hideJoinLayout clear them.
     */
    private val termCheckboxes: ArrayList<ImageView> = ArrayList()
    private val termTitles: ArrayList<TextView> = java.util.ArrayList()

    /**
     * First inflates the all-agree row, then one row per entry with a non-empty termsId. k counts
     * the rows added, so it falls behind i when entries are skipped. Example: termIds [A, "", B]
     * give row 0 for entry 0 and row 1 for entry 2.
     */
    private fun addTermsViews() {
        val entries = termsEntries
        if (entries == null) return

        // "전체 동의" 항목
        run {
            val layout = layoutInflater.inflate(R.layout.list_item_regist_terms, null)
            allAgreeCheckbox = layout.findViewById<View>(R.id.iv_regist_terms_checkbox) as ImageView
            allAgreeCheckbox!!.setOnClickListener(this)
            allAgreeTitle = layout.findViewById<View>(R.id.tv_regist_terms_title) as TextView
            // LinkMovementMethod is what delivers taps to a ClickableSpan in a TextView; without
            // it the title link would not respond.
            allAgreeTitle!!.movementMethod = LinkMovementMethod.getInstance()
            allAgreeTitle!!.text = getString(R.string.all_agree)
            registerTermsLayout!!.addView(layout)
        }

        val n = entries.size
        var k = 0
        for (i in 0 until n) {
            val termsId = entries[i].get("termsId")
            if (termsId.length == 0) {
                continue
            }

            val layout = layoutInflater.inflate(R.layout.list_item_regist_terms, null)

            termCheckboxes.add(layout.findViewById<View>(R.id.iv_regist_terms_checkbox) as ImageView)
            termTitles.add(layout.findViewById<View>(R.id.tv_regist_terms_title) as TextView)
            termTitles[k].movementMethod = LinkMovementMethod.getInstance()
            // Row checkbox taps go to onClick, which toggles the box and keeps the all-agree row
            // in sync.
            termCheckboxes[k].setOnClickListener(this)

            val required = TextUtils.equals(entries[i].get("necessaryYn"), "Y")
            val b = entries[i].get("termsTitle")
            val c = entries[i].get("termsUrl")
            val termsTitle = SpannableString("" + b)
            // Only a title with a URL gets a white background and a tappable span over its whole
            // length, which opens WebViewActivity with that title and URL; a title without a URL
            // is plain text.
            if (c.length > 0) {
                val whiteBackgroundSpan = BackgroundColorSpan(Color.parseColor("#ffffff"))
                termsTitle.setSpan(
                    whiteBackgroundSpan,
                    0,
                    b.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                termsTitle.setSpan(object : ClickableSpan() {
                    override fun onClick(tv: View) {
                        Intent(this@SnsLoginActivity, WebViewActivity::class.java).also {
                            it.putExtra("type", "url")
                            it.putExtra("title", b)
                            it.putExtra("url", c)
                            this@SnsLoginActivity.startActivity(it)
                        }
                    }
                }, 0, b.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            termTitles[k].text = termsTitle
            registerTermsLayout!!.addView(layout)
            k++
        }
    }

    /**
     * Returns true when terms were never loaded. The checkbox list holds no all-agree row, and
     * checkbox idx is compared against the idx-th entry with a non-empty termsId, the order in
     * which addTermsViews builds rows. The loop does not stop early: every unchecked required box
     * is turned red before returning false.
     */
    private fun areRequiredTermsChecked(): Boolean {
        val entries = termsEntries
        if (entries != null) {
            var isRequiredAndAllChecked = true
            val n = termCheckboxes.size
            // Example: termIds [A, "", B] give rowIndexes [0, 2], so checkbox 1 is checked against
            // entry 2 for necessaryYn.
            val rowIndexes = entries.indices.filter { entries[it].get("termsId").isNotEmpty() }

            for (idx in 0 until n) {
                val required = TextUtils.equals(entries[rowIndexes[idx]].get("necessaryYn"), "Y")
                if (required) {
                    if (!termCheckboxes[idx].isSelected) {
                        // Switches the box to the red selector; this method does not switch it
                        // back.
                        termCheckboxes[idx].setImageResource(R.drawable.selector_checkbox_btn_red)
                        isRequiredAndAllChecked = false
                    }
                }
            }

            return isRequiredAndAllChecked
        }
        return true
    }

    /**
     * Produces {termsList, userToken, phoneId}. termsList has one item per entry with a non-empty
     * termsId, marked Y or N from the matching checkbox. It is an empty array when terms were
     * never loaded or no rows exist. A JSONException stops before termsList is added.
     */
    private fun buildLoginJson(loginInfo: TWUnitedLoginInfo): JSONObject {
        val list = JSONArray()
       val json = JSONObject()
        // phoneId is the GUUID stored in preferences, read through the application context.
        val guuid = SharedPreferenceUtil.getSharedPreference(
            DartNBIOTApplication.getContext(),
            SharedPreferenceUtil.KEY_ANDROID_GUUID
        )
        val entries = termsEntries

        if (entries != null) {
            if (entries.isNotEmpty() && !termCheckboxes.isEmpty()) {
                try {
                    val n = entries.size
                    var k = 0

                    for (i in 0 until n) {
                        val termsId = entries[i].get("termsId")
                        if (termsId.length == 0) {
                            continue
                        }

                        val item = JSONObject()
                        item.put("termsId", entries[i].get("termsId"))
                        // This "Y" is only a default; the branch below always overwrites it from
                        // the checkbox state.
                        item.put("termsYn", "Y")

                        // k is the row index, built the same way as in addTermsViews. Example:
                        // termIds [A, "", B] read checkbox 0 for A and checkbox 1 for B.
                        if (termCheckboxes[k].isSelected) {
                            item.put("termsYn", "Y")
                        } else {
                            item.put("termsYn", "N")
                        }

                        list.put(item)
                        k++
                    }
                    json.put("termsList", list)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {

                json.put("termsList", list)
            }
        } else {
            json.put("termsList", list)
        }

        // userToken is the string form of the parameter parsed from the callback URI.
        json.put("userToken", loginInfo.param.toString())
        json.put("phoneId", guuid)
        return json
    }


    /**
     * Sends ACTION_LOGIN unless this is an otherLogin flow or the broadcast was already sent. In
     * every case it then sets RESULT_OK, finishes and dismisses the progress dialog.
     */
    private fun sendLoginBroadcastAndFinish() {
        if (!this@SnsLoginActivity.isOtherLogin && !this@SnsLoginActivity.loginBroadcastSent) {
            // setPackage limits delivery to receivers in this app's own package.
            val intent =
                Intent("com.pritabex.dashcamconnected.ACTION_LOGIN").setPackage(packageName)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .setAction("com.pritabex.dashcamconnected.ACTION_LOGIN")


            val reg = SharedPreferenceUtil.getBooleanSharedPreference(
                this@SnsLoginActivity,
                SharedPreferenceUtil.KEY_CARINFO_REGISTER
            )
            if (reg && carNumber.isEmpty()) {
                intent.putExtra("carTerms", "Y")
            }
            val sosSender = SharedPreferenceUtil.getSharedPreference(
                this@SnsLoginActivity,
                SharedPreferenceUtil.KEY_SOS_SENDER
            )

            // Adds sosSender=Y when no SOS sender is stored, whether the value is null or empty.
            if (sosSender == null || sosSender.isEmpty()) {
                intent.putExtra("sosSender", "Y")
            }
            this@SnsLoginActivity.sendBroadcast(intent)
            this@SnsLoginActivity.loginBroadcastSent = true
        }
        this@SnsLoginActivity.setResult(RESULT_OK)
        this@SnsLoginActivity.finish()
        DebugMsg.d(TAG, "sendLoginBroadcast")
        ProgressDialogUtility.dismissProgressDialog()
    }

    /**
     * Selects server index 1, the same value the login success branch sets.
     */
    private fun selectCatm1Server() {
        serverManager!!.setDefaultServer(1)
    }

    /**
     * Removes existing rows and clears both lists, so reopening the panel does not stack a second
     * set of rows and the indices stay aligned with the new rows.
     */
    private fun showJoinLayout() {
        this@SnsLoginActivity.registerTermsLayout!!.removeAllViews()
        this@SnsLoginActivity.termTitles.clear()
        this@SnsLoginActivity.termCheckboxes.clear()
        this@SnsLoginActivity.binding.layoutJoin.root.visibility = View.VISIBLE
    }

    /**
     * Clears the index lists but leaves the views in the container; the next showJoinLayout
     * removes them. With both lists empty, areRequiredTermsChecked loops over nothing and returns
     * true.
     */
    private fun hideJoinLayout() {
        this@SnsLoginActivity.binding.layoutJoin.root.visibility = View.GONE
        this@SnsLoginActivity.termTitles.clear()
        this@SnsLoginActivity.termCheckboxes.clear()
    }

    private fun buildTermsToast(agree: Boolean): String {
        val dateStr = TimeUtility.convertToString(Calendar.getInstance().time, "yyyy-MM-dd")
        val action = if (agree) getString(R.string.toast_terms_agree) else
            getString(R.string.toast_terms_disagree)
        return "$action $dateStr"
    }

    /**
     * An open join panel is closed first. Otherwise a second press within 2000 ms exits. Example:
     * the last press was at 0 and the current one at 10000, so a toast shows and the time is
     * stored; a press at 11500 is not after 12000, so the app exits.
     */
    override fun onBackPressed() {
        if (binding.layoutJoin.root.visibility == View.VISIBLE) {
            this@SnsLoginActivity.hideJoinLayout()
            return
        }

        val currentTime = System.currentTimeMillis()
        if (currentTime > lastBackPressTime + 2000) {
            lastBackPressTime = currentTime
            Utility.showToast(this@SnsLoginActivity, getString(R.string.app_finish_push_again))
            return
        }

        // Check if the user has waited more than 2 seconds
        if (currentTime > lastBackPressTime + 2000) {
            return
        }

        finish()

        // The timer is stopped before finishAffinity closes the task's activities and System.exit
        // ends the process.
        cancelTimeoutTimer()

        ActivityCompat.finishAffinity(this@SnsLoginActivity)
        System.exit(0)
    }


    /**
     * Cancelling the progress dialog triggers no action on this screen.
     */
    override fun onCancel(dialog: DialogInterface?) {
    }

    /**
     * Handles term-title views, row checkboxes and the all-agree checkbox, checked in that order,
     * using list membership to tell them apart.
     */
    override fun onClick(view: View) {
        if (termTitles.contains(view)) {
            val index = this@SnsLoginActivity.termTitles.indexOf(view)
            val entries = this@SnsLoginActivity.termsEntries
            if (index > -1 && entries != null) {
                val intent = Intent(
                    this@SnsLoginActivity,
                    WebViewActivity::class.java
                )
                intent.putExtra("type", "url")
                intent.putExtra("title", entries[index].get("termsTitle"))
                intent.putExtra("url", entries[index].get("termsUrl"))
                startActivity(intent)
            }

            return
        } else {
            // 체크박스를 눌렀을 때
            val isCheckboxView = this@SnsLoginActivity.termCheckboxes.contains(view)
            if (isCheckboxView) {
                val checkIndex = this@SnsLoginActivity.termCheckboxes.indexOf(view)
                if (checkIndex > -1) {
                    // Unchecking any row also clears all-agree, since not every row is selected
                    // any more.
                    if (this@SnsLoginActivity.termCheckboxes[checkIndex].isSelected) {
                        this@SnsLoginActivity.termCheckboxes[checkIndex].isSelected = false
                        this@SnsLoginActivity.allAgreeCheckbox!!.isSelected = false
                    } else {
                        this@SnsLoginActivity.termCheckboxes[checkIndex].isSelected = true
                    }

                    // 모든 체크박스가 선택되었는지 확인
                    var allChecked = true
                    // Every row is scanned; all-agree turns on only when all rows are selected.
                    val n = this@SnsLoginActivity.termCheckboxes.size

                    for (i in 0 until n) {
                        if (!this@SnsLoginActivity.termCheckboxes[i].isSelected) {
                            allChecked = false
                        }
                    }

                    // 모두 선택되었으면 "전체 동의"도 체크
                    if (allChecked) {
                        this@SnsLoginActivity.allAgreeCheckbox!!.isSelected = true
                    }

                    // termsAgreed follows only the row at lastTermsIndex; other rows leave it
                    // unchanged.
                    if (this@SnsLoginActivity.lastTermsIndex == checkIndex) {
                        this@SnsLoginActivity.termsAgreed =
                            this@SnsLoginActivity.termCheckboxes[checkIndex].isSelected
                    }
                }

                return
            } else {
                // "전체 동의" 체크박스 클릭 처리
                if (view == this@SnsLoginActivity.allAgreeCheckbox) {

                    // The all-agree row flips its own state and sets every row to match it.
                    if (this@SnsLoginActivity.allAgreeCheckbox!!.isSelected) {
                        this@SnsLoginActivity.allAgreeCheckbox!!.isSelected = false
                        val n = this@SnsLoginActivity.termCheckboxes.size

                        for (i in 0 until n) {
                            this@SnsLoginActivity.termCheckboxes[i].isSelected = false
                        }

                        this@SnsLoginActivity.termsAgreed = false
                    } else {
                        this@SnsLoginActivity.allAgreeCheckbox!!.isSelected = true
                        val n = this@SnsLoginActivity.termCheckboxes.size

                        for (i in 0 until n) {
                            this@SnsLoginActivity.termCheckboxes[i].isSelected = true
                            this@SnsLoginActivity.termsAgreed = true
                        }

                    }
                }
            }
        }
    }

    /**
     * Dispatches each reply on its worker type and on the code in the first header entry, where
     * "0000" means success. Login success leads on to push and configs; the configs, device-list
     * and device-change branches end in terms-update routing.
     */
    override fun onListCompleted(
        worker: AbstractContentListWorker,
        request: ContentListRequest
    ) {
        when (worker) {
            is LoginWorkerV3 -> {
                val resultCode = worker.getHeaderInfo()?.get(0)?.get("code")
                when (resultCode) {
                    "0000" -> {
                        // The body is assumed non-null; if the list is empty, none of the storage
                        // or follow-up steps below run.
                        this@SnsLoginActivity.loginEntries = worker.getBodyInfo()!!
                        if (!this@SnsLoginActivity.loginEntries.isEmpty()) {
                            // The clientKey is stored as is under KEY_CLIENT_KEY, and an encrypted
                            // copy is stored under KEY_CLIENT_KEY_ENCRYPT; KeyStoreCrypto is
                            // initialised before encrypt is called.
                            val authToken = loginEntries[0].get("authToken")
                            val uuid = loginEntries[0].get("iccid")
                            val cilentKey = loginEntries[0].get("clientKey")
                            SharedPreferenceUtil.putSharedPreference(
                                this@SnsLoginActivity,
                                SharedPreferenceUtil.KEY_CLIENT_KEY,
                                cilentKey
                            )

                            KeyStoreCrypto.getInstance().init(this@SnsLoginActivity)
                            val encryptKey = KeyStoreCrypto.getInstance().encrypt(cilentKey)
                            SharedPreferenceUtil.putSharedPreference(
                                DartNBIOTApplication.getContext(),
                                SharedPreferenceUtil.KEY_CLIENT_KEY_ENCRYPT,
                                encryptKey
                            )

                            // Selects server 1, then stores the server's authToken in place of the
                            // temporary value written by requestMembersLogin.
                            serverManager?.setDefaultServer(1)
                            SharedPreferenceUtil.putSharedPreference(
                                this@SnsLoginActivity,
                                SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1,
                                authToken
                            )
                            SharedPreferenceUtil.putSharedPreference(
                                this@SnsLoginActivity,
                                SharedPreferenceUtil.KEY_UUID_CATM1,
                                uuid
                            )

                            // Kept for sendLoginBroadcastAndFinish, which adds carTerms when this
                            // is empty.
                            carNumber = loginEntries[0].get("carNumber")
                            this@SnsLoginActivity.uploadPushTokenAndLogin()
                        }
                    }

                    "3220" -> {
                        // For code 3220 the token is cleared and the screen closes. The server
                        // message is shown, or "error: 3220" when the message is empty; nothing is
                        // shown when it is null.
                        this@SnsLoginActivity.clearLoginToken(worker)
                        this@SnsLoginActivity.finish()
                        val message = worker.getHeaderInfo()?.get(0)?.get("message")
                        if (message != null) {
                            Utility.showToast(
                                this@SnsLoginActivity,
                                if (message.isEmpty()) "error: $resultCode" else message
                            )
                        }
                    }

                    else -> {
                        // Other codes clear the token and dismiss the progress dialog but keep the
                        // screen open so login can be retried.
                        this@SnsLoginActivity.clearLoginToken(worker)
                        ProgressDialogUtility.dismissProgressDialog()
                        val message = worker.getHeaderInfo()?.get(0)?.get("message")
                        if (message != null) {
                            Utility.showToast(
                                this@SnsLoginActivity,
                                if (message.isEmpty()) "error: $resultCode" else message
                            )
                        }
                    }
                }
            }
            is BlackboxListWorker -> {
                // A non-empty device list goes to handleBlackboxList; an empty list or any failure
                // code routes straight by the terms-update flag.
                val resultCode = worker.headerInfo?.get(0)?.get("code")
                when (resultCode) {
                    "0000" -> {
                        val list = worker.bodyInfo
                        if (list != null && list.size > 0) {
                            this@SnsLoginActivity.handleBlackboxList(list)
                        } else {
                            this@SnsLoginActivity.routeByTermsUpdate(loginEntries[0].get("termsUpdateYn"))
                        }
                    }

                    else -> {
                        this@SnsLoginActivity.routeByTermsUpdate(loginEntries[0].get("termsUpdateYn"))
                    }
                }
            }
            is ConfigsWorker -> {
                // On success, the first config row is copied into preferences key by key, and
                // routing by the terms-update flag follows even when the list is empty.
                val header = worker.headerInfo
                val resultCode = header?.get(0)?.get("code")
                when (resultCode) {
                    "0000" -> {
                        val list = worker.bodyInfo
                        if (list != null && !list.isEmpty()) {
                            SharedPreferenceUtil.putSharedPreference(
                                this@SnsLoginActivity,
                                SharedPreferenceUtil.KEY_SOS_FLAG,
                                list[0].get("sos_flag")
                            )
                            SharedPreferenceUtil.putSharedPreference(
                                this@SnsLoginActivity,
                                SharedPreferenceUtil.KEY_MYDRIVE_FLAG,
                                list[0].get("mydrive_flag")
                            )
                            SharedPreferenceUtil.putSharedPreference(
                                this@SnsLoginActivity,
                                SharedPreferenceUtil.KEY_PUSH_YN,
                                list[0].get("push_yn")
                            )
                            SharedPreferenceUtil.putSharedPreference(
                                this@SnsLoginActivity,
                                SharedPreferenceUtil.KEY_DP_YN,
                                list[0].get("dp_yn")
                            )
                            SharedPreferenceUtil.putSharedPreference(
                                this@SnsLoginActivity,
                                SharedPreferenceUtil.KEY_SHOCK_NOTI,
                                list[0].get("shock_noti")
                            )
                            SharedPreferenceUtil.putSharedPreference(
                                this@SnsLoginActivity,
                                SharedPreferenceUtil.KEY_BUMP_DRIVE_PUSH,
                                list[0].get("bump_drive_push")
                            )
                            SharedPreferenceUtil.putSharedPreference(
                                this@SnsLoginActivity,
                                SharedPreferenceUtil.KEY_UPLOAD_COMPLETE_NOTI,
                                list[0].get("upload_complete_noti")
                            )
                            SharedPreferenceUtil.putSharedPreference(
                                this@SnsLoginActivity,
                                SharedPreferenceUtil.KEY_SOS_REGIST_NOTI,
                                list[0].get("sos_regist_noti")
                            )
                            SharedPreferenceUtil.putSharedPreference(
                                this@SnsLoginActivity,
                                SharedPreferenceUtil.KEY_FIRMWARE_UPDATE_PUSH,
                                list[0].get("firmware_update_push")
                            )
                            SharedPreferenceUtil.putSharedPreference(
                                this@SnsLoginActivity,
                                SharedPreferenceUtil.KEY_PAYMENT_EXPIRATION_PUSH,
                                list[0].get("payment_expiration_push")
                            )
                            SharedPreferenceUtil.putSharedPreference(
                                this@SnsLoginActivity,
                                SharedPreferenceUtil.KEY_GEOFENCE_PUSH,
                                list[0].get("geofence_push")
                            )
                            SharedPreferenceUtil.putSharedPreference(
                                this@SnsLoginActivity,
                                SharedPreferenceUtil.KEY_SOSCNT,
                                list[0].get("sosCnt")
                            )
                            SharedPreferenceUtil.putSharedPreference(
                                this@SnsLoginActivity,
                                SharedPreferenceUtil.KEY_TYPE_DISTANCE_SPEED,
                                list[0].get("unit_distance")
                            )
                            SharedPreferenceUtil.putSharedPreference(
                                this@SnsLoginActivity,
                                SharedPreferenceUtil.KEY_TYPE_TEMP,
                                list[0].get("unit_temperature")
                            )
                        }

                        this@SnsLoginActivity.checkTermsUpdate()
                    }

                    "2401" -> {
                        // Code 2401 clears all preferences, broadcasts ACTION_LOGOUT within this
                        // package, shows the message and closes the screen.
                        SharedPreferenceUtil.clearSharedPreference(this@SnsLoginActivity)
                        val intent = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT")
                        intent.setPackage(packageName)
                        sendBroadcast(intent)
                        val message = header?.get(0)?.get("message")
                        if (message != null) {
                            Utility.showToast(
                                this@SnsLoginActivity,
                                if (message.isEmpty()) "error: $resultCode" else message
                            )
                        }
                        finish()
                    }

                    else -> {
                        ProgressDialogUtility.dismissProgressDialog()
                        val message = header?.get(0)?.get("message")
                        if (message != null) {
                            Utility.showToast(
                                this@SnsLoginActivity,
                                if (message.isEmpty()) "error: $resultCode" else message
                            )
                        }
                    }
                }
            }
            is DeviceChangeWorker -> {
                val resultCode = worker.headerInfo?.get(0)?.get("code")
                when (resultCode) {
                    "0000" -> {
                        // The iccid comes from the header that requestNbaWatch set, not from the
                        // reply.
                        val uuid = request.headerProperty.get("iccid")
                        SharedPreferenceUtil.putSharedPreference(
                            this@SnsLoginActivity,
                            SharedPreferenceUtil.KEY_UUID_CATM1,
                            uuid
                        )

                        // After storing the new UUID, the app is told to refresh and server 1 is
                        // selected before routing.
                        val intent = Intent("com.pritabex.dashcamconnected.ACTION_UUID_REFRESH")
                        intent.setPackage(packageName)
                        sendBroadcast(intent)
                        this@SnsLoginActivity.selectCatm1Server()
                        this@SnsLoginActivity.routeByTermsUpdate(loginEntries[0].get("termsUpdateYn"))
                    }

                    else -> {
                        // On failure, routing happens first and the server message toast follows.
                        this@SnsLoginActivity.routeByTermsUpdate(loginEntries[0].get("termsUpdateYn"))
                        val message = worker.headerInfo?.get(0)?.get("message")
                        if (message != null) {
                            Utility.showToast(
                                this@SnsLoginActivity,
                                if (message.isEmpty()) "error: $resultCode" else message
                            )
                        }
                    }
                }
            }

            is TermsWorker -> {
                val resultCode = worker.getHeaderInfo()?.get(0)?.get("code")
                when (resultCode) {
                    "0000" -> {
                        // The body is assumed non-null; rows are built only when the list has
                        // entries.
                        this@SnsLoginActivity.termsEntries = worker.getBodyInfo()!!
                        if (!this@SnsLoginActivity.termsEntries!!.isEmpty()) {
                            this@SnsLoginActivity.addTermsViews()
                        }
                    }

                    "2401" -> {
                        // Code 2401 clears all stored preferences but leaves this screen open.
                        SharedPreferenceUtil.clearSharedPreference(this@SnsLoginActivity)
                    }

                    else -> {
                        val message = worker.getHeaderInfo()?.get(0)?.get("message")
                        if (message != null) {
                            Utility.showToast(
                                this@SnsLoginActivity,
                                if (message.isEmpty()) "error: $resultCode" else message
                            )
                        }
                    }
                }
                // Dismissed after every TermsWorker result, which closes the dialog that
                // requestTerms opened.
                ProgressDialogUtility.dismissProgressDialog()
            }
        }
    }

    /**
     * Handles a browser callback that reaches an existing instance. isJoin takes priority over
     * isValid, and nothing happens once the activity is finishing.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        DebugMsg.d(TAG, "onNewIntent")
        if (!isFinishing) {
            val info = TWUnitedLoginInfo(intent.data)

            if (info.isJoin) {
                this@SnsLoginActivity.showJoinLayout()
                this@SnsLoginActivity.requestTerms()
            } else if (info.isValid) {
                loginIntent = intent
                loginInfo = info
                this@SnsLoginActivity.requestMembersLogin()
            }
        }
    }

    /**
     * Each failure callback, here and below, clears the temporary login token only when the
     * failing worker is the login worker, then shows a network error and dismisses the progress
     * dialog.
     */
    override fun onListFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        clearLoginToken(worker)
        Utility.showToast(this@SnsLoginActivity, getString(R.string.network_error))
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onNetworkFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        clearLoginToken(worker)
        Utility.showToast(this@SnsLoginActivity, getString(R.string.network_error))
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onNetworkBlock(worker: AbstractContentListWorker, request: ContentListRequest) {
        clearLoginToken(worker)
        Utility.showToast(this@SnsLoginActivity, getString(R.string.network_error))
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onParsingException(worker: AbstractContentListWorker, request: ContentListRequest) {
        clearLoginToken(worker)
        Utility.showToast(this@SnsLoginActivity, getString(R.string.network_error))
        ProgressDialogUtility.dismissProgressDialog()
    }

    /**
     * Resetting the key to empty matters because onCreate closes the screen at once whenever this
     * token is non-empty.
     */
    private fun clearLoginToken(worker: AbstractContentListWorker) {
        if (worker is LoginWorkerV3) {
            SharedPreferenceUtil.putSharedPreference(
                this@SnsLoginActivity,
                SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1,
                ""
            )
        }
    }

    override fun onSessionExpired(worker: AbstractContentListWorker, request: ContentListRequest) {
        clearLoginToken(worker)
        Utility.showToast(this@SnsLoginActivity, getString(R.string.network_error))
        ProgressDialogUtility.dismissProgressDialog()
    }

    /**
     * Dismisses any progress dialog opened by a request so it is not left on a destroyed
     * activity's window.
     */
    override fun onDestroy() {
        ProgressDialogUtility.dismissProgressDialog()
        super.onDestroy()
    }
}
