/*
 * Returns the Handler from MainHandler.getHandler() so callers can post work.
 */
package unnamed;

import android.os.Handler;

import com.cyvarel.lanbaoclean.utils.MainHandler;

public class MainExecutor {

    public static Handler getHandler() {
        return MainHandler.getHandler();
    }
}
