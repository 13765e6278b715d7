/*
 * Builds on NumberPicker, whose values run from 0 to count - 1 as indexes into the adapter. The
 * adapter's texts, with the label added, become its displayed values.
 */
package com.syvatra.app.android.aidesk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A wheel that the user turns to pick one item of its adapter; the current item is its index.
 */
public class WheelView extends NumberPicker {
    private WheelAdapter adapter;
    private String label = "";

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Cleared first so the old item texts are never paired with the new range while it
        // changes.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(adapter.getItemsCount() - 1);
        showItems();
    }

    /** The label is shown after each item. */
    public void setLabel(String label) {
        this.label = label;
        showItems();
    }

    /** A cyclic wheel wraps round from its last item to its first. */
    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }

    private void showItems() {
        if (adapter == null) {
            return;
        }
        String[] items = new String[adapter.getItemsCount()];
        for (int i = 0; i < items.length; i++) {
            // Example: item "30" with label "min" shows "30 min"; an empty label leaves the item
            // as it is.
            items[i] = label.isEmpty() ? adapter.getItem(i) : adapter.getItem(i) + " " + label;
        }
        setDisplayedValues(items);
    }
}
