/*
 * Lists each installed application with its APK size and last-used time. loadApps builds the list
 * on an IO thread, and AppListSubscriber receives it on the main thread along with the
 * Subscription kept in the subscription field. onCreate must request from that Subscription after
 * subscribing, and onDestroy cancels it.
 */
package com.cyvarel.lanbaoclean;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ListView;

import com.self.smart.scan.instrument.R;
import com.cyvarel.lanbaoclean.unistall.applist.AppListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

import unnamed.SimpleListAdapter;

/**
 * 应用统计：已安装应用的大小和最近使用时间。
 */
public class StatisticActivity extends BaseActivity {
    Subscription subscription;
    SimpleListAdapter<AppListItem> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic);
        adapter = new SimpleListAdapter<AppListItem>(this, null);
        ListView listView = findViewById(R.id.app_list);
        listView.setAdapter(adapter);

        // The request below relies on subscribe() having handed the Subscription to
        // AppListSubscriber synchronously, so the field is non-null by then.
        Flowable.fromCallable(this::loadApps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppListSubscriber(this));
        // AppListSubscriber stores the subscription but never requests.
        subscription.request(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling drops a list that would otherwise arrive after the screen is gone.
        subscription.cancel();
    }

    private List<AppListItem> loadApps() {
        PackageManager pm = getPackageManager();
        UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        // Aggregates usage from time 0 to now into a map keyed by package name.
        Map<String, UsageStats> usage = usm.queryAndAggregateUsageStats(0, System.currentTimeMillis());
        List<AppListItem> items = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // A package with no usage entry gets lastUsed 0, which AppListItem shows as 未使用.
            UsageStats stats = usage.get(info.packageName);
            // Only the base APK file is measured, and a null sourceDir counts as 0 bytes.
            long size = info.sourceDir == null ? 0 : new File(info.sourceDir).length();
            items.add(new AppListItem(info.loadLabel(pm).toString(), info.packageName, size,
                    stats == null ? 0 : stats.getLastTimeUsed()));
        }
        return items;
    }
}
