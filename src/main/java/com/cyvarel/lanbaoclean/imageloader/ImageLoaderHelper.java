package com.cyvarel.lanbaoclean.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.widget.ImageView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads app icons off the main thread into an LruCache. Hosts are counted; when the last one
 * unregisters the cache is cleared and pending loads are dropped.
 */
public class ImageLoaderHelper {
    private static ImageLoaderHelper instance;

    private Context context;
    private final LruCache<String, Drawable> iconCache = new LruCache<>(64);
    private int hostCount;
    /**
     * Bumped when the last host leaves. A load started under an older value is dropped.
     */
    private int generation;

    public static synchronized void init(Context context) {
        getInstance().context = context.getApplicationContext();
    }

    public static synchronized ImageLoaderHelper getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHelper();
        }
        return instance;
    }

    public void register(Object host) {
        hostCount++;
    }

    public void unregister(Object host) {
        if (hostCount > 0 && --hostCount == 0) {
            iconCache.evictAll();
            generation++;
        }
    }

    public void loadAppIcon(final String packageName, final ImageView target) {
        target.setTag(packageName);
        Drawable cached = iconCache.get(packageName);
        if (cached != null) {
            target.setImageDrawable(cached);
            return;
        }
        final int startGeneration = generation;
        Single.fromCallable(() -> context.getPackageManager().getApplicationIcon(packageName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(icon -> {
                    if (startGeneration != generation) {
                        return;
                    }
                    iconCache.put(packageName, icon);
                    if (packageName.equals(target.getTag())) {
                        target.setImageDrawable(icon);
                    }
                }, error -> {
                });
    }
}
