/* Stand-in for the SlidingRootNav library (not served by any registry): the menu behind the activity's content. */
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {
    void openMenu();
}
