/*
 * Fills each item_qr_type row from a QrTypeBean: its icon resource, title and description go into
 * the icon, title and content views.
 */
package unnamed;

import android.content.Context;

import com.priverel.smart.scan.activity.bean.QrTypeBean;
import com.self.smart.scan.instrument.R;

public class QrTypeAdapter extends BaseRecyclerAdapter<QrTypeBean> {

    public QrTypeAdapter(Context ctx) {
        super(ctx, R.layout.item_qr_type);
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, QrTypeBean item) {
        holder.setImageResource(R.id.icon, item.getIcon());
        holder.setText(R.id.title, item.getTitle());
        holder.setText(R.id.content, item.getDesc());
    }
}
