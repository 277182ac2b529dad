/*
 * Lists two unit settings, distance/speed and temperature. Tapping either row opens
 * UnitSettingActivity with a "type" extra of "dist" or "temp". A logout broadcast receiver is
 * registered in onCreate and unregistered in onDestroy, and it finishes the activity when the
 * logout action arrives. The list's vertical scrollbar stays hidden until the first scroll event.
 */
package com.pritabex.dashcamconnected

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.core.content.ContextCompat

import com.pritabex.dashcamconnected.databinding.ActivityUnitBinding
import com.pritabex.dashcamconnected.ui.adapter.UnitListAdapter
import com.pritabex.dashcamconnected.ui.data.SettingListObj

class UnitActivity : BaseActivity(), AdapterView.OnItemClickListener {
    private lateinit var binding: ActivityUnitBinding
    private var unitAdapter: UnitListAdapter? = null
    /**
     * These ids are stored as the first field of each SettingListObj and matched in onItemClick,
     * so they must stay distinct.
     */
    private val distanceItemId = 1
    private val tempItemId = 2
    /**
     * The same instance is registered in onCreate and unregistered in onDestroy.
     */
    private var logoutReceiver: LogoutReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUnitBinding.inflate(layoutInflater)
        setContentView(binding.root)

        logoutReceiver = LogoutReceiver()
        val filter = IntentFilter().apply {
            addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT")
        }
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app rather than other
        // apps.
        ContextCompat.registerReceiver(this, logoutReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        setupTitleBar()
        setupList()
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate; the receiver is only unregistered here.
        unregisterReceiver(logoutReceiver)
        super.onDestroy()
    }

    private fun setupTitleBar() {
        binding.layoutTitle.tvTitle.text = getString(R.string.unit)
        binding.layoutTitle.ivButtonLeft.visibility = View.VISIBLE
        binding.layoutTitle.ivButtonLeft.setImageResource(R.drawable.selector_back_btn)
        binding.layoutTitle.ivButtonLeft.setOnClickListener { onBackClicked(this@UnitActivity, it) }
    }

    private fun onBackClicked(activity: UnitActivity, v: View) {
        activity.finish()
    }

    private fun setupList() {
        unitAdapter = UnitListAdapter()
        binding.lvSetting.adapter = unitAdapter
        // Hidden at start; onListScrolled turns it on at the first scroll, and nothing turns it
        // off again.
        binding.lvSetting.isVerticalScrollBarEnabled = false
        binding.lvSetting.setOnScrollChangeListener { scrollView, x, y, oldX, oldY ->
            onListScrolled(this@UnitActivity, scrollView, x, y, oldX, oldY)
        }
        binding.lvSetting.onItemClickListener = this

        // Rows appear in insertion order, distance at position 0 and temperature at position 1;
        // only the first argument, the id, drives click handling.
        unitAdapter?.addItem(
            SettingListObj(
                distanceItemId,
                0,
                getString(R.string.unit_distance_speed),
                null,
                null,
                R.drawable.selector_arrow_s,
                0,
                false,
                false,
                null,
                false,
                false
            )
        )
        unitAdapter?.addItem(
            SettingListObj(
                tempItemId,
                0,
                getString(R.string.unit_temp),
                null,
                null,
                R.drawable.selector_arrow_s,
                0,
                false,
                false,
                null,
                false,
                false
            )
        )
    }

    private fun onListScrolled(
        activity: UnitActivity,
        scrollView: View,
        x: Int,
        y: Int,
        oldX: Int,
        oldY: Int
    ) {
        activity.binding.lvSetting.isVerticalScrollBarEnabled = true
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Dispatch uses the row's stored id rather than its position, so reordering rows keeps
        // each row opening the right screen.
        val settingsItem: SettingListObj = unitAdapter?.getItem(position) as SettingListObj
        when (settingsItem.id) {
            distanceItemId -> {
                // Both rows open the same activity; only the "type" extra differs, "dist" here and
                // "temp" below.
                val unitSettingIntent = Intent(this, UnitSettingActivity::class.java)
                unitSettingIntent.putExtra("type", "dist")
                startActivity(unitSettingIntent)
            }
            tempItemId -> {
                val unitSettingIntent = Intent(this, UnitSettingActivity::class.java)
                unitSettingIntent.putExtra("type", "temp")
                startActivity(unitSettingIntent)
            }
            else -> {}
        }
    }

    private inner class LogoutReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A matching logout broadcast closes this screen while it is still alive.
            if(intent.action == "com.pritabex.dashcamconnected.ACTION_LOGOUT") {
                finish()
            }
        }
    }
}
