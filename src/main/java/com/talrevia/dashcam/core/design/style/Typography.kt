/*
 * Defines the app's text styles as Compose TextStyle values built on one custom font family. Each
 * style is a composable extension getter on Material3 Typography. The getter builds a fresh
 * TextStyle from a size, a weight, a line height, the shared pretendardFamily and the shared
 * lineHeightStyle. No getter reads any field of its Typography receiver, so every instance yields
 * the same styles, and the receiver only scopes the name at call sites. Because the getters are
 * @Composable, they can be read only inside composition, which is where dpToSp is called for both
 * the size and the line height.
 */
package com.talrevia.dashcam.core.design.style

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.utils.dpToSp

/**
 * The family maps three resource fonts to Medium, SemiBold and Bold, all in normal style. When a
 * style asks for a weight, Compose chooses among these entries. A weight with no entry here is
 * resolved by Compose's own font matching rather than by a dedicated file.
 */
val pretendardFamily = FontFamily(
    Font(R.font.pretendard_m, FontWeight.Medium, FontStyle.Normal),
    Font(R.font.pretendard_sb, FontWeight.SemiBold, FontStyle.Normal),
    Font(R.font.pretendard_b, FontWeight.Bold, FontStyle.Normal),
)

/**
 * Every style shares this value. Center splits the space between the line height and the glyph
 * height evenly above and below the text. Trim.None keeps that space on the first and last lines
 * too. For body2, a 24 line height minus a 14 font size leaves 10 units, so about 5 sit above the
 * text and 5 below, even on a single line.
 */
val lineHeightStyle = LineHeightStyle(
    alignment = LineHeightStyle.Alignment.Center,
    trim = LineHeightStyle.Trim.None
)

/**
 * Bold 14dp / 24dp
 */
val Typography.body2: TextStyle
    /**
     * Each read builds a new TextStyle. body2Title returns this getter's result, so editing these
     * values changes both styles.
     */
    @Composable
    get() = TextStyle(
        fontSize = 14.dpToSp(),
        fontWeight = FontWeight.Bold,
        fontFamily = pretendardFamily,
        lineHeight = 24.dpToSp(),
        lineHeightStyle = lineHeightStyle
    )

/**
 * Sb 14dp / 24dp
 */
val Typography.body2_1: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 14.dpToSp(),
        fontWeight = FontWeight.SemiBold,
        fontFamily = pretendardFamily,
        lineHeight = 24.dpToSp(),
        lineHeightStyle = lineHeightStyle
    )

/**
 * Medium 14dp / 22dp
 */
val Typography.body2_2: TextStyle
    /**
     * Unlike body2 and body2_1, this Medium variant uses a 22 line height rather than 24. That
     * leaves 8 units of spacing instead of 10, so mixing these styles in one row gives line boxes
     * of different heights.
     */
    @Composable
    get() = TextStyle(
        fontSize = 14.dpToSp(),
        fontWeight = FontWeight.Medium,
        fontFamily = pretendardFamily,
        lineHeight = 22.dpToSp(),
        lineHeightStyle = lineHeightStyle
    )

/**
 * Semibold 14dp / 20dp
 */
val Typography.bodyLong2_1: TextStyle
    /**
     * The bodyLong2 group shares size 14 with the body2 group but uses a tighter 20 line height,
     * leaving 6 units of spacing instead of 10.
     */
    @Composable
    get() = TextStyle(
        fontSize = 14.dpToSp(),
        fontWeight = FontWeight.SemiBold,
        fontFamily = pretendardFamily,
        lineHeight = 20.dpToSp(),
        lineHeightStyle = lineHeightStyle
    )

/**
 * Medium 14dp / 20dp
 */
val Typography.bodyLong2_2: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 14.dpToSp(),
        fontWeight = FontWeight.Medium,
        fontFamily = pretendardFamily,
        lineHeight = 20.dpToSp(),
        lineHeightStyle = lineHeightStyle
    )


/**
 * Medium 10dp / 16dp
 */
val Typography.bottomTab: TextStyle
    /**
     * This is the smallest size here: 10 with a 16 line height, leaving 6 units centred around the
     * label.
     */
    @Composable
    get() = TextStyle(
        fontSize = 10.dpToSp(),
        fontWeight = FontWeight.Medium,
        fontFamily = pretendardFamily,
        lineHeight = 16.dpToSp(),
        lineHeightStyle = lineHeightStyle
    )

/**
 * Sembold 12dp / 18dp
 */
val Typography.caption: TextStyle
    /**
     * Plain caption is SemiBold, while caption1 further down is Bold and caption1_2 is Medium. All
     * three share the 12 / 18 metrics.
     */
    @Composable
    get() = TextStyle(
        fontSize = 12.dpToSp(),
        fontWeight = FontWeight.SemiBold,
        fontFamily = pretendardFamily,
        lineHeight = 18.dpToSp(),
        lineHeightStyle = lineHeightStyle
    )

/**
 * Medium 12dp / 18dp
 */
val Typography.caption1_2: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 12.dpToSp(),
        fontWeight = FontWeight.Medium,
        fontFamily = pretendardFamily,
        lineHeight = 18.dpToSp(),
        lineHeightStyle = lineHeightStyle
    )

/**
 * Bold 16dp / 24dp
 */
val Typography.title2: TextStyle
    /**
     * title2, title3 and title4 each come as Bold, SemiBold (_1) and Medium (_2) at one size.
     * Their line height is the size plus 8: 16/24, 18/26 and 20/28.
     */
    @Composable
    get() = TextStyle(
        fontSize = 16.dpToSp(),
        fontWeight = FontWeight.Bold,
        fontFamily = pretendardFamily,
        lineHeight = 24.dpToSp(),
        lineHeightStyle = lineHeightStyle
    )

/**
 * Sb 16dp / 24dp
 */
val Typography.title2_1: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 16.dpToSp(),
        fontWeight = FontWeight.SemiBold,
        fontFamily = pretendardFamily,
        lineHeight = 24.dpToSp(),
        lineHeightStyle = lineHeightStyle
    )

/**
 * Medium 16dp / 24dp
 */
val Typography.title2_2: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 16.dpToSp(),
        fontWeight = FontWeight.Medium,
        fontFamily = pretendardFamily,
        lineHeight = 24.dpToSp(),
        lineHeightStyle = lineHeightStyle
    )

/**
 * Bold 18dp / 26dp
 */
val Typography.title3: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 18.dpToSp(),
        fontWeight = FontWeight.Bold,
        fontFamily = pretendardFamily,
        lineHeight = 26.dpToSp(),
        lineHeightStyle = lineHeightStyle
    )

/**
 * Sb 18dp / 26dp
 */
val Typography.title3_1: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 18.dpToSp(),
        fontWeight = FontWeight.SemiBold,
        fontFamily = pretendardFamily,
        lineHeight = 26.dpToSp(),
        lineHeightStyle = lineHeightStyle
    )

/**
 * Medium 18dp / 26dp
 */
val Typography.title3_2: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 18.dpToSp(),
        fontWeight = FontWeight.Medium,
        fontFamily = pretendardFamily,
        lineHeight = 26.dpToSp(),
        lineHeightStyle = lineHeightStyle
    )

/**
 * Bold 20dp / 28dp
 */
val Typography.title4: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 20.dpToSp(),
        fontWeight = FontWeight.Bold,
        fontFamily = pretendardFamily,
        lineHeight = 28.dpToSp(),
        lineHeightStyle = lineHeightStyle
    )

/**
 * Sb 20dp / 28dp
 */
val Typography.title4_1: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 20.dpToSp(),
        fontWeight = FontWeight.SemiBold,
        fontFamily = pretendardFamily,
        lineHeight = 28.dpToSp(),
        lineHeightStyle = lineHeightStyle
    )

/**
 * Medium 20dp / 28dp
 */
val Typography.title4_2: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 20.dpToSp(),
        fontWeight = FontWeight.Medium,
        fontFamily = pretendardFamily,
        lineHeight = 28.dpToSp(),
        lineHeightStyle = lineHeightStyle
    )

/**
 * Sb 24dp / 32dp
 */
val Typography.title5: TextStyle
    /**
     * title5 departs from the smaller titles. Its plain form is SemiBold, title5_1 is Medium and
     * there is no Bold variant. 24/32 keeps the plus-8 spacing.
     */
    @Composable
    get() = TextStyle(
        fontSize = 24.dpToSp(),
        fontWeight = FontWeight.SemiBold,
        fontFamily = pretendardFamily,
        lineHeight = 32.dpToSp(),
        lineHeightStyle = lineHeightStyle
    )

/**
 * Medium 24dp / 32dp
 */
val Typography.title5_1: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 24.dpToSp(),
        fontWeight = FontWeight.Medium,
        fontFamily = pretendardFamily,
        lineHeight = 32.dpToSp(),
        lineHeightStyle = lineHeightStyle
    )

/**
 * Bold 12dp / 18dp
 */
val Typography.caption1: TextStyle
    /**
     * This is declared after the titles but matches caption and caption1_2: the same 12 / 18
     * metrics, with a Bold weight.
     */
    @Composable
    get() = TextStyle(
        fontSize = 12.dpToSp(),
        fontWeight = FontWeight.Bold,
        fontFamily = pretendardFamily,
        lineHeight = 18.dpToSp(),
        lineHeightStyle = lineHeightStyle
    )

/**
 * Bold 14dp / 20dp
 */
val Typography.bodyLong2: TextStyle
    /**
     * This is the Bold counterpart of bodyLong2_1 and bodyLong2_2, with the same 14 / 20 metrics.
     */
    @Composable
    get() = TextStyle(
        fontSize = 14.dpToSp(),
        fontWeight = FontWeight.Bold,
        fontFamily = pretendardFamily,
        lineHeight = 20.dpToSp(),
        lineHeightStyle = lineHeightStyle
    )

/**
 * Regular 16dp / 24dp (the unselected tab label beside title2)
 */
val Typography.title2Regular: TextStyle
    /**
     * This differs from title2 only in weight, so switching between the two keeps the line box
     * height unchanged.
     */
    @Composable
    get() = TextStyle(
        fontSize = 16.dpToSp(),
        fontWeight = FontWeight.Normal,
        fontFamily = pretendardFamily,
        lineHeight = 24.dpToSp(),
        lineHeightStyle = lineHeightStyle
    )

/**
 * Bold 14dp / 24dp, the body2 size used as a title
 */
val Typography.body2Title: TextStyle
    /**
     * This delegates to body2 on the same receiver instead of copying its values, so it always
     * equals body2 and follows any edit made there.
     */
    @Composable
    get() = body2
