/*
 * Contract for showing and hiding a loading indicator.
 */
package com.belvatro.bonus.common;

/**
 * 数据加载时显示/隐藏加载菊花
 * 
 **/
public interface LoadProgress {
	public void showLoadingProgressView();

	public void hideLoadingProgressView();
}
