/*
 * Receives Firebase Cloud Messaging data messages for the dashcam app, rebroadcasts their fields
 * inside the app and, for the codes it routes that far, posts a system notification that opens
 * EntryActivity. onMessageReceived pulls string fields out of the data map and hands them to
 * showPushNotification. That method first routes on the push code, setting the activity intent's
 * action and extras and calling sendResultBroadcast. It then picks a notification channel and a
 * request code, and finally builds and posts the notification. The request code doubles as the
 * notification ID, so notifications sharing a code replace each other. When an image URL is
 * present, Glide fetches the bitmap asynchronously and the notification is posted from its
 * callback.
 */
package com.pritabex.dashcamconnected.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils

import androidx.core.app.NotificationCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.talrevia.dashcam.core.utils.DebugMsg
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.DartNBIOTApplication
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.entry.EntryActivity
import com.pritabex.dashcamconnected.util.BadgeCountManager
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys

import me.leolin.shortcutbadger.ShortcutBadger

/**
 * The push token last received from Firebase; FBTokenStore reads and writes it.
 */
internal var pushToken: String = ""

/**
 * Set when the first token request threw, so FBTokenStore asks again.
 */
internal var pushEnabled: Boolean = false

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val PACKAGE_NAME = "com.pritabex.dashcamconnected"

        private val LOG_TAG = MyFirebaseMessagingService::class.java.simpleName

        /**
         * CHANNEL_ID and CHANNEL_ID_SHOCK are only looked up here so that a badge-enabled channel
         * under those IDs can be deleted; notifications are posted on the _SEC variants and on
         * CHANNEL_ID_FIRMWARE.
         */
        const val CHANNEL_ID = "PRITABEX_CONNECTED_CHANNEL_ID"
        const val CHANNEL_NAME = "PRITABEX_CONNECTED_CHANNEL_NAME"
        const val CHANNEL_ID_SHOCK = "PRITABEX_CONNECTED_CHANNEL_ID_SHOCK"
        const val CHANNEL_NAME_SHOCK = "PRITABEX_CONNECTED_CHANNEL_NAME_SHOCK"
        const val CHANNEL_ID_SEC = "PRITABEX_CONNECTED_CHANNEL_ID_SEC"
        const val CHANNEL_ID_SEC_SHOCK = "PRITABEX_CONNECTED_CHANNEL_ID_SEC_SHOCK"
        const val CHANNEL_ID_FIRMWARE = "PRITABEX_CONNECTED_CHANNEL_ID_FIRMWARE"

        //Server -> APP
        const val PUSH_KEY_RESULT = "result"
        /**
         * Keys read from RemoteMessage.data; the value under PUSH_KEY_CODE is matched against the
         * PUSH_TYPE_ constants below and decides every routing step.
         */
        const val PUSH_KEY_CODE = "code"
        const val PUSH_KEY_MESSAGE = "message"
        const val PUSH_KEY_SERVICE_TYPE = "serviceType"
        const val PUSH_KEY_IMG_URL = "imgUrl"
        const val PUSH_KEY_LINK_URL = "linkUrl"
        const val PUSH_KEY_CTN = "ctn"
        const val PUSH_KEY_ICCID = "iccid"
        const val PUSH_KEY_MONTH = "month"
        const val PUSH_KEY_LOG_ID = "logId"
        const val PUSH_KEY_SHOCKCOUNT  = "shock_count"


        /**
         * Push codes are compared as strings against the code field. DETECT_SHOCK and
         * FIRMWARE_UPDATE_DONGLE are also parsed to Int to serve as fixed request codes for their
         * groups, and the GEOFENCE codes are parsed as the base for createRequestCode.
         */
        const val PUSH_TYPE_REGI_SUCCESS = "10011"
        const val PUSH_TYPE_REGI_FAIL = "10012"
        const val PUSH_TYPE_POWER_OFF = "10013"
        const val PUSH_TYPE_POWER_ON = "10014"
        const val PUSH_TYPE_ALWAYS_MODE = "10015"
        const val PUSH_TYPE_PARKING_MODE = "10016"
        const val PUSH_TYPE_ON_DEMAND_IMAGE_SUCCESS = "10017"
        const val PUSH_TYPE_ON_DEMAND_IMAGE_FAILED = "10018"
        const val PUSH_TYPE_SUSPEND = "10019"
        const val PUSH_TYPE_USIM_EXPIRATION_BEFORE_ONE = "10020"
        const val PUSH_TYPE_USIM_EXPIRATION_BEFORE_TWO = "10021"
        const val PUSH_TYPE_USIM_EXPIRATION_BEFORE_FIFTEEN = "10022"
        const val PUSH_TYPE_USIM_EXPIRATION_BEFORE_MONTH = "10023"
        const val PUSH_TYPE_FIRMWARE_UPDATE_DONGLE = "10031"
        const val PUSH_TYPE_FIRMWARE_UPDATE_BLACKBOX = "10032"
        const val PUSH_TYPE_FIRMWARE_UPDATE_ALL = "10033"
        const val PUSH_TYPE_DETECT_SHOCK = "10000"
        const val PUSH_TYPE_VIDEO_UPLOADED = "10002"
        const val PUSH_TYPE_BIG_SHOCK_DRIVING = "10003"
        const val PUSH_TYPE_SOS = "10005"
        const val PUSH_TYPE_VIDEO_UPLOAD_FAIL = "10006"
        const val PUSH_TYPE_ON_DEMAND_FAILED = "10029"
        const val PUSH_TYPE_FIRMWARE_UPDATING_START = "10040"
        const val PUSH_TYPE_FIRMWARE_UPDATING_END = "10041"
        const val PUSH_TYPE_FIRMWARE_UPDATING_FAILED = "10042"
        const val PUSH_TYPE_GEOFENCE_ENTER  = "12001"
        const val PUSH_TYPE_GEOFENCE_EXIT = "12002"
        const val PUSH_TYPE_HIGH_TEMP_OFF = "12101"
        const val PUSH_TYPE_HIGH_TEMP_RECOVER = "12102"
        const val PUSH_TYPE_LTE_MODULE_OFF = "12103"
        const val PUSH_TYPE_LTE_MODULE_UNSTABLE = "12104"
        const val PUSH_TYPE_MONTHLY_REPORT = "30002"
        const val PUSH_TYPE_VIDEO_UPLOADED_FRONT = "10051"
        const val PUSH_TYPE_VIDEO_UPLOADED_REAR = "10052"
        const val PUSH_TYPE_VIDEO_UPLOAD_FAIL_FRONT = "10053"
        const val PUSH_TYPE_VIDEO_UPLOAD_FAIL_REAR = "10054"
        const val PUSH_TYPE_WEATHER_PM = "20001"
        const val PUSH_TYPE_WEATHER_GOOD = "20002"
        const val PUSH_TYPE_WEATHER_RAIN_CAREFUL_DRIVING = "20003"
        const val PUSH_TYPE_WEATHER_RAIN_PARKING_INSIDE = "20004"
        const val PUSH_TYPE_WEATHER_NO_RAIN = "20005"
        const val PUSH_TYPE_WEATHER_SNOW = "20006"
        const val PUSH_TYPE_WEATHER_SNOW_PARKING_INSIDE = "20007"
        const val PUSH_TYPE_WEATHER_NO_RAIN_SNOW = "20008"
        const val PUSH_TYPE_NOTICE = "10043"
        const val PUSH_TYPE_ADMIN = "30001"
        const val PUSH_TYPE_DETECT_SHOCK_MOVE = "11000"

        const val PUSH_TYPE_CAMERA_DOWNLOADED = "20023"
        const val PUSH_TYPE_CAMERA_DOWNLOAD_FAIL = "20024"
        const val PUSH_TYPE_FIRMWARE_DOWNLOADED = "20021"
        const val PUSH_TYPE_FIRMWARE_DOWNLOAD_FAIL = "20022"
    }

    /**
     * Handling message of FCM push
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        DebugMsg.d(LOG_TAG, "From: " + remoteMessage.from)
        // title holds the message's code field, not display text; it is passed on as the push code
        // that drives all routing.
        var title: String = ""
        var body: String = ""
        var serviceType: String = ""
        var imgUrl: String = ""
        var ctn: String = ""
        var shockCount: String = ""
        var uuid: String = ""
        var linkUrl: String = ""
        var month: String = ""
        var logId: String = ""


        // With an empty data map every field stays empty, so showPushNotification gets an empty
        // code, matches no branch and returns without broadcasting or notifying.
        if (remoteMessage.data.isNotEmpty()) {
            title = remoteMessage.data.get(PUSH_KEY_CODE).orEmpty()
            body = remoteMessage.data.get(PUSH_KEY_MESSAGE).orEmpty()
            serviceType = remoteMessage.data.get(PUSH_KEY_SERVICE_TYPE).orEmpty()
            imgUrl = remoteMessage.data.get(PUSH_KEY_IMG_URL).orEmpty()
            linkUrl = remoteMessage.data.get(PUSH_KEY_LINK_URL).orEmpty()
            // For ON_DEMAND_IMAGE_SUCCESS only logId is read, so ctn and uuid stay empty and
            // sendResultBroadcast leaves out the iccid and ctn extras for that code.
            if (TextUtils.equals(title, PUSH_TYPE_ON_DEMAND_IMAGE_SUCCESS)) {
                logId = remoteMessage.data.get(PUSH_KEY_LOG_ID).orEmpty()
            } else {
                logId = remoteMessage.data.get(PUSH_KEY_LOG_ID).orEmpty()
                shockCount = remoteMessage.data.get(PUSH_KEY_SHOCKCOUNT).orEmpty()
                ctn = remoteMessage.data.get(PUSH_KEY_CTN).orEmpty()
                uuid = remoteMessage.data.get(PUSH_KEY_ICCID).orEmpty()
            }
            if (TextUtils.equals(title, PUSH_TYPE_MONTHLY_REPORT)) {
                month = remoteMessage.data.get(PUSH_KEY_MONTH).orEmpty()
            }

            // A missing shock_count becomes "0", so syncCount below never receives an empty
            // string.
            if(shockCount.length == 0) shockCount = "0"

            // Only these three codes sync the badge count; DETECT_SHOCK_MOVE shares the shock
            // notification path but does not update the count here.
            if (TextUtils.equals(title, PUSH_TYPE_BIG_SHOCK_DRIVING) ||
                    TextUtils.equals(title, PUSH_TYPE_DETECT_SHOCK) ||
                    TextUtils.equals(title, PUSH_TYPE_SOS)) {
                BadgeCountManager.getInstance().syncCount(applicationContext, shockCount)
            }

            DebugMsg.d(LOG_TAG, "title: " + title)
            DebugMsg.d(LOG_TAG, "body: " + body)
            DebugMsg.d(LOG_TAG, "serviceType: " + serviceType)
            DebugMsg.d(LOG_TAG, "Message ctn: " + ctn)
            DebugMsg.d(LOG_TAG, "Message uuid: " + uuid)
            DebugMsg.d(LOG_TAG, "Message logId: " + logId)
            DebugMsg.d(LOG_TAG, "Message shockCount: " + shockCount)
            DebugMsg.d(LOG_TAG, "Message linkUrl: " + linkUrl)
            DebugMsg.d(LOG_TAG, "Message month: " + month)
        }

        // uuid is passed as the iccid argument and body as the message.
        showPushNotification(title, uuid, body, ctn, logId, linkUrl, imgUrl, month)
    }

    /**
     * Send the result when parsed from the push message
     */
    private fun sendResultBroadcast(code: String, message: String?, iccid: String?, ctn: String?, logId: String?,
                                    linkUrl: String?, month: String?) {
        // Implicit broadcast whose action string is its only routing key, so receivers registered
        // for it see every routed code, including codes that get no notification.
        val intent: Intent = Intent("com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT")
        intent.putExtra("code", code)
        intent.putExtra("message", message)

        // iccid and ctn travel together: if either is empty neither is added. Only REGI_SUCCESS
        // also stores the iccid under KEY_UUID_CATM1.
        if (!TextUtils.isEmpty(iccid) && !TextUtils.isEmpty(ctn)) {
            intent.putExtra("iccid", iccid)
            intent.putExtra("ctn", ctn)
            if (TextUtils.equals(code, PUSH_TYPE_REGI_SUCCESS)) {
                SharedPreferenceUtil.putSharedPreference(DartNBIOTApplication.getContext(), SharedPreferenceKeys.KEY_UUID_CATM1, iccid)
            }
        }

        if (!TextUtils.isEmpty(logId)) {
            intent.putExtra("logId", logId)
            // The stored copy swaps each '|' for '_', e.g. "12|34" becomes "12_34", while the
            // broadcast extra keeps the raw value.
            SharedPreferenceUtil.putSharedPreference(DartNBIOTApplication.getContext(), SharedPreferenceKeys.KEY_LOG_ID, logId?.replace("|", "_"))
        }

        // Blank links are dropped, so receivers see the linkUrl extra only when it has visible
        // characters.
        if (linkUrl != null && !linkUrl.isBlank()) {
            intent.putExtra("linkUrl", linkUrl)
        }

        sendBroadcast(intent)

        // only for debug
        DebugMsg.d(LOG_TAG, "sendBroadCast():code : " + (if (TextUtils.isEmpty(code)) "empty" else code) + ", message : " + if (TextUtils.isEmpty(message)) "empty" else message)
    }

    /**
     * Create Notification and Channel
     */
    private fun showPushNotification(code: String, iccid: String?, message: String?, ctn: String?, logId: String?,
                                     linkUrl: String, imgUrl: String, strMonth: String) {
        // SINGLE_TOP with CLEAR_TOP reuses a running EntryActivity and clears activities above it;
        // NEW_TASK is needed because the start comes from a service context, not an activity.
        val intent = Intent(this, EntryActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)


        // Check PUSH_TYPE and Initialize Notification Channel and Set pendingIntent
        var requestCode: Int = 0

        // First pass: fills the activity intent's action and extras and broadcasts the fields.
        // Codes in the first group are broadcast only and get no notification, and any code not
        // listed returns before anything is sent or shown.
        when(code) {
            PUSH_TYPE_REGI_SUCCESS, PUSH_TYPE_REGI_FAIL, PUSH_TYPE_POWER_ON,
            PUSH_TYPE_ON_DEMAND_IMAGE_FAILED,
            PUSH_TYPE_ON_DEMAND_FAILED, PUSH_TYPE_FIRMWARE_UPDATING_START, PUSH_TYPE_FIRMWARE_UPDATING_END,
            PUSH_TYPE_FIRMWARE_UPDATING_FAILED, PUSH_TYPE_ON_DEMAND_IMAGE_SUCCESS -> {
                sendResultBroadcast(code, message, iccid, ctn, logId, linkUrl, strMonth)
                return
            }
            PUSH_TYPE_DETECT_SHOCK, PUSH_TYPE_DETECT_SHOCK_MOVE -> {
                if (code == PUSH_TYPE_DETECT_SHOCK_MOVE) {
                    intent.action = "com.pritabex.dashcamconnected.ACTION_SHOCK_HISTORY"
                } else {
                    intent.action = "com.pritabex.dashcamconnected.ACTION_SHOCK_HISTORY"
                }
                if (!TextUtils.isEmpty(iccid))
                    intent.putExtra("iccid", iccid)
                // Plain and move shocks open the PARKING tab, while BIG_SHOCK_DRIVING and SOS
                // below open the DRIVING tab.
                intent.putExtra("initialTab", "PARKING")
                sendResultBroadcast(code, message, iccid, ctn, logId, linkUrl, strMonth)
            }
            PUSH_TYPE_POWER_OFF, PUSH_TYPE_ALWAYS_MODE, PUSH_TYPE_PARKING_MODE, PUSH_TYPE_SUSPEND,
            PUSH_TYPE_USIM_EXPIRATION_BEFORE_ONE, PUSH_TYPE_USIM_EXPIRATION_BEFORE_TWO,
            PUSH_TYPE_USIM_EXPIRATION_BEFORE_FIFTEEN, PUSH_TYPE_USIM_EXPIRATION_BEFORE_MONTH,
            PUSH_TYPE_FIRMWARE_UPDATE_DONGLE, PUSH_TYPE_FIRMWARE_UPDATE_ALL,
            PUSH_TYPE_GEOFENCE_ENTER, PUSH_TYPE_GEOFENCE_EXIT,
            PUSH_TYPE_HIGH_TEMP_OFF, PUSH_TYPE_HIGH_TEMP_RECOVER, PUSH_TYPE_LTE_MODULE_OFF, PUSH_TYPE_LTE_MODULE_UNSTABLE,
            PUSH_TYPE_WEATHER_PM, PUSH_TYPE_WEATHER_GOOD, PUSH_TYPE_WEATHER_RAIN_CAREFUL_DRIVING,
            PUSH_TYPE_WEATHER_RAIN_PARKING_INSIDE, PUSH_TYPE_WEATHER_NO_RAIN, PUSH_TYPE_WEATHER_SNOW,
            PUSH_TYPE_WEATHER_SNOW_PARKING_INSIDE, PUSH_TYPE_WEATHER_NO_RAIN_SNOW,
            PUSH_TYPE_CAMERA_DOWNLOADED, PUSH_TYPE_CAMERA_DOWNLOAD_FAIL, PUSH_TYPE_ADMIN
            -> {
                // ADMIN pushes get the link action only when a non-blank linkUrl came with them;
                // otherwise the intent keeps no action, like the rest of this group.
                if (code == PUSH_TYPE_ADMIN && !linkUrl.isBlank()) {
                    intent.action = "com.pritabex.dashcamconnected.ACTION_SHOW_LINK_URL"
                }
                sendResultBroadcast(code, message, iccid, ctn, logId, linkUrl, strMonth)
            }
            PUSH_TYPE_FIRMWARE_UPDATE_BLACKBOX, PUSH_TYPE_FIRMWARE_DOWNLOADED,
            PUSH_TYPE_FIRMWARE_DOWNLOAD_FAIL -> {
                intent.action = "com.pritabex.dashcamconnected.ACTION_FIRMWARE_UPDATE_NOTIFICATION"
                // Only FIRMWARE_DOWNLOAD_FAIL maps to "fail"; FIRMWARE_UPDATE_BLACKBOX and
                // FIRMWARE_DOWNLOADED both report "success".
                intent.putExtra("firmwareResult", if (code == PUSH_TYPE_FIRMWARE_DOWNLOAD_FAIL) "fail" else "success")
                if (!TextUtils.isEmpty(iccid))
                    intent.putExtra("iccid", iccid)
                intent.putExtra("message", message)
                sendResultBroadcast(code, message, iccid, ctn, logId, linkUrl, strMonth)
            }
            PUSH_TYPE_BIG_SHOCK_DRIVING, PUSH_TYPE_SOS -> {
                intent.action = "com.pritabex.dashcamconnected.ACTION_SHOCK_HISTORY"
                if (!TextUtils.isEmpty(iccid))
                    intent.putExtra("iccid", iccid)
                intent.putExtra("initialTab", "DRIVING")
                sendResultBroadcast(code, message, iccid, ctn, logId, linkUrl, strMonth)
            }
            PUSH_TYPE_VIDEO_UPLOADED, PUSH_TYPE_VIDEO_UPLOAD_FAIL,
            PUSH_TYPE_VIDEO_UPLOADED_FRONT, PUSH_TYPE_VIDEO_UPLOADED_REAR,
            PUSH_TYPE_VIDEO_UPLOAD_FAIL_FRONT, PUSH_TYPE_VIDEO_UPLOAD_FAIL_REAR -> {
                // All six video upload codes open the map history screen, whether the upload
                // succeeded or failed.
                intent.action = "com.pritabex.dashcamconnected.ACTION_SHOCK_HISTORY_MAP"
                if (!TextUtils.isEmpty(iccid))
                    intent.putExtra("iccid", iccid)
                sendResultBroadcast(code, message, iccid, ctn, logId, linkUrl, strMonth)
            }
            PUSH_TYPE_NOTICE -> {
                intent.action = "com.pritabex.dashcamconnected.ACTION_ACTION_NOTICE"
                intent.putExtra("message", message)
                sendResultBroadcast(code, message, iccid, ctn, logId, linkUrl, strMonth)
            }
            PUSH_TYPE_MONTHLY_REPORT -> {
                intent.action = "com.pritabex.dashcamconnected.ACTION_GO_TO_MONTHLY_REPORT"
                // Each extra is added only when non-blank, so the target screen can receive any of
                // iccid, month or linkUrl absent.
                if (!iccid.isNullOrBlank())
                    intent.putExtra("iccid", iccid)
                if (!strMonth.isBlank())
                    intent.putExtra("month", strMonth)
                if (!linkUrl.isBlank())
                    intent.putExtra("linkUrl", linkUrl)
                sendResultBroadcast(code, message, iccid, ctn, logId, linkUrl, strMonth)
            }
            else -> return
        }

        // Build Notification
        when (code) {
            // Second pass: makes sure the channel exists before posting, since Android O and later
            // require one, and chooses the request code. All four shock codes share request code
            // 10000, so a new shock notification replaces the previous one and its PendingIntent.
            PUSH_TYPE_DETECT_SHOCK, PUSH_TYPE_DETECT_SHOCK_MOVE, PUSH_TYPE_BIG_SHOCK_DRIVING, PUSH_TYPE_SOS -> {
                ensureShockChannel()
                requestCode = Integer.parseInt(PUSH_TYPE_DETECT_SHOCK)
            }
            // Geofence entries and exits therefore stack as separate notifications instead of
            // replacing each other.
            PUSH_TYPE_GEOFENCE_ENTER,  PUSH_TYPE_GEOFENCE_EXIT-> {
                ensureDefaultChannel()
                //GEOFENCE 진입/이탈 푸시는 코드와 경과 시간으로 고유값 생성
                requestCode = createRequestCode(Integer.parseInt(code))
            }
            // The three firmware update codes share 10031 as request code and notification ID.
            // FIRMWARE_DOWNLOADED and FIRMWARE_DOWNLOAD_FAIL are not listed here, so they fall to
            // the default channel with request code 0.
            PUSH_TYPE_FIRMWARE_UPDATE_DONGLE, PUSH_TYPE_FIRMWARE_UPDATE_ALL, PUSH_TYPE_FIRMWARE_UPDATE_BLACKBOX -> {
                ensureFirmwareChannel()
                requestCode = Integer.parseInt(PUSH_TYPE_FIRMWARE_UPDATE_DONGLE)
            }
            else -> {
                // Remaining codes keep request code 0, so they all share notification ID 0 and
                // each new one replaces the last.
                ensureDefaultChannel()
            }
        }

        // FLAG_UPDATE_CURRENT swaps in the new extras when a PendingIntent with the same request
        // code and matching intent already exists, so a tap opens the latest message's data.
        // FLAG_IMMUTABLE is required for apps targeting Android 12 or later.
        val pendingIntent = PendingIntent.getActivity(this,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // From Android O the channel's sound settings govern, so this sound only takes effect on
        // older versions.
        val defaultSoundUri: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)


        val icon = BitmapFactory.decodeResource(resources,
                com.talrevia.dashcam.core.design.R.drawable.conre_ic_notification_large)

        var channel = CHANNEL_ID_SEC
        // The shock request code selects the shock channel and the firmware request code the
        // firmware channel. Every other notification is posted on CHANNEL_ID_SEC.
        if (requestCode == Integer.parseInt(PUSH_TYPE_DETECT_SHOCK))
            channel = CHANNEL_ID_SEC_SHOCK
        else if (requestCode == Integer.parseInt(PUSH_TYPE_FIRMWARE_UPDATE_DONGLE))
            channel = CHANNEL_ID_FIRMWARE
        val notificationBuilder = NotificationCompat.Builder(applicationContext,
                channel)
        notificationBuilder.apply {
            this.setContentTitle(getString(R.string.app_name))
            this.setContentText(message)
            this.setSmallIcon(com.talrevia.dashcam.core.design.R.drawable.conre_ic_notification)
            this.setLargeIcon(icon)
            this.setSound(defaultSoundUri)
            this.setAutoCancel(true)
            this.setWhen(System.currentTimeMillis())
            this.setShowWhen(true)
            this.setContentIntent(pendingIntent)

            // On O and later, request code 0 (the default-channel codes) sets the number to 0.
            // Other codes copy BadgeCountManager's count only when ShortcutBadger reports it
            // cannot set the launcher badge itself, and otherwise leave the number unset.
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {

                if(requestCode == 0)//뱃지 초기화가 필요한 경우
                    this.setNumber(0)
                else if (ShortcutBadger.isBadgeCounterSupported(applicationContext) == false){
                    val shockCount = BadgeCountManager.getInstance().badgeCount

                    this.setNumber(shockCount.toInt())
                }
            }
        }

        val notification_manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Without an image the notification is posted at once; with one, the method returns before
        // the download finishes and a Glide callback posts it later.
        if(imgUrl.isEmpty()) {
            val notification = applyBigTextStyle(notificationBuilder, message).build()
            notification_manager.notify(requestCode, notification)
            return
        } else  {
            // notifyId captures the request code for the callbacks. On failure the text-style
            // notification is still posted, so a failed image download does not drop the message.
            val notifyId = requestCode
            val target = object : CustomTarget<Bitmap>(){
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val notification = applyBigPictureStyle(notificationBuilder, resource, icon).build()
                    notification_manager.notify(notifyId, notification);
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    val notification = applyBigTextStyle(notificationBuilder, message).build()
                    notification_manager.notify(notifyId, notification)
                }
            }

            // Loading with the application context ties the request to the app's lifecycle rather
            // than a screen, so it is not cancelled when this method returns.
            Glide.with(applicationContext)
                    .asBitmap()
                    .load(imgUrl)
                    .into(target)
            return
        }
    }

    /**
     * The expanded view shows the full message under the app name, while the collapsed view keeps
     * the single-line content text; returns the same builder it was given.
     */
    private fun applyBigTextStyle(builder: NotificationCompat.Builder,  body: String?) : NotificationCompat.Builder {
        val bigTextStyle = NotificationCompat.BigTextStyle().setBigContentTitle(getString(R.string.app_name)).bigText(body)
        builder.setStyle(bigTextStyle)
        return builder
    }

    /**
     * The downloaded image becomes both the expanded picture and the collapsed large icon, while
     * bigLargeIcon keeps the app icon bitmap beside the expanded picture.
     */
    private fun applyBigPictureStyle(builder: NotificationCompat.Builder, bigPicture: Bitmap, smallIcon: Bitmap) : NotificationCompat.Builder {
        val bigPictureStyle = NotificationCompat.BigPictureStyle().bigPicture(bigPicture).bigLargeIcon(smallIcon)
        builder.setStyle(bigPictureStyle)
        builder.setLargeIcon(bigPicture)
        return builder
    }

    /**
     * Multiplies the code by 10 and adds the milliseconds since boot reduced modulo Int.MAX_VALUE;
     * e.g. GEOFENCE_ENTER 12001 at 5000 ms gives 120010 + 5000 = 125010. The value shifts as
     * elapsed time advances, so repeated geofence pushes normally get separate IDs.
     */
    private fun createRequestCode(code: Int): Int {
        return code * 10 + (SystemClock.elapsedRealtime() % Int.MAX_VALUE).toInt()
    }

    /**
     * Does nothing before Android O. A leftover CHANNEL_ID channel is deleted only if it allows
     * badges, and one with badges off stays. CHANNEL_ID_SEC is created once with badges on and
     * default importance; if it already exists, its settings, including any user changes, are left
     * as they are.
     */
    private fun ensureDefaultChannel() {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val service = DartNBIOTApplication.getContext().getSystemService(NOTIFICATION_SERVICE)
        val nManager = service as NotificationManager

        var chan = nManager.getNotificationChannel(CHANNEL_ID)
        if (chan != null) {
            if (chan.canShowBadge()) {
                nManager.deleteNotificationChannel(CHANNEL_ID)
                DebugMsg.d("PUSHDBG", chan.id + " deleted")
            }
        }

        chan = nManager.getNotificationChannel(CHANNEL_ID_SEC)
        val channelNameSec = DartNBIOTApplication.getContext().getString(R.string.channel_name_sec_aos)

        if (chan == null) {
            chan = NotificationChannel(CHANNEL_ID_SEC, channelNameSec, NotificationManager.IMPORTANCE_DEFAULT)
            chan.description = getString(R.string.app_name)
            chan.setShowBadge(true)
            nManager.createNotificationChannel(chan)
        }


    }

    /**
     * Same steps as ensureDefaultChannel for the shock pair: removes a badge-enabled
     * CHANNEL_ID_SHOCK and creates CHANNEL_ID_SEC_SHOCK if it is absent.
     */
    private fun ensureShockChannel() {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val service = DartNBIOTApplication.getContext().getSystemService(NOTIFICATION_SERVICE)
        val nManager = service as NotificationManager
        var chan = nManager.getNotificationChannel(CHANNEL_ID_SHOCK)
        if (chan != null) {
            if (chan.canShowBadge()) {
                nManager.deleteNotificationChannel(CHANNEL_ID_SHOCK)
                DebugMsg.d("PUSHDBG", chan.id + " deleted")
            }
        }

        chan = nManager.getNotificationChannel(CHANNEL_ID_SEC_SHOCK)
        val channelNameSec = DartNBIOTApplication.getContext().getString(R.string.channel_name_sec_shock_aos)
        if (chan == null) {
            chan= NotificationChannel(CHANNEL_ID_SEC_SHOCK, channelNameSec, NotificationManager.IMPORTANCE_DEFAULT)
            chan.description = getString(R.string.app_name)
            chan.setShowBadge(true)
            nManager.createNotificationChannel(chan)
        }
    }

    /**
     * Creates the firmware channel on Android O and later when it is absent; unlike the other two,
     * it removes no older channel.
     */
    private fun ensureFirmwareChannel(){

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        val service = DartNBIOTApplication.getContext().getSystemService(NOTIFICATION_SERVICE)
        val nManager = service as NotificationManager
        var chan = nManager.getNotificationChannel(CHANNEL_ID_FIRMWARE)

        val channelNameSec = DartNBIOTApplication.getContext().getString(R.string.setting_push_firmware_update)
        if (chan == null) {
            chan= NotificationChannel(CHANNEL_ID_FIRMWARE, channelNameSec, NotificationManager.IMPORTANCE_DEFAULT)
            chan.description = getString(R.string.setting_push_firmware_update)
            chan.setShowBadge(true)
            nManager.createNotificationChannel(chan)
        }
    }
}
