/*
 * Camera screen for text capture (type 0) or card capture (type 1), built on BaseCameraActivity's
 * cameraPreview. The type comes from the launch intent or, when the screen is reused, from
 * onNewIntent, and it decides whether the card mask shows. A shutter tap reads the camera
 * rotation, shows loading and hands both to OcrCameraCallback. A picked image instead goes through
 * BitmapFileLoader to OcrBitmapObserver. The disposable field is disposed when the dialog is
 * cancelled or the screen is destroyed.
 */
package com.priverel.smart.scan.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.priverel.smart.scan.activity.bean.ScanPayload;
import com.priverel.smart.scan.camera.widget.MaskView;
import com.priverel.smart.scan.widget.LoadingDialog;
import com.self.smart.scan.instrument.R;
import com.cyvarel.lanbaoclean.utils.Analytics;

import io.reactivex.disposables.Disposable;

import unnamed.BitmapFileLoader;

public class OcrCameraActivity extends BaseCameraActivity {
    Disposable disposable;
    private ImageView takePhotoButton;
    View rootView;
    private LoadingDialog loadingDialog;
    /**
     * 0 means text and 1 means card; any other value is handled like 0.
     */
    int type;
    MaskView maskView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ocr_camera;
    }

    @Override
    protected void onLoadComplete() {

    }

    @Override
    protected void initView() {
        super.initView();
        this.takePhotoButton = findViewById(R.id.takePhoto);
        this.rootView = findViewById(R.id.root);
        this.takePhotoButton.setOnClickListener(t -> takePhoto());
        this.maskView = findViewById(R.id.mask_view);
        this.type = getIntent().getIntExtra("type", 0);
        if (this.type == 1) {
            Analytics.onEvent("open_card");
            this.maskView.setVisibility(View.VISIBLE);
        } else {
            Analytics.onEvent("open_ocr");
            this.maskView.setVisibility(View.GONE);
        }
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
    }

    public void onBackPressed() {
        // Back finishes this screen and then opens home if no MyHomeActivity is active, so leaving
        // the camera still lands on the home screen.
        super.onBackPressed();
        if (!MyHomeActivity.isActive) {
            startActivity(new Intent(this, MyHomeActivity.class));
        }
    }

    private void takePhoto() {
        // The rotation is read before the shot, so the callback gets the orientation at the moment
        // of the tap.
        int rotation = this.cameraPreview.getCameraRotation();
        showLoading();
        this.cameraPreview.takePicture(null, new OcrCameraCallback(this, rotation));
    }

    /**
     * The dialog and its cancel listener are built once; every call shows it again.
     */
    final void showLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog();
            // cancelling the dialog stops loading the picked picture
            this.loadingDialog.setOnCancelListener(() -> {
                if (this.disposable != null && !this.disposable.isDisposed()) {
                    this.disposable.dispose();
                    // Cleared to null, so a later cancel with no new load skips disposal.
                    this.disposable = null;
                }
            });
        }
        this.loadingDialog.show(this);
    }

    final void dismissLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }
        dismissLoading();
        this.loadingDialog = null;
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the type read below reflects the
        // latest launch; this path logs no analytics event.
        setIntent(intent);
        this.type = getIntent().getIntExtra("type", 0);
        if (this.type == 1) {
            this.maskView.setVisibility(View.VISIBLE);
        } else {
            this.maskView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onImagePicked(String path) {
        super.onImagePicked(path);
        ScanPayload scanPayload = new ScanPayload();
        // The picked file path travels as the content of a ScanPayload.
        scanPayload.setContent(path);
        BitmapFileLoader.loadBitmap(scanPayload, true).subscribe(new OcrBitmapObserver(this));
    }

    /**
     * Pass 0 for text or 1 for card, as MyHomeActivity does.
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, OcrCameraActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }
}
