/*
 * Fills item_city rows with each Country's area name for a ListView-style list. addAll clears the
 * held list and copies in the new districts, and a null list leaves it empty.
 */
package cn.fenmerix.fly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.entitty.Country;

import java.util.ArrayList;
import java.util.List;

/**
 * The districts of a city, in the city popup.
 */
public class ItemCityAdapter extends BaseAdapter {

    /**
     * May be the caller's list, so clearing it in addAll also empties the caller's copy.
     */
    private List<Country> objects;
    private Context act;

    public ItemCityAdapter(Context act, ArrayList<Country> anObjects) {
        if (anObjects == null) {
            this.objects = new ArrayList<>();
        } else {
            this.objects = anObjects;
        }
        this.act = act;
    }

    /**
     * Replaces all rows.
     */
    public void addAll(ArrayList<Country> list) {
        objects.clear();
        if (list != null) {
            objects.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Country getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change whenever addAll reorders or replaces rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Rows are inflated only when there is no recycled view, and the text is set every time
        // because a reused row still shows its old district.
        if (view == null) {
            view = LayoutInflater.from(act).inflate(R.layout.item_city, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(getItem(position).getArea_name());
        return view;
    }
}
