/*
 * A singleton factory that builds a new AgeSignalsVerificationManager each time it is invoked with
 * no arguments.
 */
package com.pritabex.dashcamconnected.presentation.entry

import com.pritabex.dashcamconnected.util.AgeSignalsVerificationManager

object AgeSignalsVerificationManagerFactory : () -> AgeSignalsVerificationManager {
    override fun invoke(): AgeSignalsVerificationManager = AgeSignalsVerificationManager()
}
