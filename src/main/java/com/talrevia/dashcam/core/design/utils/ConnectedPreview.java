/*
 * Multipreview annotation: placing it on a composable makes the preview tool render it three times
 * at API 33. The sizes are a 411x891dp phone, a 673x841dp unfolded size and a 336x841dp folded
 * size.
 */
package com.talrevia.dashcam.core.design.utils;

import androidx.compose.ui.tooling.preview.Preview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@Preview.Container({
        // Every entry sets showSystemUi and a background. Only the folded entry sets dpi=420, so
        // the others use the default density.
        @Preview(
                name = "phone",
                apiLevel = 33,
                device = "spec:width=411dp,height=891dp",
                showBackground = true,
                showSystemUi = true
        ),
        @Preview(
                name = "foldable",
                apiLevel = 33,
                device = "spec:width=673dp,height=841dp",
                showBackground = true,
                showSystemUi = true
        ),
        @Preview(
                name = "foldable-fold",
                apiLevel = 33,
                device = "spec:width=336dp,height=841dp,dpi=420",
                showBackground = true,
                showSystemUi = true
        ),
})
public @interface ConnectedPreview {
}
