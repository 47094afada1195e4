package unnamed;

/**
 * CameraPreview's callbacks, always on the main thread.
 */
public interface PreviewListener {

    void onPreviewReady();

    void onCameraFailed(String message);

    /**
     * @param event the decoded code, or null when a still image holds none
     */
    void onScanResult(ScanResultEvent event);
}
