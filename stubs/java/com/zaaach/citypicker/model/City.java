/*
 * Stand-in for CityPicker (com.zaaach.citypicker), which no registry serves: a city of the list.
 */
package com.zaaach.citypicker.model;

public class City {
    private final String name;
    private final String pinyin;
    private final String code;

    public City(String name, String province, String pinyin, String code) {
        this.name = name;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getCode() {
        return code;
    }
}
