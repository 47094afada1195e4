/*
 * Lets the user crop and rotate a photo received as a sticky PictureEvent. The bitmap is loaded
 * into a CropImageView, with auto scan turned off. Each tap on rotate turns it another -90 degrees
 * through updateCropTransform. Back and confirm go to CropClickListener and CropConfirmListener,
 * and the system back key opens the confirm dialog.
 */
package com.priverel.smart.scan.activity;

import android.graphics.Bitmap;

import com.priverel.smart.scan.BaseActivity;
import com.priverel.smart.scan.widget.CropImageView;
import com.self.smart.scan.instrument.R;
import com.cyvarel.lanbaoclean.utils.Analytics;
import com.cyvarel.lanbaoclean.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ConfirmDialog;
import unnamed.PictureEvent;
import unnamed.ToastUtil;

public class PictureCropActivity extends BaseActivity {

    CropImageView cropImageView;
    ConfirmDialog confirmDialog;
    private int screenWidth;
    int rotation = 0;
    private float scale;
    private int cropHeight, cropWidth;


    /**
     * Caches the view size on the first call, then animates to the current rotation. When the
     * image lies sideways and the view is at least as tall as it is wide, it is scaled so its
     * height fits the screen width. For example, rotation -90 with a 1440px-high view on a 1080px
     * screen gives a scale of 0.75; at -180 the scale is 1.
     */
    private void updateCropTransform() {
        if (cropHeight == 0) {
            cropHeight = cropImageView.getHeight();
        }
        if (cropWidth == 0) {
            cropWidth = cropImageView.getWidth();
        }
        // In Java, -90 % 180 is -90, so negative odd quarter turns such as -270 still count as
        // sideways.
        if (cropHeight >= cropWidth && rotation != 0 && rotation % 180 != 0 && rotation % 360 != 0) {
            scale = screenWidth * 1.0f / cropHeight;
        } else {
            scale = 1f;
        }

        cropImageView.animate().rotation(rotation).scaleX(scale).scaleY(scale).setDuration(300);
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void initData() {
        findViewById(R.id.rotate).setOnClickListener(view -> {
            rotation -= 90;
            updateCropTransform();
        });
        EventBus.getDefault().register(this);
        findViewById(R.id.back).setOnClickListener(new CropClickListener(this));
        findViewById(R.id.confirm).setOnClickListener(new CropConfirmListener(this));
        confirmDialog = new ConfirmDialog(this);
        Analytics.onEvent("open_crop");
    }

    @Override
    protected void initView() {
        screenWidth = DensityUtils.getScreenWidth(this);
        cropImageView = findViewById(R.id.iv_crop);
        cropImageView.setPointColor(getResources().getColor(R.color.colorPrimaryDark));
        cropImageView.setLineColor(getResources().getColor(R.color.colorPrimaryDark));
        cropImageView.setAutoScanEnable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop;
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it always asks through the confirm dialog.
        confirmDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the sticky event keeps the next crop screen from receiving this photo again.
        PictureEvent event = EventBus.getDefault().getStickyEvent(PictureEvent.class);
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
        EventBus.getDefault().unregister(this);
        confirmDialog.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void picture(PictureEvent pictureEvent) {
        Bitmap bitmap = pictureEvent.getBitmap();
        // A missing bitmap closes the screen and tells the user the photo failed to load.
        if (bitmap == null) {
            finish();
            ToastUtil.show("照片加载失败");
            return;
        }
        cropImageView.setImageToCrop(bitmap);

    }
}
