/*
 * Shows a reputation score as a row of 1 to 5 repeated icons. The tier (grey star, star, diamond
 * or crown) is chosen by thresholds on the value. init inflates the row and, when built from XML,
 * sizes it to a small or normal height. Each setValue call clears the row and refills it with
 * icons as wide as that height, so isSmall must be set before setValue for the icons to match the
 * row. The two-argument setValue chooses between two icon sets and uses its own crown thresholds.
 */
package com.quararex.mhh.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mhh.R;

/**
 * 卖家信誉、商品信誉控件。 继承自Linear类。
 * 
 * <pre>
 * {@link #isSmall} 控制是否显示small等级。
 * {@link #isShowValue} 控制是否显示信誉值。
 * </pre>
 * 
 */
public class MyRatingBar extends LinearLayout {

    /** 标志是否显示small主题等级。 */
    boolean isSmall;

    /** 标志是否显示数字信誉值。 */
    boolean isShowValue;

    public MyRatingBar(Context context) {
        super(context);
        init(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.mhh_myratingbar, this);
        // Without attrs, both flags stay false and the row keeps the layout params it was inflated
        // with.
        if (attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.mhh_ratingbar, 0, 0);
        // small主题
        isSmall = a.getBoolean(0, false);
        // 显示信誉值
        isShowValue = a.getBoolean(1, false);

        // The row's height comes from a dimension resource, and its width wraps the icons added
        // later.
        LinearLayout rating_layout = (LinearLayout) findViewById(R.id.rating_layout);
        LinearLayout.LayoutParams ratingLp = null;

        if (isSmall) {
            ratingLp = new LinearLayout.LayoutParams((LayoutParams.WRAP_CONTENT),
                    getResources().getDimensionPixelOffset(R.dimen.mhh_myratingbar_small_height));
            rating_layout.setLayoutParams(ratingLp);
        } else {
            ratingLp = new LinearLayout.LayoutParams((LayoutParams.WRAP_CONTENT),
                    getResources().getDimensionPixelOffset(R.dimen.mhh_myratingbar_height));
            rating_layout.setLayoutParams(ratingLp);
        }
        a.recycle();
    }

    /**
     * 信誉值控制显示等级。
     * 
     * @param value 买家信誉
     */
    public void setValue(int value) {
        LinearLayout mLayoutMyRating = (LinearLayout) findViewById(R.id.rating_layout);
        // There are three tiers: up to 2500 shows stars, up to 100000 shows diamonds, and anything
        // above shows crowns, with the count rising within each tier. For example, 350 falls under
        // the 400 step and shows 2 stars, 3000 shows 1 diamond, and 150000 shows 1 crown.
        if (value <= 2500) {
            // Any value below 10, including zero and negatives, shows a single grey star.
            if (value < 10) {
                addView(R.drawable.icon_grey_star, 1, mLayoutMyRating);
            } else if (value <= 100) {
                addView(R.drawable.icon_star_on, 1, mLayoutMyRating);
            } else if (value <= 400) {
                addView(R.drawable.icon_star_on, 2, mLayoutMyRating);
            } else if (value <= 900) {
                addView(R.drawable.icon_star_on, 3, mLayoutMyRating);
            } else if (value <= 1500) {
                addView(R.drawable.icon_star_on, 4, mLayoutMyRating);
            } else {
                addView(R.drawable.icon_star_on, 5, mLayoutMyRating);
            }
        } else if (value <= 100000) {
            if (value <= 5000) {
                addView(R.drawable.icon_diamond_on, 1, mLayoutMyRating);
            } else if (value <= 10000) {
                addView(R.drawable.icon_diamond_on, 2, mLayoutMyRating);
            } else if (value <= 20000) {
                addView(R.drawable.icon_diamond_on, 3, mLayoutMyRating);
            } else if (value <= 50000) {
                addView(R.drawable.icon_diamond_on, 4, mLayoutMyRating);
            } else {
                addView(R.drawable.icon_diamond_on, 5, mLayoutMyRating);
            }
        } else {
            // The crown steps here are 200000, 1000000, 2000000 and 5000000, and anything above
            // 5000000 shows 5 crowns.
            if (value <= 200000) {
                addView(R.drawable.icon_crown_on, 1, mLayoutMyRating);
            } else if (value <= 1000000) {
                addView(R.drawable.icon_crown_on, 2, mLayoutMyRating);
            } else if (value <= 2000000) {
                addView(R.drawable.icon_crown_on, 3, mLayoutMyRating);
            } else if (value <= 5000000) {
                addView(R.drawable.icon_crown_on, 4, mLayoutMyRating);
            } else {
                addView(R.drawable.icon_crown_on, 5, mLayoutMyRating);
            }
        }
    }

    /**
     * 信誉值控制显示等级。
     * 
     * @param value 信誉值。
     * @param isSeller 是否使用卖家图标。
     */
    public void setValue(int value, boolean isSeller) {
        // isSeller only swaps which star, diamond and crown drawables are used, and both variants
        // share the grey star shown below 10.
        LinearLayout mLayoutMyRating = (LinearLayout) findViewById(R.id.rating_layout);

        int star = R.drawable.a_star76;
        int diamond = R.drawable.a_diamond76;
        int crown = R.drawable.a_crown76;
        if (isSeller) {
            star = R.drawable.b_star76;
            diamond = R.drawable.b_diamond76;
            crown = R.drawable.b_crown76;
        }

        if (value <= 2500) {
            if (value < 10) {
                addView(R.drawable.icon_grey_star, 1, mLayoutMyRating);
            } else if (value <= 100) {
                addView(star, 1, mLayoutMyRating);
            } else if (value <= 400) {
                addView(star, 2, mLayoutMyRating);
            } else if (value <= 900) {
                addView(star, 3, mLayoutMyRating);
            } else if (value <= 1500) {
                addView(star, 4, mLayoutMyRating);
            } else {
                addView(star, 5, mLayoutMyRating);
            }
        } else if (value <= 100000) {
            if (value <= 5000) {
                addView(diamond, 1, mLayoutMyRating);
            } else if (value <= 10000) {
                addView(diamond, 2, mLayoutMyRating);
            } else if (value <= 20000) {
                addView(diamond, 3, mLayoutMyRating);
            } else if (value <= 50000) {
                addView(diamond, 4, mLayoutMyRating);
            } else {
                addView(diamond, 5, mLayoutMyRating);
            }
        } else {
            // The crown steps in this overload are 200000, 500000, 1000000 and 2000000, so 700000
            // shows 3 crowns here but 2 in the single-argument setValue.
            if (value <= 200000) {
                addView(crown, 1, mLayoutMyRating);
            } else if (value <= 500000) {
                addView(crown, 2, mLayoutMyRating);
            } else if (value <= 1000000) {
                addView(crown, 3, mLayoutMyRating);
            } else if (value <= 2000000) {
                addView(crown, 4, mLayoutMyRating);
            } else {
                addView(crown, 5, mLayoutMyRating);
            }
        }
    }

    /**
     * 添加图标。
     * 
     * @param position 图标资源id。
     * @param num 显示等级。
     * @param linearLayout 所属view。
     */
    private void addView(int position, int num, LinearLayout linearLayout) {
        // Clearing first makes each setValue replace the previous icons, and a num of 0 leaves the
        // row empty.
        linearLayout.removeAllViews();
        Gallery.LayoutParams mGalleryParams;
        for (int i = 0; i < num; i++) {
            ImageView mImageView = new ImageView(getContext());
            // The icon width uses the same dimension as the row's height, so in both the small and
            // the normal theme each icon is as wide as the row is tall.
            mGalleryParams = isSmall ? new Gallery.LayoutParams(
                    getResources().getDimensionPixelOffset(R.dimen.mhh_myratingbar_small_height),
                    (Gallery.LayoutParams.MATCH_PARENT))
                    : new Gallery.LayoutParams(getResources()
                .getDimensionPixelOffset(R.dimen.mhh_myratingbar_height), (Gallery.LayoutParams.MATCH_PARENT));
            mImageView.setLayoutParams(mGalleryParams);
            mImageView.setImageResource(position);
            linearLayout.addView(mImageView);
        }
    }

    /**
     * 显示信誉数值。
     * 
     * @param isShow 显示标志。
     * @param num 显示数值。
     * @param linearLayout 所属view。
     */
    private void addView(boolean isShow, int num, LinearLayout linearLayout) {
        // The row is cleared even when isShow is false, which leaves it empty. When isShow is
        // true, the row holds only the number, as 12sp text.
        linearLayout.removeAllViews();
        FrameLayout.LayoutParams mGalleryParams;
        if (isShow) {
            TextView mTextView = new TextView(getContext());
            mGalleryParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mTextView.setLayoutParams(mGalleryParams);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mTextView.setText(String.valueOf(num));
            linearLayout.addView(mTextView);
        }
    }

}
