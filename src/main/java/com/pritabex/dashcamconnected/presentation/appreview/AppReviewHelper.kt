/*
 * Decides when to ask the host to show an app-review prompt, then runs the Play in-app review
 * flow. checkShowPopup reads an enabled flag, the last dialog date and a trigger counter from
 * shared preferences, and checks the install age from package info. It bumps the counter and calls
 * the Callback once the counter reaches the minimum. updateShowDialogDate stores a date and resets
 * the counter, which restarts the 30-day wait. launchInAppReview requests review info and launches
 * the flow from the success listener. The package info and ReviewManager are created lazily on
 * first use.
 */
package com.pritabex.dashcamconnected.presentation.appreview

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.talrevia.dashcam.core.utils.DebugMsg
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.talrevia.dashcam.core.utils.time.parseOrNull
import com.talrevia.dashcam.core.utils.time.today
import com.talrevia.dashcam.core.utils.time.toIsoBasicFormattedString
import com.pritabex.dashcamconnected.BaseActivity
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.daysUntil
import kotlinx.datetime.until

/**
 * 일정 조건 충족 시 App 평가 dialog를 보여주기 위한 helper
 */
class AppReviewHelper(
    private val context: Context,
    private val callback: Callback
) {

    companion object {
        /**
         * 앱 평가 dialog를 보여주기 위한 앱 최소 설치 시간 (hours)
         */
        private const val MIN_HOURS_SINCE_INSTALL = 72L

        /**
         * 두 dialog 사이의 최소 day 수
         */
        private const val DAYS_BETWEEN_DIALOGS = 30

        /**
         * 앱 평가 dialog 표시 최소 trigger 횟수
         */
        private const val MIN_TRIGGER_COUNT = 3
    }

    interface Callback {
        fun onRequestShowAppReviewDialog()
    }

    /**
     * Null when the package name or package manager is unavailable; the value is computed once and
     * cached.
     */
    private val firstInstallTimeLazy = lazy {
        context.packageName?.let { packageName ->
            context.packageManager?.getPackageInfo(
                packageName,
                0
            )?.firstInstallTime
        }
    }
    private val reviewManagerLazy = lazy {
        ReviewManagerFactory.create(context)
    }

    /**
     * An unknown install time yields -1, so the 72-hour check fails and no prompt is counted.
     * Installed 80 hours ago gives 80, which passes.
     */
    private fun getHoursSinceInstall(): Long = firstInstallTime?.let {
        Instant.fromEpochMilliseconds(it)
            .until(Clock.System.now(), DateTimeUnit.HOUR, TimeZone.currentSystemDefault())
    } ?: -1L

    private val firstInstallTime: Long?
        get() = firstInstallTimeLazy.value

    private val reviewManager: ReviewManager
        get() = reviewManagerLazy.value

    /**
     * A missing or unparseable value gives null, which isReviewDateExpired treats as expired.
     */
    private fun getLastReviewDialogDate(): LocalDate? =
        SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_LAST_APP_REVIEW_DIALOG_DATE)
            ?.let {
                LocalDate.parseOrNull(it, format = LocalDate.Formats.ISO_BASIC)
            }

    private fun getShowDialogTrigger(): Int =
        SharedPreferenceUtil.getIntSharedPreference(
            context,
            SharedPreferenceKeys.KEY_SHOW_APP_REVIEW_DIALOG_TRIGGER,
            0
        )

    private fun isAppReviewEnabled(): Boolean =
        SharedPreferenceUtil.getBooleanSharedPreference(context, SharedPreferenceKeys.KEY_IS_ENABLED_APP_REVIEW)

    /**
     * The elvis operator binds tighter than >, so this reads (days ?: Int.MAX_VALUE) > 30. A
     * dialog 31 days ago gives true and one 30 days ago gives false.
     */
    private fun isReviewDateExpired() =
        getLastReviewDialogDate()?.daysUntil(LocalDate.today()) ?: Int.MAX_VALUE > DAYS_BETWEEN_DIALOGS

    private fun saveLastReviewDialogDate(date: LocalDate?) {
        date?.toIsoBasicFormattedString()?.let {
            SharedPreferenceUtil.putSharedPreference(
                context,
                SharedPreferenceKeys.KEY_LAST_APP_REVIEW_DIALOG_DATE,
                it
            )
        }
    }

    private fun saveShowDialogTrigger(trigger: Int) {
        SharedPreferenceUtil.putIntSharedPreference(
            context,
            SharedPreferenceKeys.KEY_SHOW_APP_REVIEW_DIALOG_TRIGGER,
            trigger
        )
    }

    /**
     * The far-future date makes daysUntil negative, so the expiry check stays false. Both branches
     * reset the counter to 0.
     */
    fun updateShowDialogDate(disable: Boolean = false) {
        saveLastReviewDialogDate(
            date = if (disable) {
                // disable app review - 아주 먼 미래를 최근 날짜로 설정
                LocalDate(9999, 12, 31)
            } else {
                LocalDate.today()
            }
        )
        saveShowDialogTrigger(trigger = 0)
    }

    fun checkShowPopup() {
        DebugMsg.d("review", "check show popup")
        // While disabled, the counter is left untouched.
        if (!isAppReviewEnabled()) return

        if (getHoursSinceInstall() >= MIN_HOURS_SINCE_INSTALL) {
            // The counter only grows while expired. With a minimum of 3, the third qualifying call
            // fires the callback, and every later call fires it again until updateShowDialogDate
            // resets the counter.
            if (isReviewDateExpired()) {
                // 마지막 dialog 표시일 이후 30일 초과 경과 시 trigger 횟수 증가, 최소 횟수 도달 시 dialog 요청
                saveShowDialogTrigger(getShowDialogTrigger() + 1)
                if (getShowDialogTrigger() >= MIN_TRIGGER_COUNT) {
                    callback.onRequestShowAppReviewDialog()
                }
            }
        }
    }

    /**
     * Used as the success listener, so the flow is launched only when requestReviewFlow succeeds.
     */
    private class ReviewFlowLauncher(
        private val reviewManager: ReviewManager,
        private val activity: BaseActivity
    ) : (ReviewInfo) -> Unit {

        override fun invoke(reviewInfo: ReviewInfo) {
            reviewManager.launchReviewFlow(activity, reviewInfo)
        }
    }

    /**
     * Returns the requestReviewFlow task itself. Callers can attach their own listeners, and a
     * failure shows up only through that task.
     */
    fun launchInAppReview(activity: BaseActivity): Task<ReviewInfo> {
        // [ReviewManager.requestReviewFlow]가 성공하면 받은 ReviewInfo로 바로 [ReviewManager.launchReviewFlow]를 호출
        val reviewManager = reviewManager
        val taskReviewInfo = reviewManager.requestReviewFlow()
        return taskReviewInfo.addOnSuccessListener(ReviewFlowLauncher(reviewManager, activity))
    }
}
