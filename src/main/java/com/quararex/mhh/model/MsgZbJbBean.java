/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.quararex.mhh.model;

public class MsgZbJbBean {

}
