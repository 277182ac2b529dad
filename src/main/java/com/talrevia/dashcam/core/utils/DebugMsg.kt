/*
 * Mirrors debug messages to Logcat and to a timestamped file on external storage, and reports heap
 * and peak memory figures. Nothing is logged until setDebugMode(true) is called. After that,
 * init() prunes old logs and opens the output file that fileLog() appends to. A background
 * PeakMemoryMonitor thread samples memory once a second into shared volatile peaks, which
 * stopMonitorPeakMemory() then reads and logs.
 */
package com.talrevia.dashcam.core.utils

import android.os.Debug
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object DebugMsg {
    private const val TAG = "CHECKS"

    // Peak Memory Info
    private var monitorThread: Thread? = null
    private var peakMonitor: PeakMemoryMonitor? = null
    /**
     * Written by the monitor thread and read on the caller's thread, so volatile is needed for the
     * latest sample to be seen. startMonitorPeakMemory resets both to zero.
     */
    @Volatile private var peakVmUsed: Long = 0
    @Volatile private var peakNativeSize: Long = 0

    // Log to file
    private var logStream: FileOutputStream? = null

    // log directory
    private val sLogDirWithoutSlash = Environment.getExternalStorageDirectory().toString() + "/nbiot_log"
    /**
     * Off by default. Every log method, init and printStackTrace return early while this is false,
     * so it must be enabled before init.
     */
    private var mDebugMode = false

    private fun formatMegabytes(size: Long): String {
        // Example: 5,242,880 bytes gives 5.0, formatted as " 5.000". The leading space lines
        // values under 10 MB up with two-digit ones.
        val megabytes = (size / 1024.0 / 1024.0)
        // 10MB 미만인 경우 공백을 붙여서 반환
        return (if (megabytes < 10) " " else "") +
                String.format("%2.3f", megabytes)
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        if (mDebugMode) {
            // An empty tag falls back to TAG. Logcat gets the "[CHECKS]" prefix, but the file line
            // gets the raw message.
            Log.d(if (TextUtils.isEmpty(tag)) TAG else tag, "[$TAG] $msg")
            fileLog("D", if (TextUtils.isEmpty(tag)) TAG else tag, msg)
        }
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        if (mDebugMode) {
            Log.e(if (TextUtils.isEmpty(tag)) TAG else tag, "[$TAG] $msg")
            fileLog("E", if (TextUtils.isEmpty(tag)) TAG else tag, msg)
        }
    }

    @JvmStatic
    fun fileLog(level: String, tag: String, log: String) {

        // This is a silent no-op until init has opened a stream, for example when debug mode was
        // off at init time or the directory was not writable.
        if (logStream == null) return

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()

        // Calendar.MONTH is zero-based, hence the +1.
        val timeStamp = String.format("%04d-%02d-%02d %02d:%02d:%02d.%03d",
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND),
                calendar.get(Calendar.MILLISECOND))

        // find caller
        val fullName = DebugMsg::class.java.name
        var location = "UNKNOWN"
        try {
            // Throwing and catching captures the current stack. The first frame whose class is not
            // DebugMsg is the caller; if none is found, the location stays "UNKNOWN".
            throw Throwable()
        } catch (e: Throwable) {
            for (elem in e.stackTrace) {
                if (elem.className != fullName) {
                    location = String.format("%s:%d", elem.fileName, elem.lineNumber)
                    break
                }
            }
        }

        // The line reads thread id, timestamp, level/tag, caller file:line, then the message.
        val logMsg = String.format("[Thread-%d] [%s] [%s/%s] [%s] %s\n", Thread.currentThread().id, timeStamp, level, tag, location, log)

        try {
            logStream!!.write(logMsg.toByteArray(Charset.forName("UTF-8")))
            // Flushing after each line keeps the file complete if the process dies.
            logStream!!.flush()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        if (mDebugMode) {
            Log.i(if (TextUtils.isEmpty(tag)) TAG else tag, "[$TAG] $msg")
            fileLog("I", if (TextUtils.isEmpty(tag)) TAG else tag, msg)
        }
    }

    @JvmStatic
    fun init() {
        if (!mDebugMode) return

        val logDirName = sLogDirWithoutSlash
        val logDir = File(logDirName)
        if (!logDir.exists()) {
            Log.d(TAG, "Creating log directory : $logDirName")
            // If the directory can't be created, no stream is opened and file logging stays off.
            if (!logDir.mkdirs()) {
                Log.e(TAG, "mkdirs() failed.")
                return
            }
        }

        if (!logDir.canWrite()) {
            Log.e(TAG, "Log dir $logDirName not writable")
            return
        }

        // remove old file
        val oldFiles = logDir.listFiles()
        val currentTime = System.currentTimeMillis()

        for (file in oldFiles) {
            // 10*24*60*60*1000 = 864,000,000 ms, which still fits in an Int before widening. Every
            // file in the directory older than this is deleted, not only .log files.
            val DUE_TIME = (10 * 24 * 60 * 60 * 1000).toLong() // 10 days
            if (currentTime - file.lastModified() > DUE_TIME) {
                if (file.delete()) {
                    Log.d(TAG, "Log " + file.absolutePath + " deleted")
                }
            }
        }

        // Each init call gets one file named after the current second. FileOutputStream truncates
        // an existing file, so two inits in the same second share one file.
        val sdf = SimpleDateFormat("yyyyMMddHHmmss")
        val currentDTime = Date()
        val strfileName = sdf.format(currentDTime) + ".log"
        if (logStream != null) {
            try {
                // On re-init, use() closes the previous stream even if writing the marker throws,
                // so the old file is released before a new one is opened.
                logStream!!.use { it.write(("Closing stream").toByteArray()) }

                logStream = null
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        try {
            logStream = FileOutputStream("$logDirName/$strfileName")
            Log.v(TAG, "Log Filename = $logDirName/$strfileName")
        } catch (e: FileNotFoundException) {
            // If opening fails, the error is only printed and init still returns normally.
            e.printStackTrace()
        }

    }

    @JvmStatic
    fun printMemoryInfo() {
        val max = Runtime.getRuntime().maxMemory()
        val current = Runtime.getRuntime().totalMemory()
        val free = Runtime.getRuntime().freeMemory()
        val nativeSize = Debug.getNativeHeapSize()
        val nativeFree = Debug.getNativeHeapFreeSize()
        val nativeUsed = Debug.getNativeHeapAllocatedSize()

        i("MemoryInfo", "*** Memory Size Info ***")
        i("MemoryInfo", "   VM Max   = " + formatMegabytes(max))
        i("MemoryInfo", "   VM Total = " + formatMegabytes(current))
        // VM used is the allocated heap minus its free part, e.g. total 64 MB with 16 MB free
        // gives 48 MB.
        i("MemoryInfo", "   VM Used  = " + formatMegabytes(current - free))
        i("MemoryInfo", "   VM Free  = " + formatMegabytes(free))

        i("MemoryInfo", "Native Size = " + formatMegabytes(nativeSize))
        i("MemoryInfo", "Native Used = " + formatMegabytes(nativeUsed))
        i("MemoryInfo", "Native Free = " + formatMegabytes(nativeFree))
    }

    @JvmStatic
    fun printStackTrace(e: Exception) {
        if (!mDebugMode) return

        // Only the frames are printed, to Logcat under "EXCEPTION". The exception message is not
        // printed and nothing goes to the file.
        for (elem in e.stackTrace) {
            Log.e("EXCEPTION", "[$TAG] $elem")
        }
    }

    @JvmStatic
    fun setDebugMode(enabled: Boolean) {
        mDebugMode = enabled
    }

    @JvmStatic
    fun startMonitorPeakMemory() {
        // The previous sampler is stopped so only one thread keeps raising the peaks. It exits
        // after its current sleep.
        peakMonitor?.stop()
        peakVmUsed = 0
        peakNativeSize = 0

        peakMonitor = PeakMemoryMonitor()
        monitorThread = Thread(peakMonitor)
        monitorThread!!.start()
    }

    @JvmStatic
    fun stopMonitorPeakMemory() {
        if (monitorThread != null && peakMonitor != null) {
            // stop() only clears the flag and the thread is not joined, so it may take one more
            // sample after this.
            peakMonitor!!.stop()
            peakMonitor = null
            monitorThread = null
        }
        // The peaks are printed even if monitoring never started, showing zero or the last run's
        // values.
        i("MemoryInfo", "PeakVmTotal    = " + formatMegabytes(peakVmUsed))
        i("MemoryInfo", "PeakNativeSize = " + formatMegabytes(peakNativeSize))
    }

    @JvmStatic
    fun v(tag: String, msg: String) {
        if (mDebugMode) {
            Log.v(if (TextUtils.isEmpty(tag)) TAG else tag, "[$TAG] $msg")
            fileLog("V", if (TextUtils.isEmpty(tag)) TAG else tag, msg)
        }
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        if (mDebugMode) {
            Log.w(if (TextUtils.isEmpty(tag)) TAG else tag, "[$TAG] $msg")
            fileLog("W", if (TextUtils.isEmpty(tag)) TAG else tag, msg)
        }
    }

    private class PeakMemoryMonitor : Runnable {
        @Volatile var isRunning = true

        fun stop() {
            isRunning = false
        }

        override fun run() {
            // isRunning is volatile so stop() from another thread ends the loop at its next check.
            // An interrupt is only printed and the loop goes on.
            while (isRunning) {
                val vmUsed = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()
                val nativeSize = Debug.getNativeHeapAllocatedSize()

                if (peakVmUsed < vmUsed) peakVmUsed = vmUsed
                if (peakNativeSize < nativeSize) peakNativeSize = nativeSize

                try {
                    Thread.sleep(1000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
