package com.priverel.smart.scan.activity;

import com.yanzhenjie.permission.Action;

import java.util.List;

class UploadPermissionGrantedListener implements Action<List<String>> {
    final OcrResultActivity ocrActivity;

    UploadPermissionGrantedListener(OcrResultActivity ocrResultActivity) {
        this.ocrActivity = ocrResultActivity;
    }

    /**
     * The list passed in is ignored; shareDialog is always shown with false.
     */
    public void onAction(List<String> list) {
        this.ocrActivity.shareDialog.show(false);
    }
}
