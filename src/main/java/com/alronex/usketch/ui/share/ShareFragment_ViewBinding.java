/*
 * Wires six clickable views of the ShareFragment layout to handler methods on the fragment, and
 * removes that wiring on unbind. The constructor finds each view by id in source, stores it in a
 * field and attaches a debouncing listener that calls one method on target. unbind then clears
 * target, each listener and each field. Build it on the UI thread once the layout exists, and call
 * unbind at most once.
 */
package com.alronex.usketch.ui.share;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alronex.usketch.R;

public final class ShareFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the binding as cleared.
   */
  private ShareFragment target;

  /**
   * The views are kept only so unbind can detach their listeners.
   */
  private View view2131230823;
  private View view2131231034;
  private View view2131231047;
  private View view2131231037;
  private View view2131231041;
  private View view2131231043;

  @UiThread
  public ShareFragment_ViewBinding(final ShareFragment target, View source) {
    this.target = target;

    View view;
    // Throws if source lacks this id and names the handler in the message, so a layout missing any
    // of the six cards fails at bind time rather than on a click.
    view = Utils.findRequiredView(source, R.id.continue_hunt, "method 'continueTreasureHunt'");
    view2131230823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.continueTreasureHunt();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareFacebookCard, "method 'onClickFacebook'");
    view2131231034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareTwitterCard, "method 'onClickTwitter'");
    view2131231047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickTwitter();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareFlickrCard, "method 'onClickFlickr'");
    view2131231037 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickFlickr();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareInstagramCard, "method 'onClickInstagram'");
    view2131231041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickInstagram();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareMailCard, "method 'onClickMail'");
    view2131231043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickMail();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener captured target, so detaching it keeps a view that outlives the binding from
    // holding the fragment reachable.
    view2131230823.setOnClickListener(null);
    view2131230823 = null;
    view2131231034.setOnClickListener(null);
    view2131231034 = null;
    view2131231047.setOnClickListener(null);
    view2131231047 = null;
    view2131231037.setOnClickListener(null);
    view2131231037 = null;
    view2131231041.setOnClickListener(null);
    view2131231041 = null;
    view2131231043.setOnClickListener(null);
    view2131231043 = null;
  }
}
