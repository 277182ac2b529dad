/*
 * Binds the unit setting screen to typed fields; its ConstraintLayout root holds an included title
 * bar and a ListView with id lv_setting. Inflation goes through activity_unit_setting and ends in
 * bind. Bind checks the title bar, then the list, and throws a NullPointerException naming the
 * first id it does not find.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class ActivityUnitSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonTitleBinding layoutTitle;

  @NonNull
  public final ListView lvSetting;

  private ActivityUnitSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTitleBinding layoutTitle, @NonNull ListView lvSetting) {
    this.rootView = rootView;
    this.layoutTitle = layoutTitle;
    this.lvSetting = lvSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnitSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnitSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the return value as the layout root, so bind
    // receives the view it expects even when a parent is supplied.
    View root = inflater.inflate(R.layout.activity_unit_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnitSettingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The title's own binding is created right after its view is found, so it is built before
      // lv_setting is looked up.
      CommonTitleBinding binding_layoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.lv_setting;
      ListView lvSetting = ViewBindings.findChildViewById(rootView, id);
      if (lvSetting == null) {
        break missingId;
      }

      return new ActivityUnitSettingBinding((ConstraintLayout) rootView, binding_layoutTitle,
          lvSetting);
    }
    // id holds the id of the lookup that broke out, and getResourceName gives its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
