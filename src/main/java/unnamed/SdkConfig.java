/*
 * Keeps the Context and CrashParams given to its constructor in final fields.
 */
package unnamed;

import android.content.Context;

import com.bytedance.tea.crash.CrashParams;

public class SdkConfig {

    private final Context context;
    private final CrashParams params;

    public SdkConfig(Context context, CrashParams params) {
        this.context = context;
        this.params = params;
    }
}
