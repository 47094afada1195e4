/*
 * Grid screen of saved history entries, where the user can open, select, delete and share them.
 * initView builds a three-column RecyclerView with HistoryAdapter and the two dialogs. initData
 * needs those fields: it loads entries from HistoryRepository behind a loading dialog, wires the
 * clicks and registers with EventBus, and onDestroy undoes the registration. Edit mode, toggled by
 * the edit button, a long press or back, makes item taps toggle selection instead of opening the
 * entry. updateSelectionUi keeps the bottom bar, counter and buttons in step with the adapter's
 * state.
 */
package com.priverel.smart.scan.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priverel.smart.scan.BaseActivity;
import com.priverel.smart.scan.activity.bean.HistoryBean;
import com.priverel.smart.scan.activity.bean.HistoryRepository;
import com.priverel.smart.scan.activity.qr.CreateCodeActivity;
import com.priverel.smart.scan.widget.LoadingDialog;
import com.jaeger.library.a_2;
import com.self.smart.scan.instrument.R;
import com.cyvarel.lanbaoclean.utils.DensityUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ConfirmDialog;
import unnamed.GridSpacingItemDecoration;
import unnamed.HistoryAdapter;
import unnamed.ItemClickListener;
import unnamed.ItemLongClickListener;
import unnamed.RecyclerViewHolder;
import unnamed.ShareExporter;
import unnamed.ShareFormatDialog;

public class MyPdfActivity extends BaseActivity implements View.OnClickListener, ItemClickListener<HistoryBean>, ItemLongClickListener<HistoryBean>, HistoryAdapter.SelectionCallback, ShareFormatDialog.ShareCallback, ConfirmDialog.ConfirmCallback {
    /**
     * Holds the entries plus the edit-mode and selection state that every handler reads.
     */
    HistoryAdapter adapter;
    private TextView addButton;
    Disposable disposable;
    private ShareFormatDialog shareDialog;
    private ConfirmDialog deleteDialog;
    private TextView deleteButton;
    private View bottomBar;
    private TextView countText;
    private Button selectButton;
    private TextView editButton;
    private LoadingDialog loadingDialog;
    /**
     * Receives the joined text of the selected items; the share callbacks read it, and the pdf
     * export also captures the view.
     */
    private TextView textContent;
    private RecyclerView recyclerView;
    /**
     * A single ShareObserver receives all three export formats.
     */
    private Observer observer = new ShareObserver(this);

    @Override
    protected int getLayoutId() {
        a_2.a(this);
        return R.layout.activity_pdf;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                // Sharing needs two or more selected items; with one or none the tap does nothing,
                // which matches the dimmed, unclickable state set in updateSelectionUi.
                if (this.adapter.getSelectedCount() > 1) {
                    this.shareDialog.show(true);
                    StringBuilder stringBuilder = new StringBuilder();
                    // Each content is followed by a newline; for example, items "a" and "b" give
                    // "a\nb\n".
                    for (HistoryBean item : this.adapter.getSelectedItems()) {
                        stringBuilder.append(item.getContent());
                        stringBuilder.append("\n");
                    }
                    this.textContent.setText(stringBuilder.toString());
                    return;
                }
                return;
            case R.id.back:
                onBackPressed();
                return;
            case R.id.delete:
                // Deletion waits for the confirm dialog, and onConfirm runs it.
                if (this.adapter.getSelectedCount() > 0) {
                    this.deleteDialog.show("是否要删除选中的条目");
                    return;
                }
                return;
            case R.id.edit:
                this.adapter.toggleEditMode();
                updateSelectionUi();
                return;
            case R.id.select:
                // Passes false when every item is already selected and true otherwise, so repeated
                // taps alternate.
                this.adapter.selectAll(!this.adapter.isAllSelected());
                return;
            default:
                return;
        }
    }

    @Override
    protected void initData() {
        showLoading();
        // The loading dialog opens before the load, and the callback closes it and hands the list
        // to the adapter.
        HistoryRepository.loadHistories(list -> {
            dismissLoading();
            this.adapter.setData(list);
        });
        this.editButton.setOnClickListener(this);
        this.adapter.setOnItemClickListener(this);
        this.adapter.setOnItemLongClickListener(this);
        this.adapter.setSelectionCallback(this);
        findViewById(R.id.back).setOnClickListener(this);
        this.selectButton.setOnClickListener(this);
        this.addButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        // Registering lets updateHistory receive HistoryBean events until onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        this.recyclerView = findViewById(R.id.recycler_view);
        // Three columns, which matches the span count given to GridSpacingItemDecoration with 10
        // dp spacing.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(this, 10.0f), false));
        this.adapter = new HistoryAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
        this.editButton = findViewById(R.id.edit);
        this.bottomBar = findViewById(R.id.bottom);
        // Stays hidden until updateSelectionUi sees edit mode.
        this.bottomBar.setVisibility(View.GONE);
        this.countText = findViewById(R.id.count);
        this.selectButton = findViewById(R.id.select);
        this.addButton = findViewById(R.id.add);
        this.deleteButton = findViewById(R.id.delete);
        // Both dialogs get this activity as context and as callback, so their choices come back to
        // the onShare methods and onConfirm.
        this.shareDialog = new ShareFormatDialog(this, this);
        this.deleteDialog = new ConfirmDialog(this, this);
        this.textContent = findViewById(R.id.txt);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 200 && requestCode == -1 && intent != null) {
            HistoryBean historyBean = (HistoryBean) intent.getSerializableExtra("history");
            if (historyBean != null) {
            }
        }
    }

    public void onBackPressed() {
        // Back first leaves edit mode and closes the screen only when not editing.
        if (this.adapter.isEditMode()) {
            this.adapter.toggleEditMode();
            updateSelectionUi();
            return;
        }
        super.onBackPressed();
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches the adapter. It copies loadType and content onto
     * the first entry with the same id and redraws; an id that is not in the list changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateHistory(HistoryBean historyBean) {
        for (HistoryBean item : this.adapter.getData()) {
            if (item.getId() == historyBean.getId()) {
                item.setLoadType(historyBean.getLoadType());
                item.setContent(historyBean.getContent());
                this.adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void onItemLongClick(HistoryBean historyBean, int position, RecyclerViewHolder holder) {
        // A long press toggles edit mode, so a long press while editing leaves it.
        this.adapter.toggleEditMode();
        updateSelectionUi();
    }

    @Override
    public void onShareTxt() {
        // File names are fixed per format, so each export of a format uses the same name.
        ShareExporter.exportFile("全能扫描王分享txt.txt", this.textContent.getText().toString(), null).subscribe(this.observer);
    }

    @Override
    public void onSharePdf() {
        // Only the pdf export also gets a capture of textContent; txt and word pass null and send
        // the text alone.
        ShareExporter.exportFile("全能扫描王分享pdf.pdf", this.textContent.getText().toString(), ShareExporter.capture(this.textContent)).subscribe(this.observer);
    }

    @Override
    public void onShareWord() {
        ShareExporter.exportFile("全能扫描王分享word.doc", this.textContent.getText().toString(), null).subscribe(this.observer);
    }

    @Override
    public void onConfirm() {
        // Deletes every selected item; the result goes to HistoryDeleteObserver.
        HistoryRepository.deleteHistories(this.adapter.getSelectedItems()).subscribe(new HistoryDeleteObserver(this));
    }

    @Override
    public void onSelectionChanged() {
        updateSelectionUi();
    }

    @Override
    public void onItemClick(HistoryBean historyBean, int position, RecyclerViewHolder holder) {
        // In edit mode a tap selects the item. Otherwise OCR entries open their result, and every
        // other type opens CreateCodeActivity.
        if (this.adapter.isEditMode()) {
            this.adapter.toggleSelection(historyBean);
        } else if (historyBean.getType() == HistoryBean.TYPE_OCR) {
            OcrResultActivity.startHistory(this, historyBean);
        } else {
            CreateCodeActivity.start(this, historyBean);
        }
    }

    /**
     * Recomputes every selection-dependent view from adapter state after each mode or selection
     * change. Delete needs at least one selection and add needs at least two; for example, a count
     * of 1 enables delete but leaves add at alpha 0.4 and unclickable.
     */
    private void updateSelectionUi() {
        if (this.adapter.isEditMode()) {
            this.bottomBar.setVisibility(View.VISIBLE);
            this.editButton.setText("取消");
        } else {
            this.bottomBar.setVisibility(View.GONE);
            this.editButton.setText("编辑");
        }
        int count = this.adapter.getSelectedCount();
        this.countText.setText("已选择" + count);
        if (this.adapter.isAllSelected()) {
            this.selectButton.setText("反选");
        } else {
            this.selectButton.setText("全选");
        }
        if (count > 0) {
            this.deleteButton.setClickable(true);
            this.deleteButton.setAlpha(1.0f);
        } else {
            this.deleteButton.setClickable(false);
            this.deleteButton.setAlpha(0.4f);
        }
        if (count > 1) {
            this.addButton.setClickable(true);
            this.addButton.setAlpha(1.0f);
            return;
        }
        this.addButton.setClickable(false);
        this.addButton.setAlpha(0.4f);
    }
    /**
     * Creates and shows the dialog only when none exists yet; once it exists, later calls do
     * nothing.
     */
    final void showLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog();
            this.loadingDialog.show(this);
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden.
     */
    final void dismissLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }
}
