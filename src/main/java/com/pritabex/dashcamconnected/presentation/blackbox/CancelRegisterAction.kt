/*
 * A no-argument callback that hides registration progress and cancels the job held in savedJob, if
 * one is stored.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

class CancelRegisterAction(
    private val model: BlackboxRegisterViewModel,
    private val savedJob: MutableState<Job?>
) : () -> Unit {

    override fun invoke() {
        model.setProgressState(false)
        savedJob.getSavedJob()?.cancel()
    }

}
