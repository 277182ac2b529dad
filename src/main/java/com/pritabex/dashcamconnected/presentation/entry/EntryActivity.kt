/*
 * Shows the entry screen: onCreate calls initLayout, which sets EntryScene as the Compose content
 * with callbacks into this activity, while the view model reaches BaseActivity through the
 * overridden property.
 */
package com.pritabex.dashcamconnected.presentation.entry

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.pritabex.dashcamconnected.BaseActivity

class EntryActivity : BaseActivity() {
    /**
     * viewModels() builds the model lazily and keeps it across configuration changes.
     */
    override val viewModel: EntryViewModel by viewModels()

    /**
     * A no-op, so this screen ignores duplicate logins.
     */
    override fun handleDuplicatedLogin() = Unit

    private fun initLayout() {
        setContent {
            // The update popup opens the store, while back closes this activity.
            EntryScene(
                openGoogleStore = { openGoogleStore() },
                onBack = { finish() }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initLayout()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
