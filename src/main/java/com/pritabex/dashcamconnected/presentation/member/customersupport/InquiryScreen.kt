/*
 * Builds the customer inquiry screen: a top bar, two tabs (payment inquiry and other inquiry) and
 * a swipeable pager showing one form per tab, plus a confirm popup driven by view-model state. The
 * screen sends intents to InquiryViewModel and reads back one state object, whose selectedTab is
 * kept in step with the pager by two effects. LabelContent, MaxLengthInfo and InquiryInputField
 * are the shared form pieces. InquiryInputField holds no text of its own: the caller passes the
 * current text in and gets edits back through onChangeText.
 */
package com.pritabex.dashcamconnected.presentation.member.customersupport

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talrevia.dashcam.core.design.base.SpecificUiComponent
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.components.ConnectedTab
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.design.style.caption1
import com.talrevia.dashcam.core.design.style.gray200
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.red200
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.model.MyMenuInfo
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.util.getCurrentIccid

/**
 * 문의하기 화면
 *
 * */
@Composable
fun InquiryScreen(
    myMenuInfo: MyMenuInfo,
    onBack: () -> Unit,
    onConnectUiState: (BaseViewModel) -> Unit,
) {
    val context = LocalContext.current
    // viewModel() looks up the view model from the nearest ViewModelStoreOwner, so recompositions
    // get the same instance and its state outlives them.
    val viewModel = viewModel<InquiryViewModel>()
    val state = viewModel.state.collectAsStateWithLifecycle()
    val intent = viewModel::intent
    val tabs = listOf(
        stringResource(R.string.payment_inquiry),
        stringResource(R.string.other_inquiry),
    )
    // The page count is taken from the tabs list, so there are two pages, and their indices 0 and
    // 1 match the branches in the pager below.
    val pagerState = rememberPagerState { tabs.size }

    // Keyed on Unit, this runs once when the screen enters composition. The view model is handed
    // to onConnectUiState before any intent is sent. Init then comes before both per-tab inits,
    // and each per-tab init gets the current ICCID.
    LaunchedEffect(Unit) {
        onConnectUiState(viewModel)
        intent(InquiryViewModel.Intent.Init(myMenuInfo, LocationUtil(context)))
        intent(InquiryViewModel.Intent.InitPaymentInquiry(context.getCurrentIccid()))
        intent(InquiryViewModel.Intent.InitOtherInquiry(context.getCurrentIccid()))
    }

    // Moves the pager when selectedTab changes, for example after a tab click. The early return
    // stops a second scroll when the change came from a swipe: a swipe to page 1 sends
    // UpdateSelectedTab(1), this effect then sees currentPage == 1 and returns.
    LaunchedEffect(state.value.selectedTab) {
        if (pagerState.currentPage == state.value.selectedTab) {
            return@LaunchedEffect
        }
        pagerState.animateScrollToPage(state.value.selectedTab)
    }

    // Keeps the selected tab in state in step with the page the pager settles on after a swipe.
    LaunchedEffect(pagerState.settledPage) {
        // Sending nothing when the values already match means a tab click, which has already set
        // selectedTab, does not send a second update once the animated scroll settles.
        if (state.value.selectedTab != pagerState.settledPage) {
            intent(InquiryViewModel.Intent.UpdateSelectedTab(pagerState.settledPage))
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(white)
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopBar(
            title = stringResource(R.string.inquiry_title),
            onBackClick = onBack,
        )
        // The highlighted tab follows pagerState.currentPage rather than selectedTab, so the
        // highlight already moves while a swipe is under way.
        ConnectedTab(
            tabs,
            pagerState.currentPage,
            { index ->
                intent(InquiryViewModel.Intent.UpdateSelectedTab(index))
            })

        // Both forms receive the same state snapshot and intent function, and any page index other
        // than 0 or 1 draws nothing.
        HorizontalPager(state = pagerState) { page ->
            when (page) {
                0 -> {
                    PaymentInquiryScreen(state.value, intent)
                }

                1 -> {
                    OtherInquiryScreen(state.value, intent)
                }

                else -> {}

            }
        }

        SpecificUiComponent(viewModel)
        // Only a SimpleConfirmMessage opens a popup here. Every other popup state draws nothing on
        // this screen. The repeated casts are needed because state.value is a property getter, so
        // Kotlin cannot smart-cast it after the is check.
        when (state.value.popupUiState) {
            is PopupUiState.SimpleConfirmMessage -> {
                DefaultTitlePopup(
                    contentText = stringResource((state.value.popupUiState as PopupUiState.SimpleConfirmMessage).text),
                    positiveText = stringResource(R.string.confirm),
                    onPositiveClick = (state.value.popupUiState as PopupUiState.SimpleConfirmMessage).onClickPositive,
                )
            }

            else -> {}
        }
    }
}

/**
 * Draws a label row: the label text, then a red star unless showStar is false, then an info icon.
 * The icon appears, and is clickable, only when onInfoClick is not null.
 */
@Composable
fun LabelContent(
    labelText: String,
    showStar: Boolean = true,
    onInfoClick: (() -> Unit)? = null,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = labelText,
            color = gray900,
            style = MaterialTheme.typography.body2,
        )
        if (showStar) {
            Text(
                text = stringResource(R.string.star),
                color = red200,
                style = MaterialTheme.typography.body2,
            )
        }
        if (onInfoClick != null) {
            DrawableImage(
                resId = com.talrevia.dashcam.core.design.R.drawable.conre_ic_info,
                modifier = Modifier.clickable {
                    onInfoClick()
                })
        }
    }
}

/**
 * Shows a right-aligned counter in the form "(text/maxLength)". The weighted spacer pushes it to
 * the end of a 26 dp row, so a text of 12 and a maxLength of 500 reads "(12/500)".
 */
@Composable
fun MaxLengthInfo(
    text: Int,
    maxLength: Int,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(26.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = "($text/$maxLength)",
            color = gray600,
            style = MaterialTheme.typography.caption1,
        )
    }
}

/**
 * Draws an underlined text area whose content is always initialText as given by the caller. With
 * the default maxLength of Int.MAX_VALUE, no input is cut.
 */
@Composable
fun InquiryInputField(
    modifier: Modifier = Modifier,
    initialText: String,
    hint: String = "",
    maxLength: Int = Int.MAX_VALUE,
    textAlign: TextAlign = TextAlign.Start,
    onChangeText: (String) -> Unit,
    readOnly: Boolean = false,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.padding(
                top = 12.dp,
                bottom = 12.dp,
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The weight lets the text take the row's remaining width, and the 8 dp end padding
            // keeps a gap on its right.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        end = 8.dp,
                    ),
                contentAlignment = Alignment.Companion.TopStart
            ) {
                // 입력 텍스트
                if (readOnly) {
                    Text(
                        text = initialText,
                        modifier = Modifier
                            .fillMaxWidth(),
                        color = gray900,
                        style = MaterialTheme.typography.body2,
                        textAlign = textAlign
                    )
                    // In read-only mode the displayed text is reported back through onChangeText
                    // every time this branch composes, even though the user cannot edit it.
                    onChangeText(initialText)
                } else {
                    // Text is cut to maxLength both when shown and when reported back, so the
                    // caller never stores more. With maxLength 10, pasting 15 characters reports
                    // only the first 10, and the field then shows those 10.
                    BasicTextField(
                        value = initialText.take(maxLength),
                        onValueChange = { inputText ->
                            // 최대 maxLength 제한 적용
                            onChangeText(inputText.take(maxLength))
                        },
                        modifier = Modifier.fillMaxWidth(),
                        textStyle = MaterialTheme.typography.body2.copy(
                            color = gray900,
                            textAlign = textAlign
                        ),
                        keyboardOptions = KeyboardOptions.Default,
                        keyboardActions = KeyboardActions(
                            onDone = {
                                keyboardController?.hide()
                            }
                        ),
                        singleLine = false,
                    )
                }

                // The hint is drawn in the same Box after the text, so it overlays the empty
                // field. It shows for any blank value, including one made only of spaces.
                if (initialText.isBlank()) {
                    Text(
                        text = hint,
                        modifier = Modifier
                            .fillMaxWidth(),
                        color = gray200,
                        style = MaterialTheme.typography.body2,
                        textAlign = textAlign
                    )
                }
            }
        }


        // 밑줄 (Divider) 추가
        HorizontalDivider(thickness = 1.dp, color = gray200)
    }
}
