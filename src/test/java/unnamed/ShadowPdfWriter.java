// Stands in for the device's PDF writer (PdfDocument has no native code under Robolectric): pages
// draw on bitmaps, and writeTo writes a minimal PDF with one page per startPage, sized as given.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;

@Implements(PdfDocument.class)
public class ShadowPdfWriter {
    private final StringBuilder pages = new StringBuilder();
    private int count;

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) throws Exception {
        pages.append(3 + count++).append(" 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 ")
                .append(info.getPageWidth()).append(' ').append(info.getPageHeight()).append("] >> endobj\n");
        Constructor<PdfDocument.Page> page = PdfDocument.Page.class.getDeclaredConstructor(Canvas.class, PdfDocument.PageInfo.class);
        page.setAccessible(true);
        return page.newInstance(new Canvas(Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888)), info);
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        out.write(("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Count " + count
                + " >> endobj\n" + pages + "trailer << /Root 1 0 R >>\n%%EOF\n").getBytes("US-ASCII"));
    }

    @Implementation
    protected void close() {
    }
}
