/*
 * Holds three link strings: advertising, help and money help pages.
 */
package com.belvatro.bonus.models;

public class InitData {

    public String advertiseUrl;
    public String helpUrl;
    public String moneyHelpUrl;
}
