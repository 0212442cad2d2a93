/*
 * Ignores the failure reported by a Google Play services task; onFailure has an empty body.
 */
package com.veldanix.wikilocandroid.view.activities;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureHandler implements OnFailureListener {
	@Override
	public final void onFailure(Exception e) {
	}
}
