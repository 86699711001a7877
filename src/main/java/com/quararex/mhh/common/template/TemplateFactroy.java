/*
 * Maps a template field's input type string to the view that edits it; unknown strings give null.
 * Group views are never produced here: createGroupView returns null for every type.
 */
package com.quararex.mhh.common.template;

import android.app.Activity;
import android.content.Context;

import com.quararex.mcommon.template.interfaces.ITemplateGroupView;
import com.quararex.mcommon.template.interfaces.ITemplateView;
import com.quararex.mcommon.template.interfaces.IViewFactory;
import com.quararex.mcommon.template.widget.TemplateImageView;
import com.quararex.mhh.R;

public class TemplateFactroy implements IViewFactory {

    private Context context;

    public TemplateFactroy(Context context) {
        this.context = context;
    }

    @Override
    public ITemplateView createView(String inputType) {
        // inputType must not be null, since each test calls equals on it.
        if (inputType.equals("selector")) {
            return new TemplateSelectorView(context);
        }
        if (inputType.equals("multiSelector")){
            return new TemplateMultiSelectorView(context);
        }
        if (inputType.equals("input")) {
            return new TemplateInputView(context);
        }
        // Secret fields get the same single-line input view as plain input fields.
        if (inputType.equals("secret")) {
            return new TemplateInputView(context);
        }
        if (inputType.equals("multiline")) {
            return new TemplateMultiInputView(context);
        }
        if (inputType.equals("text")) {
            return new TemplateTextView(context);
        }
        if (inputType.equals("images")) {
            // The cast requires the factory's context to be an Activity whenever an images field
            // is requested.
            return new TemplateImageView((Activity) context,
                    R.drawable.mc_icon_pic,
                    0,
                    R.drawable.mc__image_placeholder,
                    R.color.mc_white);
        }

        return null;
    }

    @Override
    public ITemplateGroupView createGroupView(String groutType) {
        return null;
    }

}
