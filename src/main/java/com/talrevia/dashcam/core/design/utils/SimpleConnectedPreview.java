/*
 * Multipreview annotation that renders a composable four times at API 33. It adds a 360x780dp size
 * to the same phone, unfolded and folded sizes used by ConnectedPreview.
 */
package com.talrevia.dashcam.core.design.utils;

import androidx.compose.ui.tooling.preview.Preview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@Preview.Container({
        // Unlike ConnectedPreview, none of these entries set showSystemUi, so only the content on
        // a background is drawn. The 360x780dp entry comes first, and only the folded one sets
        // dpi=420.
        @Preview(
                name = "figma",
                apiLevel = 33,
                device = "spec:width=360dp,height=780dp",
                showBackground = true
        ),
        @Preview(
                name = "phone",
                apiLevel = 33,
                device = "spec:width=411dp,height=891dp",
                showBackground = true
        ),
        @Preview(
                name = "foldable",
                apiLevel = 33,
                device = "spec:width=673dp,height=841dp",
                showBackground = true
        ),
        @Preview(
                name = "foldable-fold",
                apiLevel = 33,
                device = "spec:width=336dp,height=841dp,dpi=420",
                showBackground = true
        ),
})
public @interface SimpleConnectedPreview {
}
