package com.dravitro.playbadminton.datepicker;

/**
 * Interface for wheel view adapter
 */
public interface WheelAdapter {
	
	/**
	 * Returns items count
	 * @return the count of wheel items
	 */
	int getItemsCount();
	
	/**
	 * Returns item by index
	* @param index the item index
	 * @return the wheel item text or null
	 */
	String getItem(int index);
	
	/**
	 * Returns maximum length of item in symbols 
	 * @return the maximum length of wheel item
	 */
	int getMaximumLength();
}
