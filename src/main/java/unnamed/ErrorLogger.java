/*
 * Logs a reported throwable as an Android warning tagged CrashSdk.
 */
package unnamed;

import android.util.Log;

public class ErrorLogger {

    public static void report(Throwable t) {
        Log.w("CrashSdk", t);
    }
}
