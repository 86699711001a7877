/*
 * Callback contract that receives a chosen CountryCodeModel.
 */
package com.quararex.mhh.business.acc;

import com.nornetia.gameplus.model.CountryCodeModel;

public interface MCCodeI {
    public void callback(CountryCodeModel code);
}
