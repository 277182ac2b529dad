package com.talrevia.dashcam.core.design.components.text

import androidx.compose.runtime.Composable

/**
 * Odd entries hold the text samples; each even lambdaN shows lambdaN-1 on a Surface, reading the
 * field only when invoked, after this object initialises.
 */
public object AutoSizeTextComposableSingletons {
    internal val lambda1: @Composable () -> Unit = { AutoSizeTextDefaultLambda() }

    internal val lambda2: @Composable () -> Unit = { PrimarySurfaceLambda() }

    internal val lambda3: @Composable () -> Unit = { AutoSizeTextEllipsisLambda() }

    internal val lambda4: @Composable () -> Unit = { SecondarySurfaceLambda() }

    internal val lambda5: @Composable () -> Unit = { AutoSizeTextCenterLambda() }

    internal val lambda6: @Composable () -> Unit = { TertiarySurfaceLambda() }

    internal val lambda7: @Composable () -> Unit = { SingleLetterTextLambda() }

    internal val lambda8: @Composable () -> Unit = { ErrorSurfaceLetterLambda() }

    internal val lambda9: @Composable () -> Unit = { LineHeightTrimTextLambda() }

    internal val lambda10: @Composable () -> Unit = { ErrorSurfaceLambda() }
}
