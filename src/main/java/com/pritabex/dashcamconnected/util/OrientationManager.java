/*
 * Turns raw device angles into portrait and landscape switches and reports them to a single
 * listener. One shared instance is made on the first getInstance call and keeps that first
 * context. While orientation is undefined, the next known angle sets it from the current
 * configuration. After that, a switch happens only when the angle crosses fixed thresholds
 * relative to the previous angle, and each switch updates orientation and notifies the listener.
 */
package com.pritabex.dashcamconnected.util;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

public class OrientationManager extends OrientationEventListener {

    private static final String TAG = OrientationManager.class.getName();
    /**
     * Created once and never replaced, so later getInstance calls ignore their context argument.
     */
    private static OrientationManager instance = null;
    private OrientationChangeListener listener = null;
    private int previousAngle;
    /**
     * Starts at 0, which equals Configuration.ORIENTATION_UNDEFINED, so the first known angle
     * reads the configuration.
     */
    private int orientation;
    private Context context;

    private OrientationManager(Context context) {

        super(context);
        this.context = context;
    }

    public static OrientationManager getInstance(Context context) {

        if (instance == null) {
            instance = new OrientationManager(context);
        }
        return instance;
    }

    public int getOrientation() {

        return orientation;
    }

    @Override
    public void onOrientationChanged(int angle) {

        // A flat device reports ORIENTATION_UNKNOWN, which is skipped without updating
        // previousAngle.
        if (angle == ORIENTATION_UNKNOWN) return;
        if (orientation == Configuration.ORIENTATION_UNDEFINED) {

            orientation = context.getResources().getConfiguration().orientation;
            if (listener != null) {
                listener.onOrientationChanged(orientation);
            }
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape turns to portrait when the angle drops through 10 or climbs from between
            // 270 and 350 to 350 or more: previous 40 and now 8 switches, as does previous 300 and
            // now 355.
            if ((previousAngle > 10 && angle <= 10)
                    || (previousAngle < 350 && previousAngle > 270 && angle >= 350)) {
                if (listener != null) {
                    listener.onOrientationChanged(Configuration.ORIENTATION_PORTRAIT);
                }
                orientation = Configuration.ORIENTATION_PORTRAIT;
            }
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait turns to landscape when the angle rises through 90 while staying below 270,
            // or falls through 280 while staying above 180: previous 80 and now 95 switches, as
            // does previous 290 and now 260. Thresholds differ from the landscape ones, so small
            // wobbles do not flip back and forth.
            if ((previousAngle < 90 && angle >= 90 && angle < 270)
                    || (previousAngle > 280 && angle <= 280 && angle > 180)) {
                if (listener != null) {
                    listener.onOrientationChanged(Configuration.ORIENTATION_LANDSCAPE);
                }
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }

        // Saved after both checks so the next call compares against this angle.
        previousAngle = angle;
    }

    /**
     * Forces the stored state; setting it to ORIENTATION_UNDEFINED makes the next angle reread the
     * configuration.
     */
    public void setOrientation(int orientation) {

        this.orientation = orientation;
    }

    public void setOrientationChangedListener(OrientationChangeListener listener) {

        this.listener = listener;
    }

    public interface OrientationChangeListener {

        void onOrientationChanged(int orientation);
    }
}
