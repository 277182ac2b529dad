/*
 * Implements IBooleanResultListener with a getResult that ignores the result it receives.
 */
package com.pritabex.dashcamconnected

import com.pritabex.dashcamconnected.network.listener.IBooleanResultListener

class DialogBtnClickResultListener : IBooleanResultListener {
    override fun getResult(result: Boolean) {
    }
}
