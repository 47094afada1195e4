/*
 * ListView adapter for a list of strings shown in a popup. Each row shows its text. The first row
 * also shows an icon, and the row at selectedPosition gets a tinted background. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.priverel.smart.scan.activity.qr;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.self.smart.scan.instrument.R;
import com.cyvarel.lanbaoclean.MyApplication;

import java.util.List;

public class PopupListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> items;
    /**
     * -1 means no row is highlighted; setSelectedPosition does not notify the list, so the change
     * appears on the next redraw.
     */
    private int selectedPosition = -1;

    public PopupListAdapter(List<String> items) {
        this.items = items;
        inflater = LayoutInflater.from(MyApplication.getInstance());
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.popu_item, parent, false);
            holder.text = convertView.findViewById(R.id.item_text);
            holder.root = convertView.findViewById(R.id.root);
            holder.icon = convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (items != null) {
            holder.text.setText(items.get(position));
            // A recycled row keeps the previous row's state, so both icon visibility and
            // background are set on every call.
            if (position == 0) {
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }


            if (selectedPosition == position) {
                // ARGB colour with low alpha, giving a faint tint over the row.
                holder.root.setBackgroundColor(Color.parseColor("#1ABD89FF"));
            } else {
                holder.root.setBackgroundColor(Color.WHITE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView text;
        ImageView icon;
        View root;
    }
}
