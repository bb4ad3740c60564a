/*
 * Resolves a Theme's attribute list against its style into resource ids, and turns stored ids into
 * colors, color state lists and drawables through ContextCompat.
 */
package com.alronex.usketch.ui.common.theme

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.support.annotation.AttrRes
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.util.TypedValue

fun Theme.obtainAttributes(context: Context) {
    obtainAttributes(context, *attributeIds.toIntArray())
}

/**
 * Uses def when attrId was never stored and also when it resolved to 0; an unset attribute with
 * def set to a color resource loads that color, while with def 0 it returns 0.
 */
@ColorInt
fun Theme.getColor(context: Context, @AttrRes attrId: Int, @ColorRes def: Int = 0): Int {
    val id = getColorId(attrId, def).let { if (it != 0) it else def }
    return if (id != 0) ContextCompat.getColor(context, id) else def
}

/**
 * A stored 0 is not replaced by def here, so an unset attribute yields null.
 */
fun Theme.getColorStateList(context: Context, @AttrRes attrId: Int, @ColorRes def: Int = 0): ColorStateList? {
    val id = getColorId(attrId, def)
    return if (id != 0) ContextCompat.getColorStateList(context, id) else null
}

fun Theme.getDrawable(context: Context, @AttrRes attrId: Int, @DrawableRes def: Int = 0): Drawable? {
    val id = getDrawableId(attrId, def)
    return if (id != 0) ContextCompat.getDrawable(context, id) else null
}

/**
 * Results are read by index after sorting, so each typed-array position matches the sorted id at
 * that index.
 */
private fun Theme.obtainAttributes(context: Context, vararg attrId: Int) {
    // obtainStyledAttributes expects the attribute ids in ascending order
    attrId.sort()
    val attributes = context.obtainStyledAttributes(id, attrId)
    attrId.forEachIndexed { index, id -> resIds.put(id, attributes.getResourceId(index, 0)) }

    attributes.recycle()
}

/**
 * With resolveRefs false, a reference is not followed, so data holds the referenced resource id.
 */
private fun Resources.Theme.getAttributeValueId(resId: Int): Int {
    val value = TypedValue()
    resolveAttribute(resId, value, false)
    return value.data
}
