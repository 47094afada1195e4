package unnamed;

import android.content.Context;
import android.util.Log;

import com.bytedance.tea.crash.CrashType;
import com.bytedance.tea.crash.SdkGlobals;
import com.bytedance.tea.crash.storage.LogDbManager;

import java.util.UUID;

/**
 * Stores each uncaught Java exception as a log row in npth_log.db: the stack trace, then the extra
 * params set through CrashSdk.putExtraParams.
 */
public class JavaCrashCallback {

    public JavaCrashCallback(Context context) {
    }

    public void onCrash(Thread thread, Throwable throwable) {
        LogRecord record = new LogRecord(UUID.randomUUID().toString(), CrashType.JAVA.name(),
                Log.getStackTraceString(throwable) + "extra: " + SdkGlobals.getCrashDataStore().getExtraParams(),
                System.currentTimeMillis());
        LogDbManager.getInstance().insertLog(record);
    }
}
