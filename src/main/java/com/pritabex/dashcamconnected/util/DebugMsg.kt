/*
 * Sends tagged messages to Logcat and to a per-session file under external storage, but only while
 * Utility.getDebugMode returns 2. init must run first: it prunes old logs and opens the shared
 * logStream. Until then fileLog drops file output and only Logcat receives messages. Each file
 * line records the thread id, the time, the level, the tag and the first stack frame outside this
 * class. Separately, each instance samples peak VM and native heap usage on a background thread
 * between startMonitorPeakMemory and stopMonitorPeakMemory.
 */
package com.pritabex.dashcamconnected.util

import android.os.Debug
import android.os.Environment
import android.text.TextUtils
import com.pritabex.dashcamconnected.DartNBIOTApplication
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class DebugMsg {
	companion object {
		//-------------------- Class Variables ----------------------
		const val TAG = "CHECKS"
		/**
		 * A lazy single instance returned by getInstance; the peak-memory monitor state lives on
		 * it.
		 */
		private val cDebugMsg: DebugMsg by lazy { DebugMsg() }
		private val LOG_PREFIX = "[${TAG}] "

		/**
		 * Shared by all level methods; it stays null until init opens a file and is replaced on
		 * each later init.
		 */
		private var logStream: FileOutputStream? = null
		private val logDir = Environment.getExternalStorageDirectory().toString() + "/nbiot_log"
		private val LEVEL_INFO = "I"
		private val LEVEL_DEBUG = "D"
		private val LEVEL_VERBOSE = "V"
		private val LEVEL_ERROR = "E"
		private val LEVEL_WARN = "W"
		//------------------------------------------------------------

		//-------------------- Public Methods ----------------------
		fun d(tag: String, msg: String) {
			// Each level method returns before touching Logcat or the file unless the debug mode
			// is 2. An empty tag falls back to TAG.
			if(Utility.getDebugMode(DartNBIOTApplication.getContext()) != 2) return
			android.util.Log.d(if(TextUtils.isEmpty(tag)) TAG else tag, LOG_PREFIX+msg)
			fileLog(LEVEL_DEBUG, if(TextUtils.isEmpty(tag)) TAG else tag, msg)
		}

		fun e(tag: String, msg: String) {
			if(Utility.getDebugMode(DartNBIOTApplication.getContext()) != 2) return
			android.util.Log.e(if(TextUtils.isEmpty(tag)) TAG else tag, LOG_PREFIX+msg)
			fileLog(LEVEL_ERROR, if(TextUtils.isEmpty(tag)) TAG else tag, msg)
		}

		fun getInstance(): DebugMsg {
			return cDebugMsg
		}

		fun i(tag: String, msg: String) {
			if(Utility.getDebugMode(DartNBIOTApplication.getContext()) != 2) return
			android.util.Log.i(if(TextUtils.isEmpty(tag)) TAG else tag, LOG_PREFIX+msg)
			fileLog(LEVEL_INFO, if(TextUtils.isEmpty(tag)) TAG else tag, msg)
		}

		fun init() {
			if(Utility.getDebugMode(DartNBIOTApplication.getContext()) != 2) return
			val logDirectory = File(logDir)

			if (!logDirectory.exists()) {
				android.util.Log.d(TAG,  "Creating log directory : "+logDir)
				if (!logDirectory.mkdirs()) {
					android.util.Log.e(TAG,  "mkdirs() failed.")
					return
				}
			}

			if (!logDirectory.canWrite()) {
				android.util.Log.e(TAG,  "Log dir "+logDir+" not writable")
				return
			}

			val files = logDirectory.listFiles()
			val now = System.currentTimeMillis()

			for(f in files) {
				// 864000_000 ms is 10 days, so log files last modified more than 10 days ago are
				// deleted before the new file is opened.
				if(now - f.lastModified() > 864000_000) {
					if(f.delete())
						android.util.Log.d(TAG,  "Log ${f.absolutePath} deleted")
				}
			}

			// The name is taken to the second, so each init call normally starts a new file.
			val df: SimpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
			val filename = df.format(Date()) + ".log"

			try {
				// A stream left from an earlier init gets a marker written and is closed first, so
				// only one file is written at a time.
				if(logStream != null) {
					try {
						logStream!!.write("Closing stream".toByteArray())
						logStream!!.close()
						logStream = null
					} catch (e: IOException) {
						e.printStackTrace()
					}
				}

				val fullname = "${logDir}/${filename}"
				logStream = FileOutputStream(fullname)
				android.util.Log.v(TAG,  "Log Filename = "+fullname)
			} catch (e: FileNotFoundException) {
				e.printStackTrace()
			}
		}

		fun printMemoryInfo() {
			val maxSize = Runtime.getRuntime().maxMemory()
			val totalSize = Runtime.getRuntime().totalMemory()
			val freeSize = Runtime.getRuntime().freeMemory()
			val nativeSize: Long = Debug.getNativeHeapSize()
			val nativeFreeSize: Long = Debug.getNativeHeapFreeSize()
			val nativeAllocatedSize: Long = Debug.getNativeHeapAllocatedSize()

			i("MemoryInfo","*** Memory Size Info ***")
			i("MemoryInfo","   VM Max   = " + formatMegabytes(maxSize))
			i("MemoryInfo","   VM Total = " + formatMegabytes(totalSize))
			// Used VM memory is total heap minus its free part, while maxMemory is the ceiling the
			// heap can grow to.
			i("MemoryInfo","   VM Used  = " + formatMegabytes(totalSize-freeSize))
			i("MemoryInfo","   VM Free  = " + formatMegabytes(freeSize))

			i("MemoryInfo","Native Size = " + formatMegabytes(nativeSize))
			i("MemoryInfo","Native Used = " + formatMegabytes(nativeAllocatedSize))
			i("MemoryInfo","Native Free = " + formatMegabytes(nativeFreeSize))
		}

		fun printStackTrace(e: Exception) {
			for (elem in e.stackTrace) {
				android.util.Log.e("EXCEPTION", LOG_PREFIX + elem)
			}
		}

		fun v(tag: String, msg: String) {
			if(Utility.getDebugMode(DartNBIOTApplication.getContext()) != 2) return
			android.util.Log.v(if(TextUtils.isEmpty(tag)) TAG else tag, LOG_PREFIX+msg)
			fileLog(LEVEL_VERBOSE, if(TextUtils.isEmpty(tag)) TAG else tag, msg)
		}

		fun w(tag: String, msg: String) {
			if(Utility.getDebugMode(DartNBIOTApplication.getContext()) != 2) return
			android.util.Log.w(if(TextUtils.isEmpty(tag)) TAG else tag, LOG_PREFIX + msg)
			fileLog(LEVEL_WARN, if(TextUtils.isEmpty(tag)) TAG else tag, msg)
		}

		fun fileLog(level: String, tag: String, log: String) {
			if(logStream == null) {
				return
			}

			val c = Calendar.getInstance()
			c.timeInMillis = System.currentTimeMillis()
			// Calendar.MONTH is zero-based, hence the +1.
			var theTimestamp = String.format("%04d-%02d-%02d %02d:%02d:%02d.%03d", c.get(Calendar.YEAR),
				c.get(Calendar.MONTH)+1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY),
				c.get(Calendar.MINUTE), c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND))

			var caller : String
			try {
				// Throwing and catching here captures the current stack; frames run from the
				// innermost outward.
				throw Throwable()
			} catch (e: Throwable) {
				val trace = e.stackTrace

				caller = "UNKNOWN"
				// Skip the logging framework and obtain the correct caller line information
				for(m in trace) {
					val classname = m.className
					if(!classname.startsWith(DebugMsg::class.java.name)) {
						caller = String.format("%s:%d", m.fileName, m.lineNumber)
						break
					}
				}
			}
			val frmtMsg = String.format("[Thread-%d] [%s] [%s/%s] [%s] %s\n",
				Thread.currentThread().id, theTimestamp, level, tag, caller, log)

			try {
				logStream!!.write(frmtMsg.toByteArray())
				// Flushing after every line keeps the file complete up to the last message if the
				// process stops.
				logStream!!.flush()
			} catch (e: UnsupportedEncodingException) {
				e.printStackTrace()
			} catch (e: IOException) {
				e.printStackTrace()
			}
		}
		//-----------------------------------------------------------

		private fun formatMegabytes(size: Long) : String {
			var retVal = ""
			// Bytes are divided by 1048576, so 5242880 bytes gives 5.0.
			val megabytes: Double = (size/(1024.0*1024.0))

			// The width of 2 in %2.3f is smaller than any result, so this space does the padding:
			// 5.0 becomes " 5.000" and lines up with "12.500".
			if(megabytes < 10.0) {
				retVal += " "
			}

			retVal += String.format("%2.3f", megabytes)
			return retVal
		}
	}

	/**
	 * Per-instance monitor state; both peaks are reset to zero on each start.
	 */
	private var monitor : MemoryMonitorRunnable? = null
	private var monitorThread : Thread? = null
	private var peakNativeSize : Long = 0
	private var peakVmTotal : Long = 0


	fun startMonitorPeakMemory() {
		peakVmTotal = 0
		peakNativeSize = 0

		monitor = MemoryMonitorRunnable()
		monitorThread = Thread(monitor)
		monitorThread!!.start()
	}

	fun stopMonitorPeakMemory() {
		if((monitorThread != null) && (monitor != null)) {
			// destroy only clears the loop flag. The thread is not joined and exits after its
			// current sleep of up to one second.
			monitor!!.destroy()
			monitor = null
			monitorThread = null
		}
		// Both peaks are logged through i, so they only appear when the debug mode is 2.
		DebugMsg.i("MemoryInfo", "PeakVmTotal    = " + formatMegabytes(peakVmTotal))
		DebugMsg.i("MemoryInfo", "PeakNativeSize = " + formatMegabytes(peakNativeSize))
	}



	inner class MemoryMonitorRunnable() : Runnable {
		var loop : Boolean = true

		fun destroy() {
			loop = false
		}

		override fun run() {
			var vmTotal : Long
			var nativeSize : Long

			while(loop) {
				// The values are sampled once a second: used VM heap and allocated native heap.
				// Each peak only ever rises.
				vmTotal = Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory()
				nativeSize = Debug.getNativeHeapAllocatedSize()

				if(peakVmTotal < vmTotal)
					peakVmTotal = vmTotal
				if(peakNativeSize < nativeSize)
					peakNativeSize = nativeSize

				try {
					Thread.sleep(1000)
				} catch (e: InterruptedException) {
					// An interrupt is printed and the loop continues; only destroy ends it.
					e.printStackTrace()
				}
			}
		}
	}
}
