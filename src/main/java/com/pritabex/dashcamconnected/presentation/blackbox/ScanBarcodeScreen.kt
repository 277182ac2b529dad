/*
 * Shows a barcode scanner for registering a black box and sends each accepted scan to the register
 * view model. The stateful ScanBarcodeScreen inflates a ZXing DecoratedBarcodeView with a
 * CaptureManager once and ties their resume, pause and destroy to the lifecycle. It hands the view
 * to the stateless overload, which lays out the title, camera area and mode-specific hints. A
 * decoded text is throttled, routed by the current register screen to either a CTN input change or
 * a barcode registration request, and confirmed with a short vibration.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.google.zxing.ResultPoint
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.screen.BarcodeCaptureInfo
import com.talrevia.dashcam.core.design.screen.BarcodeContent
import com.talrevia.dashcam.core.design.screen.BarcodeDirectlyInputContent
import com.talrevia.dashcam.core.design.screen.BarcodeInformation
import com.talrevia.dashcam.core.design.style.body2_1
import com.talrevia.dashcam.core.design.style.caption
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.utils.DebugMsg
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.pritabex.dashcamconnected.BaseActivity
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.databinding.LayoutCustomBarcodeScannerBinding

/**
 * Owns the scanner view and its CaptureManager; the context must be a BaseActivity or the cast
 * throws ClassCastException.
 */
@Composable
fun ScanBarcodeScreen(
    state: BlackboxRegisterViewModel.State,
    intent: (BlackboxRegisterViewModel.Intent) -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    // Held in state so the callback and the lifecycle effects can reach the manager created inside
    // the remember block below.
    var captureManager by remember { mutableStateOf<CaptureManager?>(null) }
    // Because remember has no keys, the view, manager and callback are built once while this
    // composable stays in composition, so the callback keeps the state and intent from that first
    // call.
    val zxingBarcodeScanner = remember {
        LayoutCustomBarcodeScannerBinding.inflate(LayoutInflater.from(context)).zxingBarcodeScanner.also { barcodeScannerView ->
            val baseActivity = context as BaseActivity
            val connectedCaptureManager: CaptureManager = ConnectedCaptureManager(baseActivity, barcodeScannerView)
            // The manager is configured from the activity's launching intent, with no saved
            // instance state.
            connectedCaptureManager.initializeFromIntent(baseActivity.intent, null)
            captureManager = connectedCaptureManager

            barcodeScannerView.apply {
                setStatusText("")
                // Continuous decoding calls barcodeResult for every decoded frame, so the throttle
                // below stops a barcode held in view from firing repeatedly.
                decodeContinuous(object : BarcodeCallback {
                    // Minimum gap in milliseconds between two accepted scans.
                    val DELAY_BETWEEN_SCANS = 4000L
                    private var lastScanTime: Long = 0

                    override fun barcodeResult(result: BarcodeResult) {
                        // Each result also resumes the capture manager again, but only while
                        // camera permission is granted.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            captureManager?.onResume()
                        }

                        // Blank text is logged as "empty" rather than as an empty string.
                        DebugMsg.d("barcode", "barcode result: ${result.text.takeIf { it.isNotBlank() } ?: "empty"}")

                        // A null text skips the throttle, the dispatch and the vibration.
                        if (result.text != null) {
                            // Ignore results that arrive too soon after the previous scan
                            if (System.currentTimeMillis() - lastScanTime < DELAY_BETWEEN_SCANS) return

                            lastScanTime = System.currentTimeMillis()

                            // On the LTE scan screen the text fills the CTN field and the screen
                            // closes; on any other screen it triggers registration directly.
                            when (state.wifiRegScreen) {
                                RegisterScreen.SCAN_BARCODE_LTE -> {
                                    intent(BlackboxRegisterViewModel.Intent.OnChangeInputCtn(result.text))
                                    onBack()
                                }
                                else -> {
                                    // The device's country code is sent along with the scanned
                                    // text in the registration request.
                                    val deviceCountryCode = LocationUtil(context).getDeviceCountryCode()
                                    intent(BlackboxRegisterViewModel.Intent.RequestRegisterByBarcode(result.text, deviceCountryCode))
                                }
                            }

                            (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).apply {
                                // VibrationEffect exists only from API 26, the first level above
                                // N_MR1, so older devices use the plain duration overload for the
                                // same 70 ms buzz.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                                    vibrate(VibrationEffect.createOneShot(70, VibrationEffect.DEFAULT_AMPLITUDE))
                                } else {
                                    vibrate(70)
                                }
                            }
                        }
                    }

                    // Candidate points are ignored, so nothing is drawn for partial detections.
                    override fun possibleResultPoints(resultPoints: List<ResultPoint>?) {}
                })
            }
        }
    }

    // A lambda returning the remembered view gives BarcodeContent the same instance on every
    // recomposition.
    ScanBarcodeScreen(
        screen = state.wifiRegScreen,
        onRequestBarcodeView = { zxingBarcodeScanner },
        intent = intent
    )

    // The view resumes before the manager, the reverse of the pause order below.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        zxingBarcodeScanner.resume()
        captureManager?.onResume()
    }

    LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) {
        captureManager?.onPause()
        zxingBarcodeScanner.pause()
    }

    // Runs once on entering composition; disposal pauses the camera view and destroys the manager,
    // so the scanner cannot be reused after this screen leaves.
    DisposableEffect(Unit) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            captureManager?.onResume()
        }

        onDispose {
            zxingBarcodeScanner.pause()
            captureManager?.onDestroy()
        }
    }
}

/**
 * Stateless layout, a scrolling column of title, camera area and capture hint, followed by hints
 * chosen by the register screen.
 */
@Composable
fun ScanBarcodeScreen(
    screen: RegisterScreen,
    onRequestBarcodeView: () -> DecoratedBarcodeView,
    intent: (BlackboxRegisterViewModel.Intent) -> Unit,
) {
    val scrollState = rememberScrollState()
    // Spacing in dp between the title, camera area and capture hint.
    val verticalSpace = 16

    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp).verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(24.dp))

        Text(
            text = stringResource(R.string.reg_by_barcode_title),
            color = gray600,
            style = MaterialTheme.typography.body2_1
        )

        Spacer(modifier = Modifier.height(verticalSpace.dp))

        BarcodeContent(onRequestBarcodeView)

        Spacer(modifier = Modifier.height(verticalSpace.dp))

        BarcodeCaptureInfo(R.string.barcode_inside_square)

        Spacer(modifier = Modifier.height(32.dp))

        // Wi-Fi scanning adds the MAC address notes and a manual input button; LTE adds a single
        // notice; any other screen adds nothing.
        when (screen) {
            RegisterScreen.SCAN_BARCODE_WIFI -> { WifiBarcodeScanInfo(intent) }
            RegisterScreen.SCAN_BARCODE_LTE -> { LteBarcodeScanInfo() }
            else -> {}
        }

        Spacer(modifier = Modifier.weight(1f))
    }
}

/**
 * Wi-Fi hint block: an info header, the notice panel and the entry point for typing the barcode by
 * hand.
 */
@Composable
private fun WifiBarcodeScanInfo(intent: (BlackboxRegisterViewModel.Intent) -> Unit) = Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        DrawableImage(com.talrevia.dashcam.core.design.R.drawable.conre_ic_info)
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = stringResource(R.string.information_use), color = gray600, style = MaterialTheme.typography.caption)
    }

    WifiScanInformation()

    Spacer(modifier = Modifier.height(32.dp))

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        BarcodeDirectlyInputContent(
            R.string.input_barcode_directly,
            R.string.use_input_barcode_directly,
            {
                // Manual entry switches the register screen to INPUT_BARCODE through the view
                // model rather than navigating.
                intent(BlackboxRegisterViewModel.Intent.ChangeWifiRegScreen(RegisterScreen.INPUT_BARCODE))
            }
        )
    }

    Spacer(modifier = Modifier.height(38.dp))
}

/**
 * Grey rounded panel of bulleted notices with an example barcode image between the second and
 * third.
 */
@Composable
private fun WifiScanInformation() = Column(
    modifier = Modifier.background(gray50, shape = RoundedCornerShape(8.dp)).padding(12.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally
) {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // Baseline alignment on both children overrides the row's Top alignment, so each bullet
        // sits on the first text line.
        Dot(Modifier.alignByBaseline())
        InfoText(stringResource(R.string.explane_mac_address_1), Modifier.alignByBaseline())
    }

    Spacer(modifier = Modifier.height(9.dp))

    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Dot(Modifier.alignByBaseline())
        InfoText(stringResource(R.string.reg_by_barcode_notice), Modifier.alignByBaseline())
    }

    Spacer(modifier = Modifier.height(4.dp))

    DrawableImage(R.drawable.conre_img_info_barcode)

    Spacer(modifier = Modifier.height(4.dp))

    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Dot(Modifier.alignByBaseline())
        // Only the last notice fills the width, letting its text wrap against the panel's edge.
        InfoText(stringResource(R.string.reg_by_barcode_notice_2), Modifier.fillMaxWidth().alignByBaseline())
    }
}

/**
 * LTE variant reuses the shared information block with a single bulleted notice under the same
 * header as the Wi-Fi hints.
 */
@Composable
private fun LteBarcodeScanInfo() = BarcodeInformation(R.string.information_use, R.string.text_header_dot, listOf(R.string.reg_by_barcode_notice_2))
