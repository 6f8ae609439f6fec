package com.dravitro.playbadminton.datepicker;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter for wheel views that supplies whole item Views rather than the text that WheelAdapter
 * gives. Both getItem and getEmptyItem may return null, and cachedView is a view that can be used
 * to build the returned one instead of creating a new one.
 */
public interface WheelViewAdapter {
    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
	void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * @param observer the object to unregister.
     */
	void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Get a View that displays the data at the specified position in the data
     * set.
     * @param index the position of the item whose data we want within the
     * adapter's data set.
     * @param cachedView a view that can be used to create an item view.
     * @param parent the parent that this view will eventually be attached to
     * @return a View that displays the data at the specified position in the
     * data set or null.
     */
	View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * Gets count of items.
     * @return wheel items count.
     */
	int getItemsCount();

    /**
     * Gets a View that displays an empty wheel item placed before first
     * and after last wheel values.
     * @param cachedView
     * @param parent
     * @return empty item View or null.
     */
	View getEmptyItem(View cachedView, ViewGroup parent);
}
