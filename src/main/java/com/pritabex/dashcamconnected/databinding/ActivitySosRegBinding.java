/*
 * Gives typed access to the views of the activity_sos_reg layout: two EditText inputs, an image,
 * several text views and an included title. inflate inflates the layout without attaching it and
 * delegates to bind. bind resolves the nine ids in a fixed order, wraps the included title in a
 * CommonTitleBinding, and builds the binding only when every id resolves; otherwise it throws,
 * naming the first missing id. Callers then use getRoot for the view to display and read the
 * public fields directly.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class ActivitySosRegBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The binding only holds this input; it reads no text from it and sets no listeners, so that is
   * left to callers.
   */
  @NonNull
  public final EditText etSosRegCtnInput;

  @NonNull
  public final EditText etSosRegNicknameInput;

  @NonNull
  public final ImageView ivCheckAgree;

  /**
   * A nested binding rather than a View; the included view itself is reached through it.
   */
  @NonNull
  public final CommonTitleBinding layoutTitle;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvSendInfo;

  @NonNull
  public final TextView tvSosRegBtn;

  @NonNull
  public final TextView tvSosRegCtn;

  @NonNull
  public final TextView tvSosRegNickname;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private ActivitySosRegBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etSosRegCtnInput, @NonNull EditText etSosRegNicknameInput,
      @NonNull ImageView ivCheckAgree, @NonNull CommonTitleBinding layoutTitle,
      @NonNull TextView tvAgree, @NonNull TextView tvSendInfo, @NonNull TextView tvSosRegBtn,
      @NonNull TextView tvSosRegCtn, @NonNull TextView tvSosRegNickname) {
    this.rootView = rootView;
    this.etSosRegCtnInput = etSosRegCtnInput;
    this.etSosRegNicknameInput = etSosRegNicknameInput;
    this.ivCheckAgree = ivCheckAgree;
    this.layoutTitle = layoutTitle;
    this.tvAgree = tvAgree;
    this.tvSendInfo = tvSendInfo;
    this.tvSosRegBtn = tvSosRegBtn;
    this.tvSosRegCtn = tvSosRegCtn;
    this.tvSosRegNickname = tvSosRegNickname;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySosRegBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySosRegBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attaching forced off, so this method rather than the inflater decides whether
    // to add the root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sos_reg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySosRegBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Example: if et_sos_reg_nickname_input is absent, the first lookup has succeeded, break
    // leaves the block with id set to R.id.et_sos_reg_nickname_input, and the exception names that
    // entry.
    missingId: {
      id = R.id.et_sos_reg_ctn_input;
      EditText etSosRegCtnInput = ViewBindings.findChildViewById(rootView, id);
      if (etSosRegCtnInput == null) {
        break missingId;
      }

      id = R.id.et_sos_reg_nickname_input;
      EditText etSosRegNicknameInput = ViewBindings.findChildViewById(rootView, id);
      if (etSosRegNicknameInput == null) {
        break missingId;
      }

      id = R.id.iv_check_agree;
      ImageView ivCheckAgree = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckAgree == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Built only after the null check above, so CommonTitleBinding.bind always receives a view.
      CommonTitleBinding binding_layoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_send_info;
      TextView tvSendInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSendInfo == null) {
        break missingId;
      }

      id = R.id.tv_sos_reg_btn;
      TextView tvSosRegBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvSosRegBtn == null) {
        break missingId;
      }

      id = R.id.tv_sos_reg_ctn;
      TextView tvSosRegCtn = ViewBindings.findChildViewById(rootView, id);
      if (tvSosRegCtn == null) {
        break missingId;
      }

      id = R.id.tv_sos_reg_nickname;
      TextView tvSosRegNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvSosRegNickname == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a ConstraintLayout,
      // even though all lookups passed.
      return new ActivitySosRegBinding((ConstraintLayout) rootView, etSosRegCtnInput,
          etSosRegNicknameInput, ivCheckAgree, binding_layoutTitle, tvAgree, tvSendInfo,
          tvSosRegBtn, tvSosRegCtn, tvSosRegNickname);
    }
    // Reached only through a break, when id holds the most recent id assigned, which is the one
    // that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
