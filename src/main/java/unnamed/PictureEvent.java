package unnamed;

import android.graphics.Bitmap;

/**
 * Sticky event carrying a taken or picked picture to the crop screen.
 */
public class PictureEvent {

    private Bitmap bitmap;
    private int width;
    private int height;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
