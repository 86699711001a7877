/*
 * Abstract state with empty text; subclasses resolve sub-states by key.
 */
package com.quararex.mhh.business.flow.common.manager.goods;

public abstract class GoodsStateCombo<T> extends GoodsState {

	public GoodsStateCombo() {
		super("");
	}

	public abstract GoodsState getSubState(T key);
	
}
