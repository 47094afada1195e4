/*
 * Tests the QR and barcode scanner opened from the home screen's qr entry. Setup grants camera and
 * storage, builds the scanner from the started intent and idles so the preview is ready. code()
 * encodes text with ZXing; feed() paints the matrix into a synthetic NV21 frame and hands it to
 * the shadow camera's preview callback; scan() does both and returns the result sheet. The sheet
 * helpers press buttons and read back the clipboard or the started intents. Tests cover each
 * content type's sheet actions, gallery decoding and its failure toasts, the create tab, and the
 * separate barcode CameraActivity.
 */
package com.priverel.smart.scan.activity;

import static com.cyvarel.lanbaoclean.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.ToneGenerator;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.priverel.smart.scan.activity.qr.CreateQrCodeActivity;
import com.priverel.smart.scan.camera.widget.CameraPreview;
import com.priverel.smart.scan.dialog.qr.QrDialog;
import com.self.smart.scan.instrument.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QrScanCameraActivityTest {
    private ActivityController<QrScanCameraActivity> controller;
    private QrScanCameraActivity activity;

    @Before
    public void openScannerFromHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        home.findViewById(R.id.qr).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(QrScanCameraActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(QrScanCameraActivity.class, next).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BitMatrix code(BarcodeFormat format, String text) throws Exception {
        // QR codes are 200x200; linear codes are 200 wide and 100 high.
        return new MultiFormatWriter().encode(text, format, 200, format == BarcodeFormat.QR_CODE ? 200 : 100);
    }

    /** Feeds a 640x480 NV21 frame showing the code upright in the screen centre (the frame is shown turned 90°). */
    private static void feed(CameraPreview preview, BitMatrix m) {
        // NV21 holds one luma byte per pixel plus half as many interleaved chroma bytes: 307200 +
        // 153600 = 460800. Filling with 128 makes the chroma neutral; only luma is rewritten
        // below.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int fy = 0; fy < 480; fy++) {
            for (int fx = 0; fx < 640; fx++) {
                // Maps frame pixels to matrix cells with a 90° turn; for a 200x200 code, x = 339 −
                // fy and y = fx − 220, so the code occupies frame rows 140–339 and columns
                // 220–419, centred.
                int x = 479 - fy - (480 - m.getWidth()) / 2, y = fx - (640 - m.getHeight()) / 2;
                // Pixels outside the matrix are white, which gives the code a quiet zone.
                boolean black = x >= 0 && y >= 0 && x < m.getWidth() && y < m.getHeight() && m.get(x, y);
                nv21[fy * 640 + fx] = (byte) (black ? 0 : 255);
            }
        }
        // The preview's private camera field is read by reflection so the shadow can deliver the
        // frame through its registered preview callback.
        Camera camera = ReflectionHelpers.getField(preview, "camera");
        shadowOf(camera).invokePreviewCallback(nv21);
        // Decoding and showing the sheet happen on the main looper, so it is idled before the
        // caller looks for a dialog.
        idle();
    }

    private Dialog scan(BarcodeFormat format, String text) throws Exception {
        feed(activity.cameraPreview, code(format, text));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    private static String text(Dialog sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    /** Clicks a sheet button and returns the clipboard text. */
    private static String click(Dialog sheet, int id) {
        sheet.findViewById(id).performClick();
        ClipData clip = ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // Null when nothing has been copied yet.
        return clip == null ? null : clip.getItemAt(0).getText().toString();
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private String shared() {
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share opens a chooser; the shared text sits in the intent wrapped inside it.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void hitVibratesPausesAndShowsTypedSheetUntilDismissed() throws Exception {
        Dialog sheet = scan(BarcodeFormat.QR_CODE, "https://example.com/a?b=1");
        // A URL is typed as a link, and a hit also vibrates for 200 ms.
        assertEquals("链接", text(sheet, R.id.type_tv));
        assertEquals("https://example.com/a?b=1", text(sheet, R.id.conent));
        assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        feed(activity.cameraPreview, code(BarcodeFormat.QR_CODE, "second"));
        // While the sheet is open a new frame produces no new dialog.
        assertSame(sheet, ShadowDialog.getLatestDialog());
        // Leaving and coming back restarts the preview; the open sheet still holds the scan.
        controller.pause().stop().restart().resume();
        idle();
        feed(activity.cameraPreview, code(BarcodeFormat.QR_CODE, "second"));
        assertSame(sheet, ShadowDialog.getLatestDialog());
        assertTrue(sheet.isShowing());
        sheet.dismiss();
        // Once the sheet is dismissed scanning resumes, and plain text gets the text type.
        idle();
        assertEquals("文本", text(scan(BarcodeFormat.QR_CODE, "second"), R.id.type_tv));
        // build() alone leaves the dialog hidden.
        QrDialog built = new QrDialog(activity, "", "x", 6, null).build();
        assertFalse(built.isShowing());
        built.dismiss();
    }

    @Test
    public void wifiSheetConnectsCopiesShares() throws Exception {
        Dialog sheet = scan(BarcodeFormat.QR_CODE, "WIFI:S:Home;T:WPA;P:secret123;;");
        // The first button turns Wi-Fi on and adds the network, with SSID and key wrapped in
        // double quotes as WifiConfiguration takes them.
        click(sheet, R.id.first_name);
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        assertTrue(wifi.isWifiEnabled());
        WifiConfiguration config = shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first);
        assertEquals("\"Home\"", config.SSID);
        assertEquals("\"secret123\"", config.preSharedKey);
        assertEquals("Home", click(sheet, R.id.two_name));
        assertEquals("secret123", click(sheet, R.id.three_name));
        click(sheet, R.id.four_name);
        // Share joins SSID, security type and password with CRLF.
        assertEquals("Home\r\nWPA\r\nsecret123", shared());
        sheet.dismiss();
        idle();
        // In the payload, backslash escapes a ; or :, and the sheet removes it: A\;B becomes A;B
        // and p\:w becomes p:w.
        sheet = scan(BarcodeFormat.QR_CODE, "WIFI:S:A\\;B;T:WPA;P:p\\:w;;");
        assertEquals("A;B", click(sheet, R.id.two_name));
        assertEquals("p:w", click(sheet, R.id.three_name));
    }

    @Test
    public void linkSheetOpensCopiesShares() throws Exception {
        Dialog sheet = scan(BarcodeFormat.QR_CODE, "http://example.org/x");
        click(sheet, R.id.first_name);
        // The first button opens the link as the started intent's data.
        assertEquals(Uri.parse("http://example.org/x"), started().getData());
        assertEquals("http://example.org/x", click(sheet, R.id.two_name));
        click(sheet, R.id.three_name);
        assertEquals("http://example.org/x", shared());
    }

    @Test
    public void contactSheetAddsCopiesShares() throws Exception {
        Dialog sheet = scan(BarcodeFormat.QR_CODE, "BEGIN:VCARD\nN:Zhang;San\nTEL;TYPE=CELL:13800000000\nEND:VCARD");
        // The first button starts a contact insert whose name is the N field's two parts joined by
        // a space.
        click(sheet, R.id.first_name);
        Intent add = started();
        assertEquals(ContactsContract.Intents.Insert.ACTION, add.getAction());
        assertEquals("Zhang San", add.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("13800000000", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        // Copy and share both give the name and phone joined by CRLF.
        assertEquals("Zhang San\r\n13800000000", click(sheet, R.id.two_name));
        click(sheet, R.id.three_name);
        assertEquals("Zhang San\r\n13800000000", shared());
    }

    @Test
    public void emailSheetSendsCopiesShares() throws Exception {
        // MATMSG carries an address, a subject and a body, each ending in a semicolon.
        Dialog sheet = scan(BarcodeFormat.QR_CODE, "MATMSG:TO:a@b.cn;SUB:Hi;BODY:See you;;");
        click(sheet, R.id.first_name);
        Intent send = started();
        // The first button starts ACTION_SENDTO to a mailto address with subject and body extras.
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals(Uri.parse("mailto:a@b.cn"), send.getData());
        assertEquals("Hi", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("See you", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("a@b.cn", click(sheet, R.id.two_name));
        assertEquals("See you", click(sheet, R.id.three_name));
        click(sheet, R.id.four_name);
        // Copy gives the address and body separately; share joins them with CRLF and leaves out
        // the subject.
        assertEquals("a@b.cn\r\nSee you", shared());
    }

    @Test
    public void textSheetCopiesSearchesShares() throws Exception {
        Dialog sheet = scan(BarcodeFormat.QR_CODE, "hello world");
        assertEquals("\r\nhello world", click(sheet, R.id.first_name));
        click(sheet, R.id.two_name);
        Intent search = started();
        // The second button starts a web search with the scanned text as the query.
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("hello world", search.getStringExtra(SearchManager.QUERY));
        click(sheet, R.id.three_name);
        assertEquals("hello world", shared());
    }

    @Test
    public void productBarcodeSheetSearchesAndShares() throws Exception {
        Dialog sheet = scan(BarcodeFormat.EAN_13, "6901234567892");
        click(sheet, R.id.first_name);
        // The first two buttons open two search URLs, each with the digits as the query.
        assertEquals(Uri.parse("https://www.ebay.com/sch/i.html?_nkw=6901234567892"), started().getData());
        click(sheet, R.id.two_name);
        assertEquals(Uri.parse("https://www.google.com/search?q=6901234567892"), started().getData());
        click(sheet, R.id.three_name);
        assertEquals("6901234567892", shared());
    }

    @Test
    public void galleryImageIsDecodedOrToastsWhy() throws Exception {
        pick(png(code(BarcodeFormat.QR_CODE, "from gallery"), "code.png"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("from gallery", text(sheet, R.id.conent));
        sheet.dismiss();
        idle();
        // An all-white matrix decodes to nothing, which shows the no-code toast.
        pick(png(new BitMatrix(200), "blank.png"));
        assertEquals("未扫描到二维码", ShadowToast.getTextOfLatestToast());
        // An empty file does not load as an image, which shows the load-failed toast.
        File notImage = new File(activity.getCacheDir(), "a.txt");
        new FileOutputStream(notImage).close();
        pick(notImage);
        assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
    }

    private File png(BitMatrix m, String name) throws Exception {
        // A 20-pixel white border on every side keeps a quiet zone around the code.
        Bitmap bitmap = Bitmap.createBitmap(m.getWidth() + 40, m.getHeight() + 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                if (m.get(x, y)) bitmap.setPixel(x + 20, y + 20, Color.BLACK);
            }
        }
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Picks the file in the gallery through the recent thumbnail and waits for the io decode. */
    private void pick(File file) throws Exception {
        // Records the toast count and the latest dialog first, so the wait below can tell a new
        // result from an old one.
        int toasts = ShadowToast.shownToastCount();
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.recent).performClick();
        // The recent thumbnail starts an ACTION_PICK for a result.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Done when a new toast appears or a different dialog with a content view, a result sheet,
        // becomes the latest.
        waitFor(() -> ShadowToast.shownToastCount() > toasts
                || ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.conent) != null);
    }

    @Test
    public void createTabOpensCreator() {
        activity.findViewById(R.id.create_qr).performClick();
        Intent create = started();
        assertEquals(CreateQrCodeActivity.class.getName(), create.getComponent().getClassName());
        // Building the creator from that intent checks that it starts cleanly.
        Robolectric.buildActivity(CreateQrCodeActivity.class, create).setup();
    }

    @Test
    public void barcodeScreenBeepsShowsSheetAndDecodedPicture() throws Exception {
        ActivityController<CameraActivity> screen = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity camera = screen.get();
        idle();
        feed(camera.cameraPreview, code(BarcodeFormat.EAN_13, "6901234567892"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("商品条码", text(sheet, R.id.type_tv));
        // This screen plays a beep tone on a hit.
        assertEquals(ToneGenerator.TONE_PROP_BEEP, ShadowToneGenerator.getPlayedTones().get(0).type());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        feed(camera.cameraPreview, code(BarcodeFormat.QR_CODE, "second"));
        screen.pause().stop().restart().resume();
        idle();
        feed(camera.cameraPreview, code(BarcodeFormat.QR_CODE, "second"));
        // The later frames, before and after leaving the screen, leave the first sheet in place.
        assertSame(sheet, ShadowDialog.getLatestDialog());
        assertTrue(sheet.isShowing());
        // The preview image holds the captured frame; decoding it again with ZXing gives back the
        // same digits.
        Bitmap shown = ((BitmapDrawable) camera.previewImage.getDrawable()).getBitmap();
        int[] px = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(px, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        assertEquals("6901234567892", new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), px)))).getText());
    }
}
