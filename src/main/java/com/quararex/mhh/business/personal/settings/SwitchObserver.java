/*
 * Observer base class with empty defaults, so subclasses override only the callbacks they need.
 */
package com.quararex.mhh.business.personal.settings;

public abstract class SwitchObserver {
    public void switchOn(){}
    public void switchOff(){}
}
