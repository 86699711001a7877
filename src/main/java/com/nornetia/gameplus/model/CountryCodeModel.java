package com.nornetia.gameplus.model;

import java.io.Serializable;

/**
 * One country calling code, with its country name and index letter.
 */
public class CountryCodeModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public CountryCodeModel() {
    }

    /** From an entry of the region list: "country code letter", e.g. "中国 +86 Z". */
    public CountryCodeModel(String country, String code, String countrycodeCategoryCategory) {
        this.country = country;
        this.code = code;
        this.countrycodeCategoryCategory = countrycodeCategoryCategory;
    }

    String code = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    String country = "";

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    String countrycodeCategoryCategory = "";

    public String getCountrycodeCategoryCategory() {
        return countrycodeCategoryCategory;
    }

    public void setCountrycodeCategoryCategory(String countrycodeCategoryCategory) {
        this.countrycodeCategoryCategory = countrycodeCategoryCategory;
    }
}
