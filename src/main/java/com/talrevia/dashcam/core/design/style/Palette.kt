// Kotlin names for the palette of ColorKt.java and the radii of RadiusKt.java: Kotlin callers import
// these top-level values (PaletteAliases.kt holds the PascalCase spellings); the Java getters stay the source.
package com.talrevia.dashcam.core.design.style

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val black: Color = Color(ColorKt.getBlack().toULong())
val black70: Color = Color(ColorKt.getBlack70().toULong())
val black60: Color = Color(ColorKt.getBlack60().toULong())
val black30: Color = Color(ColorKt.getBlack30().toULong())
val white: Color = Color(ColorKt.getWhite().toULong())
val white70: Color = Color(ColorKt.getWhite70().toULong())
val gray900: Color = Color(ColorKt.getGray900().toULong())
val gray800: Color = Color(ColorKt.getGray800().toULong())
val gray600: Color = Color(ColorKt.getGray600().toULong())
val gray500: Color = Color(ColorKt.getGray500().toULong())
val gray400: Color = Color(ColorKt.getGray400().toULong())
val gray200: Color = Color(ColorKt.getGray200().toULong())
val gray100: Color = Color(ColorKt.getGray100().toULong())
val gray80: Color = Color(ColorKt.getGray80().toULong())
val gray50: Color = Color(ColorKt.getGray50().toULong())
val mainBlue: Color = Color(ColorKt.getMainBlue().toULong())
val blue600: Color = Color(ColorKt.getBlue600().toULong())
val blue500: Color = Color(ColorKt.getBlue500().toULong())
val blue300: Color = Color(ColorKt.getBlue300().toULong())
val blue200: Color = Color(ColorKt.getBlue200().toULong())
val blue100: Color = Color(ColorKt.getBlue100().toULong())
val blue50: Color = Color(ColorKt.getBlue50().toULong())
val blue: Color = Color(ColorKt.getBlue().toULong())
val subRed: Color = Color(ColorKt.getSubRed().toULong())
val red50: Color = Color(ColorKt.getRed50().toULong())
val red200: Color = Color(ColorKt.getRed200().toULong())
val subOrange: Color = Color(ColorKt.getSubOrange().toULong())
val orange200: Color = Color(ColorKt.getOrange200().toULong())


val r4: Dp = RadiusKt.getR4().dp
val r8: Dp = RadiusKt.getR8().dp
val r12: Dp = RadiusKt.getR12().dp
val r16: Dp = RadiusKt.getR16().dp
val r99: Dp = RadiusKt.getR99().dp
