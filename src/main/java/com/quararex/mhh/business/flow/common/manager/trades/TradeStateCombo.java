package com.quararex.mhh.business.flow.common.manager.trades;

/** 交易Action复合单元 */
public abstract class TradeStateCombo<T> extends TradeState {
	
	/**
	 * A combo has no text of its own; the UI should show the sub state chosen by getSubState.
	 */
	public TradeStateCombo() {
		super("");
	}

	/**
	 * Implementations return null when no sub state matches.
	 */
	public abstract TradeState getSubState(T data);

	/**
	 * Registers the sub state for one key; each combo keyed by a single int overrides this (the
	 * managers fill their combos through this type). TradeStateBuyerCheck is keyed by two ints.
	 */
	public void addSubState(int key, TradeState state) {
		throw new UnsupportedOperationException();
	}

}
