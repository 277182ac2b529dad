/*
 * Lets the user pick dashcam shock images from a front group and an optional rear group, and hands
 * the chosen ones to the system share flow. onCreate fills two selection maps from the launching
 * intent. The maps are keyed by path or URL and every entry starts unselected. initViews builds
 * one grid per group, and each item click flips the matching map entry. When the user shares, a
 * list of local paths is turned straight into FileProvider Uris. A single front/rear URL pair is
 * first downloaded through RequestHelper, and zipListener shares it once every selected download
 * has arrived. A logout broadcast registered in onCreate closes the screen.
 */
package com.pritabex.dashcamconnected

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pritabex.dashcamconnected.databinding.ActivityMyCarShareBinding
import com.pritabex.dashcamconnected.network.controller.RequestHelper
import com.pritabex.dashcamconnected.network.downloader.ShockImageZipRequest
import com.pritabex.dashcamconnected.network.listener.IShockImageZipListener
import com.pritabex.dashcamconnected.ui.adapter.ShareImageSelectAdapter
import com.pritabex.dashcamconnected.ui.helper.ShareHelper
import com.pritabex.dashcamconnected.util.ParcelableObject
import com.pritabex.dashcamconnected.util.ProgressDialogUtility
import com.pritabex.dashcamconnected.util.Utility
import java.io.File

class MyCarImageShareActivity : BaseActivity(), View.OnClickListener {
    private var shareButton: Button? = null
    private var frontRecycler: RecyclerView? = null
    private var rearRecycler: RecyclerView? = null
    private var rearImageLabel: TextView? = null
    private var leftButton: View? = null

    /**
     * Decides between image-list mode and single front/rear URL mode; it is set once in onCreate.
     */
    private var callType: String? = null
    /**
     * Only assigned in image-list mode, which is the only mode whose paths read it with !!.
     */
    private var imageList: ArrayList<String>? = null

    private var logoutReceiver: LogoutReceiver? = null
    private lateinit var imageBinding: ActivityMyCarShareBinding

    // 앞/뒤 이미지 별도 관리 (selection 상태)
    private val frontSelection = HashMap<String, Boolean>()
    private val rearSelection = HashMap<String, Boolean>()

    /**
     * Only filled in URL mode; zipListener compares against them to know whether a second download
     * is still due.
     */
    private var frontImagePath = ""
    private var rearImagePath = ""

    // 단일 리스트 (공유용)
    private val shareUris = ArrayList<Uri?>()

    /**
     * Fires one asynchronous download per selected channel, and every result comes back through
     * zipListener; shareSelected has already checked that at least one entry is ticked.
     */
    private fun requestZipDownloads(activity: Activity, front: String, rear: String?) {

        ProgressDialogUtility.showProgressDialog(this, null, "")

        // Cleared first so Uris from an earlier share are not sent again.
        shareUris.clear()

        val headers = HashMap<String, String>()
        // The same header map is passed to both requests.
        headers["camChannel"] = "1"

        if (frontSelection[front] == true) {
            RequestHelper.requestShockImageZip(front, zipListener, headers, ".jpg")
        }

        // An empty rear path means the intent carried no rear URL, so only the front can be
        // requested.
        if (!rear.isNullOrEmpty() && rearSelection[rear] == true) {
            RequestHelper.requestShockImageZip(rear, zipListener, headers, ".jpg")
        }
    }

    private val zipListener = object : IShockImageZipListener {
        override fun onShockImageZipDownloaded(request: ShockImageZipRequest) {
            // The request result is taken as a local file path and converted; a failed conversion
            // still adds a null entry.
            shareUris.add(getFileUri(request.result as String))

            // 앞/뒤 모두 선택된 경우 두 파일이 모두 리스트에 들어간 후 한번만 공유
            if (frontSelection[frontImagePath] == true && rearSelection[rearImagePath] == true && shareUris.size <= 1) {
                return
            } else {
                ProgressDialogUtility.dismissProgressDialog()
                ShareHelper.shareImage(this@MyCarImageShareActivity, shareUris)
            }
        }

        // A failure dismisses the dialog and shows the network error, and Uris already collected
        // are not shared.
        override fun onShockImageZipDownloadFail(request: ShockImageZipRequest) {
            ProgressDialogUtility.dismissProgressDialog()
            Utility.showToast(this@MyCarImageShareActivity, getString(R.string.network_error))
            request.url.toString()
        }
    }

    private fun shareSelected() {
        if (!hasSelection()) {
            Utility.showToast(this, getString(R.string.share_no_selected_image))
            return
        }

        // 이미지 리스트로 받은 경우는 로컬 파일을 바로 공유
        if (TextUtils.equals(callType, ShockImageActivity.INTENT_KEY_CALL_IMAGE_LIST)) {
            ShareHelper.shareImage(this, collectSelectedUris(imageList!!))
            return
        }

        requestZipDownloads(
            activity = this@MyCarImageShareActivity,
            front = frontImagePath,
            rear = rearImagePath
        )
    }

    /**
     * Builds a content Uri under the app's fileprovider authority; any exception, such as a file
     * outside the provider's configured roots, yields null.
     */
    private fun getFileUri(path: String): Uri? = try {
        val file = File(path)
        FileProvider.getUriForFile(this, "${applicationContext.packageName}.fileprovider", file)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    // 앞 이미지가 선택된 경우에만 로컬 파일 Uri 반환
    private fun getUriIfSelected(path: String): Uri? {
        return if (frontSelection.containsKey(frontImagePath) && frontSelection[frontImagePath] == true) getFileUri(path) else null
    }

    // 목록 전체에서 선택된 이미지들의 Uri 목록 생성
    private fun collectSelectedUris(paths: List<String>): ArrayList<Uri?> {
        val list = ArrayList<Uri?>()
        for (p in paths) {
            val isSelected = if (frontSelection.containsKey(p)) frontSelection[p] == true else rearSelection[p] == true
            if (isSelected) {
                val uri = getFileUri(p)
                list.add(uri)
            }
        }
        return list
    }

    /**
     * The front grid is always built, while the rear grid and its label are shown only when
     * rearSelection has entries.
     */
    private fun initViews() {
        leftButton = findViewById<View?>(R.id.iv_button_left)?.apply { setOnClickListener(this@MyCarImageShareActivity) }
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.share_car_image)

        rearImageLabel = findViewById(R.id.tv_rear_image)
        frontRecycler = findViewById(R.id.rv_share_front)
        rearRecycler = findViewById(R.id.rv_share_rear)

        // 어댑터에는 현재 항목들만 전달. 선택 상태는 Activity의 맵에서 관리
        val frontImages = frontSelection.keys.toTypedArray()
        val frontAdapter = ShareImageSelectAdapter(this, frontImages, 1)
        val frontLayout = GridLayoutManager(this, 3)
        frontRecycler?.adapter = frontAdapter
        frontRecycler?.layoutManager = frontLayout

        val accident = this
        // Scans the keys for the clicked item, flips its flag and updates the holder's highlight;
        // an item not found in the map changes nothing.
        frontAdapter.setItemClickListener { holder, item, pos ->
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

        if (rearSelection.isNotEmpty()) {
            rearRecycler?.visibility = View.VISIBLE
            rearImageLabel?.visibility = View.VISIBLE
            val rearImages = rearSelection.keys.toTypedArray()
            val rearAdapter = ShareImageSelectAdapter(this, rearImages, 2)
            val rearLayout = GridLayoutManager(this, 3)
            rearRecycler?.adapter = rearAdapter
            rearRecycler?.layoutManager = rearLayout

            val accidentRear = this
            rearAdapter.setItemClickListener { holder, item, pos ->
                for (key in accidentRear.rearSelection.keys) {
                    if (item == key) {
                        val curr = accidentRear.rearSelection[item] == true
                        val newState = !curr
                        accidentRear.rearSelection[item] = newState
                        holder.setImageClick(newState)
                        break
                    }
                }
            }
        } else {
            rearRecycler?.visibility = View.GONE
            rearImageLabel?.visibility = View.GONE
        }

        shareButton = findViewById(R.id.btn_share)
        shareButton?.setOnClickListener(this)

    }

    private fun setupTitleBar() {
        imageBinding.layoutTitle.tvTitle.setText(getString(R.string.share_car_image))
        imageBinding.layoutTitle.ivButtonLeft.visibility = View.VISIBLE
        imageBinding.layoutTitle.ivButtonLeft.setImageResource(R.drawable.selector_back_btn)
        val accident = this
        imageBinding.layoutTitle.ivButtonLeft.setOnClickListener {
            it: View? ->
            accident.closeActivity(it)
        }
    }

    private fun closeActivity(v: View?) {
        this@MyCarImageShareActivity.finish()
    }

    /**
     * Returns true as soon as any flag in either map is set.
     */
    private fun hasSelection(): Boolean {
        for (v in frontSelection.values) if (v) return true
        for (v in rearSelection.values) if (v) return true
        return false
    }

    /**
     * Same front-then-rear lookup as collectSelectedUris, but it returns raw paths in imageList
     * order.
     */
    private val selectedPaths: ArrayList<String>
        get() {
            val list = ArrayList<String>()
            for (p in imageList!!) {
                val isSelected = if (frontSelection.containsKey(p)) frontSelection[p] == true else rearSelection[p] == true
                if (isSelected) list.add(p)
            }
            return list
        }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_button_left -> finish()
            R.id.btn_share -> shareSelected()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        imageBinding = ActivityMyCarShareBinding.inflate(layoutInflater)
        val view = imageBinding.root
        setContentView(view)

        logoutReceiver = LogoutReceiver()
        val filter = IntentFilter()
        filter.addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT")
        // Registered as not exported, so broadcasts from other apps cannot reach it.
        ContextCompat.registerReceiver(this, this.logoutReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        val intent = intent
        if (intent != null) {
            callType = intent.getStringExtra(ShockImageActivity.INTENT_KEY_CALL_TYPE)
            if (TextUtils.equals(callType, ShockImageActivity.INTENT_KEY_CALL_IMAGE_LIST)) {

                val obj = intent.getParcelableExtra<Parcelable?>(ShockImageActivity.INTENT_KEY_CALL_BITMAP_LIST) as ParcelableObject

                imageList = obj.getObject() as ArrayList<String>

                if (imageList != null) {
                    if (imageList!!.size > 0) {
                        for (i in 0 until imageList!!.size) {
                            val path = imageList!![i]
                            (if (i / 3 == 0) frontSelection else rearSelection)[path] = false
                        }
                    }
                }
            } else if (TextUtils.equals(
                    callType,
                    ShockImageActivity.INTENT_KEY_CALL_IMAGE
                )
            ) {
                // String.valueOf turns a missing extra into the text "null", so this mode always
                // adds one front entry.
                frontImagePath =
                    java.lang.String.valueOf(intent.getStringExtra(ShockImageActivity.INTENT_KEY_CALL_IMAGE_URL))
                frontSelection[frontImagePath] = false

                val backRazzi = intent.getStringExtra(ShockImageActivity.INTENT_KEY_CALL_IMAGE_URL_BACK)

                // If no rear URL was sent, rearImagePath stays empty and requestZipDownloads skips
                // the rear download.
                if (!backRazzi.isNullOrEmpty()) {
                    rearImagePath = backRazzi
                    rearSelection[backRazzi] = false
                }
            }
        }

        // Must run after the maps are filled, because initViews reads their keys only once.
        setupTitleBar()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        unregisterReceiver(this.logoutReceiver)
    }

    private inner class LogoutReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.pritabex.dashcamconnected.ACTION_LOGOUT") {
                finish()
            }
        }
    }
}
