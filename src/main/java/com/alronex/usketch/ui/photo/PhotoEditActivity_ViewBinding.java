/*
 * Connects twelve views in a PhotoEditActivity's window to twelve distinct no-argument methods on
 * the activity. Each view is found under a root view and stored in its own field. Each gets a
 * debouncing click listener whose only work is to call its method on target. unbind, called once,
 * removes all twelve listeners in the same order they were set and nulls the fields.
 */
package com.alronex.usketch.ui.photo;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alronex.usketch.R;

public final class PhotoEditActivity_ViewBinding implements Unbinder {
  private PhotoEditActivity target;

  /**
   * One field per bound view. The constructor is the only writer, and unbind clears each field
   * after removing its listener.
   */
  private View view2131230864;

  private View view2131230868;

  private View view2131230826;

  private View view2131230866;

  private View view2131230842;

  private View view2131230858;

  private View view2131230992;

  private View view2131230995;

  private View view2131230861;

  private View view2131231031;

  private View view2131231105;

  private View view2131231068;

  @UiThread
  public PhotoEditActivity_ViewBinding(PhotoEditActivity target) {
    // Roots the lookup at the window's decor view, so every id must be present once the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoEditActivity_ViewBinding(final PhotoEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if filtersTextView is missing, naming onClickFilters in the message.
    // Any such throw stops binding at that point.
    view = Utils.findRequiredView(source, R.id.filtersTextView, "method 'onClickFilters'");
    view2131230858 = view;
    // DebouncingOnClickListener skips doClick for a click that arrives before a pending re-enable
    // has run on the main thread. A fast double tap therefore calls onClickFilters once, and a
    // click on another debounced view in that window is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFilters();
      }
    });
    view = Utils.findRequiredView(source, R.id.editPhotoTextView, "method 'onClickEdit'");
    view2131230842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.rotate, "method 'onRotateTabClick'");
    view2131230992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRotateTabClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.crop, "method 'onCropTabClick'");
    view2131230826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCropTabClick();
      }
    });
    // From here on the lookups follow the same pattern. A throw at any one leaves the listeners
    // from the earlier lookups attached with no binder to remove them.
    view = Utils.findRequiredView(source, R.id.rotateImageButton, "method 'onRotateClick'");
    view2131230995 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRotateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.flipImageButton, "method 'onFlipClick'");
    view2131230864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFlipClick();
      }
    });
    // Each ratio selector has its own handler, and none of them passes the clicked view along.
    // Adding another ratio means a new field, lookup, listener and unbind pair here.
    view = Utils.findRequiredView(source, R.id.freeRatioSelector, "method 'onFreeClick'");
    view2131230868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFreeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.squareRatioSelector, "method 'onCropSquareClick'");
    view2131231068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCropSquareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.threeTwoRatioSelector, "method 'onCropThreeTwoClick'");
    view2131231105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCropThreeTwoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fourTwoRatioSelector, "method 'onCropFourTwoClick'");
    view2131230866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCropFourTwoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fiveFourRatioSelector, "method 'onCropFiveFourClick'");
    view2131230861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCropFiveFourClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sevenFiveRatioSelector, "method 'onCropSevenFiveClick'");
    view2131231031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCropSevenFiveClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Throws on a second call. Nulling target before the views keeps a later call from reaching
    // them after they are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The order mirrors the constructor. Each view is independent, so the order does not matter as
    // long as every field set above is cleared here.
    view2131230858.setOnClickListener(null);
    view2131230858 = null;
    view2131230842.setOnClickListener(null);
    view2131230842 = null;
    view2131230992.setOnClickListener(null);
    view2131230992 = null;
    view2131230826.setOnClickListener(null);
    view2131230826 = null;
    view2131230995.setOnClickListener(null);
    view2131230995 = null;
    view2131230864.setOnClickListener(null);
    view2131230864 = null;
    view2131230868.setOnClickListener(null);
    view2131230868 = null;
    view2131231068.setOnClickListener(null);
    view2131231068 = null;
    view2131231105.setOnClickListener(null);
    view2131231105 = null;
    view2131230866.setOnClickListener(null);
    view2131230866 = null;
    view2131230861.setOnClickListener(null);
    view2131230861 = null;
    view2131231031.setOnClickListener(null);
    view2131231031 = null;
  }
}
