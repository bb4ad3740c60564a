/*
 * Connects three views in a HomeFragment's layout to three no-argument methods on the fragment,
 * each through a debouncing click listener stored with its view. The caller must pass the inflated
 * root view. unbind, called once, removes the three listeners and clears every reference so the
 * fragment can be released.
 */
package com.alronex.usketch.ui.home;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alronex.usketch.R;

public final class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View view2131230785;

  private View view2131231075;

  private View view2131230870;

  /**
   * There is no one-argument form here, so the caller supplies the root. All three ids must exist
   * under it, or findRequiredView throws partway through.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cameraButton, "method 'onClickCamera'");
    view2131230785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.galleryButton, "method 'onClickGallery'");
    view2131230870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.startTreasureHuntButton, "method 'onClickStartTreasureHunt'");
    view2131231075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStartTreasureHunt();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws because target is already null. The views drop their listeners, which
    // held the final target parameter.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230785.setOnClickListener(null);
    view2131230785 = null;
    view2131230870.setOnClickListener(null);
    view2131230870 = null;
    view2131231075.setOnClickListener(null);
    view2131231075 = null;
  }
}
