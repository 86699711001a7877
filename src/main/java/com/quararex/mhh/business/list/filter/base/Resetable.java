/*
 * Declares the single callback a filter page implements to react to a filter reset.
 */
package com.quararex.mhh.business.list.filter.base;

public interface Resetable {

	public void onFilterReset();

}
