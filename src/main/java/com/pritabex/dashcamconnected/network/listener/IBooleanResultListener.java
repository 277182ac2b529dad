/*
 * Callback interface that reports a single boolean result to its caller.
 */
package com.pritabex.dashcamconnected.network.listener;

public interface IBooleanResultListener {
    void getResult(boolean result);
}
