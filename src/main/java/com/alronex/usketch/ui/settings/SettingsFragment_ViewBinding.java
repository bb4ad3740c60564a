/*
 * Connects six views in a SettingsFragment's layout to the fragment's methods. Two views are
 * CompoundButtons that get checked-change listeners, and both listeners call onThemeSwitch. The
 * other four get debouncing click listeners that each call one method. unbind, called once,
 * removes each listener the same way it was added and nulls all references.
 */
package com.alronex.usketch.ui.settings;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alronex.usketch.R;

public final class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  private View view2131231020;

  private View view2131231102;

  private View view2131231103;

  private View view2131230836;

  private View view2131231035;

  private View view2131231048;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // The cast throws ClassCastException if this view is not a CompoundButton. onCheckedChanged
    // runs on every checked-state change, including changes made by setChecked in code. It ignores
    // both p0 and the new state p1.
    view = Utils.findRequiredView(source, R.id.themeDarkSwitch, "method 'onThemeSwitch'");
    view2131231102 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onThemeSwitch();
      }
    });
    // Both switches call the same method with no arguments, so onThemeSwitch cannot tell which
    // switch changed or what state it is now in.
    view = Utils.findRequiredView(source, R.id.themeLightSwitch, "method 'onThemeSwitch'");
    view2131231103 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onThemeSwitch();
      }
    });
    view = Utils.findRequiredView(source, R.id.secretSettingsButton, "method 'launchSecretSettings'");
    view2131231020 = view;
    // Only the click views are debounced, so checked changes on the switches are never suppressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchSecretSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.developmentTeamTextView, "method 'launchCreditsDialog'");
    view2131230836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchCreditsDialog();
      }
    });
    // These two ids come from com.alronex.usketch.R rather than the imported R, yet must still
    // resolve to views in this layout.
    view = Utils.findRequiredView(source, com.alronex.usketch.R.id.shareFacebookImage, "method 'followOnFacebook'");
    view2131231035 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followOnFacebook();
      }
    });
    view = Utils.findRequiredView(source, com.alronex.usketch.R.id.shareTwitterImage, "method 'followOnTwitter'");
    view2131231048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followOnTwitter();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws. The switches are cleared through the CompoundButton cast because their
    // listeners were set as checked-change listeners, and clearing the click listener would leave
    // them attached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ((CompoundButton) view2131231102).setOnCheckedChangeListener(null);
    view2131231102 = null;
    ((CompoundButton) view2131231103).setOnCheckedChangeListener(null);
    view2131231103 = null;
    view2131231020.setOnClickListener(null);
    view2131231020 = null;
    view2131230836.setOnClickListener(null);
    view2131230836 = null;
    view2131231035.setOnClickListener(null);
    view2131231035 = null;
    view2131231048.setOnClickListener(null);
    view2131231048 = null;
  }
}
