/*
 * Exposes the views of the activity_my_drive_detail layout as typed fields on top of its
 * ConstraintLayout root. inflate creates the hierarchy and defers to bind, which fetches ten
 * children in a fixed order, turns the two included layouts into
 * LayoutMydriveDetailEmptyHistoryBinding and CommonTitleBinding, and reports the first id it
 * cannot find. The class only holds references: it forwards no lifecycle calls to the MapView,
 * sets no adapter on the ViewPager2 and adds no listeners, so the owning screen does all of that
 * through these fields.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.maps.MapView;
import com.pritabex.dashcamconnected.R;
import com.pritabex.dashcamconnected.ui.custom.interactiveinfowindow.customview.TouchInterceptFrameLayout;

public final class ActivityMyDriveDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TouchInterceptFrameLayout, so a view of any other class under this id fails the cast
   * in bind.
   */
  @NonNull
  public final TouchInterceptFrameLayout flMapViewMyDriveDailyContainer;

  @NonNull
  public final ImageView ivAdasTypeLeftBtn;

  @NonNull
  public final ImageView ivAdasTypeRightBtn;

  /**
   * A nested binding for the included empty-history layout, built in bind from the view with id
   * layout_my_drive_detail_empty.
   */
  @NonNull
  public final LayoutMydriveDetailEmptyHistoryBinding layoutMyDriveDetailEmpty;

  @NonNull
  public final CommonTitleBinding layoutTitle;

  /**
   * The Maps SDK expects the owner to pass lifecycle events such as onCreate, onResume and
   * onDestroy on to a MapView; nothing in this class does that.
   */
  @NonNull
  public final MapView mvMapViewMyDriveDetail;

  @NonNull
  public final TextView tvAdasType;

  /**
   * Declared as AppCompatTextView, narrower than the TextView used for tvAdasType, so the layout
   * must place that class or a subclass at this id.
   */
  @NonNull
  public final AppCompatTextView tvMyDriveDetailAddress;

  @NonNull
  public final View viewAdasType;

  @NonNull
  public final ViewPager2 vpAdasList;

  /**
   * Private; its only caller is bind, after every lookup has returned non-null.
   */
  private ActivityMyDriveDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TouchInterceptFrameLayout flMapViewMyDriveDailyContainer,
      @NonNull ImageView ivAdasTypeLeftBtn, @NonNull ImageView ivAdasTypeRightBtn,
      @NonNull LayoutMydriveDetailEmptyHistoryBinding layoutMyDriveDetailEmpty,
      @NonNull CommonTitleBinding layoutTitle, @NonNull MapView mvMapViewMyDriveDetail,
      @NonNull TextView tvAdasType, @NonNull AppCompatTextView tvMyDriveDetailAddress,
      @NonNull View viewAdasType, @NonNull ViewPager2 vpAdasList) {
    this.rootView = rootView;
    this.flMapViewMyDriveDailyContainer = flMapViewMyDriveDailyContainer;
    this.ivAdasTypeLeftBtn = ivAdasTypeLeftBtn;
    this.ivAdasTypeRightBtn = ivAdasTypeRightBtn;
    this.layoutMyDriveDetailEmpty = layoutMyDriveDetailEmpty;
    this.layoutTitle = layoutTitle;
    this.mvMapViewMyDriveDetail = mvMapViewMyDriveDetail;
    this.tvAdasType = tvAdasType;
    this.tvMyDriveDetailAddress = tvMyDriveDetailAddress;
    this.viewAdasType = viewAdasType;
    this.vpAdasList = vpAdasList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyDriveDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params are generated for the root and nothing is attached; the
    // caller adds getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyDriveDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done separately below, so
    // false is always passed here.
    View root = inflater.inflate(R.layout.activity_my_drive_detail, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException from this call.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must be a ConstraintLayout, or the final cast throws ClassCastException
   * after all lookups succeed.
   */
  @NonNull
  public static ActivityMyDriveDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Failed lookups break out of this labelled block with id still set to the failing id; success
    // returns from inside the block.
    missingId: {
      id = R.id.fl_map_view_my_drive_daily_container;
      // The generic lookup casts to the declared type on assignment, so a wrong view class under
      // this id throws ClassCastException rather than breaking out.
      TouchInterceptFrameLayout flMapViewMyDriveDailyContainer = ViewBindings.findChildViewById(rootView, id);
      if (flMapViewMyDriveDailyContainer == null) {
        break missingId;
      }

      id = R.id.iv_adas_type_left_btn;
      ImageView ivAdasTypeLeftBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivAdasTypeLeftBtn == null) {
        break missingId;
      }

      id = R.id.iv_adas_type_right_btn;
      ImageView ivAdasTypeRightBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivAdasTypeRightBtn == null) {
        break missingId;
      }

      id = R.id.layout_my_drive_detail_empty;
      View layoutMyDriveDetailEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyDriveDetailEmpty == null) {
        break missingId;
      }
      // The include is null-checked before it is wrapped, so a missing include is reported under
      // layout_my_drive_detail_empty and not from inside the nested bind.
      LayoutMydriveDetailEmptyHistoryBinding binding_layoutMyDriveDetailEmpty = LayoutMydriveDetailEmptyHistoryBinding.bind(layoutMyDriveDetailEmpty);

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Example: if layout_title is absent, id stays R.id.layout_title, the map view and
      // everything after it are never looked up, and the message names layout_title.
      CommonTitleBinding binding_layoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.mv_map_view_my_drive_detail;
      MapView mvMapViewMyDriveDetail = ViewBindings.findChildViewById(rootView, id);
      if (mvMapViewMyDriveDetail == null) {
        break missingId;
      }

      id = R.id.tv_adas_type;
      TextView tvAdasType = ViewBindings.findChildViewById(rootView, id);
      if (tvAdasType == null) {
        break missingId;
      }

      id = R.id.tv_my_drive_detail_address;
      AppCompatTextView tvMyDriveDetailAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDriveDetailAddress == null) {
        break missingId;
      }

      id = R.id.view_adas_type;
      View viewAdasType = ViewBindings.findChildViewById(rootView, id);
      if (viewAdasType == null) {
        break missingId;
      }

      id = R.id.vp_adas_list;
      ViewPager2 vpAdasList = ViewBindings.findChildViewById(rootView, id);
      if (vpAdasList == null) {
        break missingId;
      }

      return new ActivityMyDriveDetailBinding((ConstraintLayout) rootView,
          flMapViewMyDriveDailyContainer, ivAdasTypeLeftBtn, ivAdasTypeRightBtn,
          binding_layoutMyDriveDetailEmpty, binding_layoutTitle, mvMapViewMyDriveDetail, tvAdasType,
          tvMyDriveDetailAddress, viewAdasType, vpAdasList);
    }
    // getResourceName yields package:type/entry, so the exception text names the first missing id
    // in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
