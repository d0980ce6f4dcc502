package com.weltanix.window;

/**
 * One entry of FnView's list: an activity class name and its FnView.
 */
class AFManager {

	String mActivityClassName;

	FnView mFnView;
}
