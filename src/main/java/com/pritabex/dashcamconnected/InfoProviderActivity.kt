/*
 * Shows a fixed information text under a title bar whose back button closes the screen, and
 * finishes itself when the app's logout broadcast arrives. The receiver is registered not exported
 * in onCreate and unregistered in onDestroy, so it exists only while the activity does.
 */
package com.pritabex.dashcamconnected

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.pritabex.dashcamconnected.databinding.ActivityInfoProviderBinding

/**
 * 정보 제공자 안내 Activity
 */
class InfoProviderActivity : BaseActivity() {
    private lateinit var binding: ActivityInfoProviderBinding
    private var logoutReceiver: InfoProviderLogoutReceiver? = null

    /**
     * Acts only on the logout action, which is also the only action its filter registers.
     */
    private inner class InfoProviderLogoutReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null && action == "com.pritabex.dashcamconnected.ACTION_LOGOUT") {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInfoProviderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        logoutReceiver = InfoProviderLogoutReceiver()
        // Not exported, so only broadcasts sent within the app reach this receiver.
        ContextCompat.registerReceiver(
            this,
            logoutReceiver,
            IntentFilter().apply { addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT") },
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        setupTitleBar()

        binding.tvInfoProviderText.text = getString(R.string.setting_info_provider_text)
    }

    /**
     * Turns the shared title layout into a back bar: it sets the title text, shows the left button
     * with the back image and makes it finish the activity.
     */
    private fun setupTitleBar() {
        binding.layoutTitle.tvTitle.text = getString(R.string.setting_info_provider)
        binding.layoutTitle.ivButtonLeft.visibility = View.VISIBLE
        binding.layoutTitle.ivButtonLeft.setImageResource(R.drawable.selector_back_btn)
        binding.layoutTitle.ivButtonLeft.setOnClickListener { onBackClick(this@InfoProviderActivity, it) }
    }

    override fun onDestroy() {
        unregisterReceiver(logoutReceiver)
        super.onDestroy()
    }

    companion object {
        /**
         * 뒤로 가기 클릭 핸들러
         */
        private fun onBackClick(act: InfoProviderActivity, v: View) {
            act.finish()
        }
    }
}
