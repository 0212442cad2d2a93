/*
 * Wraps a single WLActivity in spa, which stays null until a response fills it.
 */
package com.veldanix.wikilocandroid.api.responses;

import com.veldanix.wikilocandroid.generic.WLActivity;

public class ActivityResponse extends WLAbstractResponse {
	public WLActivity spa;
	
	public ActivityResponse(){
		super();
		spa = null;
	}
}
