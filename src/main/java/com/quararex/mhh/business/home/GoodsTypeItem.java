/*
 * Shows one goods-type tile made of an icon and a label. When the config has an image URL, bind
 * loads that image and uses the config's title. Otherwise it chooses a bundled icon and a fixed
 * label from goods_type, and uses the account icon for types that Constants.getInnerGoodType maps
 * to 10.
 */
package com.quararex.mhh.business.home;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.GoodsTypeCfgResponse;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_goods_type_view)
public class GoodsTypeItem extends FrameLayout implements Bindable<GoodsTypeCfgResponse> {

    @ViewById
    ImageView img_goods_type;

    @ViewById
    TextView txt_goods_type;

    public GoodsTypeItem(Context context) {
        super(context);
    }

    @Override
    public void bind(GoodsTypeCfgResponse data) {
        // An empty img_url selects the built-in icons; any non-empty URL takes the remote path,
        // even for goods types the switch knows.
        if (StringUtil.isEmpty(data.img_url)) {
            // Each case returns at once, so the check after the switch runs only for goods_type
            // values not listed here.
            switch (data.goods_type) {
                case 9://点券
                    img_goods_type.setImageDrawable(getResources().getDrawable(R.drawable.icon_index_01));
                    txt_goods_type.setText("点券");
                    return;
                case 3://首充号
                    img_goods_type.setImageDrawable(getResources().getDrawable(R.drawable.icon_index_02));
                    txt_goods_type.setText("首充号");
                    return;
                case 4://首充号续充
                    img_goods_type.setImageDrawable(getResources().getDrawable(R.drawable.icon_index_03));
                    txt_goods_type.setText("首充号续充");
                    return;
                case 5://游戏币
                    img_goods_type.setImageDrawable(getResources().getDrawable(R.drawable.icon_index_07));
                    txt_goods_type.setText("游戏币");
                    return;
                case 1://装备
                    img_goods_type.setImageDrawable(getResources().getDrawable(R.drawable.icon_index_06));
                    txt_goods_type.setText("装备");
                    return;
                case 19://专用币
                    img_goods_type.setImageDrawable(getResources().getDrawable(R.drawable.icon_index_08));
                    txt_goods_type.setText("专用元宝");
                    return;
            }
            //账号交易
            if (Constants.getInnerGoodType(data.goods_type) == 10) {
                img_goods_type.setImageDrawable(getResources().getDrawable(R.drawable.icon_index_04));
                txt_goods_type.setText("账号");
            }
        } else {
            // The remote image and the config's title are set together, so the icon and label
            // always come from the same source.
            ImageViewHelper.show(img_goods_type, getContext(), data.img_url);
            txt_goods_type.setText(data.title);
        }
    }
}
