package com.pritabex.dashcamconnected.presentation.blackbox

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.components.button.DrawableImageButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.mainBlue
import com.talrevia.dashcam.core.design.style.red200
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.design.style.body2_1
import com.talrevia.dashcam.core.design.style.caption1
import com.talrevia.dashcam.core.design.style.title2
import com.talrevia.dashcam.core.design.utils.dpToSp
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.util.launchInAppBrowser

// Draws a single dongle row in the blackbox list.
// It lays out the nickname, service and premium periods, the address and status lines,
// the badge and the settings and reload buttons, plus the premium banner.
@Composable
private fun DongleListItem(
    dongle: DongleInfo,
    isDisabled: Boolean,
    usageText: String,
    address: String,
    primaryInfo: String,
    tertiaryInfo: String,
    secondaryInfo: String,
    footnote: String,
    showNewBadge: Boolean,
    onClick: () -> Unit,
    onIntent: (BlackboxBaseStateViewModel.Intent) -> Unit,
) {
    // Read here during composition because the browser launch and the error toast string are used
    // later inside click callbacks, where composition locals and stringResource cannot be read.
    val context = LocalContext.current

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // The whole item still receives clicks and shows click feedback while disabled;
                // only onClick is skipped. The settings, reload and banner actions are not gated
                // by isDisabled.
                if (!isDisabled) onClick()
            }
            .padding(start = 16.dp, top = 11.dp, end = 11.dp, bottom = 0.dp)
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    dongle.nickname,
                    color = gray900,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.title2,
                )
                Spacer(modifier = Modifier.height(10.dp))
                run {
                    val basicDate =
                        getDate(dongle.serviceStartDt, dongle.serviceEndDt)
                    // Label, colon, line break and a three-space indent, so the period sits on a
                    // second line. maxLines = 2 on the text below fits exactly these two lines,
                    // and an expired suffix is appended to the second line.
                    val remainDaysText =
                        stringResource(R.string.remain_days_all) + " :\n   " + basicDate

                    val remainDaysAnnotated = buildAnnotatedString {
                        append(remainDaysText)
                        if (dongle.isExpired()) {
                            val color = red200
                            withStyle(SpanStyle(color = color)) {
                                val expiredStr = stringResource(R.string.expired)
                                append(" $expiredStr")
                            }
                        }
                    }

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        DrawableImage(com.talrevia.dashcam.core.design.R.drawable.conre_ic_blackbox_info_date)
                        Spacer(modifier = Modifier.width(4.dp))
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top,
                            ) {
                                // basic date info text
                                AutoSizeText(
                                    text = remainDaysAnnotated,
                                    color = gray600,
                                    fontSize = MaterialTheme.typography.body2.fontSize,
                                    maxLines = 2,
                                    style = MaterialTheme.typography.body2,
                                )
                            }
                            // The premium period appears only for a premium charge, directly under
                            // the basic period in the same column.
                            if (dongle.charge.isPremium()) {
                                val premiumDate =
                                    getDate(dongle.premiumStartDt, dongle.premiumEndDt)
                                val premiumRemainDaysText =
                                    stringResource(R.string.remain_days_premium) + " :\n   " + premiumDate
                                // premium date info text
                                AutoSizeText(
                                    text = premiumRemainDaysText,
                                    color = gray600,
                                    fontSize = MaterialTheme.typography.body2.fontSize,
                                    maxLines = 2,
                                    style = MaterialTheme.typography.body2,
                                )
                            }
                        }
                    }
                }
                // 블랙박스 구독상태 관리 상단 정보 - 현재 월 사용량
                if (!dongle.isExpired()) {
                    // Current-month usage is shown only while the dongle is not expired.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Spacer(modifier = Modifier.width(28.dp))
                        AutoSizeText(
                            text = usageText,
                            color = gray600,
                            fontSize = MaterialTheme.typography.body2.fontSize,
                            maxLines = 2,
                            style = MaterialTheme.typography.body2,
                        )
                    }
                }
                Spacer(modifier = Modifier.height(5.dp))
                // 블랙박스 구독상태 관리 상단 정보
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    DrawableImage(com.talrevia.dashcam.core.design.R.drawable.conre_ic_blackbox_info_dev)
                    Spacer(modifier = Modifier.width(4.dp))
                    // weight with fill = false lets a long address shrink and wrap to two lines so
                    // the charge tag keeps its space. A short address takes only its own width,
                    // and the tag sits right after it.
                    Text(
                        text = address,
                        modifier = Modifier.weight(1f, fill = false),
                        color = gray600,
                        maxLines = 2,
                        style = MaterialTheme.typography.body2,
                    )

                    Spacer(modifier = Modifier.width(8.dp))
                    ChargeTag(dongle.charge, modifier = Modifier.padding(vertical = 3.dp))
                }

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.padding(top = 5.dp),
                ) {
                    // primaryInfo is always the first line, even when blank. secondary and then
                    // tertiary follow only if non-blank, so no empty lines appear between entries.
                    // The display order differs from the parameter order.
                    val infoTexts = mutableListOf<String>().apply {
                        add(primaryInfo)
                        if (secondaryInfo.isNotBlank()) add(secondaryInfo)
                        if (tertiaryInfo.isNotBlank()) add(tertiaryInfo)
                    }
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            text = infoTexts.joinToString("\n"),
                            color = gray500,
                            style = MaterialTheme.typography.caption1,
                        )

                        // 블랙박스 구독상태 관리 - 업데이트
                        if (showNewBadge) {
                            Spacer(modifier = Modifier.width(4.dp))
                            // offset moves the badge only when drawn; its measured slot in the row
                            // does not change.
                            DrawableImage(
                                com.talrevia.dashcam.core.design.R.drawable.conre_icon_badge_new,
                                modifier = Modifier
                                    .offset(y = (-3).dp),
                            )
                            // Takes the remaining width so the reload button sits at the trailing
                            // edge of the row. The reload button exists only while the new badge
                            // is shown.
                            Spacer(modifier = Modifier.weight(1f))
                            DrawableImageButton(
                                com.talrevia.dashcam.core.design.R.drawable.conre_ic_reload,
                                contentPadding = PaddingValues(
                                    start = 5.dp,
                                    top = 0.dp,
                                    end = 5.dp,
                                    bottom = 5.dp
                                ),
                                onClick = {
                                    onIntent(BlackboxManageViewModel.Intent.OnClickUpdate(dongle))
                                })
                        }
                    }
                }
                // 블랙박스 구독상태 관리 최하단 공지
                Spacer(modifier = Modifier.height(6.dp))
                // A blank footnote is hidden, but the 6dp spacer above it stays. The colour is
                // red200 once the dongle is expired and mainBlue otherwise.
                if (footnote.isNotBlank()) {
                    Text(
                        text = footnote,
                        color = if (dongle.isExpired()) red200 else mainBlue,
                        style = MaterialTheme.typography.body2_1,
                    )
                }
            }

            // Aligned to the top end of the Box, so the settings button is drawn over the
            // full-width info column rather than laid out beside it.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.align(Alignment.TopEnd)
            ) {
                DrawableImageButton(
                    com.talrevia.dashcam.core.design.R.drawable.conre_ic_setting_nor, contentPadding = PaddingValues(5.dp),
                    onClick = {
                        onIntent(BlackboxManageViewModel.Intent.OnClickSetting(dongle))
                    })
            }
        }

        // premium 구독시 만료일자 14일 이상 인 경우 전환 배너 추가
        if (dongle.isPremiumOverIn14Days()) {
            Spacer(modifier = Modifier.height(8.dp))
            // The banner always opens Purchase with the fixed code "108", unlike the bottom
            // content, which supplies its own code.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .clip(shape = RoundedCornerShape(8.dp))
                    .clickable { onIntent(BlackboxManageViewModel.Intent.Navigate(NavScreen.Purchase(dongle.iccid, "108", dongle.charge.code))) }
            ) {
                com.talrevia.dashcam.core.design.components.image.DrawableImage(
                    com.pritabex.dashcamconnected.R.drawable.conre_twc_banner_notice_04,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 20.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    val str = stringResource(com.pritabex.dashcamconnected.R.string.blackbox_promotion_banner_desc)
                    val target = stringResource(com.pritabex.dashcamconnected.R.string.blackbox_promotion_banner_highlight)

                    // The highlight string must occur inside the description in every locale,
                    // since start goes straight into substring. With a 20-character description
                    // and a 5-character highlight at index 8, the spans are 0..8 plain, 8..13
                    // semibold and 13..20 plain.
                    val start = str.indexOf(target)
                    val end = start + target.length

                    val annotatedString = buildAnnotatedString {
                        append(str.substring(0, start))
                        withStyle(
                            style = SpanStyle(
                                fontWeight = FontWeight.SemiBold
                            )
                        ) {
                            append(str.substring(start, end))
                        }
                        append(str.substring(end, str.length))
                    }
                    AutoSizeText(
                        text = annotatedString,
                        color = white,
                        fontSize = 13.dpToSp(),
                        maxLines = 2,
                        style = MaterialTheme.typography.caption1.copy(
                            fontSize = 13.dpToSp(),
                            fontWeight = FontWeight.W400,
                            lineHeight = 20.dpToSp(),
                        ),
                    )
                }
            }

        }


        // An expired dongle with a USIM purchase URL opens that URL in the in-app browser, and a
        // launch failure is reported as a network error toast through onIntent. Every other case
        // navigates to Purchase with the code handed back by the bottom content.
        showBottomInfoContent(dongle) { obuPurchaseCode ->
            if (dongle.isExpired() && dongle.usimPurchaseUrl.isNotBlank()) {
                context.launchInAppBrowser(
                    dongle.usimPurchaseUrl,
                    onSuccess = {},
                    toastErrorMsg = {
                        onIntent(
                            BlackboxBaseStateViewModel.Intent.ShowToast(
                                context.getString(R.string.network_error)
                            )
                        )
                    }
                )
            } else {
                onIntent(
                    BlackboxManageViewModel.Intent.Navigate(
                        NavScreen.Purchase(
                            dongle.iccid,
                            obuPurchaseCode,
                            dongle.charge.code
                        )
                    )
                )
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}
