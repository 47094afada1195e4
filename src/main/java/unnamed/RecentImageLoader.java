/*
 * Runs a MediaStore query for the file path of the most recently added image and delivers it
 * asynchronously. Callers keep the returned Disposable to cancel delivery.
 */
package unnamed;

import android.database.Cursor;
import android.provider.MediaStore;

import com.cyvarel.lanbaoclean.MyApplication;

import java.io.FileNotFoundException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Finds the newest gallery image for the camera's thumbnail.
 */
public class RecentImageLoader {

    private static final RecentImageLoader INSTANCE = new RecentImageLoader();

    public static RecentImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Queries on io and delivers the path on main; with no image, or on any failure, onError runs.
     */
    public Disposable subscribe(Consumer<String> onImage, Consumer<Throwable> onError) {
        // fromCallable turns the thrown FileNotFoundException into an onError call.
        return Observable.fromCallable(RecentImageLoader::queryNewest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onImage, onError);
    }

    private static String queryNewest() throws FileNotFoundException {
        try (Cursor cursor = MyApplication.getInstance().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null or empty cursor, or a null path, falls through to the exception, because
            // fromCallable cannot emit null.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        }
        throw new FileNotFoundException("no recent image");
    }
}
