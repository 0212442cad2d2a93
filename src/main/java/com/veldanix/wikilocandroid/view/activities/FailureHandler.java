package com.veldanix.wikilocandroid.view.activities;

import g8.d_2;

/**
 * Failure listener for dynamic link resolution. Failures are ignored and nothing opens.
 */
public final class FailureHandler implements d_2 {
	@Override
	public final void a(Exception e) {
		int debug = MainActivity.DEBUG;
	}
}
