package com.android.winstart.paint;

/**
 * Hears when a stroke starts and when one with content is finished.
 */
public interface DrawListener {
	void onStrokeStarted();

	/**
	 * Not called for a stroke without content, such as a plain tap.
	 */
	void onStrokeFinished();
}
