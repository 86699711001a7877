/*
 * List adapter for per-game profit rows that shows either the first five entries or the whole
 * list. setAdapterData stores the full list and fills the visible list with at most five items;
 * changeShow flips between the full list and the first five. Each change calls
 * notifyDataSetChanged so the ListView redraws. getView inflates game_profit_item_view, caches its
 * five text views in a ViewHolder on the row's tag, and formats counts and amounts through
 * FormatUtils.
 */
package com.belvatro.bonus.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.bonus.R;
import com.belvatro.bonus.Utils.FormatUtils;
import com.belvatro.bonus.models.GameProfitDetailResponse;

import java.util.ArrayList;
import java.util.List;

public class ExpandListAdapter extends BaseAdapter {
    private static final int DEFAULT_SHOW_COUNT = 5;
    public Context mContext;
    private ListView mListView;
    private List<GameProfitDetailResponse> mShowObjects = new ArrayList<>();

    private List<GameProfitDetailResponse> mAllObjects = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * True means the next changeShow call expands to the full list; it starts true.
     */
    public boolean isExpand = true;


    public ExpandListAdapter(Context context, ListView listView) {
        mContext = context;
        mListView = listView;
        this.inflater = LayoutInflater.from(context);
    }

    public void setAdapterData(final List<GameProfitDetailResponse> list) {
        // The given list is kept by reference, not copied; null leaves zero rows.
        mAllObjects = list;
        mShowObjects.clear();
        if (mAllObjects != null) {
            // For example, 8 entries give rows 0 to 4, while 3 entries give all 3.
            if (mAllObjects.size() <= DEFAULT_SHOW_COUNT) {
                mShowObjects.addAll(mAllObjects);
            } else {
                for (int i = 0; i < DEFAULT_SHOW_COUNT; i++) {
                    mShowObjects.add(mAllObjects.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    public void changeShow() {
        mShowObjects.clear();
        // Expanding copies every entry; collapsing copies only indexes below five that exist, so a
        // list of 2 gives 2 rows.
        if (isExpand) {
            isExpand = false;
            mShowObjects.addAll(mAllObjects);
        } else {
            isExpand = true;
            for (int i = 0; i < DEFAULT_SHOW_COUNT && i < mAllObjects.size(); i++) {
                mShowObjects.add(mAllObjects.get(i));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mShowObjects != null ? mShowObjects.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mShowObjects != null ? mShowObjects.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
        // a row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.game_profit_item_view, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.GameName = (TextView) convertView.findViewById(R.id.tvGameName);
            viewHolder.LoginCount = (TextView) convertView.findViewById(R.id.tvLoginCount);
            viewHolder.PaymentCount = (TextView) convertView.findViewById(R.id.tvPaymentCount);
            viewHolder.PaymentAmount = (TextView) convertView.findViewById(R.id.tvPaymentAmount);
            viewHolder.ProfitAmount = (TextView) convertView.findViewById(R.id.tvProfitAmount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.GameName.setText(mShowObjects.get(position).app_name);
        viewHolder.LoginCount.setText(FormatUtils.formatDouble2String(mShowObjects.get(position).login_count,false));
        viewHolder.PaymentCount.setText(FormatUtils.formatDouble2String(mShowObjects.get(position).pay_count,false));
        // pay_game_amount fills the payment-amount column, and pay_amount fills the profit column
        // on the next line.
        viewHolder.PaymentAmount.setText(FormatUtils.formatDouble2String(mShowObjects.get(position).pay_game_amount, true));
        viewHolder.ProfitAmount.setText(FormatUtils.formatDouble2String(mShowObjects.get(position).pay_amount, true));

        return convertView;
    }

    class ViewHolder {
        public TextView GameName;
        public TextView LoginCount;
        public TextView PaymentCount;
        public TextView PaymentAmount;
        public TextView ProfitAmount;
    }
}
