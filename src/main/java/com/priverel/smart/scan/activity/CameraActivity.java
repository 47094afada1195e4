/*
 * Scan screen. The CameraPreview reports decoded codes to onScanResult, which pauses scanning,
 * shows a result dialog built by QrActionFactory, gives vibration and beep feedback, and posts a
 * delayed task with the event. Scanning resumes when the dialog is dismissed or when no dialog
 * could be built. Preview and scan-box animation follow resume and stop, and onDestroy clears
 * pending delayed tasks before releasing the camera.
 */
package com.priverel.smart.scan.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.widget.ImageView;

import com.priverel.smart.scan.BaseActivity;
import com.priverel.smart.scan.camera.widget.FocusParentView;
import com.priverel.smart.scan.camera.widget.CameraPreview;
import com.priverel.smart.scan.camera.widget.ScanBoxView;
import com.priverel.smart.scan.dialog.qr.QrActionFactory;
import com.priverel.smart.scan.dialog.qr.QrDialog;
import com.priverel.smart.scan.dialog.qr.QrResultAction;
import com.self.smart.scan.instrument.R;
import com.cyvarel.lanbaoclean.utils.MainHandler;

import unnamed.PreviewListener;
import unnamed.ScanFeedback;
import unnamed.ScanResultEvent;
import unnamed.ScanState;
import unnamed.ToastUtil;

/**
 * @describe 扫码Activity
 */
public class CameraActivity extends BaseActivity implements PreviewListener, QrDialog.DismissListener {

    ScanBoxView scanBoxView;
    CameraPreview cameraPreview;
    ImageView previewImage;
    /**
     * The current result dialog; each new scan result replaces it.
     */
    private QrResultAction resultDialog;
    /**
     * Main-thread handler for the delayed barcode task; onDestroy clears it.
     */
    private Handler handler = new Handler();

    /**
     * While the result dialog is open, scanning stays paused until it is dismissed.
     */
    final boolean isResultDialogShowing() {
        return resultDialog != null && resultDialog.isDialogShowing();
    }

    @Override
    public void onPreviewReady() {
        // Resetting scan state is deferred to the main thread through ResetScanRunnable.
        MainHandler.getHandler().post(new ResetScanRunnable(this));
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        cameraPreview.setPreviewListener(this);
    }

    @Override
    public void onCameraFailed(String message) {

    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        cameraPreview = findViewById(R.id.camera_preview);
        scanBoxView = findViewById(R.id.scan_box);
        previewImage = findViewById(R.id.image);

        FocusParentView focusView = findViewById(R.id.focus_view);
        // Gives the focus view the preview's camera manager, so taps focus that camera.
        focusView.setCameraManager(cameraPreview.getCameraManager());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_camera_activity;
    }

    /**
     * 销毁资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending BarcodeBitmapRunnable, if any, so it cannot run on a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        cameraPreview.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraPreview.startPreview();
        scanBoxView.startScanAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        cameraPreview.stopPreview();
        scanBoxView.stopScanAnimation();
        // Decoding is paused as well while the activity is stopped.
        cameraPreview.pauseScan(ScanState.DEFAULT);
    }

    /**
     * 扫码回调
     */
    @Override
    public void onScanResult(ScanResultEvent event) {
        // A null event or result only shows a "no QR code found" toast and leaves the scan state
        // as it was.
        if (event == null || event.getResult() == null) {
            ToastUtil.show("未扫描到二维码");
            return;
        }
        if (cameraPreview != null) {
            // Pauses first so no second result arrives while the dialog is being built.
            cameraPreview.pauseScan(ScanState.DEFAULT);
        }
        // An already open dialog is closed before the new one replaces the field.
        if (resultDialog != null && resultDialog.isDialogShowing()) {
            resultDialog.dismissDialog();
        }
        resultDialog = QrActionFactory.create(this, event.getResult(), true, event.isQrCode());
        // A null from the factory means no dialog, so scanning resumes at once instead of waiting
        // for onDismiss.
        if(resultDialog != null) {
            resultDialog.showResult();
        } else {
            if (cameraPreview != null) {
                cameraPreview.resumeScan(ScanState.DEFAULT);
            }
        }
        //震动提示
        // 200 ms vibration plus a beep as scan feedback.
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
        ScanFeedback.playBeep();
        if (event != null && event.getResult() != null) {
            Log.d("CCC", "scanResult " + event.getResult());
            // The event is handed to BarcodeBitmapRunnable 200 ms later through the activity
            // handler.
            handler.postDelayed(new BarcodeBitmapRunnable(this, event), 200);
        } else {
            cameraPreview.resumeScan(ScanState.DEFAULT);
        }
    }
    /**
     * Resumes decoding once the result dialog closes.
     */
    @Override public void onDismiss() { if (cameraPreview != null) cameraPreview.resumeScan(ScanState.DEFAULT); }
}
