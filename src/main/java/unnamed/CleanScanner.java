/*
 * Scans external storage and app caches for junk, then deletes what was found. Each scan and clean
 * task is an RxJava Single on io whose result is handled on the main thread. Scan results are
 * posted as CleanItemEvents followed by the task's own done event. The caller feeds items back
 * through onItemEvent before clean, which groups them by category. The shared fields are only
 * touched on the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.cyvarel.lanbaoclean.MyApplication;
import com.cyvarel.lanbaoclean.clean.bean.CleanItem;
import com.cyvarel.lanbaoclean.clean.scan.app.event.CleanItemEvent;
import com.cyvarel.lanbaoclean.clean.scan.app.event.CleanProgressDoneEvent;
import com.cyvarel.lanbaoclean.clean.scan.app.event.CleanScanDoneEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Junk scan and clean. Each task runs on io; its finds, its done flag and its done event are then
 * handed over together on the main thread, so a task's items always arrive before its event.
 */
public class CleanScanner {

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes. Only files strictly larger than this count as large.
     */
    private static final long LARGE_FILE_SIZE = 50L * 1024 * 1024;

    private final boolean deepMode;
    private final List<CleanItem> items = new ArrayList<>();
    private long cleanedBytes;
    /**
     * Counts clean tasks started but whose result has not yet reached the main thread.
     */
    private int pendingCleans;

    public CleanScanner(boolean deepMode) {
        this.deepMode = deepMode;
    }

    /**
     * The tasks of this run: the last two run only in deep mode.
     */
    private List<CleanScanDoneEvent> tasks() {
        CleanScanDoneEvent[] all = CleanScanDoneEvent.values();
        // Deep-only tasks are picked by position: with N enum constants, normal mode runs the
        // first N - 2, so reordering the enum changes which tasks need deep mode.
        return Arrays.asList(all).subList(0, deepMode ? all.length : all.length - 2);
    }

    public void start() {
        items.clear();
        // Both progress enums are reset before any task starts, so stale done flags from a
        // previous run cannot be seen.
        CleanScanDoneEvent.reset(deepMode);
        CleanProgressDoneEvent.reset(deepMode);
        for (CleanScanDoneEvent task : tasks()) {
            // Each task is its own Single, so tasks finish and post in any order.
            Single.fromCallable(() -> scan(task))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(found -> {
                        for (CleanItem item : found) {
                            EventBus.getDefault().post(new CleanItemEvent(item));
                        }
                        // The flag is set before posting, so a subscriber checking all tasks sees
                        // this one as done.
                        task.markDone();
                        EventBus.getDefault().post(task);
                    });
        }
    }

    public void onItemEvent(CleanItemEvent event) {
        // The item list is filled only by this method, so clean() deletes nothing unless the
        // caller forwards each CleanItemEvent here.
        items.add(event.getItem());
    }

    /**
     * Nothing to keep: CleanMainActivity sums the found sizes itself.
     */
    public void onScanDone() {
    }

    public List<CleanItem> getItems() {
        return items;
    }

    public void clean() {
        for (CleanScanDoneEvent task : tasks()) {
            // Looked up by name, so each scan task needs a progress constant with the same name,
            // or valueOf throws IllegalArgumentException.
            CleanProgressDoneEvent progress = CleanProgressDoneEvent.valueOf(task.name());
            // The targets are copied on the main thread, so the io work never reads the shared
            // items list.
            List<CleanItem> targets = new ArrayList<>();
            for (CleanItem item : items) {
                if (item.getCategory() == task) targets.add(item);
            }
            // Counted before subscribing, so hasPendingTask is true from the moment clean()
            // returns.
            pendingCleans++;
            Single.fromCallable(() -> {
                long freed = 0;
                for (CleanItem item : targets) {
                    freed += delete(new File(item.getPath()));
                }
                return freed;
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(freed -> {
                        // Runs on the main thread, like every other access to these counters.
                        cleanedBytes += freed;
                        pendingCleans--;
                        progress.markDone();
                        EventBus.getDefault().post(progress);
                    });
        }
    }

    public void onCleanDone() {
        items.clear();
    }

    public boolean hasPendingTask() {
        return pendingCleans > 0;
    }

    public long getCleanedBytes() {
        return cleanedBytes;
    }

    private static List<CleanItem> scan(CleanScanDoneEvent task) {
        List<CleanItem> found = new ArrayList<>();
        File storage = Environment.getExternalStorageDirectory();
        // App caches are reported per folder with their total size, while the other tasks report
        // files by walking external storage.
        if (task == CleanScanDoneEvent.APP_CACHE) {
            Context context = MyApplication.getInstance();
            Set<File> dirs = new LinkedHashSet<>();
            dirs.add(context.getCacheDir());
            if (context.getExternalCacheDir() != null) dirs.add(context.getExternalCacheDir());
            File[] appDirs = new File(storage, "Android/data").listFiles();
            if (appDirs != null) {
                for (File appDir : appDirs) {
                    File cache = new File(appDir, "cache");
                    if (cache.canRead()) dirs.add(cache);
                }
            }
            for (File dir : dirs) {
                long size = sizeOf(dir);
                // Named after the folder's parent, so Android/data/com.example/cache is listed as
                // com.example. Empty caches are skipped.
                if (size > 0) found.add(new CleanItem(dir.getParentFile().getName(), dir.getPath(), size, task));
            }
        } else {
            // Android/ holds app data and game files, so the file tasks leave it out.
            walk(storage, new File(storage, "Android"), task, found);
        }
        return found;
    }

    private static void walk(File dir, File skipped, CleanScanDoneEvent task, List<CleanItem> found) {
        File[] children = dir.listFiles();
        // listFiles returns null for unreadable folders and non-folders; they are skipped.
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) {
                if (child.equals(skipped)) continue;
                String[] names = child.list();
                // Only folders with no entries at all are reported. A folder holding only empty
                // subfolders is walked, and those subfolders are reported instead.
                if (task == CleanScanDoneEvent.EMPTY_FOLDERS && names != null && names.length == 0) {
                    found.add(new CleanItem(child.getName(), child.getPath(), 0, task));
                } else {
                    walk(child, skipped, task, found);
                }
            } else if (matches(child, task)) {
                found.add(new CleanItem(child.getName(), child.getPath(), child.length(), task));
            }
        }
    }

    private static boolean matches(File file, CleanScanDoneEvent task) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        switch (task) {
            case TEMP_FILES:
                // Names are lowercased first, so FILE.LOG matches too.
                return name.endsWith(".tmp") || name.endsWith(".log");
            case APK_FILES:
                return name.endsWith(".apk");
            case LARGE_FILES:
                // A large temp or apk file is already listed by its own task.
                return file.length() > LARGE_FILE_SIZE && !matches(file, CleanScanDoneEvent.TEMP_FILES) && !matches(file, CleanScanDoneEvent.APK_FILES);
            default:
                return false;
        }
    }

    private static long sizeOf(File file) {
        // Files count by length, and folders by the sum of their contents, recursively. A folder
        // that cannot be listed counts as 0.
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += sizeOf(child);
        }
        return size;
    }

    /**
     * Deletes the file or folder with its contents and returns the bytes of the files removed.
     */
    private static long delete(File file) {
        long freed = 0;
        // Children go first, because File.delete fails on a folder that is not empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) freed += delete(child);
        }
        // The length is read before deleting and counted only if the delete succeeds. Folders add
        // 0.
        long length = file.isFile() ? file.length() : 0;
        if (file.delete()) freed += length;
        return freed;
    }
}
