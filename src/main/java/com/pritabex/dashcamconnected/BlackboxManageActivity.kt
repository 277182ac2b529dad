/*
 * Shows the user's registered dashcams in a list and lets them rename a device, make one the main
 * device, remove one or retry a firmware download. loadBlackboxList fetches the list either
 * through a ServerManager callback or through an SGW GET. Either way, entries are tagged with a
 * serverType, the stored main device is moved to the front, and the list goes to the adapter and
 * into entryList for later status lookups. Adapter callbacks lead to the request methods. Each
 * shows a progress dialog, and onListCompleted dispatches on the worker type, usually reloading
 * the list on success. Removing one of several devices takes two steps: a watch update that makes
 * another device main while carrying the iccid to delete, then the removal request.
 */
package com.pritabex.dashcamconnected

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat

import com.pritabex.dashcamconnected.databinding.ActivityBlackboxManageBinding
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.dialog.ICustomDialogBtnListener
import com.pritabex.dashcamconnected.network.controller.RequestHelper
import com.pritabex.dashcamconnected.network.controller.ServerManager
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.BlackboxListEntry
import com.pritabex.dashcamconnected.network.listener.IBlackboxListListener
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.worker.AbstractContentListWorker
import com.pritabex.dashcamconnected.network.worker.BlackboxListWorker
import com.pritabex.dashcamconnected.network.worker.DeviceChangeWorker
import com.pritabex.dashcamconnected.network.worker.DeviceRemoveWorker
import com.pritabex.dashcamconnected.network.worker.DownFirmwareWorker
import com.pritabex.dashcamconnected.network.worker.NicknameChangeWorker
import com.pritabex.dashcamconnected.ui.adapter.BlackboxManageListAdapter
import com.pritabex.dashcamconnected.util.JsonUtil
import com.pritabex.dashcamconnected.util.ProgressDialogUtility
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.Utility

import java.util.ArrayList
import java.util.HashMap

/**
 * 내 블랙박스 관리
 */
class BlackboxManageActivity : BaseActivity(), DialogInterface.OnCancelListener,IContentListListener, ICustomDialogBtnListener {
	private lateinit var binding: ActivityBlackboxManageBinding
	/**
	 * Set once in onCreate; every request method except requestNbaList builds its URL from
	 * serverManager.serverUrl, so the server chosen last by setDefaultServer decides where those
	 * requests go.
	 */
	private var serverManager: ServerManager? = null
    private var listAdapter: BlackboxManageListAdapter? = null
	/**
	 * Filled by filterDuplicates and read by containsCtn; it is recreated or cleared on each pass
	 * that gets past the early returns, so it holds only that pass's CTNs.
	 */
	private var deletedCtnList: ArrayList<String>? = null
    private var resultReceiver: BlackboxResultReceiver? = null
    /**
     * The list last handed to the adapter. getExtStatus and getConnectYn search it by iccid, so
     * before the first successful load they fall back to their defaults.
     */
    private var entryList: ArrayList<BlackboxListEntry>? = null
    private val removeKey = "remove"                                        /* 장치 삭제 액션을 판단하기 위한 키값 */
    private val removeSuccessValue = "0"                                    /* 장치 삭제 요청 후, 삭제 성공 결과에 대한 값 */
    /**
     * Main-looper handler passed to every requestSgw call in this class.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
	/**
	 * iccid used by the firmware-fail dialog's right button. It is set from the launch intent or
	 * from the result broadcast, and it stays empty if neither supplies one.
	 */
	private var firmwareIccid: String = ""

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityBlackboxManageBinding.inflate(layoutInflater)
		setContentView(binding.root)

        serverManager = ServerManager.getInstance(this)
	    resultReceiver = BlackboxResultReceiver()

        // Only these two app-internal actions reach BlackboxResultReceiver, and
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        val filter = IntentFilter()
        filter.addAction("com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT")
        filter.addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT")
        ContextCompat.registerReceiver(this, resultReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

		// The adapter must exist before loadBlackboxList runs, because both list callbacks deliver
		// their data through listAdapter?.setDataSet and would drop it on null.
		setupTitle()
		setupListAdapter()
		loadBlackboxList()
        setupRegisterButton()

		intent?.let {
			// The elvis binds tighter than ==, so a missing extra compares as "" and only an
			// explicit "fail" opens the dialog. firmwareIccid is set before any dialog button can
			// be pressed.
			if(it.getStringExtra("firmwareResult")?:"" == "fail") {
				showFirmwareFailDialog("app_firmware_download_fail")
				firmwareIccid = it.getStringExtra("iccid") ?:""
			}
		}
	}

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate; after this the logout and result broadcasts no
        // longer reach the activity.
        unregisterReceiver(resultReceiver)
    }

	/**
	 * Cancelling a progress dialog does nothing else; the pending request still completes and its
	 * callback still runs.
	 */
	override fun onCancel(dialog: DialogInterface) {

	}
    /**
     * 삭제된 장치 리스트에 해당 CTN이 있는지 여부를 확인
     */
    private fun containsCtn(ctn: String?): Boolean {
        // Returns false on a null or empty list. TextUtils.equals lets a null ctn match a null
        // entry.
        if (deletedCtnList != null && deletedCtnList!!.size > 0) {
            for (i in deletedCtnList!!.indices) {
                if (TextUtils.equals(ctn, deletedCtnList!![i])) {
                    return true
                }
            }
        }
        return false
    }

    /**
	 * 같은 iccid를 가진 장치를 리스트에서 제거하고 해당 CTN을 삭제된 장치 리스트에 담는다.
	 * 비교 대상 리스트가 비어 있어 현재는 아무 항목도 제거하지 않음.
	 */
    private fun filterDuplicates(list: ArrayList<BlackboxListEntry>) {
        val deviceList: ArrayList<BlackboxListEntry> = ArrayList()
        val listCopy: ArrayList<BlackboxListEntry> = ArrayList()
        // The list is copied first so that list.remove below cannot disturb the iteration over
        // listCopy.
        val iterator: Array<BlackboxListEntry> = list.toTypedArray()
        if (iterator.isNotEmpty()) {
            for (s in iterator)listCopy.add(s)
        }

        if (deviceList.size == 0) return
        if (listCopy.size == 0) return
        // Reached only when both lists are non-empty; the CTN list is reset here, not appended to
        // across calls.
        if (deletedCtnList == null) deletedCtnList = ArrayList<String>() else deletedCtnList!!.clear()
        for (i in listCopy.indices) {
            val iccid = listCopy[i].get("iccid")
            for (k in deviceList.indices) {
                // Each entry of listCopy is compared with every entry of deviceList, so one iccid
                // matching several device entries removes each of them and records each CTN.
                if (iccid == deviceList[k].get("iccid")) {
                    list.remove(deviceList[k])
                    deletedCtnList?.add(deviceList[k].get("ctn"))
                }
            }
        }
    }

    /**
     * Scans the whole entryList, so the last entry with a matching iccid and a non-empty extStatus
     * wins. No match, or only empty values, gives "01", which onDialogBtnClick treats as not
     * suspended.
     */
    private fun getExtStatus(iccid: String): String {
        var extStatus = "01"
        entryList?.let {
            for(i in it) {
                if(i.get("iccid") == iccid) {
                    val status = i.get("extStatus")
                    if(!TextUtils.isEmpty(status)) {
                        extStatus = status
                    }
                }
            }
        }
        return extStatus
    }

    /**
     * The last matching entry wins, and no match gives "". Only the exact value "Y" counts as
     * connected in onDialogBtnClick.
     */
    private fun getConnectYn(iccid: String): String {
        var connectYn = ""
        entryList?.let {
            for(i in it) {
                if(i.get("iccid") == iccid) {
                    connectYn = i.get("connectYn")
                }
            }
        }
        return connectYn
	}

	private fun setupListAdapter() {
        // The adapter reports four actions, and each becomes one request method call whose result
        // arrives in onListCompleted.
        listAdapter = BlackboxManageListAdapter(object : OnActionBlackboxManageListener{
            override fun onActionDeviceChange(blackboxListEntry: BlackboxListEntry) {
                // Making a device main sends its own settings with an empty deleteCtn and
                // deleteServerType, so the DeviceChangeWorker success branch only reloads the
                // list.
                requestWatchUpdate(blackboxListEntry.get("iccid"),
                    "",
                    blackboxListEntry.get("serverType"),
                    "",
                    blackboxListEntry.get("chargeCode"),
                    blackboxListEntry.get("sos"),
                    blackboxListEntry.get("cloudAlert"),
                    blackboxListEntry.get("remotePlay"),
                    blackboxListEntry.get("laterOffer"),
                    blackboxListEntry.get("moveHistory"))
            }

            override fun onActionDeviceRename(blackboxListEntry: BlackboxListEntry, nickname: String) {
                // Trims every character up to and including space from both ends, so "  car\n"
                // becomes "car" before it is sent.
                val new_nickname: String = nickname.trim { it <= ' ' }
                requestNicknameChange(blackboxListEntry.get("iccid"), new_nickname)
            }

            override fun onActionDeviceRemove(blackboxListEntry: BlackboxListEntry) {
                // The value passed on as deleteCtn is the entry's iccid; requestDeviceRemove later
                // sends it as the "iccid" body field.
                val deviceList = listAdapter?.data
                val deleteCtn = blackboxListEntry.get("iccid")

                // With more than one device, the first entry that is not the same object (!==)
                // becomes main, and the return stops after one request. For [A, B, C], removing A
                // sends a watch update for B carrying A's iccid, while removing B makes A main.
                // With one device, or no data, the entry is removed directly.
                if (deviceList != null && deviceList.size > 1) {
                    for (data in deviceList) {
                        if (data !== blackboxListEntry) {
                            //다른 장치를 대표 장치로 변경하면서 삭제할 장치의 고유번호[iccid]를 함께 요청
                            requestWatchUpdate(data.get("iccid"),
                                deleteCtn,
                                data.get("serverType"),
                                blackboxListEntry.get("serverType"),
                                data.get("chargeCode"),
                                data.get("sos"),
                                data.get("cloudAlert"),
                                data.get("remotePlay"),
                                data.get("laterOffer"),
                                data.get("moveHistory"))
                            return
                        }
                    }
                } else {
                    //남은 장치가 없으므로 해당 장치만 삭제 요청
                    requestDeviceRemove(deleteCtn, blackboxListEntry.get("serverType"))
                }
            }

            override fun onActionDownFirmware(blackboxListEntry: BlackboxListEntry) {
                requestDownFirmware(blackboxListEntry.get("iccid"))
            }
        })
        binding.lvBlackboxList.adapter = listAdapter
        // An empty footer view is added after the adapter is set.
        binding.lvBlackboxList.addFooterView(View(this))
        binding.svBlackboxManage.isVerticalScrollBarEnabled = false
        // The scroll view's vertical bar is hidden at first; the first scroll turns it on, and
        // nothing turns it off again.
        binding.svBlackboxManage.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            binding.svBlackboxManage.isVerticalScrollBarEnabled = true
        }

	}

	private fun setupTitle() {
		binding.layoutTitle.tvTitle.text = getString(R.string.blackbox_manage)
		binding.layoutTitle.ivButtonLeft.visibility = View.VISIBLE
		binding.layoutTitle.ivButtonLeft.setImageResource(R.drawable.selector_back_btn)
		binding.layoutTitle.ivButtonLeft.setOnClickListener { finish() }
	}

	/**
	 * 대표 장치 변경(watch) POST
	 */
    private fun requestWatchUpdate(uuid: String, deleteCtn: String, serverType: String, deleteServerType: String, chargeCode: String, sos: String, cloudAlert: String, remotePlay: String, laterOffer: String, myDrive: String) {
		ProgressDialogUtility.showProgressDialog(this, this, "")
		// The list entries carry no serverType, so an empty one means the CATM1 server. The server
		// is selected before serverUrl is read on the next line, so this order must stay.
		serverManager?.setDefaultServer(serverType.toIntOrNull() ?: RequestHelper.TYPE_CATM1_SERVER)
		// reqUrl is the request_nba_watch format filled with the URL of the server just selected.
		val reqUrl = String.format(getString(R.string.request_nba_watch), serverManager?.serverUrl)

		val jsonMap: HashMap<String, String> = HashMap<String, String>()
		jsonMap["iccid"] = uuid
		val body = JsonUtil.mapToJsonString(jsonMap)

		val propertyMap: HashMap<String, String> = HashMap<String, String>()
		propertyMap["iccid"] = uuid
		propertyMap["deleteCtn"] = deleteCtn
		propertyMap["serverType"] = serverType
		propertyMap["deleteServerType"] = deleteServerType
		propertyMap["chargeCode"] = chargeCode
		propertyMap["sos"] = sos
		propertyMap["cloudAlert"] = cloudAlert
		propertyMap["remotePlay"] = remotePlay
		propertyMap["laterOffer"] = laterOffer
		propertyMap["myDrive"] = myDrive

		RequestHelper.requestSgw(
			"nba.watch",
			reqUrl,
			body,
			"POST",
			this,
			propertyMap,
			mainHandler
		)
	}

	/**
	 * 펌웨어 다운로드 POST
	 */
	private fun requestDownFirmware(iccid: String) {
		ProgressDialogUtility.showProgressDialog(this, this, "")
		// No server is selected here, so the download goes to whichever server serverManager last
		// pointed at. No property map is attached, and the DownFirmwareWorker branch only reloads
		// the list on success.
		val reqUrl = String.format(getString(R.string.request_nba_downfirmware), serverManager?.serverUrl)
		val jsonMap: HashMap<String, String> = HashMap<String, String>()
		jsonMap["iccid"] = iccid

		val body = JsonUtil.mapToJsonString(jsonMap)
		RequestHelper.requestSgw(
			"nba.downFirmware",
			reqUrl,
			body,
			"POST",
			this,
			null,
			mainHandler
		)
	}

	/**
	 * 블랙박스 리스트 GET
	 */
	private fun requestNbaList() {
		ProgressDialogUtility.showProgressDialog(this, this, "")
		// Unlike the other requests, this takes its URL from RequestHelper.getDefaultServerUrl()
		// rather than serverManager, and its result is handled in the BlackboxListWorker branch.
		val reqUrl = String.format(getString(R.string.request_nba), RequestHelper.getDefaultServerUrl())
		RequestHelper.requestSgw(
			"nba",
			reqUrl,
			null,
			"GET",
			this,
			null,
			mainHandler
		)
	}

    /**
     * CATM1용 NICKNAME POST
     */
    private fun requestNicknameChange(uuid: String, nickname: String) {
        ProgressDialogUtility.showProgressDialog(this, this, "")
        // Uses the same request_nba URL format as the list GET; the request name and the POST
        // method are what differ.
        val reqUrl = String.format(getString(R.string.request_nba), serverManager?.serverUrl)

        val jsonMap: HashMap<String, String> = HashMap<String, String>()
        jsonMap["iccid"] = uuid
        // The nickname is encoded by Utility.encodeUTF8 before it goes into the JSON body; the
        // iccid is sent as is.
        val newNickname: String = Utility.encodeUTF8(nickname)
        jsonMap["nickname"] = newNickname
		val body = JsonUtil.mapToJsonString(jsonMap)

        RequestHelper.requestSgw(
            "nba.nickname",
            reqUrl,
            body,
            "POST",
            this,
            null,
            mainHandler
        )
    }

    /**
     * CATM1용 장치 삭제 POST
     */
    private fun requestDeviceRemove(deleteCtn: String, deleteServerType: String) {
        ProgressDialogUtility.showProgressDialog(this, this, "")
        val reqUrl = String.format(getString(R.string.request_nba_remove), serverManager?.serverUrl)

        val jsonMap: HashMap<String, String> = HashMap<String, String>()
        // The device's iccid is sent in the body, and deleteCtn plus serverType ride in the
        // property map for the DeviceRemoveWorker branch.
        jsonMap["iccid"] = deleteCtn

        val propertyMap: HashMap<String, String> = HashMap<String, String>()
        propertyMap["deleteCtn"] = deleteCtn
        propertyMap["serverType"] = deleteServerType

        val body = JsonUtil.mapToJsonString(jsonMap)
        RequestHelper.requestSgw(
            "nba.remove",
            reqUrl,
            body,
            "POST",
            this,
            propertyMap,
            mainHandler
        )
    }

	/**
	 * 리스트 요청하여 블랙박스 리스트에 요청결과를 삽입
	 */
    private fun loadBlackboxList() {
	    // This progress dialog gets a null cancel listener, while the other request methods pass
	    // this activity.
	    ProgressDialogUtility.showProgressDialog(this, null, "")

		// An empty CATM1 token means the list is fetched with an SGW GET. Otherwise the list goes
		// through ServerManager for server 1, and the progress dialog is dismissed in its
		// callback. Any other default server also uses the SGW GET.
		if (TextUtils.isEmpty(SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1))) {
			requestNbaList()
		} else if (serverManager != null && serverManager!!.defaultServer == 1) {
			serverManager?.requestNba(1,
				object : IBlackboxListListener {
					// The dialog is dismissed before any parsing, so it closes even when list and
					// bbList are both null.
					override fun getResultBlackboxList(list: ArrayList<BlackboxListEntry>?, bbList: ArrayList<BlackboxListEntry>?) {
						ProgressDialogUtility.dismissProgressDialog()

						val deviceList = ArrayList<BlackboxListEntry>()
						if (list != null) {
							for (device in list) {
								// Every device from this path is tagged "1", which
								// requestWatchUpdate later turns into the server it selects.
								device?.set("serverType", "1")
							}
							deviceList.addAll(list)
							// Reordering needs at least two entries; a single device is already
							// first.
							if (deviceList.size > 1) {
								moveOwnDeviceToFront(deviceList)
							}

							listAdapter?.setDataSet(deviceList)
							entryList = deviceList
							// The stored count is what the register button checks against the
							// device limit. An empty list also clears the stored main-device
							// settings and version status.
							if(!deviceList.isEmpty())
								SharedPreferenceUtil.putSharedPreference(this@BlackboxManageActivity, SharedPreferenceUtil.KEY_REGIST_CNT, deviceList.size.toString())
							else {
								SharedPreferenceUtil.putSharedPreference(this@BlackboxManageActivity, SharedPreferenceUtil.KEY_REGIST_CNT, "0")
								SharedPreferenceUtil.putSharedPreference(this@BlackboxManageActivity, SharedPreferenceUtil.KEY_CHARGE_CODE, "")
								SharedPreferenceUtil.putSharedPreference(this@BlackboxManageActivity, SharedPreferenceUtil.KEY_SUPPORT_SOS, "")
								SharedPreferenceUtil.putSharedPreference(this@BlackboxManageActivity, SharedPreferenceUtil.KEY_SUPPORT_CLOUD_ALERT, "")
								SharedPreferenceUtil.putSharedPreference(this@BlackboxManageActivity, SharedPreferenceUtil.KEY_SUPPORT_REMOTE_PLAY, "")
								SharedPreferenceUtil.putSharedPreference(this@BlackboxManageActivity, SharedPreferenceUtil.KEY_LATER_OFFER, "")
								SharedPreferenceUtil.putSharedPreference(this@BlackboxManageActivity, SharedPreferenceUtil.KEY_MY_DRIVE, "")
								SharedPreferenceUtil.putSharedPreference(this@BlackboxManageActivity, SharedPreferenceUtil.KEY_VERSION_STATUS, "")
							}
						}

						if (bbList != null) {
							// Takes the first entry with a non-blank value. toBooleanStrictOrNull
							// accepts only "true" or "false", so "TRUE" or "yes" becomes false.
							// The zone maximum falls back to "5" when no entry has a value.
							val getGeofence = bbList.firstOrNull { !it.get("isSupportGeofence").isNullOrBlank() }?.get("isSupportGeofence")?.toBooleanStrictOrNull() ?: false
							val geofenceZoneMax = bbList.firstOrNull { !it.get("geofenceZoneMax").isNullOrBlank() }?.get("geofenceZoneMax")?:"5"

							SharedPreferenceUtil.putBooleanSharedPreference(this@BlackboxManageActivity, SharedPreferenceUtil.KEY_IS_SUPPORT_GEOFENCE, getGeofence)
							SharedPreferenceUtil.putSharedPreference(this@BlackboxManageActivity, SharedPreferenceUtil.KEY_GEOFENCE_ZONE_MAX, geofenceZoneMax)
						}
					}
				})
		} else {
			requestNbaList()
		}
    }
    /**
     * 블랙박스 등록 버튼 클릭
     */
    private fun setupRegisterButton() {
        binding.vBlackboxReg.setOnClickListener(View.OnClickListener {
            // The count comes from KEY_REGIST_CNT, which the list callbacks write after each load.
            val count = SharedPreferenceUtil.getSharedPreference(this@BlackboxManageActivity, SharedPreferenceUtil.KEY_REGIST_CNT)
			if (Utility.isFCA()!!) {
				// The FCA branch uses a fixed limit of 5: a count of 4 opens registration, and a
				// count of 5 shows the limit toast.
				if (count!!.toInt() < 5) {
					val intent = Intent(this@BlackboxManageActivity, BlackboxRegActivity::class.java)
					startActivity(intent)
				} else {
					val deviceMaxCountMsg: String = getString(R.string.regi_device_limit)
					Utility.showToast(this@BlackboxManageActivity, deviceMaxCountMsg)
				}
			} else {
				val deviceMaxCount = SharedPreferenceUtil.getSharedPreference(this@BlackboxManageActivity, SharedPreferenceUtil.KEY_DEVICE_MAX)
				// Elsewhere the limit is KEY_DEVICE_MAX, or 30 when it is unset or empty. With a
				// limit of 30, a count of 29 opens registration and 30 shows the message with the
				// limit filled in.
				val deviceMaxCountValue = if (deviceMaxCount.isNullOrEmpty()) {
					30
				} else {
					deviceMaxCount!!.toInt()
				}

				if (count!!.toInt() < deviceMaxCountValue) {
					val intent = Intent(this@BlackboxManageActivity, BlackboxRegActivity::class.java)
					startActivity(intent)
				} else {
					val deviceMaxCountMsg: String = String.format(getString(R.string.regi_device_limit_n), deviceMaxCountValue)
					Utility.showToast(this@BlackboxManageActivity, deviceMaxCountMsg)
				}
			}
        })
    }

	private fun showFirmwareFailDialog(failName: String) {
		val customDialog = CustomDialog()

		// The dialog is tagged with failName, and onDialogBtnClick matches on that tag. Only this
		// name fills in text and buttons.
		if(failName == "app_firmware_download_fail")  customDialog.setTypeWithData(CustomDialog.DEFAULT_TEXTVIEW,"",getString(R.string.popup_blackbox_download_fail),null, getString(R.string.no), getString(R.string.yes))
		customDialog.setBtnListener(this)
		customDialog.show(supportFragmentManager,failName)

	}

	override fun onDialogBtnClick(dialog: CustomDialog, buttonType: Int, checked: Boolean,position: Int, items: ArrayList<String>?) {
		if (dialog.tag == "app_firmware_download_fail") {
			when (buttonType) {
				// The right button is the only one acted on here. Every other button just dismisses
				// the dialog below.
				CustomDialog.BTN_TYPE_RIGHT -> {
					// Connection is checked before suspension. connectYn "Y" with extStatus "01"
					// requests the download, "Y" with any other status shows the suspend toast for
					// that status, and anything but "Y" shows the unconnected toast.
					val isSuspended = getExtStatus(firmwareIccid) != "01"
					if (!TextUtils.equals(getConnectYn(firmwareIccid), "Y")) {
						val message = getString(R.string.live_unconnected)
						Utility.showToast(this, message)
					} else if (!isSuspended) {
						requestDownFirmware(firmwareIccid)
					} else {
						val message: String = Utility.getSuspendToast(getExtStatus(firmwareIccid))
						Utility.showToast(this, message)
					}
				}
			}
		}

		// Runs for every dialog and button, including taps that started a request.
		dialog.dismiss()
	}

	/**
	 * 저장된 uuid와 iccid가 같은 장치를 리스트 가장 상단에 배치
	 */
	private fun moveOwnDeviceToFront(deviceList: ArrayList<BlackboxListEntry>) {
		// The device whose iccid equals the stored KEY_UUID_CATM1 counts as the user's own.
		val uuid = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_UUID_CATM1)
		var removeDevice: BlackboxListEntry? = null

		filterDuplicates(deviceList)

		val size = deviceList.size
		// Only the first match is moved, and the loop breaks right after removeAt, so the removal
		// cannot shift later indices under it. For [A, B, C] with C stored, the result is [C, A,
		// B]; with no match the order is unchanged.
		for (i in 0 until size) {
			if (TextUtils.equals(deviceList[i].get("iccid"), uuid)) {
				removeDevice = deviceList[i]
				deviceList.removeAt(i)
				break
			}
		}

		if (removeDevice != null) {
			deviceList.add(0, removeDevice)
		}
	}

	/**
	 * Dispatches on the worker type, and the result code is read from the first header map. In
	 * every branch "2401" clears all preferences, broadcasts logout and finishes. Other codes show
	 * the server message, or "error: code" when the message is empty, and return silently when
	 * there is no header or message.
	 */
	override fun onListCompleted(worker: AbstractContentListWorker, request: ContentListRequest) {
		when (worker) {
			is BlackboxListWorker -> {
				val headerInfo = worker.headerInfo
				val code = headerInfo?.get(0)?.let { it["code"] }
				// The dialog is dismissed before the code is checked because no follow-up request
				// is sent from this branch.
				ProgressDialogUtility.dismissProgressDialog()
				when (code) {
					 "0000" -> {
						val bodyInfo = worker.bodyInfo ?: ArrayList()

						val getGeofence = worker.geofenceInfo.firstOrNull { !it.get("isSupportGeofence").isNullOrBlank() }?.get("isSupportGeofence")?.toBooleanStrictOrNull() ?: false
						val geofenceZoneMax = worker.geofenceInfo.firstOrNull { !it.get("geofenceZoneMax").isNullOrBlank() }?.get("geofenceZoneMax")?:"5"
						SharedPreferenceUtil.putBooleanSharedPreference(this, SharedPreferenceUtil.KEY_IS_SUPPORT_GEOFENCE, getGeofence)
						SharedPreferenceUtil.putSharedPreference(this, SharedPreferenceUtil.KEY_GEOFENCE_ZONE_MAX, geofenceZoneMax)
						for (i in 0 until bodyInfo.size) {
							// Tags every entry with the current default server as a string, or
							// "null" when serverManager is null. The ServerManager path always
							// uses "1".
							bodyInfo[i]["serverType"] = serverManager?.defaultServer?.toString() ?: "null"
						}

						if(bodyInfo.size > 1) {
							moveOwnDeviceToFront(bodyInfo)
						}

						listAdapter?.setDataSet(bodyInfo)
						entryList = bodyInfo
					}
					"2401" -> {
						SharedPreferenceUtil.clearSharedPreference(this)
						sendBroadcast(Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT").setPackage(packageName))
						finish()
					}
					else -> {
						val message = worker.headerInfo?.get(0)?.let { it["message"] } ?: return
						Utility.showToast(this, if (message.isEmpty()) "error: $code" else message)
					}
				}
			}
			is NicknameChangeWorker -> {
				val headerInfo = worker.headerInfo
				val code = headerInfo?.get(0)?.let { it["code"] }
				// Success leaves the dialog showing, because loadBlackboxList opens a new one and
				// its result closes it.
				when (code) {
					"0000" -> {
						sendBroadcast(Intent("com.pritabex.dashcamconnected.ACTION_UUID_REFRESH").setPackage(packageName))
						loadBlackboxList()
					}
					"2401" -> {
						ProgressDialogUtility.dismissProgressDialog()
						SharedPreferenceUtil.clearSharedPreference(this)
						sendBroadcast(Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT").setPackage(packageName))
						finish()
					}
					else -> {
						ProgressDialogUtility.dismissProgressDialog()
						val message = worker.headerInfo?.get(0)?.let { it["message"] } ?: return
						Utility.showToast(this, if (message.isEmpty()) "error: $code" else message)
					}
				}
			}
			is DeviceChangeWorker -> {
				val headerInfo = worker.headerInfo
				val code = headerInfo?.get(0)?.let { it["code"] }
				when (code) {
					"0000" -> {
						// The same map requestWatchUpdate filled, so the keys read here must stay
						// in step with the ones set there.
						val myInfo = request.headerProperty
						SharedPreferenceUtil.putSharedPreference(this, SharedPreferenceUtil.KEY_UUID_CATM1, myInfo["iccid"])
						SharedPreferenceUtil.putSharedPreference(this, SharedPreferenceUtil.KEY_CHARGE_CODE, myInfo["chargeCode"])
						SharedPreferenceUtil.putSharedPreference(this, SharedPreferenceUtil.KEY_SUPPORT_SOS, myInfo["sos"])
						SharedPreferenceUtil.putSharedPreference(this, SharedPreferenceUtil.KEY_SUPPORT_CLOUD_ALERT, myInfo["cloudAlert"])
						SharedPreferenceUtil.putSharedPreference(this, SharedPreferenceUtil.KEY_SUPPORT_REMOTE_PLAY, myInfo["remotePlay"])
						SharedPreferenceUtil.putSharedPreference(this, SharedPreferenceUtil.KEY_LATER_OFFER, myInfo["laterOffer"])
						SharedPreferenceUtil.putSharedPreference(this, SharedPreferenceUtil.KEY_MY_DRIVE, myInfo["myDrive"])

						sendBroadcast(Intent("com.pritabex.dashcamconnected.ACTION_UUID_REFRESH").setPackage(packageName))

						// 삭제할 장치가 함께 전달된 경우 이어서 장치 삭제 요청
						val deleteCtn = myInfo["deleteCtn"]
						// When the switch was made in order to remove a device, the removal
						// follows immediately and the progress dialog stays up across both
						// requests.
						if (!TextUtils.isEmpty(deleteCtn)) {
							val deleteServerType = myInfo["deleteServerType"]!!
							requestDeviceRemove(deleteCtn!!, deleteServerType)
						} else {	//삭제할 장치가 없는 경우 리스트만 갱신
							loadBlackboxList()
						}
					}
					"2401" -> {
						ProgressDialogUtility.dismissProgressDialog()
						SharedPreferenceUtil.clearSharedPreference(this)
						sendBroadcast(Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT").setPackage(packageName))
						finish()
					}
					else -> {
						ProgressDialogUtility.dismissProgressDialog()
						val message = worker.headerInfo?.get(0)?.let { it["message"] } ?: return
						Utility.showToast(this, if (message.isEmpty()) "error: $code" else message)
					}
				}
			}
			is DeviceRemoveWorker -> {
				val headerInfo = worker.headerInfo
				val code = headerInfo?.get(0)?.let { it["code"] }
				when (code) {
					"0000" -> {
						// If the "remove" property equals "0", another removal is sent and the
						// method returns. Otherwise, when the removed device was the stored main
						// device, the stored UUID is cleared before the list reloads.
						val uuid = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_UUID_CATM1)
						val post_map = request.headerProperty
						val remove = post_map[removeKey]
						if (TextUtils.equals(remove, removeSuccessValue)) {
							val deleteCtn = post_map["deleteCtn"]!!
							val deleteServerType = post_map["deleteServerType"]!!
							requestDeviceRemove(deleteCtn, deleteServerType)
							return
						} else {
							if (TextUtils.equals(post_map["deleteCtn"], uuid)) {
								SharedPreferenceUtil.putSharedPreference(this, SharedPreferenceUtil.KEY_UUID_CATM1, "")
							}
							loadBlackboxList()
						}
					}
					"2401" -> {
						ProgressDialogUtility.dismissProgressDialog()
						SharedPreferenceUtil.clearSharedPreference(this)
						sendBroadcast(Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT").setPackage(packageName))
						finish()
					}
					else -> {
						ProgressDialogUtility.dismissProgressDialog()
						val message = worker.headerInfo?.get(0)?.let { it["message"] } ?: return
						Utility.showToast(this, if (message.isEmpty()) "error: $code" else message)
					}
				}
			}
			is DownFirmwareWorker -> {
				val headerInfo = worker.headerInfo
				val code = headerInfo?.get(0)?.let { it["code"] }
				// Dismissed before checking the code; on success loadBlackboxList shows its own
				// dialog again.
				ProgressDialogUtility.dismissProgressDialog()
				when (code) {
					"0000" -> {
						loadBlackboxList()
					}
					"2401" -> {
						SharedPreferenceUtil.clearSharedPreference(this)
						sendBroadcast(Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT").setPackage(packageName))
						finish()
					}
					else -> {
						val message = worker.headerInfo?.get(0)?.let { it["message"] } ?: return
						Utility.showToast(this, if (message.isEmpty()) "error: $code" else message)
					}
				}
			}
		}
	}

	/**
	 * A list failure, session expiry or parsing error only closes the dialog and shows nothing;
	 * the two network callbacks add a network error toast.
	 */
	override fun onListFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
		ProgressDialogUtility.dismissProgressDialog()
	}

	override fun onSessionExpired(worker: AbstractContentListWorker, request: ContentListRequest) {
		ProgressDialogUtility.dismissProgressDialog()
	}

	override fun onNetworkFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
		ProgressDialogUtility.dismissProgressDialog()
		val message = getString(R.string.network_error)
		Utility.showToast(this, message)
	}

	override fun onNetworkBlock(worker: AbstractContentListWorker, request: ContentListRequest) {
		ProgressDialogUtility.dismissProgressDialog()
		val message = getString(R.string.network_error)
		Utility.showToast(this, message)
	}

	override fun onParsingException(worker: AbstractContentListWorker, request: ContentListRequest) {
		ProgressDialogUtility.dismissProgressDialog()
	}

	private inner class BlackboxResultReceiver : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			if (intent.action == "com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT") {
				val code = intent.getStringExtra("code")
				// These three codes reload the list. "20022" also sets firmwareIccid and opens the
				// firmware-fail dialog, and String.valueOf turns a missing iccid extra into the
				// text "null" rather than "".
				if (TextUtils.equals(code, "10011") || TextUtils.equals(code, "20021") || TextUtils.equals(code, "20022")) {
					loadBlackboxList()
					if (TextUtils.equals(code, "20022")) {
						firmwareIccid = java.lang.String.valueOf(intent.getStringExtra("iccid"))
						showFirmwareFailDialog("app_firmware_download_fail")
					}
				}
			} else if (intent.action == "com.pritabex.dashcamconnected.ACTION_LOGOUT") {
				// This also catches the logout broadcast that onListCompleted sends itself, so the
				// screen closes on either path.
				finish()
			}
		}
	}


	companion object {
		const val LIST_POSITION_CHANGE_NAME = 0
		const val LIST_POSITION_DELETE_DEVICE = 1
	}
}
