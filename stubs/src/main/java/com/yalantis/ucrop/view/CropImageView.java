/*
 * Stand-in for uCrop's crop image view (the served uCrop lacks the members the app calls). It shows the
 * picture turned by the rotation set so far, with the crop frame: the largest centred rectangle of the
 * target aspect ratio (the whole picture while the ratio is 0). cropAndSaveImage writes that part of
 * the turned picture to the output URI's file.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.widget.ImageView;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {
    private final Paint framePaint = new Paint();
    private Bitmap viewBitmap;
    private Uri outputUri;
    private float angle;
    private float targetAspectRatio;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4f);
        framePaint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap, Uri imageUri, Uri outputUri) {
        viewBitmap = bitmap;
        this.outputUri = outputUri;
        show();
    }

    public Bitmap getViewBitmap() {
        return viewBitmap;
    }

    public float getCurrentAngle() {
        return angle;
    }

    public void postRotate(float deltaAngle) {
        angle = (angle + deltaAngle) % 360f;
        show();
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        invalidate();
    }

    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        // Crops, compresses and writes on the caller's thread before the callback returns, unlike
        // uCrop, which does this in a background task and calls back later.
        try {
            Bitmap turned = turned();
            Rect frame = cropFrame(turned.getWidth(), turned.getHeight());
            Bitmap cropped = Bitmap.createBitmap(turned, frame.left, frame.top, frame.width(), frame.height());
            try (OutputStream out = new FileOutputStream(outputUri.getPath())) {
                if (!cropped.compress(format, quality, out)) {
                    throw new IllegalStateException("Could not compress the cropped picture");
                }
            }
            callback.onBitmapCropped(outputUri, frame.left, frame.top, frame.width(), frame.height());
        } catch (Exception e) {
            callback.onCropFailure(e);
        }
    }

    private void show() {
        super.setImageBitmap(viewBitmap == null ? null : turned());
    }

    private Bitmap turned() {
        if (angle == 0f) {
            return viewBitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(viewBitmap, 0, 0, viewBitmap.getWidth(), viewBitmap.getHeight(), matrix, true);
    }

    private Rect cropFrame(int width, int height) {
        if (targetAspectRatio <= 0f) {
            return new Rect(0, 0, width, height);
        }
        int frameWidth = width;
        int frameHeight = Math.round(width / targetAspectRatio);
        if (frameHeight > height) {
            frameHeight = height;
            frameWidth = Math.round(height * targetAspectRatio);
        }
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            return;
        }
        int width = getDrawable().getIntrinsicWidth();
        int height = getDrawable().getIntrinsicHeight();
        RectF frame = new RectF(cropFrame(width, height));
        getImageMatrix().mapRect(frame);
        canvas.drawRect(frame, framePaint);
    }
}
