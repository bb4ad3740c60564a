/*
 * Pairs a filter type with its preview bitmap, compared by value.
 */
package com.alronex.usketch.ui.photo.filter

import android.graphics.Bitmap

data class FilterThumbnail(val filterType: FilterType, val bitmap: Bitmap)
