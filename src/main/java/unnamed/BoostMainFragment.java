/*
 * Implements the boost screen. On creation it gathers the package names of running processes and
 * recently used apps, and shows them with the current free memory. The boost button kills the
 * background processes of that same list. It then opens BoostResultFragment with the measured gain
 * through the shared FragmentDelegate.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvarel.lanbaoclean.imageloader.ImageLoaderHelper;
import com.cyvarel.lanbaoclean.utils.FileSizeFormatter;
import com.self.smart.scan.instrument.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 一键加速 - lists the running and recent apps and frees their background memory.
 */
public class BoostMainFragment extends BaseFragment {

    private List<String> packages;

    public BoostMainFragment(FragmentDelegate delegate) {
        super(delegate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_boost_main, container, false);
        Context context = getContext();
        // Kept in a field so the button kills exactly the packages shown in the list.
        packages = listApps(context);
        FileSizeFormatter.FormattedSize availSize = FileSizeFormatter.format(availMem(context));
        ((TextView) view.findViewById(R.id.boost_mem)).setText("可用内存：" + availSize.number + availSize.unit.mFullValue);
        ((ListView) view.findViewById(R.id.boost_list)).setAdapter(new AppAdapter(context, packages));
        view.findViewById(R.id.btn_boost).setOnClickListener(v -> {
            // Runs synchronously on the main thread when the button is clicked.
            long freedBytes = boost(getContext(), packages);
            delegate.showFragment(R.id.activity_boost_main_fragment_container, new BoostResultFragment(delegate, freedBytes));
        });
        return view;
    }

    /**
     * Running processes plus the apps used in the last 24 hours, without this app.
     */
    static List<String> listApps(Context context) {
        // A LinkedHashSet drops packages that appear in several processes or in both sources, and
        // keeps running apps ahead of recent ones.
        Set<String> result = new LinkedHashSet<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pkgList != null) {
                    for (String pkg : info.pkgList) result.add(pkg);
                }
            }
        }
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // 24 * 3600 * 1000L is 86,400,000 ms. The long literal makes the multiplication by 1000
        // use long arithmetic.
        long begin = now - 24 * 3600 * 1000L;
        // Without usage access granted to the app, the query returns no entries, so the list then
        // holds only running processes.
        List<UsageStats> stats = usm == null ? null : usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, begin, now);
        if (stats != null) {
            for (UsageStats stat : stats) {
                // Daily buckets can begin before the window, so each entry is filtered by its own
                // last-used time.
                if (stat.getLastTimeUsed() >= begin) result.add(stat.getPackageName());
            }
        }
        // Removing this app's own package keeps boost from killing its own processes.
        result.remove(context.getPackageName());
        return new ArrayList<>(result);
    }

    /**
     * Kills the background processes of each package and returns the memory that became free.
     */
    static long boost(Context context, List<String> packages) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long before = availMem(context);
        for (String pkg : packages) {
            am.killBackgroundProcesses(pkg);
        }
        // Free memory can also drop during the kills. For example, 1200 MB before and 1150 MB
        // after returns 0 instead of -50 MB.
        return Math.max(0, availMem(context) - before);
    }

    private static long availMem(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.availMem;
    }

    static class AppAdapter extends SimpleListAdapter<String> {

        AppAdapter(Context context, List<String> items) {
            super(context, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; otherwise the platform icon-and-text row is inflated.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.activity_list_item, parent, false);
            String pkg = getItem(position);
            PackageManager pm = parent.getContext().getPackageManager();
            CharSequence label;
            try {
                label = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0));
            } catch (PackageManager.NameNotFoundException e) {
                // Packages with no installed app info are shown by their package name.
                label = pkg;
            }
            ((TextView) view.findViewById(android.R.id.text1)).setText(label);
            ImageView icon = view.findViewById(android.R.id.icon);
            ImageLoaderHelper.getInstance().loadAppIcon(pkg, icon);
            return view;
        }
    }
}
