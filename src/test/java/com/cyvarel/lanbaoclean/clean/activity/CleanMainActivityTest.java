/*
 * Checks the junk scan and clean screen from its two entry points against a storage tree built in
 * setUp. That tree has three groups: junk that both modes must delete, kept files that neither may
 * touch, and deepOnly entries (a large video and an empty folder) that only the deep clean
 * removes. Each test opens CleanMainActivity from the intent a home screen starts, and registers
 * its controller in opened so that tearDown destroys it. The deep-clean test waits for the scan,
 * checks the listed total and the status line, then cleans. The home-link test expects cleaning to
 * happen with no click.
 */
package com.cyvarel.lanbaoclean.clean.activity;

import static com.cyvarel.lanbaoclean.TestUtil.next;
import static com.cyvarel.lanbaoclean.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvarel.lanbaoclean.MainActivity;
import com.cyvarel.lanbaoclean.clean.bean.CleanItem;
import com.priverel.smart.scan.activity.MyHomeActivity;
import com.self.smart.scan.instrument.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Junk scan and clean from the cleaner home's deep clean and from Home's clean link (auto clean). */
@RunWith(RobolectricTestRunner.class)
public class CleanMainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File root = Environment.getExternalStorageDirectory();
    private final List<File> junk = new ArrayList<>();
    private final List<File> kept = new ArrayList<>();
    /**
     * Removed by the deep clean only, so tests either add these to the deleted list or to the kept
     * list.
     */
    private final List<File> deepOnly = new ArrayList<>();
    /**
     * Every CleanMainActivity opened through open(); destroyed in tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Makes any missing parent folders, then sets the length without writing data, so a 51 MiB
     * file costs almost nothing to create but still reports its full size.
     */
    private File file(File dir, String path, long size) throws Exception {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            out.setLength(size);
        }
        return f;
    }

    @Before
    public void setUp() throws Exception {
        // Both storage permissions are granted so the scan runs without a prompt and the home's
        // permission tip stays hidden.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Junk covers the app's own cache, another app's Android/data cache, a .tmp file, a .log
        // file under logs, an .apk in Download, and a 51 MiB .apk at the root.
        junk.add(file(app.getCacheDir(), "img/a.bin", 4000));
        junk.add(file(root, "Android/data/com.other/cache/b.bin", 3000));
        junk.add(file(root, "a.tmp", 100));
        junk.add(file(root, "logs/b.log", 200));
        junk.add(file(root, "Download/old.apk", 5000));
        junk.add(file(root, "huge.apk", 51L << 20));
        kept.add(file(root, "Pictures/keep.jpg", 700));
        kept.add(file(root, "Android/data/com.other/files/x.tmp", 50));
        // 51L << 20 = 53477376 bytes.
        deepOnly.add(file(root, "Movies/big.mkv", 51L << 20));
        // Created with mkdirs rather than file(), so it is an empty folder.
        deepOnly.add(new File(root, "emptydir"));
        deepOnly.get(1).mkdirs();
    }

    @After
    public void tearDown() {
        // Unregisters the screens from the shared EventBus.
        for (ActivityController<?> c : opened) c.destroy();
    }

    private CleanMainActivity open(Intent intent) {
        ActivityController<CleanMainActivity> c = Robolectric.buildActivity(CleanMainActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    private void assertCleaned(List<File> gone, List<File> left) {
        for (File f : gone) assertFalse(f.getPath(), f.exists());
        for (File f : left) assertTrue(f.getPath(), f.exists());
    }

    @Test
    public void deepCleanButtonScansListsAndDeletesJunk() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_deep_clean).performClick();
        CleanMainActivity clean = open(next(main));
        assertEquals(View.GONE, main.findViewById(R.id.permission_tip).getVisibility());
        // The clean button is enabled only once the scan has ended, so the list is read after this
        // wait.
        waitFor(() -> clean.findViewById(R.id.btn_do_clean).isEnabled());
        Adapter list = ((ListView) clean.findViewById(R.id.clean_list)).getAdapter();
        long total = 0;
        for (int i = 0; i < list.getCount(); i++) total += ((CleanItem) list.getItem(i)).getSize();
        // The two 51 MiB files add up to exactly 102 MiB, so a larger total shows both were listed
        // along with at least one small file.
        assertTrue(total > 102L << 20);
        // Status is the total in MiB with one decimal, Locale.US keeping a dot separator; for
        // instance 106954752 + 12300 bytes is 102.01 MiB, shown as 发现垃圾 102.0MB.
        assertEquals(String.format(Locale.US, "发现垃圾 %.1fMB", total / 1048576.0),
                ((TextView) clean.findViewById(R.id.clean_status)).getText().toString());

        clean.findViewById(R.id.btn_do_clean).performClick();
        // Equal only when no file is listed twice.
        assertEquals(total, next(clean).getLongExtra("cleanStorage", -1));
        // The deep clean also deletes the large video and the empty folder.
        junk.addAll(deepOnly);
        assertCleaned(junk, kept);
        assertTrue(clean.isFinishing());
    }

    @Test
    public void homeCleanLinkCleansNormalJunkAsSoonAsScanEnds() throws Exception {
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        // The clean link opens the screen in a mode that cleans as soon as the scan ends, so no
        // button is pressed here.
        home.findViewById(R.id.clean).performClick();
        CleanMainActivity clean = open(next(home));
        // Above 51 MiB only if the root's 51 MiB .apk was counted.
        assertTrue(next(clean).getLongExtra("cleanStorage", 0) > 51L << 20);
        // The normal clean leaves the deep-only entries in place.
        kept.addAll(deepOnly);
        assertCleaned(junk, kept);
    }
}
