/*
 * Shows the main screen with fixed sample values instead of live data. Construction runs in
 * declaration order: the binding is inflated, then the init block attaches its root stretched to
 * fill this ConstraintLayout. After that, populateDummyData sets the texts, icons, visibilities
 * and size spans once, and nothing updates them later.
 */
package com.pritabex.dashcamconnected.presentation.main

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.databinding.LayoutMainBinding

/**
 * 고정된 dummy 데이터로 채운 메인 화면 layout
 */

class MainDummyLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Uses binding and deviceName, so it must run after both are initialized; the init block
     * qualifies because Kotlin runs property initializers and init blocks in textual order.
     */
    private fun populateDummyData() {

        with(binding) {
            root.isEnabled = false

            with(layoutMainDeviceName) {

                // device widget
                ivMainDeviceArrow.visibility = View.VISIBLE
                ivMainDeviceConnect.setImageResource(R.drawable.icon_connect_nor)

                tvMainDeviceName.text = deviceName
            }

            // weather widget
            tvMainWeatherAddress.text = "성남시 분당구 운중동"
            tvMainWeatherComment.text = "오늘은 세차하기 딱 좋은 날이네요."
            clMainWeatherTemp.visibility = View.VISIBLE
            tvMainWeatherTemp.text = "28"
            // With "28" set just above, this resolves to VISIBLE; empty text would hide the icon
            // instead.
            ivMainWeatherTemp.visibility =
                if (tvMainWeatherTemp.text.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            iconMainWeather.setImageResource(R.drawable.ic_weather_16)

            // security car widget
            ivMainCarStatus.setImageResource(R.drawable.car_safe)

            val drawable = ContextCompat.getDrawable(context, R.drawable.ic_green)
            if (drawable != null) {
                // setCompoundDrawablesRelative draws with the drawable's current bounds, so
                // without setBounds the icon would not show.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvMainCarStatus.setCompoundDrawablesRelative(drawable, null, null, null)
            }
            tvMainCarStatus.text = context.getString(R.string.safe)

            // battery + mode
            tvMainCarBattery.isEnabled = true
            tvMainCarMode.text = context.getString(R.string.parking_mode)
            tvMainCarMode.visibility = View.VISIBLE
            tvMainCarBattery.text = 100.toString().run {
                val spannable = SpannableString("$this%")
                // In "100%" offsets 3 to 4 cover only the percent sign, which is shrunk to 12 dp
                // because the second argument is true.
                spannable.setSpan(AbsoluteSizeSpan(12, true), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable
            }

            // fms connect
            ivFmsConnect.visibility = View.GONE

            // ptime
            val data = "${20.toString()}시간 ${10.toString()}분전"
            mainCarBottomPtime.tvMainPtime.run {
                text = data.run {
                    val spannable = SpannableString(data)

                    // indexOf runs on data, the receiver of the inner run: in "20시간 10분전", "20"
                    // spans 0 to 2 and "10" spans 5 to 7, and both are enlarged to 20 dp.
                    val start = indexOf("20")
                    val end = start + 2
                    spannable.setSpan(AbsoluteSizeSpan(20, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    val start2 = indexOf("10")
                    val end2 = start2 + 2
                    spannable.setSpan(AbsoluteSizeSpan(20, true), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannable
                }
                visibility = View.VISIBLE
            }

            // driving mode
            rvMainMydrive.visibility = View.GONE
        }
    }

    /**
     * Inflated with no parent, so its root has no layout params until the init block adds it to
     * this view.
     */
    private val binding = LayoutMainBinding.inflate(LayoutInflater.from(context))

    /**
     * Computed on first read, inside populateDummyData, by calling DeviceNameSupplier.
     */
    private val deviceName by lazy(DeviceNameSupplier)

    private object DeviceNameSupplier : () -> String {
        override fun invoke(): String {
            return "QXD3000"
        }
    }

    init {
        addView(binding.root)
        // Works only after addView, which gives the root default ConstraintLayout params for the
        // cast; reassigning them applies MATCH_PARENT in both directions.
        binding.root.layoutParams = binding.root.layoutParams.apply {
            this as LayoutParams
            width = LayoutParams.MATCH_PARENT
            height = LayoutParams.MATCH_PARENT
        }
        populateDummyData()
    }
}
