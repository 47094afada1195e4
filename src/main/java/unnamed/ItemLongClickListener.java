/*
 * Callback for a long-pressed item, with its position and view holder.
 */
package unnamed;

public interface ItemLongClickListener<T> {
    void onItemLongClick(T item, int position, RecyclerViewHolder holder);
}
