/*
 * Serves an array's elements to a WheelView in array order, each as its toString text. The array
 * is kept by reference, not copied.
 */
package com.syvatra.app.android.aidesk.views;

/**
 * The items of an array.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
    private final T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        return items[index].toString();
    }
}
