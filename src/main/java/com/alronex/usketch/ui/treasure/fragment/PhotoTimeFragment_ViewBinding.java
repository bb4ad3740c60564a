/*
 * Binds the PhotoTimeFragment layout's take-photo and back buttons to takePhoto and goBack, and
 * releases them on unbind. Each view is required in source, kept in a field, and given a listener
 * that forwards clicks to target. unbind checks target and clears it, then clears both listeners
 * and fields in the order they were bound.
 */
package com.alronex.usketch.ui.treasure.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alronex.usketch.R;

public final class PhotoTimeFragment_ViewBinding implements Unbinder {
  private PhotoTimeFragment target;

  private View view2131231092;
  private View view2131230766;

  @UiThread
  public PhotoTimeFragment_ViewBinding(final PhotoTimeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.take_photo, "method 'takePhoto'");
    view2131231092 = view;
    // Debounced, so a quick double tap on this button calls takePhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.takePhoto();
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

    view2131231092.setOnClickListener(null);
    view2131231092 = null;
    view2131230766.setOnClickListener(null);
    view2131230766 = null;
  }
}
