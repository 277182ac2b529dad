/*
 * Right-button click callback; both overloads default to no-ops, so implementers override either
 * one.
 */
package com.pritabex.dashcamconnected.network.listener;

public interface IRightBtnClickListener {
    default void onRightBtnClick(int checkType, boolean isRightBtnContainsProgressView) {}
    default void onRightBtnClick(int checkType) {}
}
