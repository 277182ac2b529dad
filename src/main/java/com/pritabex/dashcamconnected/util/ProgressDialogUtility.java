/*
 * Shows and hides one app-wide progress dialog with a custom layout holding a spinner and an
 * optional message line. The dialog, its bar and its text view live in static fields, so all
 * callers share a single instance. showProgressDialog builds the dialog, or reuses it while it is
 * showing, then sets its cancel behaviour and writes the message. dismissProgressDialog closes it
 * and clears the reference, so the next show inflates a fresh layout. The message text can only
 * change while the dialog is on screen.
 */
package com.pritabex.dashcamconnected.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pritabex.dashcamconnected.R;

public class ProgressDialogUtility {

    /**
     * Null when no dialog has been built or after dismissProgressDialog; otherwise it holds the
     * dialog last built by showProgressDialog.
     */
    private static ProgressDialog progressDialog;
    private static ProgressBar progressBar;
    private static TextView progressText;

    private static void setMessage(String msg) {
        setMessageWithColor(msg, "");
    }

    /**
     * Does nothing unless the dialog is showing. A null msg hides the text view. A null or empty
     * color keeps the view's current color and gravity. Any other color string goes through
     * Color.parseColor, which throws IllegalArgumentException for a format it does not recognize.
     */
    private static void setMessageWithColor(String msg, String color) {
        if(progressDialog != null && progressDialog.isShowing()) {
            if (msg != null) {
                ProgressDialogUtility.progressText.setVisibility(View.VISIBLE);
                ProgressDialogUtility.progressText.setText(msg);

                if(!TextUtils.isEmpty(color)) {
                    ProgressDialogUtility.progressText.setTextColor(Color.parseColor(color));
                    ProgressDialogUtility.progressText.setGravity(Gravity.CENTER);
                }
            } else {
                ProgressDialogUtility.progressText.setVisibility(View.GONE);
            }
        }
    }

    public static void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Clearing the field even when the dialog was not showing makes the next
            // showProgressDialog build a new dialog and view.
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from the four-argument overload are printed and swallowed here, including the
     * ClassCastException thrown when context is not an Activity.
     */
    public static void showProgressDialog(Context context, DialogInterface.OnCancelListener onCancelListener, String msg) {
        try {
            showProgressDialog(context, onCancelListener, msg, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * context must be an Activity, and a finishing Activity gets no dialog. If a dialog is already
     * showing it is kept, and only its cancelability and message change.
     */
    public static void showProgressDialog(Context context, DialogInterface.OnCancelListener onCancelListener, String msg, String color) {
        Activity activity = (Activity) context;

        if(activity.isFinishing())  {
            return;
        }

        if (progressDialog == null || !progressDialog.isShowing()) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(R.layout.layout_progress_dialog, null);
            ProgressDialogUtility.progressText = view.findViewById(R.id.tv_progress_dialog_text);
            progressBar = view.findViewById(R.id.pb_progress_dialog_imageview);

            progressDialog = new ProgressDialog(context);
            WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();

            // Attributes are copied from the new dialog's window before show and written back to
            // it after show.
            lpWindow.copyFrom(progressDialog.getWindow().getAttributes());
            if(progressDialog != null) {
                progressDialog.show();
                progressDialog.getWindow().setAttributes(lpWindow);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setContentView(view);
                // Consumes the search key on both press and release so it cannot act while the
                // dialog is up. Every other key, including back, falls through to the default
                // handling.
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean bRet = false;
                        if(event.getAction() == KeyEvent.ACTION_DOWN) {
                            if(keyCode == KeyEvent.KEYCODE_SEARCH) {
                                bRet = true;
                            }
                        } else if(event.getAction() == KeyEvent.ACTION_UP) {
                            if(keyCode == KeyEvent.KEYCODE_SEARCH) {
                                bRet = true;
                            }
                        }
                        return bRet;
                    }
                });
                progressDialog.setCanceledOnTouchOutside(false);
            }
        } else {
            if(!activity.isFinishing() && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        // With a listener, back cancels the dialog and the listener runs. Without one, only
        // dismissProgressDialog can close it. Touching outside never cancels it, as set above.
        if (onCancelListener != null) {
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(onCancelListener);
        } else {
            progressDialog.setCancelable(false);
        }

        ProgressDialogUtility.setMessageWithColor(msg, color);
    }
}
