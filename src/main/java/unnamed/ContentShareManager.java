/*
 * Copies text to the clipboard and sends text through the system share chooser, using a single
 * instance and the application context.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.cyvarel.lanbaoclean.MyApplication;

/**
 * Copies text to the clipboard and shares it as text/plain.
 */
public class ContentShareManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ContentShareManager INSTANCE = new ContentShareManager();

    public static ContentShareManager getInstance() {
        return INSTANCE;
    }

    public void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is the clip's user-visible label.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Without an activity the chooser starts from the application context in a new task.
     */
    public void share(String text, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, "分享");
        if (activity != null) {
            activity.startActivity(chooser);
        } else {
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance().startActivity(chooser);
        }
    }
}
