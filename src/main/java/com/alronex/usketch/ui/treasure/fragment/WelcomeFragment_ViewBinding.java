/*
 * Binds four buttons of the WelcomeFragment layout to three handler methods: one starts the
 * personal info step, one submits it, and two separate back buttons both call goBack. All four
 * views must be present in source, since each lookup throws on a missing id. Every listener
 * debounces repeat taps and forwards to target. unbind runs once, clearing target first, then each
 * listener and view field.
 */
package com.alronex.usketch.ui.treasure.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alronex.usketch.R;

public final class WelcomeFragment_ViewBinding implements Unbinder {
  private WelcomeFragment target;

  private View view2131231077;
  private View view2131231088;
  /**
   * There are two fields for two distinct back views, and both are kept so unbind can detach the
   * goBack listener from each.
   */
  private View view2131230766;
  private View view2131230767;

  @UiThread
  public WelcomeFragment_ViewBinding(final WelcomeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.start_personal_info, "method 'startPersonalInfo'");
    view2131231077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.startPersonalInfo();
      }
    });
    view = Utils.findRequiredView(source, com.alronex.usketch.R.id.submit_personal_info,
        "method 'submitPersonalInfo'");
    view2131231088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submitPersonalInfo();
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
    // A second view also routes to goBack, so goBack cannot tell which of the two back buttons was
    // pressed.
    view = Utils.findRequiredView(source, R.id.back_button_personal_info, "method 'goBack'");
    view2131230767 = view;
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

    view2131231077.setOnClickListener(null);
    view2131231077 = null;
    view2131231088.setOnClickListener(null);
    view2131231088 = null;
    view2131230766.setOnClickListener(null);
    view2131230766 = null;
    view2131230767.setOnClickListener(null);
    view2131230767 = null;
  }
}
