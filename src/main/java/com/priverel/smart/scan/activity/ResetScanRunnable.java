package com.priverel.smart.scan.activity;

import unnamed.ScanState;

/**
 * Restores scanning for CameraActivity.
 */
class ResetScanRunnable implements Runnable {
    final CameraActivity activity;

    ResetScanRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Scanning resumes before the crop rect is set, the same order as in onLoadComplete, unless
        // the result dialog is open: then its dismissal resumes it.
        if (!activity.isResultDialogShowing()) {
            activity.cameraPreview.resumeScan(ScanState.DEFAULT);
        }
        activity.cameraPreview.setQrCropRect(activity.scanBoxView.getFramingRect());
    }
}
