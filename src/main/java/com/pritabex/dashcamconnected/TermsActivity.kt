/*
 * Shows the terms list and opens a tapped term's URL in WebViewActivity. The mode depends on the
 * stored auth token. When it is empty, the screen requests the non-member terms list (header type
 * "0") and shows its required entries through NoUserTermsListAdapter. Otherwise it requests the
 * member terms lookup and shows entries that have a termsId through TermsListAdapter. Responses
 * come back through the IContentListListener callbacks, and onListCompleted dispatches them by
 * worker class. Entry 0 of every response body is treated as a header, so list filling, click
 * mapping and payload building all start at index 1. A "2401" code clears preferences and
 * broadcasts a logout that LogoutReceiver answers by finishing.
 */
package com.pritabex.dashcamconnected

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import androidx.core.content.ContextCompat

import com.pritabex.dashcamconnected.databinding.ActivityTermsBinding
import com.pritabex.dashcamconnected.network.controller.RequestHelper
import com.pritabex.dashcamconnected.network.controller.ServerManager
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.TermsEntry
import com.pritabex.dashcamconnected.network.entry.TermsLookUpEntry
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.worker.AbstractContentListWorker
import com.pritabex.dashcamconnected.network.worker.TermsLookUpWorker
import com.pritabex.dashcamconnected.network.worker.TermsWorker
import com.pritabex.dashcamconnected.ui.adapter.NoUserTermsListAdapter
import com.pritabex.dashcamconnected.ui.adapter.TermsListAdapter
import com.pritabex.dashcamconnected.util.ProgressDialogUtility
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.Utility

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as both the row click listener and the network listener that RequestHelper.requestSgw
 * reports to.
 */
class TermsActivity : BaseActivity(), AdapterView.OnItemClickListener, IContentListListener {

    private lateinit var binding: ActivityTermsBinding
    private var termsAdapter: TermsListAdapter? = null
    private var noUserTermsAdapter: NoUserTermsListAdapter? = null
    /**
     * Full body of the last successful non-member response, header entry 0 included; stays null
     * until one arrives.
     */
    private var termsEntries: ArrayList<TermsEntry>? = null
    /**
     * Full body of the last successful member lookup; entry 0 carries carNumber rather than a
     * term.
     */
    private var termsLookUpEntries: ArrayList<TermsLookUpEntry>? = null
    /**
     * Main-looper handler passed to every requestSgw call.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set once in setupTermsList; null or empty selects non-member mode both there and in
     * onItemClick.
     */
    private var authToken: String? = null
    private lateinit var serverManager: ServerManager

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private var logoutReceiver: LogoutReceiver? = null
    
    // Inner class for logout handling
    private inner class LogoutReceiver : BroadcastReceiver() {
        /**
         * Finishes only for the logout action, the same action the filter in onCreate registers.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.pritabex.dashcamconnected.ACTION_LOGOUT") {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
    // This local shadows the property until the assignment below, which has to happen before
    // setupTitleBar and setupTermsList read the property.
    val binding: ActivityTermsBinding = ActivityTermsBinding.inflate(layoutInflater)
    setContentView(binding.getRoot())
    
    // Initialize binding property
    this.binding = binding

    // The !! turns a null instance into an exception during creation.
    serverManager = ServerManager.getInstance(this)!!

        // 로그아웃 리시버 등록
        logoutReceiver = LogoutReceiver()
        val filter = IntentFilter()
        filter.addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT")
        // RECEIVER_NOT_EXPORTED admits only broadcasts from this app; the logout sends in
        // onListCompleted set this package to match.
        ContextCompat.registerReceiver(this, logoutReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        setupTitleBar()
        setupTermsList()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        unregisterReceiver(logoutReceiver)
    }

    private fun setupTitleBar() {
        binding.layoutTitle.tvTitle.setText(getString(R.string.join_terms))
        binding.layoutTitle.ivButtonLeft.setVisibility(View.VISIBLE)
        binding.layoutTitle.ivButtonLeft.setImageResource(R.drawable.selector_back_btn)
        binding.layoutTitle.ivButtonLeft.setOnClickListener(View.OnClickListener { v ->
            closeActivity(this@TermsActivity, v)
        })
    }

    private fun setupTermsList() {
        termsAdapter = TermsListAdapter()
        noUserTermsAdapter = NoUserTermsListAdapter()

        authToken = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1)

        // The adapter choice here must match the branch onItemClick takes, since both test the
        // same token.
        if (TextUtils.isEmpty(authToken)) {
            requestTermsList()
            binding.lvTermsList.setAdapter(noUserTermsAdapter)
            binding.lvTermsList.setOnItemClickListener(this)
            // The empty footer view adds one extra row whose position equals the item count, which
            // the bounds check in onItemClick then ignores.
            binding.lvTermsList.addFooterView(View(this))
        } else {
            requestTermsLookup()
            binding.lvTermsList.setAdapter(termsAdapter)
            binding.lvTermsList.setOnItemClickListener(this)
            binding.lvTermsList.addFooterView(View(this))
        }
    }

    private fun closeActivity(activity: TermsActivity, v: View) {
        activity.finish()
    }

    /**
     * Builds {"termsList":[...]} from lookup entries after index 0 that have a termsId. Required
     * terms are forced to "Y", and optional ones are "Y" only when termsYn is "1", so necessaryYn
     * "N" with termsYn "0" yields "N". Null or empty entries return an empty object.
     */
    private fun buildTermsPayload(): JSONObject {

        val termsListObject = JSONArray()
        val dataObject = JSONObject()

        if (termsLookUpEntries != null && termsLookUpEntries!!.isNotEmpty()) {
            try {
                for (i in 1 until termsLookUpEntries!!.size) {
                    if (termsLookUpEntries!![i].get("termsId").isNotEmpty()) {
                        val termObject = JSONObject()
                        termObject.put("termsId", termsLookUpEntries!![i].get("termsId"))

                        val necessaryYn = termsLookUpEntries!![i].get("necessaryYn")
                        val termsYn = termsLookUpEntries!![i].get("termsYn")

                        if (TextUtils.equals(necessaryYn, "Y")) {
                            termObject.put("termsYn", "Y")
                        } else {
                            termObject.put("termsYn", if (TextUtils.equals(termsYn, "1")) "Y" else "N")
                        }
                        termsListObject.put(termObject)
                    }
                }

                dataObject.put("termsList", termsListObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        return dataObject
    }

    //약관조회(비회원용)
    private fun requestTermsList() {
        // The dialog is dismissed by whichever callback answers the request.
        ProgressDialogUtility.showProgressDialog(this, null, "")

        val strUrl = getString(R.string.request_members_terms_v3)
        val url = String.format(strUrl, RequestHelper.getDefaultServerUrl())

        val map = HashMap<String, String>()
        // Type "0" comes back in request.headerProperty, which onListCompleted uses to tell this
        // response apart from the update's type "1".
        map["type"] = "0"
        RequestHelper.requestSgw("members.terms", url, null, "GET", this, map, handler)
    }

    //약관조회
    private fun requestTermsLookup() {
        ProgressDialogUtility.showProgressDialog(this, null, "")

        val strUrl = getString(R.string.request_members_terms_lookup_v3)
        val url = String.format(strUrl, RequestHelper.getDefaultServerUrl())

        // No header map is sent; the reply is handled by the TermsLookUpWorker branch of
        // onListCompleted.
        RequestHelper.requestSgw("members.terms.lookup", url, null, "GET", this, null, handler)
    }

    //약관갱신(신규)
    fun requestUpdateTermsSingle(termsId: String, division: String, agree: String) {
        val strUrl = getString(R.string.request_members_terms_v3)
        val url = String.format(strUrl, RequestHelper.getDefaultServerUrl())

        val termsListObject = JSONArray()
        val dataObject = JSONObject()


        if (TextUtils.equals(division, "300")) {
            dataObject.put("carNumber", "")
        }

        val termObject = JSONObject()
        termObject.put("termsId", termsId)
        termObject.put("termsYn", agree)
        termsListObject.put(termObject)

        dataObject.put("termsList", termsListObject)

        val map = HashMap<String, String>()
        map["type"] = "1"
        RequestHelper.requestSgw("members.terms", url, dataObject.toString(), "POST", this, map, handler)

    }


    /**
     * Reloads the lookup after request codes 3 or 4 whatever the resultCode, so the list reflects
     * changes made on the returned screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            TYPE_SETTING_CAR_TERM_ON, TYPE_SETTING_CAR_TERM_MODIFY//3, 4
            -> {
                requestTermsLookup()
            }
        }
    }

    /**
     * List row N shows the Nth entry the adapter was given, skipping header entry 0.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Rebuilds the same filtered list that onListCompleted fed the adapter, so row positions
        // line up. For example, a body of [header, A(N), B(Y), C(Y)] gives shown [B, C], and
        // tapping row 1 opens C.
        if (TextUtils.isEmpty(authToken)) {
            val shown = termsEntries!!.drop(1).filter { TextUtils.equals(it.get("necessaryYn"), "Y") }
            // Covers the footer row and any position past the filtered entries.
            if (shown.size <= position) {
                return
            }
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("type", "url")
            intent.putExtra("title", shown[position].get("termsTitle"))
            intent.putExtra("url", shown[position].get("termsUrl"))
            // Entries with an empty termsUrl are shown but do nothing on tap.
            if (shown[position].get("termsUrl").isNotEmpty()) startActivity(intent)
        } else {
            // The member filter keeps entries with a non-empty termsId, mirroring the loop in the
            // TermsLookUpWorker branch.
            val shown = termsLookUpEntries!!.drop(1).filter { it.get("termsId").isNotEmpty() }
            if (shown.size <= position) {
                return
            }
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("type", "url")
            intent.putExtra("title", shown[position].get("termsTitle"))
            intent.putExtra("url", shown[position].get("termsUrl"))
            if (shown[position].get("termsUrl").isNotEmpty()) startActivity(intent)
        }
    }

    override fun onListCompleted(worker: AbstractContentListWorker, request: ContentListRequest) {

        if (worker is TermsWorker) {
            val rspHeader = worker.getHeaderInfo()?.get(0)?.get("code")

            // "0000" is the success code; only this branch stores the body.
            if (worker.getHeaderInfo()?.get(0)?.get("code") == "0000") {
                val mHeader = request.headerProperty
                // Types "1" and "2" succeed without changing the list.
                if (TextUtils.equals(mHeader["type"], "0")) {
                    termsEntries = worker.getBodyInfo()!!
                    // An empty body leaves the previous adapter contents in place.
                    if (termsEntries!!.isNotEmpty()) {
                        noUserTermsAdapter?.clear()
                        for (i in 1 until termsEntries!!.size) {
                            if (TextUtils.equals(termsEntries!![i].get("necessaryYn"), "Y")) {
                                noUserTermsAdapter?.addItem(termsEntries!![i])
                            }
                        }

                        noUserTermsAdapter?.notifyDataSetChanged()
                        binding.lvTermsList.setAdapter(noUserTermsAdapter)
                    }
                } else if (TextUtils.equals(mHeader["type"], "1")) {
                } else if (TextUtils.equals(mHeader["type"], "2")) {
                }
            } else if (worker.getHeaderInfo()?.get(0)?.get("code") == "2401") {
                // Clears all stored preferences, token included, then broadcasts logout so
                // receivers in this app finish, and finishes this screen too.
                SharedPreferenceUtil.clearSharedPreference(this)
                
                // Send logout broadcast
                val intent = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT")
                intent.setPackage(getPackageName())
                sendBroadcast(intent)
                
                finish()
            } else {
                // Any other code shows the server message, or "error: " plus the code when the
                // message is empty; nothing is shown when it is null.
                val message = worker.getHeaderInfo()?.get(0)?.get("message")
                if (message != null) {
                    Utility.showToast(this, if (message.isNotEmpty()) message else "error: $rspHeader")
                }
            }

        } else if (worker is TermsLookUpWorker) {
            val rspHeader = worker.getHeaderInfo()?.get(0)?.get("code")

            if (worker.getHeaderInfo()?.get(0)?.get("code") == "0000") {
                termsLookUpEntries = worker.getBodyInfo()!!
                // Cleared before the empty check, so an empty body empties the list.
                termsAdapter?.clear()
                if (!termsLookUpEntries.isNullOrEmpty()) {
                    // Header entry 0 supplies the car number shown by the adapter.
                    termsAdapter?.setCarNumber(termsLookUpEntries!![0].get("carNumber"))

                    for (i in 1 until termsLookUpEntries!!.size) {
                        if (termsLookUpEntries!![i].get("termsId").isNotEmpty()) {
                            termsAdapter?.addItem(termsLookUpEntries!![i])
                        }
                    }
                    binding.lvTermsList.setAdapter(termsAdapter)
                }
            } else if (worker.getHeaderInfo()?.get(0)?.get("code") == "2401") {
                SharedPreferenceUtil.clearSharedPreference(this)

                // Send logout broadcast
                val intent = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT")
                intent.setPackage(getPackageName())
                sendBroadcast(intent)

                finish()
            } else {
                // Same message handling as the TermsWorker branch above.
                val message = worker.getHeaderInfo()?.get(0)?.get("message")
                if (message != null) {
                Utility.showToast(this, if (message.isNotEmpty()) message else "error: $rspHeader")
                }
            }
        } else {
            // Other workers return before the dismissal below, leaving any dialog showing.
            return
        }
        ProgressDialogUtility.dismissProgressDialog()
    }

    /**
     * A blocked or failed network shows the same generic error.
     */
    override fun onNetworkBlock(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this, getString(R.string.network_error))
    }

    override fun onNetworkFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this, getString(R.string.network_error))
    }

    /**
     * Session expiry, parsing errors and list failures only close the dialog, with no message.
     */
    override fun onSessionExpired(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onParsingException(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onListFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    companion object {

        const val ITEM_ID_TERMS_OPTIONAL_INFO = 1
        const val ITEM_ID_TERMS_OPTIONAL_CAR_INFO = 2

        /**
         * Request codes that onActivityResult answers by reloading the lookup.
         */
        const val TYPE_SETTING_CAR_TERM_ON = 3
        const val TYPE_SETTING_CAR_TERM_MODIFY = 4
    }
}
