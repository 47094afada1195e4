package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * Turns a camera JPEG into the upright, cropped picture.
 */
public class BitmapUtil {

    /**
     * Decodes, rotates upright, crops rect (clamped to the bitmap) and scales; null when the JPEG
     * does not decode or the rect lies outside.
     */
    public static Bitmap crop(byte[] jpeg, Rect rect, int rotationDegrees, float scale) {
        Bitmap source = jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (source == null) {
            return null;
        }
        Matrix rotate = new Matrix();
        rotate.setRotate(rotationDegrees);
        Bitmap upright = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), rotate, true);
        Rect r = new Rect(rect);
        if (!r.intersect(0, 0, upright.getWidth(), upright.getHeight())) {
            return null;
        }
        Matrix scaling = new Matrix();
        scaling.setScale(scale, scale);
        return Bitmap.createBitmap(upright, r.left, r.top, r.width(), r.height(), scaling, true);
    }
}
