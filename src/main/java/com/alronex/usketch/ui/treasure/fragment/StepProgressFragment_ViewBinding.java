/*
 * Binds the single continue_treasure_hunt button of the StepProgressFragment layout to
 * continueTreasureHunt through a debouncing click listener, and removes that listener on unbind.
 * The constructor needs the inflated layout as source and throws if the button is absent. unbind
 * may be called once.
 */
package com.alronex.usketch.ui.treasure.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alronex.usketch.R;

public final class StepProgressFragment_ViewBinding implements Unbinder {
  private StepProgressFragment target;

  private View view2131230824;

  @UiThread
  public StepProgressFragment_ViewBinding(final StepProgressFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.continue_treasure_hunt, "method 'continueTreasureHunt'");
    view2131230824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.continueTreasureHunt();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener drops its captured reference to the fragment.
    view2131230824.setOnClickListener(null);
    view2131230824 = null;
  }
}
