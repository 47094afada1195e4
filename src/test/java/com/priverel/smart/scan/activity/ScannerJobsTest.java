/*
 * Drives the scanner app's screens end to end under Robolectric. A shadowed camera returns a
 * prepared JPEG, and each screen is found by draining the application's queue of started
 * activities, then built from the intent it caught. A local OCR server is started or stopped per
 * test to control what recognition returns. Helpers chain in call order: openHome stores
 * preferences and runs the splash, openCamera clicks a home button, and tests then open the crop
 * and result screens in turn. The static photo field is shared state that each camera test fills
 * before clicking the shutter, and tearDown stops the server so no test inherits another's token.
 */
package com.priverel.smart.scan.activity;

import static com.cyvarel.lanbaoclean.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.cyvarel.lanbaoclean.TestUtil;
import com.cyvarel.lanbaoclean.WebViewActivity;
import com.cyvarel.lanbaoclean.WelcomeActivity;
import com.cyvarel.lanbaoclean.clean.activity.CleanMainActivity;
import com.cyvarel.lanbaoclean.utils.PrefsUtils;
import com.priverel.smart.scan.activity.bean.BitmapHolder;
import com.priverel.smart.scan.activity.bean.HistoryBean;
import com.priverel.smart.scan.camera.widget.MaskView;
import com.priverel.smart.scan.ocr.OcrRecognizer;
import com.self.smart.scan.instrument.R;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.Orm;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import stubs.server.OcrServer;
import unnamed.PictureEvent;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScannerJobsTest.DeviceCamera.class)
public class ScannerJobsTest {
    /**
     * openCamera grants these up front, while the first test grants them by playing the permission
     * bridge.
     */
    static final String[] PERMS = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Static because the camera shadow has no reference to the test instance; a test that clicks
     * the shutter without setting it hands over whatever an earlier test left, or null.
     */
    static byte[] photo;
    OcrServer server;

    /** The device camera: the shutter hands over the JPEG in photo. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Calls only the JPEG callback, synchronously and with a null Camera; the shutter and
            // raw callbacks are never invoked.
            jpeg.onPictureTaken(photo, null);
        }
    }

    /** Drops earlier tests' EventBus subscribers and AndPermission's cached share roots. */
    @Before
    public void setUp() throws Exception {
        TestUtil.resetShared();
    }

    @After
    public void tearDown() throws Exception {
        // serve(null) stops the server and clears the field, so the fixed port is free for the
        // next test.
        serve(null);
    }

    /** (Re)starts the OCR service on the ocr_url port with this token; null stops it. */
    void serve(String token) throws Exception {
        // Stopping first frees the port before a new server binds it.
        if (server != null) server.stop();
        server = token == null ? null : OcrServer.start(18080, token);
    }

    /** Printed text, black on white. */
    public static Bitmap page(int w, int h, String... lines) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Size and layout scale with the width: for a 1280 by 960 page the text size is about
        // 106.7 px, every line starts at x 128, and the baselines fall at 320 and 480 (960/3 plus
        // i times 160).
        paint.setTextSize(w / 12f);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], w / 10f, h / 3f + i * w / 8f, paint);
        }
        return bitmap;
    }

    public static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compresses at quality 95 into memory; these bytes are what the camera shadow or a
        // gallery file later hands to the app.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** The decoded JPEG image of a PDF's first page. */
    public static Bitmap pdfPage(byte[] pdf) {
        // ISO-8859-1 maps each byte to exactly one char, so string indexes equal byte offsets into
        // the PDF array.
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        // Finds the first stream after a DCTDecode filter and skips the seven characters of
        // "stream\n" to land on the first JPEG byte; the image length runs up to the next
        // "\nendstream".
        int start = text.indexOf("stream\n", text.indexOf("/DCTDecode")) + 7;
        return BitmapFactory.decodeByteArray(pdf, start, text.indexOf("\nendstream", start) - start);
    }

    /** What the OCR service reads in a PDF's first page. */
    public static String readPdf(byte[] pdf) throws Exception {
        // Decodes the embedded page image, runs it through the app's recognizer, waits for the
        // observable to terminate, and turns the first emitted value into text.
        return OcrRecognizer.toText(await(OcrRecognizer.recognize(pdfPage(pdf))).values().get(0));
    }

    public static <T> TestObserver<T> await(Observable<T> observable) throws Exception {
        // test() subscribes at once; waitFor then polls until the observer has completed or
        // failed, so callers read values only after termination.
        TestObserver<T> observer = observable.test();
        waitFor(observer::isTerminated);
        return observer;
    }

    /** The next start of the named screen or action; other starts are skipped. */
    static Intent waitForStart(String what) throws Exception {
        Intent[] found = new Intent[1];
        // waitFor repeats this loop, so a start made later on another thread is still caught; each
        // pass discards non-matching starts for good.
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // A match is either the intent's action or its explicit component's class name;
                // the null check covers implicit intents, and && binds tighter than ||.
                if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static <T extends Activity> ActivityController<T> open(Class<T> screen) throws Exception {
        // Building from the caught intent passes its extras to the activity; setup() drives it
        // through create, start and resume to visible.
        return Robolectric.buildActivity(screen, waitForStart(screen.getName())).setup();
    }

    /** Plays the system permission dialog (AndPermission's BridgeActivity) and grants. */
    static void grantThroughBridge(String... perms) throws Exception {
        Intent bridge = waitForStart(BridgeActivity.class.getName());
        // Grants in the shadow first so the app's later permission checks pass, then replays the
        // result: new int[n] is all zeros, which is PERMISSION_GRANTED for each permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        Robolectric.buildActivity(BridgeActivity.class, bridge).setup().get().onRequestPermissionsResult(1, perms, new int[perms.length]);
    }

    /** A later run: the splash goes on to home. */
    static MyHomeActivity openHome() throws Exception {
        // Both values must be stored before the splash is built, since open then waits for the
        // home start that the splash issues.
        PrefsUtils.getInstance().putBoolean("agree_permission", true);
        PrefsUtils.getInstance().putLong("last_scan", System.currentTimeMillis());
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        return open(MyHomeActivity.class).get();
    }

    static OcrCameraActivity openCamera(int button) throws Exception {
        // Granting before the click lets the button start the camera without the test having to
        // play the bridge.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        openHome().findViewById(button).performClick();
        return open(OcrCameraActivity.class).get();
    }

    /** As the crop screen's confirm hands a picture on. */
    static OcrResultActivity openResult(Bitmap bitmap) throws Exception {
        BitmapHolder holder = new BitmapHolder();
        holder.setBitmap(bitmap);
        // Sticky, and posted before the activity is built, so the holder is still delivered when
        // the result screen registers during setup.
        EventBus.getDefault().postSticky(holder);
        return Robolectric.buildActivity(OcrResultActivity.class).setup().get();
    }

    /** The recognized text, once the scan line has stopped. */
    static String text(OcrResultActivity result) throws Exception {
        // The scan animation's view going GONE marks the end of recognition, whether it succeeded
        // or failed; the text is read only after that.
        waitFor(() -> result.findViewById(R.id.anim_iv).getVisibility() == View.GONE);
        return result.ocrContent.getText().toString();
    }

    static String dialogText(int id) {
        // Reads from whichever dialog was shown last, so it must be called right after the action
        // that opens the dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void homeAsksForPermissionsThenOpensEachScreen() throws Exception {
        MyHomeActivity home = openHome();
        // This first click needs permissions, so the bridge is played before the card's start is
        // expected; later buttons then open their screens directly.
        home.findViewById(R.id.card).performClick();
        grantThroughBridge(PERMS);
        int[] buttons = {R.id.card, R.id.scan, R.id.qr, R.id.my_doc, R.id.clean, R.id.privite, R.id.user};
        Class<?>[] screens = {OcrCameraActivity.class, OcrCameraActivity.class, QrScanCameraActivity.class,
                MyPdfActivity.class, CleanMainActivity.class, WebViewActivity.class, WebViewActivity.class};
        // Expected extras per button: the key "type" for the first two and "url" for the rest;
        // "null" covers both a missing key and no extras at all, since String.valueOf of a null
        // Object gives "null".
        String[] extras = {"1", "0", "null", "null", "null", "0", "1"};
        for (int i = 0; i < buttons.length; i++) {
            // The card was already clicked above, so only the later buttons are clicked here.
            if (i > 0) home.findViewById(buttons[i]).performClick();
            Intent intent = waitForStart(screens[i].getName());
            assertEquals(extras[i], String.valueOf(intent.getExtras() == null ? null : intent.getExtras().get(i < 2 ? "type" : "url")));
        }
    }

    @Test
    public void photoIsCroppedTurnedRecognizedAndSaved() throws Exception {
        OcrCameraActivity camera = openCamera(R.id.scan);
        // Held sideways: the text lies on its side in the upright picture until the crop is turned.
        photo = jpeg(page(1280, 960, "HELLO WORLD", "PRINTED TEXT"));
        // The shadowed shutter delivers photo synchronously, after which the camera screen starts
        // the crop screen that open waits for.
        camera.findViewById(R.id.takePhoto).performClick();
        PictureCropActivity crop = open(PictureCropActivity.class).get();
        // Back on the crop screen asks for confirmation; cancelling keeps the screen open, so
        // rotate and confirm still act on it.
        crop.onBackPressed();
        assertEquals("是否放弃当前操作？", dialogText(R.id.confirm_message));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_cancel).performClick();
        crop.findViewById(R.id.rotate).performClick();
        crop.findViewById(R.id.confirm).performClick();
        // The server is up before the result screen is built from the start that confirm issued.
        serve("local-ocr-token");
        ActivityController<OcrResultActivity> controller = open(OcrResultActivity.class);
        OcrResultActivity result = controller.get();
        assertEquals("HELLO WORLD\nPRINTED TEXT", text(result));
        assertTrue(result.findViewById(R.id.text_btn).isSelected());
        assertEquals(1280, BitmapFactory.decodeFile(result.imagePath).getWidth());
        // The history row is expected only after the screen is torn down, and it is polled for
        // because it appears asynchronously.
        controller.pause().stop().destroy();
        waitFor(() -> !Orm.findAll(HistoryBean.class).isEmpty());
        HistoryBean saved = Orm.findAll(HistoryBean.class).get(0);
        assertEquals(HistoryBean.TYPE_OCR, saved.getType());
        assertEquals(HistoryBean.SUCCESS, saved.getLoadType());
        assertEquals("HELLO WORLD\nPRINTED TEXT", saved.getContent());
        assertEquals(result.imagePath, saved.getImgUrl());
    }

    @Test
    public void cardModeCropsToTheMask() throws Exception {
        OcrCameraActivity camera = openCamera(R.id.card);
        MaskView mask = camera.findViewById(R.id.mask_view);
        assertEquals(View.VISIBLE, mask.getVisibility());
        // convertRect maps the mask's on-screen frame into the captured picture's coordinates; the
        // crop passed to the crop screen must have exactly that size.
        Rect frame = camera.cameraPreview.convertRect(mask.getFrameRect());
        photo = jpeg(page(1280, 960, "CARD"));
        camera.findViewById(R.id.takePhoto).performClick();
        open(PictureCropActivity.class);
        // The camera screen hands the cropped bitmap on as a sticky PictureEvent, so it can be
        // read after the crop screen has started.
        Bitmap cropped = EventBus.getDefault().getStickyEvent(PictureEvent.class).getBitmap();
        assertTrue(frame.width() > 0 && frame.width() < 960);
        assertEquals(frame.width(), cropped.getWidth());
        assertEquals(frame.height(), cropped.getHeight());
    }

    @Test
    public void previewTallerThanTheScreenCropsWhatIsShown() throws Exception {
        OcrCameraActivity camera = openCamera(R.id.scan);
        View root = camera.rootView;
        // Doubling the preview's height pushes part of it outside the root view, so convertRect of
        // the root's bounds gives the part of the picture that is actually shown.
        camera.cameraPreview.getLayoutParams().height = root.getHeight() * 2;
        camera.cameraPreview.requestLayout();
        // Layout runs on the looper, so the new height is polled for rather than read right after
        // requestLayout.
        waitFor(() -> camera.cameraPreview.getHeight() > root.getHeight());
        Rect shown = camera.cameraPreview.convertRect(new Rect(0, 0, root.getWidth(), root.getHeight()));
        photo = jpeg(page(1280, 960, "TALL"));
        camera.findViewById(R.id.takePhoto).performClick();
        open(PictureCropActivity.class);
        Bitmap cropped = EventBus.getDefault().getStickyEvent(PictureEvent.class).getBitmap();
        assertEquals(shown.width(), cropped.getWidth());
        assertEquals(shown.height(), cropped.getHeight());
    }

    @Test
    public void galleryImageIsRecognized() throws Exception {
        OcrCameraActivity camera = openCamera(R.id.scan);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        // A portrait 960 by 1280 page, the other way round from the camera tests, written to app
        // storage so its file Uri can be returned as the picked item.
        Files.write(file.toPath(), jpeg(page(960, 1280, "FROM GALLERY")));
        camera.findViewById(R.id.recent).performClick();
        // Waits for the picker intent, then delivers RESULT_OK with the file Uri as if the user
        // had chosen it.
        shadowOf(camera).receiveResult(waitForStart(Intent.ACTION_PICK), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        open(PictureCropActivity.class).get().findViewById(R.id.confirm).performClick();
        serve("local-ocr-token");
        assertEquals("FROM GALLERY", text(open(OcrResultActivity.class).get()));
    }

    @Test
    public void failuresShowTheReasonAndRetryRecognizesAgain() throws Exception {
        // No server is running yet, so this first recognition ends with the network failure
        // message.
        OcrResultActivity result = openResult(page(1280, 960, "SECOND TRY"));
        assertEquals("网络连接失败", text(result));
        // A server with a different token answers, so the retry fails with the token error,
        // loadType is ERROR and the status button stays visible.
        serve("another-token");
        result.resultStatus.performClick();
        assertEquals("Access token invalid or no longer valid", text(result));
        assertEquals(HistoryBean.ERROR, result.loadType);
        assertEquals(View.VISIBLE, result.resultStatus.getVisibility());
        serve("local-ocr-token");
        // Back pressed while this retry is running shows the abandon dialog without cancelling it;
        // the text that follows is the successful result.
        result.resultStatus.performClick();
        result.onBackPressed();
        assertEquals("图片正在识别，是否放弃本次识别？", dialogText(R.id.confirm_message));
        assertEquals("SECOND TRY", text(result));
        assertEquals(HistoryBean.SUCCESS, result.loadType);
        assertEquals(View.GONE, result.resultStatus.getVisibility());
    }

    @Test
    public void copyAndShareTheText() throws Exception {
        serve("local-ocr-token");
        OcrResultActivity result = openResult(page(1280, 960, "SHARE ME"));
        text(result);
        ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
        result.findViewById(R.id.copy).performClick();
        assertEquals("SHARE ME", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板中！", dialogText(R.id.tip_text));
        clipboard.clearPrimaryClip();
        // Blank text counts as nothing to copy: with the clipboard cleared, copy must leave it
        // empty; the text is then restored for sharing.
        result.ocrContent.setText("  ");
        result.findViewById(R.id.copy).performClick();
        assertFalse(clipboard.hasPrimaryClip());
        result.ocrContent.setText("SHARE ME");

        result.findViewById(R.id.upload).performClick();
        // Sharing needs storage permissions, played through the bridge on the first upload click
        // only.
        grantThroughBridge("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        int[] choices = {R.id.share_txt, R.id.share_pdf, R.id.share_word};
        String[] types = {"text/plain", "application/pdf", "application/msword"};
        String[] starts = {"SHARE ME", "%PDF", "<html>"};
        for (int i = 0; i < 3; i++) {
            if (i > 0) result.findViewById(R.id.upload).performClick();
            // Waits for the share dialog, recognised by its share_txt view, to be showing.
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.share_txt) != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(choices[i]).performClick();
            // The chooser wraps the real send intent in EXTRA_INTENT, whose EXTRA_STREAM names the
            // written file.
            Intent send = waitForStart(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(types[i], send.getType());
            Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The "\\A" delimiter makes Scanner return the whole stream as one token, whose start
            // identifies the format: the plain text, a PDF header, or HTML for the Word choice.
            assertTrue(new Scanner(result.getContentResolver().openInputStream(file), "UTF-8").useDelimiter("\\A").next().startsWith(starts[i]));
        }
        // The PDF from the second choice stays in the share folder of the external cache after the
        // loop.
        byte[] pdf = Files.readAllBytes(new File(result.getExternalCacheDir(), "share/全能扫描王分享pdf.pdf").toPath());
        // The page image is as wide as the text view, and recognising it returns the shared text.
        assertEquals(result.ocrContent.getWidth(), pdfPage(pdf).getWidth());
        assertEquals("SHARE ME", readPdf(pdf));
    }
}
