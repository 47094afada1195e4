/*
 * Scans for junk and cleans it, driven by EventBus events from the scan and clean tasks. Item
 * events go straight to CleanScanner. Scan-done events are ignored until every pending category
 * has reported; then the total is shown and cleaning is enabled, or started when from is 1.
 * Clean-done events wait for every running task, then open BoostDoneActivity with the cleaned
 * bytes unless the scanner still has a pending task; the done flags are cleared in either case.
 */
package com.cyvarel.lanbaoclean.clean.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.self.smart.scan.instrument.R;
import com.cyvarel.lanbaoclean.BaseActivity;
import com.cyvarel.lanbaoclean.CleanAdapter;
import com.cyvarel.lanbaoclean.boost.activity.BoostDoneActivity;
import com.cyvarel.lanbaoclean.clean.bean.CleanItem;
import com.cyvarel.lanbaoclean.clean.scan.app.event.CleanItemEvent;
import com.cyvarel.lanbaoclean.clean.scan.app.event.CleanProgressDoneEvent;
import com.cyvarel.lanbaoclean.clean.scan.app.event.CleanScanDoneEvent;
import com.cyvarel.lanbaoclean.utils.FileSizeFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CleanScanner;

/**
 * 垃圾扫描与清理。from == 1（开屏自动清理、首页清理链接）时扫描结束立即清理。
 */
public class CleanMainActivity extends BaseActivity {
    private CleanScanner scanner;
    private CleanAdapter adapter;
    private TextView statusText;
    private View cleanButton;
    private int from;
    /**
     * Set once by startClean and never cleared, so a repeated click or a later scan-done event
     * cannot start a second clean.
     */
    private boolean cleanStarted;

    public static Intent createIntent(Context context, int from) {
        Intent intent = new Intent(context, CleanMainActivity.class);
        intent.putExtra("from", from);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_main);
        // A missing extra gives 0, which never starts cleaning automatically.
        from = getIntent().getIntExtra("from", 0);
        // Registered before scanner.start(), since EventBus drops non-sticky events that are
        // posted while nobody is registered.
        EventBus.getDefault().register(this);
        // createIntent never sets isDeepMode, so the intents it builds run a normal scan.
        scanner = new CleanScanner(getIntent().getBooleanExtra("isDeepMode", false));
        // The CleanAdapter constructor is protected, so an anonymous subclass is created here.
        adapter = new CleanAdapter() {};
        ListView listView = findViewById(R.id.clean_list);
        listView.setAdapter(adapter);
        statusText = findViewById(R.id.clean_status);
        cleanButton = findViewById(R.id.btn_do_clean);
        // Stays disabled until every scan category has reported done.
        cleanButton.setEnabled(false);
        cleanButton.setOnClickListener(v -> startClean());
        findViewById(R.id.clean_back).setOnClickListener(v -> onBackPressed());
        statusText.setText("正在扫描…");
        scanner.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CleanItemEvent event) {
        scanner.onItemEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CleanScanDoneEvent event) {
        // The scanner is told first, and then the shared flags decide; with three normal-mode
        // tasks pending, the first two events return here and only the third continues.
        scanner.onScanDone();
        if (!CleanScanDoneEvent.isAllDone()) {
            return;
        }
        // Summed in a long; for example, items of 1024 and 512 bytes give 1536, shown as 发现垃圾
        // 1.5KB.
        long total = 0;
        for (CleanItem item : scanner.getItems()) {
            total += item.getSize();
        }
        adapter.setItems(scanner.getItems());
        FileSizeFormatter.FormattedSize size = FileSizeFormatter.format(total);
        statusText.setText("发现垃圾 " + size.number + size.unit.mFullValue);
        // Once cleaning has begun, a further scan-done event only refreshes the list and the
        // total.
        if (!cleanStarted) {
            cleanButton.setEnabled(true);
            if (from == 1) {
                startClean();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CleanProgressDoneEvent event) {
        // Returns until every task marked inRun for this run has set its done flag.
        if (!CleanProgressDoneEvent.isAllDone()) {
            return;
        }
        scanner.onCleanDone();
        // Read after onCleanDone, so it reflects the round that just ended.
        boolean pending = scanner.hasPendingTask();
        adapter.setItems(scanner.getItems());
        if (!pending) {
            Intent intent = new Intent(this, BoostDoneActivity.class);
            intent.putExtra("cleanStorage", scanner.getCleanedBytes());
            startActivity(intent);
            finish();
        }
        // Runs even when the screen is finishing; clearing done while keeping inRun lets a further
        // round be counted from zero.
        CleanProgressDoneEvent.cleanAllDone();
    }

    private void startClean() {
        // Keeps the button and the automatic from == 1 path from both starting a clean.
        if (cleanStarted) {
            return;
        }
        cleanStarted = true;
        cleanButton.setEnabled(false);
        statusText.setText("正在清理…");
        scanner.clean();
    }
}
