/*
 * Serializable response holding an int sum and a Goods list, empty by default.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodResponse implements Serializable{
    public int sum;
    public List<Goods> list = new ArrayList<>();
}
