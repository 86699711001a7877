package com.quararex.mhh.business.list.ptrmanager;

import android.view.View;

import com.quararex.mhh.service.ApiParams;

/**
 * 列表加载首页回调类
 *
 */
public interface PullToRefreshListViewManagerCallback {

    /**
     * 加载主体接口
     *
     * @param position 第几页
     * @param needFilter
     * @param needOrder
     * @return
     */
    public ApiParams prePageLoad(int position, boolean needFilter, boolean needOrder);

    /**
     * 给列表获取引导位view
     *
     * @return
     */
    public View getHeaderView();

    /**
     * 给列表获取尾位view
     *
     * @return
     */
    public View getFooterView();

    /**
     * 服务器错误提示
     */
    public void errorLoading();

    /**
     * Called only for a first page that is not a clear reload.
     */
    public void showLoading();

    public void hideLoading();

    /**
     * title显示动画
     */
    public void titleShowAnim();

    /**
     * title隐藏动画
     */
    public void titleDismissAnim();

}
