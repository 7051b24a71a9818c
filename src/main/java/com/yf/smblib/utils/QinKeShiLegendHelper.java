/*
 * Keeps up to four legend entries in a LinearLayout, one TextView per slot, so entries can be set
 * in any order yet appear in slot order. The constructor empties the layout first, so the helper's
 * views are its only children.
 */
package com.yf.smblib.utils;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 图例: 每个设置的位置一项(图标与文字)，按位置顺序排在给定的 LinearLayout 里
 */
public class QinKeShiLegendHelper {
    private final LinearLayout _legendLayout;
    /**
     * Indexed by slot; null means that slot has no view yet.
     */
    private final TextView[] _slots = new TextView[4];

    public QinKeShiLegendHelper(LinearLayout legendLayout) {
        _legendLayout = legendLayout;
        _legendLayout.removeAllViews();
    }

    public QinKeShiLegendHelper setLegend_1(int stringRes, int drawableRes) {
        return setLegend(0, stringRes, drawableRes);
    }

    public QinKeShiLegendHelper setLegend_2(int stringRes, int drawableRes) {
        return setLegend(1, stringRes, drawableRes);
    }

    public QinKeShiLegendHelper setLegend_3(int stringRes, int drawableRes) {
        return setLegend(2, stringRes, drawableRes);
    }

    public QinKeShiLegendHelper setLegend_4(int stringRes, int drawableRes) {
        return setLegend(3, stringRes, drawableRes);
    }

    private QinKeShiLegendHelper setLegend(int slot, int stringRes, int drawableRes) {
        if (_slots[slot] == null) {
            TextView legend = new TextView(_legendLayout.getContext());
            legend.setGravity(Gravity.CENTER_VERTICAL);
            legend.setCompoundDrawablePadding(8);
            legend.setPadding(0, 0, 24, 0);
            _slots[slot] = legend;
            // The insert index counts filled lower slots, e.g. with legends 1 and 4 set, setting
            // legend 3 inserts at index 1, between them.
            int index = 0;
            for (int i = 0; i < slot; i++) {
                if (_slots[i] != null) {
                    index++;
                }
            }
            _legendLayout.addView(legend, index);
        }
        // Runs on first and repeat calls alike, so setting a slot again replaces its text and icon
        // without adding a view.
        _slots[slot].setText(stringRes);
        // The icon sits left of the text at its own size; 0 means no drawable on that side.
        _slots[slot].setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        return this;
    }
}
