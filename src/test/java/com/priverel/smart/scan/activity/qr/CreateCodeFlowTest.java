/*
 * Walks the code-creation flow with Robolectric: the type menu opens an input screen, that screen
 * starts the code screen, and the code screen renders, shares and saves a QR image. Each screen is
 * built from the intent the previous one started, and the main looper is idled after setup so
 * posted rendering work has run before views are read. Images are checked by decoding their pixels
 * with ZXing rather than comparing bitmaps, so a changed background passes as long as the payload
 * still decodes. The second test covers a payload too large for any code, where save and share
 * must both fail.
 */
package com.priverel.smart.scan.activity.qr;

import static com.cyvarel.lanbaoclean.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.cyvarel.lanbaoclean.TestUtil;
import com.priverel.smart.scan.activity.MyHomeActivity;
import com.priverel.smart.scan.activity.bean.HistoryBean;
import com.self.smart.scan.instrument.R;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.Orm;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

/** Job 13: the create tab's menu → an input screen → the code screen → share and complete. */
@RunWith(RobolectricTestRunner.class)
public class CreateCodeFlowTest {

    @Before
    public void setUp() throws Exception {
        TestUtil.resetShared();
    }

    static void idle() {
        // Runs every task already queued on the main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the screen that {@code from} started, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the next start and fails unless it targets cls; building from that intent carries
        // its extras into the new screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String decode(Bitmap b) throws Exception {
        // Copies the ARGB pixels into a luminance source; HybridBinarizer thresholds them and the
        // reader returns the payload text, or throws if no code is found.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    static Bitmap shown(Activity code) {
        // When no code could be made, the second test expects this drawable to hold a null bitmap.
        return ((BitmapDrawable) ((ImageView) code.findViewById(R.id.code_bg)).getDrawable()).getBitmap();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void linkCodeIsSharedThenSavedToHistoryAndGoesHome() throws Exception {
        CreateQrCodeActivity menu = Robolectric.buildActivity(CreateQrCodeActivity.class).setup().get();
        // The menu's rows are laid out on the looper, so idling comes before counting children.
        idle();
        RecyclerView types = menu.findViewById(R.id.recycler_view);
        String[] titles = {"文本", "链接", "联系人", "Wi-Fi", "电子邮件"};
        assertEquals(5, types.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], ((TextView) types.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        // Row 1 is the link type, matching the second title.
        types.getChildAt(1).performClick();
        LinkActivity link = next(menu, LinkActivity.class);

        TextView nextButton = link.findViewById(R.id.next);
        // While the field is empty the button is dimmed to 0.4 and a click only shows a toast,
        // starting nothing.
        assertEquals(0.4f, nextButton.getAlpha(), 0f);
        nextButton.performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(link).getNextStartedActivity());
        ((EditText) link.findViewById(R.id.edit)).setText("example.com/a");
        assertEquals(1f, nextButton.getAlpha(), 0f);
        // The counter shows typed characters over 500: "example.com/a" is 13 characters.
        assertEquals("13/500", text(link, R.id.first_indicator));
        nextButton.performClick();

        CreateCodeActivity code = next(link, CreateCodeActivity.class);
        idle();
        String payload = "https://example.com/a";
        Bitmap plain = shown(code);
        assertEquals(payload, decode(plain));
        assertEquals(payload, text(code, R.id.content));
        assertEquals("链接", text(code, R.id.content_type));
        assertEquals(R.drawable.ic_link, shadowOf(((ImageView) code.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());

        // background 3 (bg_3): the code is redrawn on a larger square painted with it
        RecyclerView bgs = code.findViewById(R.id.type_list);
        bgs.getChildAt(3).performClick();
        // Selecting a background redraws on the looper, hence the idle before the image is read.
        idle();
        Bitmap withBg = shown(code);
        int side = code.getResources().getDimensionPixelSize(R.dimen.code_size_wite);
        assertEquals(side, withBg.getWidth());
        // The corner pixel matching bg_3's own corner shows the background reaching the square's
        // edge, while decoding still finds the payload.
        assertEquals(BitmapFactory.decodeResource(code.getResources(), R.drawable.bg_3).getPixel(0, 0), withBg.getPixel(0, 0));
        assertEquals(payload, decode(withBg));

        // Granted up front so share can write its file without the permission bridge.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        code.findViewById(R.id.share).performClick();
        Intent chooser = TestUtil.next(code);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("share.jpg"));
        // Decoding the written file checks the image actually shared, not just the Uri's name.
        File shareFile = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "share/share.jpg");
        assertEquals(payload, decode(BitmapFactory.decodeFile(shareFile.getPath())));

        code.findViewById(R.id.complete).performClick();
        // The saved name is the flow's startTime formatted to the minute plus a background suffix;
        // the test rebuilds it the same way to find the history row.
        String name = new SimpleDateFormat("yyyy-MM-dd HH-mm", Locale.SIMPLIFIED_CHINESE)
                .format(new Date(CreateCodeBaseActivity.startTime)) + "-bg3.jpg";
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        HistoryBean[] row = new HistoryBean[1];
        // The row is written asynchronously, so the history table is polled until a row points at
        // the saved picture.
        waitFor(() -> (row[0] = Orm.findAll(HistoryBean.class).stream()
                .filter(h -> saved.getPath().equals(h.getImgUrl())).findFirst().orElse(null)) != null);
        assertEquals(payload, row[0].getContent());
        assertEquals(2, row[0].getQrTyp());
        assertEquals(HistoryBean.TYPE_QR, row[0].getType());
        assertEquals(payload, decode(BitmapFactory.decodeFile(saved.getPath())));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("已保存到相册和我的文档", ((TextView) tip.findViewById(R.id.tip_text)).getText().toString());

        // Advancing the clock 1600 ms lets the tip's delayed work run, after which the tip is
        // gone, the screen is finishing and home has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(!tip.isShowing() && code.isFinishing());
        Intent home = shadowOf(code).getNextStartedActivity();
        assertEquals(MyHomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void newUserIsAskedForStorageAndAnUncodableTextFailsToSaveAndShare() throws Exception {
        TextActivity text = Robolectric.buildActivity(TextActivity.class).setup().get();
        // 500 CJK characters are 1500 UTF-8 bytes, more than a level-H code holds
        ((EditText) text.findViewById(R.id.edit)).setText(new String(new char[500]).replace('\0', '码'));
        text.nextButton.performClick();
        CreateCodeActivity code = next(text, CreateCodeActivity.class);
        idle();
        // The payload cannot be encoded, so no image is drawn and the shown bitmap is null.
        assertNull(shown(code));

        code.findViewById(R.id.complete).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Without storage permissions, complete starts the bridge instead of saving.
        Intent ask = TestUtil.next(code);
        assertEquals(BridgeActivity.class.getName(), ask.getComponent().getClassName());
        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        shadowOf(app).grantPermissions(perms);
        // Replays a granted result, so saving goes ahead, reports failure, and must leave the
        // saving flag false.
        Robolectric.buildActivity(BridgeActivity.class, ask).setup().get().onRequestPermissionsResult(1, perms, new int[2]);
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(code.saving);
        // Clears earlier starts so the null check after share concerns only what share started.
        shadowOf(app).clearNextStartedActivities();

        code.findViewById(R.id.share).performClick();
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed share starts no chooser.
        assertNull(shadowOf(code).getNextStartedActivity());
    }
}
