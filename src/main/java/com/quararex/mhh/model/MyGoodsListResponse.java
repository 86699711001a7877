/*
 * Same fields as GoodResponse: an int sum and a Goods list starting empty.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyGoodsListResponse implements Serializable{
    public int sum;
    public List<Goods> list = new ArrayList<>();
}
