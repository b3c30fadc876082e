/*
 * Fills item_city rows with each opened district, showing its city name followed by its area name.
 * Recycled rows are reused, and the list given to the constructor is held, not copied.
 */
package cn.fenmerix.fly.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.entitty.HotCityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened districts, by city and name.
 */
public class ItemHotCityAdapter extends BaseAdapter {

    private List<HotCityInfo> objects;
    private Context act;

    public ItemHotCityAdapter(Activity act, ArrayList<HotCityInfo> anObjects) {
        if (anObjects == null) {
            this.objects = new ArrayList<>();
        } else {
            this.objects = anObjects;
        }
        this.act = act;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public HotCityInfo getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow the list order only.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A reused row keeps its old text until it is overwritten by the city and area names,
        // joined with no separator.
        if (view == null) {
            view = LayoutInflater.from(act).inflate(R.layout.item_city, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(getItem(position).getCity_name() + getItem(position).getArea_name());
        return view;
    }
}
