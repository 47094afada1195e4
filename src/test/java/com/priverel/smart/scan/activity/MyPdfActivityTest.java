/*
 * Tests the my-documents list of saved scan history. Each test first writes rows with record, then
 * openDocs goes through the home screen's my_doc entry and waits for the adapter to hold the
 * expected number of items; cell and line read the laid-out rows. docs keeps the controller so
 * closeDocs can tear the screen down after each test. The tests cover listing, opening OCR and QR
 * entries, retrying a failed OCR against a local OCR server, selecting and deleting in edit mode,
 * and sharing selected texts as txt and pdf.
 */
package com.priverel.smart.scan.activity;

import static com.priverel.smart.scan.activity.bean.HistoryRepositoryTest.load;
import static com.priverel.smart.scan.activity.bean.HistoryRepositoryTest.record;
import static com.cyvarel.lanbaoclean.TestUtil.waitFor;
import static com.priverel.smart.scan.activity.ScannerJobsTest.readPdf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priverel.smart.scan.activity.bean.HistoryBean;
import com.priverel.smart.scan.activity.qr.CreateCodeActivity;
import com.cyvarel.lanbaoclean.TestUtil;
import com.self.smart.scan.instrument.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.OcrServer;
import unnamed.ShareExporter;

@RunWith(RobolectricTestRunner.class)
public class MyPdfActivityTest {

    /**
     * Set by openDocs; stays null if a test fails before the list opens, hence the check in
     * closeDocs.
     */
    private ActivityController<MyPdfActivity> docs;

    @After
    public void closeDocs() {
        if (docs != null) {
            docs.pause().stop().destroy();
        }
    }

    /** Home → my_doc, as a new user with camera and storage granted; waits for n cells. */
    private MyPdfActivity openDocs(int n) {
        // Camera and storage are granted so the home screen opens without prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        home.findViewById(R.id.my_doc).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MyPdfActivity.class.getName(), intent.getComponent().getClassName());
        docs = Robolectric.buildActivity(MyPdfActivity.class, intent).setup();
        MyPdfActivity activity = docs.get();
        // The list may not be filled right after setup, so this waits until the adapter reports n
        // items.
        waitFor(() -> activity.adapter.getItemCount() == n);
        return activity;
    }

    private static View cell(MyPdfActivity activity, int position) {
        // Runs pending layout first, because findViewHolderForAdapterPosition returns null for
        // rows that have not been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A cell's text and, when shown, its state label: "text|state". */
    private static String line(MyPdfActivity activity, int position) {
        View cell = cell(activity, position);
        TextView state = cell.findViewById(R.id.history_state);
        // The state label counts only when visible, so "text|" means no label: across these tests
        // SUCCESS and LOADING rows show none and ERROR rows show 识别失败.
        return ((TextView) cell.findViewById(R.id.history_text)).getText() + "|"
                + (state.getVisibility() == View.VISIBLE ? state.getText() : "");
    }

    @Test
    public void myDocListsSavedScansAndCodes() {
        record(HistoryBean.TYPE_OCR, HistoryBean.SUCCESS, "识别的文字", ShareExporter.getImagePath("a.jpg"));
        record(HistoryBean.TYPE_OCR, HistoryBean.ERROR, "网络连接失败", ShareExporter.getImagePath("b.jpg"));
        // Cells appear in the order the rows were written; this QR row is third.
        record(HistoryBean.TYPE_QR, HistoryBean.LOADING, "https://example.com", ShareExporter.getImagePath("c.jpg"));
        MyPdfActivity activity = openDocs(3);
        assertEquals("识别的文字|", line(activity, 0));
        assertEquals("网络连接失败|识别失败", line(activity, 1));
        assertEquals("https://example.com|", line(activity, 2));
    }

    @Test
    public void tapOpensScanInHistoryModeAndCodeWithoutSaveButton() {
        record(HistoryBean.TYPE_OCR, HistoryBean.SUCCESS, "识别的文字", ShareExporter.getImagePath("a.jpg"));
        record(HistoryBean.TYPE_QR, HistoryBean.LOADING, "二维码文本", ShareExporter.getImagePath("c.jpg"));
        MyPdfActivity activity = openDocs(2);

        cell(activity, 0).performClick();
        ShadowActivity.IntentForResult result = shadowOf(activity).getNextStartedActivityForResult();
        // OCR entries are opened for a result with request code 200.
        assertEquals(200, result.requestCode);
        OcrResultActivity scan = Robolectric.buildActivity(OcrResultActivity.class, result.intent).setup().get();
        assertEquals("识别的文字", scan.ocrContent.getText().toString());
        // A successful history entry hides the retry status.
        assertEquals(View.GONE, scan.resultStatus.getVisibility());

        cell(activity, 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateCodeActivity.class.getName(), intent.getComponent().getClassName());
        CreateCodeActivity code = Robolectric.buildActivity(CreateCodeActivity.class, intent).setup().get();
        assertEquals("二维码文本", ((TextView) code.findViewById(R.id.content)).getText().toString());
        // A code opened from history hides the complete button.
        assertEquals(View.GONE, code.findViewById(R.id.complete).getVisibility());
    }

    @Test
    public void failedScanRetriedAndLeftByBackUpdatesListAndDatabase() throws Exception {
        // A white 640x200 page with large black text, saved at the path the failed row points to,
        // gives the retry a real image to recognize.
        Bitmap page = Bitmap.createBitmap(640, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(72);
        canvas.drawText("HELLO 2024", 30, 130, paint);
        String imgUrl = ShareExporter.getImagePath("scan.jpg");
        ShareExporter.saveBitmap(page, imgUrl);
        record(HistoryBean.TYPE_OCR, HistoryBean.ERROR, "网络连接失败", imgUrl);
        // Started before the list opens and stopped in finally, so a failed assert cannot leave
        // the port bound.
        OcrServer server = OcrServer.start(18080, "local-ocr-token");
        try {
            MyPdfActivity activity = openDocs(1);
            cell(activity, 0).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
            OcrResultActivity scan = Robolectric.buildActivity(OcrResultActivity.class, intent).setup().get();
            // For an ERROR row the status view is shown and acts as the retry control.
            assertEquals(View.VISIBLE, scan.resultStatus.getVisibility());
            scan.resultStatus.performClick();
            // Waits until the retry has moved the load state off ERROR.
            waitFor(() -> scan.loadType != HistoryBean.ERROR);
            assertTrue(scan.ocrContent.getText().toString(), scan.ocrContent.getText().toString().contains("HELLO"));
            scan.findViewById(R.id.back).performClick();
            assertTrue(scan.isFinishing());

            String recognized = scan.ocrContent.getText().toString();
            // Leaving by back has already updated the list cell, so it shows the recognized text
            // with no state label.
            assertEquals(recognized + "|", line(activity, 0));
            HistoryBean row = load().get(0);
            // The stored row is switched to SUCCESS with the same text.
            assertEquals(HistoryBean.SUCCESS, row.getLoadType());
            assertEquals(recognized, row.getContent());
        } finally {
            server.stop();
        }
    }

    @Test
    public void editSelectsTogglesAllAndDeletesSelectedRows() {
        record(HistoryBean.TYPE_OCR, HistoryBean.SUCCESS, "一", ShareExporter.getImagePath("1.jpg"));
        // Only the middle row should be left after the delete below.
        HistoryBean kept = record(HistoryBean.TYPE_QR, HistoryBean.LOADING, "二", ShareExporter.getImagePath("2.jpg"));
        record(HistoryBean.TYPE_OCR, HistoryBean.SUCCESS, "三", ShareExporter.getImagePath("3.jpg"));
        MyPdfActivity activity = openDocs(3);
        View bottom = activity.findViewById(R.id.bottom);
        TextView count = activity.findViewById(R.id.count);
        TextView select = activity.findViewById(R.id.select);

        // Edit mode shows the bottom bar and a check on every cell.
        activity.findViewById(R.id.edit).performClick();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.VISIBLE, cell(activity, 0).findViewById(R.id.history_check).getVisibility());
        cell(activity, 0).performClick();
        assertEquals("已选择1", count.getText().toString());
        assertTrue(cell(activity, 0).findViewById(R.id.history_check).isSelected());
        // Select toggles between all and none, and its label flips between 全选 and 反选 to match.
        select.performClick();
        assertEquals("已选择3|反选", count.getText() + "|" + select.getText());
        select.performClick();
        assertEquals("已选择0|全选", count.getText() + "|" + select.getText());
        // A long click in edit mode leaves it, hiding the bar and the checks.
        cell(activity, 1).performLongClick();
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(View.GONE, cell(activity, 0).findViewById(R.id.history_check).getVisibility());

        // A long click outside edit mode enters it without selecting that row, so the two clicks
        // that follow give a count of 2.
        cell(activity, 1).performLongClick();
        cell(activity, 0).performClick();
        cell(activity, 2).performClick();
        assertEquals("已选择2", count.getText().toString());
        activity.findViewById(R.id.delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否要删除选中的条目", ((TextView) dialog.findViewById(R.id.confirm_message)).getText().toString());
        // Deletion runs only after the confirm dialog's OK.
        dialog.findViewById(R.id.confirm_ok).performClick();
        waitFor(() -> activity.adapter.getItemCount() == 1);
        assertEquals("二|", line(activity, 0));
        // The count goes back to zero once the selected rows are removed.
        assertEquals("已选择0", count.getText().toString());
        List<HistoryBean> rows = load();
        assertEquals(1, rows.size());
        // The database keeps only the middle row, matched by id.
        assertEquals(kept.getId(), rows.get(0).getId());
    }

    @Test
    public void addWithTwoSelectedSharesJoinedTextsAsTxtAndPdf() throws Exception {
        TestUtil.resetShared();
        record(HistoryBean.TYPE_OCR, HistoryBean.SUCCESS, "FIRST", ShareExporter.getImagePath("1.jpg"));
        record(HistoryBean.TYPE_OCR, HistoryBean.SUCCESS, "SECOND", ShareExporter.getImagePath("2.jpg"));
        MyPdfActivity activity = openDocs(2);
        activity.findViewById(R.id.edit).performClick();
        cell(activity, 0).performClick();
        int dialogs = ShadowDialog.getShownDialogs().size();
        activity.findViewById(R.id.add).performClick();
        // With one row selected, add opens no dialog.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        cell(activity, 1).performClick();
        int[] choices = {R.id.share_txt, R.id.share_pdf};
        String[] types = {"text/plain", "application/pdf"};
        // Both passes share the same two selected rows: txt first, then pdf. Each choice starts a
        // chooser whose inner intent carries the matching MIME type.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.add).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog share = ShadowDialog.getLatestDialog();
            assertEquals("分享所选内容", ((TextView) share.findViewById(R.id.share_title)).getText().toString());
            share.findViewById(choices[i]).performClick();
            Intent chooser = TestUtil.next(activity);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(types[i], ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        }
        File share = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "share");
        // The txt joins the selected texts in list order, each ending in a newline.
        assertEquals("FIRST\nSECOND\n", new String(Files.readAllBytes(new File(share, "全能扫描王分享txt.txt").toPath()), "UTF-8"));
        // The OCR server runs only for the readPdf call.
        OcrServer server = OcrServer.start(18080, "local-ocr-token");
        try {
            // The pdf reads back as the same texts joined by a newline, with no trailing one.
            assertEquals("FIRST\nSECOND", readPdf(Files.readAllBytes(new File(share, "全能扫描王分享pdf.pdf").toPath())));
        } finally {
            server.stop();
        }
    }
}
