/*
 * Screen that drives a CleanScanner from EventBus events. It registers with EventBus and the image
 * loader in onCreate and unregisters both in onDestroy. Item events and scan-done events go to the
 * scanner. Once every scan or clean reports done, the adapter is refreshed. The result view is
 * filled with fixed text.
 */
package com.cyvarel.lanbaoclean;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.self.smart.scan.instrument.R;
import com.cyvarel.lanbaoclean.clean.scan.app.event.CleanItemEvent;
import com.cyvarel.lanbaoclean.clean.scan.app.event.CleanProgressDoneEvent;
import com.cyvarel.lanbaoclean.clean.scan.app.event.CleanScanDoneEvent;
import com.cyvarel.lanbaoclean.imageloader.ImageLoaderHelper;
import com.cyvarel.lanbaoclean.widget.ResultView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CleanScanner;

public class TestActivity extends AppCompatActivity {
    private CleanScanner scanner;
    private CleanAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_activity_main);

        // Registration happens in onCreate and is undone in onDestroy, which keeps the event
        // handlers from firing on a destroyed activity.
        EventBus.getDefault().register(this);
        scanner = new CleanScanner(false);
        adapter = new CleanAdapter();

        ImageLoaderHelper.init(this.getApplicationContext());
        ImageLoaderHelper.getInstance().register(this);

        ResultView resultView = findViewById(R.id.gou_view);
        resultView.setResult("击败90%的用户", "手机状态良好");

        findViewById(R.id.ok).setOnClickListener(new OkClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ImageLoaderHelper.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CleanItemEvent event) {
        scanner.onItemEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CleanScanDoneEvent event) {

        scanner.onScanDone();

        // isAllDone is a static check across scanners, so a single scan finishing refreshes
        // nothing while other scans are still running.
        boolean allScanDone = CleanScanDoneEvent.isAllDone();

        if (allScanDone) {
            adapter.notifyDataSetChanged();
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CleanProgressDoneEvent event) {

        Log.d("CleanManager_Scan", event.name() + " e " + event.isDone());

        boolean allCleanDone = CleanProgressDoneEvent.isAllDone();

        if (allCleanDone) {
            //清理结束

            scanner.onCleanDone();

            // This is read after onCleanDone, so it reflects the scanner's state once this clean
            // has been recorded.
            boolean hasPendingTask = scanner.hasPendingTask();

            adapter.notifyDataSetChanged();

            if (!hasPendingTask) {
                // onCleanFinished runs only when no task is pending. The adapter refresh above
                // happens either way.
                onCleanFinished();
            }

            // This is called at the end of each all-done pass, after the refresh and the finish
            // check.
            CleanProgressDoneEvent.cleanAllDone();
        }
    }

    private void onCleanFinished() {


    }
}
