/*
 * Binds include_banner, whose root is a BannerLayout, to its ViewPager and its indicator
 * LinearLayout. The inflate overloads end in bind, which checks the children in order and throws
 * with the resource name of the first missing id.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;
import com.pritabex.dashcamconnected.ui.view.BannerLayout;

/**
 * Binding for R.layout.include_banner. Every child field is non-null once the binding is built.
 */
public final class IncludeBannerBinding implements ViewBinding {
  /**
   * Cast from the bound view in bind, so a root of any other type throws ClassCastException.
   */
  @NonNull
  private final BannerLayout rootView;

  @NonNull
  public final ViewPager vpBanner;

  @NonNull
  public final LinearLayout llIndicator;

  private IncludeBannerBinding(@NonNull BannerLayout rootView, @NonNull ViewPager vpBanner, @NonNull LinearLayout llIndicator) {
    this.rootView = rootView;
    this.vpBanner = vpBanner;
    this.llIndicator = llIndicator;
  }

  @Override
  @NonNull
  public BannerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind sees the layout's own root, then added to the parent
    // when asked; that path needs a non-null parent.
    View root = inflater.inflate(R.layout.include_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vp_banner;
      ViewPager vpBanner = ViewBindings.findChildViewById(rootView, id);
      if (vpBanner == null) {
        break missingId;
      }

      // Reached only after the pager was found, so when both views are missing the error names
      // vp_banner.
      id = R.id.ll_indicator;
      LinearLayout llIndicator = ViewBindings.findChildViewById(rootView, id);
      if (llIndicator == null) {
        break missingId;
      }

      return new IncludeBannerBinding((BannerLayout) rootView, vpBanner, llIndicator);
    }
    // id still holds the lookup that failed; for example, it names ll_indicator when only the
    // indicator is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
