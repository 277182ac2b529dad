/*
 * Shows a paged banner strip with dot indicators and a timed auto-advance. init must be called
 * first to create the pager adapter; initBanner then loads a list, rebuilds the dots and starts a
 * 5-second timer on the main-thread Handler. The timer's Runnable only moves the pager one page;
 * the page-change listener then records the index, updates the dots and posts the Runnable again,
 * which keeps the cycle going. Scrolling stops when the view is hidden or detached and resumes on
 * reattach; banner clicks are forwarded to the listener set through setBannerClickListener.
 */
package com.pritabex.dashcamconnected.ui.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.databinding.IncludeBannerBinding
import com.pritabex.dashcamconnected.network.entry.MainEntryV3
import com.pritabex.dashcamconnected.network.listener.IBannerClickListener
import com.pritabex.dashcamconnected.ui.adapter.BannerPagerAdapter
import com.pritabex.dashcamconnected.util.Utility

import java.util.ArrayList

class BannerLayout(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    /**
     * The layout's own list, which initBanner refills; it is this list that is handed to the pager
     * adapter.
     */
    private var banners: ArrayList<MainEntryV3> = ArrayList()

    private var indicators: ArrayList<ImageView> = ArrayList()
    private lateinit var bannerListAdapter: BannerPagerAdapter
    private lateinit var binding: IncludeBannerBinding
    private var viewPager: ViewPager? = null
    private val handler = Handler(Looper.getMainLooper())
    private val intervalMillis: Long = 5000 // 5초
    private lateinit var autoScrollRunnable: Runnable

    private var bannerClickListener: IBannerClickListener? = null

    /**
     * Index of the page being shown, kept in step with the pager by onPageSelected and by
     * scrollToNext.
     */
    private var currentIndex = 0

    private fun addIndicators() {
        indicators.clear()

        // With one banner or none, no dots are made, so the container below is left empty.
        if (banners.size < 2) {
            // do nothing
        } else {
            val indicatorCount = banners.size
            for (i in 0 until indicatorCount) {
                val iv = ImageView(context)
                iv.setImageResource(R.drawable.selector_banner_indicator_bg)
                // Each dot is 6dp square with 3dp on either side, so neighbouring dots sit 6dp
                // apart.
                val layoutParams = LinearLayout.LayoutParams(
                    Utility.dp2px(6),
                    Utility.dp2px(6)
                ).apply {
                    setMargins(
                        /* left = */ Utility.dp2px(3),
                        /* top = */ 0,
                        /* right = */ Utility.dp2px(3),
                        /* bottom = */ 0
                    )
                }
                iv.layoutParams = layoutParams
                indicators.add(iv)
            }

        }
        // Old dots are removed first, so repeated initBanner calls do not stack indicators.
        findViewById<LinearLayout>(R.id.ll_indicator).let {
            it.removeAllViews()
            indicators.forEach { indicator ->
                it.addView(indicator)
            }
        }
    }


    private fun initRunnable() {
        autoScrollRunnable = Runnable {
            scrollToNext(this@BannerLayout)
        }
    }

    private fun scrollToNext(bannerLayout: BannerLayout) {
        // Wraps to the first page after the last: with three banners lastIndex is 2, so index 2
        // goes back to 0, and onPageSelected then resets currentIndex.
        if (bannerLayout.currentIndex >= banners.lastIndex) {
            bannerLayout.viewPager?.setCurrentItem(0)
        } else {
            // Does not post itself again; the onPageSelected call that follows schedules the next
            // step.
            bannerLayout.viewPager?.setCurrentItem(++bannerLayout.currentIndex)
        }
    }

    private fun updateBanners() {
        bannerListAdapter.setData(banners)
        bannerListAdapter.notifyDataSetChanged()
        addIndicators()

        // ViewPager does not fire onPageSelected when it is already on the requested page, so the
        // timer is also started directly below.
        viewPager?.setCurrentItem(currentIndex)
        setIndicatorPosition(currentIndex)

        if (banners.size > 1) {
            // Removing before posting keeps a single pending Runnable, so the interval does not
            // shorten when this runs twice.
            handler.removeCallbacks(autoScrollRunnable)
            handler.postDelayed(autoScrollRunnable, intervalMillis) // 최초 시작
        }

        // Setting GONE for an empty list also reaches onVisibilityChanged, which stops the timer.
        visibility = if (banners.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun stopAutoScroll() {
        // Guards calls that come before initBanner has created the Runnable, such as a detach or a
        // visibility change.
        if (this::autoScrollRunnable.isInitialized) {
            handler.removeCallbacks(autoScrollRunnable)
        }
    }

    private fun setIndicatorPosition(position: Int) {
        // Selects only the dot at position and clears the rest; with no dots it does nothing.
        indicators.forEachIndexed { index, indicator ->
            indicator.isSelected = index == position
        }
    }

    /**
     * Must run before initBanner, which uses the adapter created here; each call adds another
     * page-change listener.
     */
    fun init() {
        bannerListAdapter = BannerPagerAdapter(context)
        viewPager = findViewById(R.id.vp_banner)
        viewPager?.adapter = bannerListAdapter
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // do nothing
            }

            override fun onPageSelected(position: Int) {
                currentIndex = position
                setIndicatorPosition(currentIndex)
                // Any page change, a manual swipe included, restarts the full interval, so the
                // next auto-advance comes five seconds after the latest change.
                if (banners.size > 1) {
                    handler.removeCallbacks(autoScrollRunnable)
                    handler.postDelayed(autoScrollRunnable, intervalMillis)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // do nothing
            }

        })
    }

    fun initBanner(entry: ArrayList<MainEntryV3>) {

        // The timer is stopped before the list changes, so a pending step cannot run while the
        // list is being replaced.
        stopAutoScroll()
        banners.clear()
        banners.addAll(entry)
        currentIndex = 0
        // A new Runnable is created on every call; the previous one was already removed by
        // stopAutoScroll above.
        initRunnable()
        updateBanners()
        // The forwarding listener reads bannerClickListener at click time, so
        // setBannerClickListener may be called before or after this.
        bannerListAdapter.setListener(object : IBannerClickListener {
            override fun onBannerClick(banner: MainEntryV3) {
                bannerClickListener?.onBannerClick(banner)
            }
        })
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // Only stops the timer; scrolling restarts through onAttachedToWindow, initBanner or the
        // next page change, not when the view becomes visible again.
        if (visibility != View.VISIBLE) {
            stopAutoScroll()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the timer after a detach stopped it, but only once initBanner has run and there
        // is more than one banner.
        if (this::autoScrollRunnable.isInitialized && banners.size > 1) {
            handler.removeCallbacks(autoScrollRunnable)
            handler.postDelayed(autoScrollRunnable, intervalMillis)
        }
    }

    override fun onDetachedFromWindow() {
        stopAutoScroll()
        super.onDetachedFromWindow()
    }

    fun setBannerClickListener(listener: IBannerClickListener) {
        this.bannerClickListener = listener
    }
}
