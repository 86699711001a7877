/*
 * Orders SubLoginInfoModel objects by getSubname using case-sensitive String.compareTo; objects of
 * any other type fail the cast.
 */
package com.nornetia.gameplus.util;

import com.nornetia.gameplus.model.SubLoginInfoModel;

import java.util.Comparator;

public class SortByName implements Comparator{
	@Override
	public int compare(Object o1, Object o2) {
		SubLoginInfoModel model1 = (SubLoginInfoModel)o1;
		SubLoginInfoModel model2 = (SubLoginInfoModel)o2;
		return model1.getSubname().compareTo(model2.getSubname());
	}
}
