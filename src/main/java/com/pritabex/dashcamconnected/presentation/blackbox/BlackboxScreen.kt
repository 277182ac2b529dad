package com.pritabex.dashcamconnected.presentation.blackbox

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.talrevia.dashcam.core.design.base.SpecificUiComponent
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.style.caption1_2
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys

val blackboxDialGroupCodeList = listOf(51,52,55,56)

@Composable
fun BlackboxScreen(
    viewModel: BlackboxManageViewModel,
    onConnectUiState: (BaseViewModel) -> Unit,
    firmwareResult: String,
    firmwareFailIccid: String
) {
    val context = LocalContext.current
    // Read on every recomposition, but the init effect only ever uses the value from the first
    // composition.
    val iccid = SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_UUID_CATM1)
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The same list state goes to the manage screen and the effect collector, so both work on one
    // list position.
    val listState = rememberLazyListState()

    Column(
        modifier = Modifier
            .background(white)
            .fillMaxSize()
            .padding(
                start = 0.dp, top = 0.dp, end = 0.dp, bottom = 68.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(title = stringResource(R.string.blackbox))

        BlackboxManageScreen(state, viewModel::intent, listState)
    }

    SpecificUiComponent(viewModel)

    // Runs once when the screen enters composition. onConnectUiState gets the view model before
    // Init is sent, and the fail popup is requested only after Init.
    LaunchedEffect(Unit) {
        onConnectUiState(viewModel)
        viewModel.intent(BlackboxManageViewModel.Intent.Init(iccid))
        // Case-sensitive match, so only the exact string "fail" shows the popup.
        if (firmwareResult.equals("fail"))
            viewModel.intent(BlackboxManageViewModel.Intent.ShowFirmwareUpdateFailPopup(firmwareFailIccid))
    }

    // Kept apart from the init effect because collect suspends for as long as the screen is shown,
    // so any step placed after it in the same block would never run.
    LaunchedEffect(Unit) {
        viewModel.sideEffect.collect(EffectCollector(context, listState))
    }
}

@Composable
fun Dot(modifier: Modifier = Modifier) {
    InfoText(text = "${stringResource(R.string.text_header_dot)} ", modifier = modifier)
}

@Composable
fun InfoText(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = gray600,
        style = MaterialTheme.typography.caption1_2
    )
}

@SuppressLint("UnusedBoxWithConstraintsScope")
@Preview
@Composable
private fun PreviewComponent() {
    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center) {
        DonutChart(
            animate = false,
            hasLabel = true,
            maxProgress = 1700,
            modifier = Modifier.padding(12.dp)
        )
    }
}
