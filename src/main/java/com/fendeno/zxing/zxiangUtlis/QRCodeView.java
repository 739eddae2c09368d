/*
 * Ties a camera, a SurfaceView preview and a dimming ScanBox overlay together through a few flags
 * read and written on the main thread. The preview starts only once the camera is open and the
 * surface exists, whichever of the two comes last calling startPreview. Spotting asks the camera
 * for one frame at a time: onPreviewFrame hands it to a single shared background thread and the
 * result is posted back to the main thread, where a miss asks for the next frame and a hit clears
 * mSpotting and calls the Delegate. mDecoding keeps startSpot from asking for a second frame while
 * one is in flight.
 */
package com.fendeno.zxing.zxiangUtlis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫码控件: a camera preview with a scan box drawn over it. While spotting, preview frames are
 * decoded one at a time off the main thread (processData, written by the subclass); the first
 * text found stops spotting and goes to the Delegate on the main thread. startSpot starts the
 * camera if needed, so a screen can call it again after a result to keep scanning.
 */
public abstract class QRCodeView extends RelativeLayout implements Camera.PreviewCallback {

    public interface Delegate {
        /** Called on the main thread with the decoded text; spotting has stopped. */
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    /**
     * One static thread for all instances, so frames of every scan view are decoded one after
     * another; results of tasks still queued when spotting stops are dropped on return.
     */
    private static final ExecutorService DECODER = Executors.newSingleThreadExecutor();

    protected Camera mCamera;
    private final Preview mPreview;
    private final ScanBox mScanBox;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Delegate mDelegate;
    private boolean mSpotting = false;
    /**
     * True from handing a frame to DECODER until its result is back on the main thread.
     */
    private boolean mDecoding = false;
    /**
     * Set by the surface callbacks; startPreview waits for it because setPreviewDisplay needs a
     * created surface.
     */
    private boolean mSurfaceReady = false;
    private boolean mPreviewing = false;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreview = new Preview(context);
        mScanBox = new ScanBox(context);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mScanBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** 打开后置摄像头并开始预览 */
    public void startCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open() returns null when there is no back-facing camera, so camera 0 is
            // tried; an exception, for example a camera in use, also ends in the error callback.
            mCamera = Camera.open();
            if (mCamera == null && Camera.getNumberOfCameras() > 0) {
                mCamera = Camera.open(0);
            }
        } catch (Exception e) {
            mCamera = null;
        }
        if (mCamera == null) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        // Turns only the displayed preview for portrait; frames given to onPreviewFrame keep the
        // sensor's orientation, which is why processData may have to rotate them.
        mCamera.setDisplayOrientation(90);
        // Does nothing until the surface exists; surfaceCreated starts the preview then.
        startPreview();
    }

    public void stopCamera() {
        // Spotting stops first, so no one-shot request stays set on a camera about to be released.
        stopSpot();
        if (mCamera != null) {
            if (mPreviewing) {
                mCamera.stopPreview();
                mPreviewing = false;
            }
            mCamera.release();
            mCamera = null;
        }
    }

    /** 开始识别: each frame is decoded until one holds a code */
    public void startSpot() {
        // Opens the camera if needed; when that fails the error callback has already run and
        // spotting stays off.
        startCamera();
        if (mCamera == null) {
            return;
        }
        mSpotting = true;
        // While a frame is being decoded, its result handler asks for the next frame itself;
        // asking here too would put two frames in flight.
        if (!mDecoding) {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    public void stopSpot() {
        mSpotting = false;
        if (mCamera != null) {
            // Clears a pending one-shot request; a frame already handed off still finishes, but
            // its result is dropped because mSpotting is false.
            mCamera.setOneShotPreviewCallback(null);
        }
    }

    public void showScanRect() {
        mScanBox.setVisibility(View.VISIBLE);
    }

    /** 条形码的扫描框: wide and low */
    public void changeToScanBarcodeStyle() {
        // Changes only the drawn box; decoding still covers the whole frame.
        mScanBox.barcode = true;
        mScanBox.invalidate();
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (mCamera == null) {
            return;
        }
        try {
            // Errors from the camera, such as an unsupported flash mode, are caught and logged.
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        stopCamera();
        // A decode result arriving later reaches no delegate.
        mDelegate = null;
    }

    private void startPreview() {
        // Called from both startCamera and surfaceCreated; these checks make whichever comes
        // second start the preview and any repeat call a no-op.
        if (mCamera == null || !mSurfaceReady || mPreviewing) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mPreview.getHolder());
            mCamera.startPreview();
            mPreviewing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Ignores frames that arrive after stopSpot or stopCamera.
        if (!mSpotting || data == null || mCamera == null) {
            return;
        }
        // The size is read on the main thread; the background task uses only the frame bytes and
        // these two values.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        mDecoding = true;
        DECODER.execute(new Runnable() {
            @Override
            public void run() {
                String text = null;
                try {
                    // An exception from the decoder counts as no result.
                    text = processData(data, width, height);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String result = text;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on the main thread, where startSpot reads it, so the flags need
                        // no locking.
                        mDecoding = false;
                        // If spotting was stopped meanwhile, the result is dropped and no further
                        // frame is requested.
                        if (!mSpotting) {
                            return;
                        }
                        if (!TextUtils.isEmpty(result)) {
                            // Cleared before the delegate runs, so a delegate that calls startSpot
                            // again re-arms scanning.
                            mSpotting = false;
                            if (mDelegate != null) {
                                mDelegate.onScanQRCodeSuccess(result);
                            }
                        } else if (mCamera != null) {
                            // A miss asks for the next frame; this chain of one-shot requests
                            // keeps at most one frame being decoded.
                            mCamera.setOneShotPreviewCallback(QRCodeView.this);
                        }
                    }
                });
            }
        });
    }

    /**
     * Decodes one preview frame (NV21, width x height as the camera delivers it) and returns the
     * text found, or null. Runs off the main thread.
     */
    protected abstract String processData(byte[] data, int width, int height);

    private class Preview extends SurfaceView implements SurfaceHolder.Callback {
        Preview(Context context) {
            super(context);
            getHolder().addCallback(this);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceReady = true;
            startPreview();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The camera stays open; when the surface comes back, surfaceCreated restarts the
            // preview.
            mSurfaceReady = false;
            if (mCamera != null && mPreviewing) {
                mCamera.stopPreview();
                mPreviewing = false;
            }
        }
    }

    /** 扫描框: a square for QR codes, a wide low box for barcodes, the rest dimmed */
    private static class ScanBox extends View {
        boolean barcode = false;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ScanBox(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            // Example on a 900 × 1500 view: the box is 600 wide and 600 tall for QR codes or 300
            // for barcodes, with left 150 and top 450 (or 600).
            int boxWidth = w * 2 / 3;
            int boxHeight = barcode ? boxWidth / 2 : boxWidth;
            int left = (w - boxWidth) / 2;
            int top = (h - boxHeight) / 2;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0x66000000);
            // Four rectangles dim everything outside the box: above, below, left and right of it.
            canvas.drawRect(0, 0, w, top, mPaint);
            canvas.drawRect(0, top + boxHeight, w, h, mPaint);
            canvas.drawRect(0, top, left, top + boxHeight, mPaint);
            canvas.drawRect(left + boxWidth, top, w, top + boxHeight, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(4);
            mPaint.setColor(Color.GREEN);
            // The 4 px outline is stroked on the box edge, half inside and half outside.
            canvas.drawRect(left, top, left + boxWidth, top + boxHeight, mPaint);
        }
    }
}
