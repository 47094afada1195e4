package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.io.FileInputStream;
import java.util.List;

public class ProcessUtils {

    /**
     * True only for a known process name other than the package name (a ":sub" process); false
     * when the name cannot be read.
     */
    public static boolean isIgnoredProcess(Context context) {
        String name = getProcessName(context);
        return name != null && !name.equals(context.getPackageName());
    }

    private static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // cmdline holds the arguments separated by NUL bytes; the first one is the process name.
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            while (end < length && buffer[end] != 0) end++;
            return end > 0 ? new String(buffer, 0, end, "UTF-8") : null;
        } catch (Exception e) {
            return null;
        }
    }
}
