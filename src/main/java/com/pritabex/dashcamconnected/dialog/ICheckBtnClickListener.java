/*
 * Callback that reports a check-button click along with an integer check type.
 */
package com.pritabex.dashcamconnected.dialog;

public interface ICheckBtnClickListener {
    void onCheckBtnClick(int checkType);
}
