/*
 * Shows each item in android.R.layout.simple_list_item_1 and reuses row views when convertView is
 * given. The list reference is stored as passed, not copied.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A one-line list adapter over items (null means empty); each row shows String.valueOf(item).
 */
public class SimpleListAdapter<T> extends BaseAdapter {

    private List<T> items;

    public SimpleListAdapter(Context context, List<T> items) {
        this.items = items;
    }

    public void setItems(List<T> items) {
        this.items = items;
        // Refreshes the list view right away with the new list.
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // A null list reports 0 rows, so getItem is never asked for a row in that case.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row only when there is no recycled view to reuse.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(String.valueOf(getItem(position)));
        return view;
    }
}
