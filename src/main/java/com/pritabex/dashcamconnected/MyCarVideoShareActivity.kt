/*
 * Lets the user choose the front and/or rear dashcam video of one event and shares the chosen
 * files as content Uris. onCreate builds full paths from the two file names in the intent. It
 * records them in selectedPaths and in the matching per-channel selection map, starting
 * unselected. initViews shows a single-column list for each non-empty map, and clicks flip those
 * flags. The share button filters selectedPaths by the flags and passes the resulting Uris to
 * ShareHelper.shareVideo.
 */
package com.pritabex.dashcamconnected

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pritabex.dashcamconnected.databinding.ActivityMyCarVideoShareBinding
import com.pritabex.dashcamconnected.ui.adapter.ShareVideoSelectAdapter
import com.pritabex.dashcamconnected.ui.helper.ShareHelper
import com.pritabex.dashcamconnected.util.Utility
import java.io.File

class MyCarVideoShareActivity : BaseActivity(), View.OnClickListener {

    /**
     * Keys are full paths and values whether they are ticked; onCreate adds at most one entry per
     * map.
     */
    private val frontSelection = HashMap<String, Boolean>()
    private val rearSelection = HashMap<String, Boolean>()
    /**
     * Holds every candidate path in front-then-rear order, and the maps decide which of them are
     * actually shared.
     */
    private val selectedPaths = ArrayList<String>()
    private lateinit var videoBinding : ActivityMyCarVideoShareBinding
    /**
     * Refuses with a toast when nothing is ticked, so the share sheet never opens with an empty
     * list.
     */
    private fun shareSelected() {
        if (!hasSelection()) {
            Utility.showToast(this, getString(R.string.select_share_video))
            return
        }
        ShareHelper.shareVideo(this, collectSelectedUris(selectedPaths))
    }

    /**
     * Returns null when the file cannot be mapped by the fileprovider, and that null is still
     * added to the share list.
     */
    private fun getFileUri(path: String): Uri? = try {
        FileProvider.getUriForFile(this, "${applicationContext.packageName}.fileprovider", File(path))
    } catch (e: Exception) { e.printStackTrace(); null }

    /**
     * A path in frontSelection uses its front flag, otherwise its rear flag; paths in neither map
     * are skipped.
     */
    private fun collectSelectedUris(paths: List<String>): ArrayList<Uri?> {
        val list = ArrayList<Uri?>()
        for (p in paths) {
            val isSelected = if (frontSelection.containsKey(p)) frontSelection[p] == true else rearSelection[p] == true
            if (isSelected) list.add(getFileUri(p))
        }
        return list
    }

    /**
     * Each section and its label are hidden when its map is empty.
     */
    private fun initViews() {
        val frontRv = findViewById<RecyclerView>(R.id.rv_share_front_video)
        val rearRv = findViewById<RecyclerView>(R.id.rv_share_rear_video)
        val frontLab = findViewById<TextView>(R.id.tv_front_image)
        val rearLab = findViewById<TextView>(R.id.tv_rear_image)

        if (frontSelection.isNotEmpty()) {
            frontRv.visibility = View.VISIBLE; frontLab.visibility = View.VISIBLE
            val frontAdapter = ShareVideoSelectAdapter(this, frontSelection.keys.toTypedArray(), 1)
            val layoutManager = GridLayoutManager(this, 1)
            frontRv.adapter = frontAdapter
            frontRv.layoutManager = layoutManager
            val accident = this
            // Flips the clicked item's flag and updates its highlight; an item missing from the
            // map changes nothing.
            frontAdapter.setItemClickListener { holder, item, _ ->
                for (key in accident.frontSelection.keys) {
                    if (item == key) {
                        val curr = accident.frontSelection[item] == true
                        val newState = !curr
                        accident.frontSelection[item] = newState
                        holder.setImageClick(newState)
                        break
                    }
                }
            }
        } else { frontRv.visibility = View.GONE; frontLab.visibility = View.GONE }

        if (rearSelection.isNotEmpty()) {
            rearRv.visibility = View.VISIBLE; rearLab.visibility = View.VISIBLE
            val rearAdapter = ShareVideoSelectAdapter(this, rearSelection.keys.toTypedArray(), 2)
            val layoutManagerRear = GridLayoutManager(this, 1)
            rearRv.adapter = rearAdapter
            rearRv.layoutManager = layoutManagerRear
            val accident = this
            rearAdapter.setItemClickListener { holder, item, _ ->
                for (key in accident.rearSelection.keys) {
                    if (item == key) {
                        val curr = accident.rearSelection[item] == true
                        val newState = !curr
                        accident.rearSelection[item] = newState
                        holder.setImageClick(newState)
                        break
                    }
                }
            }
        } else { rearRv.visibility = View.GONE; rearLab.visibility = View.GONE }

        findViewById<Button>(R.id.btn_share).setOnClickListener(this)
    }

    private fun setupTitleBar() {
        videoBinding.layoutTitle.tvTitle.setText(getString(R.string.share_car_video))
        videoBinding.layoutTitle.ivButtonLeft.visibility = View.VISIBLE
        videoBinding.layoutTitle.ivButtonLeft.setImageResource(R.drawable.selector_back_btn)
        val accident = this
        videoBinding.layoutTitle.ivButtonLeft.setOnClickListener { v: View?->accident.closeActivity(v) }
    }

    private fun closeActivity(v: View?) { finish() }
    /**
     * Returns true as soon as any flag in either map is set.
     */
    private fun hasSelection(): Boolean {
        for (v in frontSelection.values) if (v) return true
        for (v in rearSelection.values) if (v) return true
        return false
    }

    override fun onClick(v: View) { if (v.id == R.id.btn_share) shareSelected() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoBinding = ActivityMyCarVideoShareBinding.inflate(layoutInflater)
        setContentView(videoBinding.root)

        val intent = intent
        if (intent != null) {
            selectedPaths.clear()
            
            val front = intent.getStringExtra(ShockImageActivity.INTENT_KEY_CALL_VIDEO_FILE_NAME_FRONT)
            // The path is built before the name is checked, but it is stored only when the name is
            // non-empty.
            val frontAlbumPath = ImpactAlertMapActivity.fullPath + front
            
            if (!front.isNullOrEmpty()) { 
                selectedPaths.add(frontAlbumPath) 
                frontSelection[frontAlbumPath] = false 
            }
            
            val rear = intent.getStringExtra(ShockImageActivity.INTENT_KEY_CALL_VIDEO_FILE_NAME_BACK)
            
            // Prefixed the same way as the front path; a missing rear name leaves the rear section
            // hidden.
            val rearAlbumPath = ImpactAlertMapActivity.fullPath + rear
            if (!rear.isNullOrEmpty()) { 
                selectedPaths.add(rearAlbumPath) 
                rearSelection[rearAlbumPath] = false 
            }
        }

        // Must follow the intent parsing, because initViews reads the map keys only once.
        setupTitleBar()
        initViews()
    }
}
