/*
 * Defines the filter tabs for trade order lists and picks which tabs to show. Each constant pairs
 * a state code, used as the filter value, with a display label. getTradeFilterList chooses an
 * ordered list of constants from the condition's isCommon flag, its typeId and, for some types,
 * the caller's role. Codes repeat across groups: every ALL except the account one is -1000, and
 * -999 or -998 appear in several groups. A state value therefore identifies a tab only together
 * with the list it came from.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import com.quararex.mhh.business.list.TypeCondition;

import java.util.ArrayList;
import java.util.List;

public enum TradeFilterCondition {


    /**
     * The only ALL entry whose state is 0 rather than -1000.
     */
    TradeFilterAccount_ALL(0, "全部"),                    //账号bean全部查询
    TradeFilterAccount_IN_PROGRESS(-996, "交易中"),       //交易中
    TradeFilterAccount_SUCCESS(-998, "交易完成"),         //交易已经成功（<交易已经成功>  <仲裁完成>）
    TradeFilterAccount_FAILED(-997, "已关闭"),            //交易中止(仲裁关闭) 等同退款关闭
    TradeFilterAccount_WAIT_PAYMENT(-999, "待收款"),      //等待卖家收款(对应卖方【待收款】状态)

    TradeFilterDianQuan_ALL(-1000, "全部"),               //点券bean全部查询
    TradeFilterDianQuan_WAIT_PAYMENT(-999, "待付款"),     //等待付款(对应买方【待付款】状态)
    /**
     * The same label can carry different codes per group: 待发货 is -995 here, while the ZBJB and
     * Common groups use -994 for it and -995 for 待收货.
     */
    TradeFilterDianQuan_WAIT_DELIVERY(-995, "待发货"),    //等待发点券(对应卖方【待发货】状态)
    TradeFilterDianQuan_SUCCESS(-998, "交易完成"),         //交易已经完成

    TradeFilterZBJB_ALL(-1000, "全部"),                   //装备 简联bean全部查询
    TradeFilterZBJB_WAIT_PAYMENT(-999, "待付款"),         //等待收款(对应卖方【待付款】状态)
    TradeFilterZBJB_WAIT_DELIVERY(-994, "待发货"),        //等待发货(对应卖方【待发货】状态)
    TradeFilterZBJB_WAIT_DELIVERY_CONFIRM(-995, "待收货"),//等待收货(对应卖方【已发货】状态)
    TradeFilterZBJB_IN_PROGRESS(-996, "交易中"),          //交易中
    TradeFilterZBJB_SUCCESS(-998, "交易完成"),            //交易已经成功（<交易已经成功>  <仲裁完成>）

    /**
     * Shares -993 with the SCXC and DAILIAN refunding entries.
     */
    TradeFilterZBJB_WAIT_REFUND(-993, "退款处理"),         //等待仲裁退款（1.交易中有买家发起退款申请,卖家未处理(拒绝退款)进入退款仲裁2.卖家发货后,点击了退款申请，等待仲裁退款）



    TradeFilterCommon_ALL(-1000, "全部"),                 //通用订单全部查询
    TradeFilterCommon_WAIT_PAYMENT(-999, "待付款"),       //等待付款
    TradeFilterCommon_WAIT_DELIVERY(-994, "待发货"),      //等待发货
    TradeFilterCommon_WAIT_DELIVERY_CONFIRM(-995, "待收货"),  //等待收货
    /**
     * Shares -998 with the SUCCESS entries of other groups, so this code alone cannot tell the two
     * apart.
     */
    TradeFilterCommon_WAIT_REFUND(-998, "退款处理"),        //等待仲裁退款(【等待卖家发货】【已发货@买家确认收货】点击退款申请)

    TradeFilterSCXC_ALL(-1000, "全部"),                   //市场寻橙bean全部查询
    //待付款、待发货、待收货、待评价、退款中，
    TradeFilterSCXC_WAIT_PAYMENT(-992, "待付款"),  //等待付款
    TradeFilterSCXC_WAIT_DELIVERY(-994, "待发货"),  //等待发货
    TradeFilterSCXC_WAIT_DELIVERY_CONFIRM(-995, "待收货"),  // 等待收货(确认收货)
    TradeFilterSCXC_WAIT_ESTIMATE(-991, "待评价"),//等待评价
    TradeFilterSCXC_REFUNDING(-993, "退款中"),//退款中


    /**********    代练       ******/

    TradeFilterDAILIAN_ALL(-1000, "全部"),                   //代练bean全部查询
    //待付款、待发货、待收货、待评价、退款中，
    TradeFilterDAILIAN_WAIT_PAYMENT(-992, "待付款"),  //等待付款
    TradeFilterDAILIAN_WAIT_DELIVERY(-994, "待发货"),  //等待发货
    TradeFilterDAILIAN_WAIT_DELIVERY_CONFIRM(-995, "待收货"),  // 等待收货(确认收货)
    TradeFilterDAILIAN_WAIT_ESTIMATE(-991, "待评价"),//等待评价
    TradeFilterDAILIAN_REFUNDING(-993, "退款中");  //退款中


    /**
     * Display text for the tab.
     */
    public final String label;
    /**
     * Value passed on as the filter code; set once in the constructor.
     */
    public final int state;

    /**
     * Arguments come as (state, label), the reverse of the field declaration order.
     */
    TradeFilterCondition(int state, String label) {


        this.label = label;
        this.state = state;
    }

    /**
     * Returns tabs in display order. It returns null for a null condition or an unmatched typeId,
     * and an empty list when typeId is 1 or 5 and role is neither 1 nor 2. Examples: typeId 5 with
     * role 3 gives an empty list; typeId 6 gives null.
     */
    public static List<TradeFilterCondition> getTradeFilterList(
            TypeCondition typeCondition, int role) {
        List<TradeFilterCondition> list = new ArrayList<TradeFilterCondition>();
        // The check comes after the list is allocated, so a null condition discards that list and
        // returns null rather than an empty list.
        if (typeCondition == null) {
            return null;
        }

        // isCommon is tested before typeId, so a common condition gets these five tabs whatever
        // its typeId. The success tab is taken from the ZBJB group, since the Common group has no
        // success constant.
        if (typeCondition.isCommon()) {
            list.add(TradeFilterCommon_ALL);
            list.add(TradeFilterCommon_WAIT_PAYMENT);
            list.add(TradeFilterCommon_WAIT_DELIVERY);
            list.add(TradeFilterCommon_WAIT_DELIVERY_CONFIRM);
            list.add(TradeFilterZBJB_SUCCESS);
            return list;
        }
        switch (typeCondition.typeId) {
            case 1: {
                // Role 1 gets the payment, delivery and delivery-confirm steps. Role 2 gets
                // in-progress and refund instead of the delivery steps.
                if (role == 1) {
                    list.add(TradeFilterZBJB_ALL);
                    list.add(TradeFilterZBJB_WAIT_PAYMENT);
                    list.add(TradeFilterZBJB_WAIT_DELIVERY);
                    list.add(TradeFilterZBJB_WAIT_DELIVERY_CONFIRM);
                    list.add(TradeFilterZBJB_SUCCESS);
                    return list;
                } else if (role == 2) {
                    list.add(TradeFilterZBJB_ALL);
                    list.add(TradeFilterZBJB_WAIT_PAYMENT);
                    list.add(TradeFilterZBJB_IN_PROGRESS);
                    list.add(TradeFilterZBJB_SUCCESS);
                    list.add(TradeFilterZBJB_WAIT_REFUND);
                    return list;
                }
                // Reached only for roles other than 1 and 2, returning the empty list.
                return list;
            }

            // Cases 3 and 4 build the same six SCXC tabs.
            case 3: {

                list.add(TradeFilterSCXC_ALL);
                list.add(TradeFilterSCXC_WAIT_PAYMENT);
                list.add(TradeFilterSCXC_WAIT_DELIVERY);
                list.add(TradeFilterSCXC_WAIT_DELIVERY_CONFIRM);
                list.add(TradeFilterSCXC_WAIT_ESTIMATE);
                list.add(TradeFilterSCXC_REFUNDING);
                return list;
            }
            case 4: {

                list.add(TradeFilterSCXC_ALL);
                list.add(TradeFilterSCXC_WAIT_PAYMENT);
                list.add(TradeFilterSCXC_WAIT_DELIVERY);
                list.add(TradeFilterSCXC_WAIT_DELIVERY_CONFIRM);
                list.add(TradeFilterSCXC_WAIT_ESTIMATE);
                list.add(TradeFilterSCXC_REFUNDING);
                return list;
            }
            // Same role split and tabs as case 1.
            case 5: {
                if (role == 1) {
                    list.add(TradeFilterZBJB_ALL);
                    list.add(TradeFilterZBJB_WAIT_PAYMENT);
                    list.add(TradeFilterZBJB_WAIT_DELIVERY);
                    list.add(TradeFilterZBJB_WAIT_DELIVERY_CONFIRM);
                    list.add(TradeFilterZBJB_SUCCESS);
                    return list;
                } else if (role == 2) {
                    list.add(TradeFilterZBJB_ALL);
                    list.add(TradeFilterZBJB_WAIT_PAYMENT);
                    list.add(TradeFilterZBJB_IN_PROGRESS);
                    list.add(TradeFilterZBJB_SUCCESS);
                    list.add(TradeFilterZBJB_WAIT_REFUND);
                    return list;
                }
                return list;
            }
            // DAILIAN tabs carry the same codes and labels as the SCXC ones.
            case 7: {
                list.add(TradeFilterDAILIAN_ALL);
                list.add(TradeFilterDAILIAN_WAIT_PAYMENT);
                list.add(TradeFilterDAILIAN_WAIT_DELIVERY);
                list.add(TradeFilterDAILIAN_WAIT_DELIVERY_CONFIRM);
                list.add(TradeFilterDAILIAN_WAIT_ESTIMATE);
                list.add(TradeFilterDAILIAN_REFUNDING);
                return list;
            }



            // DianQuan and account tabs do not depend on role.
            case 9: {

                list.add(TradeFilterDianQuan_ALL);
                list.add(TradeFilterDianQuan_WAIT_PAYMENT);
                list.add(TradeFilterDianQuan_WAIT_DELIVERY);
                list.add(TradeFilterDianQuan_SUCCESS);
                return list;
            }

            case 10: {

                list.add(TradeFilterAccount_ALL);
                list.add(TradeFilterAccount_IN_PROGRESS);
                list.add(TradeFilterAccount_SUCCESS);
                list.add(TradeFilterAccount_FAILED);
                return list;
            }
            // Any typeId without a case, such as 2, 6 or 8, yields null, so callers must handle
            // both null and empty results.
            default:
                return null;
        }

    }

}
