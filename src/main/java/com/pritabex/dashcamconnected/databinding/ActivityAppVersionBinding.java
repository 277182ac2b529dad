/*
 * Wraps the app-version screen layout and holds direct references to its version icon, title bar,
 * update label and current and new version text views. Callers either inflate the layout through
 * inflate, which hands the new root to bind, or pass an existing root straight to bind. bind finds
 * every required child once, so later code reads fields instead of searching the view tree.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class ActivityAppVersionBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the given view to ConstraintLayout, so the layout's top element
   * must be one or a ClassCastException follows.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivVersion;

  @NonNull
  public final CommonTitleBinding layoutTitle;

  @NonNull
  public final TextView tvUpdate;

  @NonNull
  public final TextView tvVersionCurrent;

  @NonNull
  public final TextView tvVersionNew;

  private ActivityAppVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivVersion, @NonNull CommonTitleBinding layoutTitle,
      @NonNull TextView tvUpdate, @NonNull TextView tvVersionCurrent,
      @NonNull TextView tvVersionNew) {
    this.rootView = rootView;
    this.ivVersion = ivVersion;
    this.layoutTitle = layoutTitle;
    this.tvUpdate = tvUpdate;
    this.tvVersionCurrent = tvVersionCurrent;
    this.tvVersionNew = tvVersionNew;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; attaching is done here instead, so the returned root
    // is always the layout's own root whichever flag the caller passes.
    View root = inflater.inflate(R.layout.activity_app_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppVersionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before searching, so when a lookup returns null the jump out of this
    // block leaves id naming the first missing view in the order icon, title, update, current,
    // new.
    missingId: {
      id = R.id.iv_version;
      ImageView ivVersion = ViewBindings.findChildViewById(rootView, id);
      if (ivVersion == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      CommonTitleBinding binding_layoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.tv_update;
      TextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.tv_version_current;
      TextView tvVersionCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionCurrent == null) {
        break missingId;
      }

      id = R.id.tv_version_new;
      TextView tvVersionNew = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionNew == null) {
        break missingId;
      }

      return new ActivityAppVersionBinding((ConstraintLayout) rootView, ivVersion,
          binding_layoutTitle, tvUpdate, tvVersionCurrent, tvVersionNew);
    }
    // The label and this local share a name but live in separate namespaces; getResourceName turns
    // the numeric id into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
