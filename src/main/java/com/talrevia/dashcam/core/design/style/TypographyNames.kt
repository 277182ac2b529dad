// Other spellings of the Typography.kt styles that callers use: PascalCase names, and the Java-getter
// forms getX() called on a Typography or given one as argument.
package com.talrevia.dashcam.core.design.style

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

val Typography.Title2: TextStyle @Composable get() = title2
val Typography.Title2_1: TextStyle @Composable get() = title2_1
val Typography.Title2_2: TextStyle @Composable get() = title2_2
val Typography.Body2: TextStyle @Composable get() = body2
val Typography.Body2_2: TextStyle @Composable get() = body2_2
val Typography.BodyLong2_1: TextStyle @Composable get() = bodyLong2_1
val Typography.BodyLong2_2: TextStyle @Composable get() = bodyLong2_2
val Typography.Caption1_2: TextStyle @Composable get() = caption1_2

@JvmName("title2OfReceiver") @Composable fun Typography.getTitle2(): TextStyle = title2
@JvmName("title2_1OfReceiver") @Composable fun Typography.getTitle2_1(): TextStyle = title2_1
@JvmName("title2_2OfReceiver") @Composable fun Typography.getTitle2_2(): TextStyle = title2_2
@JvmName("title4_1OfReceiver") @Composable fun Typography.getTitle4_1(): TextStyle = title4_1
@JvmName("body2_1OfReceiver") @Composable fun Typography.getBody2_1(): TextStyle = body2_1
@JvmName("body2_2OfReceiver") @Composable fun Typography.getBody2_2(): TextStyle = body2_2
@JvmName("captionOfReceiver") @Composable fun Typography.getCaption(): TextStyle = caption
@JvmName("caption1_2OfReceiver") @Composable fun Typography.getCaption1_2(): TextStyle = caption1_2

@JvmName("title2Of") @Composable fun getTitle2(typography: Typography): TextStyle = typography.title2
@JvmName("title2_1Of") @Composable fun getTitle2_1(typography: Typography): TextStyle = typography.title2_1
@JvmName("title2_2Of") @Composable fun getTitle2_2(typography: Typography): TextStyle = typography.title2_2
@JvmName("title4_1Of") @Composable fun getTitle4_1(typography: Typography): TextStyle = typography.title4_1
@JvmName("body2_1Of") @Composable fun getBody2_1(typography: Typography): TextStyle = typography.body2_1
@JvmName("body2_2Of") @Composable fun getBody2_2(typography: Typography): TextStyle = typography.body2_2
@JvmName("captionOf") @Composable fun getCaption(typography: Typography): TextStyle = typography.caption
@JvmName("caption1_2Of") @Composable fun getCaption1_2(typography: Typography): TextStyle = typography.caption1_2
