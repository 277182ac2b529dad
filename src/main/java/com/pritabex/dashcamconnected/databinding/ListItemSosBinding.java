/*
 * Gives typed access to an SOS contact row's four child views. inflate builds list_item_sos,
 * attaches it when asked and delegates to bind. bind looks up each child in order and returns a
 * binding only when all four exist under a ConstraintLayout root.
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

/**
 * Holds the views of list_item_sos: the options button, number, nickname and consent label.
 */
public final class ListItemSosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSosInfoBtn;

  @NonNull
  public final TextView tvSosCtn;

  @NonNull
  public final TextView tvSosNickname;

  @NonNull
  public final TextView tvSosRegist;

  /**
   * Reached only from bind, after every lookup returned a view.
   */
  private ListItemSosBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivSosInfoBtn,
      @NonNull TextView tvSosCtn, @NonNull TextView tvSosNickname, @NonNull TextView tvSosRegist) {
    this.rootView = rootView;
    this.ivSosInfoBtn = ivSosInfoBtn;
    this.tvSosCtn = tvSosCtn;
    this.tvSosNickname = tvSosNickname;
    this.tvSosRegist = tvSosRegist;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the row, not the parent, as the view that bind receives. The parent
    // contributes only layout params.
    View root = inflater.inflate(R.layout.list_item_sos, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSosBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the error path can name the missing child.
    int id;
    missingId: {
      id = R.id.iv_sos_info_btn;
      ImageView ivSosInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivSosInfoBtn == null) {
        break missingId;
      }

      id = R.id.tv_sos_ctn;
      TextView tvSosCtn = ViewBindings.findChildViewById(rootView, id);
      if (tvSosCtn == null) {
        break missingId;
      }

      id = R.id.tv_sos_nickname;
      TextView tvSosNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvSosNickname == null) {
        break missingId;
      }

      id = R.id.tv_sos_regist;
      TextView tvSosRegist = ViewBindings.findChildViewById(rootView, id);
      if (tvSosRegist == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if list_item_sos's top view is not a
      // ConstraintLayout.
      return new ListItemSosBinding((ConstraintLayout) rootView, ivSosInfoBtn, tvSosCtn,
          tvSosNickname, tvSosRegist);
    }
    // Example: if tv_sos_nickname is missing, the first two lookups succeed, the message names
    // tv_sos_nickname, and tv_sos_regist is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
