package com.pritabex.dashcamconnected

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import com.pritabex.dashcamconnected.presentation.entry.EntryActivity
import com.pritabex.dashcamconnected.util.ProgressDialogUtility
import com.pritabex.dashcamconnected.util.Utility
import com.pritabex.dashcamconnected.util.launchBrowser
import com.pritabex.dashcamconnected.util.launchInAppBrowser as launchCustomTab
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Base of every activity: collects the view model's events (duplicated login, server error, toast,
 * waiting progress) while started, and offers toasts, the progress dialog and the browser and
 * store launches the screens share.
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * The screen's view model, whose events this activity collects; null for screens without one.
     */
    open val viewModel: BaseViewModel? get() = null

    /**
     * Set while a request started from this screen is running.
     */
    var isApiCalling = false

    private var eventJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    fun initViewModel() {
        viewModel?.let { initBaseViewModel(it) }
    }

    /**
     * Collects [viewModel]'s events; a second call replaces the earlier collection.
     */
    fun initBaseViewModel(viewModel: BaseViewModel) {
        eventJob?.cancel()
        eventJob = lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.event.collect { event ->
                    when (event) {
                        is ViewModelEvent.DuplicatedLogin -> handleDuplicatedLogin()
                        is ViewModelEvent.ServerError -> handleServerError(event)
                        is ViewModelEvent.ToastResource -> showToast(getString(event.resource))
                        is ViewModelEvent.WaitingProgress -> showProgressDialog(event.message)
                    }
                }
            }
        }
    }

    /**
     * Clears the stored session and starts again at the entry screen.
     */
    open fun handleDuplicatedLogin() {
        DartNBIOTApplication.clearSharedPreference(this)
        startActivity(
            Intent(this, EntryActivity::class.java)
                .setAction(DartNBIOTApplication.ACTION_LOGOUT)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }

    open fun handleServerError(event: ViewModelEvent.ServerError) {
        dismissProgressDialog()
        when (val message = event.message) {
            is ServerErrorMessage.Text -> showToast(message.text)
            is ServerErrorMessage.StringResource -> showToast(getString(message.resId))
        }
    }

    fun showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
        Utility.showToast(this, message, duration)
    }

    fun showProgressDialog(message: String = "") {
        ProgressDialogUtility.showProgressDialog(this, null, message)
    }

    fun dismissProgressDialog() {
        ProgressDialogUtility.dismissProgressDialog()
    }

    fun showNoticePopup(message: String) {
        if (isFinishing) return
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Opens this app's page in the store app, or in the browser where no store app is installed.
     */
    fun openGoogleStore() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            launchBrowser("https://play.google.com/store/apps/details?id=$packageName") {
                showToast(getString(R.string.network_error))
            }
        }
    }

    fun exitApp() {
        ActivityCompat.finishAffinity(this)
    }

    /**
     * Opens [url] in a Custom Tab (or the browser where none is available); [callback] runs once
     * it has opened or failed.
     */
    fun launchInAppBrowser(url: String, callback: () -> Unit) {
        launchCustomTab(
            url = url,
            requestShowWebView = { launchBrowser(url) { showToast(getString(R.string.network_error)) } },
            onCustomTabsViewLaunch = callback,
            onError = {
                showToast(getString(R.string.network_error))
                callback()
            }
        )
    }

    /**
     * Opens the dongle page at [url] while [isApiCalling] is set; [callback] runs when it has
     * opened.
     */
    fun loadDongleData(url: String, callback: () -> Unit) {
        isApiCalling = true
        launchInAppBrowser(url, callback)
    }
}
