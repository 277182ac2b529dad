package com.pritabex.dashcamconnected.dialog;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Callback for a CustomDialog button; items may be null.
 */
public interface ICustomDialogBtnListener {
    void onDialogBtnClick(@NotNull CustomDialog dialog, int buttonType, boolean checked, int position, @Nullable ArrayList<String> items);
}
