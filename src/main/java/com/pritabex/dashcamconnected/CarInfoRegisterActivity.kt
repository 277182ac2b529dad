/*
 * Lets the user enter a vehicle number and agree to a terms item, then posts both to the server.
 * onCreate reads the intent extras, starts a GET terms lookup and wires the views. The lookup
 * reply fills the number field and either adds a checkbox row for an unagreed division "300" term
 * or sets termsAgreed. Confirm runs validation, which may call requestTerms; that POSTs the body
 * from buildRequestBody, and the TermsWorker branch of onListCompleted handles the reply. Both
 * replies share termsLookUpEntries, checkBoxes and termsAgreed, which validation and the request
 * body read later.
 */
package com.pritabex.dashcamconnected

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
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

import com.pritabex.dashcamconnected.databinding.ActivityCarinfoRegisterBinding
import com.pritabex.dashcamconnected.network.controller.RequestHelper
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.TermsEntry
import com.pritabex.dashcamconnected.network.entry.TermsLookUpEntry
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.worker.AbstractContentListWorker
import com.pritabex.dashcamconnected.network.worker.TermsLookUpWorker
import com.pritabex.dashcamconnected.network.worker.TermsWorker
import com.pritabex.dashcamconnected.util.ProgressDialogUtility
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.Utility
import com.pritabex.dashcamconnected.util.validCarNumber

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity is its own click listener for terms checkboxes and its own network listener, passed
 * as `this` to both requestSgw calls.
 */
class CarInfoRegisterActivity : BaseActivity(), View.OnClickListener, IContentListListener {

    private lateinit var binding: ActivityCarinfoRegisterBinding
    /**
     * Main-looper handler passed to both requestSgw calls.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var fromActivity = ""         // 어느 액티비티에서 왔는지
    private var carInfo = ""              // 이전 차량번호 정보
    private var changeCarNumber = false   // 차량번호 변경 플래그

    /**
     * checkBoxes and titleViews grow together, one element each per addTermsItem call, so the same
     * index in both refers to one terms row.
     */
    private val checkBoxes = ArrayList<ImageView>()
    private val titleViews = ArrayList<TextView>()

    /**
     * Stays null until a lookup reply with code "0000" arrives; entry 0 is the summary record, so
     * terms entries start at index 1.
     */
    private var termsLookUpEntries: java.util.ArrayList<TermsLookUpEntry>? = null
    /**
     * Body of a successful terms POST; onClick reads titles and URLs from it by index.
     */
    private var termsEntries: java.util.ArrayList<TermsEntry>? = null

    private var termsLayout: LinearLayout? = null
    /**
     * Set when the lookup reports termsYn "1" for a division "300" entry; it skips the checkbox
     * requirement in validateAndRegister and forces "Y" in buildRequestBody.
     */
    private var termsAgreed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An inflation failure is only printed; onCreate still goes on to the steps below.
        try {
            binding = ActivityCarinfoRegisterBinding.inflate(layoutInflater)
            setContentView(binding.root)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Must run before initViews, which reads fromActivity and carInfo to fill the field and
        // show or hide the close button.
        readIntentExtras()
        requestTermsLookUp()
        initViews()
        setClickListeners()
    }

    /**
     * carInfo and changeCarNumber are read only for the "setting" entry; otherwise they keep ""
     * and false, so the number field starts empty.
     */
    private fun readIntentExtras() {
        val intent = intent ?: return
        fromActivity = intent.getStringExtra("fromActivity") ?: ""
        if (TextUtils.equals(fromActivity, "setting")) {
            carInfo = intent.getStringExtra("carInfo") ?: ""
            changeCarNumber = intent.getBooleanExtra("changeCarNumber", false)
        }
    }

    private fun initViews() {
        termsLayout = binding.llRegisterTermsLayout

        binding.etCarNumberRegister.setText(carInfo)

        // The close button appears only when opened from settings, which is also the only case
        // where onBackPressed sets a result.
        binding.ivCarinfoRegisterClose.visibility =
            if (TextUtils.equals(fromActivity, "setting")) View.VISIBLE else View.GONE
    }

    private fun setClickListeners() {
        binding.tvCarinfoRegisterConfirm.setOnClickListener { onConfirmClick() }
        binding.ivCarinfoRegisterClose.setOnClickListener { onCloseClick() }
    }

    /**
     * The register flag is cleared on every press, before any validation, so a rejected number
     * still clears it.
     */
    private fun onConfirmClick() {
        SharedPreferenceUtil.putBooleanSharedPreference(
            this,
            SharedPreferenceUtil.KEY_CARINFO_REGISTER,
            false
        )

        // From settings: an empty or invalid number only shows a toast and keeps the screen open.
        // A valid one shows a toast, returns RESULT_OK, posts the terms and closes.
        if (TextUtils.equals(fromActivity, "setting")) {
            val carNumber = binding.etCarNumberRegister.text?.toString()?.trim().orEmpty()
            when {
                carNumber.isEmpty() -> {
                    Utility.showToast(this, getString(R.string.wrong_vehicle_number))
                    return
                }
                !carNumber.validCarNumber() -> {
                    Utility.showToast(this, getString(R.string.wrong_vehicle_number))
                    return
                }
                else -> {
                    Utility.showToast(
                        this,
                        if (changeCarNumber) getString(R.string.vehicle_number_changed)
                        else getString(R.string.check_vehicle_term)
                    )
                    // The result intent carries no extras, so the caller learns only that the
                    // result was OK.
                    setResult(RESULT_OK, Intent(this, CarInfoRegisterActivity::class.java))
                    // The POST starts before finish(), so its reply is delivered to this listener
                    // after the activity is finishing.
                    requestTerms()
                    finish()
                }
            }
        } else {
            validateAndRegister()
        }
    }

    private fun onCloseClick() {
        onBackPressed()
    }

    /**
     * An empty number is accepted in all three branches and sends the request. Example:
     * termsAgreed false, checkbox unselected, valid number: this shows the terms-agree toast and
     * sends nothing. With the checkbox selected, the same number shows a toast and is posted.
     */
    private fun validateAndRegister() {
        val carNumber = binding.etCarNumberRegister.text?.toString()?.trim().orEmpty()

        when {
            termsAgreed -> {
                if (carNumber.isEmpty() || carNumber.validCarNumber()) {
                    requestTerms()
                } else {
                    Utility.showToast(this, getString(R.string.wrong_vehicle_number))
                }
            }
            // firstOrNull covers the case where no terms row was added. null == true is false, so
            // control falls to the else branch.
            checkBoxes.firstOrNull()?.isSelected == true -> {
                if (carNumber.isEmpty()) {
                    requestTerms()
                } else if (carNumber.validCarNumber()) {
                    Utility.showToast(this, getString(R.string.check_vehicle_term))
                    requestTerms()
                } else {
                    Utility.showToast(this, getString(R.string.wrong_vehicle_number))
                }
            }
            else -> {
                when {
                    carNumber.isEmpty() -> requestTerms()
                    !carNumber.validCarNumber() ->
                        Utility.showToast(this, getString(R.string.wrong_vehicle_number))
                    else ->
                        Utility.showToast(
                            this,
                            getString(R.string.vehicle_info_register_terms_agree)
                        )
                }
            }
        }
    }

    /**
     * Only the settings entry reports RESULT_CANCELED; other callers get the default result.
     */
    override fun onBackPressed() {
        if (TextUtils.equals(fromActivity, "setting")) {
            setResult(RESULT_CANCELED)
        }
        super.onBackPressed()
    }

    override fun onClick(view: View) {
        if (titleViews.contains(view)) {
            val index = titleViews.indexOf(view)
            if (index > -1 && index == 1) {
                Intent(this, WebViewActivity::class.java).apply {
                    putExtra("type", "url")
                    putExtra("title", termsEntries!![index]["termsTitle"])
                    putExtra("url", termsEntries!![index]["termsUrl"])
                    startActivity(this)
                }
            }
        } else if (checkBoxes.contains(view)) {
            // Toggling isSelected is the only state change here; validateAndRegister and
            // buildRequestBody later read it from checkBoxes[0].
            val index = checkBoxes.indexOf(view)
            if (index > -1) {
                checkBoxes[index].isSelected = !checkBoxes[index].isSelected
            }
        }
    }

    /**
     * Called once for each lookup entry with division "300" whose termsYn is not "1". Each call
     * inflates one row into termsLayout.
     */
    private fun addTermsItem() {
        val lookUps = termsLookUpEntries ?: return

        // Example: [summary, division "100", division "300"] gives 2. With no "300" entry,
        // indexOfFirst returns -1 and coerceAtLeast turns it into 0, the summary record.
        val targetIndex = lookUps.indexOfFirst { item ->
            TextUtils.equals(item["division"], "300")
        }.coerceAtLeast(0)

        val itemView = layoutInflater.inflate(R.layout.list_item_regist_terms, null)

        val checkBoxImageView = itemView.findViewById<ImageView>(R.id.iv_regist_terms_checkbox)!!
        checkBoxes.add(checkBoxImageView)

        val titleTextView = itemView.findViewById<TextView>(R.id.tv_regist_terms_title)!!
        titleViews.add(titleTextView)

        // LinkMovementMethod is what lets the ClickableSpan below receive taps on the title text.
        titleViews.first().movementMethod = LinkMovementMethod.getInstance()
        checkBoxes.first().setOnClickListener(this)

        val necessaryYn = lookUps[targetIndex]["necessaryYn"]
        val termsTitle = lookUps[targetIndex]["termsTitle"]
        val termsUrl = lookUps[targetIndex]["termsUrl"]

        val isNecessary = TextUtils.equals(necessaryYn, "Y")
        // Wrapping in a template turns the title into text for the SpannableString.
        val msg = SpannableString("$termsTitle")

        // The whole title links to the terms page when a URL is provided
        if (termsUrl.isNotEmpty()) {
            val whiteSpan = BackgroundColorSpan(Color.parseColor("#ffffff"))
            // Both spans run from 0 to termsTitle.length, so they cover the whole title.
            msg.setSpan(whiteSpan, 0, termsTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val clickableSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    Intent(this@CarInfoRegisterActivity, WebViewActivity::class.java).apply {
                        putExtra("type", "url")
                        putExtra("title", termsTitle)
                        putExtra("url", termsUrl)
                        startActivity(this)
                    }
                }
            }
            // Tapping the title opens WebViewActivity with type "url" and the entry's title and
            // URL.
            msg.setSpan(clickableSpan, 0, termsTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        titleViews.first().text = msg
        // addView is skipped if termsLayout is still null, which holds only before initViews has
        // run.
        termsLayout?.addView(itemView)
    }

    /**
     * Dispatches on the worker type. Both branches take the result code from header record 0; a
     * missing header gives null, which falls to the else branch.
     */
    override fun onListCompleted(contentListWorker: AbstractContentListWorker, listRequest: ContentListRequest) {
        when (contentListWorker) {
            is TermsWorker -> {
                val resultCode = contentListWorker.getHeaderInfo()?.get(0)?.get("code")
                when (resultCode) {
                    "0000" -> {
                        // Holds the header map attached to the request; requestTerms always sends
                        // type "1".
                        val responseInfo = listRequest.headerProperty
                        termsEntries = contentListWorker.getBodyInfo()!!
                        // A non-empty body ends handling here; only an empty body reaches the
                        // navigation below.
                        if (termsEntries?.isNotEmpty() == true) return

                        // For type "1" or "2", a caller other than "setting" or "main" (e.g.
                        // fromActivity "") gets MainActivity started. Those two callers fall
                        // through to finish() alone. Any other type returns without finishing.
                        when {
                            TextUtils.equals(responseInfo["type"], "1") -> {
                                if (!(TextUtils.equals(fromActivity, "setting")
                                            || TextUtils.equals(fromActivity, "main"))
                                ) {
                                    finish()
                                    startActivity(Intent(this, MainActivity::class.java))
                                    return
                                }
                            }
                            TextUtils.equals(responseInfo["type"], "2") -> {
                                if (!(TextUtils.equals(fromActivity, "setting")
                                            || TextUtils.equals(fromActivity, "main"))
                                ) {
                                    finish()
                                    startActivity(Intent(this, MainActivity::class.java))
                                    return
                                }
                            }
                            else -> return
                        }
                        finish()
                    }
                    "2401" -> {
                        // Code "2401": all preferences are cleared, and the logout broadcast is
                        // limited to this app's package by setPackage before the screen closes.
                        SharedPreferenceUtil.clearSharedPreference(this)
                        sendBroadcast(Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT").setPackage(packageName))
                        finish()
                    }
                    else -> {
                        // Other codes show the header message. A missing message returns silently,
                        // and an empty one becomes e.g. "error: 9999".
                        val message = contentListWorker.getHeaderInfo()?.get(0)?.get("message") ?: return
                        val displayMsg = message.ifEmpty { "error: $resultCode" }
                        Utility.showToast(this, displayMsg)
                    }
                }
            }
            is TermsLookUpWorker -> {
                val resultCode = contentListWorker.getHeaderInfo()?.get(0)?.get("code")
                when (resultCode) {
                    "0000" -> {
                        termsLookUpEntries = contentListWorker.getBodyInfo()!!
                        // From settings the lookup is only stored. The field keeps carInfo from
                        // the intent and no terms rows are added.
                        if (!TextUtils.equals(fromActivity, "setting")) {
                            termsLookUpEntries?.let { entries ->
                                entries.forEach { entry ->
                                    val division = entry["division"]
                                    val carNumber = entry["carNumber"]
                                    // Every entry with a carNumber overwrites the field, so the
                                    // last such entry wins.
                                    if (carNumber.isNotEmpty()) {
                                        binding.etCarNumberRegister.setText(
                                            Editable.Factory.getInstance().newEditable(carNumber)
                                        )
                                    }
                                    // Only division "300" entries affect terms state: one not yet
                                    // agreed adds a row, and an agreed one sets termsAgreed.
                                    if (TextUtils.equals(division, "300")) {
                                        if (!TextUtils.equals(entry["termsYn"], "1")) {
                                            addTermsItem()
                                        } else {
                                            termsAgreed = true
                                        }
                                    }
                                }
                            }
                        }
                    }
                    "2401" -> {
                        SharedPreferenceUtil.clearSharedPreference(this)
                        sendBroadcast(Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT").setPackage(packageName))
                        finish()
                    }
                    else -> {
                        val message = contentListWorker.getHeaderInfo()?.get(0)?.get("message") ?: return
                        val displayMsg = message.ifEmpty { "error: $resultCode" }
                        Utility.showToast(this, displayMsg)
                    }
                }
            }
        }
    }

    /**
     * Failure callbacks only dismiss the progress dialog. onNetworkFailed and onNetworkBlock also
     * show the network error toast, and none of them retries.
     */
    override fun onListFailed(
        contentListWorker: AbstractContentListWorker,
        listRequest: ContentListRequest
    ) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onParsingException(
        contentListWorker: AbstractContentListWorker,
        listRequest: ContentListRequest
    ) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onNetworkFailed(
        contentListWorker: AbstractContentListWorker,
        listRequest: ContentListRequest
    ) {
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this, getString(R.string.network_error))
    }

    override fun onNetworkBlock(
        contentListWorker: AbstractContentListWorker,
        listRequest: ContentListRequest
    ) {
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this, getString(R.string.network_error))
    }

    override fun onSessionExpired(
        contentListWorker: AbstractContentListWorker,
        listRequest: ContentListRequest
    ) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    /**
     * Produces e.g. {"carNumber":"...","termsList":[{"termsId":"...","termsYn":"Y"}]}. termsList
     * is left out when the lookup list is null or empty, and carNumber may be "".
     */
    private fun buildRequestBody(): JSONObject {
        val termsArray = JSONArray()
        val params = JSONObject()

        val carNumber = binding.etCarNumberRegister.text?.toString()?.trim().orEmpty()
        params.put("carNumber", carNumber)

        termsLookUpEntries?.takeIf { it.isNotEmpty() }?.let { entries ->
            try {
                // Entry 0 is the lookup's summary record (TermsLookUpParser), so the terms start
                // at 1. Every division "300" term is sent.
                for (i in 1 until entries.size) {
                    if (TextUtils.equals(entries[i]["division"], "300")) {
                        val termsJo = JSONObject()
                        termsJo.put("termsId", entries[i]["termsId"])
                        // Every division "300" term gets the same value. Short-circuit evaluation
                        // reads checkBoxes[0] only when the first two conditions are false.
                        val termsYn = if (termsAgreed
                            || TextUtils.equals(fromActivity, "setting")
                            || checkBoxes[0].isSelected
                        ) "Y" else "N"
                        termsJo.put("termsYn", termsYn)
                        termsArray.put(termsJo)
                    }
                }
                params.put("termsList", termsArray)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return params
    }

    /**
     * Builds the URL by formatting a string resource with the default server URL. It sends a GET
     * with no body and no header map, and the reply goes to this activity's listener callbacks.
     */
    private fun requestTermsLookUp() {
        val url = String.format(getString(R.string.request_members_terms_lookup_v3),
            RequestHelper.getDefaultServerUrl())

        RequestHelper.requestSgw(
            "members.terms.lookup",
            url,
            null,
            "GET",
            this,
            null,
            handler
        )
    }

    /**
     * The request body is built when this is called, so it reflects the field text and checkbox
     * state at that moment.
     */
    private fun requestTerms() {
        val url = String.format(getString(R.string.request_members_terms_v3),
            RequestHelper.getDefaultServerUrl())
        val body = buildRequestBody()
        // The terms reply handler checks a "type" header of "1" or "2"; this call always sends
        // "1".
        val headerProperty = HashMap<String, String>().apply { put("type", "1") }

        RequestHelper.requestSgw(
            "members.terms",
            url,
            body.toString(),
            "POST",
            this,
            headerProperty,
            handler
        )
    }
}
