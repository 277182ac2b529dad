/*
 * Shows a permission notice, and tapping its confirm button passes one combined list of runtime
 * permissions to PermissionUtil. The list is built from storage, location, phone, camera and
 * notification groups, each chosen by the device's SDK level. If execute returns true, the
 * activity finishes at once with RESULT_OK. Otherwise a later onRequestPermissionsResult call also
 * finishes it with RESULT_OK.
 */
package com.pritabex.dashcamconnected

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import com.pritabex.dashcamconnected.databinding.ActivityPermissionAgreeBinding
import com.pritabex.dashcamconnected.util.PermissionUtil

class PermissionAgreeActivity : BaseActivity() {
    private lateinit var binding: ActivityPermissionAgreeBinding

    private fun storagePermissions(): List<String> {
        val permissions = arrayListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The media read permissions are added only from API 33 (TIRAMISU). Below that, only
        // WRITE_EXTERNAL_STORAGE is requested.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
        }
        return permissions
    }

    private fun locationPermissions(): List<String> {
        return listOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    private fun phonePermissions(): List<String> {
        val permissions = ArrayList<String>()
        // READ_PHONE_NUMBERS is added from API 26 and READ_PHONE_STATE up to API 29, so API 26 to
        // 29 get both. For example, API 30 gets only READ_PHONE_NUMBERS and API 25 only
        // READ_PHONE_STATE.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissions.add(Manifest.permission.READ_PHONE_NUMBERS)
        }
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.READ_PHONE_STATE)
        }
        return permissions
    }

    private fun cameraPermissions(): List<String> {
        return listOf(Manifest.permission.CAMERA)
    }

    private fun notificationPermissions(): List<String> {
        val permissions = ArrayList<String>()
        // On API 32 and below this list is empty, so allPermissions adds nothing for
        // notifications.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS)
        }
        return permissions
    }

    /**
     * The order of the groups sets the order of the array handed to PermissionUtil. On API 33 this
     * gives 7 entries: 3 storage, 2 location, 1 phone and 1 camera, plus POST_NOTIFICATIONS.
     */
    private fun allPermissions(): Array<String> {
        val permissions = ArrayList<String>()
        permissions.addAll(storagePermissions())
        permissions.addAll(locationPermissions())
        permissions.addAll(phonePermissions())
        permissions.addAll(cameraPermissions())
        permissions.addAll(notificationPermissions())

        return permissions.toTypedArray()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            binding = ActivityPermissionAgreeBinding.inflate(layoutInflater)
            setContentView(binding.root)
        } catch (ignored: java.lang.Exception) {
            ignored.printStackTrace()
        }

        binding.tvPermissionAgreeConfirm.setOnClickListener{
            onConfirmClick(it)
        }
    }

    private fun onConfirmClick(view: View) {
        val permissionUtil = PermissionUtil(this, allPermissions())
        if(permissionUtil.execute(PermissionAgreeActivity::class.java.simpleName, null, null, null)) {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Finishes with RESULT_OK for any requestCode and any grantResults. The caller therefore
     * learns only that the flow ended, not which permissions were granted.
     */
    override fun onRequestPermissionsResult( requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        setResult(RESULT_OK)
        finish()
    }
}
