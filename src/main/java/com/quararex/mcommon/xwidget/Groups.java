package com.quararex.mcommon.xwidget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Helpers for groups of views.
 */
public class Groups {

    /**
     * Makes the children of a view group act as radio buttons: a click selects the child (its
     * selected state) and unselects the one before.
     */
    public static class RadioGroupHelper {

        public interface OnSelectChangedListener {
            void onSelectChanged(View last, View current);
        }

        private final ViewGroup group;
        private View selected;
        private OnSelectChangedListener listener;

        public RadioGroupHelper(ViewGroup group) {
            this.group = group;
            // Only children present now get the click handler; any listener a child had is
            // replaced.
            for (int i = 0; i < group.getChildCount(); i++) {
                final View child = group.getChildAt(i);
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(v);
                    }
                });
            }
        }

        public void setOnSelectChangedListener(OnSelectChangedListener listener) {
            this.listener = listener;
        }

        /** Selects the child with the id. */
        public void setSelected(int id) {
            // findViewById searches the whole subtree, not only the direct children.
            View v = group.findViewById(id);
            if (v != null) select(v);
        }

        public void setSelectedByIndex(int index) {
            // An index out of range is ignored.
            if (index >= 0 && index < group.getChildCount()) select(group.getChildAt(index));
        }

        public View getSelected() {
            return selected;
        }

        private void select(View v) {
            // Reselecting the current view does nothing and doesn't notify.
            if (v == selected) return;
            View last = selected;
            if (last != null) last.setSelected(false);
            v.setSelected(true);
            selected = v;
            // On the first selection, last is null.
            if (listener != null) listener.onSelectChanged(last, v);
        }
    }
}
