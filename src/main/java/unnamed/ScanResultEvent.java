package unnamed;

import android.os.Bundle;

/**
 * The result of one decode; the bundle holds the crop as JPEG bytes under "barcode_bitmap".
 */
public class ScanResultEvent {

    private final String result;
    private final boolean qrCode;
    private final Bundle bundle;

    public ScanResultEvent(String result, boolean isQrCode, Bundle bundle) {
        this.result = result;
        this.qrCode = isQrCode;
        this.bundle = bundle;
    }

    public String getResult() {
        return result;
    }

    /**
     * True for a QR code, false for a 1-D barcode.
     */
    public boolean isQrCode() {
        return qrCode;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
