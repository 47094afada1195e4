/*
 * Marks the scan-QR tab selected and the create-QR tab unselected on the QR screen whenever it
 * runs.
 */
package com.priverel.smart.scan.activity;

class QrTabSwitchRunnable implements Runnable {
    final QrScanCameraActivity qrActivity;

    QrTabSwitchRunnable(QrScanCameraActivity qrScanCameraActivity) {
        this.qrActivity = qrScanCameraActivity;
    }

    public void run() {
        this.qrActivity.scanQrBtn.setSelected(true);
        this.qrActivity.createQrBtn.setSelected(false);
    }
}
