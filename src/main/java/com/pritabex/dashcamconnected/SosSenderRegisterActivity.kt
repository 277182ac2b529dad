/*
 * Collects an SOS sender value from a text field, saves it under KEY_SOS_SENDER in shared
 * preferences, then finishes. A text watcher keeps the confirm button enabled only while the field
 * has text. When the screen was launched with the "fromActivity" extra set to "terms", confirming
 * also starts the next screen. That is TutorialActivity when a one-shot tutorial flag and a CATM1
 * auth token are both present, and MainActivity otherwise.
 */
package com.pritabex.dashcamconnected

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.pritabex.dashcamconnected.databinding.ActivitySosSenderRegisterBinding
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil

class SosSenderRegisterActivity : BaseActivity() {
    private lateinit var binding: ActivitySosSenderRegisterBinding
    /**
     * Caller tag read from the "fromActivity" extra; it is empty when the extra is missing, in
     * which case confirming only saves and finishes.
     */
    private var source = ""

    override fun onBackPressed() {
        // 뒤로 가기 키를 비활성화하고 아무 동작도 수행하지 않음
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            binding = ActivitySosSenderRegisterBinding.inflate(layoutInflater)
            setContentView(binding.root)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        source = intent.getStringExtra("fromActivity") ?: ""
        addSenderTextWatcher()
        setupConfirmClick()
    }

    /**
     * Returns true at most once per set flag: when the phase-2 tutorial flag is true and a
     * non-empty CATM1 token is stored, it writes the flag back to false before returning true, so
     * the next call returns false.
     */
    private fun shouldShowTutorial(): Boolean {
        return if (
            SharedPreferenceUtil.getBooleanSharedPreference(
                this,
                SharedPreferenceUtil.KEY_TUTORIAL_PHASE2
            )
            && !TextUtils.isEmpty(
                SharedPreferenceUtil.getSharedPreference(
                    this,
                    SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1
                )
            )
        ) {
            SharedPreferenceUtil.putBooleanSharedPreference(
                this,
                SharedPreferenceUtil.KEY_TUTORIAL_PHASE2,
                false
            )
            true
        } else false
    }
    private fun addSenderTextWatcher() {
        val watcher = SosSenderTextWatcher()
        binding.etSosSender.addTextChangedListener(watcher)
    }
    private fun updateConfirmButton() {
        // Whitespace-only text counts as non-empty here, so it still enables confirm.
        binding.tvSosSenderConfirm.isEnabled = binding.etSosSender.text.isNotEmpty()
    }

    private fun setupConfirmClick() {
        binding.tvSosSenderConfirm.setOnClickListener { onConfirmClicked(this@SosSenderRegisterActivity, it) }
    }

    private fun onConfirmClicked(activity: SosSenderRegisterActivity, v: View) {
        val sosSender = activity.binding.etSosSender.text.toString()

        SharedPreferenceUtil.putSharedPreference(
            activity,
            SharedPreferenceUtil.KEY_SOS_SENDER, sosSender
        )
        // Any other source, including an empty one, just finishes and returns to whatever launched
        // this screen.
        if (activity.source == "terms") {
            if (activity.shouldShowTutorial()) {
                activity.startActivity(Intent(activity, TutorialActivity::class.java))
            } else {
                activity.startActivity(Intent(activity, MainActivity::class.java))
            }
        }
        activity.finish()
    }

    /**
     * Only afterTextChanged does work, re-evaluating the confirm button after every edit; the
     * other two callbacks are required by the interface.
     */
    inner class SosSenderTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            updateConfirmButton()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }
}
