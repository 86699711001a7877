package com.quararex.mcommon.xwidget.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.quararex.mhh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The title bar of the screens: a back button on the left, the title (which can open a menu),
 * and menu items on the right, each able to show an unread count. Its title, menus and colours
 * come from the layout's attributes or from a style given to setStyle.
 */
public class McTitleBarExt extends FrameLayout {

    public interface OnLeftButtonClickListener {
        void onLeftButtonClick(View v);
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(McTitleBarExtMenuItem item);
    }

    private final ImageView leftButton;
    private final TextView titleView;
    private final TextView hideButton;
    private final LinearLayout rightLayout;
    private final List<McTitleBarExtMenuItem> menuItems = new ArrayList<McTitleBarExtMenuItem>();
    private final List<View> menuViews = new ArrayList<View>();
    private OnMenuItemClickListener menuItemClickListener;
    private PopupMenu.OnMenuItemClickListener titleMenuItemClickListener;
    private int titleMenuRes;

    public McTitleBarExt(Context context) {
        this(context, null);
    }

    public McTitleBarExt(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public McTitleBarExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // White unless mcBarBackground, setBarBg or a style sets another colour.
        setBackgroundColor(0xFFFFFFFF);
        setMinimumHeight(dp(48));

        leftButton = new ImageView(context);
        leftButton.setId(R.id.mc_titlebar_left);
        leftButton.setImageDrawable(backArrow());
        leftButton.setScaleType(ImageView.ScaleType.CENTER);
        leftButton.setContentDescription("返回");
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // By default, back finishes the screen when the context is an Activity; otherwise
                // it does nothing.
                if (getContext() instanceof Activity) ((Activity) getContext()).finish();
            }
        });
        addView(leftButton, new LayoutParams(dp(48), LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setId(R.id.mc_titlebar_title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(0xFF333333);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams tlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Equal margins keep the title centred and clear of the back button. A longer title is cut
        // with an ellipsis.
        tlp.leftMargin = tlp.rightMargin = dp(96);
        addView(titleView, tlp);

        rightLayout = new LinearLayout(context);
        rightLayout.setId(R.id.mc_titlebar_right);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        hideButton = new TextView(context);
        hideButton.setId(R.id.mc_titlebar_hide);
        hideButton.setVisibility(GONE);
        // The hide button is the first child of rightLayout. rebuildMenu removes only the menu
        // cells, so it stays left of them.
        rightLayout.addView(hideButton);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.McTitleBarExt, defStyleAttr, 0);
            apply(a);
            a.recycle();
        }
    }

    /** Takes the title, menus and colours of a style. */
    public void setStyle(int styleResId) {
        // Reads the style's own values. Only attributes the style sets change anything (see
        // apply).
        TypedArray a = getContext().obtainStyledAttributes(styleResId, R.styleable.McTitleBarExt);
        apply(a);
        a.recycle();
    }

    private void apply(TypedArray a) {
        CharSequence title = a.getText(R.styleable.McTitleBarExt_mcTitle);
        // Each attribute is applied only when present, so a later style changes just what it
        // gives.
        if (title != null) setTitle(title);
        if (a.hasValue(R.styleable.McTitleBarExt_mcTitleColor)) {
            titleView.setTextColor(a.getColor(R.styleable.McTitleBarExt_mcTitleColor, Color.BLACK));
        }
        if (a.hasValue(R.styleable.McTitleBarExt_mcBarBackground)) {
            setBackgroundColor(a.getColor(R.styleable.McTitleBarExt_mcBarBackground, Color.WHITE));
        }
        if (a.hasValue(R.styleable.McTitleBarExt_mcShowLeft)) {
            leftButton.setVisibility(a.getBoolean(R.styleable.McTitleBarExt_mcShowLeft, true) ? VISIBLE : GONE);
        }
        if (a.hasValue(R.styleable.McTitleBarExt_mcMenu)) {
            // An mcMenu of resource 0 clears the right-hand items.
            setMenu(a.getResourceId(R.styleable.McTitleBarExt_mcMenu, 0));
        }
        if (a.hasValue(R.styleable.McTitleBarExt_mcTitleMenu)) {
            titleMenuRes = a.getResourceId(R.styleable.McTitleBarExt_mcTitleMenu, 0);
            // The title opens its menu only when a resource is given. setOnTitleClickListener
            // replaces this.
            if (titleMenuRes != 0) {
                titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTitleMenu();
                    }
                });
            }
        }
    }

    /** The right-hand items become those of the menu resource (0 clears them). */
    public void setMenu(int menuResId) {
        // menuItems and menuIcons stay the same length, index for index.
        menuItems.clear();
        menuIcons.clear();
        subMenus.clear();
        if (menuResId != 0) {
            // The popup is used only to inflate the menu resource into a Menu; it is never shown.
            PopupMenu p = new PopupMenu(getContext(), this);
            p.getMenuInflater().inflate(menuResId, p.getMenu());
            Menu menu = p.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem mi = menu.getItem(i);
                McTitleBarExtMenuItem item = new McTitleBarExtMenuItem(mi.getItemId(),
                        mi.getTitle() == null ? null : mi.getTitle().toString(), 0, 0, 0);
                menuItems.add(item);
                menuIcons.add(mi.getIcon());
                if (mi.hasSubMenu()) {
                    // An item with a sub-menu opens its items in a popup (the "more" item).
                    List<McTitleBarExtMenuItem> subItems = new ArrayList<McTitleBarExtMenuItem>();
                    Menu sub = mi.getSubMenu();
                    for (int j = 0; j < sub.size(); j++) {
                        MenuItem si = sub.getItem(j);
                        subItems.add(new McTitleBarExtMenuItem(si.getItemId(),
                                si.getTitle() == null ? null : si.getTitle().toString(), 0, 0, 0));
                    }
                    // Looked up again on click by the same item object.
                    subMenus.put(item, subItems);
                }
            }
        }
        rebuildMenu();
    }

    /**
     * These are set up with the other fields before the constructor body runs, so setMenu called
     * from apply in the constructor can use them.
     */
    private final List<Drawable> menuIcons = new ArrayList<Drawable>();
    private final java.util.Map<McTitleBarExtMenuItem, List<McTitleBarExtMenuItem>> subMenus =
            new java.util.HashMap<McTitleBarExtMenuItem, List<McTitleBarExtMenuItem>>();

    /** Puts the item at the index of the right-hand items (appending when past the end). */
    public void setMenuItem(int index, McTitleBarExtMenuItem item) {
        // Any index at or past the end appends, rather than padding up to that index.
        if (index < menuItems.size()) {
            menuItems.set(index, item);
            // The new item's picture comes from its iconLargeResId, not the old menu icon.
            menuIcons.set(index, null);
        } else {
            menuItems.add(item);
            menuIcons.add(null);
        }
        rebuildMenu();
    }

    private void rebuildMenu() {
        // Only the menu cells are removed; the hide button stays.
        for (View v : menuViews) rightLayout.removeView(v);
        menuViews.clear();
        for (int i = 0; i < menuItems.size(); i++) {
            final McTitleBarExtMenuItem item = menuItems.get(i);
            FrameLayout cell = new FrameLayout(getContext());
            // The cell's id is the item's id, which notifyWithCount matches.
            cell.setId(item.id);
            cell.setTag(item);
            Drawable icon = menuIcons.get(i);
            // Uses the icon from the menu resource first, then iconLargeResId, and otherwise the
            // title as text.
            if (icon == null && item.iconLargeResId != 0) icon = getResources().getDrawable(item.iconLargeResId);
            if (icon != null) {
                ImageView iv = new ImageView(getContext());
                iv.setImageDrawable(icon);
                iv.setContentDescription(item.title);
                cell.addView(iv, new LayoutParams(dp(40), dp(40), Gravity.CENTER));
            } else {
                TextView tv = new TextView(getContext());
                tv.setText(item.title);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setTextColor(0xFF333333);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(dp(8), 0, dp(8), 0);
                if (item.menuTextStyle != 0) tv.setTextAppearance(getContext(), item.menuTextStyle);
                cell.addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
            TextView badge = new TextView(getContext());
            // notifyWithCount finds the badge by this tag.
            badge.setTag("badge");
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setTextColor(Color.WHITE);
            badge.setGravity(Gravity.CENTER);
            GradientDrawable dot = new GradientDrawable();
            dot.setColor(0xFFFF3B30);
            dot.setCornerRadius(dp(8));
            badge.setBackgroundDrawable(dot);
            badge.setMinWidth(dp(16));
            badge.setVisibility(GONE);
            cell.addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.END));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An item with a sub-menu opens it instead of calling the listener.
                    List<McTitleBarExtMenuItem> sub = subMenus.get(item);
                    if (sub != null) showSubMenu(v, sub);
                    else if (menuItemClickListener != null) menuItemClickListener.onMenuItemClick(item);
                }
            });
            rightLayout.addView(cell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            menuViews.add(cell);
        }
    }

    private void showSubMenu(View anchor, final List<McTitleBarExtMenuItem> items) {
        PopupMenu p = new PopupMenu(getContext(), anchor);
        // Popup item ids are list indexes, so a click maps back with items.get(id).
        for (int i = 0; i < items.size(); i++) p.getMenu().add(0, i, i, items.get(i).title);
        p.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem mi) {
                // Returns false when no listener is set.
                return menuItemClickListener != null && menuItemClickListener.onMenuItemClick(items.get(mi.getItemId()));
            }
        });
        p.show();
    }

    /** Shows count on the menu item with the id (hidden at 0, "99+" above 99). */
    public void notifyWithCount(int menuItemId, int count) {
        // Every cell with the id gets the count, and an unknown id changes nothing. 0 or less
        // hides the badge, 1 to 99 show as they are, and 150 shows "99+".
        for (View cell : menuViews) {
            if (cell.getId() != menuItemId) continue;
            TextView badge = (TextView) cell.findViewWithTag("badge");
            if (count <= 0) {
                badge.setVisibility(GONE);
            } else {
                badge.setText(count > 99 ? "99+" : String.valueOf(count));
                badge.setVisibility(VISIBLE);
            }
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** The title's colour, as a colour resource. */
    public void setTitleCol(int colorResId) {
        titleView.setTextColor(getResources().getColor(colorResId));
    }

    /** The bar's background, as a colour resource. */
    public void setBarBg(int colorResId) {
        setBackgroundColor(getResources().getColor(colorResId));
    }

    public void setOnLeftBtnClickListener(final OnLeftButtonClickListener listener) {
        // null removes all click handling, including the default finish.
        leftButton.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftButtonClick(v);
            }
        });
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        // Replaces the title-menu opener set up by apply.
        titleView.setOnClickListener(listener);
    }

    /** Handles the items of the title's menu (the style's mcTitleMenu). */
    public void setOnTitleMenuItemClickListener(PopupMenu.OnMenuItemClickListener listener) {
        this.titleMenuItemClickListener = listener;
    }

    private void showTitleMenu() {
        PopupMenu p = new PopupMenu(getContext(), titleView);
        p.getMenuInflater().inflate(titleMenuRes, p.getMenu());
        // With a null listener, picking an item just closes the popup.
        p.setOnMenuItemClickListener(titleMenuItemClickListener);
        p.show();
    }

    /** The small text button at the right ("收起"); shown while it has a listener. */
    public void setOnTvBtnHideClickListener(OnClickListener listener) {
        hideButton.setOnClickListener(listener);
        // Visible exactly while a listener is set.
        hideButton.setVisibility(listener == null ? GONE : VISIBLE);
    }

    /** Visibility of all the right-hand items. */
    public void setRightLayoutGOV(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    private int dp(float v) {
        // Rounds to the nearest pixel. dp(10) at density 2.75 is 27.5 + 0.5, giving 28.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The back arrow is a plain 10x2 dp bar drawn in code, so it needs no image resource.
     */
    private Drawable backArrow() {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setColor(0xFF333333);
        d.setSize(dp(10), dp(2));
        return d;
    }
}
