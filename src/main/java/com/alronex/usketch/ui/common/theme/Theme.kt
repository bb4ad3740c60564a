/*
 * Holds one style resource, the attribute ids to resolve from it, and a sparse map from each
 * attribute id to the color or drawable resource id that the style assigns it. The map starts
 * empty and is filled by the obtainAttributes extension. Until then, both lookups return their
 * default. Callers pass attribute ids to the lookups, then turn the returned resource id into a
 * color, color list or drawable through the context-based extensions.
 */
package com.alronex.usketch.ui.common.theme

import android.support.annotation.AttrRes
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StyleRes
import android.util.SparseIntArray

import com.alronex.usketch.R

/**
 * attributeIds is the set resolved for every theme that does not pass its own list; an attribute
 * left out of it is never stored in resIds, so its lookups always fall back to the default.
 */
class Theme(
        @StyleRes
        val id: Int,
        val attributeIds: Array<Int> =
        arrayOf(
                R.attr.colorPrimary,
                R.attr.colorPrimaryDark,
                R.attr.colorAccent,
                android.R.attr.windowBackground,
                R.attr.windowBackground200,
                R.attr.windowDarkerBackground,
                R.attr.bottomButtonsBarBackground,
                R.attr.filterItemBorderBackground,
                android.R.attr.textColorPrimary,
                android.R.attr.textColorPrimaryInverse,
                android.R.attr.textColorLink,
                R.attr.segmentedButtonColor,
                R.attr.segmentedButtonTintColor,
                R.attr.separatorBackgroundGray,
                R.attr.arrowBack,
                R.attr.infoLogo,
                R.attr.homeLogo,
                R.attr.homeShoot,
                R.attr.homeShare,
                R.attr.homeSketch,
                R.attr.homeInfo,
                R.attr.shareFacebookIcon,
                R.attr.shareTwitterIcon,
                R.attr.buttonRoundBackground,
                R.attr.buttonRoundBodyMarblingBackground,
                R.attr.homeCamera,
                R.attr.homeGallery,
                R.attr.cameraFlashOn,
                R.attr.cameraFlashOff,
                R.attr.cameraFlashAuto,
                R.attr.cameraGallery,
                R.attr.cameraRotate,
                R.attr.cameraTakePhoto,
                R.attr.previewSave,
                R.attr.editCrop,
                R.attr.editRotate,
                R.attr.filters,
                R.attr.editPhoto,
                R.attr.editCrop32,
                R.attr.editCrop42,
                R.attr.editCrop54,
                R.attr.editCrop75,
                R.attr.editCropFree,
                R.attr.shareLogo,
                R.attr.shareFlickrIcon,
                R.attr.shareInstagramIcon,
                R.attr.shareMailIcon,
                R.attr.shareHomeIcon,
                R.attr.rotateIcon,
                R.attr.flipIcon,
                R.attr.rotateIndicatorIcon,
                R.attr.rotateCircleIcon,
                R.attr.textColorSelected,
                R.attr.textColorNotSelected,
                R.attr.iconClose),
        internal val resIds: SparseIntArray = SparseIntArray()) {
    // Returns the stored resource id, or def only when attr was never stored; an attribute the
    // style leaves unset is stored as 0, so 0 comes back instead of def.
    @ColorRes
    fun getColorId(@AttrRes attr: Int, @ColorRes def: Int = 0): Int {
        return resIds.get(attr, def)
    }

    // Same lookup as getColorId; the two differ only in annotations, so one map serves both colors
    // and drawables.
    @DrawableRes
    fun getDrawableId(@AttrRes attr: Int, @DrawableRes def: Int = 0): Int {
        return resIds.get(attr, def)
    }

    // Style ids for the two themes; ThemeViewModel falls back to the dark one when nothing is
    // saved.
    companion object {
        @StyleRes
        const val LIGHT_ID = R.style.AppThemeLight
        @StyleRes
        const val DARK_ID = R.style.AppThemeDark
    }
}
