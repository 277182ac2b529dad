package com.talrevia.dashcam.core.design.components.text

import androidx.compose.runtime.Composable

/**
 * Samples and surfaces alternate: each surface entry shows the sample declared just before it on a
 * Surface, reading that field only when invoked, after this object initialises.
 */
public object AutoSizeTextComposableSingletons {
    internal val autoSizeTextDefault: @Composable () -> Unit = { AutoSizeTextDefaultLambda() }

    internal val primarySurface: @Composable () -> Unit = { PrimarySurfaceLambda() }

    internal val autoSizeTextEllipsis: @Composable () -> Unit = { AutoSizeTextEllipsisLambda() }

    internal val secondarySurface: @Composable () -> Unit = { SecondarySurfaceLambda() }

    internal val autoSizeTextCenter: @Composable () -> Unit = { AutoSizeTextCenterLambda() }

    internal val tertiarySurface: @Composable () -> Unit = { TertiarySurfaceLambda() }

    internal val singleLetterText: @Composable () -> Unit = { SingleLetterTextLambda() }

    internal val errorSurfaceLetter: @Composable () -> Unit = { ErrorSurfaceLetterLambda() }

    internal val lineHeightTrimText: @Composable () -> Unit = { LineHeightTrimTextLambda() }

    internal val errorSurface: @Composable () -> Unit = { ErrorSurfaceLambda() }
}
