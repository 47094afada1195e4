package unnamed;

import static com.priverel.smart.scan.activity.ScannerJobsTest.await;
import static com.priverel.smart.scan.activity.ScannerJobsTest.jpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/** BitmapUtil, TextValidator and ShareExporter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPdfWriter.class)
public class ScanHelpersTest {

    @Test
    public void cropTurnsUprightClampsAndScales() {
        // Sensor picture 40x20, left half red: turned 90° it is 20x40 with red on top.
        Bitmap sensor = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        sensor.eraseColor(Color.BLUE);
        for (int x = 0; x < 20; x++) for (int y = 0; y < 20; y++) sensor.setPixel(x, y, Color.RED);
        Bitmap whole = BitmapUtil.crop(jpeg(sensor), new Rect(-10, -10, 100, 100), 90, 0.5f);
        assertEquals(10, whole.getWidth());
        assertEquals(20, whole.getHeight());
        assertTrue(Color.red(whole.getPixel(5, 3)) > 200 && Color.blue(whole.getPixel(5, 16)) > 200);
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

    static String export(String name, Bitmap page) throws Exception {
        String path = await(ShareExporter.exportFile(name, "a < b\n第二行", page)).values().get(0);
        assertTrue(path, path.endsWith("/share/" + name));
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    @Test
    public void eachExportFormatHoldsTheText() throws Exception {
        assertEquals("a < b\n第二行", export("r.txt", null));
        assertTrue(export("r.doc", null).matches("<html>.*<body>a &lt; b<br>第二行</body></html>"));
        String text = export("r.pdf", null);
        assertTrue(text, text.startsWith("%PDF-") && text.contains("/Count 1 ") && text.contains("/MediaBox [0 0 595 842]"));
        assertTrue(export("p.pdf", Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)).contains("/MediaBox [0 0 300 200]"));
    }
}
