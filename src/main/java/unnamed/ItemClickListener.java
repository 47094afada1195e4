/*
 * Callback for a tapped item, with its position and view holder.
 */
package unnamed;

public interface ItemClickListener<T> {
    void onItemClick(T item, int position, RecyclerViewHolder holder);
}
