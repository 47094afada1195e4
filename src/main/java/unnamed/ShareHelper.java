/*
 * Opens the system share chooser for one file. The file is sent as an EXTRA_STREAM content URI
 * with read permission granted to the receiving app.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.yanzhenjie.permission.AndPermission;

import java.io.File;

/**
 * Shares a file through AndPermission's FileProvider; the MIME type follows the extension.
 */
public class ShareHelper {

    public static void shareFile(String title, String path, Activity activity) {
        // Any suffix other than .txt, .pdf or .doc is sent as a JPEG. The checks are
        // case-sensitive, so ".PDF" also becomes image/jpeg.
        String type = "image/jpeg";
        if (path.endsWith(".txt")) {
            type = "text/plain";
        } else if (path.endsWith(".pdf")) {
            type = "application/pdf";
        } else if (path.endsWith(".doc")) {
            type = "application/msword";
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, AndPermission.getFileUri(activity, new File(path)));
        // Without this flag, the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
