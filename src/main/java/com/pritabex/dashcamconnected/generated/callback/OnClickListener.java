/*
 * Wraps a View click and forwards it to a shared Listener with a fixed callback id, so one
 * listener can tell many click sources apart by that id.
 */
package com.pritabex.dashcamconnected.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mCallbackId;

    public OnClickListener(Listener listener, int callbackId) {
        mListener = listener;
        mCallbackId = callbackId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener._internalCallbackOnClick(mCallbackId, callbackArg_0);
    }
    public interface Listener {
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
}
