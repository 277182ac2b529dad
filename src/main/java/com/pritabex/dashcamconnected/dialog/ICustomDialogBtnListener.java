package com.pritabex.dashcamconnected.dialog;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Callback for a CustomDialog button; checkList may be null.
 */
public interface ICustomDialogBtnListener {
    void onDialogBtnClick(@NotNull CustomDialog dialog, int resultCode, boolean shouldShowDialog, int extraResultData, @Nullable ArrayList<String> checkList);
}
