/*
 * A full-screen image viewer that shows either one image loaded from a URL or a looping animation
 * built from a list of local image files, depending on the call type passed in the intent.
 * onCreate reads the extras and decodes any files into bitmaps, then updateLayout puts the content
 * on screen. Taps fade and slide the top and bottom bars in and out, and the rotate button forces
 * the opposite orientation until the sensor catches up. Saving goes through a storage permission
 * check, and onRequestPermissionsResult resumes the save. A logout broadcast receiver and the
 * shared OrientationManager listener are registered in onCreate and released in onDestroy.
 */
package com.pritabex.dashcamconnected

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat

import com.github.chrisbanes.photoview.PhotoView
import com.pritabex.dashcamconnected.databinding.ActivityShockImageBinding
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.dialog.ICustomDialogBtnListener
import com.pritabex.dashcamconnected.glide.GlideUtils
import com.pritabex.dashcamconnected.ui.helper.FileCopyHelper
import com.pritabex.dashcamconnected.ui.helper.IDownloadImage
import com.pritabex.dashcamconnected.ui.helper.ImageDownloadHelper
import com.pritabex.dashcamconnected.util.goAppSetting
import com.pritabex.dashcamconnected.util.OrientationManager
import com.pritabex.dashcamconnected.util.ParcelableObject
import com.pritabex.dashcamconnected.util.PermissionUtil
import com.pritabex.dashcamconnected.util.RuntimePermissionUtil

class ShockImageActivity : BaseActivity(), OrientationManager.OrientationChangeListener {

    /**
     * Decides which mode the screen runs in: the image-list mode, the single-image mode, or any
     * other value, which makes updateLayout finish the activity.
     */
    private var callType: String? = null
    /**
     * Local file paths unpacked from the intent, used both for decoding the frames and for copying
     * the files when saving.
     */
    private var imageUris: ArrayList<String>? = null
    /**
     * One decoded bitmap per entry of imageUris, in the same order, later used as animation
     * frames.
     */
    private var bitmaps: ArrayList<Bitmap>? = null
    private var motionImageView: PhotoView? = null
    private var imageView: PhotoView? = null
    private var topLayout: RelativeLayout? = null
    private var bottomLayout: RelativeLayout? = null
    private var closeButtonLayout: RelativeLayout? = null
    private var downloadButtonLayout: RelativeLayout? = null
    private var rotationButtonLayout: RelativeLayout? = null
    private var imageLayout: RelativeLayout? = null
    private var imageUrl: String? = null
    /**
     * Holds the state the bars should end up in; the tap handlers flip it before calling
     * toggleControls.
     */
    private var controlsVisible = true
    /**
     * A value of -1 means the container height is not known yet; toggleControls fills it in, and
     * onConfigurationChanged resets it because the height differs after rotation.
     */
    private var containerHeight = -1
    /**
     * Set by the rotate button so that the next sensor callback for the orientation just chosen
     * does not override it; onOrientationChanged clears both flags once the sensor reports the
     * other side.
     */
    private var landscapeLocked = false
    private var portraitLocked = false

    private var logoutReceiver: LogoutReceiver? = null

    private lateinit var viewBinding: ActivityShockImageBinding

    /**
     * Both image views share this behaviour: each tap flips the target state and animates the bars
     * towards it.
     */
    private fun onMotionImageClick(view: View) {
        controlsVisible = !controlsVisible
        toggleControls()
    }

    private fun onImageClick(view: View) {
        controlsVisible = !controlsVisible
        toggleControls()
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onDownloadClick(view: View) {
        // On API 33 and above the media-images permission is requested, and on older versions the
        // external-storage write permission.
        val storagePermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }

        // When execute returns true the save runs at once; otherwise onRequestPermissionsResult
        // picks it up later through the "STORAGE" action name passed here.
        if (PermissionUtil(this@ShockImageActivity, arrayOf(storagePermission)).execute(javaClass.simpleName, "STORAGE", null, null)) {
            saveImage()
        }
    }

    private fun onRotateClick(view: View) {
        toggleOrientation()
    }

    private fun saveImage() {
        val saveFilePaths = ArrayList<String?>()
        val iDownloadImage: IDownloadImage
        // List mode copies the local files with FileCopyHelper, and a null or empty list hands it
        // an empty path list. Single mode passes imageUrl, possibly null, to ImageDownloadHelper.
        if (TextUtils.equals(callType, INTENT_KEY_CALL_IMAGE_LIST)) {
            imageUris?.let {
                if (it.size > 0) saveFilePaths.addAll(it)
            }
            iDownloadImage = FileCopyHelper()
        } else {
            saveFilePaths.add(imageUrl)
            iDownloadImage = ImageDownloadHelper()
        }
        iDownloadImage.doSaveImage(this@ShockImageActivity, saveFilePaths)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun toggleOrientation() {
        val configration = resources.configuration.orientation
        // Picks the sensor variant of the opposite orientation and locks that side, so the view
        // can still flip 180 degrees within it.
        if (configration == Configuration.ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            landscapeLocked = true
            portraitLocked = false
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            portraitLocked = true
            landscapeLocked = false
        }
    }

    private fun updateLayout() {
        // -1 is MATCH_PARENT; the width works out to -1 as well
        val distance = -1
        val width = distance * 16 / 9
        val height = distance

        // Only the motion view gets these layout params; the single image view is sized through
        // the width and height passed to Glide.
        motionImageView!!.let {
            it.layoutParams.width = width
            it.layoutParams.height = height
        }

        if (TextUtils.equals(callType, INTENT_KEY_CALL_IMAGE_LIST)) {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = false }
            bitmaps?.let {
                if (it.size > 0) {
                    // Each frame is shown for 500 ms and the animation loops, so four bitmaps give
                    // a two-second cycle.
                    val animationDrawable = AnimationDrawable()
                    val len = it.size
                    for (i in 0 until len) {
                        val bitmap = bitmaps!![i]
                        val drawable = BitmapDrawable(resources, bitmap)
                        animationDrawable.addFrame(drawable, 500)
                    }
                    animationDrawable.isOneShot = false
                    animationDrawable.start()
                    motionImageView!!.setImageDrawable(animationDrawable)
                }
            }
        } else if (TextUtils.equals(callType, INTENT_KEY_CALL_IMAGE)){
            // The same no-history drawable is passed for both drawable arguments of the Glide
            // call.
            GlideUtils.displayImageFromUrl(this@ShockImageActivity, imageUrl!!, imageView!!, width, height, R.drawable.image_no_history, R.drawable.image_no_history, null, 0)
        } else {
            // An unknown or missing call type closes the screen, including when this runs from
            // onCreate.
            finish()
        }

    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun toggleControls() {

        if (containerHeight == -1) {
            // Measured lazily on the first tap, because in onCreate the layout has not been laid
            // out yet and its height would still be zero.
            containerHeight = imageLayout!!.height
        }

        val topAlphaAnim = ObjectAnimator.ofFloat(topLayout, "alpha", if (controlsVisible) 1.0f else 0.0f)
        val bottomAlphaAnim = ObjectAnimator.ofFloat(bottomLayout, "alpha", if (controlsVisible) 1.0f else 0.0f)
        // Hidden, the top bar moves up by its own height, so its bottom edge sits at the top of
        // the screen. Shown, it sits at y = 0.
        val topYAnim = ObjectAnimator.ofFloat(topLayout, "y", (if (controlsVisible) 0 else -topLayout?.height!!).toFloat())
        // With a container of 1080 and a bar of 150, the bottom bar moves to y = 930 when shown
        // and to 1080, just past the bottom edge, when hidden.
        val bottomYAnim = ObjectAnimator.ofFloat(bottomLayout, "y", (if (controlsVisible) containerHeight - bottomLayout?.height!! else containerHeight).toFloat())
        val closeButtonAnim = ObjectAnimator.ofFloat(closeButtonLayout, "alpha", if (controlsVisible) 1.0f else 0.0f)
        val downloadButtonAnim = ObjectAnimator.ofFloat(downloadButtonLayout, "alpha", if (controlsVisible) 1.0f else 0.0f)
        val rotationButtonAnim = ObjectAnimator.ofFloat(rotationButtonLayout, "alpha", if (controlsVisible) 1.0f else 0.0f)
        val animatorSet = AnimatorSet()
        // All seven animators run in parallel with the default duration, so the fade and slide
        // finish together.
        animatorSet.playTogether(
            topAlphaAnim,
            bottomAlphaAnim,
            bottomYAnim,
            topYAnim,
            closeButtonAnim,
            rotationButtonAnim,
            downloadButtonAnim
        )
        animatorSet.start()
    }

    private fun showDialog(tag : String){
        val dialog = CustomDialog()
        // Only this tag sets up text and buttons. The message is the permission-denied string,
        // followed by a line break, then the settings hint.
        if (tag == "app_permission_reject") {
            val message = """
                    ${resources.getString(R.string.permission_deny)}

                    """.trimIndent() + resources.getString(R.string.permission_setting)
            dialog.setTypeWithData(CustomDialog.DEFAULT_TEXTVIEW, "", message, null, resources.getString(R.string.no), resources.getString(R.string.access_accept))
        }

        dialog.setBtnListener(object :ICustomDialogBtnListener {
            override fun onDialogBtnClick(
                customDialog: CustomDialog,
                btnIndex: Int,
                isChecked: Boolean,
                id: Int,
                selectList: ArrayList<String>?
            ) {
                customDialog.dismiss()
                // Every button dismisses the dialog; only BTN_TYPE_RIGHT on the rejection dialog opens
                // the app settings.
                if (customDialog.tag == "app_permission_reject" && btnIndex == CustomDialog.BTN_TYPE_RIGHT) {
                    goAppSetting()
                }
            }
        })
        val fm = supportFragmentManager
        // The tag given here is what the listener later reads back as customDialog.tag to tell
        // which dialog was clicked.
        dialog.show(fm, tag)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The cached height is cleared so the next tap measures again, and updateLayout rebuilds
        // the animation or reloads the image for the new size.
        containerHeight = -1
        updateLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityShockImageBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        logoutReceiver = LogoutReceiver()
        val filter = IntentFilter().apply {
            addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT")
        }
        // Registered as not exported, so only broadcasts sent from inside this app reach the
        // receiver. It is unregistered in onDestroy.
        ContextCompat.registerReceiver(this, logoutReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        imageLayout = viewBinding.shockImgLayout

        motionImageView = viewBinding.pvShockMotionImageView.apply {
            this?.setOnClickListener { onMotionImageClick(it) }
        }
        imageView = viewBinding.pvShockImageView.apply {
            this?.setOnClickListener { onImageClick(it) }
        }
        topLayout = viewBinding.rlImgTopLayout
        bottomLayout = viewBinding.rlImgBottomLayout

        closeButtonLayout = viewBinding.rlTopLeftCloseButtonLayout.apply {
            this?.setOnClickListener { onCloseClick(it) }
        }
        downloadButtonLayout = viewBinding.rlBottomImgDownButtonLayout.apply {
            this?.setOnClickListener { onDownloadClick(it) }
        }
        rotationButtonLayout = viewBinding.rlTopRightRotationButtonLayout.apply {
            this?.setOnClickListener { onRotateClick(it) }
        }

        // The singleton keeps the context it is first given, so it gets the application's.
        OrientationManager.getInstance(applicationContext).apply {
            setOrientationChangedListener(this@ShockImageActivity)
            enable()
        }

        intent?.let {
            callType = it.getStringExtra(INTENT_KEY_CALL_TYPE)

            // Every listed file is fully decoded into memory up front, because inJustDecodeBounds
            // is false. Only the view for the chosen mode is made visible.
            if (TextUtils.equals(callType, INTENT_KEY_CALL_IMAGE_LIST)) {
                motionImageView?.visibility = View.VISIBLE
                @Suppress("UNCHECKED_CAST")
                imageUris = (it.getParcelableExtra<ParcelableObject>(INTENT_KEY_CALL_IMAGE_URI_LIST)!!.`object` as ArrayList<String>)
                bitmaps = ArrayList()
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = false }
                for (i in imageUris!!.indices) {
                    val bitmap = BitmapFactory.decodeFile(imageUris!![i], options)
                    bitmaps?.add(bitmap)
                }
            } else if (TextUtils.equals(callType, INTENT_KEY_CALL_IMAGE)) {
                imageView?.visibility = View.VISIBLE
                imageUrl = it.getStringExtra(INTENT_KEY_CALL_IMAGE_URL)
            }
        }

        // Must run after the extras are read, since it branches on callType.
        updateLayout()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver and the listener on the singleton are released here, because the singleton
        // outlives this activity.
        unregisterReceiver(logoutReceiver)
        OrientationManager.getInstance(applicationContext).apply {
            setOrientationChangedListener(null)
            disable()
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onOrientationChanged(orientation: Int) {
        val newOrientation = if (orientation == 2) {
            if (landscapeLocked) return
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            if (portraitLocked) return
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        requestedOrientation = newOrientation
        portraitLocked = false
        landscapeLocked = false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Nothing happens unless PermissionUtil stored a callback parameter. A cancelled request
        // with empty results is ignored, and only the first result is checked. A grant saves only
        // for the "STORAGE" action, while a denial shows the rejection dialog whatever the action.
        RuntimePermissionUtil.getCallbackParam("PermissionUtil")?.let {
            val actionName = it["actionName"].toString()
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (actionName == "STORAGE") saveImage()
                } else {
                    showDialog("app_permission_reject")
                }
            }
        }
    }

    /**
     * Finishes this viewer when the app-wide logout action arrives, checking the action a second
     * time even though the filter already limits it.
     */
    private inner class LogoutReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.pritabex.dashcamconnected.ACTION_LOGOUT") {
                finish()
            }
        }
    }

    companion object {
        @JvmField
        var INTENT_KEY_CALL_TYPE = "imageType"

        @JvmField
        var INTENT_KEY_CALL_IMAGE_LIST = "imageList"

        @JvmField
        var INTENT_KEY_CALL_IMAGE = "image"

        @JvmField
        var INTENT_KEY_CALL_BITMAP_LIST = "bitmapList"

        @JvmField
        var INTENT_KEY_CALL_IMAGE_URL = "imageUrl"

        @JvmField
        var INTENT_KEY_CALL_IMAGE_URL_BACK = "imageUrlBack"

        @JvmField
        var INTENT_KEY_CALL_IMAGE_URI_LIST = "imageUriList"

        var INTENT_KEY_CALL_VIDEO_URL = "videoUrl"

        var INTENT_KEY_CALL_VIDEO_PLAY_TYPE = "playType"

        var INTENT_KEY_CALL_VIDEO_FILE_NAME = "videoFileName"

        var INTENT_KEY_CALL_VIDEO_FILE_PATH = "videoFilePath"

        var INTENT_KEY_RETRY_SEC = "retrySec"

        @JvmField
        var INTENT_KEY_CALL_VIDEO_FILE_NAME_FRONT = "videoFileNameFront"

        @JvmField
        var INTENT_KEY_CALL_VIDEO_FILE_NAME_BACK = "videoFileNameBack"
    }
}
