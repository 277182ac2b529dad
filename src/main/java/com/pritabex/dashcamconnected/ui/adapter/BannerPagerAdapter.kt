/*
 * Supplies one inflated banner view per MainEntryV3 to a ViewPager and reports clicks on a page to
 * the registered IBannerClickListener. setData copies entries into the adapter's own list.
 */
package com.pritabex.dashcamconnected.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.network.entry.MainEntryV3
import com.pritabex.dashcamconnected.network.listener.IBannerClickListener

class BannerPagerAdapter(
    context: Context
) : PagerAdapter() {
    private var context: Context? = null
    private var listener: IBannerClickListener? = null

    private val entries = ArrayList<MainEntryV3>()

    override fun getCount(): Int {
        return entries.size
    }

    /**
     * Each page's click handler captures the entry for its position when the page is created. The
     * returned view is also the page key checked by isViewFromObject.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.layout_banner, null)

        val entry = entries[position]
        view.setOnClickListener {
            listener?.onBannerClick(entry)
        }

        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    /**
     * Does not notify the pager, so it sees the new list only after notifyDataSetChanged.
     */
    fun setData(entry: ArrayList<MainEntryV3>) {
        entries.clear()
        entries.addAll(entry)
    }

    fun setListener(listener: IBannerClickListener) {
        this.listener = listener
    }

    init {
        this.context = context
    }
}
