/*
 * Shows the open source license screen. The title bar's visible left button finishes the activity,
 * and a text view shows the license.txt asset as returned by Utility.readAsset.
 */
package com.pritabex.dashcamconnected

import android.os.Bundle
import android.view.View
import com.pritabex.dashcamconnected.databinding.ActivityOpenSourceLicenseBinding
import com.pritabex.dashcamconnected.util.Utility

class OpenSourceLicenseActivity : BaseActivity() {
    private lateinit var binding: ActivityOpenSourceLicenseBinding

    private fun initTitleBar() {
        binding.layoutTitle.tvTitle.text = getString(R.string.open_source_license)
        binding.layoutTitle.ivButtonLeft.visibility = View.VISIBLE
        binding.layoutTitle.ivButtonLeft.setImageResource(R.drawable.selector_back_btn)
        binding.layoutTitle.ivButtonLeft.setOnClickListener{
            onBackButtonClick(it)
        }
    }

    private fun onBackButtonClick(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOpenSourceLicenseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initTitleBar()

        // The asset is read synchronously inside onCreate, so the text is already set when the
        // screen first appears.
        val licenseText = Utility.readAsset("license.txt")
        binding.tvOpenSourceLicenseText.text = licenseText
    }
}
