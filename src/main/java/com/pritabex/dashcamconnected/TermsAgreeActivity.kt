/*
 * Shows a terms-agreement screen: it fetches a terms list from the server, builds an "all agree"
 * row plus one checkbox row per entry that has a termsId, and posts the chosen Y/N values back. A
 * type "0" GET loads the list; the confirm button sends a type "1" POST, and its success triggers
 * a type "2" POST with the same payload, whose success moves on to SOS sender registration, the
 * tutorial or the main screen. All three requests share one URL and request name, so
 * onListCompleted tells them apart only by the "type" header it reads back from the request. The
 * checkboxes and titleViews lists run in parallel, and row i maps to the i-th entry with a
 * non-empty termsId. The confirm button is enabled only while every row marked necessaryYn "Y" is
 * selected.
 */
package com.pritabex.dashcamconnected

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pritabex.dashcamconnected.databinding.ActivityPermissionTermsBinding
import com.pritabex.dashcamconnected.network.controller.RequestHelper
import com.pritabex.dashcamconnected.network.controller.ServerManager
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.EntryBase
import com.pritabex.dashcamconnected.network.entry.TermsEntry
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.worker.AbstractContentListWorker
import com.pritabex.dashcamconnected.network.worker.TermsWorker
import com.pritabex.dashcamconnected.util.DebugMsg
import com.pritabex.dashcamconnected.util.ProgressDialogUtility
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.TimeUtility
import com.pritabex.dashcamconnected.util.Utility
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Calendar
import java.util.HashMap

class TermsAgreeActivity : BaseActivity(), View.OnClickListener, IContentListListener, DialogInterface.OnCancelListener {
    companion object {
        private val TAG: String = TermsAgreeActivity::class.java.simpleName
    }

    private lateinit var binding: ActivityPermissionTermsBinding
    private lateinit var serverManager: ServerManager
    /**
     * Every RequestHelper.requestSgw call in this class is given this main-looper Handler.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Stays null until the type "0" response arrives. populateTermsViews, buildTermsJson and
     * areRequiredTermsAgreed all treat null as having no rows.
     */
    private var termsEntries: ArrayList<TermsEntry>? = null

    private var registerTermsLayout: LinearLayout? = null
    private var allAgreeCheckbox: ImageView? = null
    private var allAgreeTitleView: TextView? = null
    /**
     * Filled only by populateTermsViews, in the same order as titleViews, so the same index names
     * the same row in both lists.
     */
    private val checkboxes: ArrayList<ImageView> = ArrayList()
    private val titleViews: ArrayList<TextView> = ArrayList()
    /**
     * Only onClick uses these four fields. A flag is updated when the clicked row index equals its
     * stored index, and the all-agree toggle sets or clears both flags.
     */
    private var firstOptionalIndex: Int = 0
    private var secondOptionalIndex: Int = 0
    private var firstOptionalAgreed: Boolean = false
    private var secondOptionalAgreed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            binding = ActivityPermissionTermsBinding.inflate(layoutInflater)
            setContentView(binding.root)
            // If getInstance returns null, the !! throws and the catch below only prints the stack
            // trace.
            serverManager = ServerManager.getInstance(this)!!
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setupLayout()
        requestTermsList()
        // The button starts out disabled (see setupLayout) and is enabled only by onClick once all
        // required rows are checked.
        binding.tvTermsConfirm.setOnClickListener {
            requestUpdateTerms()
        }
    }

    private fun setupLayout() {
        registerTermsLayout = binding.llRegisterTermsLayout
        // Stays disabled until onClick finds every required row selected.
        binding.tvTermsConfirm.isEnabled = false

        val authToken = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1)
        // With no stored token, the login screen is started with the notice extras copied over.
        // This activity is not finished and still goes on to request the terms list.
        if (TextUtils.isEmpty(authToken)) {
            val intent = Intent(this, SnsLoginActivity::class.java).apply {
                addActionExtras(this)
            }
            startActivity(intent)
        }
    }

    private fun requestTermsList() {
        ProgressDialogUtility.showProgressDialog(this@TermsAgreeActivity, this@TermsAgreeActivity, "")
        val defaultServerUrl = RequestHelper.getDefaultServerUrl()
        // All three requests use this same format string, with the default server URL filling its
        // placeholder.
        val serverUrl = java.lang.String.format(getString(R.string.request_members_terms_v3), defaultServerUrl)
        val header: HashMap<String, String> = HashMap()
        // onListCompleted reads this "type" value back from request.headerProperty to route the
        // response.
        header["type"] = "0"
        RequestHelper.requestSgw("members.terms", serverUrl, null, "GET", this, header, handler)
    }

    private fun requestUpdateTerms() {
        ProgressDialogUtility.showProgressDialog(this@TermsAgreeActivity, this@TermsAgreeActivity, "")
        val defaultServerUrl = RequestHelper.getDefaultServerUrl()
        val serverUrl = java.lang.String.format(getString(R.string.request_members_terms_v3), defaultServerUrl)
        // The payload reflects the checkbox states at the moment the button is pressed.
        val termsJson: JSONObject = buildTermsJson()
        val header: HashMap<String, String> = HashMap()
        header["type"] = "1"
        DebugMsg.d(TAG, "requestUpdateTerms() : $termsJson")
        RequestHelper.requestSgw("members.terms", serverUrl, termsJson.toString(), "POST", this, header, handler)
    }

    /**
     * Called only from onListCompleted after the type "1" POST succeeds. The dialog is dismissed
     * before that call, and none is shown here, so this second POST runs without a progress
     * dialog.
     */
    private fun requestAnotherUpdateTerms() {
        val defaultServerUrl = RequestHelper.getDefaultServerUrl()
        val serverUrl = java.lang.String.format(getString(R.string.request_members_terms_v3), defaultServerUrl)
        val termsJson: JSONObject = buildTermsJson()
        val header: HashMap<String, String> = HashMap()
        header["type"] = "2"
        DebugMsg.d(TAG, "requestAnotherUpdateTerms() : $termsJson")
        RequestHelper.requestSgw("members.terms", serverUrl, termsJson.toString(), "POST", this, header, handler)
    }

    /**
     * Produces {"termsList":[{"termsId":…,"termsYn":"Y" or "N"},…]}. When termsEntries is null or
     * empty, it returns {} with no termsList key. Example: entries with ids "a", "" and "c", where
     * the first box is selected and the second is not, give rowIndexes [0,2] and a list of a→Y,
     * c→N.
     */
    private fun buildTermsJson(): JSONObject {
        val termsArray = JSONArray()
        val termsJson = JSONObject()
        if (termsEntries != null && termsEntries!!.isNotEmpty()) {
            try {
                val totalTermsSize = termsEntries!!.size
                // Checkbox i maps to the i-th entry with a non-empty termsId, the order in which
                // populateTermsViews builds rows. areRequiredTermsAgreed uses the same mapping, so
                // both must change together. Entries without a termsId have no row, so they are left
                // out of the payload.
                val rowIndexes = (0 until totalTermsSize).filter { (termsEntries as ArrayList<TermsEntry>)[it].get("termsId").isNotEmpty() }
                // The loop runs over checkboxes, not rowIndexes. Their sizes match when
                // populateTermsViews has built rows once for the current list.
                for (i in checkboxes.indices) {
                    val index = rowIndexes[i]
                    val termsItem = JSONObject()
                    termsItem.put("termsId", (termsEntries as ArrayList<TermsEntry>)[index].get("termsId"))
                    termsItem.put("termsYn", if (checkboxes[i].isSelected) "Y" else "N")
                    termsArray.put(termsItem)
                }
                termsJson.put("termsList", termsArray)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return termsJson
    }

    /**
     * The intent is changed only when the incoming action equals the notice action. In that case
     * the action and message extras are copied onto it; otherwise it is returned as given.
     */
    private fun addActionExtras(intent: Intent): Intent {
        val extra = getIntent()
        if (extra != null) {
            val action = extra.getStringExtra("action")
            if (TextUtils.equals(action, "com.pritabex.dashcamconnected.ACTION_ACTION_NOTICE")) {
                intent.putExtra("action", action)
                intent.putExtra("message", extra.getStringExtra("message"))
            }
        }
        return intent
    }

    /**
     * Returns true at most once: when the flag is set and a token exists, the flag is cleared, so
     * later calls return false.
     */
    private fun consumeTutorialPhase2(): Boolean {
        val tutorialNeeded = SharedPreferenceUtil.getBooleanSharedPreference(this, SharedPreferenceUtil.KEY_TUTORIAL_PHASE2)
        val authToken = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1)
        if (tutorialNeeded && !TextUtils.isEmpty(authToken)) {
            SharedPreferenceUtil.putBooleanSharedPreference(this, SharedPreferenceUtil.KEY_TUTORIAL_PHASE2, false)
            return true
        }
        return false
    }

    private fun goToMain() {
        val goMain = Intent(this, MainActivity::class.java)
        startActivity(goMain)
        // Finishing here removes this screen from the back stack after main is opened.
        finish()
    }

    private fun populateTermsViews() {
        termsEntries?.let { termsList ->
            // 전체 동의 체크 노드
            val parent = layoutInflater.inflate(R.layout.list_item_regist_terms, null)
            allAgreeCheckbox = parent.findViewById(R.id.iv_regist_terms_checkbox)
            allAgreeTitleView = parent.findViewById(R.id.tv_regist_terms_title)
            allAgreeTitleView!!.movementMethod = LinkMovementMethod.getInstance()
            allAgreeCheckbox!!.setOnClickListener(this@TermsAgreeActivity)
            allAgreeTitleView!!.text = getString(R.string.all_agree)
            registerTermsLayout!!.addView(parent)

            val totalTermsSize = termsList.size
            // Counts only the rows actually built. It therefore indexes checkboxes and titleViews,
            // while i indexes the raw list, which may contain entries without a termsId.
            var originTermsIndex = 0
            for (i in 0 until totalTermsSize) {
                val termsId = termsList[i].get("termsId")
                if (termsId.isEmpty()) {
                    continue
                }
                val child = layoutInflater.inflate(R.layout.list_item_regist_terms, null)
                checkboxes.add(child.findViewById<ImageView>(R.id.iv_regist_terms_checkbox)!!)
                titleViews.add(child.findViewById<TextView>(R.id.tv_regist_terms_title)!!)
                // LinkMovementMethod is what lets the ClickableSpan set below receive taps.
                titleViews[originTermsIndex].setMovementMethod(LinkMovementMethod.getInstance())
                checkboxes[originTermsIndex].setOnClickListener(this@TermsAgreeActivity)

                val optionAgree = termsList[i].get("necessaryYn")
                val termsTitle = termsList[i].get("termsTitle")
                val termsUrl = termsList[i].get("termsUrl")
                val termsYn = TextUtils.equals(optionAgree, "Y")
                val builder = SpannableString("$termsTitle")
                // The title becomes tappable only when a URL is present. Tapping opens
                // WebViewActivity with this entry's title and URL, and the whole title also gets a
                // white background span.
                if (termsUrl.isNotEmpty() && termsUrl.isNotEmpty()) {
                    builder.setSpan(BackgroundColorSpan(Color.parseColor("#ffffff")), 0, termsTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    builder.setSpan(object: ClickableSpan() {
                        override fun onClick(view: View) {
                            val intent = Intent(this@TermsAgreeActivity, WebViewActivity::class.java).apply {
                                putExtra("type", "url")
                                putExtra("title", termsTitle)
                                putExtra("url", termsUrl)
                            }
                            startActivity(intent)
                        }
                    }, 0, termsTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                titleViews[originTermsIndex].text = builder
                registerTermsLayout!!.addView(child)
                originTermsIndex++
            }
        }
    }

    /**
     * Returns true when termsEntries is null or no rows exist. Example: necessaryYn values [Y,N,Y]
     * with selections [on,off,off] fail at row 2 and return false.
     */
    private fun areRequiredTermsAgreed(): Boolean {
        if (termsEntries != null) {
            val rowIndexes = termsEntries!!.indices.filter { termsEntries!![it].get("termsId").isNotEmpty() }
            for (i in checkboxes.indices) {
                val necessaryYn = termsEntries!![rowIndexes[i]].get("necessaryYn")
                if (TextUtils.equals(necessaryYn, "Y") && !checkboxes[i].isSelected) {
                    return false
                }
            }
        }
        return true
    }

    override fun onClick(view: View) {
        var position: Int
        // Branches are tried in order, so a view found in titleViews is never treated as a
        // checkbox.
        when {
            titleViews.contains(view) -> {
                position = titleViews.indexOf(view)
                if (position > -1) {
                    // Only the row at position 1 opens a page. It reads termsEntries[position]
                    // directly, without the rowIndexes mapping used elsewhere.
                    if (position == 1) {
                        val intent = Intent(this@TermsAgreeActivity, WebViewActivity::class.java)
                        intent.putExtra("type", "url")
                        intent.putExtra("title", termsEntries!![position].get("termsTitle"))
                        intent.putExtra("url", termsEntries!![position].get("termsUrl"))
                        startActivity(intent)
                    }
                }
            }
            checkboxes.contains(view) -> {
                position = checkboxes.indexOf(view)
                if (position > -1) {
                    // Unchecking any row also unchecks all-agree. Checking a row sets all-agree
                    // only once the loop below finds every row selected.
                    if (checkboxes[position].isSelected) {
                        checkboxes[position].isSelected = false
                        allAgreeCheckbox!!.isSelected = false
                    } else {
                        checkboxes[position].isSelected = true
                    }
                    var allAgreed = true
                    for (i in checkboxes.indices) {
                        if (!checkboxes[i].isSelected) {
                            allAgreed = false
                        }
                    }
                    if (allAgreed) {
                        allAgreeCheckbox!!.isSelected = true
                    }
                    binding.tvTermsConfirm.isEnabled = areRequiredTermsAgreed()
                    if (firstOptionalIndex == position) {
                        firstOptionalAgreed = checkboxes[position].isSelected
                    } else if (secondOptionalIndex == position) {
                        secondOptionalAgreed = checkboxes[position].isSelected
                    }
                }
            }
            // Only views registered with this listener reach onClick: the row checkboxes, which
            // the earlier branch handles, and the all-agree checkbox.
            view.getId() == allAgreeCheckbox!!.id -> {
                // Toggles every row to match the new all-agree state, then re-evaluates the
                // confirm button from the required rows.
                if (allAgreeCheckbox!!.isSelected) {
                    allAgreeCheckbox!!.isSelected = false
                    for (i in checkboxes.indices) {
                        checkboxes[i].isSelected = false
                    }
                    firstOptionalAgreed = false
                    secondOptionalAgreed = false
                } else {
                    allAgreeCheckbox!!.isSelected = true
                    for (i in checkboxes.indices) {
                        checkboxes[i].isSelected = true
                    }
                    firstOptionalAgreed = true
                    secondOptionalAgreed = true
                }
                binding.tvTermsConfirm.isEnabled = areRequiredTermsAgreed()
            }
        }
    }

    override fun onListCompleted(worker: AbstractContentListWorker, request: ContentListRequest) {
        // Routing uses the "code" of the first header entry, and then, for "0000", the request's
        // "type" header.
        if (worker is TermsWorker) {
            val code = worker.getHeaderInfo()?.get(0)?.get("code")
            when (code) {
                "0000" -> {
                    ProgressDialogUtility.dismissProgressDialog()
                    val headerProperty: HashMap<String, String> = request.headerProperty
                    if (TextUtils.equals(headerProperty["type"], "0")) {
                        // The !! throws if the worker returns no body. An empty list leaves the
                        // screen with no rows and the confirm button disabled.
                        termsEntries = worker.getBodyInfo()!!
                        if (termsEntries!!.isNotEmpty()) {
                            populateTermsViews()
                        }
                    } else if (TextUtils.equals(headerProperty["type"], "1")) {
                        requestAnotherUpdateTerms()
                    } else if (TextUtils.equals(headerProperty["type"], "2")) {
                        // Without a stored SOS sender, the registration screen is opened and this
                        // activity stays on the back stack. Otherwise the tutorial opens once, or
                        // else main.
                        val sosSender = SharedPreferenceUtil.getSharedPreference(this@TermsAgreeActivity, SharedPreferenceUtil.KEY_SOS_SENDER)
                        if (sosSender.isNullOrEmpty()) {
                            val intent = Intent(this@TermsAgreeActivity, SosSenderRegisterActivity::class.java)
                            intent.putExtra("fromActivity", "terms")
                            startActivity(intent)
                            return
                        } else {
                            if (consumeTutorialPhase2()) {
                                val intent = Intent(this@TermsAgreeActivity, TutorialActivity::class.java)
                                startActivity(intent)
                                finish()
                                return
                            } else {
                                goToMain()
                            }
                        }
                    }
                }
                "2401" -> {
                    // Clears all shared preferences, then opens main and finishes this screen.
                    ProgressDialogUtility.dismissProgressDialog()
                    SharedPreferenceUtil.clearSharedPreference(this)
                    goToMain()
                }
                else -> {
                    ProgressDialogUtility.dismissProgressDialog()
                    // A toast appears only when a header entry with a non-null message exists. It
                    // shows "error: <code>" when that message is empty.
                    var message: String? = null
                    if (worker.getHeaderInfo() != null) {
                        val headerEntry: EntryBase? = worker.getHeaderInfo()?.get(0)
                        if (headerEntry != null) {
                            message = headerEntry.get("message")
                        }
                    }
                    if (message != null) {
                        Utility.showToast(this@TermsAgreeActivity, if (message.isNotEmpty()) message else "error: $code")
                    }
                }
            }
        }
    }

    /**
     * This callback, onParsingException and onSessionExpired only dismiss the dialog, with no
     * message to the user. The two network callbacks also show a network-error toast.
     */
    override fun onListFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onNetworkBlock(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this@TermsAgreeActivity, getString(R.string.network_error))
    }

    override fun onNetworkFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this@TermsAgreeActivity, getString(R.string.network_error))
    }

    override fun onParsingException(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onSessionExpired(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onCancel(dialogInterface: DialogInterface) {

    }

    /**
     * Returns the agree or disagree string followed by a space and today's date formatted as
     * yyyy-MM-dd.
     */
    private fun buildToastMessage(agree: Boolean): String {
        val today = Calendar.getInstance()
        val formattedDate = TimeUtility.convertToString(today.time, "yyyy-MM-dd")
        var message = if (agree) getString(R.string.toast_terms_agree) else getString(R.string.toast_terms_disagree)
        message += " $formattedDate"
        return message
    }
}
