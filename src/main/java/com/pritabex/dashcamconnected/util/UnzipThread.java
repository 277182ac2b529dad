/*
 * Extracts every entry of a zip file into one flat directory, dropping the folder part of each
 * entry name, and records each written file's path by a running index. unzip does the work on the
 * calling thread and posts progress and finish runnables to the given Handler; the listener
 * receives the path map before the finish runnable is posted. The progress runnables only log and
 * store the running total. run() extracts nothing, so unzip has to be called directly.
 */
package com.pritabex.dashcamconnected.util;

import android.os.Handler;

import com.talrevia.dashcam.core.utils.DebugMsg;
import com.pritabex.dashcamconnected.network.listener.IUnZipListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipThread extends Thread {
  private final String tag = UnzipThread.class.getSimpleName();

  /**
   * Key for the next entry in filePaths; it is reset to 0 only when the finish runnable runs on
   * the handler's thread.
   */
  private int entryIndex = 0;
  public File file;
  public String zipFilename;
  private HashMap<Integer, String> filePaths = new HashMap<>();
  public Handler handler;
  /**
   * Set by the posted progress callbacks; unzip works with its own local of the same name instead.
   */
  private int totalBytes;

  public UnzipThread() {}

  public boolean unzip(final String zipFileName, final String filedir, Handler handler, IUnZipListener listener) {

    // Must be non-null, since every progress and finish step posts to it.
    this.handler = handler;

    ArrayList<String> fileList = new ArrayList<>();

    try {
      final File dir = new File(filedir);
      if (!dir.isDirectory()) {
        dir.mkdirs();
      }

      ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFileName));
      ZipEntry entry;

      String name;
      String fileName;

      int totalBytes = 0;
      int fileCount = 0;
      int byteCount = 0;
      int lastDispatch = 0;
      int index;

      try {
        while ((entry = zis.getNextEntry()) != null) {
          // getSize returns -1 when the size is unknown, so such entries add nothing; the total
          // also grows only as entries are read, so it counts the bytes seen so far, not the whole
          // archive.
          int dataSize = (int) entry.getSize();
          if(dataSize > 0) {
            totalBytes += dataSize;
          }

          // Keeps only the last path segment, so "a/b/c.txt" is written as filedir/c.txt; two
          // entries with the same simple name overwrite each other because the output opens
          // without append.
          if(entry.getName().contains(File.separator)) {
            index = entry.getName().lastIndexOf(File.separator);
            fileName = entry.getName().substring(index + 1);
          } else {
            fileName = entry.getName();
          }

          DebugMsg.d(tag, "File simple name is =  " + fileName + " ");
          name = filedir + "/" + fileName;

          fileCount++;
          DebugMsg.d(tag, "File step " + fileCount + " - " + name);
          // Posted at the start of every entry, directories included.
          dispatchProgress(fileCount, byteCount, totalBytes);

          // A directory entry such as "docs/" ends with the separator, so its simple name is empty
          // and the path is filedir plus "/", which already exists from the earlier mkdirs.
          if (entry.isDirectory()) {
            File fPath = new File(name);
            if (!fPath.isDirectory()) {
              fPath.mkdirs();
            }
            continue;
          } else {
            DebugMsg.d(tag, "File name is = " + name);
            filePaths.put(entryIndex, name);
            entryIndex++;
            File f = new File(name);
            FileOutputStream fos = new FileOutputStream(f, false);
            int size;
            // One MiB serves as both buffer size and progress step: after two full reads byteCount
            // is 2097152, 2097152 minus 0 exceeds 1048576, so progress is posted and lastDispatch
            // moves up.
            int dispatchStep = 1048576;
            // Wraps the shared zip stream and is never closed, since closing it would close the
            // zip stream too; read returns -1 at the end of the current entry, which ends the
            // loop.
            BufferedInputStream bis = new BufferedInputStream(zis);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            byte[] buford = new byte[dispatchStep];
            int fileSize = 0;

            try {
              while ((size = bis.read(buford, 0, buford.length)) >= 0) {
                bos.write(buford, 0, size);
                fileSize += size;
                byteCount += size;

                if ((byteCount - lastDispatch) > dispatchStep) {
                  DebugMsg.d(tag, "Byte step " + byteCount);
                  dispatchProgress(fileCount, byteCount, totalBytes);
                  lastDispatch = byteCount;
                }
              }

              DebugMsg.d(tag, "Unzipped file size: " + fileSize + " file: " + name);
              dispatchProgress(fileCount, byteCount, totalBytes);
              zis.closeEntry();
            } finally {
              bos.close();
              fos.close();
            }
          }
        }
      } catch (Throwable t) {
        // a failing entry ends the extraction and unzip() reports failure
        DebugMsg.d(tag, "Unzip exception" + t);
        // Any failure, Error included, closes the archive and returns false without calling the
        // listener or posting the finish runnable.
        zis.close();
        return false;
      }
      // Runs only after every entry has been extracted.
      listener.onUnZipFinished(filePaths);


      // Closed only after the listener has run, then the finish runnable is posted.
      zis.close();
      notifyFinished();
      return true;

    } catch (Exception e) {
      DebugMsg.d(tag, "Unzip exception" + e);
      // Reached for failures outside the entry loop, such as the zip file failing to open; no
      // stream is closed here.
      return false;
    }
  }

  private void dispatchProgress(final int curFile, final int curBytes, final int totalBytes) {

    // The final parameters are captured, so each posted runnable reports the values as they were
    // at posting time, not later ones.
    handler.post(new Runnable() {
      @Override
      public void run() {
        onZipProgress2(curFile, curBytes, totalBytes);
      }
    });
  }



  private void notifyFinished() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        onZipFinish();
      }
    });
  }

  private void onZipFinish() {
    DebugMsg.d(tag, "ZipFinish: Done.");
    entryIndex = 0;
  }

  private void onZipProgress2(final int curFile, final int curBytes, final int _totalBytes) {
    // Stores the total in the field and logs it; the file and byte counts it receives are not
    // stored.
    totalBytes = _totalBytes;
    DebugMsg.d(tag, "onZipProgress() totalByte = " + _totalBytes);
  }

  @Override
  public void run() {
    // Needs file and zipFilename set first; if file's name does not occur in zipFilename, indexOf
    // gives -1 and substring throws.
    int index = zipFilename.toString().indexOf(file.getName());
    String zipFilename2 = zipFilename.toString().substring(0,index);

    // No Runnable was given to the constructor, so this runs no target and extracts nothing.
    super.run();
  }
}
