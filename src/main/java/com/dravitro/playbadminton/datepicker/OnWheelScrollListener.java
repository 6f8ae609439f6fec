package com.dravitro.playbadminton.datepicker;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when the wheel starts its scrolling</p>
 * <p> </p>
 *<p>The onScrollingFinished() method is called when the wheel stops its scrolling</p>
 */
public interface OnWheelScrollListener {

    /**Scrolling listener interface
     * Callback method to be invoked when scrolling started
     * @param wheel the wheel view whose state has changed
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling finished
     * @param wheel the wheel view whose state has changed
     */
    void onScrollingFinished(WheelView wheel);
}
