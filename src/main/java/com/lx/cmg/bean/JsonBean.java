/*
 * Maps one province from the bundled region file. It nests a list of cities, and each city holds
 * its area names as plain strings.
 */
package com.lx.cmg.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 省市区数据(assets/province2.json): 省 → 市 → 区
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    /**
     * The picker shows this text for the province entry, so it returns the province name.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        /**
         * Area names are plain strings with no ids.
         */
        public List<String> getArea() {
            return area;
        }
    }
}
