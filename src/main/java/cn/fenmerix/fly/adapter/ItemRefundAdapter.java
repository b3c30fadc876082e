/*
 * Displays refund reasons as a single-choice list, each row holding a label and an image that
 * shows selected or unselected from the item's chose flag. Tapping a row's image clears every
 * flag, then sets the tapped one unless it was already chosen, and refreshes the list so all
 * images redraw. getChoseName reads the result back as the text of the chosen reason.
 */
package cn.fenmerix.fly.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.entitty.RefundInfo;

import java.util.ArrayList;
import java.util.List;

public class ItemRefundAdapter extends BaseAdapter {

    private List<RefundInfo> objects;
    private Context act;

    public ItemRefundAdapter(Activity act, ArrayList<RefundInfo> anObjects) {
        if (anObjects == null) {
            this.objects = new ArrayList<>();
        } else {
            this.objects = anObjects;
        }
        this.act = act;
    }

    /**
     * Returns the first chosen item's text, or an empty string when nothing is chosen; the click
     * handler keeps at most one flag set, so the first chosen item is the only one.
     */
    public String getChoseName() {
        String name = "";
        for (RefundInfo info : objects) {
            if (info.isChose()) {
                name = info.getText();
                break;
            }
        }
        return name;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public RefundInfo getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(act).inflate(R.layout.item_refund, null);
            view.setTag(new ViewHolder(view));
        }
        // Passes the position rather than the item because the click handler needs the index to
        // look the item up again.
        initializeViews(position, (ViewHolder) view.getTag());
        return view;
    }

    private void initializeViews(final int position, ViewHolder holder) {
        final RefundInfo item = getItem(position);
        holder.tvName.setText(item.getText());
        if (item.isChose()) {
            holder.checkbox.setImageResource(R.drawable.ico_selected);
        } else {
            holder.checkbox.setImageResource(R.drawable.ico_unselected);
        }
        // Reattached on every bind so a recycled image toggles the row it now shows.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every flag is cleared first so at most one item stays chosen; a chosen item is
                // chosen no more.
                boolean chose = item.isChose();
                // The tapped item's state was saved in chose before this loop, because the loop
                // also clears that item's own flag.
                for (RefundInfo info : objects) {
                    info.setChose(false);
                }
                if (chose) {
                    getItem(position).setChose(false);
                } else {
                    getItem(position).setChose(true);
                }
                // Redraws every row, because other rows may have lost their flag as well.
                notifyDataSetChanged();
            }
        });
    }

    protected class ViewHolder {
        private TextView tvName;
        private ImageView checkbox;

        public ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
            checkbox = (ImageView) view.findViewById(R.id.checkbox);
        }
    }
}
