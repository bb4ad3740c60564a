/*
 * Ties the GrantPermissionFragment layout's grant and back buttons to grantPermission and goBack
 * through debouncing click listeners, and unties them on unbind. Construction runs on the UI
 * thread with the inflated layout as source. unbind nulls target first, so a repeated call throws
 * instead of touching the already-cleared view fields.
 */
package com.alronex.usketch.ui.treasure.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alronex.usketch.R;

public final class GrantPermissionFragment_ViewBinding implements Unbinder {
  private GrantPermissionFragment target;

  private View view2131230878;
  private View view2131230766;

  @UiThread
  public GrantPermissionFragment_ViewBinding(final GrantPermissionFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.grant_permission, "method 'grantPermission'");
    view2131230878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.grantPermission();
      }
    });
    view = Utils.findRequiredView(source, com.alronex.usketch.R.id.back_button, "method 'goBack'");
    view2131230766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener matters because each one captured target, so a view kept alive
    // elsewhere would otherwise still reach the fragment.
    view2131230878.setOnClickListener(null);
    view2131230878 = null;
    view2131230766.setOnClickListener(null);
    view2131230766 = null;
  }
}
