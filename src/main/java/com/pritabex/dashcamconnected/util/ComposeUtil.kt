/*
 * Compose helpers: composition locals and preference-backed getters for the charge code, ICCID and
 * login state, a modifier that paints a linear gradient at any angle, a remembered
 * multi-permission launcher, and shortcuts to the app settings screen and month names. The
 * Composable getters take the Context from LocalContext and delegate to the Context extensions,
 * which read shared preferences on every access with no caching.
 */
package com.pritabex.dashcamconnected.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil

/**
 * Composables outside a provider get an empty string.
 */
val LocalChargeCode: ProvidableCompositionLocal<String> = compositionLocalOf { "" }

val LocalDongleIccid: ProvidableCompositionLocal<String> = compositionLocalOf { "" }

/**
 * 주어진 각도(angle)에 만족하는 color grad를 화면에 그림.
 */
fun Modifier.angledGradientBackground(colors: List<Color>, angle: Float): Modifier {
    // Draws a gradient along a line through the centre at the given angle. The line's length is
    // where it meets the box edges, so the first and last colours land on those edges.
    return drawBehind {
        val width = size.width
        val height = size.height

        // This is zero when the height is zero and π/2 when the width is zero, so a box with no
        // area draws nothing.
        val diagonalAngle = Math.atan2(height.toDouble(), width.toDouble()).toFloat()
        // 대각선 각도가 0 또는 90도이면 색 채울 필요 없다고 판단.
        if (diagonalAngle == 0f || diagonalAngle == (Math.PI / 2).toFloat()) {
            return@drawBehind
        }
        val normalizedAngle = angle % 360f
        // The angle is in degrees and is wrapped into 0 to 360 first; for example, -90 becomes
        // 270, which is then 3π/2 radians.
        val x = ((if (normalizedAngle < 0f) normalizedAngle + 360f else normalizedAngle) * Math.PI / 180).toFloat()
        val one: Float
        val two: Float
        // The four ranges split the circle at the diagonal angles, and the first matching range
        // wins at shared boundaries. Each one divides the crossed side by the matching cosine or
        // sine, giving the edge-to-edge length. If no range matches, the diagonal length is used.
        if (
            x in 0f..diagonalAngle ||
            x.toDouble() in 2 * Math.PI - diagonalAngle..2 * Math.PI
        ) {
            //그릴과 가장 가까운 평행선은 left or right edge
            one = width / Math.cos(x.toDouble()).toFloat()
            two = one
        } else if (
            x in diagonalAngle..(Math.PI - diagonalAngle).toFloat()
        ) {
            //그릴과 가장 가까운 평행선은 top or bottom edge
            one = height / Math.sin(x.toDouble()).toFloat()
            two = one
        } else if (
            x.toDouble() in Math.PI - diagonalAngle..Math.PI + diagonalAngle
        ) {
            //그릴과 가장 가까운 평행선은 left
            one = width / -Math.cos(x.toDouble()).toFloat()
            two = one
        } else if (
            x.toDouble() in Math.PI + diagonalAngle..2 * Math.PI - diagonalAngle
        ) {
            //그릴과 가장 가까운 평행선은 bottom
            one = height / -Math.sin(x.toDouble()).toFloat()
            two = one
        } else {
            // 못찾음
            val h = Math.hypot(width.toDouble(), height.toDouble()).toFloat()
            one = h
            two = h
        }

        // For example, a 100 by 100 box at 270 degrees gives one = 100, offsetX about 0 and
        // offsetY = -50, so the gradient runs from the bottom centre up to the top centre.
        val offsetX = Math.cos(x.toDouble()).toFloat() * one / 2f
        val offsetY = Math.sin(x.toDouble()).toFloat() * two / 2f
        drawRect(
            brush = Brush.linearGradient(
                colors = colors,
                start = Offset(center.x - offsetX, center.y - offsetY),
                end = Offset(center.x + offsetX, center.y + offsetY)
            ),
            size = size
        )
    }
}

@Composable
fun checkPermissionLauncher(
    onGranted: () -> Unit,
    onDenied: () -> Unit
): ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>> {
    return rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = { permissionMap ->
            if (permissionMap.isNotEmpty()) {
                for ((_, granted) in permissionMap) {
                    if (granted.not()) {
                        onDenied.invoke()
                        return@rememberLauncherForActivityResult
                    }
                }
            }
            onGranted.invoke()
        }
    )
}

/**
 * Reads preferences through LocalContext each time the getter is called during composition.
 */
val currentIccid: String
    @Composable
    get() = LocalContext.current.currentIccid

val currentChargeCode: String
    @Composable
    get() = LocalContext.current.currentChargeCode

val isLoggedIn: Boolean
    @Composable
    get() = LocalContext.current.isLoggedIn

/**
 * A missing preference yields an empty string.
 */
val Context.currentChargeCode: String
    get() =
        SharedPreferenceUtil.getSharedPreference(
            this,
            SharedPreferenceKeys.KEY_CHARGE_CODE
        ) ?: ""

val Context.currentIccid: String
    get() = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceKeys.KEY_UUID_CATM1).orEmpty()

/**
 * True only when a non-empty auth token is stored.
 */
val Context.isLoggedIn: Boolean
    get() =
        SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceKeys.KEY_AUTH_TOKEN_CATM1)
            .orEmpty()
            .isNotEmpty()

/**
 * Opens the system app details screen for this package, where permissions can be changed.
 */
fun Context.goAppSetting() {
    startActivity(
        Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", packageName, null)
        )
    )
}

/**
 * Resolves the month text through the current Context's getMonthString.
 */
@Composable
fun Int.toMonthString() = LocalContext.current.getMonthString(this)
