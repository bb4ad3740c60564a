/* Stand-in for SlidingRootNav's side: the side the menu opens from. */
package com.yarolegovich.slidingrootnav;

public enum SlideGravity { LEFT, RIGHT }
