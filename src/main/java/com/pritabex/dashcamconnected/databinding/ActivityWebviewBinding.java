/*
 * Binds the web view screen layout, a ConstraintLayout root holding an included title bar, a
 * TextView and a WebView, to typed fields. Both inflate overloads inflate activity_webview and
 * call bind. Bind checks layout_title, tv_layout and wv_layout in that order and throws a
 * NullPointerException naming the first one not found, so any binding it returns holds all three.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonTitleBinding layoutTitle;

  @NonNull
  public final TextView tvLayout;

  @NonNull
  public final WebView wvLayout;

  private ActivityWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTitleBinding layoutTitle, @NonNull TextView tvLayout,
      @NonNull WebView wvLayout) {
    this.rootView = rootView;
    this.layoutTitle = layoutTitle;
    this.tvLayout = tvLayout;
    this.wvLayout = wvLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    // Adding to the parent needs attachToParent to be true and the parent to be non-null. The
    // one-argument overload passes null and false, so nothing is attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The title view is wrapped in its own CommonTitleBinding before the text and web views are
      // searched.
      CommonTitleBinding binding_layoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.tv_layout;
      TextView tvLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvLayout == null) {
        break missingId;
      }

      id = R.id.wv_layout;
      WebView wvLayout = ViewBindings.findChildViewById(rootView, id);
      if (wvLayout == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root in activity_webview; otherwise a ClassCastException
      // is thrown instead of the missing-view error.
      return new ActivityWebviewBinding((ConstraintLayout) rootView, binding_layoutTitle, tvLayout,
          wvLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
