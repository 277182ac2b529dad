// Stand-in for com.github.chrisbanes:PhotoView (not served from Maven Central): a plain ImageView
// under the library's class name, so layouts and ShockImageActivity find the view. No zoom gestures.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
