/*
 * Writes debug messages to logcat under the "AdConfig" tag.
 */
package unnamed;

import android.util.Log;

public class LogUtils {

    public static void log(String msg) {
        Log.d("AdConfig", msg);
    }
}
