package com.pritabex.dashcamconnected

import android.os.Bundle
import android.view.View
import com.pritabex.dashcamconnected.databinding.ActivityAppVersionBinding
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.Utility

/**
 * App version screen: the installed and the latest version, and the store link when an update
 * is available.
 */
class AppVersionActivity : BaseActivity() {

    private lateinit var binding: ActivityAppVersionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppVersionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupTitleBar()
        setupVersions()
    }

    private fun setupTitleBar() {
        binding.layoutTitle.tvTitle.text = getString(R.string.app_version)
        binding.layoutTitle.ivButtonLeft.visibility = View.VISIBLE
        binding.layoutTitle.ivButtonLeft.setImageResource(R.drawable.selector_back_btn)
        binding.layoutTitle.ivButtonLeft.setOnClickListener { finish() }
    }

    private fun setupVersions() {
        // The latest version is the one the server reported at start; empty when none was stored.
        val newVersion = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_APP_VERSION_NEW)
        binding.tvVersionCurrent.text = getString(R.string.setting_app_version_current) + " " + Utility.AppVersion(this)
        binding.tvVersionNew.text = getString(R.string.setting_app_version_new) + " " + newVersion.ifEmpty { Utility.AppVersion(this) }

        // As on the settings row, only a "major" or "minor" result offers the update.
        val strResult = Utility.versionAndUpgradeCheck(newVersion)
        val bUpgrade = strResult == "major" || strResult == "minor"
        binding.tvUpdate.isEnabled = bUpgrade
        if (bUpgrade) {
            binding.tvUpdate.text = getString(R.string.setting_app_version_update)
            binding.tvUpdate.setOnClickListener { openGoogleStore() }
        } else {
            binding.tvUpdate.text = getString(R.string.setting_app_version_update_new)
        }
    }
}
