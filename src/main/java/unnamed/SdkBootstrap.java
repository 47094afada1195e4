/*
 * Makes sure the crash SDK file manager's directory exists.
 */
package unnamed;

import android.content.Context;

import com.bytedance.tea.crash.SdkGlobals;

public class SdkBootstrap {

    public static void start(Context context) {
        SdkGlobals.getFileManager().ensureDir();
    }
}
