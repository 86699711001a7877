/*
 * Receives key events from KeyboardLayout: a typed key code, a delete and a close.
 */
package com.obvaria.gbao.interfaces;

public interface KeyboardPressCallback {

    public void inputValid(int primaryCode);

    public void delete();

    public void close();

}
