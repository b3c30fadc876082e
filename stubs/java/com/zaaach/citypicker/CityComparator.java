/*
 * Stand-in for CityPicker's CityComparator: cities in the order of their pinyin.
 */
package com.zaaach.citypicker;

import com.zaaach.citypicker.model.City;

import java.util.Comparator;

public class CityComparator implements Comparator<City> {
    @Override
    public int compare(City a, City b) {
        return a.getPinyin().compareToIgnoreCase(b.getPinyin());
    }
}
