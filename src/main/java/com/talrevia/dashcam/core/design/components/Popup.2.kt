package com.talrevia.dashcam.core.design.components

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

// Base popup that lays out the optional service extension info above the supplied web view content.
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun BaseWebViewPopup(
    cancelable: Boolean,
    showServiceExtension: Boolean,
    titleText: String,
    optionTypeText: String,
    leftBtnText: String,
    rightBtnText: String,
    // service extension
    nickname: String,
    ctn: List<String>,
    remainDaysText: String,
    remainDaysEndText: String,
    serviceDays: Int,
    serviceLifeText: String,
    // event
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit,
    onCheckedChange: (checked: Boolean) -> Unit,
    webView: @Composable () -> Unit
) {
    // Empty PaddingValues gives the popup content no padding, and isBottom is always true here.
    // The cancelable flag is handed to BasePopup as closePopup.
    BasePopup(
        titleText = titleText,
        leftText = leftBtnText,
        rightText = rightBtnText,
        onPositiveClick = onPositiveClick,
        onNegativeClick = onNegativeClick,
        contentPadding = PaddingValues(),
        optionTypeText = optionTypeText,
        closePopup = cancelable,
        isBottom = true,
        onCheckedChange = onCheckedChange,
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // When this flag is false, the nickname, ctn, remaining-days and service-life
                // arguments are never read.
                if (showServiceExtension) {
                    serviceExtensionContent(
                        nickname = nickname,
                        ctn = ctn,
                        remainDaysText = remainDaysText,
                        remainDaysEndText = remainDaysEndText,
                        serviceDays = serviceDays,
                        serviceLifeText = serviceLifeText
                    )
                }
                // The web view comes last in the Column, so it always sits below the service
                // extension block when that block is shown.
                webView()
            }
        }
    )
}
