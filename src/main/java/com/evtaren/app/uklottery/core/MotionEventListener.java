package com.evtaren.app.uklottery.core;

import android.view.MotionEvent;

/**
 * Listener interface for detecting "tap" user inputs
 */
public interface MotionEventListener {

	/**
	 * Callback method invoked for every MotionEvent
	 * 
	 * @param event
	 * @return boolean True to signify event has been handled, otherwise False.
	 */
	boolean onMotion(MotionEvent event);
}
