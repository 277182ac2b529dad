/*
 * Shows a fixed list of five languages and, when a row is tapped, switches the app's display
 * locale to the matching Locale and confirms it with a toast. onCreate inflates the layout,
 * registers a receiver that closes the screen on the app's logout broadcast, then builds the title
 * bar and the list. The receiver stays registered for the activity's whole life and is removed in
 * onDestroy. Selection is not stored here; it only changes the configuration of the current
 * resources.
 */
package com.pritabex.dashcamconnected

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import com.pritabex.dashcamconnected.databinding.ActivityLocaleBinding
import com.pritabex.dashcamconnected.network.controller.ServerManager
import com.pritabex.dashcamconnected.ui.adapter.LocaleListAdapter
import com.pritabex.dashcamconnected.ui.data.SettingListCheckObj
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.Utility
import java.util.Locale

class SettingLocaleActivity : BaseActivity(), AdapterView.OnItemClickListener {

    private var localeAdapter: LocaleListAdapter? = null

    private var authToken: String? = null

    private lateinit var serverManager: ServerManager

    private var logoutReceiver: LogoutReceiver? = null

    private lateinit var binding: ActivityLocaleBinding


    /**
     * Finishes this screen when the app-wide logout action arrives, so it does not stay open after
     * the user logs out elsewhere.
     */
    private inner class LogoutReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if(action == "com.pritabex.dashcamconnected.ACTION_LOGOUT") {
                finish()
            }
        }
    }

    /**
     * Builds the adapter, attaches it and this activity as click handler, then fills the five
     * language rows in display order.
     */
    private fun initLocaleList() {
        localeAdapter = LocaleListAdapter()
        authToken = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1)
        binding.lvLocaleList.adapter = localeAdapter
        binding.lvLocaleList.onItemClickListener = this

        // An empty footer view adds trailing space below the last language row.
        binding.lvLocaleList.addFooterView(View(this))

        // Row ids must match the branches in onItemClick, which map each id to a Locale.
        localeAdapter?.addItem(SettingListCheckObj(TYPE_KOREA, "한국어"))
        localeAdapter?.addItem(SettingListCheckObj(TYPE_US, "영어"))
        localeAdapter?.addItem(SettingListCheckObj(TYPE_JAPAN, "일본어"))
        localeAdapter?.addItem(SettingListCheckObj(TYPE_CHINA_RCN, "중국어-cn"))
        localeAdapter?.addItem(SettingListCheckObj(TYPE_CHINA_RTW, "중국어-tw"))
    }

    private fun initTitleBar() {
        binding.layoutTitle.tvTitle.text = "언어 설정"

        binding.layoutTitle.ivButtonLeft.run {
            visibility = View.VISIBLE
            setImageResource(R.drawable.selector_back_btn)
            setOnClickListener {
                finish()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLocaleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        serverManager = ServerManager.getInstance(this)!!
        logoutReceiver = LogoutReceiver()
        // The filter accepts only the logout action, and RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts sent from inside this app.
        IntentFilter().run {
            addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT")
            ContextCompat.registerReceiver(this@SettingLocaleActivity, logoutReceiver, this, ContextCompat.RECEIVER_NOT_EXPORTED)
        }

        initTitleBar()

        initLocaleList()
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate; skipping it would leak the receiver once the
        // activity is destroyed.
        unregisterReceiver(logoutReceiver)

        super.onDestroy()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, rowId: Long) {

        // Korean is the fallback if the row id matches none of the branches below.
        var locale = Locale.KOREA

        // Looks the row up by list position and reads its id, which selects the Locale; for
        // example, tapping the third row gives id TYPE_JAPAN (3) and Locale.JAPAN.
        val adapterItem = localeAdapter?.getItem(position) as SettingListCheckObj

        when(adapterItem.id) {
            TYPE_KOREA -> {
                locale = Locale.KOREA

            }
            TYPE_US -> {
                locale = Locale.US
            }
            TYPE_JAPAN -> {
                locale = Locale.JAPAN
            }
            TYPE_CHINA_RCN -> {
                locale = Locale.SIMPLIFIED_CHINESE
            }
            TYPE_CHINA_RTW -> {
                locale = Locale.TRADITIONAL_CHINESE
            }
        }
        // The chosen locale is set on the configuration and pushed into the base context's
        // resources, so later resource lookups through this activity use the new language.
        var config = DartNBIOTApplication.getContext().resources.configuration
        config.setLocale(locale)
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
        createConfigurationContext(config)

        // The toast repeats the tapped row's title so the user sees which language was applied.
        var strToastMsg = "언어 변경 : " + adapterItem.strTitle
        Utility.showToast(this, strToastMsg)
    }

    companion object {
        const val TYPE_KOREA = 1
        const val TYPE_US = 2
        const val TYPE_JAPAN = 3
        const val TYPE_CHINA_RCN = 4
        const val TYPE_CHINA_RTW = 5
    }
}
