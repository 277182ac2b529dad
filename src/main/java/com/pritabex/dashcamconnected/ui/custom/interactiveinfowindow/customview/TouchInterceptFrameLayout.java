package com.pritabex.dashcamconnected.ui.custom.interactiveinfowindow.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame around a map view; {@link com.pritabex.dashcamconnected.ui.custom.interactiveinfowindow.InfoWindowManager}
 * places its info window container in it, above the map.
 */
public class TouchInterceptFrameLayout extends FrameLayout {
    public TouchInterceptFrameLayout(Context context) {
        super(context);
    }

    public TouchInterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
