/*
 * Stand-in for the code-scanner library (com.budiyev.android:code-scanner), which no registry here
 * serves: only the members the app calls. It opens the camera (a device: under Robolectric its
 * preview frames are what a test feeds in), previews onto the CodeScannerView and decodes each
 * frame with zxing. The first code found goes to the decode callback and stops the preview, as a
 * single scan does, until startPreview is called again.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.hardware.Camera;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

public final class CodeScanner {

    private final CodeScannerView mScannerView;
    private final MultiFormatReader mReader = new MultiFormatReader();
    private DecodeCallback mDecodeCallback;
    private Camera mCamera;

    public CodeScanner(Context context, CodeScannerView scannerView) {
        mScannerView = scannerView;
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        mDecodeCallback = decodeCallback;
    }

    public void startPreview() {
        if (mCamera == null) {
            mCamera = Camera.open();
            try {
                mCamera.setPreviewDisplay(mScannerView.getHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mCamera.setPreviewCallback(this::decode);
        mCamera.startPreview();
    }

    public void releaseResources() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void decode(byte[] frame, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        try {
            result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return;
        } finally {
            mReader.reset();
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        if (mDecodeCallback != null) {
            mDecodeCallback.onDecoded(result);
        }
    }
}
