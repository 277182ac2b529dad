/*
 * Wraps the ConstraintLayout root of the activity_my_drive_delete layout and exposes its child
 * views as typed final fields, so callers never look them up again. Both inflate overloads end in
 * bind, which fetches every required child in a fixed order, wraps the included title view with
 * CommonTitleBinding, and only then calls the private constructor. An instance therefore exists
 * only when all twelve lookups succeeded; otherwise bind throws before anything is built.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class ActivityMyDriveDeleteBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, which returns it as a ConstraintLayout
   * rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnImpactAlertRequest;

  /**
   * A ConstraintLayout Group sets the visibility of every view it references, so toggling this one
   * shows or hides several views at once.
   */
  @NonNull
  public final Group groupImpactAlertRequest;

  @NonNull
  public final Group groupNoImpactHistory;

  @NonNull
  public final ImageView ivImpactAlertRequestCar;

  @NonNull
  public final ImageView ivNoImpactCar;

  /**
   * Holds a CommonTitleBinding built in bind from the included title view, not the view itself.
   */
  @NonNull
  public final CommonTitleBinding layoutTitle;

  @NonNull
  public final RecyclerView rvDriveListDelete;

  @NonNull
  public final TextView tvDriveListDelete;

  @NonNull
  public final TextView tvHelpPopup;

  @NonNull
  public final TextView tvImpactAlertRequest;

  @NonNull
  public final TextView tvNoImpact;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewImpactAlertRequestLayout;

  /**
   * Private, so the only way to get an instance is bind, which has already checked every argument
   * for null.
   */
  private ActivityMyDriveDeleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnImpactAlertRequest, @NonNull Group groupImpactAlertRequest,
      @NonNull Group groupNoImpactHistory, @NonNull ImageView ivImpactAlertRequestCar,
      @NonNull ImageView ivNoImpactCar, @NonNull CommonTitleBinding layoutTitle,
      @NonNull RecyclerView rvDriveListDelete, @NonNull TextView tvDriveListDelete,
      @NonNull TextView tvHelpPopup, @NonNull TextView tvImpactAlertRequest,
      @NonNull TextView tvNoImpact, @NonNull View viewImpactAlertRequestLayout) {
    this.rootView = rootView;
    this.btnImpactAlertRequest = btnImpactAlertRequest;
    this.groupImpactAlertRequest = groupImpactAlertRequest;
    this.groupNoImpactHistory = groupNoImpactHistory;
    this.ivImpactAlertRequestCar = ivImpactAlertRequestCar;
    this.ivNoImpactCar = ivNoImpactCar;
    this.layoutTitle = layoutTitle;
    this.rvDriveListDelete = rvDriveListDelete;
    this.tvDriveListDelete = tvDriveListDelete;
    this.tvHelpPopup = tvHelpPopup;
    this.tvImpactAlertRequest = tvImpactAlertRequest;
    this.tvNoImpact = tvNoImpact;
    this.viewImpactAlertRequestLayout = viewImpactAlertRequestLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyDriveDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params for the root from, and the
    // root is attached nowhere; the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyDriveDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for the root; attaching
    // is always left to the next step, which is why false is hard-coded here.
    View root = inflater.inflate(R.layout.activity_my_drive_delete, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must not be null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view still throws even though the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMyDriveDeleteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labelled block with id still holding the failing id;
    // a full success returns from inside, so the code after the block runs only on failure.
    missingId: {
      id = R.id.btn_impact_alert_request;
      // findChildViewById is generic, so this assignment casts its result; a view of another class
      // under this id throws ClassCastException instead of giving null.
      Button btnImpactAlertRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnImpactAlertRequest == null) {
        break missingId;
      }

      id = R.id.group_impact_alert_request;
      Group groupImpactAlertRequest = ViewBindings.findChildViewById(rootView, id);
      // Example: if btn_impact_alert_request is found but group_impact_alert_request is not,
      // control leaves here with id set to R.id.group_impact_alert_request and no later id is
      // looked up.
      if (groupImpactAlertRequest == null) {
        break missingId;
      }

      id = R.id.group_no_impact_history;
      Group groupNoImpactHistory = ViewBindings.findChildViewById(rootView, id);
      if (groupNoImpactHistory == null) {
        break missingId;
      }

      id = R.id.iv_impact_alert_request_car;
      ImageView ivImpactAlertRequestCar = ViewBindings.findChildViewById(rootView, id);
      if (ivImpactAlertRequestCar == null) {
        break missingId;
      }

      id = R.id.iv_no_impact_car;
      ImageView ivNoImpactCar = ViewBindings.findChildViewById(rootView, id);
      if (ivNoImpactCar == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The view is null-checked before it is wrapped, so a missing include is reported under
      // layout_title rather than failing inside the nested bind.
      CommonTitleBinding binding_layoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.rv_drive_list_delete;
      RecyclerView rvDriveListDelete = ViewBindings.findChildViewById(rootView, id);
      if (rvDriveListDelete == null) {
        break missingId;
      }

      id = R.id.tv_drive_list_delete;
      TextView tvDriveListDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDriveListDelete == null) {
        break missingId;
      }

      id = R.id.tv_help_popup;
      TextView tvHelpPopup = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpPopup == null) {
        break missingId;
      }

      id = R.id.tv_impact_alert_request;
      TextView tvImpactAlertRequest = ViewBindings.findChildViewById(rootView, id);
      if (tvImpactAlertRequest == null) {
        break missingId;
      }

      id = R.id.tv_no_impact;
      TextView tvNoImpact = ViewBindings.findChildViewById(rootView, id);
      if (tvNoImpact == null) {
        break missingId;
      }

      id = R.id.view_impact_alert_request_layout;
      View viewImpactAlertRequestLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewImpactAlertRequestLayout == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; any other root class throws
      // ClassCastException here even though every child was found.
      return new ActivityMyDriveDeleteBinding((ConstraintLayout) rootView, btnImpactAlertRequest,
          groupImpactAlertRequest, groupNoImpactHistory, ivImpactAlertRequestCar, ivNoImpactCar,
          binding_layoutTitle, rvDriveListDelete, tvDriveListDelete, tvHelpPopup,
          tvImpactAlertRequest, tvNoImpact, viewImpactAlertRequestLayout);
    }
    // getResourceName turns the numeric id into a name of the form package:type/entry, so the
    // message names the layout id instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
