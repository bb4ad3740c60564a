/*
 * Turns a touch point into a character offset by clamping it into the TextView's padded content
 * box, adding scroll, then asking the Layout for the line and the horizontal offset on it. The
 * line is found first because getOffsetForHorizontal needs it; -1 means no layout yet.
 */
package com.alronex.usketch.ui.treasure.utils

import android.widget.TextView

/**
 * Maps a touch position inside a TextView to the character offset under it.
 */
class TextViewClicked(private val textView: TextView, private val x: Float, private val y: Float) {
    fun getOffsetForPosition(): Int {
        return if (textView.layout == null) {
            -1
        } else {
            getOffsetAtCoordinate(getLineAtCoordinate())
        }
    }

    private fun getLineAtCoordinate(): Int {
        val belowTopPadding = Math.max(0f, y - textView.totalPaddingTop)
        // Clamped to the last content pixel row, so touches in the bottom padding map to the final
        // visible line.
        val localY = Math.min(
            (textView.height - textView.totalPaddingBottom - 1).toFloat(),
            belowTopPadding
        ) + textView.getScrollY()
        return textView.layout.getLineForVertical(localY.toInt())
    }

    private fun getOffsetAtCoordinate(line: Int): Int {
        val x = convertToLocalHorizontalCoordinate()
        return textView.layout.getOffsetForHorizontal(line, x)
    }

    private fun convertToLocalHorizontalCoordinate(): Float {
        val pastLeftPadding = Math.max(0f, x - textView.totalPaddingLeft)
        return Math.min(
            (textView.width - textView.totalPaddingRight - 1).toFloat(),
            pastLeftPadding
        ) + textView.getScrollX()
    }

}
