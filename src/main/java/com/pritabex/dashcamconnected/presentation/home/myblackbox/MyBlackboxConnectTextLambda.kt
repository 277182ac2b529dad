/*
 * Shows the my_blackbox_connect string in gray800 body2 style. The text is centered both ways: a
 * full-height column centers it vertically, and the text spans the width with its lines centered.
 */
package com.pritabex.dashcamconnected.presentation.home.myblackbox

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.design.style.gray800
import com.pritabex.dashcamconnected.R

internal object MyBlackboxConnectTextLambda {
    @Composable
    fun Content(scope: ColumnScope) {
        // Vertical centering only shows when the parent bounds the height, since fillMaxHeight
        // stretches the column to that height.
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The text fills the width, so TextAlign.Center rather than the column's Start
            // alignment decides where each line sits, wrapped lines included.
            Text(
                text = stringResource(R.string.my_blackbox_connect),
                modifier = Modifier.fillMaxWidth(),
                color = gray800,
                style = MaterialTheme.typography.body2,
                textAlign = TextAlign.Center,
            )
        }
    }
}
