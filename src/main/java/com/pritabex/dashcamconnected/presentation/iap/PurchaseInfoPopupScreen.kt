/*
 * Shows the purchase-information screen for the product selected in the purchase view model, and
 * reports user actions back to it as intents. On entry, PurchaseInfoPopupScreen asks for a
 * simulation with InitSimulation, then renders the ticket name, the usage-period bar, the
 * description blocks and a payment button that sends RequestBuy. It sends ClearSimulationInfo when
 * it leaves composition. UseDateInformation parses four compact timestamp strings from the
 * simulation info. It places the simulated period on a read-only RangeSlider as fractions of the
 * service period, which calculateFraction computes.
 */
package com.pritabex.dashcamconnected.presentation.iap

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.eygraber.compose.placeholder.PlaceholderHighlight
import com.eygraber.compose.placeholder.material3.fade
import com.eygraber.compose.placeholder.material3.placeholder
import com.talrevia.dashcam.core.design.components.ConnectedBackHandler
import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.screen.BarcodeInformation
import com.talrevia.dashcam.core.design.style.bottomTab
import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.design.style.body2_2
import com.talrevia.dashcam.core.design.style.caption
import com.talrevia.dashcam.core.design.style.caption1_2
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray200
import com.talrevia.dashcam.core.design.style.gray400
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.mainBlue
import com.talrevia.dashcam.core.design.style.red200
import com.talrevia.dashcam.core.design.style.title2
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.utils.time.parseOrNull
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.model.PurchaseSimulationInfo
import com.pritabex.dashcamconnected.presentation.blackbox.InfoText
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

/**
 * Draws everything from state. The back gesture, the top-bar arrow and the missing-product case
 * all end in onBack, while purchase actions leave only as Intent values.
 */
@Composable
fun PurchaseInfoPopupScreen(
  onBack: () -> Unit,
  chargeCode: String,
  state: PurchaseViewModel.State,
  intent: (PurchaseViewModel.Intent) -> Unit,
) {
  Column(
    modifier =
      Modifier
        .background(color = white)
        .fillMaxSize(),
  ) {
    val selectedProduct = state.selectedProduct
    // With no product selected, onBack is called directly during composition and nothing but the
    // white Column is drawn. Because this check runs in composition, it repeats on every
    // recomposition while selectedProduct stays null.
    if (selectedProduct == null) {
      onBack()
      return@Column
    }

    // Keyed on Unit, so it runs once each time the screen enters composition and not again if
    // state changes. Year items request a quantity of 1 and every other product requests 3.
    LaunchedEffect(Unit) {
      intent(
        PurchaseViewModel.Intent.InitSimulation(
          dummyQuantity = if (selectedProduct.isYearItem()) 1 else 3,
        ),
      )
    }

    ConnectedBackHandler(onBack = onBack)
    TopBar(
      title = stringResource(id = R.string.title_purchase_info),
      onBackClick = onBack,
    )

    // BottomCenter alignment lays the payment button's Box over the bottom edge of the scrolling
    // column rather than below it.
    Box(contentAlignment = Alignment.BottomCenter) {
      Column(
        modifier =
          Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 16.dp),
      ) {
        TicketInformation(name = selectedProduct.info.name)
        // The legacy notice appears only when the simulation result sets this flag, so it can show
        // up after InitSimulation completes.
        if (state.simulationInfo.isShowUsimNotice) {
          Text(
            text = stringResource(R.string.simulation_legacy_notice),
            color = gray600,
            style = MaterialTheme.typography.caption1_2,
          )
        }
        Spacer(Modifier.height(16.dp))
        UseDateInformation(info = state.simulationInfo)
        Spacer(Modifier.height(12.dp))
        Text(
          text = stringResource(R.string.simulation_android_notice),
          color = red200,
          style = MaterialTheme.typography.bottomTab,
        )
        Spacer(Modifier.height(32.dp))
        BarcodeInformation(
          R.string.purchase_desc_title_1,
          R.string.text_header_dot,
          listOf(
            R.string.purchase_desc_content_1_1,
            R.string.purchase_desc_content_1_2,
            R.string.purchase_desc_content_1_3,
            R.string.purchase_desc_content_1_4,
            R.string.purchase_desc_content_1_5,
          ),
        )
        Spacer(Modifier.height(24.dp))
        BarcodeInformation(
          R.string.purchase_desc_title_2,
          R.string.text_header_dot,
          listOf(
            R.string.purchase_desc_content_2_1,
            R.string.purchase_desc_content_2_2,
            R.string.purchase_desc_content_2_3,
            R.string.purchase_desc_content_2_4,
            R.string.purchase_desc_content_2_5,
          ),
        )
        Spacer(Modifier.height(24.dp))
        RefundInformation(
          listOf(
            R.string.purchase_desc_content_3_1,
            R.string.purchase_desc_content_3_2,
            R.string.purchase_desc_content_3_3,
            R.string.purchase_desc_content_3_4,
            R.string.purchase_desc_content_3_5,
            R.string.purchase_desc_content_3_6,
            R.string.purchase_desc_content_3_7,
          ),
        )
        Spacer(Modifier.height(8.dp))
        Text(
          modifier = Modifier.padding(12.dp),
          text = stringResource(R.string.purchase_desc_footer),
          color = gray600,
          style = MaterialTheme.typography.caption1_2,
        )
        // Trailing space lets the last footer text scroll clear of the overlaid payment button.
        Spacer(Modifier.height(86.dp))
      }
      Box(
        modifier = Modifier.background(white).padding(horizontal = 20.dp, vertical = 16.dp),
        contentAlignment = Alignment.TopStart,
      ) {
        PrimaryButton(
          text = stringResource(R.string.payment),
          modifier = Modifier.fillMaxWidth(),
          onClick = { intent(PurchaseViewModel.Intent.RequestBuy) },
        )
      }
    }

    // Sends ClearSimulationInfo when the screen leaves composition, pairing with the
    // InitSimulation sent by the LaunchedEffect on entry.
    DisposableEffect(Unit) {
      onDispose {
        intent(PurchaseViewModel.Intent.ClearSimulationInfo)
      }
    }
  }
}

/**
 * The quantity and price defaults let callers show only a name. This screen passes just the name,
 * so here the quantity suffix and the price row stay hidden.
 */
@Composable
fun TicketInformation(
  name: String,
  quantity: Int = 0,
  price: String = "",
) {
  Column {
    Spacer(Modifier.height(12.dp))
    Box(
      modifier = Modifier.height(22.dp),
      contentAlignment = Alignment.Center,
    ) {
      Text(
        text = stringResource(R.string.purchase_selected_ticket),
        color = gray600,
        style = MaterialTheme.typography.body2_2,
      )
    }
    Spacer(Modifier.height(2.dp))
    Box(
      modifier =
        Modifier
          .fillMaxWidth()
          .height(24.dp),
      contentAlignment = Alignment.CenterStart,
    ) {
      Text(
        text =
          if (quantity > 0) {
            stringResource(
              R.string.purchase_ticket_quantity_content,
              name,
              quantity.toString(),
            )
          } else {
            name
          },
        color = gray900,
        style = MaterialTheme.typography.title2,
      )
    }

    // A blank or whitespace-only price drops the 22dp price row and its 8dp gap, and a 12dp spacer
    // takes their place.
    if (price.isNotBlank()) {
      Row(
        modifier = Modifier.height(22.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Text(
          text = stringResource(R.string.purchase_price),
          color = gray600,
          style = MaterialTheme.typography.body2_2,
        )
        Spacer(Modifier.width(4.dp))
        Text(
          text = price,
          color = mainBlue,
          style = MaterialTheme.typography.body2,
        )
      }
      Spacer(Modifier.height(8.dp))
    } else {
      Spacer(Modifier.height(12.dp))
    }
  }
}

/**
 * Draws a read-only bar in which the highlighted span is the simulated period inside the full
 * service period. Below it are two legend rows whose date texts are filled only when totalDate is
 * true.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UseDateInformation(
  info: PurchaseSimulationInfo,
  totalDate: Boolean = false,
) {
  // Loading holds only when all four strings are blank. It then shows the fade placeholder and
  // pins the range to 0..0, whatever the fallback dates below would give.
  val loading =
    info.serviceStartDt.isBlank() &&
      info.serviceEndDt.isBlank() &&
      info.simulationStartDt.isBlank() &&
      info.simulationEndDt.isBlank()
  val tz = TimeZone.currentSystemDefault()
  // Any date string that is blank or fails to parse falls back to this current local time, so the
  // bar still renders with a partial result.
  val today = Clock.System.now().toLocalDateTime(tz)
  // Digits only, no separators: year, month, day, hour, minute, second
  val format =
    LocalDateTime.Format {
      year()
      monthNumber()
      dayOfMonth()
      hour()
      minute()
      second()
    }

  val serviceStart = LocalDateTime.parseOrNull(info.serviceStartDt, format) ?: today
  val serviceEnd = LocalDateTime.parseOrNull(info.serviceEndDt, format) ?: today

  val simulationStart = LocalDateTime.parseOrNull(info.simulationStartDt, format) ?: today
  val simulationEnd = LocalDateTime.parseOrNull(info.simulationEndDt, format) ?: today

  // All four values are converted with the same UTC offset. Only their differences reach
  // calculateFraction, so the zone cancels out and no daylight-saving jump can distort the ratios.
  val serviceStartEpoch = serviceStart.toInstant(TimeZone.UTC).toEpochMilliseconds()
  val serviceEndEpoch = serviceEnd.toInstant(TimeZone.UTC).toEpochMilliseconds()
  val simulationStartEpoch = simulationStart.toInstant(TimeZone.UTC).toEpochMilliseconds()
  val simulationEndEpoch = simulationEnd.toInstant(TimeZone.UTC).toEpochMilliseconds()

  // Worked example: if the service period spans epoch ms 0 to 1000 and the simulation spans 250 to
  // 750, the range is 0.25f..0.75f. The fractions are not clamped, so simulated dates outside the
  // service period produce values below 0 or above 1.
  val range =
    if (loading) {
      0.0f..0.0f
    } else {
      calculateFraction(
        min = serviceStartEpoch,
        max = serviceEndEpoch,
        value = simulationStartEpoch,
      )..
        calculateFraction(
          min = serviceStartEpoch,
          max = serviceEndEpoch,
          value = simulationEndEpoch,
        )
    }

  // Display format for the legend texts, with dots between a year, a month and a day.
  val dateFormat =
    LocalDateTime.Format {
      year()
      chars(".")
      monthNumber()
      chars(".")
      dayOfMonth()
    }
  // This screen uses the default totalDate of false, so both legend date texts are empty strings
  // and only the labels show.
  val text1: String =
    if (totalDate) {
      "${serviceStart.format(dateFormat)}~${serviceEnd.format(dateFormat)}"
    } else {
      ""
    }
  val text2: String =
    if (totalDate) {
      "${simulationStart.format(dateFormat)}~${simulationEnd.format(dateFormat)}"
    } else {
      ""
    }
  // The slider is always disabled, so the disabled colors are the ones drawn. The mainBlue active
  // track marks the simulated span over a gray100 remainder, matching the legend squares below.
  val colors =
    SliderDefaults.colors(
      thumbColor = mainBlue,
      disabledThumbColor = mainBlue,
      disabledActiveTrackColor = mainBlue,
      disabledInactiveTrackColor = gray100,
    )

  // Placeholder comes before clip in the modifier chain, and the Box is clipped to the same 8dp
  // rounded corners as its background and border.
  Box(
    modifier =
      Modifier
        .fillMaxWidth()
        .height(28.dp)
        .background(gray100, shape = RoundedCornerShape(8.dp))
        .border(1.dp, gray400, shape = RoundedCornerShape(8.dp))
        .placeholder(
          visible = loading,
          highlight = PlaceholderHighlight.fade(),
        )
        .clip(RoundedCornerShape(8.dp)),
    contentAlignment = Alignment.TopStart,
  ) {
    // Display only: enabled is false and onValueChange ignores input. The custom track is 28dp to
    // fill the Box, with no stop indicators, thumb gap or inner corner rounding, so the span reads
    // as one solid bar.
    RangeSlider(
      value = range,
      onValueChange = {},
      enabled = false,
      colors = colors,
      track = {
        SliderDefaults.Track(
          it,
          modifier = Modifier.height(28.dp),
          enabled = false,
          colors = colors,
          drawStopIndicator = null,
          thumbTrackGapSize = 0.dp,
          trackInsideCornerSize = 0.dp,
        )
      },
    )
  }
  Spacer(Modifier.height(16.dp))
  Row(
    modifier = Modifier.fillMaxWidth(),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // The gray200 square marks the total service period in the legend.
    Spacer(Modifier.background(gray200).size(10.dp))
    Spacer(Modifier.width(4.dp))
    Text(
      modifier = Modifier.weight(1f),
      text = stringResource(R.string.purchase_total_date),
      color = gray600,
      style = MaterialTheme.typography.caption1_2,
    )
    Text(
      text = text1,
      color = gray600,
      textAlign = TextAlign.End,
      style = MaterialTheme.typography.caption,
    )
  }
  Spacer(Modifier.height(4.dp))
  Row(
    modifier = Modifier.fillMaxWidth(),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // The mainBlue square matches the active track color, tying this row to the highlighted span.
    Spacer(Modifier.background(mainBlue).size(10.dp))
    Spacer(Modifier.width(4.dp))
    Text(
      modifier = Modifier.weight(1f),
      text = stringResource(R.string.purchase_ticket_date),
      color = gray600,
      style = MaterialTheme.typography.caption1_2,
    )
    Text(
      text = text2,
      color = gray600,
      textAlign = TextAlign.End,
      style = MaterialTheme.typography.caption,
    )
  }
}

/**
 * Renders an info-icon header above a rounded gray50 panel that lists the given string resources
 * as dot-prefixed lines.
 */
@Composable
private fun RefundInformation(
  content: List<Int>,
) {
  Row(
    modifier = Modifier.fillMaxWidth(),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    DrawableImage(com.talrevia.dashcam.core.design.R.drawable.conre_ic_info)
    Spacer(Modifier.width(4.dp))
    Text(
      text = stringResource(R.string.purchase_desc_title_3),
      color = gray600,
      style = MaterialTheme.typography.caption,
    )
  }
  Spacer(Modifier.height(8.dp))
  // Bottom padding is only 3dp because each entry is followed by a 9dp spacer, the last one
  // included, so the gap after the final line totals 12dp and matches the top padding.
  Column(
    modifier =
      Modifier
        .fillMaxWidth()
        .background(gray50, shape = RoundedCornerShape(8.dp))
        .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 3.dp),
  ) {
    // Resolved once outside the loop and reused as the bullet for every entry.
    val dot = stringResource(id = R.string.text_header_dot)
    content.forEach {
      Row {
        // These entries are shown indented under the previous item
        if (it == R.string.purchase_desc_content_3_5 ||
          it == R.string.purchase_desc_content_3_6 ||
          it == R.string.purchase_desc_content_3_7
        ) {
          // The four leading spaces shift the bullet right, and the entry text follows it in the
          // same Row.
          InfoText(text = "    $dot ")
        } else {
          InfoText(text = "$dot ")
        }
        InfoText(text = stringResource(id = it))
      }
      Spacer(Modifier.height(9.dp))
    }
  }
}

/**
 * Subtracts in Long, then divides as Float, giving the position of value between min and max, for
 * example value 250 with min 0 and max 1000 gives 0.25f. When min equals max the float division by
 * zero returns NaN or Infinity instead of throwing.
 */
private fun calculateFraction(
  min: Long,
  max: Long,
  value: Long,
): Float = ((value - min) / (max - min).toFloat())
