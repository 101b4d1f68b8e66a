/*
 * Region data for the three-level picker. Each entry has a name and a list of CityBean, and each
 * CityBean has a name and a list of area strings. getPickerViewText returns the entry's name,
 * which is the text the wheel shows.
 */
package com.valvador.xiaoshixue.picker_view.bean;

import java.util.List;

/**
 * 省（含市、区）选择数据
 */
public class JsonBean {

    private String name;
    private List<CityBean> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    /**
     * 滚轮上显示的文字
     */
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
