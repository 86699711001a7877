/*
 * Declares the string preference keys; the UNIQUE scope means one shared preferences file, which
 * MyPref_ opens under the name MyPref.
 */
package com.belvatro.bonus.config;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface MyPref {
    String sessionId();

    String serverSessionId();

    String countryCode();

    String mobileNo();

    String jsonBanners();
}
