/*
 * Shows a single bitmap, or cycles a list of bitmaps; the list overload picks by size between
 * clearing the image, setting one bitmap, and building a looping AnimationDrawable.
 */
package com.pritabex.dashcamconnected.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.List;

/**
 * An image view that shows one bitmap, or plays a list of bitmaps as a looping frame animation.
 */
public class AnimatedImageView extends AppCompatImageView {
    /**
     * Each frame stays for half a second, so three frames make a 1.5-second loop.
     */
    private static final int FRAME_DURATION_MS = 500;

    public AnimatedImageView(Context context) {
        super(context);
    }

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmapImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setBitmapImage(List<Bitmap> bitmaps) {
        // Null or empty clears the drawable instead of leaving the previous image on screen.
        if (bitmaps == null || bitmaps.isEmpty()) {
            setImageDrawable(null);
            return;
        }
        // One bitmap needs no animation, so it is set directly.
        if (bitmaps.size() == 1) {
            setImageBitmap(bitmaps.get(0));
            return;
        }
        AnimationDrawable animation = new AnimationDrawable();
        for (Bitmap bitmap : bitmaps) {
            // Null entries are skipped, so the loop cycles only through the non-null bitmaps.
            if (bitmap != null) {
                animation.addFrame(new BitmapDrawable(getResources(), bitmap), FRAME_DURATION_MS);
            }
        }
        animation.setOneShot(false);
        setImageDrawable(animation);
        // start() is what begins cycling the frames; without it only the first frame would show.
        animation.start();
    }
}
