/*
 * QR scanning screen built on BaseCameraActivity. The camera preview scans inside the scan box's
 * framing rect. Each result goes to onScanResult, which pauses scanning and shows a dialog built
 * by QrActionFactory; when that dialog closes, onDismiss resumes scanning. Images picked from
 * storage are decoded by BitmapFileLoader and handled by QrImageObserver, with the loading dialog
 * pausing scanning while they load. The create tab opens CreateQrCodeActivity.
 */
package com.priverel.smart.scan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverel.smart.scan.activity.bean.ScanPayload;
import com.priverel.smart.scan.activity.qr.CreateQrCodeActivity;
import com.priverel.smart.scan.camera.widget.ScanBoxView;
import com.priverel.smart.scan.dialog.qr.QrActionFactory;
import com.priverel.smart.scan.dialog.qr.QrDialog;
import com.priverel.smart.scan.dialog.qr.QrResultAction;
import com.priverel.smart.scan.widget.LoadingDialog;
import com.self.smart.scan.instrument.R;
import com.cyvarel.lanbaoclean.utils.Analytics;

import unnamed.BitmapFileLoader;
import unnamed.ScanResultEvent;
import unnamed.ScanState;
import unnamed.ToastUtil;

/**
 * 二维码
 */
public class QrScanCameraActivity extends BaseCameraActivity implements View.OnClickListener, QrDialog.DismissListener {

    TextView scanQrBtn;
    TextView createQrBtn;
    private ScanBoxView scanBox;
    private ImageView imageView;
    private QrResultAction qrResultDialog;
    private LoadingDialog loadingDialog;
    /**
     * Run at the end of every onLoadComplete.
     */
    Runnable refreshRunnable = new QrTabSwitchRunnable(this);

    /**
     * Resumes scanning even when no loading dialog was showing.
     */
    final void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        cameraPreview.resumeScan(ScanState.DEFAULT);
    }

    /**
     * The dialog is created only once and shown on every call. Scanning is paused on every call.
     */
    final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
            // Cancelling the dialog does nothing more, so scanning stays paused until
            // hideLoadingDialog runs.
            loadingDialog.setOnCancelListener(() -> {
            });
        }
        loadingDialog.show(this);
        //图片识别时暂停扫描
        cameraPreview.pauseScan(ScanState.DEFAULT);
    }

    @Override
    protected void beforeSetContentView() {
        // A window feature must be requested before the content view is set, and content
        // transitions exist only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            supportRequestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        scanQrBtn.setOnClickListener(this);
        createQrBtn.setOnClickListener(this);
        scanQrBtn.setSelected(true);
        createQrBtn.setSelected(false);
    }

    @Override
    protected void initView() {
        super.initView();
        scanBox = findViewById(R.id.scan_box);
        imageView = findViewById(R.id.image);
        scanQrBtn = findViewById(R.id.scan_qr);
        createQrBtn = findViewById(R.id.create_qr);
        findViewById(R.id.back).setOnClickListener(view -> onBackPressed());
        Analytics.onEvent("open_qr");
    }

    @Override
    protected void onLoadComplete() {
        // Scanning resumes first and the crop rect is set, then the dialog check below can pause
        // it again, so a load that completes behind an open dialog leaves scanning paused.
        cameraPreview.resumeScan(ScanState.DEFAULT);
        //设置扫描的范围
        cameraPreview.setQrCropRect(scanBox.getFramingRect());

        // Scanning stays paused while the result dialog or the loading dialog is showing.
        if (qrResultDialog != null && qrResultDialog.isDialogShowing() || loadingDialog != null && loadingDialog.isShowing()) {
            cameraPreview.pauseScan(ScanState.DEFAULT);
        } else {
            cameraPreview.resumeScan(ScanState.DEFAULT);
        }
        refreshRunnable.run();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_qr:
                // The scan tab only changes which button is selected; the camera keeps running.
                scanQrBtn.setSelected(true);
                createQrBtn.setSelected(false);
                break;
            case R.id.create_qr:
                createQrBtn.setSelected(true);
                scanQrBtn.setSelected(false);
                Analytics.onEvent("open_create_qr");
                startActivity(new Intent(this, CreateQrCodeActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scan-box animation runs only while the screen is in the foreground; onStop also
        // pauses scanning.
        scanBox.startScanAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        scanBox.stopScanAnimation();
        cameraPreview.pauseScan(ScanState.DEFAULT);
    }

    /**
     * 识别成功后暂停扫描并弹出结果对话框
     *
     * @param event 扫描二维码结果
     */
    @Override
    public void onScanResult(ScanResultEvent event) {
        // An empty result shows a toast and leaves the scanning state as it was.
        if (event == null || event.getResult() == null) {
            ToastUtil.show("未扫描到二维码");
            return;
        }
        if (cameraPreview != null) cameraPreview.pauseScan(ScanState.DEFAULT);
        // 确保只有一个qr dialog
        if (qrResultDialog != null && qrResultDialog.isDialogShowing()) qrResultDialog.dismissDialog();
        // The factory may return null for a result; scanning then resumes at once instead of
        // waiting for a dialog.
        qrResultDialog = QrActionFactory.create(this, event.getResult(), true, event.isQrCode());

        if (qrResultDialog != null) {
            qrResultDialog.showResult();
            Analytics.onEvent("qr_dialog");
            // 通过dialog的消失事件监听来恢复扫描状态
        } else if (cameraPreview != null) {
            cameraPreview.resumeScan(ScanState.DEFAULT);
        }
        //震动提醒

        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);

    }

    /**
     * 扫描本地图片
     */
    @Override
    protected void onImagePicked(String path) {

        // The parent runs first, then the file path is wrapped as the payload's content and loaded
        // as a bitmap for QrImageObserver.
        super.onImagePicked(path);
        ScanPayload payload = new ScanPayload();
        payload.setContent(path);
        BitmapFileLoader.loadBitmap(payload, true).subscribe(new QrImageObserver(this));
    }

    @Override
    public void onDismiss() {
        // 对话框消失后恢复扫描
        if (cameraPreview != null) cameraPreview.resumeScan(ScanState.DEFAULT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_camera_activity;
    }
}
