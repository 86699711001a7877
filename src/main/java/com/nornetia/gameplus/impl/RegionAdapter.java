/*
 * Adapts a list of country/region entries into rows that show the name and the code, a selected
 * mark on the entry whose code equals currentRegionCode, and a header at the start of each
 * category. Rows are inflated from resources looked up by name and cached in a ViewHolder stored
 * on the view tag for reuse. A header is chosen by comparing each row's category with the previous
 * row's, so the list is expected to arrive grouped by category.
 */
package com.nornetia.gameplus.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.gameplus.model.CountryCodeModel;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.StringUtils;

import java.util.ArrayList;

/**
 * @describe 国家地区选择适配器
 */
public class RegionAdapter extends BaseAdapter {


    private Context context;
    private ArrayList<CountryCodeModel> regionList = null;
    private String currentRegionCode;


    public RegionAdapter(Context context, ArrayList<CountryCodeModel> regionList, String currentRegionCode) {
        super();
        this.context = context;
        this.regionList = regionList;
        this.currentRegionCode = currentRegionCode;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so getView is never asked for a position.
        return regionList != null && regionList.size() > 0 ? regionList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Only emptiness is checked; the position itself is passed to get() unchanged.
        return regionList != null && regionList.size() > 0 ? regionList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "gl_alphalistview_item"), null);
            holder.fistAlphaTextView = (TextView) view.findViewById(ResourceUtil.getId(context, "gl_tai_first_alpha"));
            holder.nameTextView = (TextView) view.findViewById(ResourceUtil.getId(context, "gl_item_countrycode"));
            holder.codeTextView = (TextView) view.findViewById(ResourceUtil.getId(context, "gl_item_countrycode_name"));
            holder.selectedImageView = (ImageView) view.findViewById(ResourceUtil.getId(context, "gl_tai_selected"));
            // The holder is kept on the view so a recycled row skips the findViewById lookups.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        if (regionList != null && regionList.size() > 0) {
            CountryCodeModel model = regionList.get(position);
            if (model != null && !StringUtils.isEmpty(model.getCountry())) {
                holder.nameTextView.setText(model.getCountry());
                holder.codeTextView.setText(model.getCode());

                // Matching is by code string; a null currentRegionCode marks no row. INVISIBLE
                // rather than GONE keeps the mark's space, so rows stay aligned.
                if (currentRegionCode != null && currentRegionCode.equals(model.getCode())) {
                    holder.selectedImageView.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedImageView.setVisibility(View.INVISIBLE);
                }
            }

            CountryCodeModel preCountryCodeModel = null;
            // Headers come from comparing with the previous row. For categories [hot, hot, A, A,
            // B], row 0 shows the localized "hot regions" text, rows 2 and 4 show A and B, and
            // rows 1 and 3 hide the header.
            int index = position - 1;
            if (index >= 0) {
                preCountryCodeModel = regionList.get(index);
            }
            if (preCountryCodeModel == null) {
                // The first row gets a header only if its category equals the localized gl_hot
                // string; the header text then comes from gl_hot_regions rather than from the
                // category.
                if (model.getCountrycodeCategoryCategory().equals(context.getResources().getString(ResourceUtil.getStringId(context, "gl_hot")))) {
                    holder.fistAlphaTextView.setVisibility(View.VISIBLE);
                    holder.fistAlphaTextView.setText(context.getResources().getString(ResourceUtil.getStringId(context, "gl_hot_regions")));
                }
            } else if (preCountryCodeModel != null && !preCountryCodeModel.getCountrycodeCategoryCategory().equals(model.getCountrycodeCategoryCategory())) {
                holder.fistAlphaTextView.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(model.getCountrycodeCategoryCategory())) {
                    holder.fistAlphaTextView.setText(model.getCountrycodeCategoryCategory());
                }
            } else {
                // GONE removes the header's space for rows that continue the previous row's
                // category.
                holder.fistAlphaTextView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Holds the row's views, filled once when the row is inflated.
     */
    class ViewHolder {
        TextView fistAlphaTextView;
        TextView nameTextView;
        TextView codeTextView;
        ImageView selectedImageView;
    }
}
