/*
 * Connects the ComebackFragment layout's navigate and back buttons to continueHunt and goBack, and
 * disconnects them on unbind. The constructor finds both views in source and attaches debouncing
 * listeners that call the target. unbind may run only once, because a second call finds target
 * null and throws.
 */
package com.alronex.usketch.ui.treasure.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alronex.usketch.R;

public final class ComebackFragment_ViewBinding implements Unbinder {
  private ComebackFragment target;

  private View view2131230949;
  private View view2131230766;

  @UiThread
  public ComebackFragment_ViewBinding(final ComebackFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, so both buttons must exist before the fragment binds.
    view = Utils.findRequiredView(source, R.id.navigate_hunt, "method 'continueHunt'");
    view2131230949 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.continueHunt();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'goBack'");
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

    view2131230949.setOnClickListener(null);
    view2131230949 = null;
    view2131230766.setOnClickListener(null);
    view2131230766 = null;
  }
}
