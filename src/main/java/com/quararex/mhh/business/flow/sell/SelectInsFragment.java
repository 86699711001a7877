/*
 * Shows a single-choice list of insurance options passed in as fragment arguments, then reports
 * the chosen key, its label and the list back through a static callback before closing its
 * activity. go() packs the arguments into a Bundle, stores the callback in a static field and
 * starts a generic host activity. init() binds InsAdapter to the list, and a row tap marks that
 * row as the selected one. confirmBtn() branches on the seller flag, the selected key and
 * isSelIns: it may return at once, ask the server to cancel an insurance order, or fetch an
 * application URL and open it in a web view. On the web view path the result is delivered later,
 * when a sticky InsEvent with code 0 arrives on the main thread.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.util.DefaultTextCfgUtil;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.InsEvent;
import com.quararex.mhh.model.InsOrderBean;
import com.quararex.mhh.service.ServiceApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_select_ins)
public class SelectInsFragment extends BaseFragment {
    /**
     * Options shown in the list. Each item's select flag is changed in place, and the same list is
     * handed back to the callback.
     */
    @FragmentArg
    ArrayList<ItemIns> list;
    /**
     * Price text used to derive the amount shown in insured descriptions. getView writes the 20000
     * cap back into this field.
     */
    @FragmentArg
    String price;
    /**
     * Percentages looked up by the option key written as a decimal string, so key 5 is read from
     * entry "5".
     */
    @FragmentArg
    HashMap<String, Integer> insPerList;
    @FragmentArg
    boolean isSeller;
    /**
     * Extra tip shown in orange under insured descriptions when it is not blank.
     */
    @FragmentArg
    String fxTip;
    /**
     * Order id sent with both the apply-URL request and the cancel request.
     */
    @FragmentArg
    String insOrderId;
    @FragmentArg
    String book_id;
    /**
     * When true, some confirm choices first show a confirmation dialog before anything is sent.
     */
    @FragmentArg
    boolean isSelIns;
    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    ListView list_ins;
    @ViewById
    TextView confirmBtn;
    InsAdapter adapter;
    private boolean isBTIns = false;
    /**
     * Static so that go() can set it before the fragment instance exists. Each go() call
     * overwrites it, and every path that ends this screen with a result reads it.
     */
    static InsCb callback;
    /**
     * Key and label saved when the application URL opens, so that onGetStickyEvent can report them
     * after the web flow returns.
     */
    private int mkey;
    private String mvalue;


    /**
     * Receives the chosen key (0 when nothing is selected), its label (empty when nothing is
     * selected) and the full option list.
     */
    public interface InsCb {
        void result(int key, String value, ArrayList<ItemIns> list);
    }

    public static void go(Activity mActivity, ArrayList<ItemIns> list, HashMap<String, Integer> insPerList, String price, boolean isSeller, String fxTip, String insOrderId, String book_id, boolean isSelIns, InsCb cb) {
        Bundle args = new Bundle();
        args.putSerializable("list", list);
        args.putString("price", price);
        args.putSerializable("insPerList", insPerList);
        args.putBoolean("isSeller", isSeller);
        args.putString("fxTip", fxTip);
        args.putString("insOrderId", insOrderId);
        args.putString("book_id", book_id);
        args.putBoolean("isSelIns", isSelIns);
        callback = cb;
        GenericFragmentActivity.start(mActivity, SelectInsFragment_.class, args);

    }

    @AfterViews
    void init() {
        // The title comes from stored preferences and defaults to empty.
        String title = SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), "buy_detail_indemnity_title", "");
        titleBar.setTitle(title);
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
        adapter = new InsAdapter();
        list_ins.setAdapter(adapter);

        // Clears every selected item before marking the tapped one, so after a tap only that row
        // is selected; notifyDataSetChanged redraws all rows with the new state.
        list_ins.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                for (ItemIns item : list) {
                    if (item.select) {
                        item.select = false;
                    }
                }
                list.get(position).select = true;
                adapter.notifyDataSetChanged();

            }
        });


        // Registers with EventBus so onGetStickyEvent can receive the outcome of the web
        // application flow. onDestroy unregisters it.
        enableEventBus();

    }

    /**
     * Takes the first selected item. With none selected, key stays 0 and value stays empty.
     */
    @Click
    void confirmBtn() {
        int key = 0;
        String value = "";

        for (ItemIns item : list) {

            if (item.select) {
                key = item.key;
                value = item.value;
                break;
            }
        }

        L.d("van--", "key" + key);

            // A buyer with a key other than 0 and 300311 goes to the insurance application web
            // flow instead of getting the choice back at once.
            if (!isSeller && (key != 0 && key != 300311)) {
                // When isSelIns is set, a dialog warns that previously entered data will be
                // cleared. Its negative button does nothing, so the screen stays open.
                if (isSelIns) {
                    // Copied into final locals because the anonymous listener can only capture
                    // effectively final variables, and key and value are reassigned above.
                    final int finalKey = key;
                    final String finalValue = value;
                    new PublicDialog(getActivity(), "再次进入投保", "不进入", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, "再次进入投保", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getInsuranceApplyUrl(finalKey, finalValue);
                        }
                    }, "如果再次进入投保，您之前填写的投保信息将被清空。请确认是否再次进入投保？", "", null).show();
                } else {

                    getInsuranceApplyUrl(key, value);

                }


            } else {
                // This branch runs for a seller, or for key 0 or 300311. Its inner test can only
                // pass for a seller whose key is neither, and then the order is cancelled on the
                // server before the choice is returned.
                if (isSelIns && key != 300311 && key != 0) {
                    final int finalKey = key;
                    final String finalValue = value;
                    new PublicDialog(getActivity(), "取消投保", "不取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, "取消投保", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The callback runs and the activity finishes only from onSuccess of
                            // the cancel request.
                            ServiceApi.getInsuranceCancel(getActivity(),insOrderId,1,new MhhReqCallback<InsOrderBean>(){

                                @Override
                                protected void onSuccess(InsOrderBean result) {
                                    L.d("van---","--取消-");
                                    callback.result(finalKey, finalValue,list);
                                    getActivity().finish();

                                }
                            });
                        }
                    }, "请确认是否取消投保", "", null).show();

                } else {
                    // No dialog is needed here, so the choice is handed back directly. This
                    // includes key 0 with an empty label when nothing is selected.
                    callback.result(key, value,list);
                    getActivity().finish();

                }

            }

    }
    /**
     * Sends the key as a decimal string together with the order id and the book id.
     */
    private void getInsuranceApplyUrl(final int key, final String finalValue){
        ServiceApi.getInsuranceApplyUrl(getActivity(), insOrderId, key + "", book_id, new MhhReqCallback<InsOrderBean>() {

            @Override
            protected void onSuccess(InsOrderBean result) {
                L.d("van--", result.insurance_url+"---"+key+"---"+finalValue);
                // Only a non-empty URL opens the web view. mkey and mvalue are stored first so the
                // later event reports this choice; an empty URL leaves the screen as it is.
                if (StringUtil.isNotEmpty(result.insurance_url)) {
                    mkey = key;
                    mvalue= finalValue;
                    WebViewFragment.go(getActivity(), "保险", result.insurance_url, null);

                }
            }
        });
    }

    /**
     * A sticky event is also delivered when this subscriber registers after it was posted.
     * Removing it keeps it from being delivered again on a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(InsEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        L.d("van--","selectIns : "+event.code);
        // Code 0 reports the key and label saved in getInsuranceApplyUrl and closes the screen.
        // Any other code shows a failure toast and keeps the screen open.
        if (event.code==0) {
            L.d("van--","--selectIns--成功-"+mkey+"---"+mvalue);
            callback.result(mkey, mvalue,list);
            getActivity().finish();

        } else {
            ToastUtil.showToast("投保失败");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        disableEventBus();
    }

    /**
     * Draws each option straight from list by position. The click listener also reads list
     * directly rather than going through getItem.
     */
    private class InsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            ItemIns item = list.get(position);

            // Row views are reused through the ViewHolder tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_ins, null);
                holder = new ViewHolder();
                holder.tvIsIns = (TextView) convertView.findViewById(R.id.item_text);
                holder.tv_ins = (TextView) convertView.findViewById(R.id.tv_ins);
                holder.select = (ImageView) convertView.findViewById(R.id.btn_select);
                holder.layout_ins = (LinearLayout) convertView.findViewById(R.id.layout_ins);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A selected row shows the check icon, black text and a highlight background. Drawing
            // any selected row also enables the confirm button.
            if (item.select) {
                holder.select.setVisibility(View.VISIBLE);
                holder.tv_ins.setTextColor(getActivity().getResources().getColorStateList(R.color.font_black));
                holder.layout_ins.setBackgroundColor(0xfffeffea);
                confirmBtn.setEnabled(true);
            } else {
                holder.select.setVisibility(View.GONE);
                holder.tv_ins.setTextColor(getActivity().getResources().getColorStateList(R.color.font_grey));
                holder.layout_ins.setBackgroundColor(0xffffffff);
            }

            holder.tvIsIns.setText(item.value.trim());

            // The label picks the description. Labels containing 保障 get an insured description
            // (except exactly 无保障). 不赠送 and 不投保 get fixed resources. Otherwise sellers or key
            // 300311 get the item_ins template, and every other row gets empty text.
            if (item.value != null && item.value.trim().contains("保障")) {

                if (item.value.trim().equals("无保障")) {

                    if (isSeller) {
                        // The uninsured description comes from stored preferences, keyed
                        // separately for sellers and buyers, with an empty default.
                        holder.tv_ins.setText(SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), "onshelf_no_indemnity_desc", ""));

                    } else {
                        holder.tv_ins.setText(SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), "buy_no_indemnity_desc", ""));

                    }

                } else {
                    // The amount is 5% of the price, with the price capped at 20000. For example,
                    // "30000" becomes "20000" and the amount is 0.05 × 20000 = 1000, formatted by
                    // PriceFormator. A null or blank price keeps "0.00".
                    String amount = "0.00";

                    if (price != null && !StringUtil.isEmpty(price.trim())) {
                        if (Float.valueOf(price) > 20000) {
                            price = "20000";
                        }

                        amount = PriceFormator.format(Float.valueOf(String.valueOf(0.05 * Float.valueOf(price)))).toString();

                    }

                    // A key with no entry in insPerList produces the text "null%".
                    String bts_per = String.valueOf(insPerList.get(String.valueOf(item.key))) + "%";
                    String ins_tip = "";
                    if (!StringUtil.isBlank(fxTip)) {
                        ins_tip = fxTip;
                    }
                    // The template receives the amount and then the percentage twice. The tip
                    // follows on a new line in orange through HTML markup.
                    if (isSeller) {
                        holder.tv_ins.setText(Html.fromHtml(String.format(DefaultTextCfgUtil.onshelf_indemnity_desc(getActivity()), amount, bts_per, bts_per) + "<br/>" + "<font color='#FF6008'>" + ins_tip + "</font>"));
                    } else {
                        holder.tv_ins.setText(Html.fromHtml(String.format(DefaultTextCfgUtil.buy_indemnity_desc(getActivity()), amount, bts_per, bts_per) + "<br/>" + "<font color='#FF6008'>" + ins_tip + "</font>"));
                    }
                }

            } else if (item.value != null && item.value.trim().equals("不赠送")) {
                holder.tv_ins.setText(Html.fromHtml(String.format(getResources().getString(R.string.item_no_ins_for_new))));

            } else if (item.value != null && item.value.trim().equals("不投保")) {
                if (isSeller) {
                    holder.tv_ins.setText(Html.fromHtml(String.format(getResources().getString(R.string.item_no_ins_for_seller))));
                } else {
                    holder.tv_ins.setText(Html.fromHtml(String.format(getResources().getString(R.string.item_no_ins_for_buyer))));
                }

            } else if (isSeller || item.key == 300311) {

                // Same capped 5% amount and percentage lookup as the insured branch, formatted
                // with the item_ins resource instead.
                String amount = "0.00";

                if (price != null && !StringUtil.isEmpty(price.trim())) {
                    if (Float.valueOf(price) > 20000) {
                        price = "20000";
                    }

                    amount = PriceFormator.format(Float.valueOf(String.valueOf(0.05 * Float.valueOf(price)))).toString();

                }

                String bts_per = String.valueOf(insPerList.get(String.valueOf(item.key))) + "%";
                String ins_tip = "";
                if (!StringUtil.isBlank(fxTip)) {
                    ins_tip = fxTip;
                }

                holder.tv_ins.setText(Html.fromHtml(String.format(getActivity().getResources().getString(R.string.item_ins), amount, bts_per, bts_per) + "<br/>" + "<font color='#FF6008'>" + ins_tip + "</font>"));

            } else {
                // Cleared explicitly because a recycled row may still show an earlier description.
                holder.tv_ins.setText("");
            }

            return convertView;
        }

    }

    private class ViewHolder {
        LinearLayout layout_ins;
        TextView tv_ins;
        ImageView select;
        TextView tvIsIns;

    }

    /**
     * Serializable so the list can be put into the argument Bundle by go(). The select flag starts
     * false.
     */
    public static class ItemIns implements Serializable {
        public int key;
        public String value;
        public String price;
        public boolean select;

        public ItemIns(int key, String value) {
            super();
            this.key = key;
            this.value = value;
        }


    }
}
