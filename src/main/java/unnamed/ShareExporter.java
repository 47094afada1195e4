/*
 * Writes images and documents to storage and returns their paths. The async methods wrap their
 * work with onIo, which runs the file work on the io scheduler and delivers the path on the main
 * thread. Export files and share images go into the "share" folder of the external cache, created
 * on demand. Gallery saves go to the public Pictures folder and are then media-scanned. saveImage
 * and createShareImage turn any failure into "". exportFile passes errors on to the subscriber.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.cyvarel.lanbaoclean.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Writes the images and the txt / Word / pdf exports that are saved or shared.
 */
public class ShareExporter {

    /**
     * Path in the app's external "images" folder; the folder is created.
     */
    public static String getImagePath(String fileName) {
        File dir = MyApplication.getInstance().getExternalFilesDir("images");
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        // The success flag from writeJpeg is dropped here.
        writeJpeg(bitmap, new File(path));
    }

    public static Bitmap capture(View view) {
        // Uses the measured size, so the view must already have been measured. A zero size makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes fileName into the share folder on io and emits its path on main. A .pdf holds the page
     * bitmap, or the text when page is null; a .doc is Word-readable HTML; anything else is plain
     * text.
     */
    public static Observable<String> exportFile(String fileName, String text, Bitmap page) {
        return onIo(() -> {
            File file = new File(shareDir(), fileName);
            // The suffix chooses the format and is case-sensitive. Any other name, ".txt"
            // included, gets plain text.
            if (fileName.endsWith(".pdf")) {
                writePdf(file, text, page);
            } else if (fileName.endsWith(".doc")) {
                // Escapes HTML characters and then turns newlines into line breaks, so "a<b\nc"
                // becomes "a&lt;b<br>c".
                writeText(file, "<html><head><meta charset=\"UTF-8\"></head><body>"
                        + TextUtils.htmlEncode(text).replace("\n", "<br>") + "</body></html>");
            } else {
                writeText(file, text);
            }
            return file.getAbsolutePath();
        });
    }

    /**
     * Gallery JPEG under Pictures/, media-scanned. Emits "" on failure, never an error.
     */
    public static Observable<String> saveImage(Bitmap bitmap, String fileName) {
        return onIo(() -> {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            File file = new File(dir, fileName);
            // A failed write returns early, so only a file that was written gets scanned.
            if (!writeJpeg(bitmap, file)) {
                return "";
            }
            // The media scan lets gallery apps list the new file.
            MediaScannerConnection.scanFile(MyApplication.getInstance(), new String[]{file.getAbsolutePath()},
                    new String[]{"image/jpeg"}, null);
            return file.getAbsolutePath();
        }).onErrorReturnItem("");
    }

    /**
     * JPEG in the share folder. Emits "" on failure, never an error.
     */
    public static Observable<String> createShareImage(String fileName, Bitmap bitmap) {
        return onIo(() -> {
            File file = new File(shareDir(), fileName);
            return writeJpeg(bitmap, file) ? file.getAbsolutePath() : "";
        }).onErrorReturnItem("");
    }

    private static Observable<String> onIo(Callable<String> task) {
        return Observable.fromCallable(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static File shareDir() {
        File dir = new File(MyApplication.getInstance().getExternalCacheDir(), "share");
        dir.mkdirs();
        return dir;
    }

    private static boolean writeJpeg(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100. Any exception, including a null bitmap, becomes false rather than being
            // thrown.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    private static void writeText(File file, String text) throws IOException {
        // FileOutputStream truncates an existing file, so the text replaces it.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(text);
        }
    }

    private static void writePdf(File file, String text, Bitmap page) throws IOException {
        // A bitmap page fixes the page size. For text, the page starts at 595 by 842.
        int width = page != null ? page.getWidth() : 595;
        int height = page != null ? page.getHeight() : 842;
        StaticLayout textLayout = null;
        if (page == null) {
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(14);
            // Lines wrap at width minus 80, which leaves 40 on each side after the translate
            // below.
            textLayout = new StaticLayout(text, paint, width - 80, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            // The page grows to fit the text: a text layout 2000 tall gives a page height of 2080.
            height = Math.max(height, textLayout.getHeight() + 80);
        }
        PdfDocument document = new PdfDocument();
        try {
            PdfDocument.Page pdfPage = document.startPage(new PdfDocument.PageInfo.Builder(width, height, 1).create());
            Canvas canvas = pdfPage.getCanvas();
            if (page != null) {
                canvas.drawBitmap(page, 0, 0, null);
            } else {
                // Moves the origin to give the 40 margin on the left and top.
                canvas.translate(40, 40);
                textLayout.draw(canvas);
            }
            document.finishPage(pdfPage);
            try (FileOutputStream out = new FileOutputStream(file)) {
                document.writeTo(out);
            }
        } finally {
            // Closes the document even when starting the page or writing the file throws.
            document.close();
        }
    }
}
