// Stand-in for Fotoapparat's preview view: shows the camera stand-in's current frame.
package io.fotoapparat.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

class CameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), CameraRenderer {

    private val frameView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    init {
        addView(frameView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Shows a still bitmap; Fotoapparat's view renders the live preview.
     */
    override fun showFrame(frame: Bitmap?) {
        frameView.setImageBitmap(frame)
    }
}
