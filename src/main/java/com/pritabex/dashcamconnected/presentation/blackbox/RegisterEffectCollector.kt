/*
 * Collects registration effects from the view model and carries them out on the UI side.
 * StartTimer starts a one-minute timeout in scope and keeps its Job in the shared savedJob state,
 * where a cancel action can stop it. ChangeDevServer wipes the shared preferences and then stores
 * the dev-server flag. RestartApp calls the supplied restartApp callback. The two extension
 * functions at the end read and write savedJob for this collector and for other actions in the
 * package.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.DartNBIOTApplication
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.blackbox.BlackboxBaseStateViewModel.Effect
import com.pritabex.dashcamconnected.presentation.blackbox.BlackboxRegisterViewModel.Effect.ChangeDevServer
import com.pritabex.dashcamconnected.presentation.blackbox.BlackboxRegisterViewModel.Effect.RestartApp
import com.pritabex.dashcamconnected.presentation.blackbox.BlackboxRegisterViewModel.Effect.StartTimer
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class RegisterEffectCollector(
    private val scope: CoroutineScope,
    private val context: Context,
    private val restartApp: () -> Unit,
    private val model: BlackboxRegisterViewModel,
    private val savedJob: MutableState<Job?>
) : FlowCollector<Effect> {

    /**
     * Each effect is handled synchronously; the timer runs in its own coroutine, so emit returns
     * without waiting for the delay.
     */
    override suspend fun emit(value: Effect) = value.handleEffect()

    private fun Effect.handleEffect() {
        when (this) {
            StartTimer -> {
                // Storing the job lets it be cancelled before the 60,000 ms delay ends; otherwise
                // the failure toast shows and progress is cleared. A timer still running from an
                // earlier request is cancelled first.
                savedJob.getSavedJob()?.cancel()
                savedJob.setSavedJob(
                    scope.launch {
                        delay(TimeUnit.MINUTES.toMillis(1))
                        model.showToast(context.getString(R.string.blackbox_regi_fail))
                        model.setProgressState(false)
                    }
                )
            }

            is ChangeDevServer -> {
                // Clearing must come first, since otherwise it would erase the flag written next.
                DartNBIOTApplication.clearSharedPreference(context)

                SharedPreferenceUtil.putSharedPreference(
                    context,
                    SharedPreferenceKeys.KEY_DEVELOP_SVR,
                    devServerFlag
                )
            }

            RestartApp -> {
                restartApp.invoke()
            }
        }
    }

}

/**
 * Replaces the held job without cancelling the previous one, so callers cancel it first.
 */
internal fun MutableState<Job?>.setSavedJob(job: Job) { value = job }
internal fun MutableState<Job?>.getSavedJob() = value
