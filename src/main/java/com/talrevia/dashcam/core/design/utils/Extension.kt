/*
 * Provides Compose and formatting helpers: conversions between dp, sp and pixels using the current
 * density, modifiers that paint a drawable, an underline or a horizontal mirror, drawable sizes
 * measured by decoding the resource bitmap, and number strings with thousands separators. Helpers
 * marked @Composable read composition locals, so they can only run during composition. The plain
 * functions given @JvmName names just delegate to the matching extension.
 */
package com.talrevia.dashcam.core.design.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Rect
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.regex.Pattern

@Composable
fun Int.dpToSp(): TextUnit {
    // Uses the composable Dp.toSp() declared in this package
    return this.dp.toSp()
}

@Composable
@JvmName("dpToSpOf")
fun dpToSp(dp: Int): TextUnit = dp.dpToSp()

/**
 * Inside with(density) the call uses the Density conversion rather than this extension, so it does
 * not recurse.
 */
@Composable
fun Dp.toSp(): TextUnit = with(LocalDensity.current) { this@toSp.toSp() }

@Composable
fun Double.dpToSp(): TextUnit {
    // toInt truncates, so 12.7 becomes 12 dp before conversion.
    return this.toInt().dpToSp()
}

fun Modifier.drawNinePatch(
    context: Context,
    @DrawableRes resId: Int,
    alpha: Float = 1.0f,
): Modifier {
    // The drawable is fetched on every draw pass, and if it is null nothing is painted.
    return drawBehind {
        drawIntoCanvas { canvas ->
            ContextCompat.getDrawable(context, resId)?.let {
                // Maps the 0 to 1 alpha onto the 0 to 255 drawable range, so 0.5 gives 127.
                it.alpha = (alpha * 255).toInt()
                // Stretches the drawable over the whole drawing area, which is what lets a
                // nine-patch scale its stretchable regions.
                it.bounds = Rect(0, 0, size.width.toInt(), size.height.toInt())
                it.draw(canvas.nativeCanvas)
            }
        }
    }
}

val @receiver:DrawableRes Int.resourceSize: DpSize
    @Composable
    get() {
        val context = LocalContext.current
        val density = LocalDensity.current

        // This is null only when getDrawable throws.
        val isValid =
            runCatching { ResourcesCompat.getDrawable(context.resources, this, null) != null }.getOrNull()

        return if (isValid != null) {
            // This decodes the full bitmap only to read its pixel size, then recycles it once the
            // size is converted to dp.
            val bitmap =
                BitmapFactory.decodeResource(context.resources, this, BitmapFactory.Options().apply { inJustDecodeBounds = false })
                    ?: return DpSize.Zero
            with(density) { bitmap.width.toDp() to bitmap.height.toDp() }
                .let { (w, h) -> DpSize(w, h).also { bitmap.recycle() } }
        } else {
            DpSize.Zero
        }
    }

val @receiver:DrawableRes Int.resourceHeight: Dp
    @Composable
    get() = resourceSize.height

@Composable
@JvmName("resourceSizeOf")
fun @receiver:DrawableRes Int.getResourceSize(): DpSize = resourceSize

@Composable
@JvmName("resourceHeightOf")
fun @receiver:DrawableRes Int.getResourceHeight(): Dp = resourceHeight

@Composable
@JvmName("resourceHeightOfId")
fun getResourceHeight(@DrawableRes id: Int): Dp = id.resourceHeight

fun Color.withAlpha(alpha: Float): Color = copy(alpha = alpha)

@JvmName("withAlphaOf")
fun withAlpha(color: Color, alpha: Float): Color = color.withAlpha(alpha)

@Composable
fun TextUnit.ignoreScale(): TextUnit {
    return if (this != TextUnit.Unspecified) {
        // Divides by the user's font scale so the rendered size stays fixed: 16 sp at font scale
        // 1.25 becomes 12.8 sp, which the system scales back to 16.
        this.div(LocalContext.current.resources.configuration.fontScale)
    } else {
        this
    }
}

fun Modifier.mirror(): Modifier =
    composed {
        // In right-to-left layouts the content is flipped horizontally, and in left-to-right
        // layouts the modifier is left unchanged.
        if (LocalLayoutDirection.current == LayoutDirection.Rtl) {
            scale(-1f, 1f)
        } else {
            this
        }
    }

/**
 * 이모지를 제거하는 확장함수
 */
fun String.removeEmojis(): String {
    val emojiRegex = Pattern.compile("")
    return emojiRegex.matcher(this).replaceAll("")
}

/**
 * 숫자 변환 확장 함수
 * @return String 반올림 및 1000단위 콤마 및 소수점 반올림
 */
fun Double.toFormattedFractionNumber(): String {
    // With HALF_UP and exactly two fraction digits, 1234.5 becomes "1,234.50".
    val decimalFormat = DecimalFormat("###,##0.00")
    decimalFormat.roundingMode = RoundingMode.HALF_UP
    decimalFormat.minimumFractionDigits = 2
    decimalFormat.maximumFractionDigits = 2
    decimalFormat.isDecimalSeparatorAlwaysShown = false
    return decimalFormat.format(this)
}

/**
 * 숫자 변환 확장 함수
 * @return String 1000단위 콤마
 */
fun Long.toFormattedNumber(): String {
    val decimalFormat = DecimalFormat("###,###")
    return decimalFormat.format(this)
}

/**
 * 숫자 변환 확장 함수
 * @return String 1000단위 콤마
 */
fun String.toFormattedNumber(maxLength: Int = Int.MAX_VALUE): String {
    // Non-digits are dropped before truncating, so "12a345" with maxLength 4 gives "1234", then
    // "1,234". A digit string beyond the Long range makes toLong throw NumberFormatException.
    val result = this.filter { it.isDigit() }.take(maxLength)
    return if (result.isNotBlank()) {
        result.toLong().toFormattedNumber()
    } else {
        ""
    }
}

/**
 * Copies the entries into a snapshot map so that later changes trigger recomposition.
 */
fun <K, V> Map<K, V>.toMutableStateMap() = SnapshotStateMap<K, V>().also {
    it.putAll(this.toMap())
}

@Composable
fun Dp.toPx(): Float {
    return with(LocalDensity.current) {
        this@toPx.toPx()
    }
}

@Composable
fun Dp.toFloatPx(): Float = toPx()

@Composable
fun Dp.toIntPx(): Int = toPx().toInt()

fun Modifier.underline(
    color: Color
): Modifier = drawBehind {
    // One dp converted to pixels. Offsetting by half the stroke keeps the line inside the bounds:
    // at density 3 and height 100 px, y is 98.5.
    val strokeWidth = 1 * density
    val y = size.height - strokeWidth / 2

    drawLine(
        color = color,
        start = Offset(0f, y),
        end = Offset(size.width, y),
        strokeWidth = strokeWidth
    )
}
