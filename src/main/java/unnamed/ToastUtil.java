package unnamed;

import android.os.Looper;
import android.widget.Toast;

import com.cyvarel.lanbaoclean.MyApplication;
import com.cyvarel.lanbaoclean.utils.MainHandler;

/**
 * Short toasts on the application context; calls from other threads are posted to the main thread.
 */
public class ToastUtil {

    public static void show(String msg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainHandler.getHandler().post(() -> show(msg));
            return;
        }
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
