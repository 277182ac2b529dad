/*
 * Turns the activity_impact_alert layout into an object of typed view references. inflate builds
 * the view tree and passes its root to bind, which looks up fifteen required descendants by id in
 * a fixed order. The title is the one entry wrapped in a nested CommonTitleBinding instead of
 * being stored as a raw view. The first id not found stops the search and is reported through a
 * NullPointerException naming that resource. Once built, the object exposes only final fields and
 * getRoot, so its set of views cannot change.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;
import com.pritabex.dashcamconnected.ui.custom.swipe.SwipeMenuListView;

public final class ActivityImpactAlertBinding implements ViewBinding {
  /**
   * Top view of the layout, reached only through getRoot; bind casts the passed root to
   * ConstraintLayout before it lands here.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Group groupImpactAlertRequest;

  @NonNull
  public final Group groupNoImpactHistory;

  @NonNull
  public final Button impactAlertRequestButton;

  @NonNull
  public final ImageView impactAlertRequestCarImage;

  /**
   * Declared as a plain View, so callers need a cast for anything type-specific.
   */
  @NonNull
  public final View impactAlertRequestLayout;

  @NonNull
  public final TextView impactAlertRequestText;

  @NonNull
  public final ImageView ivNoImpactCarImage;

  /**
   * Nested binding around the included title view, built by CommonTitleBinding.bind during this
   * class's bind.
   */
  @NonNull
  public final CommonTitleBinding layoutTitle;

  @NonNull
  public final SwipeMenuListView shockListView;

  @NonNull
  public final TextView tvAlertTabBlackbox;

  @NonNull
  public final TextView tvAlertTabGeofence;

  @NonNull
  public final TextView tvHelpPopup;

  @NonNull
  public final TextView tvNoImpactText;

  @NonNull
  public final TextView tvShockListDelete;

  @NonNull
  public final View viewDividerTab;

  /**
   * Private, so instances come only from bind, after each of the fifteen lookups returned a view.
   */
  private ActivityImpactAlertBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull Group groupImpactAlertRequest, @NonNull Group groupNoImpactHistory,
      @NonNull Button impactAlertRequestButton, @NonNull ImageView impactAlertRequestCarImage,
      @NonNull View impactAlertRequestLayout, @NonNull TextView impactAlertRequestText,
      @NonNull ImageView ivNoImpactCarImage, @NonNull CommonTitleBinding layoutTitle,
      @NonNull SwipeMenuListView shockListView, @NonNull TextView tvAlertTabBlackbox,
      @NonNull TextView tvAlertTabGeofence, @NonNull TextView tvHelpPopup,
      @NonNull TextView tvNoImpactText, @NonNull TextView tvShockListDelete,
      @NonNull View viewDividerTab) {
    this.rootLayout = rootLayout;
    this.groupImpactAlertRequest = groupImpactAlertRequest;
    this.groupNoImpactHistory = groupNoImpactHistory;
    this.impactAlertRequestButton = impactAlertRequestButton;
    this.impactAlertRequestCarImage = impactAlertRequestCarImage;
    this.impactAlertRequestLayout = impactAlertRequestLayout;
    this.impactAlertRequestText = impactAlertRequestText;
    this.ivNoImpactCarImage = ivNoImpactCarImage;
    this.layoutTitle = layoutTitle;
    this.shockListView = shockListView;
    this.tvAlertTabBlackbox = tvAlertTabBlackbox;
    this.tvAlertTabGeofence = tvAlertTabGeofence;
    this.tvHelpPopup = tvHelpPopup;
    this.tvNoImpactText = tvNoImpactText;
    this.tvShockListDelete = tvShockListDelete;
    this.viewDividerTab = viewDividerTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityImpactAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImpactAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; addView runs afterwards when asked, so the
    // returned root is the layout's own top view either way.
    View root = inflater.inflate(R.layout.activity_impact_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout for the final cast to succeed; the lookups look only below
   * it, not at rootView itself.
   */
  @NonNull
  public static ActivityImpactAlertBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is assigned before each lookup so that a break leaves it on the failing view; e.g. if
      // the list view is missing, id holds R.id.shock_list_view after the eight earlier lookups
      // passed.
      id = R.id.group_impact_alert_request;
      Group groupImpactAlertRequest = ViewBindings.findChildViewById(rootView, id);
      if (groupImpactAlertRequest == null) {
        break missingId;
      }

      id = R.id.group_no_impact_history;
      Group groupNoImpactHistory = ViewBindings.findChildViewById(rootView, id);
      if (groupNoImpactHistory == null) {
        break missingId;
      }

      id = R.id.impact_alert_request_button;
      Button impactAlertRequestButton = ViewBindings.findChildViewById(rootView, id);
      if (impactAlertRequestButton == null) {
        break missingId;
      }

      id = R.id.impact_alert_request_car_image;
      ImageView impactAlertRequestCarImage = ViewBindings.findChildViewById(rootView, id);
      if (impactAlertRequestCarImage == null) {
        break missingId;
      }

      id = R.id.impact_alert_request_layout;
      View impactAlertRequestLayout = ViewBindings.findChildViewById(rootView, id);
      if (impactAlertRequestLayout == null) {
        break missingId;
      }

      id = R.id.impact_alert_request_text;
      TextView impactAlertRequestText = ViewBindings.findChildViewById(rootView, id);
      if (impactAlertRequestText == null) {
        break missingId;
      }

      id = R.id.iv_no_impact_car_image;
      ImageView ivNoImpactCarImage = ViewBindings.findChildViewById(rootView, id);
      if (ivNoImpactCarImage == null) {
        break missingId;
      }

      // Found as a generic View because it is handed on whole to CommonTitleBinding.bind rather
      // than stored directly.
      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Runs only after layout_title was found; whatever CommonTitleBinding.bind does with a bad
      // title view is not caught here, so it leaves this method directly rather than through the
      // missingId path.
      CommonTitleBinding binding_layoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.shock_list_view;
      SwipeMenuListView shockListView = ViewBindings.findChildViewById(rootView, id);
      if (shockListView == null) {
        break missingId;
      }

      id = R.id.tv_alert_tab_blackbox;
      TextView tvAlertTabBlackbox = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertTabBlackbox == null) {
        break missingId;
      }

      id = R.id.tv_alert_tab_geofence;
      TextView tvAlertTabGeofence = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertTabGeofence == null) {
        break missingId;
      }

      id = R.id.tv_help_popup;
      TextView tvHelpPopup = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpPopup == null) {
        break missingId;
      }

      id = R.id.tv_no_impact_text;
      TextView tvNoImpactText = ViewBindings.findChildViewById(rootView, id);
      if (tvNoImpactText == null) {
        break missingId;
      }

      id = R.id.tv_shock_list_delete;
      TextView tvShockListDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvShockListDelete == null) {
        break missingId;
      }

      id = R.id.view_divider_tab;
      View viewDividerTab = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerTab == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. Several adjacent parameters share a type, so the
      // argument order must match the constructor's parameter list; a swap would still compile.
      return new ActivityImpactAlertBinding((ConstraintLayout) rootView, groupImpactAlertRequest,
          groupNoImpactHistory, impactAlertRequestButton, impactAlertRequestCarImage,
          impactAlertRequestLayout, impactAlertRequestText, ivNoImpactCarImage, binding_layoutTitle,
          shockListView, tvAlertTabBlackbox, tvAlertTabGeofence, tvHelpPopup, tvNoImpactText,
          tvShockListDelete, viewDividerTab);
    }
    // getResourceName gives the package:type/entry form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
