/*
 * The whole contract a WheelView needs: how many items there are, and the text of each by index
 * from 0.
 */
package com.syvatra.app.android.aidesk.views;

/**
 * The items that a WheelView shows.
 */
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);
}
