package com.veldanix.wikilocandroid.data.responses;

/**
 * No members; it only gives response types a common supertype.
 */
public abstract class WLAbstractResponse {

	// constructor

	public WLAbstractResponse(){
	}

}
