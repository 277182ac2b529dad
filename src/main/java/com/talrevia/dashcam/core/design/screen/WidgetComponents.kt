/*
 * Compose pieces for a screen that arranges widget buttons and sets widget transparency. Selected
 * buttons appear in a list the user can reorder by dragging a handle, and unselected buttons
 * appear in a plain list. Both lists draw rows with the same item composable and pass the tapped
 * item back through a callback. The caller owns the button lists, both list states and the alpha
 * value, so these functions only render them and report taps, moves and slider changes. The
 * transparency controller takes a fraction and reports integers from the slider, and the preview
 * draws the same alpha over the wallpaper.
 */
package com.talrevia.dashcam.core.design.screen

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.graphics.drawable.BitmapDrawable
import androidx.annotation.StringRes
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.ConnectedSlider
import com.talrevia.dashcam.core.design.components.SingleLineItem
import com.talrevia.dashcam.core.design.components.button.DrawableImageButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.model.WidgetButtonUiData
import com.talrevia.dashcam.core.design.style.black70
import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.title2
import kotlin.math.roundToInt
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyListState

@Composable
fun SelectedWidgetButtonList(
    lazyListState: LazyListState,
    reorderableLazyListState: ReorderableLazyListState,
    selectedButtons: List<WidgetButtonUiData>,
    onClickButton: (WidgetButtonUiData) -> Unit,
) {
    // The same lazyListState must also be the one the reorderable state was created with, or drag
    // positions will not match the rows shown.
    LazyColumn(state = lazyListState) {
        // Each item is its own key, so two equal entries in the list would collide, because lazy
        // list keys must be unique. ReorderableItem is given the same object, which links the drag
        // state to this row.
        items(selectedButtons, key = { it }) { data ->
            ReorderableItem(state = reorderableLazyListState, key = data) { isDragging ->
                WidgetButtonItem(
                    text = data.name,
                    isSelected = true,
                    isDragging = isDragging,
                    trailingIcon = {
                        DrawableImage(
                            resId = R.drawable.conre_ic_order,
                            Modifier
                                .draggableHandle()
                                .padding(12.dp)
                        )
                    },
                    onClickButton = { onClickButton(data) },
                )
            }
        }
    }
}

@Composable
fun UnselectedWidgetButtonList(
    unselectedButtons: List<WidgetButtonUiData>,
    onClickButton: (WidgetButtonUiData) -> Unit,
) {
    // Unselected rows have no drag handle and no elevation, so only taps change this list.
    LazyColumn {
        items(unselectedButtons, key = { it }) { data ->
            WidgetButtonItem(
                text = data.name,
                isSelected = false,
                onClickButton = { onClickButton(data) },
            )
        }
    }
}

@Composable
fun WidgetButtonDivider(@StringRes stringResId: Int) {
    // A fixed-height gray band with a start-aligned label separates the selected and unselected
    // sections.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp)
            .background(gray50)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text = stringResource(stringResId),
            color = gray600,
            style = MaterialTheme.typography.body2,
        )
    }
}

@Composable
fun WidgetButtonItem(
    text: String,
    isSelected: Boolean,
    isDragging: Boolean = false,
    trailingIcon: (@Composable RowScope.() -> Unit)? = null,
    onClickButton: () -> Unit,
) {
    // The shadow animates up to 4dp while a row is dragged and back to 0dp when it is dropped,
    // which lifts the moving row above its neighbours.
    val elevation by animateDpAsState(if (isDragging) 4.dp else 0.dp, label = "")
    Surface(shadowElevation = elevation) {
        SingleLineItem(
            text = text,
            contentPadding = PaddingValues(horizontal = 4.dp),
            leading = {
                DrawableImageButton(
                    resId = if (isSelected) R.drawable.conre_ic_remove else R.drawable.conre_ic_add,
                    onClick = onClickButton
                )
                Spacer(Modifier.width(6.dp))
            },
            trailing = trailingIcon,
        )
    }
}


@Composable
fun WidgetTransparencyController(
    @StringRes titleResId: Int,
    value: Float,
    onValueChange: (Int) -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(titleResId),
            modifier = Modifier.padding(start = 4.dp),
            color = gray600,
            style = MaterialTheme.typography.title2,
        )
        Spacer(Modifier.height(2.dp))
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // value is a fraction that is turned into a whole percent by truncation, so 0.456
            // gives 45 and the label reads "45%".
            val level = (value * 100).toInt()
            Text(
                text = "$level%",
                modifier = Modifier
                    .padding(start = 4.dp)
                    .width(44.dp),
                color = gray600,
                style = MaterialTheme.typography.title2,
            )
            Spacer(Modifier.width(10.dp))
            // The slider receives the truncated percent as a float, and each change is rounded
            // before it is reported, so a drag to 45.6 reports 46. Incoming values are fractions
            // and outgoing values are integers, so the caller converts between the two.
            ConnectedSlider(
                value = level.toFloat(),
                onValueChange = { onValueChange(it.roundToInt()) },
                modifier = Modifier.weight(1f),
                steps = 100
            )
        }
    }
}

@SuppressLint("MissingPermission")
@Composable
fun WidgetTransparencyPreview(alpha: Float) {
    val wallpaperManager = WallpaperManager.getInstance(LocalContext.current)
    // remember keeps the first drawable read for as long as this composable stays in the
    // composition. Nothing inside derivedStateOf is snapshot state, so it is not read again. A
    // non-bitmap drawable becomes null.
    val wallpaper by remember { derivedStateOf { wallpaperManager.builtInDrawable as? BitmapDrawable? } }

    // Children of the Box stack in declaration order: the wallpaper at the bottom, then the
    // background image at the given alpha, then the opaque button image on top.
    Box(
        Modifier
            .fillMaxWidth()
            .aspectRatio(1.2f)
            .background(black70),
        contentAlignment = Alignment.Center
    ) {
        // When there is no bitmap wallpaper, this layer is skipped and the black70 background
        // shows through the background image instead.
        wallpaper?.bitmap?.asImageBitmap()?.let { Image(it, null, contentScale = ContentScale.Crop) }
        DrawableImage(
            resId = R.drawable.conre_img_widget_preview_bg,
            modifier = Modifier.alpha(alpha)
        )
        // The button image ignores alpha, so only the background layer shows the transparency
        // setting.
        DrawableImage(R.drawable.conre_img_widget_preview_btn)
    }
}
