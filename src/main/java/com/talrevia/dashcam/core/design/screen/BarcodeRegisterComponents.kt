/*
 * Building blocks for a barcode registration screen: an outlined notice pill, a host for a scanner
 * view, a manual-entry button with a caption, and a block that lists string resources as bulleted
 * rows. Each composable takes string resource IDs and resolves them itself with stringResource.
 * The scanner host only embeds the DecoratedBarcodeView the caller supplies and calls none of its
 * scanning methods. The bulleted block hands its row layout to private helpers that share one text
 * style.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.button.LineBlueRoundButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.design.style.caption
import com.talrevia.dashcam.core.design.style.caption1
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.gray900
import com.journeyapps.barcodescanner.DecoratedBarcodeView

@Composable
fun BarcodeCaptureInfo(@StringRes textRes: Int) {
    // A 99.dp corner radius is larger than half the pill's height for any height up to 198dp, so
    // the border draws as a fully rounded capsule.
    Row(
        modifier = Modifier
            .border(1.dp, gray100, RoundedCornerShape(99.dp))
            .padding(start = 4.dp, top = 3.dp, end = 12.dp, bottom = 3.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        DrawableImage(resId = R.drawable.conre_ic_alert)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(id = textRes),
            color = gray900,
            style = MaterialTheme.typography.body2,
        )
    }
}

@Composable
fun BarcodeContent(
    onRequestBarcodeView: () -> DecoratedBarcodeView
) {
    // The scanner view is created once and reused across recompositions
    val barcodeView = remember { onRequestBarcodeView() }

    // The factory runs once per AndroidView and returns the remembered view, so the same scanner
    // instance stays attached. Because remember has no keys, a different onRequestBarcodeView
    // passed later is ignored.
    AndroidView(
        factory = { barcodeView },
        modifier = Modifier
            .clip(RoundedCornerShape(26.dp)),
    )
}

@Composable
fun BarcodeDirectlyInputContent(
    @StringRes buttonTextRes: Int,
    @StringRes captionRes: Int,
    onClickDirectInput: () -> Unit,
) {
    // The button, spacer and caption are emitted without a wrapper, so they stack vertically only
    // when the caller places them in a Column.
    LineBlueRoundButton(
        stringResource(buttonTextRes),
        values = PaddingValues(16.dp, 4.dp),
        onClick = onClickDirectInput
    )
    Spacer(modifier = Modifier.height(8.dp))
    Text(
        text = stringResource(captionRes),
        color = gray600,
        style = MaterialTheme.typography.caption1,
        textAlign = TextAlign.Center,
    )
}

/**
 * The title row, spacer and list box are emitted straight into the caller's layout, so they need a
 * Column parent to stack.
 */
@Composable
fun BarcodeInformation(@StringRes titleRes: Int, @StringRes dotRes: Int, contents: List<Int>) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        DrawableImage(resId = R.drawable.conre_ic_info)
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = stringResource(id = titleRes),
            color = gray600,
            style = MaterialTheme.typography.caption,
        )
    }
    Spacer(modifier = Modifier.height(8.dp))
    BarcodeInformationContent(dotRes = dotRes, contents = contents)
}

@Composable
private fun BarcodeInformationContent(@StringRes dotRes: Int, contents: List<Int>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = gray50, shape = RoundedCornerShape(8.dp))
            .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 3.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // With an empty list, the 9dp spacer keeps the box at 12 + 9 + 3 = 24dp tall instead of
        // 15dp.
        if (contents.isEmpty()) Spacer(modifier = Modifier.height(9.dp))
        contents.forEach { content ->
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The bullet and the text are separate children of the Row, so a long item wraps
                // beneath its own first line with a hanging indent. Both use the same style and
                // are top-aligned, so their first lines line up.
                Dot(textRes = dotRes)
                InfoText(content = stringResource(id = content))
            }
            Spacer(modifier = Modifier.height(9.dp))
        }
    }
}

@Composable
private fun Dot(@StringRes textRes: Int) {
    InfoText(stringResource(id = textRes) + " ")
}

@Composable
private fun InfoText(content: String) {
    Text(
        text = content,
        color = gray600,
        style = MaterialTheme.typography.caption1,
    )
}
