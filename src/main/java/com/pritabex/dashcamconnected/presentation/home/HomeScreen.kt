/*
 * Renders the home screen of the dashcam app in Compose and turns user input into MainViewModel
 * intents. HomeScreen collects the view model state and treats a MainInfo equal to
 * MainInfo.DEFAULT as not loaded, which shows the overlay and the placeholders. It passes that
 * info to the refreshable root screen and the popup layer, and after each refresh ends it builds a
 * Play Billing client and asks the view model to look up pending purchases. The other composables
 * draw the promotion banner, the My Drive card or its empty state, the SOS event card and the
 * dongle-expired popup. They share state through SharedPreferenceUtil: the skip date written by
 * the popup, the My Drive switch and the distance unit.
 */
package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.talrevia.dashcam.core.design.components.CheckboxPopup
import com.talrevia.dashcam.core.design.screen.HomeRootScreen
import com.talrevia.dashcam.core.design.style.Gray500
import com.talrevia.dashcam.core.design.style.body2_2
import com.talrevia.dashcam.core.utils.DebugMsg
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.talrevia.dashcam.core.utils.time.today
import com.talrevia.dashcam.core.utils.time.toIsoBasicFormattedString
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.enums.PopupOptionType
import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.util.LocalDongleIccid
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.getClientKey
import com.pritabex.dashcamconnected.util.isLoggedIn
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.screen.AnimateVisibilityBanner
import com.talrevia.dashcam.core.design.style.getCaption1_2
import com.talrevia.dashcam.core.design.style.getTitle2
import com.talrevia.dashcam.core.design.style.getTitle2_2
import kotlinx.coroutines.delay
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import com.eygraber.compose.placeholder.PlaceholderHighlight
import com.eygraber.compose.placeholder.material3.fade
import com.eygraber.compose.placeholder.material3.placeholder
import com.talrevia.dashcam.core.design.style.Body2_2
import com.talrevia.dashcam.core.design.style.BodyLong2_1
import com.talrevia.dashcam.core.design.style.Title2_1
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray800
import com.talrevia.dashcam.core.design.style.white
import com.pritabex.dashcamconnected.domain.enums.MyDriveEmptyReason
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.material3.VerticalDivider
import androidx.compose.ui.text.font.FontWeight
import com.talrevia.dashcam.core.design.style.body2_1
import com.talrevia.dashcam.core.design.style.caption
import com.talrevia.dashcam.core.design.style.gray200
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.title2_1
import com.talrevia.dashcam.core.design.utils.dpToSp
import com.pritabex.dashcamconnected.DartNBIOTApplication
import com.pritabex.dashcamconnected.util.convertDist
import com.talrevia.dashcam.core.utils.extension.ynToBoolean
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.ui.graphics.compositeOver
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.style.bottomTab
import com.talrevia.dashcam.core.design.style.caption1_2
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.utils.withAlpha
import com.talrevia.dashcam.core.utils.time.fullDateFormat
import com.talrevia.dashcam.core.utils.time.parseOrNull
import com.pritabex.dashcamconnected.domain.model.ShockHistoryInfo
import com.pritabex.dashcamconnected.util.angledGradientBackground
import com.pritabex.dashcamconnected.util.decode
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.format
import kotlinx.datetime.format.FormatStringsInDatetimeFormats
import kotlinx.datetime.format.byUnicodePattern
import android.content.Context
import com.pritabex.dashcamconnected.network.model.request.AppConfigModifyRequest
import kotlinx.datetime.daysUntil

/**
 * Takes the pull-to-refresh state from the caller and reads everything else from the view model
 * state, composition locals and stored preferences. A pull sends RequestRefresh with the login
 * flag and client key read at the time of the pull, and the dongle ICCID seen at the last
 * recomposition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    viewModel: MainViewModel,
    pullToRefreshState: PullToRefreshState
) {
    val context = LocalContext.current
    // Lifecycle-aware collection stops updates while the lifecycle is below STARTED, so the screen
    // does not recompose for state changes while in the background.
    val state = viewModel.state.collectAsStateWithLifecycle()
    val onIntent = viewModel::intent

    // Equality with MainInfo.DEFAULT is the only check here. The one flag drives both the root
    // overlay and the content's loading placeholders, and it clears as soon as the view model
    // stores any other MainInfo.
    val isError = getMainState(state).mainInfo == MainInfo.DEFAULT
    val mainInfo = getMainState(state).mainInfo
    val localDongleIccid = LocalDongleIccid.current
    // Read from preferences on every recomposition rather than remembered, so a changed
    // hidden-purchase flag takes effect the next time the screen recomposes.
    val isHiddenPurchaseItem =
        SharedPreferenceUtil.getBooleanSharedPreference(
            context,
            SharedPreferenceKeys.KEY_IS_PURCHASE_HIDDEN
        )

    // The root screen owns the pull gesture and the overlay. The content lambda builds a
    // HomeScreenContent from the current info, state and context and calls renderHomeContent on
    // it, routing user actions through HomeActionHandler to the same intent sink.
    HomeRootScreen(
        pullToRefreshState = pullToRefreshState,
        isRefreshing = getMainState(state).isRefreshing,
        showOverlay = isError,
        onPullToRefresh = {
            onIntent(
                MainViewModel.Intent.RequestRefresh(
                    context.isLoggedIn,
                    localDongleIccid,
                    context.getClientKey()
                )
            )
        },
        content = {
            with(HomeScreenContent(
                info = mainInfo,
                isLoading = isError,
                onAction = HomeActionHandler(onIntent)::onAction,
                hideBanners = isHiddenPurchaseItem,
                state = state,
                context = context,
                model = viewModel
            )) { renderHomeContent() }
        }
    )

    // Gets the same state and intent sink as the content, so whether a popup shows is decided by
    // the view model state rather than by local flags in this composable.
    HomeScreenPopupContents(
        getMainState(state),
        onIntent
    )

    // Once a refresh has finished, look up purchases that are still pending.
    LaunchedEffect(getMainState(state).isRefreshing) {
        // The effect is keyed on isRefreshing, so it runs on first composition when no refresh is
        // in progress and again each time a refresh completes. While a refresh is running it does
        // nothing.
        if (!getMainState(state).isRefreshing) {
            // Pending purchases must be enabled on the builder before build(), and this client
            // only enables them for one-time products.
            val pendingPurchasesParams =
                PendingPurchasesParams
                    .newBuilder()
                    .enableOneTimeProducts()
                    .build()
            // A new client is built on each run and handed to the view model through the intent.
            // Its listener only logs purchase updates.
            val billingClient =
                BillingClient
                    .newBuilder(context)
                    .setListener(::onPurchasesUpdated)
                    .enablePendingPurchases(pendingPurchasesParams)
                    .build()

            onIntent(MainViewModel.Intent.FetchPendingPurchases(billingClient))
        }
    }
}

/**
 * The view model state held in the collected State.
 */
internal fun getMainState(state: State<MainViewModel.State>): MainViewModel.State = state.value

/**
 * Purchase listener that BillingClient.Builder requires. Results are only written to the debug
 * log, so this function neither acknowledges nor consumes any purchase.
 */
private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
    DebugMsg.d("purchase", "update purchases: $purchases")
}

/**
 * Shows the expired-dongle popup with a "don't show today" checkbox. Each button first stores a
 * skip date if the box is ticked and then calls its own callback, so the caller decides what
 * follows the popup.
 */
@Composable
internal fun showDongleExpiredPopup(reqCode: String, onShow: () -> Unit, onCancel: () -> Unit) {

    val context = LocalContext.current
    val isHiddenPurchaseItem =
        SharedPreferenceUtil.getBooleanSharedPreference(
            context,
            SharedPreferenceKeys.KEY_IS_PURCHASE_HIDDEN
        )

    // PopupOptionType.DAY supplies addDate, the number of days added to today to get the skip
    // date.
    val defaultDays = PopupOptionType.DAY
    val dontShowPopupOptionsText = stringResource(R.string.dont_show_today)
    // Exactly the four listed codes pick the plan description. Any other code, including an empty
    // string, falls through to the USIM description.
    val description = when (reqCode) {
        "101",
        "102",
        "111",
        "112" -> stringResource(R.string.register_dongle_expired_plan_desc)

        else -> stringResource(R.string.register_dongle_expired_usim_desc)
    }
    // Stores the date until which the dongle-expired popup is skipped.
    val skipDongleExpiredDate = {
        val date = LocalDate.today().plus(DatePeriod(days = defaultDays.addDate))
        SharedPreferenceUtil.putSharedPreference(
            context,
            SharedPreferenceKeys.KEY_SKIP_DONGLE_EXPIRED,
            date.toIsoBasicFormattedString()
        )
    }

    // The title switches to the tax-unavailable variant while purchase items are hidden. The
    // description depends only on reqCode.
    CheckboxPopup(
        title = if (isHiddenPurchaseItem) stringResource(R.string.register_dongle_expired_unavailable_tax_title) else stringResource(
            R.string.register_dongle_expired_title
        ),
        contentText = description,
        checkboxLabel = dontShowPopupOptionsText,
        checkboxLabelColor = Gray500,
        checkboxLabelStyle = MaterialTheme.typography.body2_2,
        cancelable = false,
        positiveText = stringResource(R.string.confirm),
        negativeText = stringResource(R.string.cancel),
        onPositiveClick = { isChecked ->
            if (isChecked) {
                // Worked case: if addDate were 1, the stored date is tomorrow. isPopupSuppressed
                // with this key would then return true today (gap 1) and false from tomorrow on
                // (gap 0).
                skipDongleExpiredDate()
            }
            onShow()
        },
        onNegativeClick = { isChecked ->
            if (isChecked) {
                skipDongleExpiredDate()
            }
            onCancel()
        }
    )
}

/**
 * Promotion banner whose visibility follows the text. The flag is recomputed 200 ms after each new
 * text, so a blank text hides the banner and a non-blank one shows it.
 */
@Composable
internal fun HomePromotionBanner(
    text: String,
    onClick: () -> Unit,
) {
    // rememberSaveable keeps the flag across configuration changes, so a restored banner that was
    // showing is visible again without waiting for the delay.
    var visible by rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(text) {
        delay(200)
        visible = !text.isBlank()
    }

    // Compose start and end padding already follow the layout direction. Swapping them here keeps
    // the 88 dp gap on the physical right edge and the 40 dp gap on the left in both directions.
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val paddingValues = if (isRtl) {
        PaddingValues(start = 88.dp, top = 9.dp, end = 40.dp, bottom = 9.dp)
    } else {
        PaddingValues(start = 40.dp, top = 9.dp, end = 88.dp, bottom = 9.dp)
    }

    // Title with the promotion_title_bold part styled in the title2 weight
    val annotatedTitle = buildAnnotatedString {
        // Requires promotion_title to contain promotion_title_bold. The title is split into the
        // text before the bold part, the bold span and the rest. For example, an 11-character
        // title with the bold part at index 4 and length 3 gives the pieces 0..4, 4..7 and 7..11.
        val fullText: String = stringResource(R.string.promotion_title)
        val boldText: String = stringResource(R.string.promotion_title_bold)
        val boldStartIndex: Int = fullText.indexOf(boldText)
        val boldLastIndex: Int = boldStartIndex + boldText.length

        append(fullText.substring(0, boldStartIndex))
        withStyle(
            SpanStyle(
                fontWeight = MaterialTheme.typography.getTitle2().fontWeight,
                fontSize = MaterialTheme.typography.getTitle2().fontSize,
            )
        ) {
            append(fullText.substring(boldStartIndex, boldLastIndex))
        }
        append(fullText.substring(boldLastIndex))
    }

    AnimateVisibilityBanner(
        visible = visible,
        onClick = onClick,
    ){
        // The bitmap is stretched with FillBounds to the box's size, so its aspect ratio follows
        // the banner rather than the image.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .paint(
                    BitmapPainter(ImageBitmap.imageResource(id = R.drawable.conre_twc_banner_notice_03)),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillBounds,
                ),
        ) {
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(paddingValues),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                AutoSizeText(
                    text = annotatedTitle,
                    color = Color(0xFFFFE297),
                    lineHeight = MaterialTheme.typography.getTitle2_2().fontSize,
                    alignment = Alignment.CenterStart,
                    maxLines = 1,
                    style = MaterialTheme.typography.getTitle2_2(),
                )
                // The two description strings are joined with a newline to fill the two lines
                // allowed.
                AutoSizeText(
                    text = stringResource(R.string.home_promotion_banner_desc_1) + "\n" + stringResource(R.string.home_promotion_banner_desc_2),
                    color = Color(0xFFFFFBE9),
                    lineHeight = MaterialTheme.typography.getCaption1_2().fontSize,
                    alignment = Alignment.CenterStart,
                    maxLines = 2,
                    style = MaterialTheme.typography.getCaption1_2(),
                )
            }
        }
    }
}

/**
 * Pill-shaped tag that shows one SOS contact name through the sos_hashtag format string. Compose
 * clamps corner radii to half the shape's size, so the 99 dp radius gives fully round ends at any
 * tag height.
 */
@Composable
private fun HomeSosNameTag(hashtag: String) {
    val shape = RoundedCornerShape(99.dp)
    val backgroundColor = white
    Box(
        modifier = Modifier
            .background(
                color = backgroundColor,
                shape = shape
            )
            .border(
                width = 1.dp,
                color = gray100,
                shape = shape
            )
            .clip(shape = shape)
            .padding(
                horizontal = 12.dp,
                vertical = 4.dp
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.sos_hashtag, hashtag),
            style = MaterialTheme.typography.Body2_2,
            color = gray800
        )
    }
}

/** My Drive 빈 상태: 원인별로 안내 문구를 분기한다. */
@Composable
private fun MyDriveEmptyContent(
    reason: MyDriveEmptyReason,
    visible: Boolean,
    onClick: () -> Unit
) {
    // Uses the same 8 dp shape and gray50 container as MyDriveInfoCard, so the empty state and the
    // summary card look alike in the same slot.
    val placeholderShape = RoundedCornerShape(8.dp)
    val placeholderColors = CardDefaults.cardColors(
        containerColor = gray50
    )

    // The fade placeholder covers the whole card while visible is true. MyDriveInfoContent passes
    // isActive here, not isLoading.
    Card(
        shape = placeholderShape,
        colors = placeholderColors,
        modifier = Modifier
            .fillMaxSize()
            .placeholder(
                visible = visible,
                highlight = PlaceholderHighlight.fade(),
            ),
        onClick = onClick
    ) {
        Text(
            text = stringResource(R.string.my_driving),
            style = MaterialTheme.typography.Title2_1,
            color = gray800,
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 8.dp
                )
        )

        // This when has no else branch, so each MyDriveEmptyReason needs its own message here, and
        // adding a reason will not compile until a branch is added.
        val textRes = when (reason) {
            MyDriveEmptyReason.EMPTY -> R.string.home_my_driving_empty
            MyDriveEmptyReason.OFF -> R.string.home_my_drive_off
            MyDriveEmptyReason.CHARGE_CODE -> R.string.home_my_drive_charge_code
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 8.dp,
                    end = 16.dp,
                    bottom = 16.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The EMPTY message is limited to two lines, and the OFF and CHARGE_CODE messages get
            // three.
            AutoSizeText(
                text = stringResource(textRes),
                style = MaterialTheme.typography.BodyLong2_1,
                color = gray800,
                fontSize = MaterialTheme.typography.BodyLong2_1.fontSize,
                maxLines = if (reason == MyDriveEmptyReason.EMPTY) 2 else 3,
                alignment = Alignment.Center
            )
        }
    }
}

// Drive summary card of the home screen: a placeholder-aware card that lays out
// the driving distance and driving time, with their labels and values.

@Composable
private fun MyDriveInfoCard(
    loading: Boolean,
    distance: Int,
    seconds: Int,
    onClick: () -> Unit
) {
    // height(IntrinsicSize.Max) limits the card to its content's intrinsic height. That gives the
    // fill-height VerticalDivider a finite height equal to the taller of the two columns.
    Card(
        modifier = Modifier
            .fillMaxSize()
            .height(IntrinsicSize.Max)
            .placeholder(
                visible = loading,
                highlight = PlaceholderHighlight.fade()
            ),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = gray50),
        onClick = onClick
    ) {
        // Emphasis applied to the numeric parts of the values
        val style = SpanStyle(
            fontSize = 20.dpToSp(),
            fontWeight = FontWeight.SemiBold
        )
        Text(
            modifier = Modifier
                .padding(start = 16.dp, top = 8.dp),
            text = stringResource(R.string.my_driving),
            color = gray800,
            style = MaterialTheme.typography.title2_1
        )
        // The two weighted columns split the row width equally, with the divider between them.
        Row(
            modifier = Modifier
                .padding(
                    top = 8.dp,
                    bottom = 16.dp
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                AutoSizeText(
                    modifier = Modifier
                        .height(24.dp),
                    text = stringResource(R.string.driving_distance),
                    color = gray500,
                    fontSize = MaterialTheme.typography.body2_1.fontSize,
                    maxLines = 1,
                    style = MaterialTheme.typography.body2_1
                )
                Text(
                    text = buildAnnotatedString {
                        // A positive distance is formatted by convertDist and drawn in gray900.
                        // Zero or less shows "--" in gray500.
                        val dist = if (distance > 0) convertDist(distance) else "--"
                        withStyle(style) {
                            append(dist)
                        }
                        // Only the stored value "M" selects miles. A missing key or any other
                        // value, such as the "K" that buildDefaultAppConfig falls back to, takes
                        // the metric branch. There the unit comes from the raw distance: 999 gets
                        // " m", 1000 gets " km", and 0 shows "-- m".
                        if (
                            SharedPreferenceUtil.getSharedPreference(
                                DartNBIOTApplication.getContext(),
                                SharedPreferenceKeys.KEY_TYPE_DISTANCE_SPEED
                            ) == "M"
                        )
                            append(" mi")
                        else{
                            if(distance<1000)
                                append(" m" )
                            else
                                append(" km" )
                        }
                    },
                    color = if (distance > 0) gray900 else gray500,
                    style = MaterialTheme.typography.caption
                )
            }
            VerticalDivider(
                thickness = 1.dp,
                color = gray200
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                AutoSizeText(
                    modifier = Modifier
                        .height(24.dp),
                    text = stringResource(R.string.driving_time),
                    color = gray500,
                    fontSize = MaterialTheme.typography.body2_1.fontSize,
                    maxLines = 1,
                    style = MaterialTheme.typography.body2_1
                )
                Text(
                    text = buildAnnotatedString {
                        // The value is split into hours and the remaining minutes
                        var hour = "--"
                        var min = "--"
                        // The value is split by 60: 135 gives hour "2" and min "15", and 59 gives
                        // hour "0" and min "59". Zero or less leaves both as "--".
                        if (seconds > 0) {
                            val remainder = seconds % 60
                            hour = ((seconds - remainder) / 60).toString()
                            min = remainder.toString()
                        }
                        // Each value is formatted into its resource string and then located again
                        // with indexOf. Only the number gets the emphasis style, while the
                        // surrounding words keep the caption style.
                        val hourStr = stringResource(R.string.time_hour_format, hour)
                        val minStr = stringResource(R.string.time_minute_format, min)
                        // Requires each formatted string to contain its value. The first match is
                        // the one that gets the emphasis style.
                        val hourStart = hourStr.indexOf(hour)
                        val hourLen = hour.length
                        val minStart = minStr.indexOf(min)
                        val minLen = min.length
                        run {
                            append(hourStr.substring(0, hourStart))
                            withStyle(style) {
                                append(hourStr.substring(hourStart, hourStart + hourLen))
                            }
                            // The trailing space separates the hour part from the minute part
                            // inside the single Text.
                            append("${hourStr.substring(hourStart + hourLen)} ")
                        }
                        run {
                            append(minStr.substring(0, minStart))
                            withStyle(style) {
                                append(minStr.substring(minStart, minStart + minLen))
                            }
                            append(minStr.substring(minStart + minLen))
                        }
                    },
                    color = if (seconds > 0) gray900 else gray500,
                    style = MaterialTheme.typography.caption
                )
            }
        }
    }
}

/**
 * Chooses between the My Drive empty state and the summary card. A disabled My Drive setting
 * outranks an empty record, and this function never picks CHARGE_CODE. Clicking the empty state
 * reports its reason, while clicking the card calls onAction.
 */
@Composable
internal fun MyDriveInfoContent(
    isActive: Boolean,
    isEmpty: Boolean,
    isLoading: Boolean,
    primaryCount: Int,
    secondaryCount: Int,
    onReasonClick: (MyDriveEmptyReason) -> Unit,
    onAction: () -> Unit
) {
    val context = LocalContext.current

    // 내 드라이브 사용 설정 체크
    val useMyDrive = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_USE_MY_DRIVE,"Y")
    // The setting defaults to "Y", so My Drive counts as on until a value that ynToBoolean maps to
    // false is stored. buildDefaultAppConfig reads the same key with the same default.
    val myDriveUsed = useMyDrive.ynToBoolean()
    val reason = when {
        !myDriveUsed -> MyDriveEmptyReason.OFF
        isEmpty -> MyDriveEmptyReason.EMPTY
        else -> null
    }

    // 내 드라이브 사용 중지했거나 주행기록 없을때
    reason?.let { r -> MyDriveEmptyContent(reason = r, visible = isActive, onClick = { onReasonClick(r) } )
        // let is inline, so this return exits MyDriveInfoContent itself and the summary card below
        // is not composed.
        return
    }

    // 내 드라이브 정보 블록
    MyDriveInfoCard(loading = isLoading, distance = primaryCount, seconds = secondaryCount, onClick = onAction)
}

/**
 * Card for the latest shock or SOS event. Its icons and texts are chosen by iconType, its name
 * tags come from the encoded nickname list, and a badge shows the event date. Clicking anywhere on
 * the card calls onClick.
 */
@OptIn(FormatStringsInDatetimeFormats::class)
@Composable
internal fun SosCard(
    info: ShockHistoryInfo,
    onClick: () -> Unit,
) {
    // "01" is a driving impact, "03" an SOS request; any other type shows no card
    val iconRes = when (info.iconType) {
        "01" -> R.drawable.conre_ic_event_shock
        "03" -> R.drawable.conre_ic_event_sos
        else -> R.drawable.conre_ic_event_location
    }

    // A bare return is allowed in a Unit composable. It runs before any layout node is emitted, so
    // the caller's slot stays empty.
    val titleRes = when (info.iconType) {
        "01" -> R.string.setting_push_bump_drive
        "03" -> R.string.settings_sos
        else -> return
    }
    val descRes = when (info.iconType) {
        "01" -> R.string.home_sos_banner_desc_driving_impact
        "03" -> R.string.home_sos_banner_desc_sos
        else -> return
    }
    val notifyIconRes = when (info.iconType) {
        "01" -> R.drawable.conre_ic_shock_notify
        "03" -> R.drawable.conre_ic_sos_notify
        else -> return
    }

    // The gradient is drawn inside the 8 dp clip, and padding comes last, so it insets only the
    // content and not the background.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable(onClick = onClick)
            .clip(RoundedCornerShape(8.dp))
            .angledGradientBackground(
                colors = listOf(
                    Color(0xFF3B64E1).compositeOver(white).withAlpha(0.3f),
                    Color(0xFFFFC559).compositeOver(Color(0xFFA5916B)).withAlpha(0.3f),
                ),
                angle = 30f
            )
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    DrawableImage(resId = iconRes)
                    Spacer(modifier = Modifier.width(2.dp))
                    AutoSizeText(
                        text = stringResource(titleRes),
                        fontSize = MaterialTheme.typography.caption.fontSize,
                        maxLines = 1,
                        style = MaterialTheme.typography.caption,
                        color = gray800
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
                AutoSizeText(
                    text = stringResource(descRes),
                    fontSize = MaterialTheme.typography.caption1_2.fontSize,
                    maxLines = 3,
                    style = MaterialTheme.typography.caption1_2,
                    color = gray600
                )
            }
            Spacer(modifier = Modifier.width(16.dp))
            DrawableImage(resId = notifyIconRes)
        }

        Spacer(modifier = Modifier.height(10.dp))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Blank entries are skipped, and each remaining name is passed through decode before
            // display. Every tag, the last one included, is followed by an 8 dp gap.
            if (info.sosNickNameList.isNotEmpty()) {
                for (encoded in info.sosNickNameList) {
                    if (encoded.isBlank()) continue
                    HomeSosNameTag(hashtag = encoded.decode())
                    Spacer(modifier = Modifier.width(8.dp))
                }
            }

            // The weighted spacer takes the leftover width and pushes the date badge to the end of
            // the row.
            Spacer(modifier = Modifier.weight(1f))

            Box(
                modifier = Modifier
                    .background(gray900.withAlpha(0.7f), RoundedCornerShape(4.dp))
                    .padding(start = 8.dp, top = 2.dp, end = 9.dp, bottom = 2.dp),
                contentAlignment = Alignment.Center
            ) {
                // If info.time does not parse with fullDateFormat, the badge's background box is
                // still drawn, just empty.
                LocalDateTime.parseOrNull(info.time, fullDateFormat)?.let {
                    AutoSizeText(
                        text = stringResource(R.string.recent_accidents) + "\n" + it.format(
                            LocalDateTime.Format {
                                // The date shows as a two-digit year, month and day separated by
                                // dots, on a second line under the recent_accidents label.
                                byUnicodePattern("yy.MM.dd")
                            }),
                        fontSize = MaterialTheme.typography.bottomTab.fontSize,
                        maxLines = 2,
                        style = MaterialTheme.typography.bottomTab,
                        color = white,
                        alignment = Alignment.Center
                    )
                }
            }
        }
    }
}

// True when the ISO basic date stored under prefKey lies after today.
internal fun isPopupSuppressed(context: Context, prefKey: String): Boolean {
    val today = LocalDate.today()
    // A missing key becomes an empty string and counts as not suppressed.
    val skipDate = SharedPreferenceUtil.getSharedPreference(context, prefKey).orEmpty()
    if (skipDate.isBlank()) return false

    // The stored text must be in ISO basic form, year, month and day without separators. Any other
    // text makes parse throw.
    val skipped = LocalDate.parse(skipDate, LocalDate.Formats.ISO_BASIC)
    val gap = today.daysUntil(skipped)
    DebugMsg.d("popup", "skip: $skipped, today: $today, days: $gap")
    // A skip date one day ahead gives gap 1 and suppresses the popup. On the skip date itself the
    // gap is 0, and a past date gives a negative gap, so the popup shows again.
    return gap > 0
}

// Builds the app config request from the stored settings, falling back to their defaults.
internal fun buildDefaultAppConfig(context: Context): AppConfigModifyRequest = AppConfigModifyRequest(
    push_yn              = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_PUSH_YN,               "Y"),
    dp_yn                = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_DP_YN,                 "Y"),
    shock_noti           = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_SHOCK_NOTI,            "Y"),
    sos_flag             = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_SOS_FLAG,              "N"),
    mydrive_flag          = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_USE_MY_DRIVE,          "Y"),
    bump_drive_push       = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_BUMP_DRIVE_PUSH,      "Y"),
    upload_complete_noti  = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_UPLOAD_COMPLETE_NOTI, "Y"),
    sos_regist_noti       = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_SOS_REGIST_NOTI,     "Y"),
    firmware_update_push  = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_FIRMWARE_UPDATE_PUSH, "Y"),
    geofence_push        = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_GEOFENCE_PUSH,       "Y"),
    unit_temperature            = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_TYPE_TEMP,           "C"),
    unit_distance   = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_TYPE_DISTANCE_SPEED,  "K"),
)
