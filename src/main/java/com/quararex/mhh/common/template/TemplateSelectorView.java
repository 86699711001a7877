/*
 * A form row that shows a title, a picked value, a required marker and an optional HTML tip, and
 * lets the user pick the value through one of three dialogs. When the select button is clicked it
 * reads the mode set by setTimeSelector. Mode 1 opens a daily time-range picker, mode 2 opens a
 * start day and hour picker, and any other mode opens a list dialog built from the fields given to
 * setValues. Each path writes the result into the value TextView and passes it to the
 * ValueChangedListener when one is set. List picks and setValue also push the integrity value into
 * the progress bar. Fields of type "selector" carry a nested values list, which the dialog swaps
 * in place and setValue searches recursively.
 */
package com.quararex.mhh.common.template;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mcommon.template.interfaces.ITemplateSelectorView;
import com.quararex.mcommon.template.listener.ValueChangedListener;
import com.quararex.mcommon.template.response.TemplateResponse.TemplateField;
import com.quararex.mcommon.template.widget.ItemEquipSelectView;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.OptionDialog;
import com.quararex.mcommon.xwidget.ProgressWithTextBar;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.TextViewUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.common.widget.DurationSelector;
import com.quararex.mhh.common.widget.DurationSelector_;
import com.quararex.mhh.common.widget.TimeSelector;
import com.quararex.mhh.common.widget.TimeSelector_;

import java.util.LinkedList;
import java.util.List;

public class TemplateSelectorView extends LinearLayout implements ITemplateSelectorView {

    /**
     * Receives every pick; may be null, and each caller checks it before use.
     */
    ValueChangedListener mListener;
    /**
     * Optional bar that gets setProgress(0, integrity) after a list pick or a setValue match, but
     * only when a listener is also set.
     */
    ProgressWithTextBar bar;
    /**
     * The list dialog last opened by showSelectDialog. Item taps and the full layout's left title
     * button dismiss through this field.
     */
    OptionDialog dialog;
    /**
     * Options for the list dialog. While null, a click in list mode does nothing and setValue
     * shows nothing.
     */
    private List<TemplateField> mSelectList;
    /**
     * Picker mode: 1 is a time range, 2 is a start day and hour, and any other value is the option
     * list. Defaults to 0.
     */
    private int isTimeSelector = 0;
    /**
     * Last picked range, handed back to TimeSelector as its initial values. Both are null until
     * the first pick.
     */
    private String startTime;
    private String endTime;
    /**
     * Last picked start day and hour, handed back to DurationSelector in the same way.
     */
    private String startDay;
    private String startHour;
    private TextView htmlTip;
    private View htmlTip_layout;
    /**
     * Required marker. Set to INVISIBLE rather than GONE, so the row keeps its space when the
     * field is optional.
     */
    private TextView not_allow_empty;
    /**
     * Passed as the second argument of bar.setProgress after a list pick.
     */
    private int integrity;

    public TemplateSelectorView(Context context) {
        super(context);
        init(context, null);
    }

    public TemplateSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Inflates the layout into this view, so every later findViewById looks at those children. The
     * click handler reads isTimeSelector at click time, so the mode can be set after construction.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.template_select_view, this);
        getSelectBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTimeSelector == 1) {
                    showTimeSelectorDialog(); /**选择时间*/
                } else if (isTimeSelector == 2) {
                    showStartTimeSelectorDialog();/** 选择开始时间 */
                } else {
                    showSelectDialog(mSelectList);
                }
            }
        });
        htmlTip_layout = findViewById(R.id.htmlTip_layout);
        htmlTip = (TextView) findViewById(R.id.htmlTip);
        // The tip stays hidden until setHtmlTip receives non-empty text.
        htmlTip_layout.setVisibility(GONE);
        not_allow_empty = (TextView) findViewById(R.id.not_allow_empty);
    }

    /**
     * Breadth-first walk that uses the list as a queue. It enables or disables each ViewGroup it
     * reaches and every child that is not a group. A plain view is set directly, and null is
     * ignored.
     */
    public void setViewEnabled(View v, boolean enabled) {
        LinkedList<ViewGroup> list;

        if (v == null) {
            return;
        }

        if (v instanceof ViewGroup) {
            list = new LinkedList<ViewGroup>();
            list.add((ViewGroup) v);

            while (!list.isEmpty()) {
                ViewGroup vg = list.removeFirst();

                // Groups are set as they are dequeued, so a parent is always set before its nested
                // groups.
                vg.setEnabled(enabled);
                for (int i = 0; i < vg.getChildCount(); i++) {
                    if (vg.getChildAt(i) instanceof ViewGroup) {
                        list.addLast((ViewGroup) vg.getChildAt(i));
                    } else {
                        vg.getChildAt(i).setEnabled(enabled);
                    }
                }
            }
        } else {
            v.setEnabled(enabled);
        }
    }

    @Override
    public CharSequence getText() {
        // Returns the title label, not the picked value. getValue and getValueText read the value.
        return ((TextView) findViewById(R.id.title)).getText();
    }

    @Override
    public void setText(String text) {
        ((TextView) findViewById(R.id.title)).setText(text);
    }

    @Override
    public void setEnable(int enable) {
        // Only the select button changes: 0 disables it and any other value enables it.
        if (enable == 0) {
            getSelectBtn().setClickable(false);
            getSelectBtn().setEnabled(false);
        } else {
            getSelectBtn().setClickable(true);
            getSelectBtn().setEnabled(true);
        }
    }

    @Override
    public void setHint(String hintTxt) {
        ((TextView) findViewById(R.id.value)).setHint(hintTxt);
    }

    @Override
    public void setFocus(View view) {
        // Makes the view focusable in touch mode first; otherwise requestFocus is ignored while
        // the device is in touch mode.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public void setHtmlTip(String html) {
        // Null or empty text changes nothing, so a tip shown earlier stays visible.
        if (!StringUtil.isEmpty(html)) {
            htmlTip_layout.setVisibility(VISIBLE);
            htmlTip.setText(Html.fromHtml(html));
            TextViewUtil.observeUrlClick(htmlTip, new TextViewUtil.OnLinkClickListener() {
                @Override
                public void onLinkClick(String url) {
                    if (!StringUtil.isEmpty(url)) {
                        // Link taps open an in-app web page titled "帮助". The cast requires the
                        // view's context to be an Activity.
                        WebViewFragment.go((Activity) getContext(),"帮助", url, new DefaultSampleCallback());
                    }
                }
            });

        }
    }

    /**
     * Writes the display text directly, without the id lookup or the listener call that setValue
     * makes.
     */
    public void setValueString(String value) {
        ((TextView) findViewById(R.id.value)).setText(value);
    }

    @Override
    public void setAllowEmpty(int allowEmpty) {
        // 1 means optional and hides the marker; any other value shows it.
        if (allowEmpty == 1)
            not_allow_empty.setVisibility(View.INVISIBLE);
        else
            not_allow_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public String getValue() {
        // Returns the displayed text. For list picks that is field.text, not field.id.
        return ((TextView) findViewById(R.id.value)).getText().toString();
    }

    @Override
    public void setValue(String value) {
        // Treats value as an option id and displays the matching text field's text. It must follow
        // setValues; an unknown id leaves the display unchanged.
        setShowTextFromId(value, mSelectList);
    }

    @Override
    public void setValueChangedListener(ValueChangedListener valueChangedListener) {
        this.mListener = valueChangedListener;
    }

    @Override
    public void setProgressWithTextBar(ProgressWithTextBar mBar) {
        this.bar = mBar;
    }

    public CharSequence getTitle() {
        return ((TextView) findViewById(R.id.title)).getText();
    }

    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    public TextView getTextView() {
        return (TextView) findViewById(R.id.value);
    }

    public View getSelectBtn() {
        return findViewById(R.id.selectBtn);
    }

    @Override
    public String getValueText() {
        return ((TextView) findViewById(R.id.value)).getText().toString();
    }

    @Override
    public void setValues(List<TemplateField> list) {
        // Only the reference is stored. It is read on the next click or setValue.
        this.mSelectList = list;
    }

    @Override
    public void setIntegrity(int integrity) {
        this.integrity = integrity;
    }

    @Override
    public void setTimeSelector(int isTimeSelector) {
        this.isTimeSelector = isTimeSelector;
    }

    public void showSelectDialog(final List<TemplateField> mlist) {
        if (mlist == null)
            return;
        // Kept in the field so item taps and the left button can dismiss it.
        dialog = createDialog(mlist);
    }

    public void showTimeSelectorDialog() {
        // The context must be a FragmentActivity. With start A and end B the shown text is "每天
        // A-B", which is sent as both id and text.
        new TimeSelector_().show(((FragmentActivity) getContext()).getSupportFragmentManager(), startTime, endTime, new TimeSelector.TimeSelectorCallback() {
            @Override
            public void onSuccess(String start, String end) {
                startTime = start;
                endTime = end;
                String show_text = "每天 " + startTime + "-" + endTime;
                // The listener is told before the TextView is updated.
                if (mListener != null)
                    mListener.onValueChanged(TemplateSelectorView.this, show_text, show_text);
                ((TextView) findViewById(R.id.value)).setText(show_text);
            }
        });
    }

    public void showStartTimeSelectorDialog() {
        // Same flow as the time picker, but the result is the day and hour joined by one space.
        new DurationSelector_().show(((FragmentActivity) getContext()).getSupportFragmentManager(), startDay, startHour, DurationSelector.STARTTIME_STYLE, new DurationSelector.DurationSelectorCallback() {
            @Override
            public void onSuccess(String startDay, String startHour) {
                TemplateSelectorView.this.startDay = startDay;
                TemplateSelectorView.this.startHour = startHour;
                String start_show_text = TemplateSelectorView.this.startDay + " " + TemplateSelectorView.this.startHour;
                if (mListener != null)
                    mListener.onValueChanged(TemplateSelectorView.this, start_show_text, start_show_text);
                ((TextView) findViewById(R.id.value)).setText(start_show_text);
            }
        });
    }

    private OptionDialog createDialog(final List<TemplateField> mlist) {
        OptionDialog dialog;
        // A short list uses the compact layout, for example 6 options give dialog_select_list.
        // Seven or more use dialog_select_list_full, whose left title button closes the dialog.
        if (mlist.size() < 7) {
            dialog = OptionDialog.build((FragmentActivity) getContext(), R.layout.dialog_select_list)
                    .text(R.id.mc_title, getTitle())
                    .onInitialListener(new OptionDialog.OnInitialListener() {
                        @Override
                        public void onInitial(ViewGroup contentView) {
                            initDialog(contentView, mlist);
                        }
                    })
                    .show();
        } else {
            dialog = OptionDialog.build((FragmentActivity) getContext(), R.layout.dialog_select_list_full)
                    .text(R.id.mc_title, getTitle())
                    .onInitialListener(new OptionDialog.OnInitialListener() {
                        @Override
                        public void onInitial(ViewGroup contentView) {
                            initDialog(contentView, mlist);
                        }
                    })
                    .onClickListener(R.id.mc_title_btnLeft, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog(TemplateSelectorView.this.dialog);
                        }
                    })
                    .show();
        }
        return dialog;
    }

    private void dismissDialog(OptionDialog dialog) {
        // The null check covers calls made before the field is assigned, and isVisible avoids
        // dismissing a dialog that is not shown.
        if (dialog != null && dialog.isVisible())
            dialog.dismiss();
    }

    void initDialog(final ViewGroup contentView, final List<TemplateField> mlist) {
        // The adapter builds an ItemEquipSelectView for each row.
        final SimpleArrayAdapter<TemplateField, ItemEquipSelectView> adapter = new SimpleArrayAdapter<TemplateField, ItemEquipSelectView>(getContext()) {

            @Override
            protected ItemEquipSelectView build(Context context) {
                return new ItemEquipSelectView(context);
            }
        };
        ((ListView) contentView.findViewById(R.id.mc_list)).setAdapter(adapter);
        adapter.addAll(mlist);
        ((ListView) contentView.findViewById(R.id.mc_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A "text" item becomes the value and closes the dialog. A "selector" item
                // replaces the list with its children, one level per tap, and the dialog stays
                // open.
                TemplateField field = adapter.getItem(i);
                switch (field.type) {
                    case "text":
                        ((TextView) findViewById(R.id.value)).setText(field.text);
                        if (mListener != null) {
                            mListener.onValueChanged(TemplateSelectorView.this, field.id, field.text);
                            if (bar != null) {
                                // Reached only when a listener is set, so without one the bar is
                                // not updated.
                                bar.setProgress(0, integrity);
                            }
                        }
                        dismissDialog(dialog);
                        break;
                    case "selector":
                         adapter.clear();
                         adapter.addAll(field.values);
                        break;
                    default:
                        // Any other type is only logged; the value and the dialog stay unchanged.
                        Log.e(TemplateSelectorView.class.getName(), "Module Error");
                }
            }
        });
    }

    /**
     * Depth-first search. Every text field whose id matches updates the display and calls the
     * listener, so duplicate ids fire the listener more than once and the last match is what
     * shows.
     */
    private void setShowTextFromId(String id, List<TemplateField> list) {
        // Ends the recursion at a leaf whose values list is null.
        if (list == null) return;
        for (TemplateField field : list) {
            if (field.type.equals("text")) {
                if (field.id.equals(id)) {
                    ((TextView) findViewById(R.id.value)).setText(field.text);
                    if (mListener != null) {
                        mListener.onValueChanged(TemplateSelectorView.this, id, field.text);
                        if (bar != null) {
                            bar.setProgress(0, integrity);
                        }
                    }
                }
            } else {
                // Any type other than "text" is searched as a nested list.
                setShowTextFromId(id, field.values);
            }
        }
    }

    @Override
    public View getView() {
        // Hosts add the widget to their layouts through the view this returns.
        return this;
    }

    @Override
    public void setId(String id) {

    }

    @Override
    public void setTip(String tip) {

    }
}
