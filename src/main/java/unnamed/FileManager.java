package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The crash SDK's file folder, files/npth. The context may be null, and ensureDir then does nothing.
 */
public class FileManager {

    private final Context context;

    public FileManager(Context context) {
        this.context = context;
    }

    public void ensureDir() {
        if (context != null) {
            new File(context.getFilesDir(), "npth").mkdirs();
        }
    }
}
