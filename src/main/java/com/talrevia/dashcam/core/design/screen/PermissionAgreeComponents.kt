/*
 * Three stateless Compose functions turn string resource IDs into styled text for a permission
 * agreement screen, looking up each string through stringResource. They share no state and need no
 * call order, and callers place them inside their own layout. Each function adds only top padding,
 * so the vertical spacing between blocks comes from these paddings. Colors and typography come
 * from the app's design style module.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.style.body2_2
import com.talrevia.dashcam.core.design.style.gray400
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.title2_1
import com.talrevia.dashcam.core.design.style.title2_2
import com.talrevia.dashcam.core.design.style.title4_1

/**
 * 권한 동의 화면을 구성하는 재사용 가능한 Composable 컴포넌트들
 */

@Composable
fun PermissionAgreeHeader(
    @StringRes titleRes: Int,
    @StringRes descriptionRes: Int
) {
    // Stacks the title above the description, aligned to the start edge, with no padding of its
    // own.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = titleRes),
            color = gray400,
            style = MaterialTheme.typography.title2_1
        )
        // The 16 dp top padding separates the description from the title above it.
        Text(
            text = stringResource(id = descriptionRes),
            color = gray900,
            style = MaterialTheme.typography.title4_1,
            modifier = Modifier.padding(top = 16.dp)
        )
    }
}

/**
 * Secondary body text whose 8 dp top padding keeps it close to the element above.
 */
@Composable
fun PermissionDescription(
    @StringRes textRes: Int
) {
    Text(
        text = stringResource(id = textRes),
        color = gray500,
        style = MaterialTheme.typography.body2_2,
        modifier = Modifier.padding(top = 8.dp)
    )
}

/**
 * Heading text with 16 dp top padding, the same gap the header puts before its description.
 */
@Composable
fun PermissionTitleText(
    @StringRes textRes: Int
) {
    Text(
        text = stringResource(id = textRes),
        style = MaterialTheme.typography.title2_2,
        color = gray900,
        modifier = Modifier.padding(top = 16.dp)
    )
}
