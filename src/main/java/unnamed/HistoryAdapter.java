/*
 * Binds HistoryBean rows into a grid and keeps a selection set for edit mode. Every change to the
 * mode or the selection goes through onSelectionChanged, which redraws all rows and then notifies
 * the optional callback. That lets bindItem show the check marks from the current state. Selection
 * is held by HistoryBean equality, separately from dataList. Counts and the "all selected" test
 * are always worked out against the current list.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priverel.smart.scan.activity.bean.HistoryBean;
import com.self.smart.scan.instrument.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Grid of saved scans and codes, with an edit mode in which items are selected.
 */
public class HistoryAdapter extends BaseRecyclerAdapter<HistoryBean> {

    public interface SelectionCallback {
        void onSelectionChanged();
    }

    /**
     * May keep beans that have since left dataList; getSelectedItems ignores those.
     */
    private final Set<HistoryBean> selected = new HashSet<>();
    private boolean editMode;
    private SelectionCallback selectionCallback;

    public HistoryAdapter(Context ctx) {
        super(ctx, R.layout.item_history);
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, HistoryBean item) {
        ImageView image = holder.getView(R.id.history_image);
        Glide.with(context).load(item.getImgUrl()).into(image);
        // An empty content falls back to the creation time as "yyyy-MM-dd HH:mm", read as epoch
        // milliseconds.
        holder.setText(R.id.history_text, TextUtils.isEmpty(item.getContent())
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.SIMPLIFIED_CHINESE).format(new Date(item.getCreateTime()))
                : item.getContent());
        TextView state = holder.getView(R.id.history_state);
        // Only OCR items that are not SUCCESS show a label: one text while LOADING, the other
        // otherwise. The label is hidden again explicitly because views are reused.
        if (item.getType() == HistoryBean.TYPE_OCR && item.getLoadType() != HistoryBean.SUCCESS) {
            state.setVisibility(View.VISIBLE);
            state.setText(item.getLoadType() == HistoryBean.LOADING ? "识别中" : "识别失败");
        } else {
            state.setVisibility(View.GONE);
        }
        View check = holder.getView(R.id.history_check);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        check.setSelected(selected.contains(item));
    }

    /**
     * Selected items still in the list, in list order.
     */
    public List<HistoryBean> getSelectedItems() {
        List<HistoryBean> items = new ArrayList<>();
        if (dataList != null) {
            for (HistoryBean bean : dataList) {
                if (selected.contains(bean)) {
                    items.add(bean);
                }
            }
        }
        return items;
    }

    public int getSelectedCount() {
        // Rebuilds the filtered list on every call, so stale beans in the set never add to the
        // count.
        return getSelectedItems().size();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public boolean isAllSelected() {
        // False for a null or empty list, even though the count and the size would both be 0.
        return dataList != null && !dataList.isEmpty() && getSelectedCount() == dataList.size();
    }

    /**
     * Leaving edit mode clears the selection.
     */
    public void toggleEditMode() {
        // Turning edit mode on keeps any selection. Only turning it off clears it.
        editMode = !editMode;
        if (!editMode) {
            selected.clear();
        }
        onSelectionChanged();
    }

    public void selectAll(boolean all) {
        // selectAll(false) just clears the set. selectAll(true) fills it from the current list.
        selected.clear();
        if (all && dataList != null) {
            selected.addAll(dataList);
        }
        onSelectionChanged();
    }

    public void toggleSelection(HistoryBean bean) {
        // remove returns false when the bean was absent, so one call flips its membership.
        if (!selected.remove(bean)) {
            selected.add(bean);
        }
        onSelectionChanged();
    }

    public void setSelectionCallback(SelectionCallback callback) {
        this.selectionCallback = callback;
    }

    private void onSelectionChanged() {
        // Redraw comes first, so the callback sees rows that already match the new state.
        notifyDataSetChanged();
        if (selectionCallback != null) {
            selectionCallback.onSelectionChanged();
        }
    }
}
