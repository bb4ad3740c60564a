/*
 * Binds the PrizeFragment layout's done and back buttons to doneHunt and goBack, and releases them
 * on unbind. Each lookup throws for a missing id, so the layout must carry both buttons. The
 * listeners debounce repeat taps and forward to target.
 */
package com.alronex.usketch.ui.treasure.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alronex.usketch.R;

public final class PrizeFragment_ViewBinding implements Unbinder {
  private PrizeFragment target;

  private View view2131230841;
  private View view2131230766;

  @UiThread
  public PrizeFragment_ViewBinding(final PrizeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.done_hunt, "method 'doneHunt'");
    view2131230841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doneHunt();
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
    // target doubles as the bound flag: null means unbind already ran, so a second unbind fails
    // here before it reaches the view fields it already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230841.setOnClickListener(null);
    view2131230841 = null;
    view2131230766.setOnClickListener(null);
    view2131230766 = null;
  }
}
