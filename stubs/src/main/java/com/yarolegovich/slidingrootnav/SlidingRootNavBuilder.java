/*
 * Stand-in for the SlidingRootNav library (not served by any registry). inject() wraps the activity's
 * content view: the menu layout goes behind it, hidden until openMenu() slides the content aside
 * (scaled, by the drag distance) and shows the menu. A tap on the slid content closes the menu.
 */
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class SlidingRootNavBuilder {
    private final Activity activity;
    private int menuLayout;
    private boolean menuOpened;
    private SlideGravity gravity = SlideGravity.LEFT;
    private boolean contentClickableWhenMenuOpened = true;
    private int rootViewElevation;
    private float rootViewScale = 1f;
    private int dragDistance;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withMenuLayout(int layout) { menuLayout = layout; return this; }
    /**
     * The bundle is ignored in this stub, so the menu starts as withMenuOpened says, while the
     * library restores the open or closed state saved in it.
     */
    public SlidingRootNavBuilder withSavedState(Bundle state) { return this; }
    public SlidingRootNavBuilder withMenuOpened(boolean opened) { menuOpened = opened; return this; }
    public SlidingRootNavBuilder withGravity(SlideGravity gravity) { this.gravity = gravity; return this; }
    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) { contentClickableWhenMenuOpened = clickable; return this; }
    public SlidingRootNavBuilder withRootViewElevation(int elevation) { rootViewElevation = elevation; return this; }
    public SlidingRootNavBuilder withRootViewScale(float scale) { rootViewScale = scale; return this; }
    public SlidingRootNavBuilder withDragDistancePx(int distance) { dragDistance = distance; return this; }

    public SlidingRootNav inject() {
        ViewGroup root = activity.findViewById(android.R.id.content);
        View content = root.getChildAt(0);
        root.removeView(content);
        FrameLayout layout = new FrameLayout(activity);
        View menu = LayoutInflater.from(activity).inflate(menuLayout, layout, false);
        layout.addView(menu);
        layout.addView(content);
        content.setElevation(rootViewElevation);
        root.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Nav nav = new Nav(menu, content);
        nav.show(menuOpened);
        return nav;
    }

    private final class Nav implements SlidingRootNav {
        private final View menu;
        private final View content;
        private boolean open;

        Nav(View menu, View content) {
            this.menu = menu;
            this.content = content;
            content.setOnTouchListener((view, event) -> {
                if (!open || contentClickableWhenMenuOpened) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    show(false);
                }
                return true;
            });
        }

        @Override
        public void openMenu() {
            show(true);
        }

        /**
         * Jumps straight to the end state, while the library animates the slide and also lets the
         * user drag the content, which this stub never does.
         */
        void show(boolean opened) {
            open = opened;
            menu.setVisibility(opened ? View.VISIBLE : View.INVISIBLE);
            float shift = gravity == SlideGravity.RIGHT ? -dragDistance : dragDistance;
            content.setTranslationX(opened ? shift : 0f);
            content.setScaleX(opened ? rootViewScale : 1f);
            content.setScaleY(opened ? rootViewScale : 1f);
        }
    }
}
