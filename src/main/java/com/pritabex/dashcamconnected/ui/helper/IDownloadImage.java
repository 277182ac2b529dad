/*
 * Contract for saving a list of image URLs using a given context.
 */
package com.pritabex.dashcamconnected.ui.helper;

import android.content.Context;

import java.util.List;

public interface IDownloadImage {
    void doSaveImage(Context context, List<String> listImages);
}
