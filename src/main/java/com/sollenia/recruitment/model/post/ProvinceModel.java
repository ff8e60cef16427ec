/*
 * A province choice from ItemData that holds its cities; each city holds its own districts in
 * turn.
 */
package com.sollenia.recruitment.model.post;

import com.sollenia.recruitment.model.ItemData;

import java.util.List;

/**
 * A province (key, value) with its cities.
 */
public class ProvinceModel extends ItemData {

    private List<CityModel> cityModels;

    public List<CityModel> getCityModels() {
        return cityModels;
    }

    public void setCityModels(List<CityModel> cityModels) {
        this.cityModels = cityModels;
    }
}
