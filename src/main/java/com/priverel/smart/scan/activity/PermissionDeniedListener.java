package com.priverel.smart.scan.activity;

import com.yanzhenjie.permission.a_2;

import java.util.List;

class PermissionDeniedListener implements a_2<List<String>> {
    final OcrResultActivity ocrActivity;

    PermissionDeniedListener(OcrResultActivity ocrResultActivity) {
        this.ocrActivity = ocrResultActivity;
    }

    /**
     * The list passed in is ignored; uploadPresenter is always shown with false.
     */
    public void a(List<String> list) {
        this.ocrActivity.uploadPresenter.show(false);
    }
}
