/*
 * Builds the home screen's composables: a loading card with a placeholder effect, an image banner
 * with text over it that fades in once a non-blank URL settles, and a popup dispatcher. The
 * dispatcher reads MainViewModel.State.popupUiState and draws exactly one popup for each known
 * variant. Button presses in each popup go back to the view model as MainViewModel.Intent values
 * through onIntent. Some branches also write SharedPreferences directly, either before or
 * alongside those intents, such as the push consent answer and the skip date for the ticket-expiry
 * popup. Most buttons send DismissPopup before any navigation or config intent.
 */
package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.eygraber.compose.placeholder.PlaceholderHighlight
import com.eygraber.compose.placeholder.material3.fade
import com.eygraber.compose.placeholder.material3.placeholder
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.screen.AnimateVisibilityBanner
import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.design.style.body2Title
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.utils.dpToSp
import com.pritabex.dashcamconnected.R
import kotlinx.coroutines.delay
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import com.talrevia.dashcam.core.design.components.CheckboxPopup
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.style.body2_2
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.talrevia.dashcam.core.utils.time.fullDateFormat
import com.talrevia.dashcam.core.utils.time.today
import com.talrevia.dashcam.core.utils.time.toIsoBasicFormattedString
import com.pritabex.dashcamconnected.BaseActivity
import com.pritabex.dashcamconnected.domain.enums.PopupOptionType
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.blackbox.PremiumFreeInfoPopup
import com.pritabex.dashcamconnected.presentation.blackbox.TicketInfoPopup
import com.pritabex.dashcamconnected.presentation.home.MainViewModel.Intent.ClickBottomEventPopup
import com.pritabex.dashcamconnected.presentation.home.MainViewModel.Intent.CloseBottomEventPopup
import com.pritabex.dashcamconnected.presentation.home.MainViewModel.Intent.DismissPopup
import com.pritabex.dashcamconnected.presentation.home.MainViewModel.Intent.NavigatePurchaseScreen
import com.pritabex.dashcamconnected.presentation.home.MainViewModel.Intent.OnClickBad
import com.pritabex.dashcamconnected.presentation.home.MainViewModel.Intent.OnClickLaunchAppReview
import com.pritabex.dashcamconnected.presentation.home.MainViewModel.Intent.OnClickNavigateAppReview
import com.pritabex.dashcamconnected.presentation.home.MainViewModel.Intent.OnClickNotSendAppReview
import com.pritabex.dashcamconnected.presentation.home.MainViewModel.Intent.OnClickNotiPopupNegative
import com.pritabex.dashcamconnected.presentation.home.MainViewModel.Intent.OnClickNotiPopupPositive
import com.pritabex.dashcamconnected.presentation.home.MainViewModel.Intent.RequestConfigModify
import com.pritabex.dashcamconnected.presentation.home.MainViewModel.Intent.UpdateRequireCheckAgeSignals
import com.pritabex.dashcamconnected.presentation.home.MainViewModel.Intent.UploadAgeVerificationResult
import com.pritabex.dashcamconnected.presentation.iap.PurchaseSuccessPopup
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.launchBrowser
import kotlinx.coroutines.launch
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.plus

/**
 * A full-width card 64dp high with gray50 fill and 8dp corners that forwards clicks to onClick.
 * The placeholder modifier comes after the horizontal padding, so while isLoading is true the
 * fading highlight covers only the area inside the 16dp insets.
 */
@Composable
internal fun FmsInfoCard(
    isLoading: Boolean,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(8.dp)
    val cardColors = CardDefaults.cardColors(containerColor = gray50)
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = 16.dp)
            .placeholder(
                visible = isLoading,
                highlight = PlaceholderHighlight.fade()
            ),
        onClick = onClick,
        shape = shape,
        colors = cardColors,
    ) {

    }
}

@Composable
internal fun HomeExtensionBanner(
    imageUrl: String,
    onClick: () -> Unit
) {
    // rememberSaveable keeps the flag across activity recreation. It starts false, so the banner
    // first appears through AnimateVisibilityBanner's transition rather than being drawn at once.
    var isVisible by rememberSaveable { mutableStateOf(false) }
    // Shortly after the image URL changes, show the banner only when the URL is not blank.
    LaunchedEffect(imageUrl) {
        // A new imageUrl restarts this effect and cancels a pending delay. When URLs change faster
        // than every 200ms, only the last one decides visibility. For example, "" followed 100ms
        // later by a real URL never sets the flag for the blank value.
        delay(200)
        isVisible = imageUrl.isNotBlank()
    }

    AnimateVisibilityBanner(
        visible = isVisible,
        onClick = onClick,
    ) {
        // The image is drawn first and fills the banner, so the text column drawn after it sits on
        // top. A null contentDescription marks the image as decorative.
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
        )

        // The text is inset 68dp at the start and 20dp at the end, with 14dp above and below, so
        // it uses only the band left between those insets over the image.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center)
                .padding(
                    start = 68.dp,
                    top = 14.dp,
                    end = 20.dp,
                    bottom = 14.dp
                )
        ) {
            // The title is limited to one line and uses a fixed color rather than a theme color,
            // so it keeps the same color whatever theme is active.
            AutoSizeText(
                text = stringResource(R.string.home_extension_banner_title),
                color = Color(0xFF40384C),
                modifier = Modifier.fillMaxWidth(),
                fontSize = MaterialTheme.typography.body2Title.fontSize,
                alignment = Alignment.CenterEnd,
                maxLines = 1,
                style = MaterialTheme.typography.body2Title,
            )
            // The description sits a further 20dp in from the title and may take two lines. The 15
            // and 19 values go through dpToSp and are given both as fontSize and inside the copied
            // style, so both places carry the same size.
            AutoSizeText(
                text = stringResource(R.string.home_extension_banner_desc),
                color = Color(0xFF40384C),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp),
                fontSize = 15.dpToSp(),
                alignment = Alignment.CenterEnd,
                maxLines = 2,
                style = MaterialTheme.typography.body2.copy(
                    fontSize = 15.dpToSp(),
                    lineHeight = 19.dpToSp()
                ),
            )
        }
    }
}

// Shows the popup that matches the current popup state of the home screen.
@Composable
internal fun HomeScreenPopupContents(
    state: MainViewModel.State,
    onIntent: (MainViewModel.Intent) -> Unit
) {
    // Several branches cast this context to BaseActivity. The screen must therefore be hosted by a
    // BaseActivity, or those clicks throw ClassCastException.
    val context = LocalContext.current
    // Coroutines launched from click handlers belong to this composition and are cancelled if the
    // popup content leaves it.
    val scope = rememberCoroutineScope()
    // Binding the subject lets each branch use the smart-cast subtype's fields. Any state not
    // listed, including no popup, falls to the empty else branch and draws nothing.
    when (val popupState = state.popupUiState) {
        is PopupUiState.UnknownAgeVerification -> {
            // Confirming first clears the age-signal requirement. It then uploads a result keyed
            // by the stored Android GUUID, or an empty string if none is stored, with null for the
            // other two fields. Cancel sends nothing directly and hands onIntent and this state to
            // ShowRequireCheckAgeVerificationEffect.
            CheckboxPopup(
                contentText = stringResource(R.string.age_unknown_title),
                subText = stringResource(R.string.age_unknown_desc),
                textAlign = TextAlign.Center,
                positiveText = stringResource(R.string.confirm),
                negativeText = stringResource(R.string.cancel),
                checkboxLabel = stringResource(R.string.age_unknown_agree),
                checkboxLabelColor = gray600,
                checkboxLabelStyle = MaterialTheme.typography.body2_2,
                cancelable = false,
                initiallyChecked = true,
                titleColor = gray50,
                onPositiveClick = {
                    onIntent(UpdateRequireCheckAgeSignals(false))
                    val uuid = SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_ANDROID_GUUID)
                    onIntent(UploadAgeVerificationResult(
                        uuid ?: "",
                        null,
                        null
                    ))
                    scope.launch {
                        // Launching the dismissal puts it after the two intents above, which were
                        // already sent synchronously; the main update then goes on.
                        ContinueUpdateMainEffect(onIntent, popupState)
                    }
                },
                onNegativeClick = {
                    scope.launch { ShowRequireCheckAgeVerificationEffect(onIntent, popupState) }
                }
            )
        }
        is PopupUiState.RequireApprovalAge -> {
            // The popup cannot be cancelled and has a single button, so the only way out is
            // exitApp on the hosting BaseActivity.
            DefaultTitlePopup(
                contentText = stringResource(R.string.parent_consent_title),
                subText = stringResource(R.string.require_parent_consent),
                positiveText = stringResource(R.string.confirm),
                cancelable = false,
                onPositiveClick = {
                    (context as BaseActivity).exitApp()
                }
            )
        }
        is PopupUiState.RequireCheckAgeVerification -> {
            // After confirming, the popup closes and the age check runs. The age requirement flag
            // is not changed here.
            DefaultTitlePopup(
                contentText = stringResource(R.string.age_requirement_title),
                subText = stringResource(R.string.age_requirement_desc),
                positiveText = stringResource(R.string.confirm),
                cancelable = false,
                onPositiveClick = {
                    scope.launch { RequireCheckAgeVerificationEffect(onIntent, popupState) }
                }
            )
        }
        is PopupUiState.PushAgree -> {
            // Both answers dismiss first, store "Y" or "N" under KEY_PUSH_YN, and then request a
            // config change. The preference write runs before buildDefaultAppConfig, so any value
            // it reads from preferences already holds the new answer.
            DefaultTitlePopup(
                contentText = stringResource(R.string.dialog_push_agree),
                subText = stringResource(R.string.dialog_push_agree_2),
                positiveText = stringResource(R.string.yes),
                negativeText = stringResource(R.string.no),
                cancelable = false,
                onPositiveClick = {
                    onIntent(DismissPopup)
                    SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_PUSH_YN, "Y")
                    onIntent(
                        RequestConfigModify(
                            buildDefaultAppConfig(
                                context = context,
                            )
                        )
                    )

                },
                onNegativeClick = {
                    onIntent(DismissPopup)
                    SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_PUSH_YN, "N")
                    onIntent(
                        RequestConfigModify(
                            buildDefaultAppConfig(
                                context = context,
                            )
                        )
                    )
                }
            )
        }
        is PopupUiState.Confirm -> {
            // The body text comes from the state itself, and the popup has no title and only one
            // confirm button.
            DefaultTitlePopup(
                contentText = popupState.text,
                positiveText = stringResource(R.string.confirm),
                cancelable = false,
                onPositiveClick = {
                    onIntent(DismissPopup)
                }
            )

        }
        is PopupUiState.PurchaseSuccess -> {
            PurchaseSuccessPopup(
                info = popupState.info,
                onClickPositive = {
                    onIntent(DismissPopup)
                }
            )
        }
        is PopupUiState.PurchaseFail -> {
            // Unlike most popups here, cancelable is left at DefaultTitlePopup's default.
            DefaultTitlePopup(
                title = stringResource(R.string.purchase_fal_title),
                contentText = stringResource(R.string.purchase_fail_desc),
                positiveText = stringResource(R.string.confirm),
                onPositiveClick = {
                    onIntent(DismissPopup)
                }
            )
        }
        is PopupUiState.ExpiredPremiumFree -> {
            DefaultTitlePopup(
                title = stringResource(R.string.premium_free_expired_title),
                contentText = stringResource(R.string.premium_free_expired_desc),
                positiveText = stringResource(R.string.confirm),
                cancelable = false,
                onPositiveClick = {
                    onIntent(DismissPopup)
                }
            )
        }
        is PopupUiState.AlmostExpireTicket -> {
            // When KEY_IS_PURCHASE_HIDDEN is true, the popup swaps in the "unavailable" title and
            // description. The positive button then opens the dongle's usimPurchaseUrl instead of
            // the purchase screen.
            val isTax =
                SharedPreferenceUtil.getBooleanSharedPreference(context, SharedPreferenceKeys.KEY_IS_PURCHASE_HIDDEN)

            // The check reads the same preference key that updateAddDate writes below. A ticked
            // checkbox therefore decides when this popup may show again.
            val isSkip = isPopupSuppressed(
                context,
                SharedPreferenceKeys.KEY_SKIP_BASIC_EXPIRED_POPUP_TIME
            )

            // When the popup is suppressed, nothing is drawn and DismissPopup is sent from within
            // composition, which clears the state straight away.
            if(!isSkip) {
                // endDate must match fullDateFormat, or parse throws during composition. Only
                // year, month and day go into the text, through toString with no zero padding, so
                // month 3 and day 7 show as "3" and "7".
                val date = LocalDateTime.parse(popupState.endDate, fullDateFormat)
                var uiContent: String = if(isTax) stringResource(
                    R.string.ticket_almost_expire_unavailable_tax_desc,
                    date.year.toString(),
                    date.monthNumber.toString(),
                    date.dayOfMonth.toString()
                )
                else stringResource(
                    R.string.ticket_almost_expire_desc,
                    date.year.toString(),
                    date.monthNumber.toString(),
                    date.dayOfMonth.toString()
                )

                // The skip date is today plus the option's addDate days. With an addDate of 3, for
                // example, the stored value is the date three days after today. The date is
                // written under KEY_SKIP_BASIC_EXPIRED_POPUP_TIME through
                // toIsoBasicFormattedString.
                val updateAddDate: () -> Unit = {
                    val targetDate = LocalDate.today() + DatePeriod(days = popupState.optionType.addDate)
                    val targetDateStr = targetDate.toIsoBasicFormattedString()
                    SharedPreferenceUtil.putSharedPreference(
                        context,
                        SharedPreferenceKeys.KEY_SKIP_BASIC_EXPIRED_POPUP_TIME,
                        targetDateStr
                    )
                }

                CheckboxPopup(
                    title = if(isTax) stringResource(R.string.register_dongle_expired_unavailable_tax_title)
                        else stringResource(R.string.ticket_almost_expire_title),
                    contentText = uiContent,
                    checkboxLabel = when (popupState.optionType) {
                        // The checkbox label follows optionType, and any type not listed gets an
                        // empty label. The box starts unticked.
                        PopupOptionType.LATER -> stringResource(R.string.later)
                        PopupOptionType.DAY -> stringResource(R.string.dont_show_today)
                        PopupOptionType.WEEK -> stringResource(R.string.do_not_look_for_a_week)
                        PopupOptionType.FOREVER -> stringResource(R.string.never_see_again)
                        PopupOptionType.THREE_DAYS -> stringResource(R.string.do_not_look_for_3_days)
                        else -> ""
                    },
                    positiveText = if(isTax) stringResource(R.string.confirm)  else stringResource(R.string.buy_ticket),
                    negativeText = stringResource(R.string.close),
                    cancelable = false,
                    initiallyChecked = false,
                    onPositiveClick = { isChecked ->
                        if (isChecked) {
                            // The skip date is saved only when the box is ticked, and the same
                            // rule applies to both buttons.
                            updateAddDate()
                        }
                        if (isTax) {
                            // DismissPopup is passed to launchBrowser as a callback and is also
                            // sent straight after the call, so dismissal does not wait on the
                            // browser.
                            context.launchBrowser(
                                state.mainInfo.dongleInfo.usimPurchaseUrl
                            ) {
                                onIntent(DismissPopup)
                            }
                            onIntent(DismissPopup)
                        } else {
                            // The popup is dismissed first. The purchase code then comes from the
                            // first charge flag that is true, checked in this order: isCat4,
                            // isCatm1Lte, isCatm1Wifi, isLegacyLte, isLegacyWifi. If none is true,
                            // the popup only closes.
                            onIntent(DismissPopup)
                            val charge = state.mainInfo.dongleInfo.charge
                            if (charge.isCat4) {
                                onIntent(NavigatePurchaseScreen("108"))
                            } else if (charge.isCatm1Lte) {
                                onIntent(NavigatePurchaseScreen("110"))
                            } else if (charge.isCatm1Wifi) {
                                onIntent(NavigatePurchaseScreen("112"))
                            } else if (charge.isLegacyLte) {
                                onIntent(NavigatePurchaseScreen("104"))
                            } else if (charge.isLegacyWifi) {
                                onIntent(NavigatePurchaseScreen("102"))
                            }
                        }
                    },
                    onNegativeClick = { isChecked ->
                        if (isChecked) {
                            updateAddDate()
                        }
                        onIntent(DismissPopup)
                    }
                )
            } else {
                onIntent(DismissPopup)
            }
        }
        is PopupUiState.WebPopup -> {
            // Plain remember resets the tick each time this branch leaves and re-enters
            // composition. The tick is sent with both button intents and is also passed as
            // visible.
            var isChecked: Boolean by remember { mutableStateOf(false) }
            WebViewPopup(
                state = popupState,
                onPositiveClick = {
                    onIntent(OnClickNotiPopupPositive(popupState.adminPopupInfo, isChecked))
                },
                onNegativeClick = {
                    onIntent(OnClickNotiPopupNegative(popupState.adminPopupInfo, isChecked))
                },
                onCheckedChange = {
                    isChecked = it
                },
                visible = isChecked
            )
        }
        is PopupUiState.EventPopup -> {
            // Close sends the hide tick, the idx of every event item collected into an ArrayList,
            // and the info's optionType. Tapping an item sends only its link type and URL and does
            // not close the popup here.
            var isCheckedHide: Boolean by remember { mutableStateOf(false) }
            EventPopup(
                info = popupState.eventInfo,
                onClickClose = {
                    val list = popupState.eventInfo.items.mapTo(ArrayList()) { it.idx }
                    onIntent(CloseBottomEventPopup(isCheckedHide, list, popupState.eventInfo.optionType))

                },
                onClickEvent = { item ->
                    onIntent(ClickBottomEventPopup(item.linkType, item.linkUrl))
                },
                onCheckedChange = {
                    isCheckedHide = it
                },
                visible = isCheckedHide
            )
        }
        is PopupUiState.MonthlyReportUpgradeCharge -> {
            // The literal "PREMIUM" fills the content string's placeholder, and the upgrade button
            // navigates with code "108", the same code the isCat4 branch uses.
            DefaultTitlePopup(
                title = stringResource(R.string.ticket_upgrade_info),
                contentText = stringResource(R.string.ticket_upgrade_monthly_report_content, "PREMIUM"),
                positiveText = stringResource(R.string.upgrade),
                cancelable = false,
                onPositiveClick = {
                    onIntent(DismissPopup)
                    onIntent(NavigatePurchaseScreen("108"))
                }
            )
        }
        is PopupUiState.DongleExpired -> {
            // The upgrade action dismisses first and then navigates with the expired dongle's own
            // charge code, and that code is also passed to the popup. The second action only
            // dismisses.
            showDongleExpiredPopup(
                popupState.dongle.charge.code,
                {
                    onIntent(DismissPopup)
                    onIntent(NavigatePurchaseScreen(popupState.dongle.charge.code))
                },
                {
                    onIntent(DismissPopup)
                }
            )
        }
        is PopupUiState.AppReviewStep1 -> {
            // "Good" hands the hosting activity to OnClickLaunchAppReview, which needs the
            // BaseActivity cast above. "Bad" sends OnClickBad.
            DefaultTitlePopup(
                contentText = stringResource(R.string.app_review_step_1),
                positiveText = stringResource(R.string.good),
                negativeText = stringResource(R.string.bad),
                onPositiveClick = {
                    val activity = context as BaseActivity
                    onIntent(OnClickLaunchAppReview(activity))
                },
                onNegativeClick = {
                    onIntent(OnClickBad)
                }
            )
        }
        is PopupUiState.AppReviewStep2 -> {
            // The second review step sends its own intents for each button. Neither button sends
            // DismissPopup from here.
            DefaultTitlePopup(
                contentText = stringResource(R.string.app_review_step_2),
                positiveText = stringResource(R.string.write_app_review),
                negativeText = stringResource(R.string.close),
                onPositiveClick = {
                    onIntent(OnClickNavigateAppReview)
                },
                onNegativeClick = {
                    onIntent(OnClickNotSendAppReview)
                }
            )
        }
        is PopupUiState.PremiumFreeInformation -> {
            // The end date comes from the dongle in the state, and confirming only dismisses.
            PremiumFreeInfoPopup(
                endDate = popupState.dongle.premiumFreeEndDt,
                onPositiveClick = {
                    onIntent(DismissPopup)
                }
            )
        }
        is PopupUiState.TicketInformation -> {
            // The whole dongle object is passed to the popup, and confirming only dismisses.
            TicketInfoPopup(
                info = popupState.dongle,
                onPositiveClick = {
                    onIntent(DismissPopup)
                }
            )
        }
        else -> {}
    }
}
