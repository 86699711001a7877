/*
 * Inflates the view_detail_body layout into a given parent and fills its header, body and "other"
 * areas from a JSON object of label-to-value strings. Each subclass sets its own fields in bind
 * and then calls addBodyItems. That method parses the JSON once; the two footer keys fill tvOther,
 * keys listed in HEADER_KEYS go to header in list order, and all remaining keys go to body in map
 * iteration order. Row inflation uses the activity stored by the three-argument bind, so that bind
 * must run before addBodyItems. HEADER_KEYS is static, so it is shared by every instance.
 */
package com.quararex.mhh.business.detail.body;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.detail.base.BindableExtView;
import com.quararex.mhh.common.widget.CompleteBar;
import com.quararex.mhh.model.BaseGoodInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseDetailBodyView<T extends BaseGoodInfo> extends
        BindableExtView<T> {

    public static final String TAG = "BaseDetailBodyView";

    ViewGroup header;
    TextView tvComplete;
    TextView tvBodyTitle;//详情标题

    LinearLayout layoutGameName;//游戏名称
    TextView tvGameName;//游戏名称

    LinearLayout layoutAppOs;//游戏平台
    TextView tvAppOs;//游戏平台
    TextView tvOperatorName;//游戏运营商
    TextView tvOperator;//游戏运营商
    TextView tvAreaName;//游戏区服
    TextView tvArea;
    CompleteBar ivComplete;

    ViewGroup body;
    View body_divider;

    LinearLayout footer;


    View root;
    LinearLayout layoutOperator;

    ViewGroup layout_safe_money, layout_speed_money;
    TextView tvSafeMoneyName, tvSafeMoney, tvSpeedMoneyName, tvSpeedMoney;
    TextView instrction_safe_money, instrction_speed_money;
    TextView tvGameNameName;

    TextView tvOther;

    /**
     * Starts empty. Any key added here is shown in the header and skipped in the body for every
     * instance, because both the header pass and the body pass consult this one list.
     */
    public static final List<String> HEADER_KEYS = new ArrayList<>();

    /**
     * Neither footer key ever reaches the body. FOOTER_KEY_1 takes priority over FOOTER_KEY_2 when
     * filling tvOther.
     */
    private static final String FOOTER_KEY_1 = "其他";
    private static final String FOOTER_KEY_2 = "商品描述";

    private Gson gson = new Gson();

    /**
     * Only this constructor runs init. The AttributeSet constructor leaves every view field null,
     * so binding such an instance would fail on the first view access.
     */
    public BaseDetailBodyView(Context context, ViewGroup root) {
        super(context);
        init(root);
    }

    public BaseDetailBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init(ViewGroup root) {
        // With attachToRoot true, inflate returns the passed parent rather than the layout's own
        // top view, so every findViewById below searches the whole parent.
        this.root = LayoutInflater.from(getContext()).inflate(R.layout.view_detail_body, root, true);
        this.tvComplete = (TextView) this.root.findViewById(R.id.tvComplete);
        this.ivComplete = (CompleteBar) this.root.findViewById(R.id.ivComplete);

        this.tvArea = (TextView) this.root.findViewById(R.id.tvArea);
        this.tvAppOs = (TextView) this.root.findViewById(R.id.tvAppOs);
        this.tvOperatorName = (TextView) this.root.findViewById(R.id.tvOperatorName);
        this.tvOperator = (TextView) this.root.findViewById(R.id.tvOperator);
        this.layoutAppOs = (LinearLayout) this.root.findViewById(R.id.layoutAppOs);
        this.layoutOperator = (LinearLayout) this.root.findViewById(R.id.layoutOperator);
        this.tvOther = (TextView) this.root.findViewById(R.id.tvOther);

        this.body_divider = this.root.findViewById(R.id.body_divider);
        this.body = (ViewGroup) this.root.findViewById(R.id.body);
        this.header = (ViewGroup) this.root.findViewById(R.id.header);
        this.tvBodyTitle = (TextView) this.root.findViewById(R.id.tvBodyTitle);
        this.layoutGameName = (LinearLayout) this.root.findViewById(R.id.layoutGameName);
        this.tvGameName = (TextView) this.root.findViewById(R.id.tvGameName);

        this.footer = (LinearLayout) this.root.findViewById(R.id.footer);

        this.layout_safe_money = (ViewGroup) this.root.findViewById(R.id.layout_safe_money);
        this.layout_speed_money = (ViewGroup) this.root.findViewById(R.id.layout_speed_money);
        this.tvSafeMoney = (TextView) this.root.findViewById(R.id.tvSafeMoney);
        this.tvSpeedMoney = (TextView) this.root.findViewById(R.id.tvSpeedMoney);

        this.instrction_safe_money = (TextView) this.root.findViewById(R.id.instrction_safe_money);
        this.instrction_speed_money = (TextView) this.root.findViewById(R.id.instrction_speed_money);

        this.tvSafeMoneyName = (TextView) this.root.findViewById(R.id.tvSafeMoneyName);
        this.tvSpeedMoneyName = (TextView) this.root.findViewById(R.id.tvSpeedMoneyName);

        this.tvAreaName = (TextView) this.root.findViewById(R.id.tvAreaName);
        this.tvGameNameName = (TextView) this.root.findViewById(R.id.tvGameNameName);
        this.tvAppOsName = (TextView) this.root.findViewById(R.id.tvAppOsName);
    }

    TextView tvAppOsName;

    /**
     * Invalid JSON is caught and treated like missing data. A null result from Gson also becomes
     * an empty map. With an empty map, tvOther shows "无", the header is cleared and the body is
     * hidden.
     */
    void addBodyItems(String json) {
        Type typeOfT = new TypeToken<Map<String, String>>() {
        }.getType();
        Map<String, String> map = null;
        try {
            map = gson.fromJson(json, typeOfT);
        } catch (JsonSyntaxException err) {
        }
        if (map == null) {
            map = new Hashtable<>();
        }
        addOtherItem(map);
        addHeaderItem(map);
        addBodyItem(map);
    }


    /**
     * Rebuilds the body from scratch. It skips footer and header keys, the "找回包赔" key, and any
     * entry with an empty value; count tracks how many rows were requested.
     */
    private void addBodyItem(Map<String, String> map) {
        body.removeAllViews();

        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        int count = 0;
        while (it.hasNext()) {
            Map.Entry<String,String> entry= it.next();
            if (isFooterOrHeader(entry.getKey())) {
                continue;
            }
            if ("找回包赔".equals(entry.getKey())) {
                continue;
            }
            if (!TextUtils.isEmpty(entry.getValue())) {
                addItem(body, entry.getKey(), entry.getValue());
                count++;
            }
        }
        // Example: the map {其他: "x", 找回包赔: "y"} gives a count of 0, so both the body and its
        // divider are set to GONE.
        if (count == 0) {
            body.setVisibility(View.GONE);
            body_divider.setVisibility(View.GONE);
        }
    }


    /**
     * A linear scan of HEADER_KEYS after checking the two footer constants, which are tested
     * first.
     */
    private boolean isFooterOrHeader(String key) {
        if (key.equals(FOOTER_KEY_1) || key.equals(FOOTER_KEY_2))
            return true;
        for (String s : HEADER_KEYS) {
            if (s.equals(key))
                return true;
        }
        return false;
    }

    /**
     * Inflates with attachToRoot false and then adds the row explicitly, so each call appends
     * exactly one row to the layout. The "商品有效期" key never produces a row in either the header or
     * the body.
     */
    private void addItem(ViewGroup layout, String key, String value) {
        if (key.equals("商品有效期"))
            return;
        View itemRoot = LayoutInflater.from(activity).inflate(R.layout.item_detail_body,
                layout, false);
        TextView tvKey = (TextView) itemRoot.findViewById(R.id.tvKey);
        TextView tvValue = (TextView) itemRoot.findViewById(R.id.tvValue);
        tvKey.setText(key);
        tvValue.setText(value);

        TextView tvTip = (TextView) itemRoot.findViewById(R.id.tvTip);
        // A tip is shown only for these two exact key/value pairs. Every other row hides its tip
        // view.
        if ("人脸识别".equals(key) && "绑定".equals(value)) {
            tvTip.setVisibility(View.VISIBLE);
            String str = "(注意：该账号绑定了人脸识别。强烈建议您买到账号后，在QQ安全中心关闭人脸识别，这样卖家无法通过人脸识别找回账号。)";
            tvTip.setText(str);
        } else if ("防沉迷".equals(key) && "未成年".equals(value)) {
            tvTip.setVisibility(View.VISIBLE);
            String str = "(注意：该账号未成年，可能影响您每天玩游戏的时间，建议根据自己玩游戏的时间长度决定是否购买。）";
            tvTip.setText(str);
        } else {
            tvTip.setVisibility(View.GONE);
        }

        layout.addView(itemRoot);
    }


    /**
     * Rows follow the order of HEADER_KEYS, not the map's order. Keys that are missing from the
     * map or have empty values are skipped.
     */
    private void addHeaderItem(Map<String, String> map) {
        header.removeAllViews();
        for (String str : HEADER_KEYS) {
            String value = map.get(str);
            if (!TextUtils.isEmpty(value))
                addItem(header, str, value);
        }
    }


    /**
     * Example: {商品描述: "abc"} has no 其他 value, so the code falls back and shows "abc". If neither
     * key has a value, it shows "无".
     */
    private void addOtherItem(Map<String, String> map) {
        String str = map.get(FOOTER_KEY_1);
        if (StringUtil.isEmpty(str)) {
            str = map.get(FOOTER_KEY_2);
        }
        if (TextUtils.isEmpty(str)) {
            tvOther.setText("无");
        } else {
            tvOther.setText(str);
        }
    }


}
