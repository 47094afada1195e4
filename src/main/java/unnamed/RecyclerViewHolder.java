/*
 * Wraps one item view and looks up each child id only once, keeping later getView calls cheap.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the item's child views by id.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // A SparseArray miss triggers findViewById. A view that is not found is stored as null and
        // looked up again next time.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The unchecked cast fails with ClassCastException at the caller if V is the wrong type.
        return (V) view;
    }

    public void setImageResource(int viewId, int resId) {
        this.<ImageView>getView(viewId).setImageResource(resId);
    }

    public void setText(int viewId, CharSequence text) {
        this.<TextView>getView(viewId).setText(text);
    }
}
