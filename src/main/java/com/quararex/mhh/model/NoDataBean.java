/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.quararex.mhh.model;

public class NoDataBean {
}
