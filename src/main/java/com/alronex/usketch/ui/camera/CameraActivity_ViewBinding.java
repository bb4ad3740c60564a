/*
 * Connects four views in a CameraActivity's window to four no-argument methods on that activity,
 * and later disconnects them. The constructor finds each id under a root view, keeps the view in a
 * field and installs a debouncing click listener that calls one method on target. unbind must then
 * be called once to remove those listeners and drop every reference.
 */
package com.alronex.usketch.ui.camera;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alronex.usketch.R;

public final class CameraActivity_ViewBinding implements Unbinder {
  private CameraActivity target;

  /**
   * Each view field is kept only so unbind can reach the same view again; all four are set in the
   * constructor and nulled in unbind.
   */
  private View view2131230787;

  private View view2131230790;

  private View view2131230786;

  private View view2131230791;

  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole window.
    // The content view must already be set, or the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under source, and the string names the method in
    // that error. A throw at a later lookup leaves the listeners from earlier lookups attached,
    // and no binder is returned to undo them.
    view = Utils.findRequiredView(source, R.id.cameraFlash, "method 'onClickFlash'");
    view2131230786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFlash();
      }
    });
    view = Utils.findRequiredView(source, R.id.cameraSwitch, "method 'onClickCameraSwitch'");
    view2131230790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCameraSwitch();
      }
    });
    view = Utils.findRequiredView(source, R.id.cameraGallery, "method 'onGalleryClick'");
    view2131230787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGalleryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cameraTakePhoto, "method 'onClickTakePhoto'");
    view2131230791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTakePhoto();
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target first makes a second unbind throw. Clearing each listener drops the listener
    // objects that captured target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230786.setOnClickListener(null);
    view2131230786 = null;
    view2131230790.setOnClickListener(null);
    view2131230790 = null;
    view2131230787.setOnClickListener(null);
    view2131230787 = null;
    view2131230791.setOnClickListener(null);
    view2131230791 = null;
  }
}
