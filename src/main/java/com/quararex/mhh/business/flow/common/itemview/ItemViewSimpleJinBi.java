/*
 * Binds JinBi listings and TradeJinBi trade records to the item_jinbi_simple row, showing a cover,
 * a title, a price, a quantity with its unit name and a game and server line. In both overloads,
 * trade_mode 51 decides between a remote image and a bundled logo, and transaction_mode 10 decides
 * which price field and formatter are used.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.detail.base.BindableExtView;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.JinBi;
import com.quararex.mhh.model.TradeJinBi;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_jinbi_simple)
public class ItemViewSimpleJinBi extends BindableExtView<JinBi>{
	@ViewById
	ImageView ivCover;
	@ViewById
	TextView tvTitle, tvArea, tvPrice, tvJinbiQty;
	
	public ItemViewSimpleJinBi(Context context) {
		super(context);
	}

	public ItemViewSimpleJinBi(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void bind(JinBi item) {
        // trade_mode 51 loads the listing's thumbnail URL. Any other mode shows a bundled logo,
        // using the public variant when state is 1.
        if (item.trade_mode == 51) {
            ImageViewHelper.show(ivCover, getContext(), item.thumbnail);
        }
        else
            ivCover.setImageResource(item.state == 1 ? R.drawable.logo_jb_public : R.drawable.logo_jb);

        // transaction_mode 10 shows price_origin through format4, with invt_num as the quantity.
        // Other modes show total_price through format, with num as the quantity.
        if (item.transaction_mode == 10) {
            tvPrice.setText(PriceFormator.format4(Float.valueOf(item.price_origin).floatValue()));
            tvJinbiQty.setText(item.invt_num + item.base_unit_name);
        }
        else {
            tvPrice.setText(PriceFormator.format(Float.valueOf(item.total_price)));
            tvJinbiQty.setText(item.num + item.base_unit_name);
        }
		tvTitle.setText(item.p_name);
		
		// The area name is appended straight after the game name with no separator, while the
		// group gets a leading slash. Parts that are empty or "0" are skipped, so game G, area A
		// and group 0 give GA.
		StringBuffer sb = new StringBuffer(item.game_name);
		if (!TextUtils.isEmpty(item.area_name) && !"0".equals(item.area_name)) {
			sb.append(item.area_name);
		}
		if (!TextUtils.isEmpty(item.group_name) && !"0".equals(item.group_name)) {
			sb.append("/");
			sb.append(item.group_name);
		}
		tvArea.setText(sb);
	}

    protected void bind(TradeJinBi item) {
        Session.iamBuyer(item);
        if (item.trade_mode == 51)
            ImageViewHelper.show(ivCover, getContext(), item.pic_url);
        else
            ivCover.setImageResource(R.drawable.logo_jb);

        tvTitle.setText(item.goods_name);

        if (item.transaction_mode == 10)
            tvPrice.setText(PriceFormator.format4(Float.valueOf(item.price_origin)));
        else
            tvPrice.setText(PriceFormator.format(Float.valueOf(item.total_price)));

        // A slash follows a non-empty game name before the area is checked, so game G, area A and
        // group S give G/A/S.
        StringBuffer sb2 = new StringBuffer(item.s_game_name);
        if (!TextUtils.isEmpty(item.s_game_name)) {
            sb2.append("/");
        }

        if (!TextUtils.isEmpty(item.s_area_name) && !"0".equals(item.s_area_name)) {
            sb2.append(item.s_area_name);
        }

        if (!TextUtils.isEmpty(item.s_group_name) && !"0".equals(item.s_group_name)) {
            sb2.append("/");
            sb2.append(item.s_group_name);
        }
        tvArea.setText(sb2);

        // The quantity always comes from num, whatever the transaction_mode.
        tvJinbiQty.setText(item.num + item.base_unit_name);
    }
}
