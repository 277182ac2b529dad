// PascalCase spellings of the palette, radii and colour scheme that some callers import. A file of
// their own: beside the camelCase values their JVM getters (getGray100 ...) would clash.
package com.talrevia.dashcam.core.design.style

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

val Black: Color = black
val Black30: Color = black30
val White: Color = white
val Gray50: Color = gray50
val Gray100: Color = gray100
val Gray200: Color = gray200
val Gray400: Color = gray400
val Gray500: Color = gray500
val Gray600: Color = gray600
val Gray800: Color = gray800
val Gray900: Color = gray900
val MainBlue: Color = mainBlue
val Blue50: Color = blue50
val Blue200: Color = blue200
val Red50: Color = red50
val SubRed: Color = subRed
val R4: Dp = r4
val R8: Dp = r8
val R99: Dp = r99

val LightColorScheme: ColorScheme = lightColorScheme
