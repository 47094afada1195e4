/*
 * Wraps the back camera in a view. startPreview opens the camera if needed, binds it to an
 * internal SurfaceView and registers this view for preview frames; stopPreview releases it, so the
 * next start opens it again. While scanning is on, each frame's crop rect, given in view
 * coordinates, is mapped to the sensor frame by CameraManager, cut out, turned upright and decoded
 * with ZXing. A hit turns scanning off and posts the text, a QR flag and a JPEG of the crop to the
 * listener on the main thread. The same CameraManager serves tap-to-focus, and processBitmap
 * decodes still images through the same decoder.
 */
package com.priverel.smart.scan.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cyvarel.lanbaoclean.utils.MainHandler;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.priverel.smart.scan.camera.CameraManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import unnamed.PictureCallback;
import unnamed.PreviewListener;
import unnamed.ScanResultEvent;
import unnamed.ScanState;

/**
 * Back-camera preview on a SurfaceView that also decodes codes inside the crop rect.
 */
public class CameraPreview extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final SurfaceView surfaceView;
    private final CameraManager cameraManager = new CameraManager();
    /**
     * One reader is reused for every decode; decode resets it after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private PreviewListener listener;
    private Camera camera;
    private Camera.Size previewSize;
    /**
     * The display orientation in degrees (0, 90, 180 or 270), shared with CameraManager for
     * mapping rects.
     */
    private int rotation;
    /**
     * Off until resumeScan and switched off again by each delivered result, so a code is reported
     * once until scanning resumes.
     */
    private boolean scanning;
    /**
     * Kept by reference and mapped on each frame: the scan box may be laid out after it is set.
     */
    private Rect qrCropRect;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPreviewListener(PreviewListener listener) {
        this.listener = listener;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public void startPreview() {
        try {
            if (camera == null) {
                openCamera();
            }
            attachSurface();
            // Registered after the surface is bound, so frames arrive as soon as the preview
            // starts.
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onCameraFailed("open camera failed: " + e.getMessage());
            }
            return;
        }
        if (listener != null) {
            listener.onPreviewReady();
        }
    }

    private void openCamera() {
        // Most back sensors are mounted at 90 degrees; used when the camera reports no info.
        int cameraId = -1, orientation = 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                orientation = info.orientation;
                break;
            }
        }
        // Camera.open() without an id also opens the first back camera and returns null when there
        // is none.
        Camera opened = cameraId >= 0 ? Camera.open(cameraId) : Camera.open();
        if (opened == null) {
            throw new RuntimeException("no back camera");
        }
        int display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        // Surface rotation values count quarter turns. A sensor at 90 with the display at
        // ROTATION_90 (1) gives (90 - 90 + 360) % 360 = 0; at ROTATION_270 (3) it gives (90 - 270
        // + 360) % 360 = 180.
        rotation = (orientation - display * 90 + 360) % 360;
        opened.setDisplayOrientation(rotation);
        previewSize = opened.getParameters().getPreviewSize();
        camera = opened;
        cameraManager.setCamera(camera, rotation);
    }

    private void attachSurface() {
        Surface surface = surfaceView.getHolder().getSurface();
        // Before surfaceCreated the surface is not valid, so this call does nothing and
        // surfaceCreated binds it later.
        if (camera == null || surface == null || !surface.isValid()) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
        } catch (IOException e) {
            if (listener != null) {
                listener.onCameraFailed(e.getMessage());
            }
        }
    }

    /**
     * Stops the preview and frees the camera for other apps; startPreview opens it again.
     */
    public void stopPreview() {
        if (camera != null) {
            // The callback is cleared first, so no frame arrives for a camera that is being
            // released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            cameraManager.setCamera(null, rotation);
        }
    }

    public void release() {
        stopPreview();
    }

    public void openFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(mode);
            camera.setParameters(params);
        } catch (RuntimeException e) {
            // no flash on this camera
        }
    }

    /**
     * Hands the JPEG to the callback and restarts the preview, which stops after a shot.
     */
    public void takePicture(Camera.ShutterCallback shutter, PictureCallback callback) {
        if (camera == null) {
            return;
        }
        // The JPEG callback restarts the preview only while the camera is still held; the caller
        // receives just the bytes.
        camera.takePicture(shutter, null, (data, c) -> {
            if (camera != null) {
                camera.startPreview();
            }
            callback.onPictureTaken(data);
        });
    }

    /**
     * Degrees that turn a picture of the camera upright.
     */
    public int getCameraRotation() {
        return rotation;
    }

    /**
     * Maps a rect of this view to the upright picture, which the preview shows stretched over the view.
     */
    public Rect convertRect(Rect viewRect) {
        if (camera == null) {
            return new Rect(viewRect);
        }
        Camera.Size size = camera.getParameters().getPictureSize();
        // Picture size is in sensor orientation, so at 90 or 270 the sides swap. A 4000x3000
        // picture at 90 becomes 3000x4000, and on a 1080x1920 view the scale is about 2.78 by
        // 2.08.
        int w = rotation % 180 == 0 ? size.width : size.height;
        int h = rotation % 180 == 0 ? size.height : size.width;
        float sx = w / (float) getWidth(), sy = h / (float) getHeight();
        return new Rect((int) (viewRect.left * sx), (int) (viewRect.top * sy),
                (int) (viewRect.right * sx), (int) (viewRect.bottom * sy));
    }

    /**
     * The state argument is not read; only the flag changes.
     */
    public void pauseScan(ScanState state) {
        scanning = false;
    }

    public void resumeScan(ScanState state) {
        scanning = true;
    }

    public void setQrCropRect(Rect rect) {
        qrCropRect = rect;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera c) {
        // Nothing is decoded until the view is laid out and both a crop rect and a preview size
        // exist.
        if (!scanning || qrCropRect == null || previewSize == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int fw = previewSize.width, fh = previewSize.height;
        Rect f = cameraManager.toFrame(qrCropRect, getWidth(), getHeight(), fw, fh);
        // The frame must hold at least fw*fh bytes, one luminance byte per pixel read from its
        // start. The mapped crop is clipped to the frame, and an empty intersection skips the
        // frame.
        if (data == null || data.length < fw * fh || !f.intersect(0, 0, fw, fh)) {
            return;
        }
        // The crop is turned upright, as shown on screen, so 1-D barcodes read along the rows.
        int cw = f.width(), ch = f.height();
        int w = rotation % 180 == 0 ? cw : ch, h = rotation % 180 == 0 ? ch : cw;
        byte[] lum = new byte[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sx = x, sy = y;
                // At 90, a crop of cw=400 by ch=300 gives an upright buffer 300 wide and 400 high.
                // Output (0,0) reads sensor (0,299), so the crop's bottom-left becomes its
                // top-left.
                if (rotation == 90) {
                    sx = y;
                    sy = ch - 1 - x;
                } else if (rotation == 180) {
                    sx = cw - 1 - x;
                    sy = ch - 1 - y;
                } else if (rotation == 270) {
                    sx = cw - 1 - y;
                    sy = x;
                }
                lum[y * w + x] = data[(f.top + sy) * fw + f.left + sx];
            }
        }
        Result result = decode(new PlanarYUVLuminanceSource(lum, w, h, 0, 0, w, h, false));
        if (result != null) {
            int[] pixels = new int[w * h];
            for (int i = 0; i < pixels.length; i++) {
                // Turns grey into opaque ARGB: a luminance of 0x80 gives 0xFF808080.
                pixels[i] = 0xFF000000 | (lum[i] & 0xFF) * 0x010101;
            }
            deliver(result, Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
        }
    }

    /**
     * Decodes one still image; with no code found the listener gets null.
     */
    public void processBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Result result = decode(new RGBLuminanceSource(w, h, pixels));
        if (result != null) {
            deliver(result, bitmap);
        } else {
            postResult(null);
        }
    }

    private Result decode(LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs on success and failure alike, so each attempt starts from a cleared reader.
            reader.reset();
        }
    }

    private void deliver(Result result, Bitmap crop) {
        // Cleared on the decoding thread before posting, so later frames stop decoding at once.
        scanning = false;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        crop.compress(Bitmap.CompressFormat.JPEG, 80, out);
        Bundle bundle = new Bundle();
        bundle.putByteArray("barcode_bitmap", out.toByteArray());
        postResult(new ScanResultEvent(result.getText(), result.getBarcodeFormat() == BarcodeFormat.QR_CODE, bundle));
    }

    private void postResult(ScanResultEvent event) {
        // Posting makes the listener run on MainHandler's thread whichever thread decoded. The
        // listener is read when the message runs, not when it is posted.
        MainHandler.getHandler().post(() -> {
            if (listener != null) {
                listener.onScanResult(event);
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The preview may have started before the surface existed; it is attached once now.
        attachSurface();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
