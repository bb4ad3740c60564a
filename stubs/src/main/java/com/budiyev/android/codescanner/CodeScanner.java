/*
 * Stand-in for the code-scanner library (not served by any registry): a camera stand-in whose frame
 * comes from the image file named by the system property usketch.scanner.frame. startPreview decodes
 * that frame with zxing on a background thread and calls the decode callback with what it found, or
 * the error callback when the frame can't be read. Only the members the app calls are here.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class CodeScanner {
    public static final String FRAME_PROPERTY = "usketch.scanner.frame";
    public static final int CAMERA_BACK = -1;
    public static final int CAMERA_FRONT = -2;
    public static final List<BarcodeFormat> TWO_DIMENSIONAL_FORMATS = Arrays.asList(BarcodeFormat.AZTEC,
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.MAXICODE, BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE);

    private int camera = CAMERA_BACK;
    private List<BarcodeFormat> formats = TWO_DIMENSIONAL_FORMATS;
    private AutoFocusMode autoFocusMode = AutoFocusMode.SAFE;
    private ScanMode scanMode = ScanMode.SINGLE;
    private boolean autoFocusEnabled = true;
    private boolean flashEnabled;
    private DecodeCallback decodeCallback;
    private ErrorCallback errorCallback;
    private volatile boolean previewActive;

    /**
     * Both arguments are ignored in this stub, while the library's scanner attaches itself to the
     * given view.
     */
    public CodeScanner(Context context, CodeScannerView view) {
    }

    public int getCamera() { return camera; }
    public void setCamera(int camera) { this.camera = camera; }
    public List<BarcodeFormat> getFormats() { return formats; }
    public void setFormats(List<BarcodeFormat> formats) { this.formats = formats; }
    public AutoFocusMode getAutoFocusMode() { return autoFocusMode; }
    public void setAutoFocusMode(AutoFocusMode autoFocusMode) { this.autoFocusMode = autoFocusMode; }
    public ScanMode getScanMode() { return scanMode; }
    public void setScanMode(ScanMode scanMode) { this.scanMode = scanMode; }
    public boolean isAutoFocusEnabled() { return autoFocusEnabled; }
    public void setAutoFocusEnabled(boolean enabled) { autoFocusEnabled = enabled; }
    public boolean isFlashEnabled() { return flashEnabled; }
    public void setFlashEnabled(boolean enabled) { flashEnabled = enabled; }
    public DecodeCallback getDecodeCallback() { return decodeCallback; }
    public void setDecodeCallback(DecodeCallback callback) { decodeCallback = callback; }
    public ErrorCallback getErrorCallback() { return errorCallback; }
    public void setErrorCallback(ErrorCallback callback) { errorCallback = callback; }

    /** Reads one frame and decodes it; a frame with no code gives no callback. */
    public void startPreview() {
        // The scan mode, flash and autofocus settings are only stored here: unlike the library,
        // this stub decodes a single frame whatever the scan mode, so CONTINUOUS never gives a
        // second result.
        previewActive = true;
        new Thread(this::scanFrame, "code-scanner").start();
    }

    public void releaseResources() {
        // This only stops callbacks from a frame still being decoded, since this stub holds no
        // camera, unlike the library, which releases the camera here.
        previewActive = false;
    }

    private void scanFrame() {
        String path = System.getProperty(FRAME_PROPERTY);
        if (path == null) {
            return;
        }
        Bitmap frame = BitmapFactory.decodeFile(path);
        if (frame == null) {
            report(new IOException("Can't read frame " + path));
            return;
        }
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), pixels))), hints);
            DecodeCallback callback = decodeCallback;
            if (previewActive && callback != null) {
                callback.onDecoded(result);
            }
        } catch (NotFoundException e) {
            // no code in this frame
        }
    }

    private void report(Exception error) {
        ErrorCallback callback = errorCallback;
        if (previewActive && callback != null) {
            callback.onError(error);
        }
    }
}
