/*
 * Decodes the image file named by a ScanPayload on the io scheduler and delivers the bitmap on the
 * main thread. It can shrink the image by a power-of-two sample size so that it still covers the
 * screen.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.priverel.smart.scan.activity.bean.ScanPayload;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads a picked image file as a bitmap.
 */
public class BitmapFileLoader {

    /**
     * Decodes payload's file on io, subsampled to the screen size when asked, and emits it on main;
     * a failed decode ends in onError.
     */
    public static Observable<Bitmap> loadBitmap(ScanPayload payload, boolean subsample) {
        return Observable.fromCallable(() -> {
            String path = payload.getContent();
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (subsample) {
                // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
                int sample = 1;
                // The size doubles while the image, halved once more, still covers the screen in
                // both directions. For example, a 4320x7680 image on a 1080x1920 screen gives
                // sample 2, then 4, and stops at 4, decoding to 1080x1920.
                while (options.outWidth / (sample * 2) >= metrics.widthPixels
                        && options.outHeight / (sample * 2) >= metrics.heightPixels) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                // Throwing makes the Observable end in onError. fromCallable would not accept a
                // null result.
                throw new IOException("cannot decode " + path);
            }
            return bitmap;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
