/*
 * Adapts a list to a RecyclerView with one item layout. setData swaps the list and redraws every
 * row. onBindViewHolder passes each item to the subclass's bindItem and wires click and long-click
 * listeners that forward the bound item and position.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter over one item layout; subclasses bind each item, clicks go to the listeners.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected Context context;
    protected List<T> dataList;
    private final int layoutId;
    private ItemClickListener<T> itemClickListener;
    private ItemLongClickListener<T> itemLongClickListener;

    public BaseRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Called for every bind, including rebinds of recycled holders.
     */
    protected abstract void bindItem(RecyclerViewHolder holder, T item);

    public void setData(List<T> data) {
        this.dataList = data;
        // The list is kept by reference, so later changes to it need another notify call.
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return dataList;
    }

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener<T> listener) {
        this.itemLongClickListener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent so the item gets RecyclerView.LayoutParams.
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // item and position are captured here, so a click reports the values from this bind, not a
        // later adapter position.
        T item = dataList.get(position);
        bindItem(holder, item);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // With no listener set, a click does nothing.
                itemClickListener.onItemClick(item, position, holder);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (itemLongClickListener == null) {
                // Returning false without a listener leaves the long press unconsumed for other
                // handlers.
                return false;
            }
            itemLongClickListener.onItemLongClick(item, position, holder);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // A list that was never set, or was set to null, counts as empty instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }
}
