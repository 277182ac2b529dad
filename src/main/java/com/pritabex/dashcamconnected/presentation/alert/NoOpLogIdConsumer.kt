/*
 * A stateless singleton that accepts a log id and ignores it.
 */
package com.pritabex.dashcamconnected.presentation.alert

data object NoOpLogIdConsumer : (String) -> Unit {
    override fun invoke(logId: String) {}
}
