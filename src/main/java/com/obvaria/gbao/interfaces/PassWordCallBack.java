/*
 * Receives an entered code as a single string through getPassword.
 */
package com.obvaria.gbao.interfaces;

public interface PassWordCallBack {
    public void getPassword(String code);
}
