/*
 * Runs under Robolectric and checks the helpers by their outputs: cropping a JPEG with rotation,
 * clamping and scaling, rejecting null or empty text, and exporting one text as .txt, .doc and
 * .pdf under a share folder. Colors are judged by channel thresholds, not exact values.
 */
package unnamed;

import static com.priverel.smart.scan.activity.ScannerJobsTest.await;
import static com.priverel.smart.scan.activity.ScannerJobsTest.jpeg;
import static com.priverel.smart.scan.activity.ScannerJobsTest.pdfPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** BitmapUtil, TextValidator and ShareExporter. */
@RunWith(RobolectricTestRunner.class)
public class ScanHelpersTest {

    @Test
    public void cropTurnsUprightClampsAndScales() {
        // Sensor picture 40x20, left half red: turned 90° it is 20x40 with red on top.
        Bitmap sensor = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        sensor.eraseColor(Color.BLUE);
        for (int x = 0; x < 20; x++) for (int y = 0; y < 20; y++) sensor.setPixel(x, y, Color.RED);
        // Upright, the picture is 20x40, so the rect clamps to 0,0,20,40 and scale 0.5 gives
        // 10x20. Pixel (5,3) comes from (10,6) in the red top, and (5,16) from (10,32) in the blue
        // bottom.
        Bitmap whole = BitmapUtil.crop(jpeg(sensor), new Rect(-10, -10, 100, 100), 90, 0.5f);
        assertEquals(10, whole.getWidth());
        assertEquals(20, whole.getHeight());
        assertTrue(Color.red(whole.getPixel(5, 3)) > 200 && Color.blue(whole.getPixel(5, 16)) > 200);
        // Clamped to 0,30,20,40, the crop is 20x10, and its pixel (10,5) is upright (10,35), in
        // the blue half.
        Bitmap bottom = BitmapUtil.crop(jpeg(sensor), new Rect(0, 30, 30, 50), 90, 1f);
        assertEquals(20, bottom.getWidth());
        assertEquals(10, bottom.getHeight());
        assertTrue(Color.blue(bottom.getPixel(10, 5)) > 200);
    }

    @Test
    public void onlyNonEmptyTextIsValid() {
        assertFalse(TextValidator.isValid(null));
        assertFalse(TextValidator.isValid(""));
        assertTrue(TextValidator.isValid("a"));
    }

    static byte[] export(String name, Bitmap page) throws Exception {
        String path = await(ShareExporter.exportFile(name, "a < b\n第二行", page)).values().get(0);
        assertTrue(path, path.endsWith("/share/" + name));
        return Files.readAllBytes(new File(path).toPath());
    }

    @Test
    public void eachExportFormatHoldsTheText() throws Exception {
        assertEquals("a < b\n第二行", new String(export("r.txt", null), "UTF-8"));
        // String.matches needs the whole text to fit and its dot does not match a newline, so a
        // raw line break left beside the <br> fails the test.
        assertTrue(new String(export("r.doc", null), "UTF-8").matches("<html>.*<body>a &lt; b<br>第二行</body></html>"));
        // Without a page bitmap the text is laid out on an A4 page, 40 from the top left.
        Bitmap text = pdfPage(export("r.pdf", null));
        assertEquals("595x842", text.getWidth() + "x" + text.getHeight());
        // The page middle must stay white, while some pixel in the box (40,40)-(80,60) with red
        // under 100 shows that text was drawn there.
        assertTrue(Color.red(text.getPixel(300, 400)) > 200 && darkest(text, 40, 40, 80, 60) < 100);
        Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Bitmap page = pdfPage(export("p.pdf", red));
        // A page bitmap sets the page size to its own 300x200.
        assertEquals("300x200", page.getWidth() + "x" + page.getHeight());
        assertTrue(Color.red(page.getPixel(150, 100)) > 200 && Color.green(page.getPixel(150, 100)) < 50);
    }

    private static int darkest(Bitmap bitmap, int left, int top, int right, int bottom) {
        int darkest = 255;
        for (int x = left; x < right; x++) for (int y = top; y < bottom; y++) darkest = Math.min(darkest, Color.red(bitmap.getPixel(x, y)));
        return darkest;
    }
}
