/*
 * Replaces the scanner's framework-bug handler with an empty override, so a failure message passed
 * by the base CaptureManager is dropped and triggers no dialog or exit here.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.pritabex.dashcamconnected.BaseActivity

class ConnectedCaptureManager(
    activity: BaseActivity,
    barcodeView: DecoratedBarcodeView
) :
    CaptureManager(activity, barcodeView) {

    // Intentionally does nothing.
    override fun displayFrameworkBugMessageAndExit(message: String) {
    }
}
