/*
 * Builds a list row in code, a full-width label with an end-aligned, vertically centred "›" laid
 * over it, and bind fills the label and shows the arrow only for a choice whose type is
 * "selector".
 */
package com.quararex.mcommon.template.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mcommon.template.response.TemplateResponse.TemplateField;
import com.quararex.mhh.common.widget.Bindable;

/**
 * A row of a selector's choice list: the choice's text, with "›" when it opens further choices.
 */
public class ItemEquipSelectView extends FrameLayout implements Bindable<TemplateField> {

    private final TextView text;
    private final TextView more;

    public ItemEquipSelectView(Context context) {
        super(context);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setTextColor(0xFF333333);
        // The end padding is twice the others so a long label stops short of the arrow that sits
        // over the same row; at density 2, pad is 28 px and the end padding 56 px.
        text.setPadding(pad, pad, pad * 2, pad);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        more = new TextView(context);
        more.setText("›");
        more.setTextColor(0xFF999999);
        more.setPadding(pad, 0, pad, 0);
        addView(more, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    @Override
    public void bind(TemplateField field) {
        text.setText(field.text);
        // Only the type "selector" shows the arrow; a plain choice of type "text", or a null type,
        // hides it with GONE so it takes no space.
        more.setVisibility("selector".equals(field.type) ? VISIBLE : GONE);
    }
}
