/*
 * Lets the user pick a display unit, either km or mile for distance and speed or °C or °F for
 * temperature, depending on the "type" extra, and saves the choice in shared preferences. onCreate
 * builds the title, which fixes the mode and the preference key, then fills a two-row list whose
 * selected row comes from the stored letter. A row click writes a new letter, moves the selection
 * flag between the two rows and asks the server manager to upload configs. A logout broadcast
 * closes the screen at any point.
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

import com.pritabex.dashcamconnected.databinding.ActivityUnitSettingBinding
import com.pritabex.dashcamconnected.network.controller.ServerManager
import com.pritabex.dashcamconnected.network.listener.IBooleanResultListener
import com.pritabex.dashcamconnected.ui.adapter.UnitSettingAdapter
import com.pritabex.dashcamconnected.ui.data.SettingListObj
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil

class UnitSettingActivity : BaseActivity(), AdapterView.OnItemClickListener {

    //========================================================================================
    // Variables
    //========================================================================================
    private lateinit var binding : ActivityUnitSettingBinding
    /**
     * Assigned in onCreate, where the non-null assertion throws if getInstance returns null, so
     * every later use may assume it is set.
     */
    private lateinit var serverManager : ServerManager

    /**
     * The four ids are distinct so one when in onItemClick can handle both modes, though a given
     * list only ever holds two of them.
     */
    private val kmItemId = 1
    private val mileItemId = 2
    private val celsiusItemId = 3
    private val fahrenheitItemId = 4

    /**
     * Holds the "type" extra: "dist" selects the distance mode, and any other value, including a
     * missing extra read as empty, selects temperature.
     */
    private var type = ""
    private var prefKey = ""
    private var adapter : UnitSettingAdapter? = null
    private var logoutReceiver: UnitSettingLogoutReceiver? = null

    //========================================================================================
    // Override Methods
    //========================================================================================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityUnitSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        serverManager = ServerManager.getInstance(this)!!
        logoutReceiver = UnitSettingLogoutReceiver()
        val filter = IntentFilter()
        filter.addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT")
        // Registered as not exported, so the receiver takes the logout action only from the app
        // itself or the system, and onDestroy must unregister it.
        ContextCompat.registerReceiver(this, logoutReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        // setupTitle must run first because it sets type and prefKey, which setupList reads to
        // decide which rows to add and which stored value to check.
        setupTitle()
        setupList()
    }

    override fun onDestroy() {
        unregisterReceiver(logoutReceiver)
        super.onDestroy()
    }

    /**
     * Inner so it can call the activity's finish.
     */
    private inner class UnitSettingLogoutReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.pritabex.dashcamconnected.ACTION_LOGOUT") {
                finish()
            }
        }
    }

    //========================================================================================
    // Private Methods
    //========================================================================================
    private fun setupTitle() {
        binding.layoutTitle.tvTitle.text = getString(R.string.unit_distance_speed)
        binding.layoutTitle.ivButtonLeft.visibility = View.VISIBLE
        binding.layoutTitle.ivButtonLeft.setImageResource(R.drawable.selector_back_btn)
        binding.layoutTitle.ivButtonLeft.setOnClickListener { finish() }
        type = intent.getStringExtra("type") ?: ""
        if (type == "dist") {
            binding.layoutTitle.tvTitle.text = getString(R.string.unit_distance_speed)
            prefKey = SharedPreferenceUtil.KEY_TYPE_DISTANCE_SPEED
        } else {
            binding.layoutTitle.tvTitle.text = getString(R.string.unit_temp)
            prefKey = SharedPreferenceUtil.KEY_TYPE_TEMP
        }
    }

    private fun setupList() {
        adapter = UnitSettingAdapter()
        binding.lvSetting.setAdapter(adapter)
        binding.lvSetting.isVerticalScrollBarEnabled = false
        // The scroll bar stays hidden until the first scroll change and stays enabled after it.
        binding.lvSetting.setOnScrollChangeListener { _, _, _, _, _ -> binding.lvSetting.isVerticalScrollBarEnabled = true }
        binding.lvSetting.setOnItemClickListener(this)

        if (type == "dist") {
            val mOption = SharedPreferenceUtil.getSharedPreference(this, prefKey)
            // Only a stored "M" marks mile as selected, and any other value leaves km checked, so
            // with nothing saved the km row is the selected one.
            val isMile = mOption.equals("M")
            adapter?.addItem(SettingListObj(id = kmItemId, strTitle = "km", bSupport = !isMile))
            adapter?.addItem(SettingListObj(id = mileItemId, strTitle = "mile", bSupport = isMile))
        } else {
            val fOption = SharedPreferenceUtil.getSharedPreference(this, prefKey)
            // Same rule for temperature: only "F" selects Fahrenheit, otherwise Celsius is
            // checked.
            val isFahrenheit = fOption.equals("F")
            adapter?.addItem(SettingListObj(id = celsiusItemId, strTitle = "°C", bSupport = !isFahrenheit))
            adapter?.addItem(SettingListObj(id = fahrenheitItemId, strTitle = "°F", bSupport = isFahrenheit))
        }
    }

    //========================================================================================
    // AdapterView.OnItemClickListener
    //========================================================================================
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // position follows the order of rows added in setupList, so for distance 0 is km and 1 is
        // mile.
        val item = adapter?.getItem(position) as SettingListObj
        // Each branch stores the letter that setupList later compares against and sets bSupport
        // true on exactly one of the pair, keeping a single row selected.
        when (item.id) {
            kmItemId -> {
                SharedPreferenceUtil.putSharedPreference(this, prefKey, "K")
                adapter?.getItemById(kmItemId)?.bSupport = true
                adapter?.getItemById(mileItemId)?.bSupport = false
            }
            mileItemId -> {
                SharedPreferenceUtil.putSharedPreference(this, prefKey, "M")
                adapter?.getItemById(kmItemId)?.bSupport = false
                adapter?.getItemById(mileItemId)?.bSupport = true
            }
            celsiusItemId -> {
                SharedPreferenceUtil.putSharedPreference(this, prefKey, "C")
                adapter?.getItemById(celsiusItemId)?.bSupport = true
                adapter?.getItemById(fahrenheitItemId)?.bSupport = false
            }
            fahrenheitItemId -> {
                SharedPreferenceUtil.putSharedPreference(this, prefKey, "F")
                adapter?.getItemById(celsiusItemId)?.bSupport = false
                adapter?.getItemById(fahrenheitItemId)?.bSupport = true
            }
        }
        // The rows were changed in place, so the list must be told to redraw its selection marks.
        adapter?.notifyDataSetChanged()

        // The result of the config upload is ignored
        serverManager.requestSetConfigs(false, object : IBooleanResultListener {
            override fun getResult(result: Boolean) {
            }
        })
    }
}
