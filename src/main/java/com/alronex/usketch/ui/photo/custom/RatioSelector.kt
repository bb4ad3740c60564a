/*
 * Custom view that inflates its own layout and shows an icon and label taken from the ratioIcon
 * and ratioText XML attributes. Each constructor inflates first, then calls initViews, whose view
 * lookups need those children to exist.
 */
package com.alronex.usketch.ui.photo.custom

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import com.alronex.usketch.R

class RatioSelector : ConstraintLayout {

    private lateinit var ratioIconRes: Drawable
    private lateinit var ratioTextRes: String

    constructor(context: Context?) : super(context) {
        // initViews finds its children among the views this inflate attaches, so the order must
        // stay.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_ratio_selector, this, true)
        initViews(null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_ratio_selector, this, true)
        initViews(attrs)

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_ratio_selector, this, true)

        initViews(attrs)

    }


    /**
     * Reads both styled attributes once, keeps them in the fields and pushes them into the child
     * ImageView and TextView.
     */
    private fun initViews(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.RatioSelector
        )

        ratioIconRes = typedArray.getDrawable(R.styleable.RatioSelector_ratioIcon)
        ratioTextRes = typedArray.getString(R.styleable.RatioSelector_ratioText)

        findViewById<ImageView>(R.id.ratioIcon).setImageDrawable(ratioIconRes)
        findViewById<TextView>(R.id.ratioText).text = ratioTextRes

        // Returns the TypedArray for reuse, so it runs only after both values are read.
        typedArray.recycle()

    }

}
