/*
 * Connects two views in a ScannerFragment's layout to toggleFlash and goBack on the fragment
 * through debouncing click listeners. The caller passes the inflated root. unbind, called once,
 * removes both listeners and clears the references.
 */
package com.alronex.usketch.ui.qr;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alronex.usketch.R;

public final class ScannerFragment_ViewBinding implements Unbinder {
  private ScannerFragment target;

  private View view2131230766;

  private View view2131230863;

  /**
   * Both ids must exist under source. The flash view is bound before the back view, so a missing
   * back id leaves the flash listener set.
   */
  @UiThread
  public ScannerFragment_ViewBinding(final ScannerFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.flash_button, "method 'toggleFlash'");
    view2131230863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleFlash();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'goBack'");
    view2131230766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    // A repeated call throws instead of touching views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230863.setOnClickListener(null);
    view2131230863 = null;
    view2131230766.setOnClickListener(null);
    view2131230766 = null;
  }
}
