/*
 * A city as a picker choice. Its key and value come from ItemData. The city adds the id and name
 * of its province and a list of its districts, so one object carries a whole province, city and
 * district pick.
 */
package com.sollenia.recruitment.model.post;

import com.sollenia.recruitment.model.ItemData;

import java.util.List;

/**
 * A city (key, value) with its province and its districts.
 */
public class CityModel extends ItemData {

    private String provinceId;
    private String provinceName;
    /**
     * Districts of this city; null until setQuModels is called.
     */
    private List<QuModel> quModels;

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<QuModel> getQuModels() {
        return quModels;
    }

    public void setQuModels(List<QuModel> quModels) {
        this.quModels = quModels;
    }
}
