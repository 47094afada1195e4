package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Default uncaught-exception handler of the crash SDK. It tells every registered callback, then
 * hands the exception on to the handler it replaced, so the normal crash still happens.
 */
public class CrashRegistry implements Thread.UncaughtExceptionHandler {

    private static CrashRegistry instance;

    private final List<JavaCrashCallback> callbacks = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler previousHandler;
    private boolean installed;

    public static synchronized CrashRegistry getInstance() {
        if (instance == null) {
            instance = new CrashRegistry();
        }
        return instance;
    }

    public synchronized void register(JavaCrashCallback callback) {
        if (!installed) {
            installed = true;
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        callbacks.add(callback);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        for (JavaCrashCallback callback : callbacks) {
            try {
                callback.onCrash(thread, throwable);
            } catch (Throwable e) {
                ErrorLogger.report(e);
            }
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
