/* Stand-in for uCrop's crop view (the served uCrop lacks the members the app calls): holds the crop image view. */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UCropView extends FrameLayout {
    private final CropImageView cropImageView;

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropImageView = new CropImageView(context);
        addView(cropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CropImageView getCropImageView() {
        return cropImageView;
    }
}
