/*
 * Draws a fixed-height white header for a parking location, with the address after a location icon
 * on the first row and the date plus an optional time on the second row. The single composable
 * receives strings that are already formatted and does no formatting itself. Both rows start with
 * the same icon and a 4.dp gap, and the second copy of the icon is fully transparent, so the date
 * starts at the same x position as the address. Every text stays on one line and ends in an
 * ellipsis when it does not fit.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.design.style.gray400
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.title2
import com.talrevia.dashcam.core.design.style.white

/**
 * 주차 위치 상세 헤더(주소/날짜/시간)를 렌더링한다.
 *
 * @param address 사용자에게 보여줄 주소 문자열.
 * @param parkingDateText 포맷된 날짜 문자열.
 * @param parkingTimeText 포맷된 시간 문자열. 비었거나 공백뿐이면 구분선/시간은 생략된다.
 */
@Composable
fun ParkingPositionDetailHeader(
    address: String,
    parkingDateText: String,
    parkingTimeText: String,
) {
    // The outer column is fixed at 80.dp tall, so the two rows never make the header grow.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .background(white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives this inner column the whole 80.dp of the outer column, so Center
        // arrangement centres both rows vertically; the padding is horizontal only.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // 1줄: 주소
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                DrawableImage(
                    resId = R.drawable.conre_ic_list_location,
                )
                Spacer(modifier = Modifier.width(4.dp))
                // softWrap false with maxLines 1 keeps a long address on one line and cuts it with
                // an ellipsis instead of pushing the date row down.
                Text(
                    text = address,
                    style = MaterialTheme.typography.title2,
                    color = gray900,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )
            }

            Spacer(modifier = Modifier.height(4.dp))

            // 2줄: 날짜 + (| → 시간)
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // 들여쓰기 보정용 아이콘(투명) → 날짜가 주소와 정렬됨
                DrawableImage(
                    resId = R.drawable.conre_ic_list_location,
                    modifier = Modifier.alpha(0f),
                )
                // This spacer must stay equal to the 4.dp spacer in the address row, or the date
                // no longer lines up under the address.
                Spacer(modifier = Modifier.width(4.dp))

                Text(
                    text = parkingDateText,
                    style = MaterialTheme.typography.body2,
                    color = gray400,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )

                // This 6.dp gap is added even when the time is blank, so the date is always
                // followed by trailing space.
                Spacer(modifier = Modifier.width(6.dp))

                // 시간은 이미 포맷팅된 문자열을 사용
                if (parkingTimeText.isNotBlank()) {
                    // The 10.dp tall divider appears only together with the time; for a time of "
                    // ", isNotBlank is false and neither the divider nor the time is drawn.
                    VerticalDivider(
                        modifier = Modifier.height(10.dp),
                        thickness = 1.dp,
                        color = gray400,
                    )
                    Spacer(modifier = Modifier.width(6.dp))

                    // The date text has no weight and is measured first, so a long date takes the
                    // row width and this time text gets what is left, ellipsized if needed.
                    Text(
                        text = parkingTimeText,
                        style = MaterialTheme.typography.body2,
                        color = gray400,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}
