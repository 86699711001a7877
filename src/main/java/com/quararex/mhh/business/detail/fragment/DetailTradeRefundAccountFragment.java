/*
 * Declares an empty fragment subclass built on the refund flow's base.
 */
package com.quararex.mhh.business.detail.fragment;

import com.quararex.mhh.business.flow.refund.BaseFragment;

public class DetailTradeRefundAccountFragment extends BaseFragment {
}
