/*
 * Keeps a list of background drawable ids, each shown as a card, and tracks one selected index.
 * The selected card shows its select_bg mask and is raised by the same pixel amount that is used
 * as the gap between cards. Changing the selection rebinds every item. getSelectedName turns the
 * index into a "bg"-prefixed name.
 */
package com.priverel.smart.scan.activity.qr;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.self.smart.scan.instrument.R;
import com.cyvarel.lanbaoclean.utils.DensityUtils;

import unnamed.BaseRecyclerAdapter;
import unnamed.RecyclerViewHolder;

public class BackgroundTypeAdapter extends BaseRecyclerAdapter<Integer> {
    private int selectedPosition;
    /**
     * The value is 7dp converted to pixels once. It serves both as the right margin between cards
     * and as the selected card's elevation.
     */
    private final int itemMargin;

    public BackgroundTypeAdapter(Context ctx) {
        super(ctx, R.layout.bg_type_item);
        this.selectedPosition = 0;
        this.itemMargin = DensityUtils.dp2px(ctx.getApplicationContext(), 7);
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Built from the index alone and never from the data list. For example, position 3 gives
     * "bg3".
     */
    public String getSelectedName() { return "bg" + selectedPosition; }

    @Override
    protected void bindItem(RecyclerViewHolder holder, Integer item) {
        View mask = holder.getView(R.id.select_bg);
        CardView content = (CardView)holder.itemView;
        // Selection is compared with the holder's adapter position, not the item value, so
        // duplicate drawable ids in the list are still told apart.
        if (this.selectedPosition == holder.getAdapterPosition()) {
            mask.setVisibility(View.VISIBLE);
            content.setCardElevation(this.itemMargin);
        } else {
            mask.setVisibility(View.GONE);
            content.setCardElevation(0.0F);
        }

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)content.getLayoutParams();
        // Only the last card gets no right margin, so the row ends flush. For example, with 5
        // items, position 4 gets 0 and positions 0 to 3 get itemMargin.
        if (holder.getAdapterPosition() == this.dataList.size() - 1) {
            layoutParams.rightMargin = 0;
            content.setLayoutParams(layoutParams);
        } else {
            layoutParams.rightMargin = this.itemMargin;
            content.setLayoutParams(layoutParams);
        }

        holder.setImageResource(R.id.type_icon, item);
        View imageNone = holder.getView(R.id.type_icon);
        // The first entry always hides its icon, even though an image was just set on it.
        if (holder.getAdapterPosition() == 0) {
            imageNone.setVisibility(View.GONE);
        } else {
            imageNone.setVisibility(View.VISIBLE);
        }

    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full refresh is needed because both the old and the new selected card change their
        // look.
        this.notifyDataSetChanged();
    }
}
