/*
 * Base for camera screens. It wires a CameraPreview, a recent-image thumbnail that opens the
 * gallery, a tap-to-focus view and a flash toggle, and ties preview start, stop, release and
 * flash-off to the activity lifecycle. initView must run before initData, since initData uses the
 * views it finds. A picked gallery image comes back through onActivityResult as a file path handed
 * to onImagePicked. Camera failures are logged and, when the camera permission is missing,
 * answered by posting a permission request.
 */
package com.priverel.smart.scan.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.priverel.smart.scan.BaseActivity;
import com.priverel.smart.scan.camera.widget.CameraPreview;
import com.priverel.smart.scan.camera.widget.FocusParentView;
import com.self.smart.scan.instrument.R;
import com.yanzhenjie.permission.AndPermission;
import com.cyvarel.lanbaoclean.MyApplication;
import com.cyvarel.lanbaoclean.utils.Analytics;
import com.cyvarel.lanbaoclean.utils.DensityUtils;
import com.cyvarel.lanbaoclean.utils.MainHandler;

import java.util.HashMap;
import java.util.Map;

import unnamed.PreviewListener;
import unnamed.RecentImageLoader;
import unnamed.ScanResultEvent;
import unnamed.ToastUtil;
import unnamed.UriPathUtils;

/**
 * @describe 相机的基类，继承自[BaseActivity]，抽取了权限检查、相机开启、相册选取逻辑
 */
public abstract class BaseCameraActivity extends BaseActivity implements PreviewListener {

    /**
     * Set in initView; read by subclasses and by the lifecycle methods below.
     */
    protected CameraPreview cameraPreview;
    //最近图片的缩略图
    private ImageView recentImage;
    /**
     * Receives the camera manager so focus taps act on the same camera the preview uses.
     */
    private FocusParentView focusView;
    /**
     * Its selected state doubles as the record of whether the flash is on.
     */
    protected ImageView flashIcon;

    /**
     * Opens the app's permission settings page with request code 100.
     */
    final void openPermissionSettings() {
        // 100 is the request code the settings page returns with.
        AndPermission.with(this)
            .runtime()
            .setting()
            .start(100);
    }

    /**
     * Starts the image picker with request code 60, which onActivityResult matches. If no app
     * handles the pick intent, the exception is caught and a "no album found" toast is shown.
     */
    final void openGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 60);
        } catch (Exception e) {
            ToastUtil.show("没找到相册");
        }
    }

    /**
     * Asks RecentImageLoader for the newest image URL and loads it into the thumbnail with 2 dp
     * rounded corners. A load failure, or an error from the loader, shows the default drawable
     * instead. It is called on every resume, so the thumbnail follows new photos.
     */
    private void loadRecentImage() {
        RecentImageLoader.getInstance().subscribe(
                url -> Glide.with(getApplicationContext()).load(url)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(
                                DensityUtils.dp2px(getApplicationContext(), 2.0F))).error(R.drawable.ic_native_default))
                        .into(recentImage),
                throwable -> recentImage.setImageResource(R.drawable.ic_native_default)
        );
    }

    protected abstract void onLoadComplete();

    @Override
    public void onPreviewReady() {
        // Work for a ready preview is deferred onto the main thread through ScanRunnable.
        MainHandler.getHandler().post(new ScanRunnable(this));
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Needs cameraPreview and recentImage from initView, so a null here means initView did not
        // run first.
        cameraPreview.setPreviewListener(this);
        recentImage.setOnClickListener(v -> {
            // Opens the gallery at once if read access is already granted; otherwise a request
            // starts and the gallery opens when it is granted.
            if (ensureStoragePermission())
                openGallery();
        });
        focusView = findViewById(R.id.focus_view);
        // The focus view is looked up here rather than in initView.
        focusView.setCameraManager(cameraPreview.getCameraManager());
    }

    @Override
    public void onCameraFailed(String message) {
        // The failure message goes to analytics under openCameraFailed before the permission
        // check.
        Map<String, String> params = new HashMap<>();
        params.put("message", message);
        Analytics.onEvent("openCameraFailed", params);
        // A missing camera permission is the only case that gets a follow-up; other failures are
        // only logged.
        if (!AndPermission.hasPermissions(getApplicationContext(), Manifest.permission.CAMERA)) {
            MainHandler.getHandler().post(new CameraPermissionRequest(this));
        }
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initView() {
        // Each ID must exist in the subclass layout, or the later calls on these fields fail with
        // a NullPointerException.
        cameraPreview = findViewById(R.id.camera_preview);
        recentImage = findViewById(R.id.recent);

        findViewById(R.id.back).setOnClickListener(l -> onBackPressed());

        flashIcon = findViewById(R.id.flash_icon);
        // false toggles the flash; see switchFlash.
        flashIcon.setOnClickListener(v->switchFlash(false));
    }

    /**
     * Returns the current grant state at once; when the request started here is granted, the
     * gallery opens.
     */
    protected boolean ensureStoragePermission() {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        // A request starts only when the permission is not held; a grant runs StorageGrantedAction
        // and a denial runs ReadStorageDeniedAction.
        boolean allow = AndPermission.hasPermissions(this, new String[]{permission});
        if (!allow) {
            AndPermission.with(this)
                    .runtime()
                    .permission(permission)
                    .onGranted(new StorageGrantedAction(this))
                    .onDenied(new ReadStorageDeniedAction(this))
                    .start();
        }
        return allow;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful gallery results (code 60) are handled; cancelled picks and other codes
        // stop after the super call.
        if (requestCode == 60 && resultCode == Activity.RESULT_OK) {
            // A missing intent returns silently, while an intent without a URI shows a failure
            // toast.
            if (data == null) {
                return;
            }
            if (data.getData() == null) {
                ToastUtil.show("图片获取失败");
                return;
            }
            Uri uri = data.getData();
            // The content URI is turned into a file path, with the application instance as
            // context.
            String path = UriPathUtils.getPath(MyApplication.getInstance(), uri);
            onImagePicked(path);
        }
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    protected void onImagePicked(String path) {
    }

    @Override
    public void onScanResult(ScanResultEvent event) {
        //扫码回调
    }

    /**
     * 销毁资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared before release, so no callback reaches this activity while the
        // preview shuts down.
        cameraPreview.setPreviewListener(null);
        cameraPreview.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //关闭闪光灯
        switchFlash(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview restarts on each resume, matching the stop in onStop.
        cameraPreview.startPreview();
        loadRecentImage();
    }

    @Override
    protected void onStop() {
        super.onStop();
        cameraPreview.stopPreview();
    }

    /**
     * With forceOff true, the flash is closed and the icon unselected whatever the current state.
     * With false, it toggles from the icon's state: an unselected icon opens the flash and becomes
     * selected, and a selected one closes it and clears the mark. The null checks let it run
     * before initView; with no icon, a toggle does nothing.
     */
    protected void switchFlash(boolean forceOff) {
        if (forceOff){
            if (cameraPreview != null) {
                cameraPreview.closeFlash();
            }
            if (flashIcon != null) {
                flashIcon.setSelected(false);
            }
        }else{
            if (flashIcon != null) {
                //之前闪光灯开着
                if (flashIcon.isSelected()) {
                    if (cameraPreview != null) {
                        cameraPreview.closeFlash();
                    }
                } else {
                    if (cameraPreview != null) {
                        cameraPreview.openFlash();
                    }
                }
                flashIcon.setSelected(!flashIcon.isSelected());
            }
        }
    }
}
