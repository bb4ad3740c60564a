package com.alronex.usketch.ui.photo.filter

/**
 * The filters we support in the Application
 */
enum class FilterType {
    /**
     * Renaming a constant changes its name() and the string valueOf() accepts.
     */
    RGBA, PASTEL_COOLOR, MINIMUM_COLOR, MINIMUM_COLOR_SOFT_LIGHT,PEN,INK,MINIMUM, MINIMUM_COLOR_BURN, MINIMUM_BURN, MINIMUM_SEPIA, CONTOURED_SKETCH, STAMP, SEPIA_HARD_LIGHT, iSTVAN
}
