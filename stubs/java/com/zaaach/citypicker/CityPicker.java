/*
 * Stand-in for CityPicker (com.zaaach.citypicker): a dialog listing the located city, then the
 * given cities, with a letter before each first letter of their pinyin.
 */
package com.zaaach.citypicker;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the CityPicker library's dialog, this one has no search box, no hot-city section and no
 * letter index bar along the side; letter rows are plain list headers that do nothing when tapped.
 */
public class CityPicker {
    private static final CityPicker instance = new CityPicker();
    private FragmentManager fragmentManager;
    private boolean enableAnimation;
    private int animationStyle;
    private List<City> allCities = new ArrayList<>();
    private LocatedCity locatedCity;
    private OnPickListener onPickListener;

    public static CityPicker getInstance() {
        return instance;
    }

    public CityPicker setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public CityPicker enableAnimation(boolean enable) {
        this.enableAnimation = enable;
        return this;
    }

    public CityPicker setAllCities(List<City> cities) {
        this.allCities = cities;
        return this;
    }

    public CityPicker setAnimationStyle(int style) {
        this.animationStyle = style;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity locatedCity) {
        this.locatedCity = locatedCity;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
        return this;
    }

    public void show() {
        PickerDialog dialog = new PickerDialog();
        dialog.picker = this;
        dialog.show(fragmentManager, "CityPicker");
    }

    public static class PickerDialog extends DialogFragment {
        CityPicker picker;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final List<String> rows = new ArrayList<>();
            final List<City> cities = new ArrayList<>();
            rows.add("定位城市: " + (picker.locatedCity == null ? "" : picker.locatedCity.getName()));
            cities.add(null);
            String letter = "";
            for (City city : picker.allCities) {
                String first = city.getPinyin().substring(0, 1).toUpperCase();
                if (!first.equals(letter)) {
                    letter = first;
                    rows.add(letter);
                    cities.add(null);
                }
                rows.add(city.getName());
                cities.add(city);
            }
            ListView list = new ListView(getActivity());
            list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping the located-city row always asks for locating again through onLocate
                    // and never picks that city, whatever name it shows.
                    if (position == 0) {
                        dismiss();
                        picker.onPickListener.onLocate();
                    } else if (cities.get(position) != null) {
                        dismiss();
                        picker.onPickListener.onPick(picker.allCities.indexOf(cities.get(position)), cities.get(position));
                    }
                }
            });
            Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            dialog.setContentView(list);
            if (picker.enableAnimation) {
                dialog.getWindow().setWindowAnimations(picker.animationStyle);
            }
            return dialog;
        }
    }
}
